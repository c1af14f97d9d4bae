/*
 * Pairs debit, credit and cancel with ids 1, 2 and 3, kept in a private field.
 */
package ru.eldeno.web.enums;

public enum  DbKr {
    debit(1),
    credit(2),
    cancel(3);

    private Integer id;

    DbKr(Integer id_) {
        id = id_;
    }
}
