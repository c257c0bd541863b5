/*
 * Writes one workflow history record to T_WF_HISTORY over a DBConnection from CommonImp,
 * committing on success, rolling back on failure and always giving the connection back.
 */
package com.ixlaria.workflow.admin.historymanager;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.WfHistory;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class HistoryManagerImp implements IHistoryManager{
    
	public boolean insertHistory(WfHistory history) throws WorkflowException{
		boolean rst = false;
		// Fifteen placeholders are bound below in column order; OID comes from the WFUSSEQ
		// sequence rather than from the history object.
		String sql=new StringBuffer()
		.append(" INSERT INTO T_WF_HISTORY(")
		.append("PRO_OID , ")
		.append("PRO_ID, ")
		.append("BUSINESS_ID , ") 
		.append("ACT_OID, ")
		.append("ACT_ID , ") 
		.append("USER_ID ,")
		.append("USER_REALNAME , ")
		.append("GOURP_ID  , ")
		.append("USER_GROUP_ID, ")
		.append("NEXT_USER_ID  , ")
		.append("NEXT_USER_REALNAME , ")
		.append("NEXT_GOURP_ID , ")
		.append("TASK_DONE_TIME, ")
		.append(" USER_OPINION, ")
		.append("USER_OPINION_DES, ")
		.append("OID) Values( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,")
		.append("WFUSSEQ.NEXTVAL)")
		.toString();
			CommonImp.getInstance().getLogger().debug(new StringBuffer().append("insertHistory.sql = ").append(sql).toString());
		DBConnection con = null;
		try{
			con = CommonImp.getInstance().getDBConnection();
			PreparedStatement stmt = con.prepareStatement(sql);
			stmt.setLong(1, history.getProcessOid());
			stmt.setString(2, history.getProcessId());
			stmt.setString(3, history.getBusinessId());
			stmt.setLong(4, history.getActivityOid());
			stmt.setString(5, history.getActivityId());
			stmt.setString(6, history.getUserId());
			stmt.setString(7, history.getUserRealName());
			stmt.setString(8, history.getGroupId());
			stmt.setString(9, history.getUserGroupId());
			stmt.setString(10, history.getNextUserId());
			stmt.setString(11, history.getNextUserRealName());
			stmt.setString(12, history.getNextGroupId());
			stmt.setLong(13, history.getDoTime());
			// The opinion flag is stored as the string 1 for true and 0 for false.
			stmt.setString(14, history.isUserOpinion() ? "1" : "0");
			stmt.setString(15, history.getUserOpinionDes());
			// True when at least one row was inserted; the commit that follows makes the row
			// persist.
			rst = stmt.executeUpdate() > 0;
			con.commit();
		}
		catch(Exception e){
			// Rollback is attempted only if a connection was obtained, and its own failure is just
			// printed; the original error is rethrown as a WorkflowException carrying its message.
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new WorkflowException(new StringBuffer().append("insertIntoUserAssignEventAudit SQL Exception:").append(e.getMessage()).toString());
		}
		finally{
			if (con != null) {
				try {
					// Runs on both the success and the failure path, resetting and then releasing
					// the connection.
					con.reset();
					con.release();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return rst;
	}
	
}
