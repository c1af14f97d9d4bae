/*
 * Spring Data JPA repository for DriversPlace rows with a composite DriversPlacePrimaryKey;
 * findByDriverId looks up a row by its driver id.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.DriversPlace;
import ru.eldeno.web.models.DriversPlacePrimaryKey;

public interface DriversPlaceRepository extends JpaRepository<DriversPlace, DriversPlacePrimaryKey> {
    Optional<DriversPlace> findByDriverId(Integer driverId);
}
