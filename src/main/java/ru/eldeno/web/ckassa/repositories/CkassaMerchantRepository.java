package ru.eldeno.web.ckassa.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.models.CkassaMerchant;
import ru.eldeno.web.models.Phone;

/**
 * Spring Data repository for CkassaMerchant that finds a merchant by id, by a phone number string
 * or by a Phone entity. The last two lookups take only the first match.
 */
public interface CkassaMerchantRepository extends JpaRepository<CkassaMerchant, Integer> {
    Optional<CkassaMerchant> findById(Integer id);
    Optional<CkassaMerchant> findFirstByPhoneNumber(String phoneNumber);
    Optional<CkassaMerchant> findFirstByPhone(Phone phone);
}
