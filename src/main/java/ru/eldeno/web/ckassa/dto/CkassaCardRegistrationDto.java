/*
 * Request that starts card registration for a CkassaUser. The constructor takes the user token
 * from the user and the shop token and security key from the user's shop. It fixes the client type
 * to mobile and stores the caller's request UUID as clientInfo, then signs. The sign string covers
 * clientType, userToken, clientInfo and shopToken, in that order.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaClientType;
import ru.eldeno.web.ckassa.models.CkassaUser;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaCardRegistrationDto extends CkassaSignedBaseDto {

    @Enumerated(EnumType.STRING)
    private CkassaClientType clientType;

    private String userToken;

    private String clientInfo;

    private String shopToken;


    /**
     * user and user.getCkassaShop() must not be null, or construction throws NullPointerException.
     */
    public CkassaCardRegistrationDto(final String requestUuid, CkassaUser user) {
        this.userToken = user.getUserToken();
        this.clientType = CkassaClientType.mobile;
        this.clientInfo = requestUuid;
        this.shopToken = user.getCkassaShop().getShopToken();

        this.sign = getSign(user.getCkassaShop().getSecurityKey());
    }


    @Override
    String getSignString() {
        String result = "";

        // The client type is signed by its enum constant name, which is "mobile" as set in the
        // constructor.
        result = appendSignParameter(result, clientType.name());
        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, clientInfo);
        result = appendSignParameter(result, shopToken);

        return result;
    }

    public CkassaClientType getClientType() {
        return clientType;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public String getShopToken() {
        return shopToken;
    }
}
