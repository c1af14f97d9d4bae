/*
 * Spring Data JPA repository for MessageQueue rows keyed by Integer; MessageQueueServiceImpl saves
 * new queue entries through it.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.MessageQueue;

public interface MessageQueueRepository extends JpaRepository<MessageQueue, Integer> {
    @Override
    Optional<MessageQueue> findById(Integer id);
}
