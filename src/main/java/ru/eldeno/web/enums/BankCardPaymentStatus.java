/*
 * Maps each bank card payment outcome to the numeric id that getId() returns: success is 1,
 * canceled is 2 and refund is 3.
 */
package ru.eldeno.web.enums;

public enum  BankCardPaymentStatus {
    success(1),
    canceled(2),
    refund(3);

    private Integer id;

    BankCardPaymentStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
