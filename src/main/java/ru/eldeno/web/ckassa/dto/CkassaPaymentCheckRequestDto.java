/*
 * Builds the signed request that asks for a payment's status by its registration number. The
 * constructor fills both fields from the shop and then signs them with the shop's security key.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import ru.eldeno.web.ckassa.models.CkassaShop;

@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaPaymentCheckRequestDto extends CkassaSignedBaseDto {
    // Номер регистрации платежа
    private String regPayNum;
    // Маркер магазина
    private String shopToken;

    public CkassaPaymentCheckRequestDto(final CkassaShop ckassaShop, final String regPayNum) {
        this.regPayNum = regPayNum;
        this.shopToken = ckassaShop.getShopToken();
        // Must run after both fields are set, because getSign reads them through getSignString;
        // signing earlier would cover nulls.
        this.sign = getSign(ckassaShop.getSecurityKey());
    }

    @Override
    String getSignString() {
        // The order regPayNum then shopToken fixes the signed text.
        String result = "";
        result = appendSignParameter(result, regPayNum);
        result = appendSignParameter(result, shopToken);
        return result;
    }
}
