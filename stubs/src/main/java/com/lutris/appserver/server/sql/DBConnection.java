/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface DBConnection {

    ResultSet executeQuery(String sql) throws SQLException;

    ResultSet executeQuery(PreparedStatement statement, String sql) throws SQLException;

    int executeUpdate(String sql) throws SQLException;

    int executeUpdate(PreparedStatement statement, String sql) throws SQLException;

    boolean execute(String sql) throws SQLException;

    PreparedStatement prepareStatement(String sql) throws SQLException;

    Connection getConnection();

    void commit() throws SQLException;

    void rollback() throws SQLException;

    void reset() throws SQLException;

    void release();
}
