/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

/**
 * A transaction on a connection of its own; data objects save and delete through that connection.
 */
public class DBTransaction {

    private final DBConnection connection;

    DBTransaction(DBConnection connection) {
        this.connection = connection;
    }

    public DBConnection getDBConnection() {
        return connection;
    }

    public void commit() throws SQLException, DatabaseManagerException {
        connection.commit();
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    public void release() {
        connection.release();
    }
}
