/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.dods.builder.generator.query;

import java.util.ArrayList;
import java.util.List;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.dataobject.GenericDO;

/**
 * A query of one table: conditions column = value joined with AND, run at the first read.
 */
public class QueryBuilder {

    private final DBTransaction transaction;

    private final String table;

    private final Class type;

    private final List columns = new ArrayList();

    private final List values = new ArrayList();

    private boolean unique;

    private List rows;

    private int next;

    public QueryBuilder(DBTransaction transaction, String table, Class type) {
        this.transaction = transaction;
        this.table = table;
        this.type = type;
    }

    protected void addWhereClause(String column, Object value) {
        columns.add(column);
        values.add(value);
    }

    public void requireUniqueInstance() {
        unique = true;
    }

    /** The next row, null after the last one. */
    protected GenericDO next() throws DataObjectException, NonUniqueQueryException {
        List all = rows();
        if (unique && all.size() > 1) {
            throw new NonUniqueQueryException(all.size() + " rows of " + table + " match " + columns + " = " + values);
        }
        return next < all.size() ? (GenericDO) all.get(next++) : null;
    }

    protected List rows() throws DataObjectException {
        if (rows == null) {
            rows = GenericDO.select(transaction, type, table, columns, values);
        }
        return rows;
    }
}
