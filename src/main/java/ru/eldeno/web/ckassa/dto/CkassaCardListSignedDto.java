/*
 * Request for a user's card list. It is signed over userToken and then shopToken with the shop's
 * security key when it is built, and null fields are left out of the JSON.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaCardListSignedDto extends CkassaSignedBaseDto {

    /**
     * These fields are protected, unlike the private fields of the other request DTOs here, so a
     * subclass can read them.
     */
    protected String userToken;

    protected String shopToken;


    public CkassaCardListSignedDto(final String userToken, String shopToken, String securityKey) {
        this.userToken = userToken;
        this.shopToken = shopToken;

        this.sign = getSign(securityKey);
    }

    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, shopToken);

        return result;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getShopToken() {
        return shopToken;
    }
}
