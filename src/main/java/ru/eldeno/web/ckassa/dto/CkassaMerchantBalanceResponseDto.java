/*
 * Balance reply for a merchant. Unlike the other replies, it extends CkassaSignedBaseDto, so its
 * received balance, walletCode and merchantToken can be joined back into a sign string.
 */
package ru.eldeno.web.ckassa.dto;

public class CkassaMerchantBalanceResponseDto extends CkassaSignedBaseDto {

    private Integer balance;

    private String walletCode;

    private String merchantToken;


    @Override
    String getSignString() {
        String result = "";

        // balance.toString() throws NullPointerException when balance is absent; otherwise an
        // Integer such as 1500 is signed as "1500".
        result = appendSignParameter(result, balance.toString());
        result = appendSignParameter(result, walletCode);
        result = appendSignParameter(result, merchantToken);

        return result;
    }


    public Integer getBalance() {
        return balance;
    }

    public String getWalletCode() {
        return walletCode;
    }

    public String getMerchantToken() {
        return merchantToken;
    }
}
