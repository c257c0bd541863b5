/*
 * Lists workflow processes with paging and filters, joining each process to its state row (b) for
 * the state key and to its definition row (d) for the definition id. getProcessCount and
 * queryProcess share getConds, so counts and pages agree. Each row's epoch-millisecond times
 * become strings through CommonUtil, and the state key is mapped to a Chinese display name by
 * convertProcessStatus. getActivityInfo separately reads one activity row into a Task.
 */
package com.ixlaria.workflow.admin.dao.jdbc;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.model.ProcessDTO;
import com.ixlaria.workflow.admin.controller.CommonUtil;
import com.ixlaria.workflow.admin.dao.IProcessDAO;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ProcessDAO implements IProcessDAO{

	WEBLogger logger = new WEBLogger();
	
	public int getProcessCount(ProcessDTO dto) throws Exception {
		int count = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) COUNT from processes a ");
		// Inner joins: a process without a matching state or definition row is left out of both
		// count and list.
		sql.append("  join processstates b on a.state=b.oid ");
		sql.append("  join processdefinitions d on a.processdefinition = d.oid ");
		sql.append("where 1=1 ");		
		sql.append(getConds(dto));
		logger.info(sql.toString());
		
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());		
		// One row is expected; the last value read is kept.
		while(rs.next()){
			count = rs.getInt("COUNT");
		}
		CommonUtil.releaseResultSet(rs);
		return count;
	}

	public List queryProcess(ProcessDTO dto) throws Exception{
		List list = new ArrayList();
		StringBuffer sql = new StringBuffer();
		sql.append(CommonUtil.paggingSqlStart());
		sql.append("select a.OID,a.ID,d.PROCESSDEFINITIONID" +
				",a.PROCESSDEFINITION,a.PDEFNAME" +
				",a.PRIORITY,a.STATE,a.NAME" +
				",a.CREATED, a.STARTED,a.LASTSTATETIME,a.LIMITTIME,a.DESCRIPTION"+
				",b.KEYVALUE" +
				" from processes a ");
		sql.append("  join processstates b on a.state=b.oid ");
		sql.append("  join processdefinitions d on a.processdefinition = d.oid");
		sql.append(" where 1=1 ");		
		sql.append(getConds(dto));
		// Groups the page by definition id, then by state key.
		sql.append(" order by d.PROCESSDEFINITIONID,b.keyvalue");
		sql.append(CommonUtil.paggingSqlEnd(dto.getStartRow(), dto.getEndRow()));
		
		logger.info(sql.toString());
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());
		
		while(rs.next()){
			String id = rs.getString("OID");
			String processId = rs.getString("ID");
			String processDefId = rs.getString("PROCESSDEFINITIONID");
			String processName = rs.getString("NAME");
			// STATE holds the state row's oid while KEYVALUE is its key; both are kept, and only
			// the key is turned into a display name.
			String status = rs.getString("STATE");
			String statusValue = rs.getString("KEYVALUE");
			String statusName = convertProcessStatus(rs.getString("KEYVALUE"));
			
			String createTime = CommonUtil.convertDateLong2Str(rs.getLong("CREATED")); 
			String startTime = CommonUtil.convertDateLong2Str(rs.getLong("STARTED")); 
			String updateTime = CommonUtil.convertDateLong2Str(rs.getLong("LASTSTATETIME")); 
			String priority = rs.getString("PRIORITY"); 
			String priorityName = CommonUtil.getPriorityName(priority); 
			String limitTime = CommonUtil.convertDateLong2Str(rs.getLong("LIMITTIME")); 
			String description = rs.getString("DESCRIPTION");
			
			ProcessDTO processDto = new ProcessDTO();
			
			processDto.setId(id);
			processDto.setProcessId(processId);
			processDto.setProcessDefId(processDefId);
			processDto.setProcessName(processName);
			processDto.setStatus(status);
			processDto.setStatusValue(statusValue);
			processDto.setStatusName(statusName);
			processDto.setCreateTime(createTime);
			processDto.setStartTime(startTime);
			processDto.setUpdateTime(updateTime);
			processDto.setLimitTime(limitTime);
			processDto.setDescription(description);
			processDto.setPriorityName(priorityName);
			
			list.add(processDto);
		}
		CommonUtil.releaseResultSet(rs);
		return list;
	}
	
	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private String getConds(ProcessDTO dto) {
		StringBuffer conds = new StringBuffer();
		if (dto.getProcessDefId() != null && !"".equals(dto.getProcessDefId())) {
			// Each text filter is skipped when null or empty and otherwise matches as a substring.
			conds.append(" and d.PROCESSDEFINITIONID like '%"+escapeSql(dto.getProcessDefId())+"%'");
		}
		
		if (dto.getProcessName() != null && !"".equals(dto.getProcessName())) {
			conds.append(" and a.name like '%"+escapeSql(dto.getProcessName())+"%'");
		}

		if (dto.getStartCreateTime() != null && !"".equals(dto.getStartCreateTime())) {
			// Start bounds are inclusive, the date string converted to millis.
			conds.append(" and a.created>="+CommonUtil.convertDateStr2Long(dto.getStartCreateTime())+"");
		}
		
		if (dto.getEndCreateTime() != null && !"".equals(dto.getEndCreateTime())) {
			// End bounds add one day's milliseconds so processes created at any time on the chosen
			// end day still match; the started and last-state filters below use the same rule.
			long endCreateTime = CommonUtil.convertDateStr2Long(dto.getEndCreateTime())+Constants.DAY_MILLISECONDS;
			conds.append(" and a.created<="+endCreateTime+"");
		}
		
		if (dto.getStartStartTime() != null && !"".equals(dto.getStartStartTime())) {
			conds.append(" and a.started>="+CommonUtil.convertDateStr2Long(dto.getStartStartTime())+"");
		}				
		if (dto.getEndStartTime() != null && !"".equals(dto.getEndStartTime())) {			
			long endStartTime = CommonUtil.convertDateStr2Long(dto.getEndStartTime())+Constants.DAY_MILLISECONDS;
			conds.append(" and a.started<="+endStartTime+"");
		}
		
		if (dto.getStartUpdateTime() != null && !"".equals(dto.getStartUpdateTime())) {
			conds.append(" and a.LASTSTATETIME>="+CommonUtil.convertDateStr2Long(dto.getStartUpdateTime())+"");
		}				
		if (dto.getEndUpdateTime() != null && !"".equals(dto.getEndUpdateTime())) {			
			long endUpdateTime = CommonUtil.convertDateStr2Long(dto.getEndUpdateTime())+Constants.DAY_MILLISECONDS;
			conds.append(" and a.LASTSTATETIME<="+endUpdateTime+"");
		}
		
		// "0" means any state; otherwise the value is compared with the state key b.keyvalue, not
		// with a.state.
		if(dto.getStatus()!=null && !"0".equals(dto.getStatus())){
			conds.append(" and b.keyvalue= '"+escapeSql(dto.getStatus())+"'");
		}
		
		// "0" means any priority.
		if(dto.getPriority()!=null && !"0".equals(dto.getPriority())){
			conds.append(" and a.priority='"+escapeSql(dto.getPriority())+"'");
		}
		
		// Overdue "1" keeps processes whose limit time is still ahead, "2" those already past;
		// other values add nothing, and a limit equal to the current millisecond matches neither.
		long cur_time = System.currentTimeMillis();
		if(dto.getOverdue()!=null && !"0".equals(dto.getOverdue())){		
			if("1".equals(dto.getOverdue())){
				conds.append(" and a.limittime>"+cur_time+"");
			}else if("2".equals(dto.getOverdue())){				
				conds.append(" and a.limittime<"+cur_time+"");
			}
		}
		return conds.toString();		
	}

	/**
	 * Null, empty and unrecognized keys all give an empty name.
	 */
	private String convertProcessStatus(String status){
		if(status==null || status.equals("")) return "";
		String statusName="";
		if(status.equals(Constants.WF_PROCESS_STATE_RUNNING)){
			statusName="运行";
		}else if(status.equals(Constants.WF_PROCESS_STATE_SUSPENDED)){
			statusName="挂起";
		}else if(status.equals(Constants.WF_PROCESS_STATE_COMPLETED)){
			statusName="完成";
		}else if(status.equals(Constants.WF_PROCESS_STATE_ABORTED)){
			statusName="手动终止";
		}else if(status.equals(Constants.WF_PROCESS_STATE_TERMINATED)){
			statusName="运行终止";
		}
		return statusName;
	}

	/**
	 * Looks up one activity by both its id and its process id, both quote-escaped. When no row
	 * matches, an empty Task is returned; with several rows the last one wins. The three times are
	 * converted to strings before being stored.
	 */
	public Task getActivityInfo(String actId,String proId) throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("select a.id,a.processid,a.state,a.priority,a.name,");
		sql.append("a.activated,a.accepted,a.limittime,a.description from activities a where");
		
		// The leading space separates the conditions from the preceding "where".
		String conds = " a.id='"+escapeSql(actId)+"' and a.processid='"+escapeSql(proId)+"'";
		sql.append(conds);
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());
		
		Task task = new Task();
		while(rs.next()){
			String activated = CommonUtil.convertDateLong2Str(rs.getLong("activated"));
			String accepted = CommonUtil.convertDateLong2Str(rs.getLong("accepted"));
			String limittime = CommonUtil.convertDateLong2Str(rs.getLong("limittime"));
			
			task.setActId(rs.getString("id"));
			task.setProcessId(rs.getString("processid"));
			task.setPriority(rs.getString("priority"));
			task.setState(rs.getString("state"));
			task.setDesc(rs.getString("description"));
			task.setAccepted(accepted);
			task.setLimitTime(limittime);
			task.setActivated(activated);
		}
		if(rs!=null) rs.close();
		return task;
	}
}
