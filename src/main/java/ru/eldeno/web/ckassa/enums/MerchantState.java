/*
 * Lists merchant states; CkassaMerchant stores one by name and defaults to inactive.
 */
package ru.eldeno.web.ckassa.enums;

public enum MerchantState {
    active, inactive, disable
}
