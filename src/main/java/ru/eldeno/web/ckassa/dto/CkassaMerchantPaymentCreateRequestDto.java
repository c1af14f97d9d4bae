package ru.eldeno.web.ckassa.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import ru.eldeno.web.ckassa.models.CkassaPayType;

/**
 * The package-level all-args constructor serves the builder, so code in other packages creates
 * instances through the builder.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CkassaMerchantPaymentCreateRequestDto extends CkassaSignedBaseDto {
    // Код, введенный покупателем на клиенте
    private String serviceCode;
    // Сумма к оплате, выраженная в минорных единицах
    @Builder.Default
    private Integer amount = 0;
    // Сумма комиссии, выраженная в минорных единицах, которую взимает магазин с покупателя
    @Builder.Default
    private Integer comission = 0;
    // Уникальный идентификатор платежа в системе магазина
    private String orderId;
    // Описание заказа
    private String description;
    // Маркер покупателя
    private String userToken;
    // Маркер карты покупателя
    private String cardToken;
    // Осуществить платеж с подтверждением по SMS
    @Builder.Default
    private Boolean enableSMSConfirm = false;
    // Маркер мерчанта, если указан, идентификация и авторизация мерчанта магазина не требуется
    private String merchantToken;
    // Модификатор оплаты для платежей за звонок(значение BZ)
    private String callName;
    // Номер телефона для совершения платежа за счет телефона(номер абонента)
    private String extraPhone;
    // Время жизни холда в секундах. По умолчанию 10 минут.
    @Builder.Default
    private Integer holdTtl = 600;
    // Способ оплаты
    @Enumerated(EnumType.STRING)
    @Builder.Default
    private CkassaPayType payType = CkassaPayType.card;
    // Маркер магазина
    private String shopToken;

    /**
     * Fields are appended in this fixed order. Reordering, adding or dropping one changes the
     * signed string and therefore the signature.
     */
    @Override
    String getSignString() {
        String result = "";
        result = appendSignParameter(result, serviceCode);
        result = appendSignParameter(result, amount.toString());
        result = appendSignParameter(result, comission.toString());
        result = appendSignParameter(result, orderId);
        result = appendSignParameter(result, description);
        result = appendSignParameter(result, userToken);
        result = appendSignParameter(result, cardToken);
        result = appendSignParameter(result, enableSMSConfirm.toString());
        result = appendSignParameter(result, merchantToken);
        result = appendSignParameter(result, callName);
        result = appendSignParameter(result, extraPhone);
        result = appendSignParameter(result, holdTtl.toString());
        // This uses the enum constant name, for example "card" for the default.
        result = appendSignParameter(result, payType.name());
        result = appendSignParameter(result, shopToken);
        return result;
    }
}
