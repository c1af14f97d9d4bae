package ru.eldeno.web.ckassa.repositories;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.ckassa.models.CkassaCommand;

/**
 * Spring Data repository for CkassaCommand rows keyed by Long; the scheduler reads all rows and
 * batch-deletes them.
 */
public interface CkassaCommandRepository extends JpaRepository<CkassaCommand, Long> {
    List<CkassaCommand> findAllByCommand(CkassaCommand command);
}
