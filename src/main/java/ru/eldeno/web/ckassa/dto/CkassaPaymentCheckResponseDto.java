package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import ru.eldeno.web.ckassa.enums.CkassaPaymentState;

@Getter
public class CkassaPaymentCheckResponseDto extends CkassaSignedBaseDto {
    // Состояние платежа
    @Enumerated(EnumType.STRING)
    private CkassaPaymentState state;
    // Сумма к оплате, выраженная в минорных единицах
    private Integer totalAmount;
    // Дата/время создания заказа
    private String createdDate;
    // Номер услуги на стороне провайдера
    private String providerServCode;
    // Наименование контрагента
    private String providerName;
    // Код ошибки
    private String errorCode;
    // Описание ошибки
    private String error;
    // Сообщение
    private String message;
    // Признак наличия услуг в заказе
    private Boolean provisionServices;
    // Дата/время, когда заказ завершил свой жизненный цикл
    private String procDate;

    /**
     * state, totalAmount and provisionServices must be non-null here, or the name and toString
     * calls throw NullPointerException. The order of the append calls fixes the signed string.
     */
    @Override
    String getSignString() {
        String result = "";
        result = appendSignParameter(result, state.name());
        result = appendSignParameter(result, totalAmount.toString());
        result = appendSignParameter(result, createdDate);
        result = appendSignParameter(result, providerServCode);
        result = appendSignParameter(result, providerName);
        result = appendSignParameter(result, errorCode);
        result = appendSignParameter(result, error);
        result = appendSignParameter(result, message);
        result = appendSignParameter(result, provisionServices.toString());
        result = appendSignParameter(result, procDate);
        return result;
    }
}
