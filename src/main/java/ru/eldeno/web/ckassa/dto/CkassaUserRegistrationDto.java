/*
 * Builds the signed request that registers a user with the shop. It takes the login from the
 * user's phone number and the email from the same phone record, then signs with the shop's
 * security key.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.eldeno.web.ckassa.CkassaUtil;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.CkassaUser;
import ru.eldeno.web.models.Phone;

/**
 * name, surName and middleName are never assigned, so they stay null, are left out of the JSON and
 * are skipped in the sign string.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaUserRegistrationDto extends CkassaSignedBaseDto {
    protected String login;
    protected String email;
    protected String name;
    protected String surName;
    protected String middleName;
    protected String shopToken;

    public CkassaUserRegistrationDto(final CkassaUser ckassaUser) {
        CkassaShop ckassaShop = ckassaUser.getCkassaShop();

        this.shopToken = ckassaShop.getShopToken();
        Phone phone = ckassaUser.getPhone();
        this.login = CkassaUtil.getPhoneForRequest(phone.getPhoneNumber());
        this.email = phone.getEmail();
        // Computed after login, email and shopToken are set, because getSign reads them through
        // getSignString.
        this.sign = getSign(ckassaShop.getSecurityKey());
    }

    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, this.login);
        result = appendSignParameter(result, this.email);
        result = appendSignParameter(result, this.name);
        result = appendSignParameter(result, this.surName);
        result = appendSignParameter(result, this.middleName);
        result = appendSignParameter(result, this.shopToken);

        return result;
    }

    public String getLogin() {
        return login;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getSurName() {
        return surName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getShopToken() {
        return shopToken;
    }
}
