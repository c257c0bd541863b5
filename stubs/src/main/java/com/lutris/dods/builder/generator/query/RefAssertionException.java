/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.dods.builder.generator.query;

public class RefAssertionException extends Exception {

    private static final long serialVersionUID = 1L;

    public RefAssertionException(String message) {
        super(message);
    }

    public RefAssertionException(String message, Throwable cause) {
        super(message, cause);
    }
}
