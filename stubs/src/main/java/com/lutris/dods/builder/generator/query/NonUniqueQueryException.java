/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.dods.builder.generator.query;

public class NonUniqueQueryException extends Exception {

    private static final long serialVersionUID = 1L;

    public NonUniqueQueryException(String message) {
        super(message);
    }

    public NonUniqueQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
