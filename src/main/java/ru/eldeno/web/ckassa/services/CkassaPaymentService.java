/*
 * Declares card payment operations: creating a payment for an order and payer type, and checking,
 * confirming, cancelling or event-driven updating of its state, keyed by payment id.
 */
package ru.eldeno.web.ckassa.services;

import java.math.BigDecimal;

import ru.eldeno.web.ckassa.dto.CkassaPaymentEventDto;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.PayerType;
import ru.eldeno.web.models.Order;

public interface CkassaPaymentService {

    void createPayment(CkassaCard card, PayerType payerType, BigDecimal amount, Order order);

    void checkPaymentState(String paymentId);

    void confirmPayment(String paymentId);

    void cancelPayment(String paymentId);

    void setPaymentState(CkassaPaymentEventDto event);
}
