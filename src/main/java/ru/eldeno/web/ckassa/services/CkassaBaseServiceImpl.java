/*
 * Talks to the remote payment service for one shop and phone at a time. It registers a user and
 * checks its state, binds a card, syncs the card list and deactivates a card, saves the results
 * through the repositories and sends events to the phone owner over the message queue. Each
 * outbound call joins the shop's base URL and a path with one slash, then posts a DTO using the
 * shop's key file and password. Card binding has two steps: registerCard saves a card in
 * registration state under a random request UUID and sends the pay URL, and the later
 * confirmCardRegistration callback finds that card by the UUID, checks the signature and activates
 * it. Failures are logged and end the method, and some also send an error event.
 */
package ru.eldeno.web.ckassa.services;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import ru.eldeno.web.ckassa.dto.CkassaCardDeactivationDto;
import ru.eldeno.web.ckassa.dto.CkassaCardDeactivationResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaCardItem;
import ru.eldeno.web.ckassa.dto.CkassaCardListResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaCardListSignedDto;
import ru.eldeno.web.ckassa.dto.CkassaCardRegistrationDto;
import ru.eldeno.web.ckassa.dto.CkassaCardRegistrationEventDto;
import ru.eldeno.web.ckassa.dto.CkassaCardRegistrationResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaUserCheckResponseDto;
import ru.eldeno.web.ckassa.dto.CkassaUserCheckSignedDto;
import ru.eldeno.web.ckassa.dto.CkassaUserRegistrationDto;
import ru.eldeno.web.ckassa.dto.CkassaUserRegistrationResponseDto;
import ru.eldeno.web.ckassa.enums.CkassaCardState;
import ru.eldeno.web.ckassa.enums.CkassaResultState;
import ru.eldeno.web.ckassa.enums.CkassaUserState;
import ru.eldeno.web.ckassa.integrations.CkassaRequestService;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.CkassaUser;
import ru.eldeno.web.ckassa.repositories.CkassaRepositories;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.MessageQueueCommands;
import ru.eldeno.web.models.Phone;
import ru.eldeno.web.repositories.Repositories;
import ru.eldeno.web.services.DriverMessagesService;
import ru.eldeno.web.services.MessageQueueService;
import ru.eldeno.web.services.MessagesService;

@Service
public class CkassaBaseServiceImpl implements CkassaBaseService {

    private static final Logger log = LoggerFactory.getLogger(CkassaBaseServiceImpl.class);

    /**
     * Path suffixes appended to the shop base URL; the deactivation suffix keeps its trailing
     * slash, so that request goes to a URL ending in "card/deactivation/".
     */
    private final String URL_USER_REGISTER = "user/registration";
    private final String URL_USER_CHECK = "user/status";
    private final String URL_CARD_REGISTER = "card/registration";
    private final String URL_CARD_LIST = "get/cards";
    private final String URL_CARD_DEACTIVATION = "card/deactivation/";

    /**
     * Collaborators, all set once by the constructor.
     */
    private final CkassaRepositories ckassaRepositories;
    private final Repositories repositories;
    private final CkassaRequestService ckassaRequestService;
    private final DriverMessagesService driverMessagesService;
    private final MessagesService messagesService;
    private final MessageQueueService messageQueueService;

    /**
     * Finds or creates the local user for the phone and shop, then posts a registration request
     * even when the user already exists. It copies the returned state and token onto the user and
     * returns the saved entity. It returns null if creation or the request fails; a newly created
     * user then stays saved in disable state with no token.
     */
    @Override
    public CkassaUser registerUser(Phone phone, CkassaShop shop) {

        Optional<CkassaUser> ckassaUser = ckassaRepositories.getCkassaUsersRepository().findByPhoneAndCkassaShop(phone, shop);
        CkassaUser user;

        if (ckassaUser.isEmpty()) {
            // не регистрировали
            user = createCkassaUser(phone, shop);
            // Stops before any remote call, so no request is sent for a user that could not be
            // stored.
            if (user == null) {
                log.error("registerUser create user error phone id={}", phone.getId());
                return null;
            }
        } else {
            user = ckassaUser.get();
        }

        CkassaShop ckassaShop = user.getCkassaShop();

        // Example: base "base/api" gives "base/api/user/registration", and base "base/api/" gives
        // the same result because no second slash is added.
        String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop() : ckassaShop.getBaseUrlShop() + "/") + URL_USER_REGISTER;
        CkassaUserRegistrationResponseDto dto = ckassaRequestService.doPostRequest(
                ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlShop,
                new CkassaUserRegistrationDto(user),
                CkassaUserRegistrationResponseDto.class);

