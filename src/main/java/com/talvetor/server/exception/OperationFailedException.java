package com.talvetor.server.exception;

/**
 * The server refused an operation: its reply reported a failure. The message is the server's
 * reason, fit to show to the user.
 */
public class OperationFailedException extends Exception {

    private static final long serialVersionUID = 3495337176011557272L;

    /**
     * The message is taken with optString, so it is "" when the reply has no message.
     */
    public OperationFailedException(String message) {
        super(message);
    }
}
