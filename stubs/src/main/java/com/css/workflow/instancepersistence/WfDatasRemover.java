/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.instancepersistence;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * The engine database's procedure PROCEDURE_WFDATASREMOVER(process OID, process id, result OUT), an H2
 * alias: it takes one closed process, its activities, their data and assignments out of the live tables.
 * H2 reads an OUT parameter from the row the alias returns.
 */
public class WfDatasRemover {

    private static final String[] DELETES = {
        "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITY IN (SELECT OID FROM ACTIVITIES WHERE PROCESS = ?)",
        "DELETE FROM ACTIVITYDATA WHERE ACTIVITY IN (SELECT OID FROM ACTIVITIES WHERE PROCESS = ?)",
        "DELETE FROM ACTIVITIES WHERE PROCESS = ?",
        "DELETE FROM PROCESSDATA WHERE PROCESS = ?",
        "DELETE FROM PROCESSES WHERE OID = ?" };

    public static ResultSet remove(Connection connection, Long oid, String processId, BigDecimal result) throws SQLException {
        SimpleResultSet row = new SimpleResultSet();
        row.addColumn("POID", Types.NUMERIC, 19, 0);
        row.addColumn("PROID", Types.VARCHAR, 100, 0);
        row.addColumn("RESULT", Types.NUMERIC, 1, 0);
        if (connection.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return row;
        }
        for (int i = 0; i < DELETES.length; i++) {
            PreparedStatement statement = connection.prepareStatement(DELETES[i]);
            statement.setLong(1, oid.longValue());
            statement.executeUpdate();
            statement.close();
        }
        row.addRow(new Object[] { oid, processId, BigDecimal.ONE });
        return row;
    }
}
