/*
 * Spring Data JPA repository for DriverOnlinePayment rows keyed by Integer; findById yields an
 * empty Optional for unknown ids.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.DriverOnlinePayment;

public interface DriverOnlinePaymentRepositary extends JpaRepository<DriverOnlinePayment, Integer> {
    @Override
    Optional<DriverOnlinePayment> findById(Integer id);
}
