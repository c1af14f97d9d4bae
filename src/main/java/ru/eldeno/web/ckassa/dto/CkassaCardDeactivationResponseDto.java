/*
 * Holds the reply to a card deactivation request: the result state, a description, the echoed user
 * and shop tokens, and the reply's sign. It has only getters, so its fields can only be filled
 * reflectively.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaResultState;

public class CkassaCardDeactivationResponseDto {

    @Enumerated(EnumType.STRING)
    private CkassaResultState resultState;

    private String desc;

    private String userToken;

    private String shopToken;

    /**
     * Unlike the request DTOs, this class does not extend CkassaSignedBaseDto, so the sign is only
     * carried and never computed here.
     */
    private String sign;


    public CkassaResultState getResultState() {
        return resultState;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getShopToken() {
        return shopToken;
    }

    public String getSign() {
        return sign;
    }
}
