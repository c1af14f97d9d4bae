/*
 * Holds the reply to a merchant payment creation request, read through Lombok getters.
 * getSignString joins userToken, shopToken, regPayNum, methodType and payUrl in that fixed order
 * through the inherited appendSignParameter; merchantToken is not part of it.
 */
package ru.eldeno.web.ckassa.dto;

import lombok.Getter;

@Getter
public class CkassaMerchantPaymentCreateResponseDto extends CkassaSignedBaseDto {
    private String userToken;
    private String merchantToken;
    private String shopToken;
    private String regPayNum;
    private String methodType;
    private String payUrl;

    @Override
    String getSignString() {
        String result = "";
        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, shopToken);
        result = appendSignParameter(result, regPayNum);
        result = appendSignParameter(result, methodType);
        result = appendSignParameter(result, payUrl);
        return result;
    }
}
