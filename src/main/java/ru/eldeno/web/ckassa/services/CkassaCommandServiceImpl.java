/*
 * Runs one CkassaCommand in the background on the "threadPoolTaskExecutor" executor and sends it
 * by type to the merchant, user/card or payment service, passing only the fields that type needs.
 * The three services are set through setters after construction. A command type without a case
 * falls into the empty default and does nothing. Because the method is @Async, the caller gets
 * control back at once and any value the called service returns is dropped; results reach storage
 * or the message queue only through those services.
 */
package ru.eldeno.web.ckassa.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.eldeno.web.ckassa.models.CkassaCommand;

@Service
public class CkassaCommandServiceImpl implements CkassaCommandService {

    private static final Logger log = LoggerFactory.getLogger(CkassaCommandServiceImpl.class);

    /**
     * Null until Spring calls the matching setter below.
     */
    private CkassaBaseService ckassaBaseService;
    private CkassaMerchantService ckassaMerchantService;
    private CkassaPaymentService ckassaPaymentService;

    @Autowired
    public void setCkassaPaymentService(CkassaPaymentService ckassaPaymentService) {
        this.ckassaPaymentService = ckassaPaymentService;
    }

    @Autowired
    public void setCkassaMerchantService(CkassaMerchantService ckassaMerchantService) {
        this.ckassaMerchantService = ckassaMerchantService;
    }

    @Autowired
    public void setCkassaBaseService(CkassaBaseService ckassaBaseService) {
        this.ckassaBaseService = ckassaBaseService;
    }

    @Async("threadPoolTaskExecutor")
    @Override
    public void startCommandProcess(final CkassaCommand command) {

        log.info("Process command {}", command.getCommand().name());

        switch (command.getCommand()) {
            //region Merchant
            case MERCHANT_REGISTER -> {
                // The registered merchant that is returned is dropped here.
                ckassaMerchantService.registerMerchant(
                        command.getCkassaShop(),
                        command.getPhone(),
                        command.getDriver()
                );
            }
            case MERCHANT_GET_STATE -> {
                ckassaMerchantService.checkMerchantState(
                        command.getMerchant()
                );
            }
            case MERCHANT_LOAD_BALANCE ->
                    ckassaMerchantService.loadMerchantBalance(command.getMerchant());
            // This merchant payment takes the payer type first, then card, amount, order, merchant
            // and driver.
            case MERCHANT_CREATE_PAYMENT -> ckassaMerchantService.createPayment(
                    command.getPayerType(),
                    command.getCard(),
                    command.getAmount(),
                    command.getOrder(),
                    command.getMerchant(),
                    command.getDriver()
            );
            //endregion
            //region User / Card / Payment
            case USER_REGISTER -> {
                // The returned user is dropped; registerUser has already saved it.
                ckassaBaseService.registerUser(
                        command.getPhone(),
                        command.getCkassaShop()
                );
            }
            case USER_GET_STATE -> {
                // The returned state is dropped; checkUser has already stored it on the local user
                // if one exists.
                ckassaBaseService.checkUser(
                        command.getPhone(),
                        command.getCkassaShop()
                );
            }
            // Starts the two-step binding; activation happens later, when the payment service's
            // callback reaches confirmCardRegistration.
            case CARD_REGISTER ->
                    ckassaBaseService.registerCard(command.getPhone(), command.getCkassaShop());
            case CARD_GET_LIST ->
                    ckassaBaseService.loadCardList(command.getPhone(), command.getCkassaShop());
            // The card to deactivate comes from the command itself, and deleteCard reads the user
            // and shop from it.
            case CARD_DEACTIVATE ->
                    ckassaBaseService.deleteCard(command.getCard());
            // Card payment through the payment service, with arguments in card, payer type,
            // amount, order order, unlike the merchant case above.
            case PAYMENT_CREATE -> ckassaPaymentService.createPayment(
                    command.getCard(),
                    command.getPayerType(),
                    command.getAmount(),
                    command.getOrder()
            );
            // The last three payment commands name the payment only by its registration pay
            // number.
            case PAYMENT_CANCEL ->
                    ckassaPaymentService.cancelPayment(command.getRegPayNum());
            case PAYMENT_GET_STATE ->
                    ckassaPaymentService.checkPaymentState(command.getRegPayNum());
            case PAYMENT_CONFIRM ->
                    ckassaPaymentService.confirmPayment(command.getRegPayNum());
            //endregion
            default -> {
            }
        }
    }
}
