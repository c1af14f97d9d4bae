package ru.eldeno.web.exceptions;

/**
 * Thrown when the HTTP client for a ckassa request cannot be built.
 */
public class RequestException extends Exception {
    public RequestException(Throwable cause) {
        super(cause);
    }
}
