package com.ixlaria.workflow.admin.historymanager;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.WfHistory;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.SQLException;

public class HistoryManagerImp implements IHistoryManager{
    
	public boolean insertHistory(WfHistory history) throws WorkflowException{
		boolean rst = false;
		String sql = "";
		sql=new StringBuffer()
		.append(" inster INTO T_WF_HISTROY(")
		.append("PROCESS_ID , ")
		.append("BUSINESS_OID, ")
		.append("BUSINESS_ID , ") 
		.append("ACTIVITY_0ID, ")
		.append("ACTIVITY_ID , ") 
		.append("USER_ID ,")
		.append("USER_NAME , ")
		.append("GROUP_ID  , ")
		.append("USER_GROUP_ID, ")
		.append("NEXT_USER_ID  , ")
		.append("NEXT_USER_NAME , ")
		.append("NEXT_GROUP_ID , ")
		.append("DO_TIME, ")
		.append(" RESULT_TAG, ")
		.append("RESULT_CONTENT, ")
		.append("OID) Values( ")
		.append(history.getProcessOid())
		.append(",")
		.append("'")
		.append(history.getProcessId())
		.toString()==null?"":new StringBuffer().append(history.getProcessId())
		.append("',")
		.append("'")
		.append(history.getBusinessId()).toString()==null?"":new StringBuffer().append(history.getBusinessId()).append("',").append(history.getActivityOid())
		.append(",")
		.append("'")
		.append(history.getActivityId()).toString()==null?"":new StringBuffer().append(history.getActivityId())
		.append("',")
		.append("'")
		.append(history.getUserId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getUserId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getGroupId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getUserGroupId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getNextUserId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getNextUserId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append("'")
		.append(history.getNextGroupId()).toString()==null?"":new StringBuffer().append(history.getUserId())
		.append("',")
		.append(history.getDoTime())
		.append(",")
		.append("WFUSSEQ.NEXTVAL)")
		.toString();
			CommonImp.getInstance().getLogger().debug(new StringBuffer().append("insertHistory.sql = ").append(sql).toString());
		DBConnection con = null;
		try{
			con = CommonImp.getInstance().getDBConnection();
			rst = con.execute(sql);
			con.commit();
		}
		catch(Exception e){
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
