/*
 * Contract for queuing a command, text and optional url for a recipient. The recipient is a
 * driver, a passenger phone, or whichever of the two owns a given phone.
 */
package ru.eldeno.web.services;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.MessageQueueCommands;
import ru.eldeno.web.models.Phone;

public interface MessageQueueService {
    void sendDriverMessage(
            MessageQueueCommands command,
            String message,
            String url,
            Driver driver
    );

    void sendPassengerMessage(
            MessageQueueCommands command,
            String message,
            String url,
            Phone phone
    );

    /**
     * Implementations pick the recipient type by looking up whether the phone belongs to a driver.
     */
    void sendMessageQueueByPhoneOwner(
            Phone phone,
            MessageQueueCommands command,
            String message,
            String url
    );

    /**
     * Same as the four-argument form but without a url.
     */
    void sendMessageQueueByPhoneOwner(
            Phone phone,
            MessageQueueCommands command,
            String message
    );
}
