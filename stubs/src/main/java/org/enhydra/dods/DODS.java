/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package org.enhydra.dods;

import java.sql.DatabaseMetaData;
import java.util.Properties;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DatabaseManager;

/**
 * The one database "cswfdb", configured from the DatabaseManager.DB.cswfdb.* keys of workflow.conf.
 */
public final class DODS {

    private static final String KEY = "DatabaseManager.DB.cswfdb.";

    private static DatabaseManager databaseManager;

    /** Connects once, which applies the schema that the URL names, and says which database it reached. */
    public static synchronized void startup(Properties properties) {
        try {
            Class.forName(properties.getProperty(KEY + "JdbcDriver"));
            databaseManager = new DatabaseManager(properties.getProperty(KEY + "Connection.Url"),
                    properties.getProperty(KEY + "Connection.User"), properties.getProperty(KEY + "Connection.Password"));
            DBConnection connection = databaseManager.allocateConnection();
            DatabaseMetaData meta = connection.getConnection().getMetaData();
            System.out.println("DODS -> cswfdb: " + meta.getDatabaseProductName() + " " + meta.getDatabaseProductVersion()
                    + " at " + meta.getURL().split(";")[0]);
            connection.release();
        } catch (Exception e) {
            throw new IllegalStateException("DODS cannot start the database cswfdb: " + e.getMessage(), e);
        }
    }

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
}
