package ru.eldeno.web.ckassa.services;

import ru.eldeno.web.ckassa.dto.CkassaCardRegistrationEventDto;
import ru.eldeno.web.ckassa.enums.CkassaUserState;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.CkassaUser;
import ru.eldeno.web.models.Phone;

/**
 * Contract for CKassa operations on a phone within a shop: registering and checking the user,
 * registering, listing and deleting cards, and confirming a card registration from an incoming
 * event.
 */
public interface CkassaBaseService {
    CkassaUser registerUser(Phone phone, CkassaShop shop);

    /**
     * Reports the user's current state rather than the user entity.
     */
    CkassaUserState checkUser(Phone phone, CkassaShop shop);

    void registerCard(Phone phone, CkassaShop shop);

    void loadCardList(Phone phone, CkassaShop shop);

    void deleteCard(CkassaCard card);

    void confirmCardRegistration(CkassaCardRegistrationEventDto cardRegistrationEvent);
}
