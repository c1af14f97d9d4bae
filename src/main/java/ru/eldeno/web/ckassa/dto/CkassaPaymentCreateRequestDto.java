/*
 * Builds the signed request that opens a card payment. The constructor copies tokens, contact data
 * and shop settings from the card's user and shop. It converts the amount to kopecks, derives the
 * commission and attaches two driver properties. Last, it signs everything with the shop's
 * security key. getSignString lists the same fields in a fixed order, and the inherited getSign
 * joins the non-empty ones with '&' and hashes them, so the stored sign matches only the field
 * values present at construction time.
 */
package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.CkassaUtil;
import ru.eldeno.web.ckassa.enums.CkassaClientType;
import ru.eldeno.web.ckassa.enums.CkassaFiscalType;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaPayType;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.dto.DriverInfoDto;
import ru.eldeno.web.models.Phone;

/**
 * Null fields are left out of the serialized JSON. payType and clientType keep their defaults here
 * because the constructor never sets them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaPaymentCreateRequestDto extends CkassaSignedBaseDto {
    private String serviceCode;
    private String userToken;
    private Integer amount = 0;
    private Integer comission = 0;
    private String cardToken;
    private Boolean enableSMSConfirm = false;
    @Enumerated(EnumType.STRING)
    private CkassaPayType payType = CkassaPayType.card;
    @Enumerated(EnumType.STRING)
    private CkassaClientType clientType = CkassaClientType.mobile;
    private String userPhone;
    private String userEmail;
    @Enumerated(EnumType.STRING)
    private CkassaFiscalType fiscalType = CkassaFiscalType.none;
    private Integer holdTtl = 600;
    /**
     * Extra name/value pairs sent with the payment; their order is part of the sign string.
     */
    private List<CkassaPaymentProps> properties;
    private String shopToken;


    public CkassaPaymentCreateRequestDto(CkassaCard card, BigDecimal amount, DriverInfoDto driverInfo) {
        CkassaShop ckassaShop = card.getUser().getCkassaShop();
        Phone phone = card.getUser().getPhone();
        this.userToken = card.getUser().getUserToken();

        this.serviceCode = ckassaShop.getServiceCodeAccount();
        this.shopToken = ckassaShop.getShopToken();
        this.cardToken = card.getCardToken();
        this.userPhone = CkassaUtil.getPhoneForRequest(phone.getPhoneNumber());
        this.userEmail = phone.getEmail();
        // Truncates rather than rounds: 12.345 becomes 1234.5 and then 1234 kopecks.
        this.amount = amount.multiply(BigDecimal.valueOf(100)).intValue();   //In kopecks
        // Treats the shop's commission as a percentage of the kopeck amount and drops the
        // fraction, e.g. 2.5 on 1500 gives 37.5 and then 37.
        this.comission = Double.valueOf(card.getUser().getCkassaShop().getPaymentAccountComission().doubleValue() * this.amount / 100).intValue();
        this.enableSMSConfirm = ckassaShop.getEnableSMSConfirm();
        // valueOf throws IllegalArgumentException when the shop's fiscal type string names no
        // CkassaFiscalType constant.
        this.fiscalType = CkassaFiscalType.valueOf(ckassaShop.getFiscalType());
        this.holdTtl = ckassaShop.getHoldTtl();
        this.properties = new ArrayList<>();
        // Each property adds its name and then its value to the sign string, so the order of these
        // two adds is part of the signed payload.
        this.properties.add(CkassaPaymentProps.builder().name("ПОЗЫВНОЙ").value(driverInfo.getCallSign().toString()).build());
        this.properties.add(CkassaPaymentProps.builder().name("БАЛАНС").value(driverInfo.getBalance().toPlainString()).build());
        // Must stay last: getSign reads every field above, and a field changed after this point
        // would leave the stored sign stale.
        this.sign = getSign(ckassaShop.getSecurityKey());
    }


    @Override
    String getSignString() {
        String result = "";

        result = appendSignParameter(result, this.serviceCode);
        result = appendSignParameter(result, this.userToken);
        result = appendSignParameter(result, this.amount.toString());
        result = appendSignParameter(result, this.comission.toString());
        result = appendSignParameter(result, this.cardToken);
        result = appendSignParameter(result, this.enableSMSConfirm.toString());
        result = appendSignParameter(result, this.payType.name());
        result = appendSignParameter(result, this.clientType.name());
        result = appendSignParameter(result, this.userPhone);
        result = appendSignParameter(result, this.userEmail);
        result = appendSignParameter(result, this.fiscalType.name());
        result = appendSignParameter(result, this.holdTtl.toString());
        for (CkassaPaymentProps prop : this.properties) {
            result = appendSignParameter(result, prop.getName());
            result = appendSignParameter(result, prop.getValue());
        }
        result = appendSignParameter(result, this.shopToken);

        return result;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getComission() {
        return comission;
    }

    public String getCardToken() {
        return cardToken;
    }

    public Boolean getEnableSMSConfirm() {
        return enableSMSConfirm;
    }

    public CkassaPayType getPayType() {
        return payType;
    }

    public CkassaClientType getClientType() {
        return clientType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public CkassaFiscalType getFiscalType() {
        return fiscalType;
    }

    public Integer getHoldTtl() {
        return holdTtl;
    }

    public List<CkassaPaymentProps> getProperties() {
        return properties;
    }

    public String getShopToken() {
        return shopToken;
    }
}
