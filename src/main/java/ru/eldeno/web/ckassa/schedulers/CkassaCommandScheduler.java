package ru.eldeno.web.ckassa.schedulers;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import ru.eldeno.web.ckassa.models.CkassaCommand;
import ru.eldeno.web.ckassa.repositories.CkassaRepositories;
import ru.eldeno.web.ckassa.services.CkassaCommandService;

/**
 * Polls the command table on a Spring schedule. Each run loads every stored CkassaCommand, passes
 * each one to CkassaCommandService in list order, and then deletes the whole batch.
 */
@Service
public class CkassaCommandScheduler {
    private static final Logger log = LoggerFactory.getLogger(CkassaCommandScheduler.class);

    private final long INITIAL_DELAY = 10000;
    private final long FIXED_DELAY = 5000;

    private final CkassaRepositories ckassaRepositories;
    private final CkassaCommandService ckassaCommandService;

    /**
     * First run 10 seconds after startup. fixedDelay counts 5 seconds from the end of the previous
     * run, so runs never overlap.
     */
    @Scheduled(initialDelay = INITIAL_DELAY, fixedDelay = FIXED_DELAY)
    public void loadAndProcessCommandsFromDatabase() {
        // Reads the entire table with no filter or paging.
        List<CkassaCommand> commands = ckassaRepositories.getCkassaCommandRepository().findAll();

        // Skips the delete call when nothing is queued.
        if (commands.size() == 0) {
            return;
        }

        for (CkassaCommand command : commands) {
            ckassaCommandService.startCommandProcess(command);
        }

        // Runs only after every command has been handed over. If startCommandProcess throws, the
        // loop stops before this line, the batch stays in the table, and the next run reads it
        // again.
        ckassaRepositories.getCkassaCommandRepository().deleteInBatch(commands);
    }

    public CkassaCommandScheduler(final CkassaRepositories ckassaRepositories, final CkassaCommandService ckassaCommandService) {
        this.ckassaRepositories = ckassaRepositories;
        this.ckassaCommandService = ckassaCommandService;
    }
}
