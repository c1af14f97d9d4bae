package ru.eldeno.web.ckassa.repositories;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.enums.CkassaCardState;
import ru.eldeno.web.ckassa.models.CkassaCard;
import ru.eldeno.web.ckassa.models.CkassaUser;

/**
 * Spring Data repository for CkassaCard keyed by Integer id. Queries are derived from the method
 * names and look cards up by owning user and state, by card token or by request UUID.
 */
public interface CkassaCardRepository extends JpaRepository<CkassaCard, Integer> {
    Optional<CkassaCard> findById(Integer id);

    List<CkassaCard> findAllByUserAndState(CkassaUser user, CkassaCardState state);

    /**
     * When several cards share the user and state, this returns only whichever row the query
     * yields first.
     */
    Optional<CkassaCard> findFirstByUserAndState(CkassaUser user, CkassaCardState state);

    Optional<CkassaCard> findByCardToken(String cardToken);

    Optional<CkassaCard> findByRequestUuid(String requestUuid);
}
