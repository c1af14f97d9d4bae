/*
 * Maps card brands to fixed numeric ids, from undefined at 0 up to mir at 5.
 */
package ru.eldeno.web.enums;

public enum  BankCardPaymentType {
    undefined(0),
    visa(1),
    master_card(2),
    maestro(3),
    AmericanExpress(4),
    mir(5);

    private Integer id;

    BankCardPaymentType(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
