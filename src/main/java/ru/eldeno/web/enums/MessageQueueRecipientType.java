/*
 * Names the two kinds of recipient a queued message can target.
 */
package ru.eldeno.web.enums;

public enum MessageQueueRecipientType {
    DRIVER,
    PASSENGER
}
