/*
 * Checked exception type, so callers must catch or declare it; its constructors mirror
 * Exception's, carrying a message, a cause, both, or neither.
 */
package com.ez.report.generation.common.utils;

public class ModelReadingException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Leaves both the message and the cause null.
     */
    public ModelReadingException() {}

    public ModelReadingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ModelReadingException(String message) {
        super(message);
    }

    public ModelReadingException(Throwable cause) {
        super(cause);
    }
}
