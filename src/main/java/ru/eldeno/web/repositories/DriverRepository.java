/*
 * Spring Data JPA repository for Driver rows; findByPhoneList_Id_Phone derives a query that
 * follows the phoneList, id and phone property path to match a Phone.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Phone;

public interface DriverRepository extends JpaRepository<Driver, Integer> {
    @Override
    Optional<Driver> findById(Integer id);

    Optional<Driver> findByPhoneList_Id_Phone(Phone phone);
}
