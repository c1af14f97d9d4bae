/*
 * Runs card payments through an external payment provider and records their outcome. A driver's
 * payment is sent to the provider's payment-creation endpoint and stored as a CkassaPayment keyed
 * by the registration number the provider returns; other payers are handed to
 * CkassaMerchantService. Later calls find that stored payment by its registration number to poll,
 * confirm or refund it. Provider events arrive in setPaymentState, which updates the state and, on
 * success, links a bank card payment and then either marks the order as cleared or credits the
 * driver's balance through a stored procedure.
 */
package ru.eldeno.web.ckassa.services;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZonedDateTime;
import java.util.EnumSet;
import java.util.Optional;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.eldeno.web.ckassa.dto.CkassaPaymentCheckRequestDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentCheckResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentConfirmRequestDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentConfirmResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentCreateRequestDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentCreateResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentEventDto;
import ru.eldeno.web.ckassa.enums.CkassaPaymentState;
import ru.eldeno.web.ckassa.integrations.CkassaRequestService;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaPayType;
import ru.eldeno.web.ckassa.models.CkassaPayment;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.PayerType;
import ru.eldeno.web.ckassa.repositories.CkassaRepositories;
import ru.eldeno.web.dto.DriverInfoDto;
import ru.eldeno.web.dto.QiwiStoredResultDto;
import ru.eldeno.web.enums.BankCardPaymentStatus;
import ru.eldeno.web.enums.BankCardPaymentType;
import ru.eldeno.web.enums.QiwiPropertiesType;
import ru.eldeno.web.models.AccountingTransaction;
import ru.eldeno.web.models.BankCardPayment;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.MessageQueueCommands;
import ru.eldeno.web.models.Order;
import ru.eldeno.web.models.Phone;
import ru.eldeno.web.models.QiwiProperties;
import ru.eldeno.web.repositories.Repositories;
import ru.eldeno.web.services.DriverInfoService;
import ru.eldeno.web.services.DriverMessagesService;
import ru.eldeno.web.services.MessageQueueService;
import ru.eldeno.web.services.MessagesService;
import ru.eldeno.web.services.PhoneService;
import ru.eldeno.web.storedproc.QiwiStoredProc;

@Service
public class CkassaPaymentServiceImpl implements CkassaPaymentService {
    private static final Logger log = LoggerFactory.getLogger(CkassaPaymentServiceImpl.class);
    /**
     * Relative endpoint paths, each joined to the shop's base URL with exactly one slash between
     * them.
     */
    private final String URL_PAYMENT_CHECK = "check/payment/state";
    private final String URL_PAYMENT_CREATE = "do/payment";
    private final String URL_PAYMENT_CONFIRM = "provision-services/confirm";
    private final String URL_PAYMENT_CANCEL = "provision-services/refund";
    private CkassaRepositories ckassaRepositories;
    private Repositories repositories;
    private CkassaRequestService ckassaRequestService;
    private DriverMessagesService driverMessagesService;
    private MessagesService messagesService;
    private PhoneService phoneService;
    private MessageQueueService messageQueueService;
    private QiwiStoredProc qiwiStoredProc;
    private DriverInfoService driverInfoService;
    private CkassaMerchantService ckassaMerchantService;

    public CkassaPaymentServiceImpl(final MessageQueueService messageQueueService,
                                    final PhoneService phoneService,
                                    final MessagesService messagesService,
                                    final DriverMessagesService driverMessagesService,
                                    final Repositories repositories,
                                    final CkassaRequestService ckassaRequestService,
                                    final CkassaRepositories ckassaRepositories,
                                    final QiwiStoredProc qiwiStoredProc,
                                    final DriverInfoService driverInfoService,
                                    final CkassaMerchantService ckassaMerchantService) {
        this.messageQueueService = messageQueueService;
        this.phoneService = phoneService;
        this.messagesService = messagesService;
        this.driverMessagesService = driverMessagesService;
        this.ckassaRequestService = ckassaRequestService;
        this.repositories = repositories;
        this.ckassaRepositories = ckassaRepositories;
        this.qiwiStoredProc = qiwiStoredProc;
        this.driverInfoService = driverInfoService;
        this.ckassaMerchantService = ckassaMerchantService;
    }

    @Override
    public void createPayment(final CkassaCard card, final PayerType payerType,
                              final BigDecimal amount, final Order order) {
        if (PayerType.DRIVER.equals(payerType)) {
            createDriverPayment(card, amount);
        } else {
            ckassaMerchantService.createPayment(payerType, card, amount, order, null, null);
        }
    }

