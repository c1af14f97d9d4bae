/*
 * Contract for resolving localized message text by key, with or without format arguments.
 */
package ru.eldeno.web.services;

public interface MessagesService {
    String getMessage(final String messageId, String[] paramArray);
    String getMessage(final String messageId);
}
