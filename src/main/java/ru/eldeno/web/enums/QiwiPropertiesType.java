/*
 * Lists the selectable property types, each pairing a display title with a numeric id. The ids run
 * from 0 to 8 in declaration order, so each id equals the constant's ordinal, and getTitle() and
 * getId() read the two values back.
 */
package ru.eldeno.web.enums;

public enum QiwiPropertiesType {
    OOO_SERVICE("OOO Сервис (Тюмень)", 0),
    OOO_ONLINE("ООО Он-Лайн Партнер (Тюмень)", 1),
    QIWI("QIWI", 2),
    OWN_TERMINAL_DB("Собственный терминал (подкл. к БД)", 3),
    OWN_TERMINAL_TCP("Собственный терминал (TCP/IP)", 4),
    CITY_PAY("CITY-PAY.com.ua", 5),
    SBERBANK("Сбербанк", 6),
    TWO_CAN_RU("2can.ru (квитирование)", 7),
    CKASSA("Центральная касса)", 8);

    private String title;
    private Integer id;

    QiwiPropertiesType(String title, Integer id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getId() {
        return this.id;
    }
}
