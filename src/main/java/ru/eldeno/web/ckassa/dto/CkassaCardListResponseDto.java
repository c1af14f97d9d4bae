/*
 * Reply to a card list request: the echoed user and shop tokens, the cards as CkassaCardItem
 * entries, and the reply's sign. It is not a CkassaSignedBaseDto, so no sign is computed for it.
 */
package ru.eldeno.web.ckassa.dto;

import java.util.List;

public class CkassaCardListResponseDto {

    private String userToken;

    private String shopToken;

    private List<CkassaCardItem> cards;

    private String sign;


    public String getUserToken() {
        return userToken;
    }

    public String getShopToken() {
        return shopToken;
    }

    public List<CkassaCardItem> getCards() {
        return cards;
    }

    public String getSign() {
        return sign;
    }
}
