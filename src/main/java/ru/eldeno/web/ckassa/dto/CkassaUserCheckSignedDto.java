/*
 * Signed request that identifies a user by login within a shop; the sign is fixed when the object
 * is built.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaUserCheckSignedDto extends CkassaSignedBaseDto {
    protected String login;
    protected String shopToken;

    public CkassaUserCheckSignedDto(final String login, String shopToken, String securityKey) {
        this.shopToken = shopToken;
        // Removes every plus sign before signing, so '+1234' is sent and signed as '1234'.
        this.login = login.replace("+", "");
        this.sign = getSign(securityKey);
    }

    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, this.login);
        result = appendSignParameter(result, this.shopToken);

        return result;
    }

    public String getLogin() {
        return login;
    }

    public String getShopToken() {
        return shopToken;
    }
}
