/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public interface DBTransaction {

    DBConnection getDBConnection();

    void commit() throws SQLException, DatabaseManagerException;

    void rollback() throws SQLException;

    void release();
}
