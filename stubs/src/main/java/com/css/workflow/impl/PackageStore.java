/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/**
 * The package tables: each opened version's XPDL in XPDLS, each version's processes in
 * PROCESSDEFINITIONS (kept when the version is closed, for the processes that refer to them).
 * Every call runs in a transaction of its own.
 */
final class PackageStore {

    /** The opened versions of a package, oldest first. */
    static String[] versions(String packageId) throws BaseException {
        return (String[]) Db.strings("select xpdlversion from xpdls where xpdlid = ? order by cast(xpdlversion as integer)",
                packageId).toArray(new String[0]);
    }

    /** The XPDL of an opened version; fails for a version that is not opened. */
    static byte[] content(String packageId, String version) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            PreparedStatement s = Db.connection(t).prepareStatement("select xpdlcontent from xpdls where xpdlid = ? and xpdlversion = ?");
            s.setString(1, packageId);
            s.setString(2, version);
            ResultSet rs = s.executeQuery();
            byte[] content = rs.next() ? rs.getBytes(1) : null;
            s.close();
            if (content == null) {
                throw new BaseException("the package " + packageId + " has no opened version " + version);
            }
            return content;
        } catch (SQLException e) {
            throw Db.failure("the package tables failed: " + e, e);
        } finally {
            Db.release(t);
        }
    }

    /** Stores a package as its next version, one more than any version it had, with its processes; returns the version. */
    static String add(Package pkg, byte[] content) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            String id = pkg.getId();
            String highest = Db.string(t, "select max(cast(v as integer)) from (select xpdlversion v from xpdls where xpdlid = ?"
                    + " union all select processdefinitionversion from processdefinitions where packageid = ?) x", id, id);
            String version = String.valueOf(highest == null ? 1 : Integer.parseInt(highest) + 1);
            Db.update(t, "insert into xpdls (oid, xpdlid, xpdlversion, xpdlcontent) values (objectidseq.nextval, ?, ?, ?)", id, version,
                    content);
            for (Iterator it = pkg.getWorkflowProcesses().toElements().iterator(); it.hasNext();) {
                WorkflowProcess p = (WorkflowProcess) it.next();
                Db.update(t, "insert into processdefinitions (oid, name, packageid, processdefinitionid, processdefinitionversion)"
                        + " values (objectidseq.nextval, ?, ?, ?, ?)", p.getName(), id, p.getId(), version);
            }
            Db.commit(t);
            return version;
        } catch (SQLException e) {
            throw Db.failure("the package tables failed: " + e, e);
        } finally {
            Db.release(t);
        }
    }
}
