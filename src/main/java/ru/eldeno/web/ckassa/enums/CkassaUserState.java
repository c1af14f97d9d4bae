/*
 * Lists user states active, inactive and disable; valueOf expects these exact lowercase names.
 */
package ru.eldeno.web.ckassa.enums;

public enum CkassaUserState {
    active, inactive, disable
}
