/*
 * Lists four payment method kinds; name() returns each lowercase constant exactly as written.
 */
package ru.eldeno.web.ckassa.models;

public enum CkassaPayType {
    card,
    yd,
    sms,
    wallet
}
