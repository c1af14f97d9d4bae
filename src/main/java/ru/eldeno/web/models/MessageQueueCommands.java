/*
 * Lists the card registration events and the payment events as constants, four of each.
 */
package ru.eldeno.web.models;

public enum MessageQueueCommands {

    EVENT_CARD_REG_URL,
    EVENT_CARD_REG_SUCCESS,
    EVENT_CARD_REG_ERROR,
    EVENT_CARD_REG_DELETED,
    EVENT_PAYMENT_SUCCESS,
    EVENT_PAYMENT_ERROR,
    EVENT_PAYMENT_CANCEL,
    EVENT_PAYMENT_3DS

}