    /**
     * The driver is found through the phone of the card's user. If there is no driver or no
     * provider response, it logs and returns without saving anything. On success the stored
     * payment starts in the created state with zero commission and no order, and its regPayNum
     * becomes the lookup key for every later method in this class.
     */
    private void createDriverPayment(final CkassaCard card, final BigDecimal amount) {
        final Driver driver = phoneService.getDriverByPhoneId(card.getUser().getPhone().getId());
        if (driver == null) {
            log.error("createPayment driver not found cardId={}", card.getId());
            return;
        }
        final CkassaShop ckassaShop = card.getUser().getCkassaShop();
        final DriverInfoDto driverInfo = driverInfoService.getDriverInfo(driver.getId());
        // Adds a slash only when the base lacks one, so a base of "api/v1" or "api/v1/" both give
        // "api/v1/do/payment".
        final String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop()
                : ckassaShop.getBaseUrlShop() + "/") + URL_PAYMENT_CREATE;
        // The shop's key file and its password are passed with every request, so each call is made
        // with the credentials of the shop the card's user belongs to.
        final CkassaPaymentCreateResponseDto dto = ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(), urlShop, new CkassaPaymentCreateRequestDto(card, amount, driverInfo),
                CkassaPaymentCreateResponseDto.class);
        if (dto == null) {
            log.error("createPayment response error cardId={}", card.getId());
            return;
        }
        log.info("createPayment response RegPayNum={} cardId={} amount={}", dto.getRegPayNum(), card.getId(),
                amount.setScale(2).toPlainString());
        CkassaPayment payment = CkassaPayment.builder().amount(amount).card(card).comission(BigDecimal.ZERO)
                .driver(driver)
                .methodType(dto.getMethodType()).order(null).payerType(PayerType.DRIVER.name()).payType(CkassaPayType.card.name())
                .regPayNum(dto.getRegPayNum()).payUrl(dto.getPayUrl()).state(CkassaPaymentState.created.name()).build();
        ckassaRepositories.getCkassaPaymentRepository().save(payment);
        // The owner of the card's phone gets the success event as soon as the payment is stored,
        // before any provider event arrives.
        messageQueueService.sendMessageQueueByPhoneOwner(card.getUser().getPhone(), MessageQueueCommands.EVENT_PAYMENT_SUCCESS,
                "Платеж совершен №" + dto.getRegPayNum());
    }

    @Override
    public void checkPaymentState(final String regPayNum) {
        final Optional<CkassaPayment> paymentOptional = ckassaRepositories.getCkassaPaymentRepository().findByRegPayNum(regPayNum);
        if (paymentOptional.isEmpty()) {
            log.error("checkPaymentState Payment not found id={}", regPayNum);
            return;
        }
        CkassaPayment payment = paymentOptional.get();
        final CkassaShop ckassaShop = payment.getCard().getUser().getCkassaShop();
        final String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop()
                : ckassaShop.getBaseUrlShop() + "/") + URL_PAYMENT_CHECK;
        final CkassaPaymentCheckResponseDto dto = ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(), urlShop,
                new CkassaPaymentCheckRequestDto(ckassaShop, regPayNum), CkassaPaymentCheckResponseDto.class);
        // A null response means the request failed, and the stored payment is left unchanged.
        if (dto == null) {
            log.error("checkPaymentState response error regPayNum={}", regPayNum);
            return;
        }
        log.info("checkPaymentState response state={} regPayNum={}", dto.getState().name(), regPayNum);
        payment.setErrorCode(dto.getErrorCode());
        payment.setErrorMsg(dto.getError());
        payment.setState(dto.getState().name());
        payment.setMessage(dto.getMessage());
        payment.setProcDate(dto.getProcDate());
        payment.setProviderName(dto.getProviderName());
        payment.setProviderServCode(dto.getProviderServCode());
        payment.setProvisionServices(dto.getProvisionServices());
        ckassaRepositories.getCkassaPaymentRepository().save(payment);
    }

    @Override
    public void confirmPayment(final String regPayNum) {
        final Optional<CkassaPayment> paymentOptional = ckassaRepositories.getCkassaPaymentRepository().findByRegPayNum(regPayNum);
        if (paymentOptional.isEmpty()) {
            log.error("confirmPayment RegPayNum not found in DB {}", regPayNum);
            return;
        }
        CkassaPayment payment = paymentOptional.get();
        String orderId = payment.getOrder() == null ? null : payment.getOrder().getId().toString();
        final CkassaShop ckassaShop = payment.getCard().getUser().getCkassaShop();
        final String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop()
                : ckassaShop.getBaseUrlShop() + "/") + URL_PAYMENT_CONFIRM;
        final CkassaPaymentConfirmResponseDto dto = ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(), urlShop,
                new CkassaPaymentConfirmRequestDto(ckassaShop, regPayNum, orderId), CkassaPaymentConfirmResponseDto.class);
        if (dto == null) {
            log.error("confirmPayment response error regPayNum={}", regPayNum);
            return;
        }
        log.info("confirmPayment response state={} regPayNum={} desc={}", dto.getResultState().name(), regPayNum,
                dto.getDesc());
    }

    @Override
    public void cancelPayment(String regPayNum) {
        final Optional<CkassaPayment> paymentOptional = ckassaRepositories.getCkassaPaymentRepository().findByRegPayNum(regPayNum);
        if (paymentOptional.isEmpty()) {
            log.error("confirmPayment RegPayNum not found in DB {}", regPayNum);
            return;
        }
        CkassaPayment payment = paymentOptional.get();
        String orderId = payment.getOrder() == null ? null : payment.getOrder().getId().toString();
        final CkassaShop ckassaShop = payment.getCard().getUser().getCkassaShop();
        final String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop()
                : ckassaShop.getBaseUrlShop() + "/") + URL_PAYMENT_CANCEL;
        final CkassaPaymentConfirmResponseDto dto = ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(), urlShop,
                new CkassaPaymentConfirmRequestDto(ckassaShop, regPayNum, orderId), CkassaPaymentConfirmResponseDto.class);
        if (dto == null) {
            log.error("confirmPayment response error regPayNum={}", regPayNum);
            return;
        }
        log.info("confirmPayment response state={} regPayNum={} desc={}", dto.getResultState().name(), regPayNum,
                dto.getDesc());
        final Phone phone = payment.getCard().getUser().getPhone();
        messageQueueService.sendPassengerMessage(MessageQueueCommands.EVENT_PAYMENT_CANCEL, dto.getDesc(), null, phone);
    }

    @Override
    @Transactional
    public void setPaymentState(final CkassaPaymentEventDto dto) {
        // A null or blank registration number cannot be matched to a stored payment, so the event
        // is dropped after logging.
        if (dto.getRegPayNum() == null || dto.getRegPayNum().isBlank()) {
            log.error("setPaymentState RegPayNum is blank");
            return;
        }
        final Optional<CkassaPayment> ckassaPaymentOptional = ckassaRepositories.getCkassaPaymentRepository().findByRegPayNum(dto.getRegPayNum());
        if (ckassaPaymentOptional.isEmpty()) {
            log.error("setPaymentState RegPayNum not found in DB {}", dto.getRegPayNum());
            return;
        }
        CkassaPayment payment = ckassaPaymentOptional.get();
        CkassaCard ckassaCard = payment.getCard();
        CkassaShop shop = ckassaCard.getUser().getCkassaShop();
        Driver driver = payment.getDriver();
        payment.setErrorCode(dto.getErrorCode());
        payment.setErrorMsg(dto.getErrorMsg());
        payment.setState(dto.getState().name());
        // The provider sends the commission in minor units, so 150 becomes 1.5.
        payment.setComission(BigDecimal.valueOf(dto.getComission().intValue()).divide(BigDecimal.valueOf(100)));
        // Both payed and processed count as success. Any other state, including one that carries
        // an error, leads to the error message in the else branch.
        final EnumSet<CkassaPaymentState> successStates = EnumSet.of(CkassaPaymentState.payed, CkassaPaymentState.processed);
        if (successStates.contains(dto.getState())) {
            // The bank card payment is marked success with an undefined card type. It stores the
            // regPayNum as its payment info and the card mask as its number.
            if (payment.getBankCardPayment() == null) {
                BankCardPayment bankCardPayment = BankCardPayment.builder().amount(payment.getAmount()).order(payment.getOrder())
                        .status(BankCardPaymentStatus.success.getId()).paymentInfo(dto.getRegPayNum())
                        .cardType(BankCardPaymentType.undefined.getId()).cardNumber(ckassaCard.getCardMask()).driver(driver).build();
                bankCardPayment = repositories.getBankCardPaymentRepository().save(bankCardPayment);
                payment.setBankCardPayment(bankCardPayment);
                log.info("setPaymentState add BankCardPayment RegPayNum={}", dto.getRegPayNum());
            }
            // A payment without an order is a balance top-up. A payment with an order only flags
            // that order as cleared and does not touch the driver's balance.
            if (payment.getOrder() == null) {
                if (payment.getAccountingTransaction() == null) {
                    // The shop's commission is a percentage of the payment amount. With an amount
                    // of 1000 and a commission of 2.5, the commission is 2.5 × 1000 / 100 = 25,
                    // and 975 is recorded and credited.
                    final BigDecimal comission = BigDecimal.valueOf(shop.getPaymentAccountComission().doubleValue()).multiply(payment.getAmount())
                            .divide(new BigDecimal(100));
                    final BigDecimal amount = payment.getAmount().subtract(comission);
                    String comment = "Пополнение картой " + ckassaCard.getCardMask();
                    // The commission is added to the comment only when it is non-zero, rounded
                    // half-up to two places, so 25 appears as 25.00.
                    if (comission.compareTo(BigDecimal.ZERO) != 0) {
                        comment += ", комиссия " + comission.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    }
                    // The cash box and transaction type come from the shop, so different shops
                    // post to different books.
                    AccountingTransaction accountingTransaction = AccountingTransaction.builder().amount(amount)
                            .dateOf(ZonedDateTime.now()).lastUpdate(ZonedDateTime.now()).driver(driver).comment(comment)
                            .cashBox(shop.getCashBox()).accountingTransactionType(shop.getAccountingTransactionType()).build();
                    accountingTransaction = repositories.getAccountingTransactionRepository().save(accountingTransaction);
                    // The transaction is linked before the balance update, but a thrown exception
                    // rolls the save back. On a retry the payment's field is null again, so the
                    // whole block runs again.
                    payment.setAccountingTransaction(accountingTransaction);
                    log.info("setPaymentState add AccountingTransaction RegPayNum={}", dto.getRegPayNum());
                    // The balance is credited with the amount net of commission, and the driver is
                    // identified by the card user's phone number.
                    updateDriverBalance(amount, ckassaCard.getUser().getPhone().getPhoneNumber(), dto.getRegPayNum());
                }
            } else {
                // The order is marked as cleared and saved through its own repository. The payment
                // itself is saved at the end of the method.
                Order order = payment.getOrder();
                order.setIsClearing(true);
                repositories.getOrderRepository().save(order);
            }
            // This notification runs on every successful event, even a repeated one, because only
            // the record creation is guarded.
            messageQueueService.sendMessageQueueByPhoneOwner(ckassaCard.getUser().getPhone(), MessageQueueCommands.EVENT_PAYMENT_SUCCESS,
                    "Платеж совершен " + dto.getRegPayNum(), null);
        } else {
            // On failure, the provider's error message goes to the card owner's phone and no
            // records are created.
            messageQueueService.sendPassengerMessage(MessageQueueCommands.EVENT_PAYMENT_ERROR, dto.getErrorMsg(), null,
                    ckassaCard.getUser().getPhone());
        }
        // Saving last stores the new state, error fields, commission and any bank card payment or
        // accounting transaction linked above in one write.
        ckassaRepositories.getCkassaPaymentRepository().save(payment);
        log.info("setPaymentState RegPayNum={} amount={}", dto.getRegPayNum(), dto.getAmount());
    }

    /**
     * Credits the driver through the stored procedure. It runs only after the accounting
     * transaction has been saved. When the driver cannot be credited it throws, so the whole
     * event rolls back and its next delivery tries again.
     */
    private void updateDriverBalance(final BigDecimal amount, final String phoneNumber, final String ckassaPaymentId) {
        // Only a row that is enabled for the CKASSA operator id is used. Its id is passed to the
        // stored procedure along with the amount, phone number and regPayNum.
        Optional<QiwiProperties> qiwiProperties = repositories.getQiwiPropertiesRepository()
                .findByQiwiOperatorAndIsEnabledTrue(QiwiPropertiesType.CKASSA.getId());
        // Without an enabled CKASSA properties row, the balance is not updated and the error is
        // logged and thrown.
        if (qiwiProperties.isPresent()) {
            QiwiStoredResultDto result = qiwiStoredProc.createDriverPayment(amount, phoneNumber, ckassaPaymentId, QiwiPropertiesType.CKASSA,
                    qiwiProperties.get().getId());
            // A result code of 0 logs the driver details and balance. Any other code logs only the
            // procedure's comment and throws.
            if (result.getResult().equals(0)) {
                // The success line records the key, driver id and balance figures that the
                // procedure returned.
                log.error("CKASSA Payment RegPayNum={} phone={} UniKey={} DriverId={} balance={} comment={}", ckassaPaymentId, phoneNumber,
                        result.getUniKey(), result.getDriverId(), result.getDriverSumDolg(), result.getComment());
            } else {
                log.error("CKASSA Payment RegPayNum={} phone={} comment={}", ckassaPaymentId, phoneNumber, result.getComment());
                throw new IllegalStateException("CKASSA Payment error RegPayNum=" + ckassaPaymentId);
            }
        } else {
            log.error("CKASSA QiwiProperties not found. Payment error! RegPayNum={}", ckassaPaymentId);
            throw new IllegalStateException("CKASSA QiwiProperties not found RegPayNum=" + ckassaPaymentId);
        }
    }
}
