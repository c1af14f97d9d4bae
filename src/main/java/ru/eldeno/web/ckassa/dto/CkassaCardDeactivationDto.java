/*
 * Request body that deactivates a card. It is signed with the shop's security key when it is
 * built, and null fields are left out of the JSON.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaCardDeactivationDto extends CkassaSignedBaseDto {

    private String userToken;

    private String cardToken;

    private String shopToken;


    /**
     * The constructor takes shopToken before cardToken, but that order has no effect on signing;
     * sign is computed only after all three tokens are set.
     */
    public CkassaCardDeactivationDto(String userToken, String shopToken, String cardToken, String securityKey) {
        this.userToken = userToken;
        this.cardToken = cardToken;
        this.shopToken = shopToken;
        this.sign = getSign(securityKey);
    }

    /**
     * The tokens are joined in the order userToken, cardToken, shopToken, and this order defines
     * the signed string.
     */
    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, cardToken);
        result = appendSignParameter(result, shopToken);

        return result;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getShopToken() {
        return shopToken;
    }
}
