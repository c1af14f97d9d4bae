/*
 * Read-only holder for a merchant registration reply: token, state, phone and sign. It does not
 * extend CkassaSignedBaseDto, so no sign string is built from it.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import ru.eldeno.web.ckassa.enums.MerchantState;

@Getter
public class CkassaMerchantRegisterResponseDto {
    // Маркер мерчанта
    private String merchantToken;
    // Состояние мерчанта
    @Enumerated(EnumType.STRING)
    private MerchantState state;
    // Номер телефона
    private String phone;
    // Цифровая подпись
    private String sign;
}
