/*
 * Persists outgoing driver messages. sendMessage builds a DriverMessage for the given driver and
 * text with fixed initial flags. It saves the message through the DriverMessagesRepository
 * obtained from the setter-injected Repositories bean, inside a javax transaction.
 */
package ru.eldeno.web.services;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.DriverMessage;
import ru.eldeno.web.repositories.Repositories;

@Service
public class DriverMessagesServiceImpl implements DriverMessagesService {
    private Repositories repositories;

    @Autowired
    public void setRepositories(Repositories repositories) {
        this.repositories = repositories;
    }

    @Override
    @Transactional
    public DriverMessage sendMessage(Driver driver, String messageText) {
        // New messages start with inOut true and with isLocked and isSend false. The caller should
        // use the entity returned by save, which carries the generated state, rather than this
        // local builder result.
        DriverMessage message = DriverMessage.builder()
                .driver(driver)
                .inOut(true)
                .isLocked(false)
                .isSend(false)
                .messageBody(messageText)
                .build();

        return repositories.getDriverMessagesRepository().save(message);
    }
}
