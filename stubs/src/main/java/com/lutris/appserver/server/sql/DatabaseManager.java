/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * One database over JDBC: a pool of connections with autocommit off.
 */
public class DatabaseManager {

    private final String url;

    private final String user;

    private final String password;

    private final LinkedList pool = new LinkedList();

    public DatabaseManager(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public DBConnection allocateConnection() throws DatabaseManagerException, SQLException {
        return new DBConnection(this, take());
    }

    public DBTransaction createTransaction() throws DatabaseManagerException, SQLException {
        return new DBTransaction(allocateConnection());
    }

    private synchronized Connection take() throws DatabaseManagerException {
        if (!pool.isEmpty()) {
            return (Connection) pool.removeFirst();
        }
        try {
            Connection connection = DriverManager.getConnection(url, user, password);
            connection.setAutoCommit(false);
            return connection;
        } catch (SQLException e) {
            throw new DatabaseManagerException("cannot connect to " + url + ": " + e.getMessage(), e);
        }
    }

    synchronized void giveBack(Connection connection) {
        pool.addLast(connection);
    }
}
