/*
 * Tests payment commands and ckassa's payment callbacks. Commands go through the stub, while
 * callbacks are posted straight to /ckassa/ on rows inserted by hand, so crediting a driver,
 * marking an order and the error messages are checked without calling ckassa.
 */
package ru.eldeno.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpStatus;

@ExtendWith(OutputCaptureExtension.class)
class PaymentJobsTest extends JobTest {

    /**
     * A payment as PAYMENT_CREATE leaves it, on a bound card of the phone; the callbacks need no ckassa.
     */
    private String payment(int phoneId, Integer orderId) {
        // Inserts an active user, card and created payment with reg pay number 100 and amount
        // 1000; restarted identities make each of them id 1, so card and payment link to user 1
        // and card 1. Without an order the payer is the driver, which makes it a top-up.
        jdbc.update("INSERT INTO ckassa_users (ckassa_shop_id, phone_id, user_token, state) VALUES (1, ?, 'u', 'active')",
                phoneId);
        jdbc.update("INSERT INTO ckassa_cards (ckassa_user_id, card_mask, card_token, state) "
                + "VALUES (1, '411111******1111', 'c', 'active')");
        jdbc.update("INSERT INTO ckassa_payments (ckassa_card_id, order_id, amount, state, comission, reg_pay_num, "
                + "driver_id, payer_type) VALUES (1, ?, 1000, 'created', 0, '100', ?, ?)", orderId, DRIVER,
                orderId == null ? "DRIVER" : "PASSENGER");
        return "100";
    }

    private HttpStatus post(String regPayNum, String state) {
        // Amount 100000 and commission 250 are minor units, 1000.00 and 2.50; errorMsg is put
        // afterwards because Map.of rejects null values.
        Map<String, Object> event = new HashMap<>(Map.of("regPayNum", regPayNum, "amount", 100000, "comission", 250,
                "state", state, "shopToken", "shop-token"));
        event.put("errorMsg", state.equals("payed") ? null : "declined");
        return rest.postForEntity("/ckassa/", event, String.class).getStatusCode();
    }

    private void event(String regPayNum, String state) {
        // For callbacks that must succeed; post returns the status when a callback may fail.
        assertEquals(HttpStatus.OK, post(regPayNum, state));
    }

    @Test
    void driverTopUpCreatesPaymentInMinorUnitsAndQueuesSuccess() throws Exception {
        String regPayNum = createTopUp(1000);
        // The success message names the reg pay number and is queued at creation, before any
        // callback.
        await(() -> !messages("EVENT_PAYMENT_SUCCESS", "DRIVER").isEmpty());

        Map<String, Object> payment = row("SELECT * FROM ckassa_payments");
        assertEquals("created", payment.get("state"));
        assertEquals("DRIVER", payment.get("payer_type"));
        assertEquals(DRIVER, payment.get("driver_id"));
        assertEquals(stubUrl + "/pay/payment/" + regPayNum, payment.get("pay_url"));
        assertEquals(List.of("Платеж совершен №" + regPayNum), messages("EVENT_PAYMENT_SUCCESS", "DRIVER"));
        // A top-up of 1000 goes out as 100000 minor units with commission 2500, which is 25.00.
        Map<?, ?> sent = stubPayment(regPayNum);
        assertEquals(100000, sent.get("amount"));
        assertEquals(2500, sent.get("comission"));
    }

    @Test
    void payedTopUpCreditsTheDriverLessTheShopPercentOnce() {
        String regPayNum = payment(DRIVER_PHONE, null);
        event(regPayNum, "payed");
        // A repeated payed callback must not credit again: CashIn, QIWI and BankCardPayment hold
        // one row each.
        event(regPayNum, "payed");

        Map<String, Object> cashIn = row("SELECT * FROM CashIn");
        // 1000 less the 25.00 shop commission is 975.0, which is also added to the driver's active
        // balance; the stored commission 2.5 is the callback's 250 minor units.
        assertEquals(new BigDecimal("975.0"), cashIn.get("summa"));
        assertEquals("Пополнение картой 411111******1111, комиссия 25.00", cashIn.get("comment"));
        assertEquals(1, count("CashIn"));
        assertEquals(1, count("QIWI WHERE txn_id = ? AND sum = 975", regPayNum));
        assertEquals(new BigDecimal("975.0"), row("SELECT ActiveBalance FROM DriversPlace").get("activebalance"));
        assertEquals(1, count("BankCardPayment WHERE Amount = 1000 AND PaymentInfo = ? AND OrderKey IS NULL", regPayNum));
        assertEquals(Map.of("state", "payed", "comission", new BigDecimal("2.5")),
                row("SELECT state, comission FROM ckassa_payments"));
    }

