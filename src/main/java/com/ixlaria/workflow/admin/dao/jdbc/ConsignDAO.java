/*
 * Reads and maintains consignment rows in T_WF_CONSIGN, joining usertable twice to show the
 * delegating user (alias b) and the receiving user (alias c) by first name. Count and page queries
 * share getConds, so a page and its total always use the same filter. Before listing and after
 * every update, resetConsignEnable sets ENABLE to '0' on rows whose end date has passed.
 * updateConsign first follows active consignments from the new receiver and refuses with "loop"
 * when the chain reaches back to the delegating user. Text values are quote-escaped before being
 * concatenated into SQL.
 */
package com.ixlaria.workflow.admin.dao.jdbc;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.controller.CommonUtil;
import com.ixlaria.workflow.admin.dao.IConsignDAO;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.utilities.WEBLogger;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsignDAO implements IConsignDAO{

	private WEBLogger logger = new WEBLogger();
	
	public int getConsignCount(Consign dto) throws Exception {		
		int count = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) COUNT from T_WF_CONSIGN a ");
		sql.append(" left join usertable b on a.FROMUSER = b.userid");
		sql.append(" left join usertable c on a.touser = c.userid");
		// The always-true condition lets every clause from getConds start with " and" whether or
		// not any came before it.
		sql.append(" where 1=1 "); 
		sql.append(getConds(dto));
		logger.info(sql.toString());
		
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());		
		// The count query yields one row; the loop just keeps the value of the last row read.
		while(rs.next()){
			count = rs.getInt("COUNT");
		}
		CommonUtil.releaseResultSet(rs);
		return count;
	}

	public List queryConsign(Consign dto) throws Exception {
		List list = new ArrayList();
		
		// Expiring outdated rows first means ENABLE and the "enable desc" ordering reflect today's
		// date rather than the last update.
		resetConsignEnable();
		
		StringBuffer sql = new StringBuffer();
		// The paging start and end fragments bracket the whole select, limited by the row window
		// in dto.
		sql.append(CommonUtil.paggingSqlStart());
		sql.append("select a.CID,a.FROMUSER,b.firstname FROMUSERNAME,a.TOUSER,c.firstname TOUSERNAME");
		sql.append(",a.FROMDATE,a.TODATE,a.ENABLE from T_WF_CONSIGN a ");
		sql.append(" left join usertable b on a.FROMUSER = b.userid");
		sql.append(" left join usertable c on a.touser = c.userid");
		sql.append(" where 1=1 "); 
		sql.append(getConds(dto));
		// Descending on the '1'/'0' flag lists enabled consignments before disabled ones.
		sql.append(" order by a.enable desc");
		sql.append(CommonUtil.paggingSqlEnd(dto.getStartRow(), dto.getEndRow()));
		logger.info("queryConsignSql...."+sql);
		
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());
		
		while(rs.next()){
			long cid = rs.getLong("CID");
			String fromUser = rs.getString("FROMUSER");
			String fromUserName = rs.getString("FROMUSERNAME");

			String toUser = rs.getString("TOUSER");
			String toUserName = rs.getString("TOUSERNAME");
			
			long fromDate = rs.getLong("FROMDATE");
			long toDate = rs.getLong("TODATE");
			String enable = rs.getString("ENABLE");
			
			Consign consignDto = new Consign();
			consignDto.setCid(new Long(cid));
			consignDto.setFromUser(fromUser);
			consignDto.setFromUserName(fromUserName);
			consignDto.setToUser(toUser);
			consignDto.setToUserName(toUserName);
			consignDto.setFromDateLong(fromDate);
			consignDto.setToDateLong(toDate);
			consignDto.setEnable(enable);

			list.add(consignDto);
		}
		
		CommonUtil.releaseResultSet(rs);
		return list;
	}

	private void resetConsignEnable() throws Exception{
		// Converts the current date string back to millis; any row whose TODATE lies before that
		// moment is disabled.
		String curDate = CommonUtil.getCurrentDateStr();
		long curTime = CommonUtil.convertDateStr2Long(curDate);
		String sql_ins = "UPDATE T_WF_CONSIGN SET ENABLE='0' WHERE TODATE<"+curTime+"";
		CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql_ins);
	}
	
	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	private String getConds(Consign dto) {
		StringBuffer conds = new StringBuffer();
		if (dto.getFromUserName() != null && !"".equals(dto.getFromUserName())) {
			conds.append(" and b.firstname like '%"+escapeSql(dto.getFromUserName())+"%'");
		}
		
		if (dto.getToUserName() != null && !"".equals(dto.getToUserName())) {
			conds.append(" and c.firstname like '%"+escapeSql(dto.getToUserName())+"%'");
		}

		// A zero date means no bound on that side.
		if (dto.getFromDateLong() != 0) {
			conds.append(" and a.fromdate>="+dto.getFromDateLong()+"");
		}
		
		if (dto.getToDateLong() != 0) {
			// Adds one day's milliseconds so consignments ending at any time during the chosen end
			// day still match.
			long toDate = dto.getToDateLong()+Constants.DAY_MILLISECONDS;
			conds.append(" and a.todate<="+toDate+"");
		}

		// "00" selects every state; any other value filters on ENABLE exactly.
		if(!"00".equals(dto.getEnable())){
			conds.append(" and a.enable='"+escapeSql(dto.getEnable())+"'");
		}
		return conds.toString();
	}
	
	public int deleteConsign(String[] cids) throws Exception{
		// Deletes each id with its own parameterized statement and sums the affected row counts;
		// an empty array returns 0.
		int result=0;
		for(int i=0;i<cids.length;i++){
			String delsql = "delete from T_WF_CONSIGN where cid=?";			
			logger.info("delConsignSql...."+delsql+" cid="+cids[i]);
			result += CommonImp.getInstance().excuteUpdate(delsql, new String[]{cids[i]});
		}
		
		return result;
	}
	
	public String updateConsign(Consign dto) throws Exception{
		//返回到userList循环不能成立
		List toUserList = new ArrayList();
		// Collects everyone the new receiver already delegates to, directly or through a chain,
		// then the receiver itself. Example: with A delegating to B, updating a row to B
		// delegating to A gives the list [B, A]; B is in it, so "loop" is returned and nothing is
		// written.
		toUserList = conTouserList(toUserList, dto.getToUser());
		toUserList.add(dto.getToUser());
		if(!loopcheck(toUserList, dto.getFromUser())) return "loop";		
		
		String updsql = "update T_WF_CONSIGN set fromuser = '"+escapeSql(dto.getFromUser())+"',";
		updsql += "touser='"+escapeSql(dto.getToUser())+"',";
		updsql += "fromdate="+dto.getFromDateLong()+",";
		//结束时间+23小时59分钟59秒，同新建委托
		updsql += "todate="+(dto.getToDateLong()+Constants.DAY_MILLISECONDS-1)+" where cid="+dto.getCid()+"";
		logger.info("updateConsignSql...."+updsql);
		
		CSSWorkflow.getInstance().getCommonService().excuteUpdate(updsql);		
		// Runs after the write so an edited consignment whose end date has already passed is
		// disabled at once; the update itself never sets ENABLE.
		resetConsignEnable();		
		return "success"; 
	}
	
	public Consign queryConsignDetail(Consign dto) throws Exception{
		String sql = "select a.CID,a.fromuser FROMUSER,b.firstname FROMUSERNAME,a.touser TOUSER,c.firstname TOUSERNAME," ;
		sql += "a.FROMDATE,a.TODATE,a.ENABLE from T_WF_CONSIGN a ";
		sql += "left join usertable b on a.fromuser=b.userid ";
		sql += "left join usertable c on a.touser=c.userid ";
		sql += "where cid="+dto.getCid()+"";
		logger.info("queryConsignDetailSql...."+sql);
		
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql);
		
		// When no row matches, an empty Consign is returned, not null.
		Consign consignDto = new Consign();
		while(rs.next()){
			long cid = rs.getLong("CID");
			String fromUser = rs.getString("FROMUSER");
			String fromUserName = rs.getString("FROMUSERNAME");

			String toUser = rs.getString("TOUSER");
			String toUserName = rs.getString("TOUSERNAME");
			
			long fromDate = rs.getLong("FROMDATE");
			long toDate = rs.getLong("TODATE");
			String enable = rs.getString("ENABLE");
			
			consignDto.setCid(new Long(cid));
			consignDto.setFromUser(fromUser);
			consignDto.setFromUserName(fromUserName);
			consignDto.setToUser(toUser);
			consignDto.setToUserName(toUserName);
			consignDto.setFromDateLong(fromDate);
			
			// The from-date string is read after setFromDateLong and stored back reformatted
			// through CommonUtil.fromatDateStr; the to-date below follows the same pattern.
			String fromDateStr = consignDto.getFromDateStr();
			consignDto.setFromDateStr(CommonUtil.fromatDateStr(fromDateStr));
			consignDto.setToDateLong(toDate);
			
			String toDateStr = consignDto.getToDateStr();
			consignDto.setToDateStr(CommonUtil.fromatDateStr(toDateStr));
			
			consignDto.setEnable(enable);
		}
		
		CommonUtil.releaseResultSet(rs);
		return consignDto;
	}

	/**
	 * Walks the delegation graph depth-first: for the given user it reads receivers of
	 * consignments that are enabled and in force at the current time, appends each unseen receiver
	 * to list and recurses from it. The contains check stops the walk at a cycle. Each level opens
	 * and releases its own connection and result set, and any exception is printed and swallowed,
	 * so the caller gets whatever was collected up to that point.
	 */
	private List conTouserList(List list,String fromUser) throws WorkflowException{
		long curtime = new Date().getTime();
		
		String sql = "select TOUSER from T_wf_consign where fromuser='"+escapeSql(fromUser)+"' and enable='1' and todate >= "+curtime+" and fromdate <="+curtime+"";
		DBConnection conn = null;
		ResultSet rs = null;
		
		try{
			conn = CommonImp.getInstance().getDBConnection();
			rs = CommonImp.getInstance().excuteQuery(sql);
			while(rs.next()){
				String toUser = rs.getString("TOUSER");
				if(list.contains(toUser)) continue;//已经到过的用户，委托成环时不再递归
				list.add(toUser);
				
				list = conTouserList(list,toUser);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			CommonImp.getInstance().releaseDBResource(conn, rs);
		}		
		return list;
	}
	
	/**
	 * Returns false as soon as fromUser appears in the list, meaning the new consignment would
	 * close a loop; an empty list returns true.
	 */
	private boolean loopcheck(List list,String fromUser) throws WorkflowException{
		for(int i=0;i<list.size();i++){
			String user = (String)list.get(i);
			if(user.equals(fromUser)){
				return false;
			}
		}
		return true;
	}
}
