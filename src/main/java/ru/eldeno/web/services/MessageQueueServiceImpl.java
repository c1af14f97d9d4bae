/*
 * Writes MessageQueue rows addressed either to a driver or to a passenger phone.
 * sendMessageQueueByPhoneOwner first asks DriverRepository for a driver owning the phone. It then
 * delegates to sendDriverMessage or sendPassengerMessage, and each of those builds and saves one
 * queue entry tagged with the recipient type name. The three-argument overload forwards with a
 * null url. All persistence goes through the setter-injected Repositories bean. The inner calls
 * are self-invocations, so they run within the outer method's transaction rather than through the
 * Spring proxy.
 */
package ru.eldeno.web.services;

import java.util.Optional;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.eldeno.web.enums.MessageQueueRecipientType;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.MessageQueue;
import ru.eldeno.web.models.MessageQueueCommands;
import ru.eldeno.web.models.Phone;
import ru.eldeno.web.repositories.Repositories;

@Service
public class MessageQueueServiceImpl implements MessageQueueService {

    private static final Logger log = LoggerFactory.getLogger(MessageQueueServiceImpl.class);
    private Repositories repositories;

    @Autowired
    public void setRepositories(Repositories repositories) {
        this.repositories = repositories;
    }

    @Override
    @Transactional
    public void sendDriverMessage(MessageQueueCommands command,
                                  String message,
                                  String url,
                                  Driver driver) {
        // A null driver queues nothing and returns without error.
        if(driver == null) {
            return;
        }
        // The command and recipient type are stored as enum name strings, so renaming an enum
        // constant changes the stored values. The command must be non-null or name() throws.
        MessageQueue messageQueue = MessageQueue.builder()
                .command(command.name())
                .message(message)
                .driver(driver)
                .url(url)
                .recipientType(MessageQueueRecipientType.DRIVER.name())
                .build();
        repositories.getMessageQueueRepository().save(messageQueue);
    }

    @Override
    @Transactional
    public void sendPassengerMessage(MessageQueueCommands command,
                                     String message,
                                     String url,
                                     Phone phone) {
        // A null phone queues nothing and returns without error.
        if(phone == null) {
            return;
        }
        // The entry is tied to the phone rather than a driver and is tagged PASSENGER; the url may
        // be null.
        MessageQueue messageQueue = MessageQueue.builder()
                .command(command.name())
                .message(message)
                .phone(phone)
                .url(url)
                .recipientType(MessageQueueRecipientType.PASSENGER.name())
                .build();
        repositories.getMessageQueueRepository().save(messageQueue);
    }

    @Override
    @Transactional
    public void sendMessageQueueByPhoneOwner(Phone phone,
                                             MessageQueueCommands command,
                                             String message,
                                             String url) {
        // If any driver lists this phone, the message goes to that driver; otherwise it is queued
        // for the phone as a passenger.
        Optional<Driver> driverOptional = repositories.getDriverRepository().findByPhoneList_Id_Phone(phone);
        if (driverOptional.isEmpty()) {
            sendPassengerMessage(command, message, url, phone);
        } else {
            sendDriverMessage(command, message, url, driverOptional.get());
        }
        // The log line is written after the entry is saved and dereferences phone, so phone must
        // be non-null here.
        log.info("MESSAGE phone={} command={} message={} url={}",
                phone.getPhoneNumber(), command.name(), message, url);
    }

    @Override
    @Transactional
    public void sendMessageQueueByPhoneOwner(Phone phone,
                                             MessageQueueCommands command,
                                             String message) {
        // Delegates with a null url, so the stored queue entry has no url.
        sendMessageQueueByPhoneOwner(phone, command, message, null);
    }
}
