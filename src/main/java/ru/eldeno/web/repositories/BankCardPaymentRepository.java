/*
 * Spring Data JPA repository for BankCardPayment rows keyed by Integer; findById yields an empty
 * Optional for unknown ids.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.BankCardPayment;

public interface BankCardPaymentRepository extends JpaRepository<BankCardPayment, Integer> {
    @Override
    Optional<BankCardPayment> findById(Integer id);
}
