/*
 * Phone number kinds with the integer codes 0, 1 and 2.
 */
package ru.eldeno.web.enums;

public enum PhoneType {
    INTERNATIONAl(0),
    FEDERAL(1),
    INNER(2);

    private Integer typeInt;

    PhoneType(Integer phoneType) {
        this.typeInt = phoneType;
    }

    public Integer getPhoneTypeValue() {
        return typeInt;
    }

    /**
     * Scans the constants in order, so valueOf(1) returns FEDERAL, an unknown code such as 7
     * returns null, and a null argument throws NullPointerException at the equals call.
     */
    public static PhoneType valueOf(Integer value) {
        for (PhoneType type : PhoneType.values()) {
            if (value.equals(type.getPhoneTypeValue()))
                return type;
        }
        return null;
    }
}
