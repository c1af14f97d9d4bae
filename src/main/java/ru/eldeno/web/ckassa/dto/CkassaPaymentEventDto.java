/*
 * Carries a notice about a payment's state, amount, commission and any error, and supplies the
 * string its sign is checked against. The class has only getters, so its values are filled from
 * outside before checking.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaPaymentState;

public class CkassaPaymentEventDto extends CkassaSignedBaseDto {
    private String regPayNum;
    private Integer amount;
    private Integer comission;
    @Enumerated(EnumType.STRING)
    private CkassaPaymentState state;
    private String errorCode;
    private String errorMsg;
    private String shopToken;

    /**
     * Needs amount, comission and state to be set, since each is dereferenced directly. Error code
     * and message drop out when empty, so an event without an error signs fewer parameters than
     * one with an error.
     */
    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, this.regPayNum);
        result = appendSignParameter(result, this.amount.toString());
        result = appendSignParameter(result, this.comission.toString());
        result = appendSignParameter(result, this.state.name());
        result = appendSignParameter(result, this.errorCode);
        result = appendSignParameter(result, this.errorMsg);
        result = appendSignParameter(result, this.shopToken);

        return result;
    }

    public String getRegPayNum() {
        return regPayNum;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getComission() {
        return comission;
    }

    public CkassaPaymentState getState() {
        return state;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getShopToken() {
        return shopToken;
    }
}
