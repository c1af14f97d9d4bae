/*
 * Spring Data JPA repository for Order rows keyed by Integer, with findById returning an Optional.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.Order;

public interface OrderRepository  extends JpaRepository<Order, Integer> {
    @Override
    Optional<Order> findById(Integer id);
}
