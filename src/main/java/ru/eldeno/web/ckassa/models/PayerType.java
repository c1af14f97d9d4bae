package ru.eldeno.web.ckassa.models;

/**
 * Тип пользователя иницитора платежа
 */
public enum PayerType {
    /**
     * Водитель
     */
    DRIVER,
    /**
     * Пассажир
     */
    PASSENGER
}
