/*
 * One card entry in a card list reply, holding its mask, token, type and state. It has only
 * getters, so its fields are filled reflectively and are never set by this code.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaCardState;

public class CkassaCardItem {
    private String cardMask;
    private String cardToken;
    private String cardType;

    @Enumerated(EnumType.STRING)
    private CkassaCardState state;


    public String getCardMask() {
        return cardMask;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardType() {
        return cardType;
    }

    public CkassaCardState getState() {
        return state;
    }
}
