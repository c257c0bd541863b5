/*
 * Builds and runs SQL over the activities, assignmentstable and processes tables to list, count
 * and show task (activity) records, leaving out any activity whose definition id contains "Route".
 * The two queryTasks methods and getTaskNum each build the same kind of filter chain from a
 * TaskDTO, so the paged list and its total count are meant to stay in step; the paged variant
 * wraps its query with CommonUtil's paging start and end fragments. Queries run through the
 * CSSWorkflow singleton's common service, and rows are mapped to TaskDTO or Task with
 * epoch-millisecond columns converted to display strings by CommonUtil. Text filter values pass
 * through escapeSql before being embedded in quoted literals.
 */
package com.ixlaria.workflow.admin.dao.jdbc;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.model.TaskDTO;
import com.ixlaria.workflow.admin.controller.CommonUtil;
import com.ixlaria.workflow.admin.dao.ITaskDAO;
import com.ixlaria.workflow.entity.Task;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TaskDAO implements ITaskDAO
{
	/**
	 * 查询环节列表
	 * 
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public List queryTasks(TaskDTO dto) throws Exception
	{
		List tasks = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// p.limittime is selected next to a.limittime; reading "limittime" by name below returns
		// the first matching column, a.limittime, as JDBC defines for duplicate labels.
		sql.append("select a.name,a.activated,a.accepted,a.limittime,a.description,a.processid,a.id,a.priority,t.isaccepted,p.limittime ");
		sql.append(" from activities a , assignmentstable t , processes p ");
		sql.append(" where t.activity=a.oid and a.processid =p.id and a.activitydefinitionid not like '%Route%'");
		/** 条件 */
		StringBuffer conds = new StringBuffer();
		// Each text filter is applied only when non-null and non-empty, and uses LIKE with % on
		// both sides, so it is a substring match: actId "12" matches "A120".
		if (dto.getActId() != null && !"".equals(dto.getActId()))
		{
			conds.append(" and a.id like '%" + escapeSql(dto.getActId()) + "%'");
		}
		if (dto.getActName() != null && !"".equals(dto.getActName()))
		{
			conds.append(" and a.name like '%" + escapeSql(dto.getActName()) + "%'");
		}
		if (dto.getResourId() != null && !"".equals(dto.getResourId()))
		{
			conds.append(" and t.resourceid like '%" + escapeSql(dto.getResourId()) + "%'");
		}
		// The date filter needs both ends; if only one is given, no date condition is added. Here
		// the upper bound is used as converted, with no day added, unlike the paged query and the
		// count.
		if (dto.getFrom() != null && !"".equals(dto.getFrom())
				&& dto.getTo() != null && !"".equals(dto.getTo()))
		{
			long from = CommonUtil.convertDateStr2Long(dto.getFrom());
			long to = CommonUtil.convertDateStr2Long(dto.getTo());
			conds.append(" and a.activated between " + from + " and " + to);
		}
		if (dto.getProcessId() != null && !"".equals(dto.getProcessId()))
		{
			conds.append(" and a.processid like '%" + escapeSql(dto.getProcessId()) + "%'");
		}

		// Any priority other than "1" or "2" falls to the else branch, so "0" or "5" both filter
		// on a.priority=3.
		if (dto.getPriority() != null && !"".equals(dto.getPriority()))
		{
			if (dto.getPriority().equals("1"))
			{
				conds.append(" and a.priority=1");
			} else if (dto.getPriority().equals("2"))
			{
				conds.append(" and a.priority=2");
			} else
			{
				conds.append(" and a.priority=3");
			}
		}
		// Any non-empty value other than "0" selects accepted tasks, so "yes" acts like "1".
		if (dto.getIsAccepted() != null && !"".equals(dto.getIsAccepted()))
		{
			if (dto.getIsAccepted().equals("0"))
			{
				conds.append(" and t.isaccepted=0");
			} else
			{
				conds.append(" and t.isaccepted=1");
			}
		}
		// "0" keeps tasks whose process deadline is still ahead; any other value keeps tasks where
		// either the process or the activity deadline has passed. Each currentTimeMillis call
		// reads the clock separately, so the two bounds can differ by a few milliseconds.
		if (dto.getIsOverTime() != null && !"".equals(dto.getIsOverTime()))
		{
			if (dto.getIsOverTime().equals("0"))
			{
				conds.append(" and p.limittime > " + System.currentTimeMillis());
			} else
			{
				conds.append(" and ( p.limittime < " + System.currentTimeMillis());
				conds.append(" or a.limittime < " + System.currentTimeMillis()
						+ ")");
			}
		}
		sql.append(conds);
		/** 获取查询结果列，并放入List中 */
		ResultSet rs = CSSWorkflow.getInstance().getCommonService()
				.excuteQuery(sql.toString());
		/** 普通查询方式 */
		while (rs.next())
		{
			String actName = rs.getString("name");
			long activated = rs.getLong("activated");
			long accepted = rs.getLong("accepted");
			long limittime = rs.getLong("limittime");
			String desc = rs.getString("description");
			String proId = rs.getString("processid");
			String priority = rs.getString("priority");
			String actId = rs.getString("id");
			String isAccepted = rs.getString("isaccepted");
			String activatedStr = CommonUtil.convertDateLong2Str(activated);
			String acceptedStr = CommonUtil.convertDateLong2Str(accepted);
			String limittimeStr = CommonUtil.convertDateLong2Str(limittime);
			TaskDTO task = new TaskDTO();
			task.setActName(actName);
			task.setActivated(activatedStr);
			task.setAccepted(acceptedStr);
			task.setLimitTime(limittimeStr);
			task.setDesc(desc);
			task.setProcessId(proId);
			task.setActId(actId);
			task.setPriority(priority);
			task.setIsAccepted(isAccepted);
			tasks.add(task);
		}
		if (rs != null)
		{
			rs.close();
		}
		return tasks;
	}
	/**
	 * 分页查询环节列表
	 * 
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public List queryTasks(TaskDTO dto, int startRow, int endRow)
			throws Exception
	{
		List tasks = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// The paging fragments wrap the whole filtered query, so the conditions must be appended
		// before paggingSqlEnd adds the row limits.
		sql.append(CommonUtil.paggingSqlStart());
		sql
				.append("SELECT a.name, a.activated , a.accepted , a.limittime , a.description , a.processid , a.id , a.priority , t.isaccepted  FROM activities a , assignmentstable t , processes p  WHERE t.activity=a.oid and a.processid =p.id and a.activitydefinitionid not like '%Route%'");
		/** 条件 */
		StringBuffer conds = new StringBuffer();
		if (dto.getActId() != null && !"".equals(dto.getActId()))
		{
			conds.append(" and a.id like '%" + escapeSql(dto.getActId()) + "%'");
		}
		if (dto.getActName() != null && !"".equals(dto.getActName()))
		{
			conds.append(" and a.name like '%" + escapeSql(dto.getActName()) + "%'");
		}
		if (dto.getResourId() != null && !"".equals(dto.getResourId()))
		{
			conds.append(" and t.resourceid like '%" + escapeSql(dto.getResourId()) + "%'");
		}
		if (dto.getFrom() != null && !"".equals(dto.getFrom())
				&& dto.getTo() != null && !"".equals(dto.getTo()))
		{
			long from = CommonUtil.convertDateStr2Long(dto.getFrom());
			/** 结束日期加一天 */
			long to = CommonUtil.convertDateStr2Long(dto.getTo()) + Constants.DAY_MILLISECONDS;
			conds.append(" and a.activated between " + from + " and " + to);
		}
		if (dto.getProcessId() != null && !"".equals(dto.getProcessId()))
		{
			conds.append(" and a.processid like '%" + escapeSql(dto.getProcessId()) + "%'");
		}

		// Unlike the unpaged query and getTaskNum, priority "0" adds no condition here instead of
		// falling into the priority=3 branch, so the page and the count can disagree for that
		// value.
		if (dto.getPriority() != null && !"".equals(dto.getPriority()) && !dto.getPriority().equals("0"))
		{
			if (dto.getPriority().equals("1"))
			{
				conds.append(" and a.priority=1");
			} else if (dto.getPriority().equals("2"))
			{
				conds.append(" and a.priority=2");
			} else
			{
				conds.append(" and a.priority=3");
			}
		}
		if (dto.getIsAccepted() != null && !"".equals(dto.getIsAccepted()))
		{
			if (dto.getIsAccepted().equals("0"))
			{
				conds.append(" and t.isaccepted=0");
			} else
			{
				conds.append(" and t.isaccepted=1");
			}
		}
		if (dto.getIsOverTime() != null && !"".equals(dto.getIsOverTime()) )
		{
			if (dto.getIsOverTime().equals("0"))
			{
				conds.append(" and p.limittime > " + System.currentTimeMillis());
			} else
			{
				conds.append(" and ( p.limittime < " + System.currentTimeMillis());
				conds.append(" or a.limittime < " + System.currentTimeMillis()
						+ ")");
			}
		}
		sql.append(conds);
		sql.append(CommonUtil.paggingSqlEnd(startRow, endRow));
		/** 获取查询结果列，并放入List中 */
		ResultSet rs = CSSWorkflow.getInstance().getCommonService()
				.excuteQuery(sql.toString());
		/** 普通查询方式 */
		while (rs.next())
		{
			String actName = rs.getString("name");
			long activated = rs.getLong("activated");
			long accepted = rs.getLong("accepted");
			long limittime = rs.getLong("limittime");
			String desc = rs.getString("description");
			String proId = rs.getString("processid");
			String priority = rs.getString("priority");
			String actId = rs.getString("id");
			String isAccepted = rs.getString("isaccepted");
			String activatedStr = CommonUtil.convertDateLong2Str(activated);
			String acceptedStr = CommonUtil.convertDateLong2Str(accepted);
			String limittimeStr = CommonUtil.convertDateLong2Str(limittime);
			TaskDTO task = new TaskDTO();
			task.setActName(actName);
			task.setActivated(activatedStr);
			task.setAccepted(acceptedStr);
			task.setLimitTime(limittimeStr);
			task.setDesc(desc);
			task.setProcessId(proId);
			task.setActId(actId);
			task.setPriority(priority);
			task.setIsAccepted(isAccepted);
			tasks.add(task);
		}
		if (rs != null)
		{
			rs.close();
		}
		return tasks;
	}

	/**
	 * 获取总的环节个数
	 * 
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public int getTaskNum(TaskDTO dto) throws Exception
	{
		int count = 0;
		StringBuffer sql = new StringBuffer();
		// count(1) returns exactly one row, so the loop assigns once; count stays 0 only if no row
		// comes back.
		sql
				.append(" SELECT count(1) as num FROM activities a , assignmentstable t , processes p  WHERE t.activity=a.oid AND a.processid =p.id AND a.activitydefinitionid NOT LIKE '%Route%'");
		/** 条件 */
		StringBuffer conds = new StringBuffer();
		if (dto.getActId() != null && !"".equals(dto.getActId()))
		{
			conds.append(" and a.id like '%" + escapeSql(dto.getActId()) + "%'");
		}
		if (dto.getActName() != null && !"".equals(dto.getActName()))
		{
			conds.append(" and a.name like '%" + escapeSql(dto.getActName()) + "%'");
		}
		if (dto.getResourId() != null && !"".equals(dto.getResourId()))
		{
			conds.append(" and t.resourceid like '%" + escapeSql(dto.getResourId()) + "%'");
		}
		// Uses the same one-day extension as the paged query, so a count matches its pages for the
		// same date range.
		if (dto.getFrom() != null && !"".equals(dto.getFrom())
				&& dto.getTo() != null && !"".equals(dto.getTo()))
		{
			long from = CommonUtil.convertDateStr2Long(dto.getFrom());
			long to = CommonUtil.convertDateStr2Long(dto.getTo()) + Constants.DAY_MILLISECONDS;
			conds.append(" and a.activated between " + from + " and " + to);
		}
		if (dto.getProcessId() != null && !"".equals(dto.getProcessId()))
		{
			conds.append(" and a.processid like '%" + escapeSql(dto.getProcessId()) + "%'");
		}

		// Like the unpaged query, "0" is not skipped here and ends up filtering on a.priority=3.
		if (dto.getPriority() != null && !"".equals(dto.getPriority()))
		{
			if (dto.getPriority().equals("1"))
			{
				conds.append(" and a.priority=1");
			} else if (dto.getPriority().equals("2"))
			{
				conds.append(" and a.priority=2");
			} else
			{
				conds.append(" and a.priority=3");
			}
		}
		if (dto.getIsAccepted() != null && !"".equals(dto.getIsAccepted()))
		{
			if (dto.getIsAccepted().equals("0"))
			{
				conds.append(" and t.isaccepted=0");
			} else
			{
				conds.append(" and t.isaccepted=1");
			}
		}
		if (dto.getIsOverTime() != null && !"".equals(dto.getIsOverTime()))
		{
			if (dto.getIsOverTime().equals("0"))
			{
				conds.append(" and p.limittime > " + System.currentTimeMillis());
			} else
			{
				conds.append(" and ( p.limittime < " + System.currentTimeMillis());
				conds.append(" or a.limittime < " + System.currentTimeMillis()
						+ ")");
			}
		}
		sql.append(conds);
		/** 获取环节个数 */
		ResultSet rs = CSSWorkflow.getInstance().getCommonService()
				.excuteQuery(sql.toString());
		while (rs.next())
		{
			count = rs.getInt("num");
		}
		if (rs != null)
		{
			rs.close();
		}
		return count;
	}

	/**
	 * 获取环节明细
	 * 
	 * @param actId
	 * @param proId
	 * @return
	 * @throws Exception
	 */
	public Task getTaskDetails(String actId, String proId) throws Exception
	{
		StringBuffer sql = new StringBuffer();
		sql
				.append("select a.id,a.processid,a.state,a.priority,a.name,a.activated,a.accepted,a.limittime,a.description,t.resourceid from activities a, assignmentstable t where t.activity = a.oid");
		// escapeSql returns null for null input, and string concatenation then embeds the text
		// null, so a null actId searches for a.id='null'.
		String conds = " and a.id='" + escapeSql(actId) + "' and a.processid='" + escapeSql(proId)
				+ "'";
		sql.append(conds);
		// Each row overwrites every field of the same Task, so the returned values come from the
		// last row in state order.
		sql.append(" order by a.state"); // 按环节的状态排序
		/** 获取查询结果，并放入Task中 */
		ResultSet rs = CSSWorkflow.getInstance().getCommonService()
				.excuteQuery(sql.toString());
		// When no row matches, this freshly built Task is returned with none of its fields set.
		Task task = new Task();
		while (rs.next())
		{

			String activated = CommonUtil.convertDateLong2Str(rs
					.getLong("activated"));
			String accepted = CommonUtil.convertDateLong2Str(rs
					.getLong("accepted"));
			String limittime = CommonUtil.convertDateLong2Str(rs
					.getLong("limittime"));
			task.setActId(rs.getString("id"));
			task.setProcessId(rs.getString("processid"));
			task.setPriority(rs.getString("priority"));
			task.setState(rs.getString("state"));
			task.setDesc(rs.getString("description"));
			task.setUserId(rs.getString("resourceid"));
			task.setAccepted(accepted);
			task.setLimitTime(limittime);
			task.setActivated(activated);
		}
		if (rs != null)
		{
			rs.close();
		}
		return task;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value)
	{
		// Only single quotes are doubled, so O'Brien becomes O''Brien inside the literal; % and _
		// are left as they are and still act as LIKE wildcards.
		if (value == null)
		{
			return null;
		}
		return value.replace("'", "''");
	}
}
