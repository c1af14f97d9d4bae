/*
 * Builds the signed request that confirms a registered payment for a shop order. The constructor
 * sets regPayNum, orderId and shopToken, then signs with the shop's security key. It never sets
 * amount, so amount stays null; under NON_NULL Jackson then omits it from the JSON.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import ru.eldeno.web.ckassa.models.CkassaShop;

@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaPaymentConfirmRequestDto extends CkassaSignedBaseDto {
    // Номер регистрации платежа
    private String regPayNum;
    // Уникальный идентификатор платежа в системе магазина
    private String orderId;
    // Сумма к оплате, выраженная в минорных единицах
    private Integer amount;
    // Маркер магазина
    private String shopToken;

    public CkassaPaymentConfirmRequestDto(
            final CkassaShop ckassaShop,
            final String regPayNum,
            final String orderId) {
        this.regPayNum = regPayNum;
        this.orderId = orderId;
        this.shopToken = ckassaShop.getShopToken();
        // Signing comes last so getSignString sees every field set above.
        this.sign = getSign(ckassaShop.getSecurityKey());
    }

    @Override
    String getSignString() {
        String result = "";
        result = appendSignParameter(result, regPayNum);
        result = appendSignParameter(result, orderId);
        // The null check keeps a null amount from throwing on toString.
        result = appendSignParameter(result, amount == null ? null : amount.toString());
        result = appendSignParameter(result, shopToken);
        return result;
    }
}
