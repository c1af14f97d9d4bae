/*
 * Tests the ckassa user and card commands: registering a user, checking user state, binding a card
 * through its pay URL, and listing and deleting cards. Each test queues commands through JobTest,
 * lets the stub answer, and then checks the ckassa_users and ckassa_cards rows and the messages
 * queued for the driver or passenger.
 */
package ru.eldeno.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserAndCardJobsTest extends JobTest {

    /**
     * Prefix for count and row; callers add conditions after it and pass the phone id as its only
     * argument.
     */
    private static final String USER = "ckassa_users WHERE phone_id = ?";

    @Test
    void userRegisterStoresCkassaTokenAndState() throws Exception {
        command("USER_REGISTER", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        await(() -> count(USER + " AND user_token IS NOT NULL", PASSENGER_PHONE) == 1);
        assertEquals("active", row("SELECT state FROM " + USER, PASSENGER_PHONE).get("state"));
    }

    @Test
    void userGetStateStoresCkassaStateAndDisableWhenCkassaDoesNotKnowTheUser() throws Exception {
        command("USER_REGISTER", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        await(() -> count(USER + " AND user_token IS NOT NULL", PASSENGER_PHONE) == 1);
        jdbc.update("UPDATE ckassa_users SET state = 'inactive'");
        // The driver phone gets a user with token x that the stub does not know, so USER_GET_STATE
        // marks it disable while the passenger's user comes back active.
        jdbc.update("INSERT INTO ckassa_users (ckassa_shop_id, phone_id, user_token, state) VALUES (1, ?, 'x', 'active')",
                DRIVER_PHONE);

        command("USER_GET_STATE", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        command("USER_GET_STATE", "phone_id", DRIVER_PHONE, "ckassa_shop_id", 1);
        await(() -> count(USER + " AND state = 'active'", PASSENGER_PHONE) == 1
                && count(USER + " AND state = 'disable'", DRIVER_PHONE) == 1);
    }

    @Test
    void cardRegisterRegistersTheUserSavesPendingCardAndQueuesPayUrl() throws Exception {
        command("CARD_REGISTER", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        // CARD_REGISTER also registers the missing user; the one queued message carries the pay
        // URL for the passenger.
        await(() -> count("MessageQueue") == 1);

        assertEquals(1, count(USER + " AND user_token IS NOT NULL", PASSENGER_PHONE));
        Map<String, Object> card = row("SELECT * FROM ckassa_cards");
        assertEquals("registration", card.get("state"));
        // request_uuid identifies the card in the later callback, where it comes back as
        // clientInfo.
        assertNotNull(card.get("request_uuid"));
        Map<String, Object> message = row("SELECT * FROM MessageQueue");
        assertEquals("EVENT_CARD_REG_URL", message.get("command"));
        assertEquals("PASSENGER", message.get("recipienttype"));
        assertEquals(card.get("pay_url"), message.get("url"));
    }

    @Test
    void cardRegisterIsRefusedWhenAnActiveCardExists() throws Exception {
        bindCard(PASSENGER_PHONE);
        // With an active card already bound, a new registration is refused with an error message
        // and no second card row is made.
        command("CARD_REGISTER", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        await(() -> !messages("EVENT_CARD_REG_ERROR", "PASSENGER").isEmpty());

        assertEquals(List.of("Уже есть привязанная активная карта"), messages("EVENT_CARD_REG_ERROR", "PASSENGER"));
        assertEquals(1, count("ckassa_cards"));
    }

    @Test
    void boundCardIsActivatedAndItsDriverOrPassengerIsTold() throws Exception {
        int driverCard = bindCard(DRIVER_PHONE);
        int passengerCard = bindCard(PASSENGER_PHONE);

        Map<String, Object> card = row("SELECT * FROM ckassa_cards WHERE id = ?", driverCard);
        assertNotNull(card.get("card_token"));
        assertEquals("VISA", card.get("card_type"));
        String text = "Карта " + card.get("card_mask") + " успешно привязана";
        // A driver's card also gets a DriverMessages row and a passenger's does not, so exactly
        // one exists after both bindings.
        assertEquals(text, row("SELECT Message FROM DriverMessages WHERE Driver = ?", DRIVER).get("message"));
        assertEquals(List.of(text), messages("EVENT_CARD_REG_SUCCESS", "DRIVER"));

        String mask = row("SELECT card_mask FROM ckassa_cards WHERE id = ?", passengerCard).get("card_mask").toString();
        assertEquals(List.of("Карта " + mask + " успешно привязана"), messages("EVENT_CARD_REG_SUCCESS", "PASSENGER"));
        assertEquals(1, count("DriverMessages"));
    }

    @Test
    void cardRegistrationCallbackWithAWrongSignChangesNothing() throws Exception {
        command("CARD_REGISTER", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        await(() -> count("ckassa_cards") == 1);
        Map<String, Object> card = row("SELECT * FROM ckassa_cards");

        // The callback names the real pending card but carries a sign the service rejects, so the
        // card stays in registration and no success message is queued.
        rest.postForEntity("/ckassa/card-reg", Map.of("clientInfo", card.get("request_uuid"), "cardToken", "t",
                "cardMask", "411111******1111", "shopToken", "shop-token", "sign", "0123456789ABCDEF0123456789ABCDEF"),
                String.class);

        assertEquals("registration", row("SELECT state FROM ckassa_cards").get("state"));
        assertEquals(0, count("MessageQueue WHERE Command = 'EVENT_CARD_REG_SUCCESS'"));
    }

    @Test
    void cardGetListMergesCkassaCards() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        String mask = row("SELECT card_mask FROM ckassa_cards").get("card_mask").toString();
        // Local mask and type are spoiled so the merge from ckassa's list visibly restores them;
        // the second success message is the mask itself.
        jdbc.update("UPDATE ckassa_cards SET card_mask = 'old', card_type = NULL");

        command("CARD_GET_LIST", "phone_id", PASSENGER_PHONE, "ckassa_shop_id", 1);
        await(() -> messages("EVENT_CARD_REG_SUCCESS", "PASSENGER").size() == 2);

        assertEquals(Map.of("card_mask", mask, "card_type", "VISA", "state", "active"),
                row("SELECT card_mask, card_type, state FROM ckassa_cards WHERE id = ?", card));
        assertEquals(mask, messages("EVENT_CARD_REG_SUCCESS", "PASSENGER").get(1));
    }

    @Test
    void cardDeactivateDeletesTheCard() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        // A successful deactivation marks the card deleted and tells the passenger, naming its
        // mask.
        command("CARD_DEACTIVATE", "card_id", card);
        await(() -> !messages("EVENT_CARD_REG_DELETED", "PASSENGER").isEmpty());

        assertEquals("deleted", row("SELECT state FROM ckassa_cards").get("state"));
        assertEquals(List.of("Карта успешно удалена " + row("SELECT card_mask FROM ckassa_cards").get("card_mask")),
                messages("EVENT_CARD_REG_DELETED", "PASSENGER"));
    }

    @Test
    void cardDeactivateKeepsTheCardWhenCkassaFails() throws Exception {
        int card = bindCard(PASSENGER_PHONE);
        // An unknown card token makes ckassa report an error, so the card stays active and the
        // error text is queued under the same command.
        jdbc.update("UPDATE ckassa_cards SET card_token = 'unknown'");
        command("CARD_DEACTIVATE", "card_id", card);
        await(() -> !messages("EVENT_CARD_REG_DELETED", "PASSENGER").isEmpty());

        assertEquals("active", row("SELECT state FROM ckassa_cards").get("state"));
        assertEquals(List.of("Сервис ЦК вернул ошибку удаления карты"), messages("EVENT_CARD_REG_DELETED", "PASSENGER"));
    }
}
