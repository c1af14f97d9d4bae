/*
 * Registers and tracks a driver's merchant record with the payment gateway and sends card payments
 * to it. Each public method builds a request DTO from the merchant or shop and posts it through
 * CkassaRequestService, using the shop's key file and password, to a path joined onto the shop's
 * merchant base URL. It then writes the reply back into stored CkassaMerchant or CkassaPayment
 * rows. A null reply is treated as failure and ends the method before that reply's data is saved.
 * createPayment ties the rest together: it finds or registers the driver's merchant, posts a
 * signed payment, stores it as created, notifies payer and driver through the message queue, and
 * finally refreshes the merchant's balance.
 */
package ru.eldeno.web.ckassa.services;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

import ru.eldeno.web.ckassa.CkassaUtil;
import ru.eldeno.web.ckassa.dto.CkassaMerchantBalanceRequestDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantBalanceResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantCheckStateDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantCheckStateResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantPaymentCreateRequestDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantPaymentCreateResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantRegisterResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaMerchantRegisterSignedDto;
import ru.eldeno.web.ckassa.enums.CkassaPaymentState;
import ru.eldeno.web.ckassa.enums.MerchantState;
import ru.eldeno.web.ckassa.integrations.CkassaRequestService;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaMerchant;
import ru.eldeno.web.ckassa.models.CkassaPayType;
import ru.eldeno.web.ckassa.models.CkassaPayment;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.PayerType;
import ru.eldeno.web.ckassa.repositories.CkassaRepositories;
import ru.eldeno.web.dto.DriverInfoDto;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.MessageQueueCommands;
import ru.eldeno.web.models.Order;
import ru.eldeno.web.models.Phone;
import ru.eldeno.web.models.PhoneDriver;
import ru.eldeno.web.repositories.Repositories;
import ru.eldeno.web.services.DriverInfoService;
import ru.eldeno.web.services.DriverMessagesService;
import ru.eldeno.web.services.MessageQueueService;
import ru.eldeno.web.services.MessagesService;
import ru.eldeno.web.services.PhoneService;
import ru.eldeno.web.storedproc.BankCardPaymentStoredProc;

@Service
public class CkassaMerchantServiceImpl implements CkassaMerchantService {

    private final static Logger log = LoggerFactory.getLogger(CkassaMerchantServiceImpl.class);

    /**
     * Request paths relative to the shop's merchant base URL; each method joins them so that
     * exactly one slash separates base and path.
     */
    private final String URL_MERCHANT_REGISTER = "registration/merchant";
    private final String URL_MERCHANT_CHECK_STATE = "merchant/status";
    private final String URL_MERCHANT_BALANCE = "get/merchant/wallet/balance";
    private final String URL_PAYMENT_CREATE = "do/payment";

    /**
     * Collaborators are assigned only in the constructor and are not reassigned anywhere in this
     * class.
     */
    private CkassaRepositories ckassaRepositories;
    private Repositories repositories;
    private CkassaRequestService ckassaRequestService;
    private DriverMessagesService driverMessagesService;
    private MessagesService messagesService;
    private PhoneService phoneService;
    private DriverInfoService driverInfoService;
    private MessageQueueService messageQueueService;
    private BankCardPaymentStoredProc bankCardPaymentStoredProc;

    /**
     * Package-private constructor through which Spring supplies every collaborator.
     */
    CkassaMerchantServiceImpl(PhoneService phoneService,
                              MessagesService messagesService,
                              DriverMessagesService driverMessagesService,
                              Repositories repositories,
                              CkassaRequestService ckassaRequestService,
                              CkassaRepositories ckassaRepositories,
                              DriverInfoService driverInfoService,
                              MessageQueueService messageQueueService,
                              BankCardPaymentStoredProc bankCardPaymentStoredProc) {

        this.phoneService = phoneService;
        this.messagesService = messagesService;
        this.driverMessagesService = driverMessagesService;
        this.repositories = repositories;
        this.ckassaRequestService = ckassaRequestService;
        this.ckassaRepositories = ckassaRepositories;
        this.driverInfoService = driverInfoService;
        this.messageQueueService = messageQueueService;
        this.bankCardPaymentStoredProc = bankCardPaymentStoredProc;
    }

