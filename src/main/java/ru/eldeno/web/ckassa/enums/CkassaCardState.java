/*
 * Lists the states a card can be in; CkassaCard stores one by constant name.
 */
package ru.eldeno.web.ckassa.enums;

public enum CkassaCardState {
    active, inactive, deleted, registration
}
