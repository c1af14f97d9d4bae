/*
 * Reply to a card registration request: the echoed user and shop tokens, a regPayNum, a
 * methodType, a payUrl and the reply's sign. It has only getters and computes no sign.
 */
package ru.eldeno.web.ckassa.dto;

public class CkassaCardRegistrationResponseDto {
    private String userToken;

    private String shopToken;

    private String regPayNum;

    private String methodType;

    private String payUrl;

    private String sign;


    public String getUserToken() {
        return userToken;
    }

    public String getShopToken() {
        return shopToken;
    }

    public String getRegPayNum() {
        return regPayNum;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSign() {
        return sign;
    }
}
