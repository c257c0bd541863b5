/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.dods.builder.generator.dataobject;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.dods.builder.generator.query.DataObjectException;

/**
 * A row of a table, read at once (BLOB columns aside), so that it can be used after its transaction;
 * related rows are read through the transaction that read this one.
 */
public abstract class GenericDO implements java.io.Serializable {

    private String table;

    private final Map values = new HashMap();

    private final Set changed = new LinkedHashSet();

    private transient DBTransaction transaction;

    /** The rows of the table that match the condition (columns joined with AND), ordered by OID. */
    public static List select(DBTransaction transaction, Class type, String table, List columns, List values)
            throws DataObjectException {
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(table);
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(columns.get(i)).append(" = ?");
        }
        sql.append(" ORDER BY OID");
        try {
            PreparedStatement statement = transaction.getDBConnection().getConnection().prepareStatement(sql.toString());
            for (int i = 0; i < values.size(); i++) {
                statement.setObject(i + 1, values.get(i));
            }
            ResultSet rs = statement.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            List rows = new ArrayList();
            while (rs.next()) {
                GenericDO row = (GenericDO) type.getDeclaredConstructor().newInstance();
                row.table = table;
                row.transaction = transaction;
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    Object value = rs.getObject(c);
                    if (!(value instanceof Blob)) {
                        row.values.put(meta.getColumnName(c).toUpperCase(), value);
                    }
                }
                rows.add(row);
            }
            statement.close();
            return rows;
        } catch (Exception e) {
            throw new DataObjectException(sql + ": " + e.getMessage(), e);
        }
    }

    protected List related(Class type, String table, String column, Object value) throws DataObjectException {
        List columns = new ArrayList();
        columns.add(column);
        List values = new ArrayList();
        values.add(value);
        return select(transaction, type, table, columns, values);
    }

    protected GenericDO referenced(Class type, String table, String column) throws DataObjectException {
        List rows = related(type, table, "OID", values.get(column));
        return rows.isEmpty() ? null : (GenericDO) rows.get(0);
    }

    public ObjectId getOId() {
        return new ObjectId(new BigDecimal(values.get("OID").toString()));
    }

    protected Object get(String column) {
        return values.get(column);
    }

    protected String string(String column) {
        Object value = values.get(column);
        return value == null ? null : value.toString();
    }

    protected long number(String column) {
        Object value = values.get(column);
        return value == null ? 0 : ((Number) value).longValue();
    }

    protected void set(String column, Object value) {
        values.put(column, value);
        changed.add(column);
    }

    /** Writes the changed columns through the transaction's connection. */
    protected void update(DBTransaction transaction) throws SQLException {
        if (changed.isEmpty()) {
            return;
        }
        StringBuffer sql = new StringBuffer("UPDATE ").append(table).append(" SET ");
        for (Iterator it = changed.iterator(); it.hasNext();) {
            sql.append(it.next()).append(it.hasNext() ? " = ?, " : " = ? WHERE OID = ?");
        }
        PreparedStatement statement = transaction.getDBConnection().getConnection().prepareStatement(sql.toString());
        int i = 1;
        for (Iterator it = changed.iterator(); it.hasNext();) {
            statement.setObject(i++, values.get(it.next()));
        }
        statement.setObject(i, values.get("OID"));
        statement.executeUpdate();
        statement.close();
        changed.clear();
    }

    protected void remove(DBTransaction transaction) throws SQLException {
        PreparedStatement statement = transaction.getDBConnection().getConnection()
                .prepareStatement("DELETE FROM " + table + " WHERE OID = ?");
        statement.setObject(1, values.get("OID"));
        statement.executeUpdate();
        statement.close();
    }
}
