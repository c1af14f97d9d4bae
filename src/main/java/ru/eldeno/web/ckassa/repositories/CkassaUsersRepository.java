package ru.eldeno.web.ckassa.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.models.CkassaShop;
import ru.eldeno.web.ckassa.models.CkassaUser;
import ru.eldeno.web.models.Phone;

/**
 * Spring Data repository for CkassaUser that finds a user by token or by the pair of phone and
 * shop.
 */
public interface CkassaUsersRepository extends JpaRepository<CkassaUser, Integer> {
    Optional<CkassaUser> findById(Integer id);
    Optional<CkassaUser> findByUserToken(String userToken);
    /**
     * The underscores make the match use the ids of the related phone and shop, so callers need
     * only the two ids, not loaded entities.
     */
    Optional<CkassaUser> findByPhone_IdAndCkassaShop_Id(Integer phoneId, Integer ckassaShopId);
    Optional<CkassaUser> findByPhoneAndCkassaShop(Phone phone, CkassaShop ckassaShop);
}
