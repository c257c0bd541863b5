/*
 * Serves workflow process instances to callers through one shared instance. It reads instance
 * lists and counts straight from the Processes and processstates tables over a pooled
 * DBConnection. It drives lifecycle changes (start, abort, suspend, resume) through the engine's
 * WfProcess API, and reads or rewrites a process's ResourceRequesterId through DODS ProcessQuery
 * objects. The DBConnection-based queries map each row into a com.ixlaria.workflow.entity.Process,
 * wrap failures in WorkflowException, and reset and release the connection in finally. Range
 * queries use rownum windows whose bounds come from callers or the paginationNumber parameter.
 * Starting a process runs startProcess, then the consignee lookup, then start, then a history
 * insert, all inside the caller's WorkflowTransaction.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.Workflow;
import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.AlreadyRunning;
import com.css.workflow.api.client.wfmodel.AlreadySuspended;
import com.css.workflow.api.client.wfmodel.CannotResume;
import com.css.workflow.api.client.wfmodel.CannotStart;
import com.css.workflow.api.client.wfmodel.CannotStop;
import com.css.workflow.api.client.wfmodel.CannotSuspend;
import com.css.workflow.api.client.wfmodel.InvalidData;
import com.css.workflow.api.client.wfmodel.NotEnabled;
import com.css.workflow.api.client.wfmodel.NotRunning;
import com.css.workflow.api.client.wfmodel.NotSuspended;
import com.css.workflow.api.client.wfmodel.UpdateNotAllowed;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.NotConnected;
import com.css.workflow.api.client.wfservice.WorkflowConnection;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.css.workflow.xpdl.elements.ProcessHeader;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.WfHistory;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBTransaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.FastDateFormat;
import org.enhydra.dods.DODS;

/**
 * 类描述:流程相关操作（单例模式）
 * 
 */
public class ProcessImp {

    /** 把毫秒数转化成yyyy-MM-dd HH:mm这种格式的时间显示 */
    private FastDateFormat sfd = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

    /**
     * Lazily created sole instance; getInstance creates it under a class-level lock and later
     * calls reuse it, so the sfd formatter is shared by every caller of this object.
     */
    private static ProcessImp anInstance;

    /**
     * 当前实例化对象私有构造
     */
    private ProcessImp() {

    }

