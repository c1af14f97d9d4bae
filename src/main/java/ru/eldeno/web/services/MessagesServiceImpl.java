/*
 * Resolves message text from the injected Spring MessageSource, using the locale held by
 * LocaleContextHolder for the current thread. Both getMessage overloads catch
 * NoSuchMessageException, log it and return an empty string. A caller therefore cannot tell a
 * missing key from an empty message. setLocale changes the thread's locale, and later lookups on
 * that thread use it.
 */
package ru.eldeno.web.services;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public final class MessagesServiceImpl implements MessagesService {

    private static final Logger log = LoggerFactory.getLogger(MessagesServiceImpl.class);
    private MessageSource messageSource;

    @Autowired
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @Override
    public String getMessage(final String messageId, String[] paramArray) {
        try {
            // The paramArray entries fill the placeholders of the resolved pattern; a missing key
            // logs the exception text and yields "".
            return messageSource.getMessage(messageId, paramArray, getLocale());
        } catch (NoSuchMessageException e) {
            log.error(e.getMessage());
            return "";
        }
    }

    @Override
    public String getMessage(final String messageId) {
        try {
            // Passes null arguments, so the message pattern is returned without placeholder
            // substitution.
            return messageSource.getMessage(messageId, null, getLocale());
        } catch (NoSuchMessageException e) {
            log.error(e.getMessage());
            return "";
        }
    }

    /**
     * Stores the locale for the current thread only; subsequent getMessage calls on this thread
     * resolve in that language, for example "en" gives an English locale.
     */
    public void setLocale(final String language) {
        LocaleContextHolder.setLocale(new Locale(language));
    }

    public Locale getLocale() {
        return LocaleContextHolder.getLocale();
    }
}
