/*
 * Spring Data JPA repository for DriverMessage rows keyed by Integer; save and findById come from
 * JpaRepository.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.DriverMessage;

public interface DriverMessagesRepository extends JpaRepository<DriverMessage, Integer> {
    @Override
    Optional<DriverMessage> findById(Integer id);

}
