package ru.eldeno.web.ckassa.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.models.CkassaPayment;

/**
 * Spring Data repository for CkassaPayment keyed by Integer id, with a lookup by regPayNum that
 * returns an empty Optional when no row matches.
 */
public interface CkassaPaymentRepository extends JpaRepository<CkassaPayment, Integer> {
    Optional<CkassaPayment> findById(Integer id);
    Optional<CkassaPayment> findByRegPayNum(String regPayNum);
}
