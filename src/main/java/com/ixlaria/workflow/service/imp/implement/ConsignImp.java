/*
 * Stores and reads delegation records in table T_WF_CONSIGN, where one user (FROMUSER) hands work
 * to another (TOUSER) for a window held as epoch milliseconds in FROMDATE and TODATE, with ENABLE
 * '1' marking a live record. Most methods build a SQL string with quoted values passed through
 * escapeSql, borrow a connection from CommonImp, map each row onto a Consign, and then reset and
 * release the connection in finally. Both accredit methods first gather the target's current
 * delegates through conTouserList, return "loop" when loopcheck finds the grantor among them,
 * return "exist" when isConsignExist sees an active record for the grantor, and only then insert.
 * The getToUser methods follow active records from user to user until they reach one with no
 * active delegate. deleteAssignments instead removes one workflow assignment through its own DODS
 * transaction.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.api.RootException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.instancepersistence.data.AssignmentDO;
import com.css.workflow.instancepersistence.data.AssignmentQuery;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Consign;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.enhydra.dods.DODS;

/**
 * Holds no state apart from the singleton reference, so the single instance can be shared by any
 * caller.
 */
public class ConsignImp {
    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static ConsignImp anInstance = null;

    /**
     * Private so that the only way to obtain an object is getInstance.
     */
    private ConsignImp() {
    }
    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * class lock, stops a thread that waited on the lock from making a second instance after
     * another thread has already made one.
     */
    public static ConsignImp getInstance() {
        if (null == anInstance) {
        	synchronized (ConsignImp.class) {
	            if (null == anInstance) 
	            	anInstance = new ConsignImp();
	        }
        }
        return anInstance;
    }
    /**
     * 查询所有委托任务中授权人是该用户的委托任务
     * @param fromUser 任务授权人代码
     * @return ArrayList,将查询到的符合条件的委授任务放进一个ArrayList后返回
     * @throws WorkflowException
     */
    public List loadFromUserAll(String fromUser) throws WorkflowException {
        // The grantor code is quoted and escaped, so a'b is sent as 'a''b'. No ENABLE or date
        // filter is applied, so disabled and expired records are returned too.
        StringBuffer sql = new StringBuffer("SELECT * FROM T_WF_CONSIGN" +
                                            " WHERE FROMUSER = '");
        sql.append(escapeSql(fromUser));
        sql.append("'");
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append("loadFromUserAll.sql = ").append(sql.
                toString()).toString());
        // The result is empty, never null, when no row matches.
        List consigns = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                Consign consign = new Consign();
                // Only CID, the two users, the two times and the flag are copied; SWJG_DM, JGJC,
                // GWDM and ACTIVITYID stay unset on these objects, unlike the getAccredTasks
                // methods.
                consign.setCid(new Long(rs.getLong("CID")));
                consign.setFromUser(rs.getString("FROMUSER"));
                consign.setToUser(rs.getString("TOUSER"));
                // FROMDATE and TODATE are numeric millisecond values, read with getLong rather
                // than as SQL dates.
                consign.setFromDateLong(rs.getLong("FROMDATE"));
                consign.setToDateLong(rs.getLong("TODATE"));
                consign.setEnable(rs.getString("ENABLE"));
                consigns.add(consign);
            }
            // On this path the result set is closed only after a successful read; the connection
            // is still given back in finally when the read fails.
            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Wraps the SQL error so that callers deal with a single exception type.
            throw new WorkflowException("loadFromUserAll error!", ex);
        } finally {
            if (con != null) {
                try {
                    // The connection is reset and then released; errors here are only printed so
                    // they don't replace the method's result or its exception.
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return consigns;
    }
    /**
     * Returns enabled records for one organisation code that are active at this moment, meaning
     * FROMDATE <= now <= TODATE with both ends inclusive. For example, with now = 1000 a record
     * with FROMDATE = 1000 and TODATE = 1000 is returned.
     */
    public List getAccredTasksBySwjgDm(String groupId) throws WorkflowException {
        // Read once, so both bounds are compared with the same instant.
        long thisDateTime = new Date().getTime();
        StringBuffer sql = new StringBuffer(
                new StringBuffer()
                .append("SELECT * FROM T_WF_CONSIGN ")
                .append(" WHERE ENABLE='1' AND SWJG_DM='").append(escapeSql(groupId))
                .append("'").toString());
        sql.append(new StringBuffer().append(" AND FROMDATE <=").append(thisDateTime)
                .append(" AND TODATE >=").append(thisDateTime).toString());
        CommonImp.getInstance().getLogger().
                debug(new StringBuffer().append("getAccredTasksBySwjgDm.sql = ").append(sql.toString()).toString());

        List consigns = new ArrayList();
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                Consign consign = new Consign();
                consign.setCid(new Long(rs.getLong("CID")));
                consign.setFromUser(rs.getString("FROMUSER"));
                consign.setToUser(rs.getString("TOUSER"));
                // This query also copies the organisation, short name, post and activity columns.
                consign.setSwjgdm(rs.getString("SWJG_DM"));
                consign.setJgjc(rs.getString("JGJC"));
                consign.setGwdm(rs.getString("GWDM"));
                consign.setActivityid(rs.getString("ACTIVITYID"));
                consign.setFromDateLong(rs.getLong("FROMDATE"));
                consign.setToDateLong(rs.getLong("TODATE"));
                consign.setEnable(rs.getString("ENABLE"));
                consigns.add(consign);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            // Closing in finally covers the result set on both the success path and the failure
            // path.
            if(rs!=null){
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
        return consigns;
    }

    /**
     * 获取当前活动代理信息
     *
     * @return List
     */
    public List getAccredTasks() throws WorkflowException {
        // Checks only the upper bound: a record is returned when it is enabled and TODATE is at or
        // after now, so records that start in the future are included. For example, with now =
        // 500, FROMDATE = 800 and TODATE = 900, the record is returned.
        long thisDateTime = new Date().getTime();
        StringBuffer sql = new StringBuffer
                ("SELECT * FROM T_WF_CONSIGN  WHERE ENABLE='1'");
        // Written as now <= TODATE, which is the same test as TODATE >= now.
        sql.append(new StringBuffer().append(" AND ").append(thisDateTime)
                .append(" <= TODATE ").toString());
        CommonImp.getInstance().getLogger().
                debug(new StringBuffer().append("getAccredTasksBySwjgDm.sql = ").append(sql.toString()).toString());
        List consigns = new ArrayList();
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                Consign consign = new Consign();
                consign.setCid(new Long(rs.getLong("CID")));
                consign.setFromUser(rs.getString("FROMUSER"));
                consign.setToUser(rs.getString("TOUSER"));
                consign.setSwjgdm(rs.getString("SWJG_DM"));
                consign.setJgjc(rs.getString("JGJC"));
                consign.setGwdm(rs.getString("GWDM"));
                consign.setActivityid(rs.getString("ACTIVITYID"));
                consign.setFromDateLong(rs.getLong("FROMDATE"));
                consign.setToDateLong(rs.getLong("TODATE"));
                consign.setEnable(rs.getString("ENABLE"));
                consigns.add(consign);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            if(rs!=null){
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
        return consigns;
    }

    /**
     * 获得当前活动代理信息
     *
     * @param swryDm 税务人员代码
     * @return List
     * @throws WorkflowException
     */
    public List getAccredTasksBySwryDm(String swryDm) throws
            WorkflowException {
        // Uses the same inclusive FROMDATE <= now <= TODATE window as the organisation query, but
        // filters on the grantor code.
        long thisDateTime = new Date().getTime();
        StringBuffer sql = new StringBuffer(
                new StringBuffer()
                .append("SELECT * FROM T_WF_CONSIGN  WHERE ENABLE='1' AND FROMUSER ='")
                .append(escapeSql(swryDm)).append("'")
                .toString());
        sql.append(new StringBuffer()
                   .append(" AND FROMDATE <=")
                   .append(thisDateTime)
                   .append(" AND TODATE >=")
                   .append(thisDateTime).toString());
        CommonImp.getInstance().getLogger().
                debug(new StringBuffer()
                      .append("getAccredTasksBySwjgDm.sql = ")
                      .append(sql.toString())
                      .toString());

        List consigns = new ArrayList();
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                Consign consign = new Consign();
                consign.setCid(new Long(rs.getLong("CID")));
                consign.setFromUser(rs.getString("FROMUSER"));
                consign.setToUser(rs.getString("TOUSER"));
                consign.setSwjgdm(rs.getString("SWJG_DM"));
                consign.setJgjc(rs.getString("JGJC"));
                consign.setGwdm(rs.getString("GWDM"));
                consign.setActivityid(rs.getString("ACTIVITYID"));
                consign.setFromDateLong(rs.getLong("FROMDATE"));
                consign.setToDateLong(rs.getLong("TODATE"));
                consign.setEnable(rs.getString("ENABLE"));
                consigns.add(consign);
            }
            // The result set is closed here and again in finally; under JDBC, closing a result set
            // that is already closed has no effect.
            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            if(rs!=null){
              try {
                rs.close();
                rs = null;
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
        return consigns;
    }

    /**
     * 查询所有委托任务中被授权人是该用户的委托任务
     * @param toUser 任务被授权人代码
     * @return ArrayList,将查询到的符合条件的委授任务放进一个ArrayList后返回
     * @throws WorkflowException
     */
    public List loadToUserAll(String toUser) throws WorkflowException {
        // Same as loadFromUserAll but matches the delegate column TOUSER; records of any ENABLE
        // value and any time window are returned.
        StringBuffer sql = new StringBuffer("SELECT * FROM T_WF_CONSIGN" +
                                            " WHERE TOUSER = '");
        sql.append(escapeSql(toUser));
        sql.append("'");
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append("loadToUserAll.sql = ").append(sql.
                toString()).toString());
        List consigns = new ArrayList();
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            ResultSet rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                Consign consign = new Consign();
                consign.setCid(new Long(rs.getLong("CID")));
                consign.setFromUser(rs.getString("FROMUSER"));
                consign.setToUser(rs.getString("TOUSER"));
                consign.setFromDateLong(rs.getLong("FROMDATE"));
                consign.setToDateLong(rs.getLong("TODATE"));
                consign.setEnable(rs.getString("ENABLE"));
                consigns.add(consign);
            }
            rs.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new WorkflowException(ex);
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
        return consigns;
    }

    /**
     * 收回委托一个委托任务
     * 此处并不是真正的进行删除，而是将委托任务的"ENABLE"字段置为'0'
     * @param cid 当前委托任务的CID号
     * @return boolean 返回为true表示收回操作成功，返回为false表示收回操作失败
     * @throws WorkflowException
     */
    public boolean retake(String cid) throws WorkflowException {
        // Withdraws one record by setting ENABLE to '0' for the given CID, which is sent as a
        // quoted, escaped string literal. The row itself stays in the table.
        StringBuffer sql = new StringBuffer(
                "UPDATE T_WF_CONSIGN SET ENABLE = '0' WHERE CID = '");
        sql.append(escapeSql(cid));
        sql.append("'");
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append("retake.sql = ").append(sql.
                toString()).toString());
        int counter;
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // counter holds the number of rows the update changed.
            counter = con.executeUpdate(sql.toString());
            // The commit runs before the count is checked, so an update that touched several rows
            // is already stored when false is returned.
            con.commit();
            // Returns true only for exactly one changed row. An unknown CID gives 0, and 0 and any
            // count above one both return false.
            if (counter != 1) {
                return false;
            }
            return true;
        } catch (SQLException ex) {
            try {
                // Rolling back discards the uncommitted update before the error is rethrown.
                con.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
            throw new WorkflowException(ex);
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
    }

    /**
     * 新建一个委托任务
     * @param fromUser 任务授权人代码
     * @param toUser 任务被授权人代码
     * @param fromDate 任务授权起始时间
     * @param toDate 任务授权终止时间
     * @return String 成功添加返回"success"，添加失败返回"failed"，
     * 形成环型委托关系返回"loop"，同一授权人当前时段内存在一条有效委托记录
     * 返回"exist"
     * @throws WorkflowException
     */
    @SuppressWarnings("deprecation")
	public String accredit(String fromUser, String toUser, String fromDate, String toDate) throws WorkflowException {
        // Both checks query the database before the date strings are parsed, so "loop" or "exist"
        // is returned even when the dates are malformed.
        String rtnstr="";
        //环型审批校验 
        List toUserList =conTouserList(new ArrayList(),toUser);        
        // toUser is added to its own delegates so that a self-delegation or a direct reversal is
        // caught. For example, with A→B active and B→A requested, conTouserList(A) gives [B] and
        // adding A gives [B, A]; loopcheck then finds B and the method returns "loop".
        toUserList.add(toUser);
        // loopcheck returns false when the grantor appears in the collected list.
        if(!loopcheck(toUserList,fromUser)){
        	return "loop";
        }
        //同一授权人当前时段内存在一条有效委托记录校验 
        if(isConsignExist(fromUser)){
        	// isConsignExist looks only at the current instant, so a grantor whose only enabled
        	// record has a future window passes this check.
        	return "exist";
        }
        // The yyyy-MM-dd parse runs in the JVM default time zone and gives the first millisecond
        // of the day. The format is lenient by default, so an out-of-range month or day rolls
        // forward instead of failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;
        StringBuffer sql = new StringBuffer(
                "INSERT INTO T_WF_CONSIGN (CID, FROMUSER, TOUSER," +
                " FROMDATE, TODATE, ENABLE) VALUES (");
        try {
            // DateFormat.parse(String) throws ParseException when the pattern doesn't match from
            // the first character, and ignores text after the match.
            long fromDateLong = dateFormat.parse(fromDate).getTime();
            long toDateLong = dateFormat.parse(toDate).getTime();
            // dayMilli is 86,400,000. Adding dayMilli - 1 to the end day's midnight gives that
            // day's last millisecond, so the whole end day is inside the window; a toDateLong of 0
            // is stored as 86,399,999.
            long dayMilli = 24 * 60 * 60 * 1000; //当前一天内的毫秒数
            // The CID comes from the database sequence WFCONSIGNSEQ through NEXTVAL inside the
            // INSERT, so no key is generated in Java.
            sql.append("WFCONSIGNSEQ.NEXTVAL");
            sql.append(", '");
            sql.append(escapeSql(fromUser));
            sql.append("', '");
            sql.append(escapeSql(toUser));
            sql.append("', ");
            sql.append(fromDateLong);
            sql.append(", ");
            //结束时间+23小时59分钟59秒
            sql.append(toDateLong + dayMilli - 1);
            sql.append(", ");
            // New records are always stored enabled.
            sql.append("'1')");
        } catch (ParseException e1) {
            e1.printStackTrace();
            // Thrown before any connection is taken, so nothing is written when a date can't be
            // parsed.
            throw new WorkflowException("日期类型转换出现错误,ParseException",e1);
        }
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append("accredit.sql = ").append(sql.
                toString()).toString());

        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // result is the number of rows inserted.
            result = con.executeUpdate(sql.toString());
            con.commit();
        } catch (SQLException ex) {
            result = 0;
            try {
                con.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
            throw new WorkflowException(ex);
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
        // "failed" means only that executeUpdate reported zero rows; SQL errors are rethrown
        // instead of being turned into "failed".
        if(result == 0){
        	rtnstr = "failed";
        }else{
        	rtnstr = "success";
        }
        return rtnstr;
    }

    /**
     * 新建一个委托任务
     * @param consign  委托任务对象
     * @return String 成功添加返回"success"，添加失败返回"failed"，
     * 形成环型委托关系返回"loop"，同一授权人当前时段内存在一条有效委托记录
     * 返回"exist"
     * @throws WorkflowException
     */
    public String accredit(Consign consign) throws WorkflowException {
        // Runs the same loop and existing-record checks as the string overload, but takes the
        // times as millisecond values already on the Consign. It also stores activity,
        // organisation, short name and post, and logs at info level.
        String rtnstr="";
        //环型审批校验 
        List toUserList =conTouserList(new ArrayList(),consign.getToUser());
        toUserList.add(consign.getToUser());
        if(!loopcheck(toUserList,consign.getFromUser())){
        	return "loop";
        }
        //同一授权人当前时段内存在一条有效委托记录校验 
        if(isConsignExist(consign.getFromUser())){
        	return "exist";
        }
        int result = 0;
        // The end value is moved to the last millisecond of the day that starts at ToDateLong,
        // when that value is a midnight; for example, 86,400,000 is stored as 172,799,999.
        // FROMDATE is stored exactly as given.
        long dayMilli = 24 * 60 * 60 * 1000; //当前一天内的毫秒数
        StringBuffer sql = new StringBuffer(
                "INSERT INTO T_WF_CONSIGN (FROMUSER, TOUSER, " +
                "ACTIVITYID,SWJG_DM,JGJC,GWDM,FROMDATE, TODATE, ENABLE,CID) VALUES ('");
        // A null text field is written as an empty quoted literal '' instead of the word null.
        sql.append(consign.getFromUser() == null ? "" : escapeSql(consign.getFromUser()));
        sql.append("', '");
        sql.append(consign.getToUser() == null ? "" : escapeSql(consign.getToUser()));
        sql.append("', '");
        sql.append(consign.getActivityid() == null ? "" : escapeSql(consign.getActivityid()));
        sql.append("', '");
        sql.append(consign.getSwjgdm() == null ? "" : escapeSql(consign.getSwjgdm()));
        sql.append("', '");
        sql.append(consign.getJgjc() == null ? "" : escapeSql(consign.getJgjc()));
        sql.append("', '");
        sql.append(consign.getGwdm() == null ? "" : escapeSql(consign.getGwdm()));
        sql.append("', ");
        sql.append(consign.getFromDateLong());
        sql.append(", ");
        //结束时间+23小时59分钟59秒
        sql.append(consign.getToDateLong() + dayMilli - 1);
        sql.append(", ");
        sql.append("'1'");
        sql.append(",");
        // The CID column is last in this column list, so the sequence value goes last.
        sql.append("WFCONSIGNSEQ.NEXTVAL)");//CID
        CommonImp.getInstance().getLogger().info(new StringBuffer().append("accredit.sql = ").append(sql.toString()).toString());

        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            result = con.executeUpdate(sql.toString());
            con.commit();
        } catch (SQLException ex) {
            result = 0;
            try {
                con.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
            throw new WorkflowException(ex);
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
        if(result == 0){
        	rtnstr = "failed";
        }else{
        	rtnstr = "success";
        }
        return rtnstr;
    }
    /**
     * 委托循环校验--递归收集fromUser当前有效的各级被授权人
     * @param list 已收集的被授权人列表
     * @param fromUser 授权人代码
     * @return 被授权人列表
     */
    private List conTouserList(List list,String fromUser) throws WorkflowException {
    	// Depth-first collection of every user that fromUser delegates to right now, directly or
    	// through further active records. The same list object is filled at every level and
    	// returned.
    	long curtime = new Date().getTime();
    	String sql = new StringBuffer()
    	.append("select TOUSER from T_wf_consign where fromuser='")
    	.append(escapeSql(fromUser))
    	.append("' and enable='1' and todate >= ")
    	.append(curtime)
    	.append(" and fromdate <=")
    	.append(curtime)
    	.append("")
    	.toString();
    	DBConnection conn = null;
        ResultSet rs = null;
		try{
			conn = CommonImp.getInstance().getDBConnection();
			// The query runs through CommonImp.excuteQuery; conn is still fetched so that
			// releaseDBResource receives it together with rs.
			rs = CommonImp.getInstance().excuteQuery(sql);
			while (rs.next()) {
				String toUser = rs.getString("TOUSER");
				// Skipping users already in the list ends the walk on a cycle. For example, with
				// A→B and B→A both active, starting from A gives [B], then A is added from B's
				// row, and A's row leads back to B, which is skipped.
				if(list.contains(toUser)) continue;//已经到过的用户，委托成环时不再递归
				list.add(toUser);
				// Recursion goes one level deeper for each new user in the chain; the returned
				// reference is the same list that was passed in.
				list = conTouserList(list, toUser);
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the loop check goes ahead with whatever
			// users were gathered before the failure.
			e.printStackTrace();
		} finally {
			// Reached after every return path, so conn and rs are handed back even when the query
			// fails.
			CommonImp.getInstance().releaseDBResource(conn, rs);
		}
        return list;
	}
    /**
     * 判断list的集合中是否有fromUser的元素存在
     * @param list 被授权人列表
     * @param fromUser 授权人代码
     * @return 存在返回false，否则返回true
     */
    private boolean loopcheck(List list,String fromUser) throws WorkflowException{
    	// Linear scan with equals; it returns false at the first match, and true for an empty
    	// list.
    	for(int i = 0;i<list.size();i++){
    		String user = (String)list.get(i);
    		if(user.equals(fromUser)){
    			return false;
    		}
    	}
		return true;
	}
    /**
     * 判断当前时间是否存在有效委托记录
     * @param fromUser 授权人代码
     * @return 存在返回true，否则返回false
     */
    private boolean isConsignExist(String fromUser) throws WorkflowException {
    	// Any enabled row for the grantor whose window contains now counts as existing. select 1
    	// is used because only the presence of a row matters.
    	long curtime = new Date().getTime();
    	String sql = new StringBuffer()
    	.append("select 1 from t_wf_consign where fromuser='")
    	.append(escapeSql(fromUser))
    	.append("' and enable='1' and todate>=")
    	.append(curtime)
    	.append(" and fromdate<=")
    	.append(curtime)
    	.append("")
    	.toString();
    	DBConnection conn = null;
        ResultSet rs = null;
		try {
			conn = CommonImp.getInstance().getDBConnection();
			rs = conn.executeQuery(sql);
			// Returning inside try still runs the finally release.
			if (rs.next()){
				return true;
			}
		} catch (Exception e) {
			// Errors are printed and the method falls through to false, so a failing query lets
			// accredit continue to the insert.
			e.printStackTrace();
		} finally	{
			CommonImp.getInstance().releaseDBResource(conn,rs);
		}
    	return false;
	}

    /**
     * 根据当前登录用户权限代码，获得授权用户信息
     *
     * @param fromUser 当前登录用户权限代码
     * @return String 授权用户权限代码
     * @throws WorkflowException
     */
    public String getToUserOld(String fromUser) throws
            WorkflowException {
        // Looks up one level only: it returns the TOUSER of the last active row read, or "" when
        // the grantor has no active record or the query throws.
        String toUser = "";
        long thisDateTime = System.currentTimeMillis();
        StringBuffer sql = new StringBuffer(
                "SELECT TOUSER FROM T_WF_CONSIGN WHERE FROMUSER = '");
        sql.append(escapeSql(fromUser));
        sql.append(new StringBuffer().append("' AND ENABLE = '1' AND FROMDATE <=").
                   append(thisDateTime).append(" AND TODATE >=").
                   append(thisDateTime).toString());
        CommonImp.getInstance().getLogger().
                debug(new StringBuffer().append("loadFromUserAll.sql = ").append(sql.toString()).
                      toString());
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.
                 executeQuery(sql.toString());
            while (rs.next()) {
                toUser = rs.getString("TOUSER");
            }
        } catch (SQLException ex) {
            // A SQL error returns the value gathered so far without rethrowing; finally still
            // releases rs and con.
            return toUser;
        } finally {
            if(rs!=null){
              try {
                rs.close();
                rs = null;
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
        return toUser;
    }

    /**
     * 根据当前登录用户权限代码，获得授权用户信息
     * 
     * @param fromUser 当前登录用户权限代码
     * @return String 授权用户权限代码
     * @throws WorkflowException
     */
    public String getToUser(String fromUser) throws WorkflowException {
        // Follows the delegation chain to its end. For example, with A→B and B→C both active,
        // getToUser(A) reads B, calls getToUser(B), which reads C, and getToUser(C) finds no row
        // and returns C. A user with no active record is returned unchanged; when there are
        // several rows, the last row read decides the result.
        long thisDateTime = System.currentTimeMillis();
        StringBuffer sql = new StringBuffer(
                "SELECT TOUSER FROM T_WF_CONSIGN WHERE FROMUSER = '");
        sql.append(escapeSql(fromUser));
        sql.append(new StringBuffer().append("' AND ENABLE = '1' AND FROMDATE <=")
                .append(thisDateTime).append(" AND TODATE >=").append(
                        thisDateTime).toString());
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append(
                "loadFromUserAll.sql = ").append(sql.toString()).toString());
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                fromUser = rs.getString("TOUSER");
                // No visited set is kept here; accredit refuses records that would close a cycle,
                // and this walk depends on the stored chain being acyclic.
                fromUser = getToUser(fromUser);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            // On error the method returns whatever fromUser holds at that point, which may be a
            // user partway along the chain.
            return fromUser;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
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
        return fromUser;

    }
    /**
     * 获得授权用户信息
     *
     * @param fromUser 当前登录用户权限代码
     * @return String 授权用户权限代码
     * @throws WorkflowException
     */
    public String getToUser(WorkflowTransaction wft, String fromUser) throws
            WorkflowException {
        // Same chain walk as getToUser(String), but it runs on the caller's transaction
        // connection, so it reads that transaction's own writes; the connection isn't reset or
        // released here because the transaction holds it.
        long thisDateTime = System.currentTimeMillis();
        StringBuffer sql = new StringBuffer(
                "SELECT TOUSER FROM T_WF_CONSIGN WHERE FROMUSER = '");
        sql.append(escapeSql(fromUser));
        sql.append(new StringBuffer().append("' AND ENABLE = '1' AND FROMDATE <=")
                   .append(thisDateTime).append(" AND TODATE >=").append(
                thisDateTime).toString());
        CommonImp.getInstance().getLogger().debug(new StringBuffer().append(
                "loadFromUserAll.sql = ").append(sql.toString()).toString());
        ResultSet rs = null;
        try {
            DBConnection con = wft.getDODSTransaction().getDBConnection();
            rs = con.executeQuery(sql.toString());
            while (rs.next()) {
                fromUser = rs.getString("TOUSER");
                fromUser = getToUser(wft, fromUser);
            }

        } catch (SQLException ex) {
            // SQL errors are only printed, and the current value of fromUser is returned.
            ex.printStackTrace();
        } catch (RootException e) {
            e.printStackTrace();
            // RootException can come from getDODSTransaction and is wrapped so that callers see
            // WorkflowException.
            throw new WorkflowException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return fromUser;

    }
    /**
     * Deletes one assignment for the given resource and activity in a DODS transaction it opens
     * itself. When nothing matches, it returns without changes, and the transaction is still
     * released in finally.
     */
    public void deleteAssignments(String resourceId, String actid) throws WorkflowException {
    	DBTransaction t = null;
    	try {
    		t = DODS.getDatabaseManager().createTransaction();
    		AssignmentQuery assignmentquery = new AssignmentQuery(t);
            assignmentquery.setQueryResourceId(resourceId);
            assignmentquery.setQueryActivityId(actid);
            // Only the first matching data object is fetched and deleted.
            AssignmentDO assdo = assignmentquery.getNextDO();
            if (assdo == null) {
                return;
            }
    		// The object is taken out of the DODS cache as well as deleted through the
    		// transaction, which the commit then makes permanent.
    		assdo.deleteFromCache();
    		assdo.delete(t);
    		t.commit();
		} catch (DatabaseManagerException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (DataObjectException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (QueryException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (NonUniqueQueryException e) {
			// A non-unique result is only printed, so the method returns normally without deleting
			// anything.
			e.printStackTrace();
		} catch (RefAssertionException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} finally {
			if (t != null) {
				// Runs on the early return as well as after the commit or a failure.
				t.release();
			}
		}    	
    }

    /**
     * 转义SQL字符串字面量中的单引号，null原样返回
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so a'b becomes a''b. Null is returned as null, and
        // StringBuffer.append then writes the four characters null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