    @Test
    void topUpThatCannotBeCreditedIsCreditedByTheNextEvent() {
        String regPayNum = payment(DRIVER_PHONE, null);
        // Disabled QIWI properties make crediting fail: the callback gets 500, no CashIn or
        // BankCardPayment row is written, and the same callback credits after re-enabling.
        jdbc.update("UPDATE QIWIProperties SET isEnabled = false");
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, post(regPayNum, "payed"));
        assertEquals(0, count("CashIn") + count("BankCardPayment"));

        jdbc.update("UPDATE QIWIProperties SET isEnabled = true");
        event(regPayNum, "payed");
        assertEquals(1, count("CashIn"));
        assertEquals(new BigDecimal("975.0"), row("SELECT ActiveBalance FROM DriversPlace").get("activebalance"));
    }

    @Test
    void payedTopUpWithoutShopPercentNamesNoCommission() {
        // With a zero shop percent the whole 1000.0 is credited and the comment names no
        // commission.
        jdbc.update("UPDATE ckassa_shops SET payment_account_comission = 0");
        event(payment(DRIVER_PHONE, null), "payed");

        assertEquals(Map.of("summa", new BigDecimal("1000.0"), "comment", "Пополнение картой 411111******1111"),
                row("SELECT summa, comment FROM CashIn"));
    }

    @Test
    void payedOrderPaymentMarksTheOrderClearing() {
        // State processed counts as paid for an order: the order is marked clearing and the
        // payment recorded, but no balance is credited.
        event(payment(PASSENGER_PHONE, ORDER), "processed");

        assertEquals(true, row("SELECT isClearing FROM BASE").get("isclearing"));
        assertEquals(1, count("BankCardPayment WHERE OrderKey = ?", ORDER));
        assertEquals(0, count("CashIn"));
        assertEquals(1, messages("EVENT_PAYMENT_SUCCESS", "PASSENGER").size());
    }

    @Test
    void otherPaymentStateQueuesTheErrorToThePassenger() {
        // Any other state is stored and its errorMsg goes to the passenger; no payment is
        // recorded.
        event(payment(PASSENGER_PHONE, ORDER), "rejected");

        assertEquals(List.of("declined"), messages("EVENT_PAYMENT_ERROR", "PASSENGER"));
        assertEquals("rejected", row("SELECT state FROM ckassa_payments").get("state"));
        assertEquals(0, count("BankCardPayment"));
    }

    @Test
    void unknownRegPayNumberChangesNothing(CapturedOutput output) throws Exception {
        payment(PASSENGER_PHONE, ORDER);
        // An unknown number changes nothing, whether it arrives by callback or through
        // PAYMENT_GET_STATE; the log line shows that the command ran.
        event("999", "payed");
        command("PAYMENT_GET_STATE", "reg_pay_num", "999");
        await(() -> output.getOut().contains("checkPaymentState Payment not found id=999"));

        assertEquals(0, count("BankCardPayment") + count("MessageQueue"));
        assertEquals("created", row("SELECT state FROM ckassa_payments").get("state"));
    }

    @Test
    void paymentGetStateStoresCkassaState() throws Exception {
        String regPayNum = createTopUp(1000);
        // Forcing error makes the overwrite with ckassa's created state visible, together with the
        // provider fields from the stub's answer.
        jdbc.update("UPDATE ckassa_payments SET state = 'error'");
        command("PAYMENT_GET_STATE", "reg_pay_num", regPayNum);
        await(() -> count("ckassa_payments WHERE state = 'created'") == 1);

        assertEquals(Map.of("provider_name", "ckassa stand-in", "provider_serv_code", "1000-1",
                        "message", "payment created", "provision_services", false),
                row("SELECT provider_name, provider_serv_code, message, provision_services FROM ckassa_payments"));
    }

    @Test
    void paymentConfirmSendsTheRequestAndLogsTheAnswer(CapturedOutput output) throws Exception {
        String regPayNum = createTopUp(1000);
        command("PAYMENT_CONFIRM", "reg_pay_num", regPayNum);
        // The stub answers fail for an unpaid payment, and the service only logs it.
        await(() -> output.getOut().contains("confirmPayment response state=fail regPayNum=" + regPayNum
                + " desc=payment is created, not paid"));
    }

    @Test
    void paymentCancelRefundsAndQueuesCkassaDescToThePassenger() throws Exception {
        String regPayNum = createTopUp(1000);
        command("PAYMENT_CANCEL", "reg_pay_num", regPayNum);
        // The cancel answer's description is queued with recipient type PASSENGER, and the stub
        // marks the payment refunded.
        await(() -> !messages("EVENT_PAYMENT_CANCEL", "PASSENGER").isEmpty());

        assertEquals(List.of("payment refunded, no money was taken"), messages("EVENT_PAYMENT_CANCEL", "PASSENGER"));
        assertEquals("refunded", stubPayment(regPayNum).get("state"));
    }
}
