/*
 * Reads and writes workflow history rows in T_WF_HISTORY through one shared instance of
 * WfHistoryImp. Inserts are handed to the workflow engine's admin history manager. Reads build a
 * SQL query for one process id, run it through CommonImp, and turn each row into a WfHistory with
 * getWfHistory. That mapper relies on the ANAME and PNAME aliases that getHistory's query adds, so
 * the two must change together. A private builder produces a literal INSERT statement whose
 * columns mirror the ones the mapper reads, including the '1'/'0' encoding of the user opinion
 * flag.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.Workflow;
import com.css.workflow.api.WorkflowTransaction;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.entity.WfHistory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WfHistoryImp {
	/**
	 * Holds the lazily created single instance; only getInstance sets it, once, and nothing resets
	 * it.
	 */
	private static WfHistoryImp anInstance;
	
	private WfHistoryImp(){}
	
	/**
	 * Creates the instance on the first call. The second null check inside the class lock stops
	 * two threads that both saw null from each building their own instance.
	 */
	public static WfHistoryImp getInstance(){
		if (null == anInstance) {
			synchronized(WfHistoryImp.class){
				if (null == anInstance) {
					anInstance = new WfHistoryImp();
				}
			}
		}
		return anInstance;
	}
	
	/**
	 * Insert a record into T_WF_HISTORY table. 增加一条工作流历史记录
	 */
	public boolean insertHistory(WorkflowTransaction wft, WfHistory history)
			throws WorkflowException {
		// Delegates entirely: the boolean result and any WorkflowException come from the engine's
		// history manager, and the given transaction is passed through unchanged.
		return Workflow.getInstance()
				.getAdminInterface().getWfHistoryManager().insertHistory(wft, history);
	}

	
	/**
	 * Query all history records for the specified process instance.
	 * 查询特定流程所有的历史记录。
	 * 
	 * @param proId
	 *            Process's ID
	 * @return List, history records of the specified process
	 * @throws WorkflowException
	 */
	public List getHistory(String proId) throws WorkflowException {
		// single quotes are doubled so the id stays inside the SQL literal
		String sqlQuery = new StringBuffer()
				.append(" SELECT H.*,A.NAME AS ANAME,P.NAME AS PNAME FROM T_WF_HISTORY H ,ACTIVITIES A ,PROCESSES P  WHERE H.PRO_ID='")
				.append(proId == null ? null : proId.replace("'", "''")).append("'")
				.append(" AND H.ACT_ID=A.ID ")
				.append(" AND H.PRO_ID=P.ID ")
				.append(" ORDER BY H.OID ")
				.toString();
		// The query keeps only history rows whose ACT_ID and PRO_ID match a row in ACTIVITIES and
		// PROCESSES, ordered by OID. A null proId is appended by StringBuffer as the text null,
		// giving PRO_ID='null'. An id such as a'b is sent as 'a''b'.
		ResultSet rs = CommonImp.getInstance().excuteQuery(sqlQuery);
		// Stays null if mapping throws, so on a SQL error the caller gets null rather than a list,
		// and rows already read are dropped. A query with no matching rows yields an empty list.
		List result = null;
		try {
			result = getWfHistory(rs);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The null check covers excuteQuery returning no result set. Close runs whether
			// mapping succeeded or failed, and a failing close is only printed.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Walks the result set forward once, building one WfHistory per row in the order the query
	 * returned them. A SQLException from any getter stops the loop and reaches getHistory.
	 */
	private List getWfHistory(ResultSet rs) throws SQLException {
		List list = new ArrayList();
		while (rs.next()) {
			WfHistory hist = new WfHistory();

			// Per JDBC, getString gives null and getLong gives 0 for SQL NULL, so an absent
			// numeric column reads as 0 here.
			hist.setActDefId(rs.getString("ACT_DEF_ID"));
			hist.setActivityId(rs.getString("ACT_ID"));
			hist.setActivityOid(rs.getLong("ACT_OID"));
			// ANAME is the ACTIVITIES.NAME alias from getHistory's query, not the ACT_NAME column
			// that buildSql writes. Any other query passed in must supply that alias, or this
			// getter throws.
			hist.setActName(rs.getString("ANAME"));
			hist.setBusinessId(rs.getString("BUSINESS_ID"));
			// A Consign is used only to turn the stored long time into its date string. Only that
			// string is set on the history; the numeric done time is not copied.
			Consign csi = new Consign();
			csi.setFromDateLong(rs.getLong("TASK_DONE_TIME"));
			String datStri = csi.getFromDateStr();
			hist.setDoTimeStr(datStri);
			hist.setEventTypeDes(rs.getString("EVENT_TYPE_DES"));
			hist.setEventTypeName(rs.getString("EVENT_TYPE_NAME"));
			// Column labels here are spelled exactly as buildSql writes them, so renaming one
			// column means changing both places.
			hist.setEventTypeOid(rs.getLong("EVENT_TYEP_OID"));
			hist.setGroupId(rs.getString("GOURP_ID"));
			hist.setNextActDefId(rs.getString("NEXT_ACT_DEF_ID"));
			hist.setNextActivityId(rs.getString("NEXT_ACT_ID"));
			hist.setNextActivityOid(rs.getLong("NEXT_ACT_OID"));
			hist.setNextActName(rs.getString("NEXT_ACT_NAME"));
			hist.setNextGroupId(rs.getString("NEXT_GOURP_ID"));
			hist.setNextUserId(rs.getString("NEXT_USER_ID"));
			hist.setNextUserRealName(rs.getString("NEXT_USER_REALNAME"));
			hist.setOid(rs.getLong("OID"));
			hist.setPackageId(rs.getString("PACKAGE_ID"));
			hist.setPackageName(rs.getString("PACKAGE_NAME"));
			hist.setProcessId(rs.getString("PRO_ID"));
			hist.setProDefId(rs.getString("PRO_DEF_ID"));
			// PNAME is the PROCESSES.NAME alias, so the process name comes from the joined table
			// rather than the PRO_NAME column.
			hist.setProcessName(rs.getString("PNAME"));
			hist.setProcessOid(rs.getLong("PRO_OID"));
			hist.setUserGroupId(rs.getString("USER_GROUP_ID"));
			hist.setUserId(rs.getString("USER_ID"));
			String userOpinion = rs.getString("USER_OPINION");
			// Only the exact string "1" calls setUserOpinion(true). Values such as "0" or null
			// leave the flag as WfHistory starts it. buildSql writes '1' or '0', which matches
			// this check.
			if ("1".equals(userOpinion)) {
				hist.setUserOpinion(true);
			}
			hist.setUserOpinionDes(rs.getString("USER_OPINION_DES"));
			hist.setUserRealName(rs.getString("USER_REALNAME"));
			hist.setUserRoleId(rs.getString("USER_ROLE_ID"));
			list.add(hist);
		}
		return list;
	}
	
	/**
	 * Builds an INSERT statement for T_WF_HISTORY with literal values;
	 * the OID is taken from the WFUSSEQ sequence.
	 */
	@SuppressWarnings("unused")
	private String buildSql(WfHistory history,List preparedStatements)
			throws WorkflowException {
		// Grows the column list in sql and the value list in values in step, with each entry
		// ending in a comma, so the final OID entry closes both without a trailing comma.
		String sql = "INSERT INTO T_WF_HISTORY(";
		String values = "VALUES(";
		int parameterIndex = 0;
		String columnValue;

		String userId = history.getUserId();
		// Both checks run before any text is built. A null or whitespace-only user id throws
		// WorkflowException, and so does a done time of exactly 0.
		if (null == userId || "".equals(userId.trim())) {
			throw new WorkflowException(
					"User Id does not be null!!!");
		}
		long oDoTime = history.getDoTime();
		if(0==oDoTime){
			throw new WorkflowException(
					"Task done time does not be null!!!");
		}
		// Optional text columns are added only when non-empty. The first four compare the trimmed
		// value, while those from EVENT_TYPE_DES on compare the raw value. A value made only of
		// spaces is therefore skipped here but written later in the list.
		columnValue = history.getActDefId();
		if (null != columnValue && !"".equals(columnValue.trim())) {
			sql = new StringBuffer().append(sql).append("ACT_DEF_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getActivityId();
		if (null != columnValue && !"".equals(columnValue.trim())) {
			sql = new StringBuffer().append(sql).append("ACT_ID,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		long oActivityOid = history.getActivityOid();

		// Numeric columns are always written, even when 0, since a primitive long has no null.
		// Their values are appended unquoted.
		sql = new StringBuffer().append(sql).append("ACT_OID,").toString();
		values = new StringBuffer().append(values).append(oActivityOid).append(",")
				.toString();
		++parameterIndex ;

		columnValue = history.getActName();
		if (null != columnValue && !"".equals(columnValue.trim())) {
			sql = new StringBuffer().append(sql).append("ACT_NAME,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getBusinessId();
		if (null != columnValue && !"".equals(columnValue.trim())) {
			sql = new StringBuffer().append(sql).append("BUSINESS_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		// Same getter as oDoTime, already checked to be non-zero, so TASK_DONE_TIME is never 0 in
		// the generated statement.
		long oTaskDoTime = history.getDoTime();

		sql = new StringBuffer().append(sql).append("TASK_DONE_TIME,")
				.toString();
		values = new StringBuffer().append(values).append(oTaskDoTime).append(",")
				.toString();
		++parameterIndex ;

		columnValue = history.getEventTypeDes();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("EVENT_TYPE_DES,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getEventTypeName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("EVENT_TYPE_NAME,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		long oETypeOid = history.getEventTypeOid();

		sql = new StringBuffer().append(sql).append("EVENT_TYEP_OID,")
				.toString();
		values = new StringBuffer().append(values).append(oETypeOid).append(",")
				.toString();
		++parameterIndex ;

		columnValue = history.getGroupId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("GOURP_ID,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getNextActDefId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_ACT_DEF_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getNextActivityId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_ACT_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		long oNxtActOid = history.getNextActivityOid();

		sql = new StringBuffer().append(sql).append("NEXT_ACT_OID,")
				.toString();
		values = new StringBuffer().append(values).append(oNxtActOid).append(",")
				.toString();
		++parameterIndex ;

		columnValue = history.getNextActName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_ACT_NAME,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getNextGroupId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_GOURP_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getNextUserId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_USER_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getNextUserRealName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("NEXT_USER_REALNAME,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getPackageId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("PACKAGE_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getPackageName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("PACKAGE_NAME,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getProcessId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("PRO_ID,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getProcessName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("PRO_NAME,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		long oProcessOid = history.getProcessOid();

		sql = new StringBuffer().append(sql).append("PRO_OID,").toString();
		values = new StringBuffer().append(values).append(oProcessOid).append(",")
				.toString();
		++parameterIndex ;

		columnValue = history.getProDefId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("PRO_DEF_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getUserOpinionDes();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("USER_OPINION_DES,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		// USER_OPINION is written in both branches, so the column is always present, holding '1'
		// when the flag is set and '0' otherwise.
		boolean isUserOpinion = history.isUserOpinion();
		if (isUserOpinion) {
			sql = new StringBuffer().append(sql).append("USER_OPINION,")
					.toString();
			values = new StringBuffer().append(values).append("'1',").toString();
			++parameterIndex ;
		} else {
			sql = new StringBuffer().append(sql).append("USER_OPINION,")
					.toString();
			values = new StringBuffer().append(values).append("'0',").toString();
			++parameterIndex ;
		}

		columnValue = history.getUserGroupId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("USER_GROUP_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		// userId has already passed the non-blank check, so this test always succeeds and USER_ID
		// is always included.
		columnValue = userId;
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("USER_ID,").toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getUserRealName();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("USER_REALNAME,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		columnValue = history.getUserRoleId();
		if (null != columnValue && !"".equals(columnValue)) {
			sql = new StringBuffer().append(sql).append("USER_ROLE_ID,")
					.toString();
			values = new StringBuffer().append(values).append("'").append(columnValue)
					.append("',").toString();
			++parameterIndex ;
		}

		// With user id u1, done time 5, opinion false and every other field null or 0, the result
		// is INSERT INTO
		// T_WF_HISTORY(ACT_OID,TASK_DONE_TIME,EVENT_TYEP_OID,NEXT_ACT_OID,PRO_OID,USER_OPINION,USER_ID,OID)VALUES(0,5,0,0,0,'0','u1',WFUSSEQ.NEXTVAL).
		sql = new StringBuffer().append(sql).append("OID").append(")")
				.toString();
		// OID is filled from the database sequence WFUSSEQ, not from the WfHistory's own oid,
		// which is never read here.
		values = new StringBuffer().append(values).append("WFUSSEQ.NEXTVAL").append(
				")").toString();
		// The closing parenthesis of the column list is followed directly by VALUES(, with no
		// space between them.
		sql = new StringBuffer().append(sql).append(values).toString();

		return sql;
	}

}
