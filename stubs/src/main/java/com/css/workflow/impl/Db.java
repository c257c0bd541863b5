/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.css.workflow.Workflow;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;

/**
 * The engine's SQL on the connection of a workflow transaction; rows come back as maps keyed by
 * upper-case column labels.
 */
public final class Db {

    private Db() {
    }

    static Connection connection(WorkflowTransaction t) {
        return t.getDODSTransaction().getDBConnection().getConnection();
    }

    static List rows(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        PreparedStatement ps = prepare(t, sql, args);
        try {
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            List rows = new ArrayList();
            while (rs.next()) {
                Map row = new HashMap();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            ps.close();
        }
    }

    static Map row(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        List rows = rows(t, sql, args);
        return rows.isEmpty() ? null : (Map) rows.get(0);
    }

    static String string(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        List rows = rows(t, sql, args);
        return rows.isEmpty() ? null : string((Map) rows.get(0));
    }

    static List strings(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        List rows = rows(t, sql, args);
        List values = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            values.add(string((Map) rows.get(i)));
        }
        return values;
    }

    static int update(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        PreparedStatement ps = prepare(t, sql, args);
        try {
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    static long nextOid(WorkflowTransaction t) throws SQLException {
        return Long.parseLong(string(t, "SELECT OBJECTIDSEQ.NEXTVAL FROM DUAL"));
    }

    private static PreparedStatement prepare(WorkflowTransaction t, String sql, Object[] args) throws SQLException {
        PreparedStatement ps = connection(t).prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static String string(Map row) {
        Object value = row.values().iterator().next();
        return value == null ? null : value.toString();
    }

    /** One row, read in a transaction of its own. */
    static Map row(String sql, Object... args) throws BaseException {
        WorkflowTransaction t = begin();
        try {
            return row(t, sql, args);
        } catch (SQLException e) {
            throw failure(e);
        } finally {
            release(t);
        }
    }

    /** The first column of each row, read in a transaction of its own. */
    static List strings(String sql, Object... args) throws BaseException {
        WorkflowTransaction t = begin();
        try {
            return strings(t, sql, args);
        } catch (SQLException e) {
            throw failure(e);
        } finally {
            release(t);
        }
    }

    /** A change made and committed in a transaction of its own. */
    static void update(String sql, Object... args) throws BaseException {
        WorkflowTransaction t = begin();
        try {
            update(t, sql, args);
            commit(t);
        } catch (SQLException e) {
            throw failure(e);
        } finally {
            release(t);
        }
    }

    /** A transaction of its own, for the API methods that take none. */
    static WorkflowTransaction begin() throws BaseException {
        try {
            return Workflow.getInstance().createTransaction();
        } catch (Exception e) {
            throw failure(e);
        }
    }

    static void commit(WorkflowTransaction t) throws BaseException {
        try {
            t.commit();
        } catch (Exception e) {
            throw failure(e);
        }
    }

    static void release(WorkflowTransaction t) {
        ((WorkflowTransactionImpl) t).release();
    }

    static BaseException failure(Exception e) {
        return e instanceof BaseException ? (BaseException) e : failure(String.valueOf(e.getMessage()), e);
    }

    /** The engine's failure: a BaseException that says message and has the exception it wraps as its cause. */
    public static BaseException failure(String message, Exception cause) {
        BaseException failure = new BaseException(message);
        failure.initCause(cause);
        return failure;
    }
}
