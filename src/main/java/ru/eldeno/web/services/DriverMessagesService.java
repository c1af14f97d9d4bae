/*
 * Contract for recording a text message addressed to a driver and returning the stored message
 * entity.
 */
package ru.eldeno.web.services;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.DriverMessage;

public interface DriverMessagesService {
    DriverMessage sendMessage(Driver driver, String messageText);

}
