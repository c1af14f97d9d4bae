/*
 * Request that checks a merchant's state by login. The login is the merchant's phone number after
 * CkassaUtil normalizes it. The login is signed together with the shop token, using the security
 * key of the merchant's shop.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.eldeno.web.ckassa.CkassaUtil;
import ru.eldeno.web.ckassa.models.CkassaMerchant;
import ru.eldeno.web.ckassa.models.CkassaShop;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaMerchantCheckStateDto extends CkassaSignedBaseDto {

    private String login;

    private String shopToken;


    public CkassaMerchantCheckStateDto(CkassaMerchant merchant) {
        // For example, a stored "+8123" is sent as the login "7123". A null or empty phone gives
        // an empty login, which is still signed and, being non-null, still included in the JSON.
        this.login = CkassaUtil.getPhoneForRequest(merchant.getPhoneNumber());

        CkassaShop ckassaShop = merchant.getCkassaShop();
        this.shopToken = ckassaShop.getShopToken();

        this.sign = getSign(ckassaShop.getSecurityKey());
    }

    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, login);
        result = appendSignParameter(result, shopToken);

        return result;
    }

    public String getLogin() {
        return login;
    }

    public String getShopToken() {
        return shopToken;
    }
}
