/*
 * Exercises the merchant commands end to end: registering a phone as a ckassa merchant, refreshing
 * its state and balance, and paying an order so the money goes to the merchant of the order's
 * driver. Tests queue commands, wait on rows or captured console output, then check rows, queued
 * messages and what the stub recorded.
 */
package ru.eldeno.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class MerchantJobsTest extends JobTest {

    /**
     * Waits for one merchant row of the phone, so it suits only a phone without a merchant yet.
     */
    private Map<String, Object> registerMerchant(int phoneId) throws Exception {
        command("MERCHANT_REGISTER", "ckassa_shop_id", 1, "phone_id", phoneId, "driver_id", DRIVER);
        await(() -> count("ckassa_merchants WHERE phone_id = ?", phoneId) == 1);
        return row("SELECT * FROM ckassa_merchants WHERE phone_id = ?", phoneId);
    }

    /**
     * Only the first column and value pair of more is used, and one pair is required. The new
     * payment is the highest id once the count rises by one.
     */
    private String payOrder(String command, int card, Object... more) throws Exception {
        int payments = count("ckassa_payments");
        command(command, "card_id", card, "amount", new BigDecimal("500.50"), "order_id", ORDER, "payer_type", "PASSENGER",
                more[0], more[1]);
        await(() -> count("ckassa_payments") == payments + 1);
        return row("SELECT reg_pay_num FROM ckassa_payments ORDER BY id DESC LIMIT 1").get("reg_pay_num").toString();
    }

    @Test
    void merchantRegisterStoresCkassaTokenAndState() throws Exception {
        Map<String, Object> merchant = registerMerchant(DRIVER_PHONE);

        // The row holds ckassa's token and state, the phone as login, a zero balance and the
        // driver.
        assertNotNull(merchant.get("merchant_token"));
        assertEquals("active", merchant.get("state"));
        assertEquals("79000000002", merchant.get("phone"));
        assertEquals(BigDecimal.ZERO, merchant.get("balance"));
        assertEquals(DRIVER, merchant.get("driver_id"));
    }

    @Test
    void activeMerchantIsNotRegisteredAgain(CapturedOutput output) throws Exception {
        registerMerchant(DRIVER_PHONE);
        command("MERCHANT_REGISTER", "ckassa_shop_id", 1, "phone_id", DRIVER_PHONE, "driver_id", DRIVER);
        // A second command for an active merchant is only logged; after that log line no second
        // row may exist.
        await(() -> output.getOut().contains("Merchant already in active state id=1"));

        assertEquals(1, count("ckassa_merchants"));
    }

    @Test
    void merchantGetStateStoresCkassaState() throws Exception {
        registerMerchant(DRIVER_PHONE);
        // The forced local state shows the command overwriting it with ckassa's state.
        jdbc.update("UPDATE ckassa_merchants SET state = 'inactive'");
        command("MERCHANT_GET_STATE", "merchant_id", 1);
        await(() -> count("ckassa_merchants WHERE state = 'active'") == 1);
    }

    @Test
    void merchantLoadBalanceStoresBalanceAndWalletCode() throws Exception {
        registerMerchant(DRIVER_PHONE);
        // A nonzero balance makes the reload, zero from the stub, visible; the filled wallet code
        // marks the job as done.
        jdbc.update("UPDATE ckassa_merchants SET balance = 12.34");
        command("MERCHANT_LOAD_BALANCE", "merchant_id", 1);
        await(() -> count("ckassa_merchants WHERE wallet_code IS NOT NULL") == 1);

        assertEquals(BigDecimal.ZERO, row("SELECT balance FROM ckassa_merchants").get("balance"));
    }

    @Test
    void passengerPaysAnOrderThroughTheMerchantOfTheDriversMainPhone() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        // Without merchant_id the service registers a merchant for the driver's main phone.
        String regPayNum = payOrder("MERCHANT_CREATE_PAYMENT", card, "driver_id", DRIVER);

        Map<String, Object> merchant = row("SELECT * FROM ckassa_merchants");
        assertEquals(DRIVER_PHONE, merchant.get("phone_id"));
        assertNotNull(merchant.get("wallet_code"));
        assertEquals(Map.of("state", "created", "payer_type", "PASSENGER", "order_id", ORDER, "driver_id", DRIVER),
                row("SELECT state, payer_type, order_id, driver_id FROM ckassa_payments"));
        // The same text goes to passenger and driver.
        String text = "Оплата заказа №1 на сумму 500.50 успешна";
        assertEquals(List.of(text), messages("EVENT_PAYMENT_SUCCESS", "PASSENGER"));
        assertEquals(List.of(text), messages("EVENT_PAYMENT_SUCCESS", "DRIVER"));
        // Recorded against driver and order, with the reg pay number as RRN and the card mask as
        // card number.
        assertEquals(1, count("BankCardPayment WHERE Driver = ? AND OrderKey = ? AND RRN = ? AND Amount = 500.50 "
                + "AND CardNumber = (SELECT card_mask FROM ckassa_cards)", DRIVER, ORDER, regPayNum));
        Map<?, ?> sent = stubPayment(regPayNum);
        // 500.50 is sent in minor units as 50050; commission 1001 is likewise 10.01.
        assertEquals(List.of(50050, 1001, "101", merchant.get("merchant_token")),
                List.of(sent.get("amount"), sent.get("comission"), sent.get("callName"), sent.get("merchantToken")));
    }

    @Test
    void paymentCreateOfPassengerFindsTheDriversMerchantThroughTheOrder() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        payOrder("MERCHANT_CREATE_PAYMENT", card, "driver_id", DRIVER);
        // driver_id is NULL, so the driver comes from the order, and the merchant made by the
        // first payment is reused.
        String regPayNum = payOrder("PAYMENT_CREATE", card, "driver_id", null);

        assertEquals(1, count("ckassa_merchants"));
        assertEquals(row("SELECT merchant_token FROM ckassa_merchants").get("merchant_token"),
                stubPayment(regPayNum).get("merchantToken"));
        assertEquals(2, count("BankCardPayment WHERE Driver = ?", DRIVER));
    }

    @Test
    void merchantPassedInIsUsedAsIs() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        Map<String, Object> merchant = registerMerchant(PASSENGER_PHONE);
        // A given merchant gets the payment even though it is the passenger's phone, and no
        // merchant is made for the driver's phone.
        String regPayNum = payOrder("MERCHANT_CREATE_PAYMENT", card, "merchant_id", merchant.get("id"));

        assertEquals(merchant.get("merchant_token"), stubPayment(regPayNum).get("merchantToken"));
        assertEquals(0, count("ckassa_merchants WHERE phone_id = ?", DRIVER_PHONE));
    }

    @Test
    void driverWithoutMainPhoneGetsNoPayment() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        // With no main phone the service finds no merchant phone, queues an error to the passenger
        // and creates neither payment nor merchant.
        jdbc.update("UPDATE PhoneDrivers SET isMain = false");
        command("MERCHANT_CREATE_PAYMENT", "card_id", card, "amount", 500, "order_id", ORDER, "payer_type", "PASSENGER");
        await(() -> !messages("EVENT_PAYMENT_ERROR", "PASSENGER").isEmpty());

        assertEquals(List.of("Ошибка создания платежа: нет телефона у водителя"),
                messages("EVENT_PAYMENT_ERROR", "PASSENGER"));
        assertEquals(0, count("ckassa_payments") + count("ckassa_merchants"));
    }
}
