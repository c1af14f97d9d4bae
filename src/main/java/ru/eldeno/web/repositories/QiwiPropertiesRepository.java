/*
 * Spring Data JPA repository for QiwiProperties; besides findById, it derives a query for the row
 * whose qiwiOperator matches and whose isEnabled flag is true.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.QiwiProperties;

public interface QiwiPropertiesRepository extends JpaRepository<QiwiProperties, Integer> {
    @Override
    Optional<QiwiProperties> findById(Integer id);

    Optional<QiwiProperties> findByQiwiOperatorAndIsEnabledTrue(Integer operatorId);
}
