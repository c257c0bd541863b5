/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

public interface DatabaseManager {

    DBConnection allocateConnection() throws DatabaseManagerException, SQLException;

    DBTransaction createTransaction() throws DatabaseManagerException, SQLException;
}
