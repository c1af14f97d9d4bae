/*
 * Holds the payment-creation reply, including the registered payment number and pay URL, and lists
 * its fields so the inherited methods can check the reply's sign against a shop key.
 */
package ru.eldeno.web.ckassa.dto;

public class CkassaPaymentCreateResponseDto extends CkassaSignedBaseDto {
    private String userToken;
    private String shopToken;
    private String regPayNum;
    private String methodType;
    private String payUrl;


    /**
     * Null or empty fields are skipped, so the string holds only what the reply carried, in this
     * fixed order.
     */
    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, this.userToken);
        result = appendSignParameter(result, this.shopToken);
        result = appendSignParameter(result, this.regPayNum);
        result = appendSignParameter(result, this.methodType);
        result = appendSignParameter(result, this.payUrl);

        return result;
    }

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
}
