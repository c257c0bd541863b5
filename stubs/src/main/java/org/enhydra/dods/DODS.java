/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package org.enhydra.dods;

import java.util.Properties;

import com.lutris.appserver.server.sql.DatabaseManager;

public final class DODS {

    public static void startup(Properties properties) {
        throw new UnsupportedOperationException();
    }

    public static DatabaseManager getDatabaseManager() {
        throw new UnsupportedOperationException();
    }
}
