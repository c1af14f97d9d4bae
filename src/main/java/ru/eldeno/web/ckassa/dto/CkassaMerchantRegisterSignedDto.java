package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.eldeno.web.ckassa.models.CkassaShop;

/**
 * Merchant registration: the login (the phone in request form) and the shop token, signed with the
 * shop's security key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaMerchantRegisterSignedDto extends CkassaUserCheckSignedDto {

    public CkassaMerchantRegisterSignedDto(CkassaShop ckassaShop, String phone) {
        super(phone, ckassaShop.getShopToken(), ckassaShop.getSecurityKey());
    }
}
