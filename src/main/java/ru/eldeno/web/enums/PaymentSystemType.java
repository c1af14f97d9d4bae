/*
 * Gives each payment system a numeric id; QIWI is the only one, with id 1.
 */
package ru.eldeno.web.enums;

public enum  PaymentSystemType {
    QIWI(1);

    private Integer id;

    PaymentSystemType(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
