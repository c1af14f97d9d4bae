/*
 * Spring Data JPA repository for PhoneDriver links with a composite key; the derived query returns
 * the first link for a Driver whose isMain flag is true.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.PhoneDriver;
import ru.eldeno.web.models.PhoneDriverPrimaryKey;

public interface PhoneDriverRepository extends JpaRepository<PhoneDriver, PhoneDriverPrimaryKey> {
    Optional<PhoneDriver> findFirstByIdDriverAndIsMainTrue(Driver driverId);
}
