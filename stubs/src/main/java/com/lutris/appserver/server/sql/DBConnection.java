/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pooled connection: every query runs on a statement of its own, which reset() closes;
 * release() rolls back what was not committed and gives the connection back.
 */
public class DBConnection {

    private final DatabaseManager manager;

    private Connection connection;

    private final List statements = new ArrayList();

    DBConnection(DatabaseManager manager, Connection connection) {
        this.manager = manager;
        this.connection = connection;
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return statement().executeQuery(sql);
    }

    public ResultSet executeQuery(PreparedStatement statement, String sql) throws SQLException {
        return statement.executeQuery();
    }

    public int executeUpdate(String sql) throws SQLException {
        return statement().executeUpdate(sql);
    }

    public int executeUpdate(PreparedStatement statement, String sql) throws SQLException {
        return statement.executeUpdate();
    }

    public boolean execute(String sql) throws SQLException {
        return statement().execute(sql);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        statements.add(statement);
        return statement;
    }

    private Statement statement() throws SQLException {
        Statement statement = connection.createStatement();
        statements.add(statement);
        return statement;
    }

    public Connection getConnection() {
        return connection;
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    public void reset() throws SQLException {
        for (Iterator it = statements.iterator(); it.hasNext();) {
            ((Statement) it.next()).close();
        }
        statements.clear();
    }

    public void release() {
        if (connection == null) {
            return;
        }
        try {
            reset();
            connection.rollback();
            manager.giveBack(connection);
        } catch (SQLException e) {
            try {
                connection.close();
            } catch (SQLException ignored) {
            }
        }
        connection = null;
    }
}
