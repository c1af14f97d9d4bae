/*
 * Merchant-side operations on the payment service: registering a driver's merchant for a shop and
 * phone, reading its state, loading its balance, and creating a payment charged to a card for an
 * order. CkassaCommandServiceImpl calls each one from its merchant command cases.
 */
package ru.eldeno.web.ckassa.services;

import java.math.BigDecimal;

import ru.eldeno.web.ckassa.enums.MerchantState;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaMerchant;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.PayerType;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Order;
import ru.eldeno.web.models.Phone;

public interface CkassaMerchantService {
    MerchantState checkMerchantState(CkassaMerchant merchant);
    CkassaMerchant registerMerchant(CkassaShop shop, Phone phone, Driver driver);
    void loadMerchantBalance(CkassaMerchant merchant);
    void createPayment(
            PayerType payerType,
            CkassaCard card,
            BigDecimal amount,
            Order order,
            CkassaMerchant merchant,
            Driver driver
    );
}
