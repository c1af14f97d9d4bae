package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import ru.eldeno.web.ckassa.enums.CkassaResultState;

@Getter
public class CkassaPaymentConfirmResponseDto extends CkassaSignedBaseDto {
    // Результирующее состояние, которое находится после исполнения команды, которую передал клиент.
    @Enumerated(EnumType.STRING)
    private CkassaResultState resultState;
    // Описание произошедшей ошибки (если возникла), иначе пустая строка.
    private String desc;
    // Маркер магазина
    private String shopToken;

    /**
     * resultState must be non-null for the name() call. desc and shopToken are appended as
     * received, after the state.
     */
    @Override
    String getSignString() {
        String result = "";
        result = appendSignParameter(result, resultState.name());
        result = appendSignParameter(result, desc);
        result = appendSignParameter(result, shopToken);
        return result;
    }
}
