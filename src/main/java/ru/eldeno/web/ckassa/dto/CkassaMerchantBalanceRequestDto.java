/*
 * Request for a merchant's balance, built from a CkassaMerchant. The merchant token and then the
 * token of the merchant's shop are signed with that shop's security key. Null fields are left out
 * of the JSON.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.eldeno.web.ckassa.models.CkassaMerchant;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaMerchantBalanceRequestDto extends CkassaSignedBaseDto {

    private String merchantToken;

    private String shopToken;


    /**
     * merchant.getCkassaShop() must be non-null; it is read twice, once for the shop token and
     * once for the key.
     */
    public CkassaMerchantBalanceRequestDto(CkassaMerchant merchant) {
        this.merchantToken = merchant.getMerchantToken();
        this.shopToken = merchant.getCkassaShop().getShopToken();

        this.sign = getSign(merchant.getCkassaShop().getSecurityKey());
    }


    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, merchantToken);
        result = appendSignParameter(result, shopToken);

        return result;
    }


    public String getMerchantToken() {
        return merchantToken;
    }

    public String getShopToken() {
        return shopToken;
    }
}