    /**
     * 获取当前对象实例(单例模式)
     */
    public static ProcessImp getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second instance.
        if (null == anInstance) {
            synchronized (ProcessImp.class) {
                if (null == anInstance) {
                    anInstance = new ProcessImp();
                }
            }
        }
        return anInstance;
    }

    /**
     * 获取指定创建时间范围内正在运行或挂起的流程实例
     * 
     * @param beginTime
     *            the earliest creation time
     * @param endTime
     *            the latest creation time
     * @return List of processes created between beginTime and endTime
     * @throws WorkflowException
     */
    public List getProcesses(long beginTime, long endTime) throws WorkflowException {
        // Both times go into the SQL as raw epoch milliseconds. Both bounds are inclusive, and
        // only running or suspended instances are returned, newest first.
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT ");
        sql.append(" p.id as processid, ");
        sql.append("p.name as processname, ");
        sql.append("p.description as pdescription , ");
        sql.append("p.created as created, ");
        sql.append(" p.started as started, ");
        sql.append(" p.laststatetime as laststatetime, ");
        sql.append(" p.limittime as limittime, ");
        sql.append(" s.name as psname ");
        sql.append(" FROM Processes p,processstates s WHERE ");
        sql.append(" p.state=s.oid ");
        sql.append(" and (s.name='open.running' OR s.name='open.not_running.suspended') " + " and p.created >= " + beginTime + " and p.created<= "
                + endTime);
        sql.append(" ORDER BY p.created DESC ");
        CommonImp.getInstance().getLogger().debug(
                new StringBuffer().append("getProcesses.sql = ").append(sql.toString()).toString());
        List processes = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // The ResultSet is closed only after a full read; on an exception, resetting and
            // releasing the connection in finally is the only cleanup done here.
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                com.ixlaria.workflow.entity.Process process = new com.ixlaria.workflow.entity.Process();
                long created = rs.getLong("created");

                // sfd renders epoch millis as yyyy-MM-dd HH:mm in the JVM time zone. A SQL NULL
                // read through getLong comes back as 0 and so shows as the 1970 epoch.
                String createdTime = sfd.format(new Date(created));

                long started = rs.getLong("started");

                String startedTime = sfd.format(new Date(started));

                long laststate = rs.getLong("laststatetime");

                String laststateTime = sfd.format(new Date(laststate));

                // 设置时间上限值
                long limitTimer = rs.getLong("limittime");
                // checkTimer turns the raw limittime millis into the display string; the format
                // and the meaning of zero are decided in CommonImp.
                String limitTime = CommonImp.getInstance().checkTimer(limitTimer);
                process.setId(rs.getString("processid"));
                process.setName(rs.getString("processname")); // name
                String processState = rs.getString("psname");
                // The WHERE clause admits only the two open states, so any value other than
                // open.running here is the suspended state and gets the 挂起 label.
                if (processState.equals("open.running")) {
                    process.setState("运行");
                } else {
                    process.setState("挂起");
                } // state
                process.setCreateTime(createdTime);
                process.setStartTime(startedTime);
                process.setLaststateTime(laststateTime);
                process.setLimitTime(limitTime);
                process.setDesc(rs.getString("pdescription"));
                processes.add(process);
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            // Resetting then releasing returns the connection even when the query failed. An
            // SQLException here is only printed, so it cannot replace the WorkflowException
            // already thrown from the catch.
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return processes;
    }

    /**
     * 
     * @param starttime
     *            the earliest last state time
     * @param endtime
     *            the latest last state time
     * @return List of closed processes that can be removed
     * @throws WorkflowException
     */
    public List getCanRemovedProcesses(long starttime, long endtime) throws WorkflowException {

        // paginationNumber caps the result. Because rownum < endrow, at most endrow - 1 closed
        // instances are read; for example, 50 yields at most 49 rows. The outer r > -1 keeps every
        // row of that window.
        String endrow = CommonImp.getInstance().getParameter("paginationNumber");
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ( SELECT A.*, rownum r FROM ");
        sql.append("( SELECT p.*  FROM Processes p,processstates ps WHERE ");
        // Both LASTSTATETIME bounds are strict, so an instance whose last state change equals
        // starttime or endtime exactly is left out.
        sql.append(" p.state=ps.oid AND p.LASTSTATETIME>").append(starttime).append(
                " AND p.LASTSTATETIME<").append(endtime);
        sql.append(" AND (ps.NAME = 'closed.completed' OR ps.NAME = 'closed.terminated' OR ps.NAME = 'closed.aborted') ");
        sql.append(" ) A WHERE rownum < ").append(endrow);
        sql.append(" ) B WHERE r > -1 ");
        CommonImp.getInstance().getLogger().debug(
                new StringBuffer().append("getAllClosedProcesses.sql = ").append(sql.toString())
                        .toString());
        List processes = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                com.ixlaria.workflow.entity.Process process = new com.ixlaria.workflow.entity.Process();
                long oid = rs.getLong("OID");
                long proLaststate = rs.getLong("LASTSTATETIME");
                process.setOid(oid);
                process.setProLaststate(proLaststate);
                // The REMOVE_CLOSED_PROCESSES parameter is looked up again for each row of the
                // result.
                Object removeOrNoet = CommonImp.getInstance().getParameter(
                        WFParameters.REMOVE_CLOSED_PROCESSES);
                boolean isRemove = true;
                // With the parameter absent, every row in the window is accepted as removable. The
                // per-process closeddays check is skipped entirely.
                if (removeOrNoet == null) {
                    process.setRemove(true);
                    String id = rs.getString("ID");
                    process.setId(id);
                    processes.add(process);
                    continue;
                }
                // new Boolean(String) is true only for "true" in any letter case, so any other
                // value rejects every row. isRemoveTheProcess still runs, one extra query per row,
                // before the combined test.
                isRemove = new Boolean(removeOrNoet.toString());
                boolean isremove2 = isRemoveTheProcess(process);
                if (isRemove && isremove2) {
                    process.setRemove(true);
                    String id = rs.getString("ID");
                    process.setId(id);
                    processes.add(process);
                }
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return processes;
    }

    /**
     * 
     * @return List of closed processes that can be removed
     * @throws WorkflowException
     */
    public List getCanRemovedProcesses() throws WorkflowException {

        // Uses the same closed-state window as the time-bounded overload, but with no
        // LASTSTATETIME range and no REMOVE_CLOSED_PROCESSES switch; only the closeddays rule
        // decides.
        String endrow = CommonImp.getInstance().getParameter("paginationNumber");
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ( SELECT A.*, rownum r FROM ");
        sql.append("( SELECT p.* ");
        sql.append(" FROM Processes p,processstates ps WHERE ");
        sql.append(" p.state=ps.oid  AND (ps.NAME = 'closed.completed' OR ");
        sql.append("ps.NAME = 'closed.terminated' OR ps.NAME = 'closed.aborted') ");
        sql.append(" ) A WHERE rownum < ").append(endrow);
        sql.append(" ) B WHERE r > -1 ");
        CommonImp.getInstance().getLogger().debug(
                new StringBuffer().append("getAllClosedProcesses.sql = ").append(sql.toString())
                        .toString());
        List processes = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                com.ixlaria.workflow.entity.Process process = new com.ixlaria.workflow.entity.Process();
                long oid = rs.getLong("OID");
                long proLaststate = rs.getLong("LASTSTATETIME");
                process.setOid(oid);
                process.setProLaststate(proLaststate);
                // Each row costs a separate connection and query inside isRemoveTheProcess, while
                // this method's own connection and ResultSet stay open.
                boolean isRemove = isRemoveTheProcess(process);
                if (isRemove) {
                    String id = rs.getString("ID");
                    long proDefOid = rs.getLong("PROCESSDEFINITION");
                    String pdefname = rs.getString("PDEFNAME");
                    // STATE is the raw state column that joins to processstates.oid, read as a
                    // string. It is neither a state name nor the 运行/挂起 labels used by the
                    // open-process lists.
                    String proState = rs.getString("STATE");
                    String proName = rs.getString("NAME");
                    long proCreated = rs.getLong("CREATED");
                    long proStarted = rs.getLong("STARTED");
                    long proLimittime = rs.getLong("LIMITTIME");
                    String proDescrit = rs.getString("DESCRIPTION");
                    process.setId(id);
                    process.setProDefOid(proDefOid);
                    process.setProDefName(pdefname);
                    process.setState(proState);
                    process.setName(proName);
                    process.setProCreated(proCreated);
                    process.setProStarted(proStarted);
                    process.setProLimittime(proLimittime);
                    process.setDesc(proDescrit);
                    processes.add(process);
                }
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return processes;
    }

    /**
     * 根据开始和结束行号获取相应流程实例
     * 
     * @param startRow
     *            开始行
     * @param endRow
     *            结束行
     * @return List 流程实例列表
     * @throws WorkflowException
     */
    public List getProcesses(String startRow, String endRow) throws WorkflowException {
        // endRow is exclusive. end = endRow - 1 becomes the inclusive rownum ceiling, and r >
        // startRow - 1 makes startRow inclusive, so ("1", "11") yields rows 1 to 10. A non-numeric
        // argument throws NumberFormatException before the try, so it is not wrapped.
        long end = Long.parseLong(endRow) - 1;
        String procesSql = " SELECT "
                + " p.id as processid, "
                + "p.name as processname, "
                + "p.description as pdescription , "
                + "p.created as created, "
                + " p.started as started, "
                + " p.laststatetime as laststatetime, "
                + " p.limittime as limittime, "
                + " s.name as psname "
                + " FROM Processes p,processstates s WHERE "
                + " p.state=s.oid and (s.name='open.running' OR s.name='open.not_running.suspended') ORDER BY p.created DESC ";
        // The inner query is ordered before rownum is applied in the outer layer, so the window
        // counts rows in created-descending order.
        StringBuffer sql = new StringBuffer(new StringBuffer().append(
                "SELECT * FROM (SELECT A.*, rownum r FROM (").append(procesSql).append(
                ") A WHERE rownum <= ").toString());
        sql.append(end);
        sql.append(") B WHERE r > ");
        sql.append(Long.parseLong(startRow));
        sql.append(" - 1");

        CommonImp.getInstance().getLogger().debug(
                new StringBuffer().append("getProcesses.sql = ").append(sql.toString()).toString());

        List processes = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                com.ixlaria.workflow.entity.Process process = new com.ixlaria.workflow.entity.Process();
                long created = rs.getLong("created");

                String createdTime = sfd.format(new Date(created));

                long started = rs.getLong("started");

                String startedTime = sfd.format(new Date(started));

                long laststate = rs.getLong("laststatetime");

                String laststateTime = sfd.format(new Date(laststate));

                // 设置时间上限值
                String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));

                // 获取时限状态
                String limittimeState = CommonImp.getInstance().checkLimitTimer(
                        rs.getLong("limittime"));
                process.setId(rs.getString("processid"));
                process.setName(rs.getString("processname")); // name
                String processState = rs.getString("psname");
                if (processState.equals("open.running")) {
                    process.setState("运行");
                } else {
                    process.setState("挂起");
                } // state
                process.setCreateTime(createdTime);
                process.setStartTime(startedTime);
                process.setLaststateTime(laststateTime);
                process.setLimitTime(limitTime);
                // Unlike the time-range overload, each entry here also carries the limit-time
                // status worked out by checkLimitTimer from the same limittime column.
                process.setLimitTimeState(limittimeState);
                process.setDesc(rs.getString("pdescription"));
                processes.add(process);
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return processes;
    }

    public boolean isOpeningProcesses(String pkgId, String pkgVersion) throws WorkflowException {
        // Counts instances in any open state, including not-yet-started ones, for one package id
        // and definition version, both bound as parameters. Matching is on PS.KEYVALUE, whereas
        // the other queries here match processstates.name.
        String procesNumberSql = new StringBuffer()
                .append(" SELECT COUNT(*) AS NUM ")
                .append("  FROM PROCESSDEFINITIONS PD, PROCESSES P, PROCESSSTATES PS ")
                .append(" WHERE P.PROCESSDEFINITION = PD.OID ")
                .append("   AND P.STATE = PS.OID ")
                .append("   AND (PS.KEYVALUE = 'open.running' OR ")
                .append("      PS.KEYVALUE = 'open.not_running.not_started' OR ")
                .append("      PS.KEYVALUE = 'open.not_running.suspended') ")
                .append("   AND PD.PACKAGEID = ?")
                .append("   AND PD.PROCESSDEFINITIONVERSION = ?")
                .toString();
        long num = 0;
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            PreparedStatement stmt = con.prepareStatement(procesNumberSql);
            stmt.setString(1, pkgId);
            stmt.setString(2, pkgVersion);
            ResultSet rs = stmt.executeQuery();
            // COUNT(*) returns exactly one row, so the loop only copies its value.
            while (rs.next()) {
                num = rs.getLong("NUM");
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // A count cannot be negative, so these branches reduce to num > 0.
        if (num == 0) {
            return false;
        } else if (num > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取运行中或挂起的流程实例总数
     * 
     * @return long 流程实例总数
     * @throws WorkflowException
     */
    public long getProcessesNumber() throws WorkflowException {

        // Uses the same two-state filter as the paged getProcesses, so it gives the total that
        // those pages are drawn from.
        String procesNumberSql = " SELECT COUNT(*) AS num  FROM Processes p ,processstates ps WHERE p.state=ps.oid and (ps.name='open.running' OR ps.name='open.not_running.suspended') ";
        long num = 0;
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();

            // The count query has no parameters, so it runs as a plain statement.
            ResultSet rs = con.executeQuery(procesNumberSql);
            while (rs.next()) {
                num = rs.getLong("num");
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
        return num;
    }

    /**
     * 根据开始行号获取相应流程实例
     * 
     * @param startrow
     *            开始行
     * @return List 流程实例列表
     * @throws WorkflowException
     */
    public List getProecessesByStartrow(String startrow) throws WorkflowException {
        // end = start + rows is passed as the exclusive end. For example, startrow 21 with 10 rows
        // per page gives end 31, which getProcesses turns into rows 21 to 30.
        long start = Long.parseLong(startrow);
        long rows = CommonImp.getInstance().getPaginationRowNumber();
        long end = start + rows;
        List processes = getProcesses(startrow, String.valueOf(end));
        return processes;
    }

    public boolean abort(WfProcess process) throws WorkflowException {
        // Reports failure by returning false instead of throwing when the process is not running,
        // cannot be stopped or fails with another BaseException. Only a failure to read the name
        // while reporting NotRunning becomes a WorkflowException.
        boolean tag = true;
        try {
            process.abort();
        } catch (NotRunning ex) {
            try {
                tag = false;
                // Reading process.name() can itself throw BaseException, hence the nested try
                // inside each handler.
                System.err.println(new StringBuffer().append("process:").append(
                        process.name()).append("is not runing!").toString());
            } catch (BaseException ex1) {
                tag = false;
                ex1.printStackTrace();
                throw new WorkflowException(ex1);
            }
        } catch (CannotStop ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程: ").append(
                        process.name()).append("不能够终止！").toString());
            } catch (BaseException ex2) {
                tag = false;
                ex2.printStackTrace();
            }
        } catch (BaseException ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程: ").append(
                        process.name()).append("夭折时发生错误！").toString());
            } catch (BaseException ex3) {
                tag = false;
                ex3.printStackTrace();
            }
        }
        return tag;
    }

    public boolean abort(WorkflowTransaction wft, WfProcess process) throws WorkflowException {
        // Runs inside the caller's transaction and either returns true or throws. The name is
        // fetched only after abort succeeds, so the messages built in the handlers show an empty
        // name.
        boolean tag = false;
        String processname = "";
        try {
            process.abort(wft);
            processname = process.name(wft);
            tag = true;
            return tag;
        } catch (NotRunning ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("process:").append(processname)
                    .append("is not runing!").toString(), ex);
        } catch (CannotStop ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程: ").append(processname)
                    .append("不能够终止！").toString(), ex);
        } catch (BaseException ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程: ").append(processname)
                    .append("夭折时发生错误！").toString());
        }
    }

    public boolean freeze(WfProcess process) throws WorkflowException {
        // Unlike the non-transactional abort, every failure is printed and then rethrown as
        // WorkflowException, so a normal return is always true.
        boolean tag = true;
        try {
            process.suspend();
        } catch (AlreadySuspended ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程:").append(process.name()).append(
                        "已经处于挂起状态!").toString());
            } catch (BaseException ex1) {
                tag = false;
                ex1.printStackTrace();
            }
            throw new WorkflowException(ex);
        } catch (NotRunning ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程: ").append(process.name()).append(
                        "处于非运行状态！").toString());
            } catch (BaseException ex2) {
                tag = false;
                ex2.printStackTrace();
            }
            throw new WorkflowException(ex);
        } catch (CannotSuspend ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("process:").append(process.name())
                        .append("can be not suspended").toString());
            } catch (BaseException ex3) {
                tag = false;
                ex3.printStackTrace();
            }
            throw new WorkflowException(ex);
        } catch (BaseException ex) {
            tag = false;
            ex.printStackTrace();
            throw new WorkflowException(ex);
        }
        return tag;
    }

    public boolean freeze(WorkflowTransaction wft, WfProcess process) throws WorkflowException {
        // Suspends within the caller's wft and returns true or throws. As with the transactional
        // abort, processname is read only after success and stays empty in failure messages.
        boolean tag = false;
        String processname = "";
        try {

            process.suspend(wft);
            processname = process.name(wft);
            tag = true;
            return tag;
        } catch (AlreadySuspended ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程:").append(processname)
                    .append("已经处于挂起状态!").toString(), ex);
        } catch (NotRunning ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程: ").append(processname)
                    .append("处于非运行状态！").toString(), ex);
        } catch (CannotSuspend ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("process:").append(processname)
                    .append("can be not suspended").toString(), ex);
        } catch (BaseException ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("process:").append(processname)
                    .append("can be not suspended").toString(), ex);
        }
    }

    public boolean resumeProcess(WfProcess process) throws WorkflowException {
        // Follows the same contract as freeze: it returns true or throws WorkflowException, after
        // printing a message for NotSuspended and CannotResume.
        boolean tag = true;
        try {
            process.resume();
        } catch (NotSuspended ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程:").append(process.name()).append(
                        "没有处于挂起状态!").toString());
            } catch (BaseException ex1) {
                tag = false;
                ex1.printStackTrace();
            }
            throw new WorkflowException(ex);
        } catch (CannotResume ex) {
            try {
                tag = false;
                System.err.println(new StringBuffer().append("流程: ").append(process.name()).append(
                        "不能够恢复！").toString());
            } catch (BaseException ex2) {
                tag = false;
                ex2.printStackTrace();
            }
            throw new WorkflowException(ex);
        } catch (BaseException ex) {
            tag = false;
            ex.printStackTrace();
            throw new WorkflowException(ex);
        }
        return tag;
    }

    public boolean resumeProcess(WorkflowTransaction wft, WfProcess process)
            throws WorkflowException {
        // Resumes within the caller's wft. pname is read only after the resume succeeds, so it is
        // empty in every failure message.
        boolean tag = false;
        String pname = "";
        try {
            process.resume(wft);
            pname = process.name(wft);
            tag = true;
            return tag;
        } catch (NotSuspended ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程:").append(pname).append(
                    "没有处于挂起状态!").toString(), ex);
        } catch (CannotResume ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程:").append(pname).append(
                    "不能够恢复！").toString(), ex);
        } catch (BaseException ex) {
            ex.printStackTrace();
            throw new WorkflowException(new StringBuffer().append("流程:").append(pname).append(
                    "不能够恢复！").toString(), ex);
        }
    }

    /**
     * 根据用户名、密码、包id、流程定义id等参数启动流程
     * 
     * @param wft
     *            工作流事务
     * @param uname
     *            用户名
     * @param upwd
     *            密码
     * @param pkgId
     *            包id
     * @param pDefId
     *            流程定义id
     * @param attriParams
     *            流程上下文参数
     * @return WfProcess 启动的流程实例
     * @throws WorkflowException
     */
    public WfProcess start(WorkflowTransaction wft, String uname, String upwd, String pkgId,
            String pDefId, Map attriParams) throws WorkflowException {

        // Logs into the engine as uname with upwd on wft, creates the instance from pkgId and
        // pDefId, sets its context, then starts it. Everything runs in the caller's transaction,
        // so committing or rolling back is left to the caller.
        WfProcess wfProcess = null;
        try {
            // 获取工作流引擎登陆
            WorkflowConnection sConn = CommonImp.getInstance().getNewConnect(wft, uname, upwd);
            wfProcess = sConn.createProcess(wft, pkgId, pDefId);

            // The context is set before start(wft), so the values are in place when the instance
            // starts; a null or empty map skips the call.
            if (attriParams != null && !attriParams.isEmpty()) {
                wfProcess.set_process_context(wft, attriParams);
            }

            wfProcess.start(wft);
            return wfProcess;
        } catch (ConnectFailed e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,ConnectFailed! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (BaseException e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,BaseException! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (WorkflowException e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,WorkflowException! --The process ").append(pDefId)
                    .append(" is started error!!!").append(e.getMessage()).toString(), e);
        } catch (NotConnected e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,NotConnected! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (NotEnabled e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,NotEnabled! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (CannotStart e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,CannotStart! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (AlreadyRunning e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,AlreadyRunning! --The process ").append(pDefId)
                    .append(" is started error!!!").append(e.getMessage()).toString(), e);
        } catch (InvalidData e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,InvalidData! --The process ").append(pDefId).append(
                    " is started error!!!").append(e.getMessage()).toString(), e);
        } catch (UpdateNotAllowed e) {
            e.printStackTrace();
            throw new WorkflowException(new StringBuffer().append(
                    "---start process error,UpdateNotAllowed! --The process ").append(pDefId)
                    .append(" is started error!!!").append(e.getMessage()).toString(), e);
        }
    }

    public String startProcess(WorkflowTransaction wft, String username, String password,
            String packageId, String processDefinationId, Map extendAttributes)
            throws WorkflowException {
        // Checks the processes counter, swaps the user for a consignee if one is registered, and
        // starts the process. It then writes a 流程启动 history row and returns the new instance's
        // key.
        String processId = "";
        try {

            // The counter check comes before anything else, so if it throws, no process is created
            // and the exception is wrapped below.
            com.ixlaria.workflow.security.SecurityManager.checkProcessesCounter();

            String toUser = "";
            // getToUser returns the consignee; a null or blank answer keeps the original user. The
            // final user is the one that logs in and is recorded as both user and next user in
            // history.
            if (username != null && !"".equals(username.trim())) {
                toUser = ConsignImp.getInstance().getToUser(wft, username);
                if (toUser != null && !"".equals(toUser)) {
                    username = toUser;
                }
            }
            WfProcess wfprocess = ProcessImp.getInstance().start(wft, username, password, packageId,
                    processDefinationId, extendAttributes);
            // The key is read right after start; it is both the return value and, through
            // creatWfHistory, the history's processId.
            processId = wfprocess.key(wft);
            WfHistory wfhis = creatWfHistory(wft, wfprocess);
            wfhis.setPackageId(packageId);
            wfhis.setProDefId(processDefinationId);
            wfhis.setUserId(username);
            wfhis.setNextUserId(username);
            wfhis.setDoTime(System.currentTimeMillis());
            // 插入流程执行历史记录
            WfHistoryImp.getInstance().insertHistory(wft, wfhis);
            return processId;
        } catch (Exception e) {
            throw new WorkflowException(new StringBuffer().append("process:").append(
                    processDefinationId).append(" error started!").append(e.getMessage())
                    .toString(), e);
        }

    }

    public String startProcess(WorkflowTransaction wft, List userIds, String password,
            String packageId, String processDefinationId, Map extendAttributes)
            throws WorkflowException {
        String processId = "";
        try {
            com.ixlaria.workflow.security.SecurityManager.checkProcessesCounter();

            String toUser = "";
            String allUserIds = "";
            // The caller's list is changed in place, with each consigned id replacing its original
            // element. Every element, blank or not, is appended after a comma, so [a, b] builds
            // ",a,b".
            for (int i = 0; i < userIds.size(); i++) {
                String inUserId = userIds.get(i).toString();
                if (inUserId != null && !"".equals(inUserId.trim())) {
                    toUser = ConsignImp.getInstance().getToUser(wft, inUserId);
                    if (toUser != null && !"".equals(toUser)) {
                        userIds.set(i, toUser);
                    }
                }

                allUserIds = new StringBuffer().append(allUserIds).append(",").append(
                        userIds.get(i).toString()).toString();
            }

            // restoreUserIds strips the leading comma, so ",a,b" becomes a,b; that string is the
            // login user name and is stored as user and next user. For example, [a, ""] builds
            // ",a," and ends as a, and an empty list gives an empty name.
            allUserIds = restoreUserIds(allUserIds);
            WfProcess wfprocess = ProcessImp.getInstance().start(wft, allUserIds, password,
                    packageId, processDefinationId, extendAttributes);
            processId = wfprocess.key(wft);
            WfHistory wfhis = creatWfHistory(wft, wfprocess);
            wfhis.setPackageId(packageId);
            wfhis.setProDefId(processDefinationId);
            wfhis.setUserId(allUserIds);
            wfhis.setNextUserId(allUserIds);
            wfhis.setDoTime(System.currentTimeMillis());
            // 插入流程执行历史记录
            WfHistoryImp.getInstance().insertHistory(wft, wfhis);
            return processId;
        } catch (Exception e) {
            throw new WorkflowException(new StringBuffer().append("process:").append(
                    processDefinationId).append(" error started!").append(e.getMessage())
                    .toString(), e);
        }
    }

    /**
     * Trims, then removes at most one leading and one trailing comma. For example, " ,a,b, "
     * becomes a,b, while ",,a" keeps ",a".
     */
    private String restoreUserIds(String userIds) {
        userIds = userIds.trim();
        if (userIds.startsWith(",")) {
            userIds = userIds.substring(1);
        }
        if (userIds.endsWith(",")) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        return userIds;
    }

    /**
     * Fills only what the engine supplies (process name and key) plus the fixed start-event
     * description, name and type oid. Callers add the package, definition, users and time.
     */
    private WfHistory creatWfHistory(WorkflowTransaction wft, WfProcess wfprocess)
            throws BaseException {
        WfHistory wfhis = new WfHistory();
        String proName = wfprocess.name(wft);
        String proId = wfprocess.key(wft);
        wfhis.setProcessName(proName);
        wfhis.setProcessId(proId);
        wfhis.setEventTypeDes("流程启动");
        wfhis.setEventTypeName("startprocess");
        wfhis.setEventTypeOid(1000006);
        return wfhis;
    }

    /**
     * Lists process definitions, not instances. It reads the package's XPDL WorkflowProcess
     * elements in their declared order and copies id, name, header creation value and description
     * into entity objects tagged with pkgid.
     */
    public List getProcesses(String pkgid) throws WorkflowException {
        List processes = new ArrayList();
        try {
            com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(pkgid);
            List as = pkg.getWorkflowProcesses().toElements();
            for (int i = 0; i < as.size(); i++) {
                WorkflowProcess wp = (WorkflowProcess) as.get(i);
                String id = wp.getId();
                String name = wp.getName();
                ProcessHeader proh = wp.getProcessHeader();
                // The header's created value is used as the string found in the package
                // definition, not formatted through sfd.
                String createTime = proh.getCreated();
                String desc = proh.getDescription();
                com.ixlaria.workflow.entity.Process pvo = new com.ixlaria.workflow.entity.Process(
                        pkgid, id, name, createTime, desc);
                processes.add(pvo);
            }
        } catch (BaseException e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        }
        return processes;
    }

    /**
     * This method used to get the ProcessDO by processInstanceId...
     * 
     * @param processInstanceId
     *            the process instance id...
     * @return ProcessDO
     * @throws WorkflowException
     */
    public ProcessDO getProcessDOByInstanceId(String processInstanceId)
            throws WorkflowException {
        DBTransaction t = null;
        ProcessDO processdo = null;
        try {
            // Uses its own DODS transaction rather than a workflow transaction. The read is
            // committed on success, and on any exception it is rolled back before being wrapped.
            t = DODS.getDatabaseManager().createTransaction();
            ProcessQuery processquery = new ProcessQuery(t);
            processquery.setQueryId(processInstanceId);
            processquery.requireUniqueInstance();
            processdo = processquery.getNextDO();
            t.commit();
        } catch (Exception e) {
            try {
                t.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            throw new WorkflowException(e);
        } finally {
                // Releasing in finally returns the transaction on both the success and failure
                // paths.
                t.release();
        }
        return processdo;
    }

    /**
     * This method used to update ResourceRequesterId, in process variables...
     * 
     * @param processInstanceId
     *            the process instance id...
     * @param newUserId
     *            the new user id(the last executor)...
     * @return ProcessDO the updated ProcessDO, or null if nothing was changed
     * @throws WorkflowException
     */
    public ProcessDO updateProcessResourceRequesterId(
            String processInstanceId, String newUserId) throws WorkflowException {
        // Opens and owns its own workflow transaction, so it commits on success. A blank newUserId
        // returns null before any transaction is begun.
        WorkflowTransaction wft = null;
        DBTransaction t = null;
        ProcessDO processdo = null;
        try {
            if (newUserId==null|| "".equals(newUserId.trim())){
                return null;
            }
            wft = TransactionImp.getInstance().beginWorkflowTransaction();
            t = wft.getDODSTransaction();
            ProcessQuery processquery = new ProcessQuery(t);
            processquery.setQueryId(processInstanceId);
            processquery.requireUniqueInstance();
            processdo = processquery.getNextDO();
            // A missing instance is thrown here, then caught below, rolled back and wrapped a
            // second time.
            if(processdo==null){
                throw new WorkflowException("The process[ "
                        + processInstanceId + " ]"
                        + " dose not exsit in system!!");
            }
            String oldUserId = processdo.getResourceRequesterId();
            // No change is needed, so it returns null; the finally block still unlocks processes
            // and releases wft afterwards.
            if(newUserId.equals(oldUserId)){
                wft.release();
                return null;
            }
            processdo.setResourceRequesterId(newUserId);
            //将数据放入WorkflowUtilities的缓存中...
            WorkflowUtilities.addProcessToCache(wft, processInstanceId, processdo);
            processdo.save(t);
            wft.commit();
        } catch (Exception e) {
            try {
                wft.rollback();
            } catch (TransactionException e2) {
                e2.printStackTrace();
            }
            throw new WorkflowException(e);
        } finally {
            try {
                if (wft != null) {
                    // Once a transaction was begun, this unlocks the processes held by wft and
                    // releases it on every path, including after commit or rollback.
                    Workflow.getInstance().unlockProcesses(wft);
                    wft.release();
                }
            } catch (TransactionException e) {
                e.printStackTrace();
            }
        }
        return processdo;
    }
    
    /**
     * This method used to update ResourceRequesterId, in process variables...
     * 
     * @param wft
     *            the workflow transaction of worlkflow engine...
     * @param processInstanceId
     *            the process instance id
     * @param userId  the executor id...
     * @param newUserId  the new user id...
     * @return boolean whether set or not!
     * @throws WorkflowException
     */
    public boolean updateProcessResourceRequesterId(
            WorkflowTransaction wft, String processInstanceId, String userId, String newUserId) throws WorkflowException {
        // Works inside the caller's wft and never commits; it returns true or throws a wrapped
        // WorkflowException.
        DBTransaction t = null;
        ProcessDO processdo = null;
        try {
            t = wft.getDODSTransaction();
            ProcessQuery processquery = new ProcessQuery(t);
            processquery.setQueryId(processInstanceId);
            processquery.requireUniqueInstance();
            processdo = processquery.getNextDO();
            if(processdo==null){
                throw new WorkflowException("The process[ "
                        + processInstanceId + " ]"
                        + " dose not exsit in system!!");
            }
            // A blank newUserId means no next user. The flag is cleared and the requester reset to
            // userId only on the cached object; this branch does not save.
            if (newUserId==null|| "".equals(newUserId.trim())) {
                processdo.setHaveNextUser(false);
                processdo.setResourceRequesterId(userId);
                processdo.setId(processInstanceId);
                //将数据放入WorkflowUtilities的缓存中...
                WorkflowUtilities.addProcessToCache(wft, processInstanceId, processdo);
                return true;
            }
            processdo.setHaveNextUser(true);
            String oldResourceRequesterId = processdo.getResourceRequesterId();
            // save(t, false) runs only when the requester actually changes. The haveNextUser flag
            // set above is saved only with that change, but the cache receives the object either
            // way.
            if(!newUserId.equals(oldResourceRequesterId)){
                processdo.setResourceRequesterId(newUserId);
                processdo.save(t, false);
            }
            
            //将数据放入WorkflowUtilities的缓存中...
            WorkflowUtilities.addProcessToCache(wft, processInstanceId, processdo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException("error: updateProcessResourceRequesterId....", e);
        }
    }

    public String getProResourceRequesterId(WorkflowTransaction wft, String processInstanceId)
            throws WorkflowException {
        String resourceRequesterId = null;
        try {
            // Reads through the caller's wft, so it sees that transaction's view. A missing
            // instance raises WorkflowException, which the catch wraps again.
            DBTransaction t = wft.getDODSTransaction();
            ProcessQuery processquery = new ProcessQuery(t);
            processquery.setQueryId(processInstanceId);
            processquery.requireUniqueInstance();
            ProcessDO processdo = processquery.getNextDO();
            if (processdo == null) {
                throw new WorkflowException("The process[ " + processInstanceId + " ]"
                        + " dose not exsit in system!!");
            }
            resourceRequesterId = processdo.getResourceRequesterId();
            return resourceRequesterId;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException("error: updateProcessResourceRequesterId....", e);
        }
    }

    /**
     * This method used to dertemine the process is running or not running.
     * 
     * @param processInstanceId
     *            the process instance id
     * @return boolean the process status
     * @throws WorkflowException
     */
    public boolean isProcessesInstanceRunning(String processInstanceId)
            throws WorkflowException {

        // Counts rows with this ID in the running or suspended state. Not-yet-started instances
        // count as not running here, unlike in isOpeningProcesses.
        String procesNumberSql = new StringBuffer().append(
                " SELECT COUNT(*) AS num  FROM Processes p ,processstates ps WHERE ID = ?").append(
                " and").append(
                " p.state=ps.oid and (ps.name='open.running' OR ps.name='open.not_running.suspended') ")
                .toString();
        long num = 0;
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();

            PreparedStatement stmt = con.prepareStatement(procesNumberSql);
            stmt.setString(1, processInstanceId);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                num = rs.getLong("num");
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
        // Any positive count means the instance is open.running or open.not_running.suspended.
        return num > 0;
    }


	/**
	 * Decides whether a closed process is old enough to remove, using its closeddays process
	 * variable looked up by the process oid.
	 */
	private boolean isRemoveTheProcess(com.ixlaria.workflow.entity.Process pro) throws WorkflowException {
		String closedDaysSql =new StringBuffer()
				.append(" SELECT variablevaluevchar FROM processdata pd WHERE pd.process=").append(pro.getOid())
				.append(" AND pd.variabledefinitionid='closeddays' ").toString();
		int closedDays = 0;
        DBConnection con = null;
        ResultSet rs = null;
        boolean tag = false;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(closedDaysSql);
            String days = null ;
            // If several rows match, the value from the last row read wins.
            while (rs.next()) {
            	days = rs.getString("variablevaluevchar");
            }
            // A missing or blank variable means no retention period, so the process may be removed
            // at once.
            if (days == null || "".equals(days.trim())) {
				tag = true;
			}else{
				if (days == null || "".equals(days.trim())) {
					tag = true;
				}else{
					// Non-numeric text makes parseInt throw, and the whole check fails with
					// WorkflowException.
					closedDays = Integer.parseInt(days);
				    long closedTimes = System.currentTimeMillis() - pro.getProLaststate();
				    // 24L forces long arithmetic, so large day counts cannot overflow int. For
				    // example, closeddays 3 gives 259,200,000 ms, so a process closed 4 days ago
				    // qualifies and one closed 2 days ago does not.
				    if(closedTimes >= closedDays*24L*60*60*1000){
				    	tag = true;
				    }
				}
			}
        } catch (Exception e) {
            throw new WorkflowException("isRemoveTheProcess", e);
        } finally {
        	// Closes the ResultSet before resetting and releasing the connection; unlike the other
        	// queries here, it also does this on the error path.
        	if (rs != null) {
        		try {
        			rs.close();
        		} catch (SQLException e) {
        			e.printStackTrace();
        		}
        	}
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return tag;
	}
}
