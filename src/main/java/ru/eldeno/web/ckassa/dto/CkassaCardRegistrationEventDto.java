/*
 * Body of the incoming card registration callback, bound from JSON by CkassaEventController. No
 * constructor signs it. Instead, getSignString rebuilds the signed string from the received fields
 * in the order userToken, cardToken, cardMask, cardType, clientInfo, shopToken. It has no
 * @JsonInclude because it is only read, never sent.
 */
package ru.eldeno.web.ckassa.dto;

public class CkassaCardRegistrationEventDto extends CkassaSignedBaseDto {

    private String userToken;

    private String cardToken;

    private String cardMask;

    private String cardType;

    private String clientInfo;

    private String shopToken;


    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, cardToken);
        result = appendSignParameter(result, cardMask);
        result = appendSignParameter(result, cardType);
        result = appendSignParameter(result, clientInfo);
        result = appendSignParameter(result, shopToken);

        return result;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardMask() {
        return cardMask;
    }

    public String getCardType() {
        return cardType;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public String getShopToken() {
        return shopToken;
    }
}