        if (dto == null) {
            log.error("registerUser response error phoneId={}", phone.getId());
            return null;
        } else {
            log.info("registerUser response received phoneId={}", phone.getId());
        }

        // Both values are overwritten from the response; registerCard and loadCardList treat a
        // null token as "not registered" and act on that.
        user.setState(dto.getState());
        user.setUserToken(dto.getUserToken());

        return ckassaRepositories.getCkassaUsersRepository().save(user);
    }

    /**
     * Asks the remote service by phone number even when no local user exists; the state is then
     * only returned. If there is no response, the private overload gives disable, and that value
     * is also saved on a local user.
     */
    @Override
    public CkassaUserState checkUser(final Phone phone, CkassaShop shop) {

        Optional<CkassaUser> ckassaUser = ckassaRepositories.getCkassaUsersRepository().findByPhoneAndCkassaShop(phone, shop);

        CkassaUserState state = checkUser(phone.getPhoneNumber(), shop);
        if (!ckassaUser.isEmpty()) {
            CkassaUser user = ckassaUser.get();
            user.setState(state);
            ckassaRepositories.getCkassaUsersRepository().save(user);
        }

        return state;
    }

    /**
     * Works in this order: sync remote cards, make sure a registered user with a token exists,
     * refuse when an active card exists, then request a new binding and save a pending card.
     */
    @Override
    public void registerCard(Phone phone, CkassaShop shop) {

        // Runs first so that cards already bound on the remote side are saved with their remote
        // state before the active-card check below.
        loadCardList(phone, shop);

        //todo: User может быть пассажир или водитель
        Optional<CkassaUser> ckassaUser = ckassaRepositories.getCkassaUsersRepository()
                .findByPhoneAndCkassaShop(phone, shop);

        CkassaUser user;
        // A stored user without a token is registered again; registerUser reuses that record and
        // does not create a second one.
        if (ckassaUser.isEmpty() || ckassaUser.get().getUserToken() == null) {
            log.info("registerCard error user not found or usertoken=null phone id={}", phone.getId());
            user = registerUser(phone, shop);
            if (user == null) {
                messageQueueService.sendPassengerMessage(
                        MessageQueueCommands.EVENT_CARD_REG_ERROR,
                        "Сервис  ЦК вернул ошибку регистрации пользователя",
                        null,
                        phone
                );
                return;
            }
        } else {
            user = ckassaUser.get();
        }

        // если уже есть активная карта - то этот путь не срабатывает
        List<CkassaCard> cardList = ckassaRepositories.getCkassaCardRepository().findAllByUserAndState(user, CkassaCardState.active);
        // One or more active cards block a new binding, and the phone gets an error event instead
        // of a pay URL.
        if (!cardList.isEmpty()) {
            log.error("registerCard error active card already exists phone id={}", phone.getId());
            messageQueueService.sendPassengerMessage(
                    MessageQueueCommands.EVENT_CARD_REG_ERROR,
                    "Уже есть привязанная активная карта",
                    null,
                    phone
            );
            return;
        }

        CkassaShop ckassaShop = user.getCkassaShop();
        String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop() : ckassaShop.getBaseUrlShop() + "/") + URL_CARD_REGISTER;
        // Sent in the request and stored on the card; the confirmation callback returns it as
        // client info, which is how confirmCardRegistration finds this card.
        String requestUuid = UUID.randomUUID().toString();

        CkassaCardRegistrationResponseDto dto = ckassaRequestService.doPostRequest(
                ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlShop,
                new CkassaCardRegistrationDto(requestUuid, user),
                CkassaCardRegistrationResponseDto.class);

        if (dto == null) {
            log.error("registerCard response error phoneId={}", phone.getId());
            messageQueueService.sendPassengerMessage(
                    MessageQueueCommands.EVENT_CARD_REG_ERROR,
                    "Сервис  ЦК вернул ошибку регистрации карты",
                    null,
                    phone
            );
            return;
        }
        // StringUtils.isEmpty treats both null and "" as empty, so either case counts as a failed
        // binding.
        if (StringUtils.isEmpty(dto.getPayUrl())) {
            log.error("registerCard response error url is empty phoneId={}", phone.getId());
            messageQueueService.sendPassengerMessage(
                    MessageQueueCommands.EVENT_CARD_REG_ERROR,
                    "Сервис ЦК не вернул url регистрации карты",
                    null,
                    phone
            );
            return;
        }

        // card in DB:
        CkassaCard card = CkassaCard.builder()
                .methodType(dto.getMethodType())
                .regPayNum(dto.getRegPayNum())
                .payUrl(dto.getPayUrl())
                .state(CkassaCardState.registration)
                .requestUuid(requestUuid)
                .user(user)
                .build();
        // The card has no token yet. It is saved before the pay URL goes out, so a callback that
        // follows payment can find it by its request UUID.
        ckassaRepositories.getCkassaCardRepository().save(card);

        // Sends the method type and pay URL to whoever owns the phone, driver or passenger.
        messageQueueService.sendMessageQueueByPhoneOwner(
                phone,
                MessageQueueCommands.EVENT_CARD_REG_URL,
                dto.getMethodType(),
                dto.getPayUrl()
        );
    }

    /**
     * Looks the user up by phone and shop ids, and needs both the shop token and the user token,
     * otherwise it returns without a request. For each remote card it updates the local card with
     * the same token or attaches the token to a pending one. An empty or missing list changes
     * nothing locally.
     */
    @Override
    public void loadCardList(Phone phone, CkassaShop shop) {

        Optional<CkassaUser> ckassaUser = ckassaRepositories.getCkassaUsersRepository().findByPhone_IdAndCkassaShop_Id(phone.getId(), shop.getId());

        if (ckassaUser.isEmpty()) {
            log.error("loadCardList error user not found phone id={}", phone.getId());
            return;
        }

        CkassaUser user = ckassaUser.get();

        CkassaShop ckassaShop = user.getCkassaShop();

        if (Objects.isNull(ckassaShop) || Objects.isNull(ckassaShop.getShopToken()) || Objects.isNull(user.getUserToken())) {
            log.warn("loadCardList user doesnot have token phoneId={}", phone.getId());
            return;
        }

        String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop() : ckassaShop.getBaseUrlShop() + "/") + URL_CARD_LIST;
        CkassaCardListResponseDto dto = ckassaRequestService.doPostRequest(
                ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlShop,
                new CkassaCardListSignedDto(user.getUserToken(), ckassaShop.getShopToken(), ckassaShop.getSecurityKey()),
                CkassaCardListResponseDto.class);

        if (dto == null || dto.getCards() == null || dto.getCards().size() == 0) {
            log.error("loadCardList response error phoneId={}", phone.getId());
            return;
        }

        for (CkassaCardItem item : dto.getCards()) {
            // Cards are matched only by card token; a card still in registration state has no
            // token until the callback or updateCard sets it.
            Optional<CkassaCard> cardOptional = ckassaRepositories.getCkassaCardRepository().findByCardToken(item.getCardToken());
            if (cardOptional.isEmpty()) {
                // такой карты не нашли в БД... это странно
                log.error("loadCardList card not found in DB mask={}", item.getCardMask());
                // No event is sent for a card adopted this way.
                updateCard(user, item);
            } else {
                // The remote mask, type and state overwrite the local values, and the card is
                // assigned to this user.
                CkassaCard card = cardOptional.get();
                card.setCardMask(item.getCardMask());
                card.setCardType(item.getCardType());
                card.setState(item.getState());
                card.setUser(user);
                card = ckassaRepositories.getCkassaCardRepository().save(card);

                // отправляем сообщение в очередь
                messageQueueService.sendMessageQueueByPhoneOwner(
                        phone,
                        MessageQueueCommands.EVENT_CARD_REG_SUCCESS,
                        card.getCardMask(),
                        null
                );
            }
        }
    }

    /**
     * Gives a remote card that has no local match a home: the first pending registration card of
     * the user if there is one, otherwise a new card. Token, mask, state and type come from the
     * list item, and fields such as the pay URL on a reused card are kept.
     */
    private CkassaCard updateCard(CkassaUser user, CkassaCardItem item) {
        //todo: сценарий когда карту перепривязали и с таким токеном уже ничего не найдем...
        Optional<CkassaCard> cardOptional = ckassaRepositories
                .getCkassaCardRepository()
                .findFirstByUserAndState(user, CkassaCardState.registration);
        CkassaCard card;
        if (cardOptional.isEmpty()) {
            card = new CkassaCard();
            card.setUser(user);
        } else {
            card = cardOptional.get();
        }
        card.setCardToken(item.getCardToken());
        card.setCardMask(item.getCardMask());
        card.setState(item.getState());
        card.setCardType(item.getCardType());
        card = ckassaRepositories.getCkassaCardRepository().save(card);

        return card;
    }

    /**
     * Posts a deactivation for the card's token. Only a response whose result is not fail marks
     * the card deleted; the row is kept, not removed. Success and failure both send the deleted
     * event to the phone owner and differ only in its text.
     */
    @Override
    public void deleteCard(final CkassaCard card) {

        CkassaUser user = card.getUser();
        CkassaShop ckassaShop = user.getCkassaShop();

        String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop() : ckassaShop.getBaseUrlShop() + "/") + URL_CARD_DEACTIVATION;
        CkassaCardDeactivationResponseDto dto = ckassaRequestService.doPostRequest(
                ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlShop,
                new CkassaCardDeactivationDto(user.getUserToken(), ckassaShop.getShopToken(), card.getCardToken(), ckassaShop.getSecurityKey()),
                CkassaCardDeactivationResponseDto.class);

        Phone phone = card.getUser().getPhone();

        // On failure the local state is left as it was, so the card keeps whatever state it had.
        if (dto == null || dto.getResultState().equals(CkassaResultState.fail)) {
            log.error("deleteCard server response error cardId={}", card.getId());
            messageQueueService.sendMessageQueueByPhoneOwner(
                    phone,
                    MessageQueueCommands.EVENT_CARD_REG_DELETED,
                    "Сервис ЦК вернул ошибку удаления карты",
                    null
            );
            return;
        }

        // The deleted state is what makes confirmCardRegistration ignore a later callback for this
        // card.
        card.setState(CkassaCardState.deleted);
        ckassaRepositories.getCkassaCardRepository().save(card);

        // отправляем сообщение в очередь
        messageQueueService.sendMessageQueueByPhoneOwner(
                phone,
                MessageQueueCommands.EVENT_CARD_REG_DELETED,
                "Карта успешно удалена " + card.getCardMask(),
                null
        );
    }

    /**
     * Callback for a finished card binding. It ignores blank fields, unknown request ids, bad
     * signatures and deleted cards, and activates the card only after all four checks pass.
     */
    @Override
    @Transactional
    public void confirmCardRegistration(final CkassaCardRegistrationEventDto dto) {

        if (dto.getClientInfo().isBlank() || dto.getCardToken().isBlank()) {
            log.error("confirmCardRegistration callback error {}", dto.toString());
            return;
        }
        // Client info carries the request UUID that registerCard stored on the card.
        Optional<CkassaCard> cardOptional = ckassaRepositories.getCkassaCardRepository().findByRequestUuid(dto.getClientInfo());
        if (cardOptional.isEmpty()) {
            log.error("confirmCardRegistration error card not found {}", dto.getClientInfo());
            return;
        }

        CkassaCard card = cardOptional.get();

        // The key comes from the stored card's shop, not from the callback, so a callback is
        // checked against the shop that issued the binding.
        if (!dto.isSignValid(card.getUser().getCkassaShop().getSecurityKey())) {
            log.error("confirmCardRegistration error invalid sign {}", dto.toString());
            return;
        }
        // A callback that comes again after the card was deleted leaves it deleted.
        if (CkassaCardState.deleted.equals(card.getState())) {
            log.error("confirmCardRegistration error card deleted {}", dto.toString());
            return;
        }
        // Storing the callback's token lets later loadCardList runs match this card by token.
        card.setState(CkassaCardState.active);
        card.setCardType(dto.getCardType());
        card.setCardMask(dto.getCardMask());
        card.setCardToken(dto.getCardToken());
        ckassaRepositories.getCkassaCardRepository().save(card);

        // уведомления
        notifyUsersByCardRegistration(card);
    }

    /**
     * The notification text is built from a message key with the card mask as its only parameter.
     * A phone linked to a driver gets both a direct driver message and a driver queue event; any
     * other phone gets a passenger event.
     */
    private void notifyUsersByCardRegistration(CkassaCard card) {
        Phone phone = card.getUser().getPhone();
        Optional<Driver> driverOptional = repositories
                .getDriverRepository()
                .findByPhoneList_Id_Phone(phone);
        String[] paramsArray = new String[]{card.getCardMask()};
        String messageSuccess = messagesService.getMessage("notifications.card.registration.success", paramsArray);
        if (!driverOptional.isEmpty()) {
            driverMessagesService.sendMessage(driverOptional.get(), messageSuccess);
            messageQueueService.sendDriverMessage(MessageQueueCommands.EVENT_CARD_REG_SUCCESS, messageSuccess, null, driverOptional.get());
        } else {
            messageQueueService.sendPassengerMessage(MessageQueueCommands.EVENT_CARD_REG_SUCCESS, messageSuccess, null, phone);
        }
    }

    /**
     * New users start in disable state with no token, and registerUser fills both from the
     * registration response.
     */
    private CkassaUser createCkassaUser(Phone phone, CkassaShop shop) {
        CkassaUser user = CkassaUser.builder()
                .ckassaShop(shop)
                .phone(phone)
                .state(CkassaUserState.disable)
                .build();
        return ckassaRepositories.getCkassaUsersRepository().save(user);
    }

    /**
     * Posts a status check signed with the shop token and security key, using the phone number as
     * login. A missing response becomes disable; otherwise the remote state is returned.
     */
    private CkassaUserState checkUser(String login, CkassaShop ckassaShop) {

        String urlShop = (ckassaShop.getBaseUrlShop().endsWith("/") ? ckassaShop.getBaseUrlShop() : ckassaShop.getBaseUrlShop() + "/") + URL_USER_CHECK;
        CkassaUserCheckResponseDto dto = ckassaRequestService.doPostRequest(
                ckassaShop.getKeyFileName(),
                ckassaShop.getKeyFilePassword(),
                urlShop,
                new CkassaUserCheckSignedDto(login, ckassaShop.getShopToken(), ckassaShop.getSecurityKey()),
                CkassaUserCheckResponseDto.class);

        if (dto == null) {
            log.error("checkUser response error phoneId={}", login);
            return CkassaUserState.disable;
        } else {
            log.info("checkUser response state={} login={}", dto.getState().name(), login);
        }

        return dto.getState();
    }

    /**
     * The single constructor through which Spring supplies all six collaborators.
     */
    public CkassaBaseServiceImpl(final CkassaRepositories ckassaRepositories, final Repositories repositories,
                                 final CkassaRequestService ckassaRequestService, final DriverMessagesService driverMessagesService,
                                 final MessagesService messagesService, final MessageQueueService messageQueueService) {
        this.ckassaRepositories = ckassaRepositories;
        this.repositories = repositories;
        this.ckassaRequestService = ckassaRequestService;
        this.driverMessagesService = driverMessagesService;
        this.messagesService = messagesService;
        this.messageQueueService = messageQueueService;
    }
}
