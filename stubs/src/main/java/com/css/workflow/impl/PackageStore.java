/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.enhydra.dods.DODS;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.lutris.appserver.server.sql.DBTransaction;

/**
 * The package tables: each opened version's XPDL in XPDLS, each version's processes in
 * PROCESSDEFINITIONS (kept when the version is closed, for the processes that refer to them).
 * Every call runs in its own DODS transaction.
 */
final class PackageStore {

    private interface Work {
        Object run(Connection c) throws SQLException;
    }

    /** The opened versions of a package, oldest first. */
    static String[] versions(String packageId) throws BaseException {
        return column("select xpdlversion from xpdls where xpdlid = ? order by cast(xpdlversion as integer)", new String[] {packageId});
    }

    /** The XPDL of an opened version, or null. */
    static byte[] content(final String packageId, final String version) throws BaseException {
        return (byte[]) run(new Work() {
            public Object run(Connection c) throws SQLException {
                PreparedStatement s = prepare(c, "select xpdlcontent from xpdls where xpdlid = ? and xpdlversion = ?", new String[] {packageId, version});
                ResultSet rs = s.executeQuery();
                byte[] content = rs.next() ? rs.getBytes(1) : null;
                s.close();
                return content;
            }
        });
    }

    /** Stores a package as its next version, one more than any version it had, with its processes; returns the version. */
    static String add(final Package pkg, final byte[] content) throws BaseException {
        return (String) run(new Work() {
            public Object run(Connection c) throws SQLException {
                String id = pkg.getId();
                String highest = ((String[]) rows(c, "select max(cast(v as integer)) from (select xpdlversion v from xpdls where xpdlid = ?"
                        + " union all select processdefinitionversion from processdefinitions where packageid = ?) x", new String[] {id, id}).get(0))[0];
                String version = String.valueOf(highest == null ? 1 : Integer.parseInt(highest) + 1);
                PreparedStatement s = prepare(c, "insert into xpdls (oid, xpdlid, xpdlversion, xpdlcontent) values (objectidseq.nextval, ?, ?, ?)", new String[] {id, version});
                s.setBytes(3, content);
                s.executeUpdate();
                s.close();
                for (Iterator it = pkg.getWorkflowProcesses().toElements().iterator(); it.hasNext();) {
                    WorkflowProcess p = (WorkflowProcess) it.next();
                    s = prepare(c, "insert into processdefinitions (oid, name, packageid, processdefinitionid, processdefinitionversion)"
                            + " values (objectidseq.nextval, ?, ?, ?, ?)", new String[] {p.getName(), id, p.getId(), version});
                    s.executeUpdate();
                    s.close();
                }
                return version;
            }
        });
    }

    /** The rows of a query, each a String[] of its columns. */
    static List rows(final String sql, final String[] args) throws BaseException {
        return (List) run(new Work() {
            public Object run(Connection c) throws SQLException {
                return rows(c, sql, args);
            }
        });
    }

    /** The first column of a query's rows. */
    static String[] column(String sql, String[] args) throws BaseException {
        List rows = rows(sql, args);
        String[] column = new String[rows.size()];
        for (int i = 0; i < column.length; i++) {
            column[i] = ((String[]) rows.get(i))[0];
        }
        return column;
    }

    static void update(final String sql, final String[] args) throws BaseException {
        run(new Work() {
            public Object run(Connection c) throws SQLException {
                PreparedStatement s = prepare(c, sql, args);
                s.executeUpdate();
                s.close();
                return null;
            }
        });
    }

    private static List rows(Connection c, String sql, String[] args) throws SQLException {
        PreparedStatement s = prepare(c, sql, args);
        ResultSet rs = s.executeQuery();
        List rows = new ArrayList();
        while (rs.next()) {
            String[] row = new String[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getString(i + 1);
            }
            rows.add(row);
        }
        s.close();
        return rows;
    }

    private static PreparedStatement prepare(Connection c, String sql, String[] args) throws SQLException {
        PreparedStatement s = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            s.setString(i + 1, args[i]);
        }
        return s;
    }

    private static Object run(Work work) throws BaseException {
        DBTransaction t = null;
        try {
            t = DODS.getDatabaseManager().createTransaction();
            Object result = work.run(t.getDBConnection().getConnection());
            t.commit();
            return result;
        } catch (Exception e) {
            throw XpdlFiles.failure("the package tables failed", e);
        } finally {
            if (t != null) {
                t.release();
            }
        }
    }
}