    @Transactional
    @Override
    public MerchantState checkMerchantState(CkassaMerchant merchant) {

        CkassaShop ckassaShop = merchant.getCkassaShop();
        // A base ending in "api" or "api/" both give "api/merchant/status".
        final String urlMerchant = (ckassaShop.getBaseUrlMerchant().endsWith("/") ?
                ckassaShop.getBaseUrlMerchant() : ckassaShop.getBaseUrlMerchant() + "/") + URL_MERCHANT_CHECK_STATE;

        CkassaMerchantCheckStateResponseDto dto = ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlMerchant,
                new CkassaMerchantCheckStateDto(merchant),
                CkassaMerchantCheckStateResponseDto.class);
        if (Objects.isNull(dto)) {
            return MerchantState.disable;
        }
        log.info("registerMerchant response token={}", dto.getMerchantToken());
        // The state is written only when it differs from the stored one, so an unchanged state
        // costs no save.
        if (!dto.getState().equals(merchant.getMerchantState())) {
            setMerchantState(merchant, dto.getState());
        }
        return dto.getState();
    }

    @Transactional
    @Override
    public CkassaMerchant registerMerchant(CkassaShop ckassaShop, Phone phone, Driver driver) {

        // The normalised number is both sent in the request and stored on a new merchant, so the
        // two always match.
        final String phoneNumber = CkassaUtil.getPhoneForRequest(phone.getPhoneNumber());
        Optional<CkassaMerchant> merchantOptional = ckassaRepositories.getCkassaMerchantRepository()
                .findFirstByPhone(phone);
        // Only a stored merchant that already has a token is checked with the gateway; no record,
        // or one without a token, goes straight to registration. Any state other than active,
        // including disable from a failed check, falls through to re-registration.
        if (!merchantOptional.isEmpty() && !StringUtils.isEmpty(merchantOptional.get().getMerchantToken())) {
            final MerchantState currentState = checkMerchantState(merchantOptional.get());
            if (currentState.equals(MerchantState.active)) {
                log.info("Merchant already in active state id={}", merchantOptional.get().getId());
                return null;
            }
        }
        final String urlMerchant = (ckassaShop.getBaseUrlMerchant().endsWith("/") ?
                ckassaShop.getBaseUrlMerchant() : ckassaShop.getBaseUrlMerchant() + "/") + URL_MERCHANT_REGISTER;

        CkassaMerchantRegisterSignedDto requestDto = new CkassaMerchantRegisterSignedDto(ckassaShop, phoneNumber);
        CkassaMerchantRegisterResponseDto dto =
                ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                        ckassaShop.getKeyFilePassword(),
                        urlMerchant,
                        requestDto,
                        CkassaMerchantRegisterResponseDto.class);
        if (Objects.isNull(dto)) {
            return null;
        }
        log.info("registerMerchant response token={}", dto.getMerchantToken());
        CkassaMerchant merchant;
        // merchant is not exists
        if (merchantOptional.isEmpty()) {
            merchant = new CkassaMerchant();
            merchant.setCkassaShop(ckassaShop);
            merchant.setDriver(driver);
            merchant.setPhoneNumber(phoneNumber);
            merchant.setMerchantToken(dto.getMerchantToken());
            merchant.setMerchantState(dto.getState());
            merchant.setBalance(BigDecimal.ZERO);
            merchant.setPhone(phone);
            ckassaRepositories.getCkassaMerchantRepository().save(merchant);
        }
        // merchant is exists
        else {
            merchant = merchantOptional.get();
            // A non-empty token in the reply replaces the stored token and state and is saved at
            // once; with an empty token the stored token is kept and only a changed state is
            // written.
            if (!StringUtils.isEmpty(dto.getMerchantToken())) {
                merchant.setMerchantToken(dto.getMerchantToken());
                merchant.setMerchantState(dto.getState());
                ckassaRepositories.getCkassaMerchantRepository().save(merchant);
                return merchant;
            }
            if (!dto.getState().equals(merchant.getMerchantState())) {
                merchant = setMerchantState(merchant, dto.getState());
            }
        }

        return merchant;
    }

    @Transactional
    @Override
    public void loadMerchantBalance(CkassaMerchant merchant) {

        CkassaShop ckassaShop = merchant.getCkassaShop();
        final String urlMerchant = (ckassaShop.getBaseUrlMerchant().endsWith("/") ?
                ckassaShop.getBaseUrlMerchant() : ckassaShop.getBaseUrlMerchant() + "/") + URL_MERCHANT_BALANCE;

        CkassaMerchantBalanceRequestDto requestDto = new CkassaMerchantBalanceRequestDto(merchant);
        CkassaMerchantBalanceResponseDto dto =
                ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                        ckassaShop.getKeyFilePassword(),
                        urlMerchant,
                        requestDto,
                        CkassaMerchantBalanceResponseDto.class);
        if (Objects.isNull(dto)) {
            return;
        }

        // The balance comes in minor units, so a reported 12345 becomes a balance of 123.45.
        BigDecimal balance = BigDecimal.valueOf(dto.getBalance().intValue()).divide(BigDecimal.valueOf(100));
        log.info("loadMerchantBalance response token={} balance={}", dto.getMerchantToken(), balance.toPlainString());
        merchant.setBalance(balance);
        merchant.setWalletCode(dto.getWalletCode());
        ckassaRepositories.getCkassaMerchantRepository().save(merchant);
    }

    @Transactional
    @Override
    public void createPayment(@NotNull PayerType payerType,
                              @NotNull CkassaCard card,
                              @NotNull BigDecimal amount,
                              @NotNull Order order,
                              CkassaMerchant merchantIn,
                              Driver driverIn) {

        Driver driver = Objects.isNull(driverIn) ? order.getDriver() : driverIn;
        if (Objects.isNull(driver)) {
            log.error("createPayment merchant error driver is null orderId={}", order.getId());
            return;
        }

        // Shop settings come from the card owner, not the driver, and this one shop supplies the
        // URL, key file, signing key and request fields.
        CkassaShop ckassaShop = card.getUser().getCkassaShop();
        CkassaMerchant merchant = merchantIn;

        // Only the phone flagged as main is used; it both locates the merchant record and receives
        // the driver's messages.
        Optional<PhoneDriver> driverPhoneOptional = repositories.getPhoneDriverRepository()
                .findFirstByIdDriverAndIsMainTrue(driver);
        if (!driverPhoneOptional.isPresent()) {
            log.error("createPayment merchant error driver phone is not present orderId={} driverId={}",
                    order.getId(), driver.getId());
            messageQueueService.sendMessageQueueByPhoneOwner(card.getUser().getPhone(),
                    MessageQueueCommands.EVENT_PAYMENT_ERROR,
                    "Ошибка создания платежа: нет телефона у водителя");

            return;
        }

        final Phone driverPhone = driverPhoneOptional.get().getId().getPhone();
        // When no merchant is stored for that phone, registerMerchant runs; its active-merchant
        // early return cannot apply because the same lookup found nothing, so a null merchant here
        // comes from a missing gateway reply.
        if (Objects.isNull(merchant)) {
            Optional<CkassaMerchant> ckassaMerchantOptional = ckassaRepositories
                    .getCkassaMerchantRepository().findFirstByPhone(driverPhone);
            if (ckassaMerchantOptional.isPresent()) {
                merchant = ckassaMerchantOptional.get();
            } else {
                merchant = registerMerchant(ckassaShop, driverPhone, driver);
            }
        }
        if (Objects.isNull(merchant)) {
            log.error("createPayment merchant error merchant is null orderId={} driverId={}",
                    order.getId(), driver.getId());
            messageQueueService.sendMessageQueueByPhoneOwner(card.getUser().getPhone(),
                    MessageQueueCommands.EVENT_PAYMENT_ERROR,
                    "Ошибка создания платежа: нет кошелька у водителя");
            messageQueueService.sendMessageQueueByPhoneOwner(driverPhone,
                    MessageQueueCommands.EVENT_PAYMENT_ERROR,
                    "Ошибка создания платежа: нет кошелька у водителя");
            return;
        }

        final String description = order == null ? null : "Оплата заказа №" + order.getId().toString();
        final DriverInfoDto driverInfo = driverInfoService.getDriverInfo(driver.getId());
        // Amounts are sent in minor units: 150.50 becomes 15050, and intValue drops anything below
        // one minor unit. The commission is the amount times the shop's wallet commission rate,
        // truncated to an int, so 100 with a rate of 0.05 gives 5.0 and then 5.
        CkassaMerchantPaymentCreateRequestDto requestDto = CkassaMerchantPaymentCreateRequestDto.builder()
                .amount(amount.multiply(BigDecimal.valueOf(100)).intValue())
                .callName(driverInfo.getCallSign().toString())
                .cardToken(card.getCardToken())
                .comission((Double.valueOf(amount.doubleValue() * card.getUser().getCkassaShop()
                        .getPaymentWalletComission().doubleValue())).intValue())
                .description(description)
                .enableSMSConfirm(ckassaShop.getEnableSMSConfirm())
                .extraPhone(null)
                .holdTtl(ckassaShop.getHoldTtl())
                .merchantToken(merchant.getMerchantToken())
                .orderId(order == null ? null : order.getId().toString())
                .payType(CkassaPayType.card)
                .serviceCode(ckassaShop.getServiceCodeWallet())
                .shopToken(ckassaShop.getShopToken())
                .userToken(card.getUser().getUserToken())
                .build();

        // Signing is applied to the completed request with the shop's security key, and its return
        // value is what gets posted.
        requestDto = requestDto.sign(ckassaShop.getSecurityKey());

        final String urlShop = (ckassaShop.getBaseUrlMerchant().endsWith("/") ?
                ckassaShop.getBaseUrlMerchant() : ckassaShop.getBaseUrlMerchant() + "/") + URL_PAYMENT_CREATE;

        CkassaMerchantPaymentCreateResponseDto dto =
                ckassaRequestService.doPostRequest(ckassaShop.getKeyFileName(),
                        ckassaShop.getKeyFilePassword(),
                        urlShop,
                        requestDto,
                        CkassaMerchantPaymentCreateResponseDto.class);
        // A null reply stops here before any payment row is saved, and only the card owner is
        // told.
        if (Objects.isNull(dto)) {
            messageQueueService.sendMessageQueueByPhoneOwner(card.getUser().getPhone(),
                    MessageQueueCommands.EVENT_PAYMENT_ERROR,
                    "Ошибка создания платежа: неправильный ответ от ЦК");
            log.error("createPayment merchant response error cardId={}", card.getId());
            return;
        }
        log.info("createPayment merchant response RegPayNum={} cardId={} amount={}",
                dto.getRegPayNum(), card.getId(), amount.setScale(2).toPlainString());

        // The commission is always stored as zero. The payerType argument also controls the stored
        // procedure call below.
        CkassaPayment payment = CkassaPayment.builder()
                .amount(amount)
                .card(card)
                .comission(BigDecimal.ZERO)
                .driver(driver)
                .methodType(dto.getMethodType())
                .order(order)
                .payerType(payerType.name())
                .payType(CkassaPayType.card.name())
                .regPayNum(dto.getRegPayNum())
                .payUrl(dto.getPayUrl())
                .state(CkassaPaymentState.created.name())
                .build();

        // The saved entity is kept because its id is passed to the stored procedure below.
        payment = ckassaRepositories.getCkassaPaymentRepository().save(payment);
        // The success text reuses the order description and appends the amount, and the same text
        // goes to both card owner and driver.
        final String descriptionSuccess = description + " на сумму " + amount.toPlainString() + " успешна";
        messageQueueService.sendMessageQueueByPhoneOwner(card.getUser().getPhone(),
                MessageQueueCommands.EVENT_PAYMENT_SUCCESS, descriptionSuccess);
        messageQueueService.sendMessageQueueByPhoneOwner(driverPhone, MessageQueueCommands.EVENT_PAYMENT_SUCCESS,
                descriptionSuccess);

        // Only passenger payments are recorded through the stored procedure, with driver, order,
        // card mask, gateway payment number, amount and payment id.
        if (PayerType.PASSENGER.equals(payerType)) {
            bankCardPaymentStoredProc.createDriverPayment(driver.getId(),
                    order.getId(),
                    card.getCardMask(),
                    dto.getRegPayNum(),
                    amount, payment.getId());
        }
        // получить актуальный баланс с Ck
        loadMerchantBalance(merchant);
    }

    /**
     * Sets the state and returns whatever the repository save gives back; registerMerchant
     * reassigns its merchant to that result, while checkMerchantState ignores it.
     */
    private CkassaMerchant setMerchantState(CkassaMerchant merchant, MerchantState newState) {
        merchant.setMerchantState(newState);
        return ckassaRepositories.getCkassaMerchantRepository().save(merchant);
    }
}
