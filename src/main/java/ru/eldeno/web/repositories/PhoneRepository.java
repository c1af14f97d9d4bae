/*
 * Spring Data JPA repository for Phone rows keyed by Integer; PhoneServiceImpl resolves phones
 * through findById.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.Phone;

public interface PhoneRepository extends JpaRepository<Phone, Integer> {
    @Override
    Optional<Phone> findById(Integer id);
}
