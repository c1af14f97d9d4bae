package ru.eldeno.web.ckassa.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.models.CkassaShop;

/**
 * Spring Data repository for CkassaShop keyed by Integer id, returning an Optional from the lookup
 * by id.
 */
public interface CkassaShopRepository extends JpaRepository<CkassaShop, Integer> {
    Optional<CkassaShop> findById(Integer id);
}
