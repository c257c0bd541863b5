/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

public class DatabaseManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public DatabaseManagerException(String message) {
        super(message);
    }

    public DatabaseManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
