/*
 * Reply to a merchant state check: the merchant token, its state as a MerchantState, the phone and
 * the reply's sign. It has no setters and does not extend CkassaSignedBaseDto, so no sign is
 * computed for it here.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.MerchantState;

public class CkassaMerchantCheckStateResponseDto {
    private String merchantToken;

    @Enumerated(EnumType.STRING)
    private MerchantState state;

    private String phone;

    private String sign;


    public String getMerchantToken() {
        return merchantToken;
    }

    public MerchantState getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }
}
