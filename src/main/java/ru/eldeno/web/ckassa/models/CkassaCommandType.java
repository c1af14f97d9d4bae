package ru.eldeno.web.ckassa.models;

/**
 * Stored by name in ckassa_commands.command, limited to 32 characters; renaming a constant leaves
 * old rows unmappable.
 */
public enum CkassaCommandType {
    /**
     * Default for a new CkassaCommand until its real type is set.
     */
    UNKNOWN,
    MERCHANT_REGISTER,          // зарегистрировать мерчанта на сервисе ckassa
    MERCHANT_LOAD_BALANCE,      // загрузить баланс мерчанта с ckassa на нашу базу
    MERCHANT_GET_STATE,         // получить с ckassa состояние мерчанта и загрузить его на нашу базу
    MERCHANT_CREATE_PAYMENT,    // создать мастер счет
    USER_REGISTER,              // зарегистрировать пользователя на сервисе ckassa
    USER_GET_STATE,             // получить с ckassa состояние юзера и загрузить его на нашу базу
    CARD_REGISTER,              // зарегистрировать карту
    CARD_GET_LIST,              // получить с ckassa список карт
    CARD_DEACTIVATE,            // деактивировать карту
    PAYMENT_CREATE,             // создать платеж
    PAYMENT_CANCEL,             // отменить платеж
    PAYMENT_GET_STATE,          // получить с ckassa состояние платежа и загрузить его на нашу базу
    PAYMENT_CONFIRM             // подтвердить платеж
}
