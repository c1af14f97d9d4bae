/*
 * Contract for running one CkassaCommand, implemented asynchronously by CkassaCommandServiceImpl.
 */
package ru.eldeno.web.ckassa.services;

import ru.eldeno.web.ckassa.models.CkassaCommand;

public interface CkassaCommandService {
    void startCommandProcess(CkassaCommand command);
}
