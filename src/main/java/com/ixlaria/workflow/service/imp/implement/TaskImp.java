package com.ixlaria.workflow.service.imp.implement;

import bsh.EvalError;
import bsh.Interpreter;

import com.css.workflow.Workflow;
import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.CannotAcceptSuspended;
import com.css.workflow.api.client.wfmodel.InvalidData;
import com.css.workflow.api.client.wfmodel.InvalidResource;
import com.css.workflow.api.client.wfmodel.UpdateNotAllowed;
import com.css.workflow.api.client.wfmodel.WfActivity;
import com.css.workflow.api.client.wfmodel.WfActivityIterator;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfmodel.WfResource;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.NotConnected;
import com.css.workflow.api.internal.transaction.WorkflowInternalTransaction;
import com.css.workflow.api.internal.working.WfProcessInternal;
import com.css.workflow.instancepersistence.data.ActivityDO;
import com.css.workflow.instancepersistence.data.ActivityDataDO;
import com.css.workflow.instancepersistence.data.ActivityQuery;
import com.css.workflow.instancepersistence.data.AssignmentDO;
import com.css.workflow.instancepersistence.data.AssignmentQuery;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessDataDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.css.workflow.instancepersistence.data.ResourceDO;
import com.css.workflow.instancepersistence.data.ResourceQuery;
import com.css.workflow.xpdl.elements.Activity;
import com.css.workflow.xpdl.elements.Condition;
import com.css.workflow.xpdl.elements.DataField;
import com.css.workflow.xpdl.elements.DataFields;
import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.ExtendedAttributes;
import com.css.workflow.xpdl.elements.Transition;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Parameter;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.entity.Value;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.FastDateFormat;
import org.enhydra.dods.DODS;

/**
 * One instance serves every caller through getInstance. Its instance fields are the fixed
 * event-type codes and the date formatter, and no method keeps per-call data in fields, so one
 * call's results are never stored where another call could read them.
 */
public class TaskImp
{

	/**
	 * 正常分派/发送事件
	 */
	public final long EVENTTYPE_ASSIGN = 1000001L;
	/**
	 * 打回/退件事件类型
	 */
	public final long EVENTTYPE_SENDBACK = 1000002L;
	/**
	 * 收回/撤回事件类型
	 */
	public final long EVENTTYPE_DRAWBACK = 1000003L;
	/**
	 * 抄送事件
	 */
	public final long EVENTTYPE_SENDCOPY = 1000004L;
	/**
	 * Formats the epoch-millisecond values read from the LastStateTime, Activated and Accepted
	 * columns as year-month-day hour:minute. FastDateFormat instances are immutable and can be
	 * shared between threads, which lets one field serve every query method. ResultSet.getLong
	 * returns 0 for an SQL NULL, so a NULL Accepted column shows the 1970-01-01 epoch moment in
	 * the JVM's default time zone.
	 */
	private FastDateFormat sfd = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

	/**
	 * Private, so instances come only from getInstance.
	 */
	private TaskImp()
	{}

	private static TaskImp anInstance;

	/**
	 * Lazily creates the singleton with double-checked locking. The unsynchronized test skips the
	 * lock once the instance exists. The second test, inside the class lock, stops two threads
	 * that both saw null from each building an instance.
	 */
	public static TaskImp getInstance()
	{

		if (anInstance == null)
		{
			synchronized (TaskImp.class)
			{
				if (anInstance == null)
				{
					anInstance = new TaskImp();
				}
			}
		}
		return anInstance;
	}

	/**
	 * 将值中的单引号加倍，使其可放入SQL字符串常量中
	 */
	private static String escapeSqlLiteral(String value)
	{
		// A null value is passed on as null. StringBuffer.append then writes the four letters null
		// between the surrounding quotes, so the SQL compares against the text null rather than
		// SQL NULL.
		if (value == null)
		{
			return null;
		}
		// Doubling is how standard SQL writes a quote inside a quoted literal: it's becomes it''s,
		// and the database reads it back as it's. Backslashes and every other character are left
		// unchanged.
		return value.replace("'", "''");
	}

	/**
	 * Accepts the work item inside the caller's transaction and returns the process's extended
	 * attributes, keyed by name, as read by CommonImp for pid. Nothing is committed here, so the
	 * acceptance is kept only if the caller commits wft.
	 */
	public Map accept(WorkflowTransaction wft, String user, String pwd,
			String pid, String aid) throws WorkflowException
	{
		Map extr = null;
		try
		{
			WfAssignment wfAssignment = getAssignment(wft, user, pwd, pid, aid);
			// The accepted flag is set only while it is still false, so calling this on an item
			// that is already accepted makes no state change through this path.
			boolean acceptedstatus = wfAssignment.get_accepted_status(wft);
			if (!acceptedstatus)
			{
				wfAssignment.set_accepted_status(wft, true);
			}
			// This lookup receives pid but not wft.
			extr = CommonImp.getInstance().getExtendedAttributesFromProcess(pid);
		}
		catch (BaseException e)
		{
			// Both engine exceptions are printed and wrapped. A WorkflowException thrown by
			// getAssignment is not caught here and reaches the caller unchanged.
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (CannotAcceptSuspended e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return extr;

	}

	/**
	 * 签收任务
	 * 
	 * @param wft
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean acceptActivity(WorkflowTransaction wft, String user,
			String pwd, String pid, String aid) throws WorkflowException
	{
		// Performs the same acceptance steps as accept with a transaction, but reads no
		// attributes. The result is true whenever no exception is thrown; failures arrive as
		// WorkflowException.
		try
		{
			WfAssignment wfAssignment = getAssignment(wft, user, pwd, pid, aid);
			boolean acceptedstatus = wfAssignment.get_accepted_status(wft);
			if (!acceptedstatus)
			{
				wfAssignment.set_accepted_status(wft, true);
			}
		}
		catch (BaseException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (CannotAcceptSuspended e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return true;

	}

	/**
	 * 直接接受任务，返回系统参数信息集合
	 * 
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return Map
	 * @throws WorkflowException
	 */
	public Map accept(String user, String pwd, String pid, String aid) throws WorkflowException
	{
		Map extr = null;
		try
		{
			// Non-transactional variant: the assignment is looked up and accepted through the
			// engine calls that take no WorkflowTransaction. The process attributes are then read
			// as in the transactional accept.
			WfAssignment wfAssignment = getAssignment(user, pwd, pid, aid);
			boolean acceptedstatus = wfAssignment.get_accepted_status();
			if (!acceptedstatus)
			{
				wfAssignment.set_accepted_status(true);
			}
			extr = CommonImp.getInstance().getExtendedAttributesFromProcess(pid);
		}
		catch (BaseException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (CannotAcceptSuspended e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return extr;

	}

	/**
	 * 直接接受任务，作为签收时的代码返回WfAssignment
	 * 
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return WfAssignment
	 * @throws WorkflowException
	 */
	public WfAssignment acceptAct(String user, String pwd, String pid, String aid) throws WorkflowException
	{
		// Accepts the item outside any caller transaction and hands back the assignment, so the
		// caller can keep working on it, for example to set results or complete it. The log lines
		// record the ids before the lookup and the assignment after it.
		try
		{
			CommonImp.getInstance().getLogger().info(
					"processId = " + pid + " actId= " + aid + " username = " + user);
			WfAssignment wfAssignment = getAssignment(user, pwd, pid, aid);
			CommonImp.getInstance().getLogger().info(
					"acceptAct task,wfAssignment is: " + wfAssignment);
			boolean acceptedstatus = wfAssignment.get_accepted_status();
			if (!acceptedstatus)
			{
				wfAssignment.set_accepted_status(true);
			}

			return wfAssignment;
		}
		catch (BaseException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (CannotAcceptSuspended e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}

	}

	/**
	 * 直接接受任务，作为签收时的代码返回WfAssignment
	 * 
	 * @param wft
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return WfAssignment
	 * @throws WorkflowException
	 */
	public WfAssignment acceptAct(WorkflowTransaction wft, String user, String pwd,
			String pid, String aid) throws WorkflowException
	{
		// Transactional form used by complete: the assignment is fetched and accepted within wft
		// and returned, with nothing committed here.
		try
		{
			CommonImp.getInstance().getLogger().info(
					"processId = " + pid + " actId= " + aid + " username = " + user);
			WfAssignment wfAssignment = getAssignment(wft, user, pwd, pid, aid);
			CommonImp.getInstance().getLogger().info(
					"acceptAct task,wfAssignment is: " + wfAssignment);
			boolean acceptedstatus = wfAssignment.get_accepted_status(wft);
			if (!acceptedstatus)
			{
				wfAssignment.set_accepted_status(wft, true);
			}

			return wfAssignment;
		}
		catch (BaseException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (CannotAcceptSuspended e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}

	}

	/**
	 * Completes a work item in the caller's transaction in three steps. First, acceptAct makes
	 * sure the item is accepted. Second, the non-empty maps are written through the activity, as
	 * activity result and as process context. Third, the activity is completed. nextUserId, with
	 * null turned into an empty string, is handed to acceptAct in its password position. Any
	 * exception, including a WorkflowException from acceptAct, is rewrapped with the message
	 * complete task error!, so the method either returns true or throws.
	 */
	public boolean complete(WorkflowTransaction wft, String user, String nextUserId,
			String pid, String aid, Map actExtMap, Map proExtMap) throws WorkflowException
	{
		boolean tag = false;
		try
		{
			if (nextUserId == null)
				nextUserId = "";
			WfAssignment wfAssignment = acceptAct(wft, user, nextUserId, pid, aid);
			// Null and empty maps are skipped alike, so completing with no data writes nothing
			// before complete() is called.
			if (!(actExtMap == null || actExtMap.isEmpty()))
			{
				wfAssignment.activity(wft).set_result(wft, actExtMap);
			}
			if (!(proExtMap == null || proExtMap.isEmpty()))
			{
				wfAssignment.activity(wft).set_process_context(wft, proExtMap);
			}
			wfAssignment.activity(wft).complete(wft);
			tag = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new WorkflowException("complete task error! ", ex);
		}
		return tag;
	}

	/**
	 * 更新任务属性参数
	 * 
	 * @param wft
	 * @param user
	 * @param pid
	 * @param aid
	 * @param actExtMap
	 * @param proExtMap
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean updateAttributes(WorkflowTransaction wft, String user, String pid,
			String aid, Map actExtMap, Map proExtMap) throws WorkflowException
	{
		// Looks up the assignment and the process with an empty password, then delegates to the
		// overload that sends proExtMap to the WfProcess rather than through the activity.
		// Failures in the lookups are wrapped. Failures while writing are only printed by the
		// delegate, so true is returned even when a write did not take place.
		boolean tag = false;
		try
		{
			WfAssignment wfAssignment = getAssignment(wft, user, "", pid, aid);
			WfProcess wfProcess = getProcess(wft, user, "", pid);
			updateAttributes(wft, wfAssignment, wfProcess, actExtMap, proExtMap);
			tag = true;
		}
		catch (Exception ex)
		{
			throw new WorkflowException("updateAttributes error! ", ex);
		}
		return tag;
	}

	/**
	 * 更新任务属性参数
	 * 
	 * @param wfAssignment
	 * @param actExtMap
	 * @param proExtMap
	 * @throws WorkflowException
	 */
	public void updateAttributes(WorkflowTransaction wft, WfAssignment wfAssignment,
			Map actExtMap, Map proExtMap) throws WorkflowException
	{
		// Writes the activity result and the process context through the assignment's activity.
		// BaseException, InvalidData and UpdateNotAllowed are printed and not rethrown, so the
		// caller sees a normal return after a failed update.
		try
		{
			if (!(actExtMap == null || actExtMap.isEmpty()))
			{
				wfAssignment.activity(wft).set_result(wft, actExtMap);
			}
			if (!(proExtMap == null || proExtMap.isEmpty()))
			{
				wfAssignment.activity(wft).set_process_context(wft, proExtMap);
			}
		}
		catch (BaseException e)
		{
			e.printStackTrace();
		}
		catch (InvalidData e)
		{
			e.printStackTrace();
		}
		catch (UpdateNotAllowed e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更新任务属性参数
	 * 
	 * @param wft
	 * @param wfAssignment
	 * @param wfProcess
	 * @param actExtMap
	 * @param proExtMap
	 * @throws WorkflowException
	 */
	public void updateAttributes(WorkflowTransaction wft, WfAssignment wfAssignment,
			WfProcess wfProcess, Map actExtMap, Map proExtMap) throws WorkflowException
	{
		// Same as the overload above, except that the process map goes to wfProcess directly; the
		// activity map still goes to the assignment's activity.
		try
		{
			if (!(actExtMap == null || actExtMap.isEmpty()))
			{
				wfAssignment.activity(wft).set_result(wft, actExtMap);
			}
			if (!(proExtMap == null || proExtMap.isEmpty()))
			{
				wfProcess.set_process_context(wft, proExtMap);
			}
		}
		catch (BaseException e)
		{
			e.printStackTrace();
		}
		catch (InvalidData e)
		{
			e.printStackTrace();
		}
		catch (UpdateNotAllowed e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hands the move of the assignment to WorkflowUtilities.transmitAssignment, with no
	 * transaction argument. Returns true on success; an engine BaseException is wrapped, and other
	 * exceptions pass through unchanged.
	 */
	public boolean transmit(String user, String pid, String aid) throws WorkflowException
	{
		try
		{
			WorkflowUtilities.transmitAssignment(user, pid, aid);
			return true;
		}
		catch (BaseException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
	}

	/**
	 * 打回操作
	 * 
	 * @param wft
	 * @param user
	 * @param pwd
	 * @param engineName
	 * @param pid
	 * @param actid
	 * @return String[]
	 * @throws WorkflowException
	 */
	public String[] sendback(WorkflowTransaction wft, String user, String pwd, String engineName,
			String pid, String actid) throws WorkflowException
	{
		// Sends the activity back one step through WorkflowUtilities.sendbackOne within wft.
		// drawBackTask reads elements 0 and 1 of the returned array and treats the send-back as
		// done when both are non-null. Only runtime exceptions are caught here; they are wrapped
		// with a message naming actid.
		try
		{
			String[] actid_userId = WorkflowUtilities.sendbackOne(wft, user, pwd, engineName,
					pid, actid);
			return actid_userId;
		}
		catch (RuntimeException e)
		{
			throw new WorkflowException(new StringBuffer("task[").append(actid).append(
					"]sendback : error!").toString(), e);
		}

	}

	public long getUserTasksCounter(String userName) throws WorkflowException
	{
		// Counts every assignment row for the user, accepted or not. getUserWaitingTasksCounter
		// and getUserDoingTasksCounter split the same rows by ISACCEPTED '0' and '1'. For a user
		// with 3 unaccepted and 2 accepted rows, the three counts are 5, 3 and 2.
		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM assignmentstable ass where ass.ResourceId= '")
				.append(escapeSqlLiteral(userName)).append("'").toString();
		long num = 0;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(sql);
			// COUNT(*) yields one row, and the loop keeps its value; num stays 0 if the driver
			// returns none.
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			rs.close();
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("用户").append(userName).append(
							"未完成的工作项总计为:").append(num).toString());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					// reset then release hands the connection back to CommonImp. An error here is
					// only printed, so it does not replace the method's result or its exception.
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * @param wft
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return WfAssignment
	 * @throws WorkflowException
	 */
	public WfAssignment getAssignment(WorkflowTransaction wft, String user, String pwd,
			String pid, String aid) throws WorkflowException
	{
		// Gets CommonImp's ExecutionAdministration for user and pwd, then fetches the assignment
		// of aid in pid that belongs to user as resource key. Every failure, checked or not, is
		// printed and wrapped.
		WfAssignment wfAssignment = null;
		try
		{
			ExecutionAdministration ea = CommonImp.getInstance().getExecutionAdministration(wft,
					user, pwd);
			wfAssignment = ea.getAssignment(wft, pid, aid, user);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}

		return wfAssignment;
	}

	/**
	 * @param wft
	 * @param user
	 * @param pwd
	 * @param pid
	 * @return WfProcess
	 * @throws WorkflowException
	 */
	public WfProcess getProcess(WorkflowTransaction wft, String user, String pwd, String pid)
			throws WorkflowException
	{
		// connect is called with an empty password before the ExecutionAdministration is requested
		// with pwd. The WfProcess is fetched through wft.
		WfProcess wfProcess = null;
		try
		{
			CommonImp.getInstance().connect(wft, user, "");
			ExecutionAdministration ea = CommonImp.getInstance().getExecutionAdministration(wft,
					user, pwd);
			wfProcess = ea.getProcess(wft, pid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}

		return wfProcess;
	}

	/**
	 * @param user
	 * @param pwd
	 * @param pid
	 * @param aid
	 * @return WfAssignment
	 * @throws WorkflowException
	 */
	public WfAssignment getAssignment(String user, String pwd, String pid, String aid)
			throws WorkflowException
	{
		// Non-transactional lookup: the ExecutionAdministration and getAssignment overloads
		// without a WorkflowTransaction are used. Failures are wrapped with the message
		// getAssignment exception.
		WfAssignment wfAssignment = null;
		try
		{
			ExecutionAdministration ea = CommonImp.getInstance().getExecutionAdministration(user,
					pwd);
			wfAssignment = ea.getAssignment(pid, aid, user);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getAssignment exception : ", e);
		}
		return wfAssignment;
	}

	/**
	 * 在新的事务中将指定活动重新分派给新用户，连接时使用空密码
	 * 
	 * @param newUserId
	 * @param procId
	 * @param activityDefinationId
	 * @return boolean
	 */
	public boolean assignTask(String newUserId, String procId, String activityDefinationId)
			throws TransactionException, WorkflowException
	{
		// Reassigns within a transaction it begins itself. The activity instance is found from the
		// process id and the activity definition id. Every current holder listed in
		// assignmentstable releases the assignment, which is then given to newUserId. Commit
		// happens only on the success path. Any exception, including the one raised for an
		// activity without holders, rolls the transaction back and is rewrapped. The
		// ExecutionAdministration is obtained as newUserId with an empty password.
		ExecutionAdministration executionAdm = null;
		boolean tag = false;
		WorkflowTransaction wft = null;

		try
		{
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			executionAdm = CommonImp.getInstance().getExecutionAdministration(newUserId, "");
			// The activity lookup runs in its own DODS transaction, separate from wft.
			ActivityDO actOfAssignment = getActivityInstanceByDefId(procId, activityDefinationId);
			String activityInstanceId = actOfAssignment.getId();
			List userids = getUserIdsofTask(activityInstanceId);
			if (userids != null && userids.size() > 0)
			{
				// The assignment object is fetched through the first holder. The loop then calls
				// release for each holder in turn, the first one included, before set_assignee is
				// reached.
				WfAssignment assignment = executionAdm.getAssignment(wft, procId,
						activityInstanceId, (String) userids.get(0));
				for (int k = 0; k < userids.size(); k++)
				{
					WfResource oldResource = executionAdm.getResource(wft, (String) userids.get(k));
					oldResource.release(wft, assignment,
							"The assignemnt reassignment to another user!");
				}

				WfResource newResource = executionAdm.getResource(wft, newUserId);
				// set_assignee is skipped when the assignee's resource key already equals
				// newUserId. That case is only logged, and the transaction is still committed with
				// the releases made above.
				if (!assignment.assignee(wft).resource_key(wft).equals(newUserId))
				{
					assignment.set_assignee(wft, newResource);
					CommonImp.getInstance().getLogger().info(
							"任务重新分派给: " + newUserId + " 成功!");
				}
				else
				{
					CommonImp.getInstance().getLogger().info("没有指派...");
				}

				TransactionImp.getInstance().commitWorkflowTransaction(wft);
				tag = true;
				return tag;
			}
			else
			{
				throw new WorkflowException("新的用户没有指定，或者为空！！！The new User is null!!!");
			}
		}
		catch (Exception e)
		{
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException(
					"assignTask(CSSWorkflowTransaction wft,String newUserId, String procId, String activityDefinationId) error!!",
					e);
		}
	}

	/**
	 * Same reassignment steps as the self-transacted overload, but inside the caller's wft.
	 * Nothing is committed or rolled back here, so on an exception the caller decides what happens
	 * to releases already made.
	 */
	public boolean assignTask(WorkflowTransaction wft, String newUserId, String procId,
			String activityDefinationId) throws TransactionException, WorkflowException
	{
		ExecutionAdministration executionAdm = null;
		boolean tag = false;
		List userids = null;
		try
		{
			executionAdm = CommonImp.getInstance().getExecutionAdministration(wft, newUserId, "");
			ActivityDO actOfAssignment = getActivityInstanceByDefId(procId, activityDefinationId);
			String activityInstanceId = actOfAssignment.getId();
			userids = getUserIdsofTask(activityInstanceId);
			if (userids != null && userids.size() > 0)
			{
				WfAssignment assignment = executionAdm.getAssignment(wft, procId,
						activityInstanceId, (String) userids.get(0));
				for (int k = 0; k < userids.size(); k++)
				{
					WfResource oldResource = executionAdm.getResource(wft, (String) userids.get(k));
					oldResource.release(wft, assignment,
							"The assignemnt reassignment to another user!");
				}

				WfResource newResource = executionAdm.getResource(wft, newUserId);
				if (!assignment.assignee(wft).resource_key(wft).equals(newUserId))
				{
					assignment.set_assignee(wft, newResource);
					CommonImp.getInstance().getLogger().info(
							"任务重新分派给: " + newUserId + " 成功!");
				}
				else
				{
					CommonImp.getInstance().getLogger().info("没有指派...");
				}

				tag = true;
				return tag;
			}
			else
			{
				throw new WorkflowException("新的用户没有指定，或者为空！！！The new User is null!!!");
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException(
					"assignTask(CSSWorkflowTransaction wft,String newUserId, String procId, String activityDefinationId) error!!",
					e);
		}
	}

	/**
	 * Gives every not-yet-started activity of the process to newUserId within wft. For each
	 * activity, the assignment is fetched through the first user id stored for it, and
	 * set_assignee is called when the current assignee's key differs. True is returned on normal
	 * completion, including when no activity is waiting.
	 */
	public boolean assignNextTask(WorkflowTransaction wft, String newUserId, String procId)
			throws TransactionException, WorkflowException
	{
		boolean tag = true;
		WfAssignment assignment = null;
		WfResource newResource = null;
		try
		{
			ExecutionAdministration executionAdm = CommonImp.getInstance().getExecutionAdministration(
					newUserId, "");
			WfActivityIterator wfases = executionAdm.getProcess(wft, procId).get_activities_in_state(
					wft, "open.not_running.not_started");
			// The loop covers every element of the array returned for a requested count of 0. A
			// null or empty array returns true at once.
			WfActivity[] wfas = wfases.get_next_n_sequence(wft, 0);
			if (wfas != null && wfas.length > 0)
			{
				for (int a = 0; a < wfas.length; a++)
				{
					WfActivity activity = wfas[a];
					String activityId = activity.key(wft);
					// Each activity needs at least one assignmentstable row. With an empty list,
					// get(0) throws IndexOutOfBoundsException, which lands in the catch below.
					List userids = getUserIdsofTask(activityId);
					assignment = executionAdm.getAssignment(wft, procId, activityId,
							(String) userids.get(0));
					newResource = executionAdm.getResource(wft, newUserId);
					if (!assignment.assignee(wft).resource_key(wft).equals(newUserId))
					{
						assignment.set_assignee(wft, newResource);
						CommonImp.getInstance().getLogger().info(
								"任务重新分派给: " + newUserId + " 成功!");
					}
					else
					{
						CommonImp.getInstance().getLogger().info("没有指派...");
					}
				}
				return tag;
			}
			else
			{
				return tag;
			}
		}
		catch (Exception e)
		{
			// If an assignment had been fetched before the failure, one more set_assignee call is
			// made between begin and commit of a new transaction, selfwft. If that call fails, its
			// message is thrown; otherwise the original failure is thrown afterwards. Either way
			// this catch never returns normally.
			if (assignment != null)
			{
				WorkflowTransaction selfwft = null;
				try
				{
					selfwft = TransactionImp.getInstance().beginWorkflowTransaction();
					assignment.set_assignee(wft, newResource);
					TransactionImp.getInstance().commitWorkflowTransaction(selfwft);
				}
				catch (BaseException e1)
				{
					e1.printStackTrace();
					if (selfwft != null)
					{
						TransactionImp.getInstance().rollbackWorkflowTransaction(selfwft);
					}
					throw new WorkflowException(new StringBuffer("---The task assign to user:")
							.append(newUserId).append(" error!!!").append(e1.getMessage())
							.toString());
				}
				catch (InvalidResource e1)
				{
					e1.printStackTrace();
					if (selfwft != null)
					{
						TransactionImp.getInstance().rollbackWorkflowTransaction(selfwft);
					}
					throw new WorkflowException(new StringBuffer("---The task assign to user:")
							.append(newUserId).append(" error!!!").append(e1.getMessage())
							.toString());
				}

			}
			tag = false;

			e.printStackTrace();
			throw new WorkflowException(new StringBuffer("---The task assign to user:").append(
					newUserId).append(" error!!!").append(e.getMessage()).toString());
		}
	}

	/**
	 * 分派任务给个别人。
	 * 
	 * @param wft
	 * @param procId
	 * @param actId
	 * @param oldUserId
	 * @param passwd
	 * @param newUserId
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean reassign(WorkflowTransaction wft, String procId, String actId,
			String oldUserId, String passwd, String newUserId) throws WorkflowException
	{
		// Moves one work item from oldUserId to newUserId within wft. The old assignment is
		// fetched with oldUserId and passwd, and its assignee releases it. The new user's own
		// assignment for the activity is then looked up. Without one, the old assignment is handed
		// to the new resource. With one, ConsignImp removes oldUserId's rows for the activity, and
		// the new user keeps the item already held. The same passwd is used for both users'
		// ExecutionAdministration.
		boolean tag = false;
		try
		{
			WfAssignment assignment = CommonImp.getInstance().getExecutionAdministration(
					oldUserId, passwd).getAssignment(wft, procId, actId, oldUserId);
			ExecutionAdministration executionAdm = CommonImp.getInstance().getExecutionAdministration(
					newUserId, passwd);
			WfResource newResource = executionAdm.getResource(wft, newUserId);
			WfResource oldResource = assignment.assignee(wft);
			// The release is done before the lookup below, in both branches.
			oldResource.release(wft, assignment, "The assignemnt reassignment to another user!");
			WfAssignment newAssignment = executionAdm.getAssignment(wft, procId, actId, newUserId);
			if (newAssignment == null)
			{
				assignment.set_assignee(wft, newResource);
			}
			else
			{
				ConsignImp.getInstance().deleteAssignments(oldUserId, actId);
			}
		}
		catch (Exception ex)
		{
			throw new WorkflowException(new StringBuffer("分派任务给用户: ").append(newUserId)
					.append(" 发生错误!").append(ex.getMessage()).toString(), ex);
		}
		// Reached only after the try succeeds; every failure is thrown with the new user id in the
		// message, so false is never returned.
		tag = true;
		return tag;
	}

	/**
	 * Hands a work item held by oldUserId to one or more users within wft. The first id takes over
	 * the existing assignment through release and set_assignee. Each later id receives an extra
	 * work item from WorkflowUtilities.assignOneTasktoSome. For newUserIds {u1, u2, u3}, the item
	 * ends with u1 as assignee, plus new items for u2 and u3. A null or empty array changes
	 * nothing and returns true.
	 */
	public boolean reassignTaskToSomePersons(WorkflowTransaction wft, String procId, String actId,
			String oldUserId, String passwd, String[] newUserIds) throws BaseException,
			WorkflowException
	{
		boolean tag = true;
		try
		{
			WfAssignment assignment = CommonImp.getInstance().getExecutionAdministration(
					oldUserId, passwd).getAssignment(wft, procId, actId, oldUserId);

			if (newUserIds != null && newUserIds.length > 0)
			{
				for (int i = 0; i < newUserIds.length; i++)
				{
					String newUserId = newUserIds[i];
					WfResource newResource = CommonImp.getInstance().getExecutionAdministration(
							oldUserId, passwd).getResource(wft, newUserId);
					WfResource oldResource = assignment.assignee(wft);
					if (i > 0)// 其余新用户各加一项工作，不再把上一个新用户的工作项移走
					{
						WorkflowUtilities.assignOneTasktoSome(wft, Arrays.asList(new String[] { newUserId }), procId, actId);
						continue;
					}
					oldResource.release(wft, assignment,
							"The assignemnt reassignment to another user!");
					assignment.set_assignee(wft, newResource);
				}
			}
		}
		catch (Exception ex)
		{
			tag = false;
			ex.printStackTrace();
			throw new WorkflowException(ex);
		}
		return tag;
	}

	/**
	 * 收回操作
	 * 
	 * @param wft
	 * @param longinUserId
	 * @param password
	 * @param processInstanceId
	 * @param proactivityId
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean drawBackTask(WorkflowTransaction wft, String longinUserId, String password,
			String processInstanceId, String proactivityId) throws WorkflowException
	{
		// Draws back work sent from proactivityId by sending back each successor activity still in
		// state open.not_running.not_started, using the engine name from CommonImp parameters. If
		// successors exist but none could be sent back, a WorkflowException is thrown. With no
		// successors at all, the method returns true without any change. Example: two successors,
		// one not started and one open.running, give one send-back and a true result.
		List tasks = getTasksByProviousId(proactivityId);
		boolean tag = true;
		short sendbacketag = 0;
		if (tasks != null && tasks.size() > 0)
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				Task task = (Task) tasks.get(i);
				String actid = task.getActId();
				String state = task.getState();
				if (state.trim().equals("open.not_running.not_started"))
				{
					String[] actid_userId = sendback(wft, longinUserId, password,
							CommonImp.getInstance().getParameter("enginename"), processInstanceId,
							actid);
					// A send-back counts only when sendback returned both an activity id and a
					// user id.
					if (actid_userId[0] != null && actid_userId[1] != null)
					{
						sendbacketag = 1;
					}
				}

			}
			if (sendbacketag == 0)
			{
				tag = false;
				throw new WorkflowException("下一环节任务已被接受或完成,无法收回! ");
			}
		}
		return tag;
	}

	/**
	 * Sets one process variable within wft for an accepted assignment, converting vValue to the
	 * type of the variable's current value. Example: a current Long value 5 with vValue "12"
	 * stores Long 12. A variable absent from the context (null), or of any other type, stores the
	 * plain string. Text that does not parse, such as "abc" for a Long, throws
	 * NumberFormatException, which is not wrapped. The single-entry map is written both as process
	 * context and as activity result.
	 */
	public void variableSet(WorkflowTransaction wft, WfAssignment assignment, String vName,
			String vValue) throws NotConnected, WorkflowException, UpdateNotAllowed,
			InvalidData, BaseException
	{
		if (!isMine(wft, assignment))
		{
			throw new WorkflowException(new StringBuffer("I don't own activity ").append(
					assignment.activity(wft).name(wft)).toString());
		}
		Map variables = new HashMap();
		Object value = assignment.activity(wft).process_context(wft).get(vName);
		if (value instanceof Long)
		{
			value = new Long(vValue);
		}
		else if (value instanceof Boolean)
		{
			value = Boolean.valueOf(vValue);
		}
		else if (value instanceof Double)
		{
			value = Double.valueOf(vValue);
		}
		else if (value instanceof Integer)
		{
			value = Integer.valueOf(vValue);
		}
		else if (value instanceof Float)
		{
			value = Float.valueOf(vValue);
		}
		else
		{
			value = vValue;
		}
		variables.put(vName, value);

		assignment.activity().set_process_context(wft, variables);
		assignment.activity().set_result(wft, variables);
	}

	/**
	 * The accepted flag of the assignment is the whole test; the assignee is not compared with any
	 * user.
	 */
	private boolean isMine(WorkflowTransaction wft, WfAssignment assignment) throws NotConnected,
			BaseException
	{
		return assignment.get_accepted_status(wft);
	}

	/**
	 * Reads one activity row by id and maps it into a Task. If several rows came back, the last
	 * one read would win. With no row, the returned Task is empty rather than null, and no error
	 * is raised.
	 */
	public Task getTaskById(String activityId) throws WorkflowException
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("   act.Name as aname, ");
		sql.append(" act.Priority as apriority,");
		sql.append(" act.Description as adescription, ");
		sql.append(" act.Activated as aactivated, ");
		sql.append(" act.Accepted  as aaccepted, ");
		sql.append(" act.LIMITTIME as limittime, ");
		sql.append(" act.LastStateTime as alastStateTime,");
		sql.append(" act.ProcessId as processId,");
		sql.append(" act.PreviousActivityId as previousactivityid ");
		sql.append(" FROM activities act ");
		sql.append(" where act.id = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(activityId));
		sql.append("'");
		sql.append(" ORDER BY alastStateTime DESC");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTaskById.sql = ").append(sql.toString()).toString());
		Task task = new Task();
		DBConnection con = null;
		ResultSet rs;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());

			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				// Each timestamp column holds epoch milliseconds and is formatted with sfd;
				// limittime is turned into display text by CommonImp.checkTimer.
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));
				task.setProcessId(rs.getString("processId"));
				task.setActName(rs.getString("aname"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);

				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setPreviousActivityId(rs.getString("previousactivityid"));
			}
			rs.close();
			return task;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lists the activities whose PreviousActivityId equals the given id, newest state change
	 * first. Each becomes a Task that also carries its activity id and its state name from
	 * activitystates; drawBackTask depends on both. An empty list means no successor exists.
	 */
	public List getTasksByProviousId(String previousActivityId) throws WorkflowException
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("   act.Name as aname, ");
		sql.append(" act.Priority as apriority,");
		sql.append(" act.Description as adescription, ");
		sql.append(" act.Activated as aactivated, ");
		sql.append(" act.Accepted  as aaccepted, ");
		sql.append(" act.LIMITTIME as limittime, ");
		sql.append(" act.LastStateTime as alastStateTime,");
		sql.append(" act.ProcessId as processId,");
		sql.append(" act.id as activityid,");
		sql.append(" act.PreviousActivityId as previousactivityid, ");
		sql.append(" actstate.name as statename ");
		sql.append(" FROM activities act,activitystates actstate ");
		sql.append(" where act.previousactivityid = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(previousActivityId));
		sql.append("'");
		sql.append(" and act.state=actstate.oid ");
		sql.append(" ORDER BY alastStateTime DESC");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTasksByProviousId.sql = ").append(sql.toString()).toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());

			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				Task task = new Task();
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));
				task.setProcessId(rs.getString("processId"));
				task.setActName(rs.getString("aname"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setActId(rs.getString("activityid"));
				task.setState(rs.getString("statename"));
				task.setPreviousActivityId(rs.getString("previousactivityid"));
				tasks.add(task);
			}
			rs.close();
			return tasks;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the resource ids stored in assignmentstable for one activity instance, in the order
	 * the database returns them; the list may be empty. assignTask and assignNextTask use element
	 * 0 as the holder through which the assignment is fetched.
	 */
	public List getUserIdsofTask(String activityId) throws WorkflowException
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("ass.resourceid as userid ");
		sql.append(" FROM assignmentstable ass");
		sql.append(" where ass.activityid = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(activityId));
		sql.append("'");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getUserIdsofTask.sql = ").append(sql.toString()).toString());
		List userIds = new ArrayList();
		DBConnection con = null;
		ResultSet rs;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());
			if (rs != null)
			{
				while (rs.next())
				{
					userIds.add(rs.getString("userid"));
				}
			}
			rs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return userIds;
	}

	/**
	 * @param userName
	 * @return long
	 * @throws WorkflowException
	 * 返回待办任务数量
	 */
	public long getUserWaitingTasksCounter(String userName) throws WorkflowException
	{
		// Counts the user's assignment rows with ISACCEPTED '0', the items not yet accepted, and
		// logs the value at info level.
		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM assignmentstable ass where ass.ISACCEPTED='0' and ass.ResourceId= ")
				.append("'").append(escapeSqlLiteral(userName)).append("'").toString();
		long num = 0;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("User ").append(userName).append(" has ").append(num).append(
							" workitem to do.").toString());
			rs.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * @param userName
	 * @return long
	 * @throws WorkflowException
	 * 返回在办任务的数量
	 */
	public long getUserDoingTasksCounter(String userName) throws WorkflowException
	{
		// Counts the user's assignment rows with ISACCEPTED '1', the accepted items still held.
		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM assignmentstable ass where ass.ISACCEPTED='1' and ass.ResourceId= ")
				.append("'").append(escapeSqlLiteral(userName)).append("'").toString();
		long num = 0;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("User ").append(userName).append(" has ").append(num).append(
							" workitem doing.").toString());
			rs.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * @param userName
	 * @return long
	 * @throws WorkflowException
	 *             返回已办任务的数量
	 */
	public long getUserFinishedTasksCounter(String userName) throws WorkflowException
	{
		// Counts activity rows, not assignment rows, whose ResourceId is the user and whose state
		// name is closed.completed.
		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM activities act,activitystates actstate where actstate.name='closed.completed' and act.ResourceId= ")
				.append("'").append(escapeSqlLiteral(userName)).append("'").append(" and act.state=actstate.oid")
				.toString();
		long num = 0;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}

			CommonImp.getInstance().getLogger().info(
					new StringBuffer("User ").append(userName).append(" has finished ").append(
							num).append(" worktiems.").toString());
			rs.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * Writes one audit row on a connection of its own and commits it at once, independently of any
	 * workflow transaction. The row's oid comes from WFUSSEQ.NEXTVAL, and every string value is
	 * quoted after escapeSqlLiteral. The method is synchronized on the singleton, so two calls
	 * never run their insert at the same time. On failure a rollback is attempted, and only the
	 * message of the original exception is carried into the thrown WorkflowException.
	 */
	public synchronized boolean insertIntoUserAssignEventAudit2(String olduserid,
			String newuserid, long eventtime, String processid, String preactivity,
			String backactivityid, long eventtype, boolean tag) throws WorkflowException
	{
		boolean rst = false;
		StringBuffer sql = new StringBuffer();
		sql.append(" INSERT INTO ");
		sql.append(
				"userassignmenteventaudits(olduserid,newuserid,eventtime,processid,preactivityid, backactivityid ,eventtype,oid) VALUES ('")
				.append(escapeSqlLiteral(olduserid)).append("',").append("'").append(escapeSqlLiteral(newuserid)).append("',").append(
						eventtime).append(",").append("'").append(escapeSqlLiteral(processid)).append("',").append(
						"'").append(escapeSqlLiteral(preactivity)).append("',").append("'").append(escapeSqlLiteral(backactivityid))
				.append("',").append(eventtype).append(",").append("WFUSSEQ.NEXTVAL").append(")");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("insertIntoUserAssignEventAudit.sql = ").append(sql.toString())
						.toString());
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			// The boolean comes straight from DBConnection.execute and is returned as is.
			rst = con.execute(sql.toString());
			con.commit();
		}
		catch (Exception e)
		{
			try
			{
				con.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException(
					new StringBuffer("insertIntoUserAssignEventAudit SQL Exception:").append(
							e.getMessage()).toString());
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return rst;
	}

	/**
	 * 将操作者以及标识标志到数据库中的userassignmenteventaudits
	 * 
	 * @param ti
	 * @param olduserid
	 * @param newuserid
	 * @param eventtime
	 * @param processid
	 * @param preactivity
	 * @param backactivityid
	 * @param eventtype
	 * @return boolean
	 */
	public boolean insertIntoUserAssignEventAudit2(WorkflowTransaction ti, String olduserid,
			String newuserid, long eventtime, String processid, String preactivity,
			String backactivityid, long eventtype) throws WorkflowException
	{
		// Leaves the insert to the engine's user-assignment audit manager inside transaction ti,
		// so the row is kept or discarded together with ti.
		return Workflow.getInstance().getAdminInterface().getUserAssEventAuditManager()
				.insertIntoUserAssignEventAudit(ti, olduserid, newuserid, eventtime, processid,
						preactivity, backactivityid, eventtype);
	}

	/**
	 * Deletes every audit row in which the activity appears as either back activity or previous
	 * activity, and commits on its own connection. The result is the boolean from
	 * DBConnection.execute. An SQLException triggers a rollback and is rethrown with its message.
	 */
	public boolean removeTheRecordTaskDrawBacked(String activityid) throws WorkflowException
	{
		StringBuffer sql = new StringBuffer();
		sql
				.append("DELETE FROM userassignmenteventaudits ua ")
				.append(" WHERE (ua.backactivityid='")
				.append(escapeSqlLiteral(activityid))
				.append("' OR ua.preactivityid='")
				.append(escapeSqlLiteral(activityid))
				.append("')");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("removeTheRecordTaskDrawBacked.sql = ").append(sql.toString())
						.toString());
		boolean result = false;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			result = con.execute(sql.toString());
			con.commit();
		}
		catch (SQLException e)
		{

			try
			{
				con.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowException(new StringBuffer(
					"removeTheRecordTaskDrawBacked happened error! ").append(e.getMessage())
					.toString());
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * @param wft
	 * @param procId
	 * @param actId
	 * @param oldUserId
	 * @param oldPasswd
	 * @param newUserId
	 * @return boolean
	 * @throws WorkflowException
	 * 任务重签方法
	 */
	public boolean ressignTask(WorkflowTransaction wft, String procId, String actId,
			String oldUserId, String oldPasswd, String newUserId) throws WorkflowException
	{
		// Thin wrapper over reassign; any failure is rethrown as a new WorkflowException built
		// from the message alone.
		boolean tag = true;
		try
		{
			tag = reassign(wft, procId, actId, oldUserId, oldPasswd, newUserId);
		}
		catch (Exception e)
		{
			tag = false;
			throw new WorkflowException(e.getMessage());
		}
		return tag;
	}

	/**
	 * @param processInstanceId
	 * @return List
	 * @throws WorkflowException
	 * 返回流程实例中已完成的活动列表
	 */
	public List getCompletedActivitiesFromProcess(String processInstanceId)
			throws WorkflowException
	{
		// Lists the completed activities of a process instance, most recent state change first,
		// with the user who held each one and the process's extended attributes. A null id fails
		// at trim() before the try, so it surfaces as NullPointerException rather than
		// WorkflowException.
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("   act.Name as aname,");
		sql.append("  act.id AS actid,");
		sql.append(" act.Priority as apriority,");
		sql.append(" act.Description AS adescription, ");
		sql.append(" act.Activated AS aactivated, ");
		sql.append(" act.Accepted  AS aaccepted, ");
		sql.append(" act.LIMITTIME AS limittime, ");
		sql.append(" act.LastStateTime AS alastStateTime,");
		sql.append(" act.ProcessId AS processId,");
		sql.append(" act.resourceid AS username, ");
		sql.append(" act.PreviousActivityId AS previousactivityid ");
		sql.append(" FROM activities act,activitystates actstate ");
		sql.append(" WHERE act.processid = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(processInstanceId.trim()));
		sql.append("'");
		sql.append(" AND act.state=actstate.oid AND actstate.name='closed.completed'");
		sql.append(" ORDER BY alastStateTime DESC");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getCompletedActivitiesFromProcess.sql = ").append(
						sql.toString()).toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());

			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				Task task = new Task();
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));
				task.setProcessId(rs.getString("processId"));
				task.setActName(rs.getString("aname"));
				task.setActId(rs.getString("actid"));
				task.setUserId(rs.getString("username"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setPreviousActivityId(rs.getString("previousactivityid"));
				// The extended attributes are fetched once per row, with the same process id on
				// every row.
				Map processExtr = CommonImp.getInstance().getExtendedAttributesFromProcess(
						rs.getString("processId"));
				task.setExtendAttributes(processExtr);
				tasks.add(task);
			}
			rs.close();
			return tasks;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将任务状态转换成“未签收”状态
	 * 
	 * @param activityId
	 * @return boolean
	 */
	public boolean changeTaskStateToUnaccepted(String activityId) throws WorkflowException
	{

		// Clears the accepted flag of the single assignment of an activity, in a DODS transaction
		// of its own. A null or empty id, or an activity without an assignment, raises
		// WorkflowException. More than one assignment for the activity makes the unique query fail
		// with NonUniqueQueryException, which rolls back and is wrapped. The transaction is
		// released in finally whenever it was created.
		boolean tag = false;
		DBTransaction t = null;
		AssignmentDO assignmentdo = null;
		try
		{
			if (activityId == null || "".equals(activityId))
			{
				throw new WorkflowException(new StringBuffer("The task id is [ ").append(
						activityId).append(" ]!!").toString());
			}
			t = DODS.getDatabaseManager().createTransaction();
			AssignmentQuery assignmentquery = new AssignmentQuery(t);
			assignmentquery.setQueryActivityId(activityId);
			assignmentquery.requireUniqueInstance();
			assignmentdo = assignmentquery.getNextDO();
			if (assignmentdo == null)
			{
				throw new WorkflowException(new StringBuffer("The task[ ").append(activityId)
						.append(" ]").append(" dose not exsit in system!!").toString());
			}
			assignmentdo.setIsAccepted(false);
			assignmentdo.save(t);
			t.commit();
			tag = true;
		}
		catch (DatabaseManagerException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		catch (SQLException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		catch (DataObjectException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		catch (QueryException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		catch (NonUniqueQueryException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		catch (RefAssertionException e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException("changeTaskStateToUnaccepted error:", e);
		}
		finally
		{
			if (t != null)
			{
				t.release();
			}
		}
		return tag;
	}

	/**
	 * 发起会签
	 * 
	 * @param wft
	 * @param teamUserId
	 * @param meetingUsers
	 * @param processid
	 * @param activityInstancId
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean startMeetingmark(WorkflowTransaction wft, String teamUserId,
			String[] meetingUsers, String processid, String activityInstancId)
			throws WorkflowException
	{
		// Starts a meeting mark on an activity held by teamUserId. The item is first reassigned to
		// the first participant in wft. One meetingmarktable row per participant is then inserted
		// on a separate connection, numbered 1 to n, followed by a last row for teamUserId
		// numbered n+1; every row stores n+1 as the participant count. Example: participants {a,
		// b} give a=1, b=2 and teamUserId=3, all with count 3, so isLeader later recognizes
		// teamUserId. A null or empty array does nothing and returns false.
		boolean tag = false;
		int sequences = 1;
		DBConnection con = null;
		if (meetingUsers != null && meetingUsers.length > 0)
		{
			try
			{
				con = CommonImp.getInstance().getDBConnection();
				// reassign runs in wft with an empty password, while the inserts are committed on
				// this connection below, so the two are committed separately.
				boolean reassignOk = reassign(wft, processid, activityInstancId, teamUserId, "",
						meetingUsers[0]);
				if (reassignOk)
				{
					for (int i = 0; i < meetingUsers.length; i++)
					{
						String userid = meetingUsers[i];
						meetingmarkInsert(con, activityInstancId, userid,
								meetingUsers.length + 1, sequences++, 0, processid);
					}
					meetingmarkInsert(con, activityInstancId, teamUserId,
							meetingUsers.length + 1, sequences++, 0, processid);
					tag = true;
				}
				// The inserts are committed here. Any exception rolls the connection back and is
				// rethrown with teamUserId in the message.
				con.commit();
			}
			catch (SQLException e)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e1)
				{
					e1.printStackTrace();
				}
				tag = false;
				throw new WorkflowException(new StringBuffer("用户：").append(teamUserId).append(
						" 发起会签时发生错误！").append(e.getMessage()).toString());
			}
			catch (Exception e)
			{
				try
				{
					con.rollback();
				}
				catch (SQLException e1)
				{
					e1.printStackTrace();
				}
				tag = false;
				throw new WorkflowException(new StringBuffer("用户：").append(teamUserId).append(
						" 发起会签时发生错误！").append(e.getMessage()).toString());
			}
			finally
			{
				if (con != null)
				{
					try
					{
						con.reset();
						con.release();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return tag;
	}

	/**
	 * 签写意见
	 * 
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean meetingmark(WorkflowTransaction wft, String userId, boolean isLeader,
			String processid, String activityInstancId, Map actextrs, Map proExts)
			throws WorkflowException
	{
		// Records one participant's step in a meeting mark within wft. When isLeader is true, the
		// item is completed through complete, and then that user's row is marked done. For any
		// other participant, the attributes are written through updateAttributes, and the item is
		// released and assigned to the participant with the next sequence number. Their own row is
		// then marked done.
		boolean tag = false;
		if (isLeader)
		{
			// 主签则直接完成任务
			try
			{
				boolean ok = complete(wft, userId, "", processid, activityInstancId, actextrs,
						proExts);
				if (ok)
				{
					updateEnable(activityInstancId, userId);
				}
				tag = ok;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new WorkflowException("会签发起者结束会签任务时发生错误!", e);
			}
		}
		else
		{
			// The next participant is read before updateEnable runs, because getNextMeetingUser
			// looks for the current user's row with enable = 0. Once that row is set to 1, the
			// lookup would find no sequence and fall back to the first participant. This call sits
			// outside the try, so its WorkflowException reaches the caller unchanged.
			String nextUserId = getNextMeetingUser(activityInstancId, userId);
			try
			{
				WfAssignment assignment = getAssignment(wft, userId, "", processid,
						activityInstancId);
				updateAttributes(wft, userId, processid, activityInstancId, actextrs, proExts);
				ExecutionAdministration executionAdm = CommonImp.getInstance().getExecutionAdministration(
						userId, "");
				WfResource newResource = executionAdm.getResource(wft, nextUserId);
				WfResource oldResource = assignment.assignee(wft);
				oldResource.release(wft, assignment, "The assignemnt reassignment to another user!");
				if (!newResource.equals(assignment.assignee().resource_key(wft)))
				{
					assignment.set_assignee(wft, newResource);
				}
				updateEnable(activityInstancId, userId);
				tag = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new WorkflowException(new StringBuffer("会签者：").append(userId).append(
						" 会签时发生错误! ").append(e.getMessage()).toString());
			}
		}
		return tag;
	}

	/**
	 * @param con
	 * @param activityId
	 * @param userid
	 * @param allmeetingmarkers
	 * @param sequence
	 * @param meetingidea
	 * @param processid
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             添加会签用户到表meetingmarktable里，以标识会签前后
	 */
	private boolean meetingmarkInsert(DBConnection con, String activityId, String userid,
			int allmeetingmarkers, int sequence, int meetingidea, String processid)
			throws WorkflowException
	{
		// Inserts one meetingmarktable row on the caller's connection without committing;
		// startMeetingmark commits after all rows are in. DATETIME is the current time in
		// milliseconds, and the oid comes from WFUSSEQ.NEXTVAL. On failure, only the message is
		// carried into the WorkflowException.
		boolean rst = false;
		StringBuffer sql = new StringBuffer();

		sql
				.append(
						" INSERT INTO meetingmarktable(ACTIVITYID,ALLPERSONS,SEQUENCES,MEETINGIDEA,USERID,DATETIME,PROCESSID,oid) VALUES ('")
				.append(escapeSqlLiteral(activityId)).append("',").append(allmeetingmarkers).append(",").append(
						sequence).append(",").append(meetingidea).append(",").append("'").append(
						escapeSqlLiteral(userid)).append("',").append(System.currentTimeMillis()).append(",'").append(
						escapeSqlLiteral(processid)).append("',").append("WFUSSEQ.NEXTVAL").append(")");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("meetingmarkInsert.sql = ").append(sql.toString()).toString());
		try
		{
			rst = con.execute(sql.toString());
		}
		catch (Exception e)
		{
			throw new WorkflowException(
					new StringBuffer(" 向meetingmarktable插入数据时发生错误！:").append(e.getMessage()).toString());
		}
		return rst;
	}

	/**
	 * @param activityid
	 * @param currentUserId
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             获取下一个会签用户
	 */
	private String getNextMeetingUser(String activityid, String currentUserId)
			throws WorkflowException
	{
		// Finds the participant after currentUserId with two queries on one connection. The first
		// reads the current user's sequence among rows still at enable = 0; the second finds the
		// user whose sequence is one higher. Example: a current user at sequence 2 yields the user
		// at sequence 3. If the current user has no such row, seq stays 0 and the participant at
		// sequence 1 is returned. If no row has the next number, the empty string is returned.
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("meet.sequences as seq ");
		sql.append("FROM meetingmarktable meet ");
		sql.append("where meet.activityid = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(activityid));
		sql.append("'");
		sql.append(" AND meet.userid = ");
		sql.append("'");
		sql.append(escapeSqlLiteral(currentUserId));
		sql.append("'");
		sql.append(" AND meet.enable = 0");
		int seq = 0;
		String findedUserId = "";
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getNextMeetingUser.sql = ").append(sql.toString()).toString());
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(sql.toString());
			if (rs.next())
			{
				seq = rs.getInt("seq");
			}
			StringBuffer sqlfinduser = new StringBuffer();
			sqlfinduser.append("SELECT ");
			sqlfinduser.append("meet.userid FROM meetingmarktable meet ");
			sqlfinduser.append("WHERE meet.activityid = ");
			sqlfinduser.append("'");
			sqlfinduser.append(escapeSqlLiteral(activityid));
			sqlfinduser.append("'");
			sqlfinduser.append(" AND meet.sequences = ");
			sqlfinduser.append(seq + 1);
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("getNextMeetingUser.sqlfinduser = ").append(
							sqlfinduser.toString()).toString());
			ResultSet rsus = con.executeQuery(sqlfinduser.toString());
			if (rsus.next())
			{
				findedUserId = rsus.getString("userid");
			}
			rs.close();
			rsus.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return findedUserId;
	}

	/**
	 * 检测会签发起者，是否为主签发起者
	 * 
	 * @param activityid
	 * @param userId
	 * @return boolean
	 */
	public boolean isLeader(String activityid, String userId) throws WorkflowException
	{
		// Tells whether userId holds the last sequence number of the meeting mark on the activity,
		// which startMeetingmark gives to the initiator. Example: sequence 3 with allpersons 3
		// gives true; sequence 2 with 3 gives false. With no open row, the initial values 0 and 1
		// stay, so the result is false. If several rows matched, the last one read decides.
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						"SELECT meet.sequences AS seq, meet.allpersons AS persons FROM meetingmarktable meet WHERE meet.activityid = ")
				.append("'").append(escapeSqlLiteral(activityid)).append(
						"' AND meet.userid = '").append(escapeSqlLiteral(userId)).append(
						"' AND meet.enable = 0");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("isLeader.sql = ").append(sql.toString()).toString());
		boolean tag = false;
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());
			int seq = 0;
			int persions = 1;
			while (rs.next())
			{
				seq = rs.getInt("seq");
				persions = rs.getInt("persons");
			}

			if (seq == persions)
			{
				tag = true;
			}
			rs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println(new StringBuffer("判断会签者:").append(userId).append(
					"是否为主签发生错误！").append(e.getMessage()).toString());
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tag;
	}

	/**
	 * @param activityid
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             标识会签者已会签，防止重复会签
	 */
	private boolean updateEnable(String activityid, String userId) throws WorkflowException
	{
		// Sets enable to 1 on every meetingmarktable row of the user for the activity and commits;
		// returns false when no row changed. getNextMeetingUser and isLeader only look at rows
		// still at 0, so after this call neither finds that user's row again.
		StringBuffer sql = new StringBuffer();
		sql.append(
				"update meetingmarktable meet set meet.enable = 1  where meet.activityid = ")
				.append("'").append(escapeSqlLiteral(activityid));
		sql.append("'and meet.userid=");
		sql.append("'").append(escapeSqlLiteral(userId)).append("'");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("updateEnable.sql = ").append(sql.toString()).toString());
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			int counter = con.executeUpdate(sql.toString());
			con.commit();
			if (counter <= 0)
			{
				return false;
			}
		}
		catch (Exception e)
		{
			try
			{
				con.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			System.err.println(new StringBuffer("标识会签者:").append(userId).append("已会签发生错误！")
					.append(e.getMessage()).toString());
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * @param activityId
	 * @param con
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             判断此ACTIVITY是不是会签点
	 */
	private boolean isMeetingTask(String activityId, DBConnection con)
			throws WorkflowException
	{

		// Uses the caller's connection and leaves its release to the caller, which lets
		// getAllTasks check each row while its own result set is still open on that connection.
		// Returns true when at least one meetingmarktable row exists for the trimmed activity id.
		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM meetingmarktable meet  where meet.activityid='")
				.append(escapeSqlLiteral(activityId.trim())).append("'").toString();
		boolean tag = false;
		long num = 0;
		ResultSet rs = null;
		try
		{
			rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			if (num >= 1)
			{
				tag = true;
			}
			else
			{
				tag = false;
			}
			rs.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tag;
	}

	/**
	 * Same check on a connection of its own, released in finally; getAssignmentsByResourceId calls
	 * this once per task.
	 */
	private boolean isMeetingTask(String activityId) throws WorkflowException
	{

		String sql = new StringBuffer(
				" SELECT COUNT(*) as num FROM meetingmarktable meet  where meet.activityid='")
				.append(escapeSqlLiteral(activityId.trim())).append("'").toString();
		boolean tag = false;
		long num = 0;
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			if (num >= 1)
			{
				tag = true;
			}
			else
			{
				tag = false;
			}
			rs.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tag;
	}

	/**
	 * 在流程中激活指定的活动
	 * 
	 * @param wft
	 * @param username
	 * @param password
	 * @param procId
	 * @param blockActIdString
	 * @param actDefId
	 * @return boolean
	 */
	public boolean startActivity(WorkflowTransaction wft, String username, String password,
			String procId, String blockActIdString, String actDefId) throws WorkflowException
	{
		// Asks the engine, through the ExecutionAdministration of username and password, to start
		// the activity defined by actDefId in procId within wft, passing blockActIdString
		// unchanged. Only BaseException, NotConnected and ConnectFailed are mapped. Each becomes a
		// message naming the user and the activity, without the original exception attached.
		boolean tag = false;

		try
		{
			CommonImp.getInstance().getExecutionAdministration(username, password).startActivity(
					wft, procId, blockActIdString, actDefId);
			tag = true;
		}
		catch (BaseException e)
		{
			tag = false;
			throw new WorkflowException(new StringBuffer(" 时用户: ").append(username).append(
					"激活任务: ").append(actDefId).append("时发生错误!").toString());

		}
		catch (NotConnected e)
		{
			tag = false;
			throw new WorkflowException(new StringBuffer("激活任务: ").append(actDefId).append(
					" 时用户 ").append(username).append("没有连接工作流引擎!").toString());

		}
		catch (ConnectFailed e)
		{
			tag = false;
			throw new WorkflowException(new StringBuffer("激活任务: ").append(actDefId).append(
					" 时用户 ").append(username).append("连接工作流引擎发生错误!").toString());

		}
		return tag;
	}

	/**
	 * 返回流程实例中尚未开始的活动
	 * 
	 * @param processInstanceId
	 * @return List
	 */
	public List getNextActivities(String processInstanceId) throws WorkflowException
	{
		// Loads the process instance through DODS and returns its ActivityDO objects whose state
		// name is open.not_running.not_started, in getActivityDOArray order. A process without
		// activities yields an empty list. An unknown id leads to an exception that is wrapped
		// after a rollback attempt. The DODS transaction is released in finally.
		DBTransaction t = null;
		List actslist = new ArrayList();
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activitydos = process.getActivityDOArray();
			if (activitydos != null && activitydos.length > 0)
			{
				for (int i = 0; i < activitydos.length; i++)
				{
					ActivityDO a = activitydos[i];
					if (a.getState().getName().equals("open.not_running.not_started"))
					{
						actslist.add(a);
					}
				}
				return actslist;
			}
		}
		catch (Exception e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}
		finally
		{
			if (t != null)
			{
				t.release();
			}
		}
		return actslist;

	}

	public List getNextActivities(WorkflowTransaction wft, String processInstanceId)
			throws WorkflowException
	{

		List actslist = new ArrayList();
		try
		{
			// wft must be a WorkflowInternalTransaction; any other implementation fails the cast,
			// and the failure is wrapped as getNextActivities error!.
			WfProcessInternal proInternal = ((WorkflowInternalTransaction) wft)
					.getProcess(processInstanceId);
			proInternal.getActiveActivities(wft);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}
		return actslist;

	}

	/**
	 * 拿到下一个环节
	 * 
	 * @param procId
	 * @param actId
	 * @param flowConditions
	 * @return List
	 */
	public List getNextActivityDef(String procId, String actId, Map flowConditions)
			throws WorkflowException
	{
		// 采用BeanShell表达式计算路由条件
		List toActivities = new ArrayList();
		// Works out which activity definitions follow actId in the process definition. Ids carry
		// the definition ids after a prefix. For procId 12_pkgA_proc1 and actId
		// 7_12_pkgA_proc1_act2, the code removes the text before the first underscore, then the
		// package id or procId, then one underscore, leaving procDefId proc1 and actDefId act2. An
		// ending activity returns an empty list; one outgoing transition returns its target. With
		// several, the BeanShell interpreter evaluates each transition condition against
		// flowConditions.
		try
		{
			com.css.workflow.xpdl.elements.Package pkg = getPkgByProcId(procId);
			String pkd_proDefId = procId.substring(procId.indexOf("_") + 1);
			String procId_actDefId = actId.substring(actId.indexOf("_") + 1);
			String pkgId = pkg.getId();
			String procDefId = pkd_proDefId.replaceFirst(pkgId, "").substring(1);
			String actDefId = procId_actDefId.replaceFirst(procId, "").substring(1);
			WorkflowProcess wfpro = pkg.getWorkflowProcess(procDefId);
			// 判断当前活动是不是结束活动
			Set endActDefIds = new HashSet();
			List endingActivities = wfpro.getEndingActivities();
			for (int j = 0; j < endingActivities.size(); j++)
			{
				Activity activity = (Activity) endingActivities.get(j);
				String aDefId = activity.getId();
				endActDefIds.add(aDefId);
			}
			if (endActDefIds.contains(actDefId))
			{
				return toActivities;
			}
			Activity actdo = wfpro.getActivity(actDefId);
			List outgoingTrans = actdo.getOutgoingTransitions();
			if (outgoingTrans.size() == 1)
			{
				Transition tran = (Transition) outgoingTrans.get(0);
				Activity toact = tran.getToActivity();
				// A target whose getActivityType() is 0 is not returned, so the list comes back
				// empty in that case.
				int actType = toact.getActivityType();
				if (actType == 0)
					return toActivities;
				toActivities.add(toact);
				return toActivities;
			}
			// 如果有一个以上的出口,则需要判断条件
			else if (outgoingTrans.size() > 1)
			{
				Interpreter interpreter = new Interpreter();
				if (!(flowConditions == null || flowConditions.isEmpty()))
				{
					// Each non-blank key becomes a BeanShell variable holding its map value, so a
					// condition can name it directly. For example, flowConditions {amount=500}
					// lets the condition amount > 100 evaluate to true.
					Iterator conds = flowConditions.keySet().iterator();
					while (conds.hasNext())
					{
						Object key = conds.next();
						// 路由表达式 例如 pdy !="10400021"的形式
						Object value = flowConditions.get(key);
						if (key != null && !"".equals(key.toString().trim()))
						{
							interpreter.set(key.toString(), value);
						}
					}
				}
				for (int i = 0; i < outgoingTrans.size(); i++)
				{
					Transition tran = (Transition) outgoingTrans.get(i);
					Condition condition = tran.getCondition();
					// A transition without a condition is always taken. Every true condition adds
					// its target, so several targets can be returned. A true condition leading to
					// an activity of type 0 returns at once with the targets gathered so far. A
					// script whose result is not a Boolean throws ClassCastException, which is not
					// caught here.
					String scripte = condition == null ? "return true" : condition.toValue();
					boolean result = ((Boolean) interpreter.eval(scripte)).booleanValue();
					if (result)
					{
						Activity toactivity = tran.getToActivity();
						int acttype = toactivity.getActivityType();
						if (acttype == 0)
							return toActivities;
						toActivities.add(toactivity);
					}
				}
				interpreter = null;
			}
		}
		catch (EvalError e)
		{
			// An EvalError is printed, and the targets gathered before it are returned. Zero
			// outgoing transitions also leave the list empty.
			e.printStackTrace();
		}
		return toActivities;
	}

	/**
	 * @param procId
	 * @param actId
	 * @return Object[]
	 * @throws WorkflowException
	 *             <br/>
	 *             查询流程变量和活动扩展属性
	 */
	public Object[] getProcessActivityAttributes(String procId, String actId)
			throws WorkflowException
	{
		// Builds two lists for a process instance and one of its activities: element 0 holds the
		// process variables and element 1 the activity's extended attributes, both as Parameter
		// objects. The process and its data come from DODS, names and descriptions from the
		// package definition, and current activity attribute values from CommonImp. A null or
		// blank actId selects the first activity of the process and marks it as first. All
		// failures, including an actId not found among the activities, are wrapped with the
		// message getNextActivities error!.
		DBTransaction t = null;
		String pkd_proDefId = procId.substring(procId.indexOf("_") + 1);
		long actOid = 0;
		Object[] procParas_actParas = new Object[2];
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(procId);
			proquery.requireUniqueInstance();

			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activityDOs = process.getActivityDOArray();
			ProcessDataDO[] pdatas = process.getProcessDataDOArray();
			List processParamters = CommonImp.getInstance().restoreAttributesFromArrayToParameters(
					pdatas);
			com.css.workflow.xpdl.elements.Package pkg = getPkgByProcId(procId);
			DataFields pkgDataFiels = pkg.getDataFields();
			String pkgId = pkg.getId();
			String procDefId = pkd_proDefId.replaceFirst(pkgId, "").substring(1);
			long proOid = process.getOId().toBigDecimal().longValue();
			String procName = process.getName();
			ActivityDO actdo = null;
			boolean isFirstAct = false;
			if (actId != null && !"".equals(actId.trim()))
			{
				for (int j = 0; j < activityDOs.length; j++)
				{
					ActivityDO ado = activityDOs[j];
					String adoId = ado.getId();
					if (actId.equals(adoId))
					{
						actdo = ado;
						break;
					}
				}
			}
			else
			{
				// Without an actId, the first element of getActivityDOArray is taken as the
				// current activity. A process without activities throws
				// ArrayIndexOutOfBoundsException here, which is wrapped.
				actdo = activityDOs[0]; // 首个环节
				isFirstAct = true;
			}
			actOid = actdo.getOId().toBigDecimal().longValue();
			actId = actdo.getId();
			// actDefId is the text after the first underscore, with procId removed and the next
			// underscore dropped. For example, procId 12_pkgA_proc1 and actId 7_12_pkgA_proc1_act2
			// give act2.
			String actDefId = actId.substring(actId.indexOf("_") + 1).replaceAll(procId, "").substring(
					1);
			String actName = actdo.getName();
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("in getProcessActivityAttributes procDefId is: ").append(
							procDefId).toString());
			WorkflowProcess wf = pkg.getWorkflowProcess(procDefId);
			// 判断当前活动是不是结束活动
			Set endActDefIds = new HashSet();
			List endingActivities = wf.getEndingActivities();
			for (int j = 0; j < endingActivities.size(); j++)
			{
				Activity activity = (Activity) endingActivities.get(j);
				String aDefId = activity.getId();
				endActDefIds.add(aDefId);
			}
			boolean endAct = false;
			if (endActDefIds.contains(actDefId))
			{
				endAct = true;
			}
			// 判断当前活动是不是开始活动
			List startingActivities = wf.getStartingActivities();
			for (int k = 0; k < startingActivities.size(); k++)
			{
				Activity activity = (Activity) startingActivities.get(k);
				String aDefId = activity.getId();
				if (actDefId.equals(aDefId))
				{
					isFirstAct = true;
					break;
				}
			}
			for (int i = 0; i < processParamters.size(); i++)
			{
				Parameter pparameter = (Parameter) processParamters.get(i);
				String paraId = pparameter.getId();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				// A variable is described by the process's DataField first, and by the
				// package-level DataField when the process has none with that id; its description
				// is then parsed by restoreProDataDes.
				DataField pdataFiled = wf.getDataField(paraId);
				if (pdataFiled == null)
				{
					pdataFiled = pkgDataFiels.getDataField(paraId);
				}
				pparameter.setName(pdataFiled.getName());
				String proDataDes = pdataFiled.getDescription();
				pparameter.setDesc(proDataDes);
				if (proDataDes != null && !"".equals(proDataDes))
				{
					restoreProDataDes(pparameter, proDataDes);
				}
				pparameter.setEndAct(endAct);
			}
			// When the process has no variables, one Parameter carrying only process and package
			// identity is added, so element 0 is never empty.
			if (processParamters.size() == 0)
			{
				Parameter pparameter = new Parameter();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				pparameter.setEndAct(endAct);
				processParamters.add(pparameter);
			}

			Activity actdef = wf.getActivity(actDefId);
			ExtendedAttributes extend = actdef.getExtendedAttributes();
			List actParameters = new ArrayList();
			Map actAttris = CommonImp.getInstance().getExtendedAttributesFromActivity(actOid);
			if (extend != null)
			{
				List actAttrs = extend.toElements();
				if (actAttrs != null && actAttrs.size() > 0)
				{
					for (int j = 0; j < actAttrs.size(); j++)
					{
						ExtendedAttribute attr = (ExtendedAttribute) actAttrs.get(j);
						String paraId = attr.getName();
						// getParameter returns a clone of the matching process parameter, or a new
						// Parameter marked as not workflow-relevant, so the changes below do not
						// alter element 0.
						Parameter actp = getParameter(paraId, processParamters);
						// 判断业务是否有子流程发起
						if ("url".equals(paraId.toLowerCase().trim()))
						{
							String urlValue = attr.getVValue();
							if (urlValue != null)
							{
								int urltag = urlValue.indexOf("?");
								if (urltag > -1)
								{
									List urlparas = getBusinessParas(urlValue);
									actp.setBusinessName(((Parameter) urlparas.get(0))
											.getValue().toString());
									String buStateName = ((Parameter) urlparas.get(2)).getId();
									actp.setBusinessStateName(buStateName);
									Object subProceState = actAttris.get(buStateName);
									if (subProceState == null
											|| "".equals(subProceState.toString().trim()))
									{
										subProceState = "0";
									}
									actp.setBusinessState(subProceState.toString());// 业务是否有子流程发起的标识
									actp.setSubProcessDefId(((Parameter) urlparas.get(1))
											.getValue().toString());
									if (urlparas.size() > 3
											&& ((Parameter) urlparas.get(3)).getValue() != null)
									{
										actp.setBusinessIndex(((Parameter) urlparas.get(3))
												.getValue().toString());
									}
								}
							}
						}
						// 判断是活动定义属性还是流程属性，从本地获取
						if (!actp.isWorkflowReleVantData())
						{
							actp.setId(paraId);
							String vvalue = attr.getVValue();
							// For attributes not backed by a process variable, a value of the form
							// text,number is split at its first comma. "abc,1" stores value abc
							// with view mode 1, while "abc" without a comma stores abc with mode
							// 0. The part after the comma must parse as an int.
							int isdot = vvalue.indexOf(",");
							if (isdot == -1)
							{
								actp.setValue(attr.getVValue());
								actp.setViewOrWrite(0);
							}
							else
							{
								String value = vvalue.substring(0, isdot);
								String viewTypeStr = vvalue.substring(isdot + 1);
								actp.setValue(value);
								actp.setViewOrWrite(Integer.parseInt(viewTypeStr));
							}
						}
						else
						// 获取实际的流程属性
						{

							String vvalue = attr.getVValue();
							// For attributes backed by a process variable, the view mode is the
							// number after the comma, or 2 when there is none. The stored value is
							// then replaced with the activity's current attribute value of the
							// same id.
							int isdot = vvalue.indexOf(",");
							if (isdot == -1)
							{
								actp.setValue(attr.getVValue());
								actp.setViewOrWrite(2);
							}
							else
							{
								String viewTypeStr = vvalue.substring(isdot + 1);
								actp.setViewOrWrite(Integer.parseInt(viewTypeStr));
							}
							actp.setValue(actAttris.get(paraId));
						}
						actp.setFirstAct(isFirstAct);
						actp.setActName(actName);
						actp.setActDefId(actDefId);
						actp.setActOid(actOid);
						actp.setActId(actId);
						actp.setEndAct(endAct);
						actParameters.add(actp);
					}
				}
			}
			// Without extended attributes, element 1 stays empty, and the activity's identity is
			// copied onto every process parameter through restoreParameters instead.
			if (extend == null)
			{
				Parameter p = new Parameter();
				p.setFirstAct(isFirstAct);
				p.setActName(actName);
				p.setActDefId(actDefId);
				p.setActOid(actOid);
				p.setActId(actId);
				restoreParameters(processParamters, p);
			}
			procParas_actParas[0] = processParamters;
			procParas_actParas[1] = actParameters;

			return procParas_actParas;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}
		finally
		{
			if (t != null)
			{
				t.release();
			}

		}

	}
	
	/**
	 * Builds the same lists as getProcessActivityAttributes without a transaction, with three
	 * differences. Variable descriptions are kept as text and not parsed, url attributes are not
	 * examined, and attribute values are stored as found, with no comma split and no view mode.
	 */
	public Object[] getAttributes(String procId, String actId)
			throws WorkflowException
	{
		DBTransaction t = null;
		String pkd_proDefId = procId.substring(procId.indexOf("_") + 1);
		long actOid = 0;
		Object[] procParas_actParas = new Object[2];
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(procId);
			proquery.requireUniqueInstance();

			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activityDOs = process.getActivityDOArray();
			ProcessDataDO[] pdatas = process.getProcessDataDOArray();
			List processParamters = CommonImp.getInstance().restoreAttributesFromArrayToParameters(
					pdatas);
			com.css.workflow.xpdl.elements.Package pkg = getPkgByProcId(procId);
			DataFields pkgDataFiels = pkg.getDataFields();
			String pkgId = pkg.getId();
			String procDefId = pkd_proDefId.replaceFirst(pkgId, "").substring(1);
			long proOid = process.getOId().toBigDecimal().longValue();
			String procName = process.getName();
			ActivityDO actdo = null;
			boolean isFirstAct = false;
			if (actId != null && !"".equals(actId.trim()))
			{
				for (int j = 0; j < activityDOs.length; j++)
				{
					ActivityDO ado = activityDOs[j];
					String adoId = ado.getId();
					if (actId.equals(adoId))
					{
						actdo = ado;
						break;
					}
				}
			}
			else
			{
				actdo = activityDOs[0]; // 首个环节
				isFirstAct = true;
			}
			actOid = actdo.getOId().toBigDecimal().longValue();
			actId = actdo.getId();
			String actDefId = actId.substring(actId.indexOf("_") + 1).replaceAll(procId, "").substring(
					1);
			String actName = actdo.getName();
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("in getProcessActivityAttributes procDefId is: ").append(
							procDefId).toString());
			WorkflowProcess wf = pkg.getWorkflowProcess(procDefId);
			// 判断当前活动是不是结束活动
			Set endActDefIds = new HashSet();
			List endingActivities = wf.getEndingActivities();
			for (int j = 0; j < endingActivities.size(); j++)
			{
				Activity activity = (Activity) endingActivities.get(j);
				String aDefId = activity.getId();
				endActDefIds.add(aDefId);
			}
			boolean endAct = false;
			if (endActDefIds.contains(actDefId))
			{
				endAct = true;
			}
			// 判断当前活动是不是开始活动
			List startingActivities = wf.getStartingActivities();
			for (int k = 0; k < startingActivities.size(); k++)
			{
				Activity activity = (Activity) startingActivities.get(k);
				String aDefId = activity.getId();
				if (actDefId.equals(aDefId))
				{
					isFirstAct = true;
					break;
				}
			}
			for (int i = 0; i < processParamters.size(); i++)
			{
				Parameter pparameter = (Parameter) processParamters.get(i);
				String paraId = pparameter.getId();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				DataField pdataFiled = wf.getDataField(paraId);
				if (pdataFiled == null)
				{
					pdataFiled = pkgDataFiels.getDataField(paraId);
				}
				pparameter.setName(pdataFiled.getName());
				String proDataDes = pdataFiled.getDescription();
				pparameter.setDesc(proDataDes);
				pparameter.setEndAct(endAct);
			}
			if (processParamters.size() == 0)
			{
				Parameter pparameter = new Parameter();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				pparameter.setEndAct(endAct);
				processParamters.add(pparameter);
			}

			Activity actdef = wf.getActivity(actDefId);
			ExtendedAttributes extend = actdef.getExtendedAttributes();
			List actParameters = new ArrayList();
			Map actAttris = CommonImp.getInstance().getExtendedAttributesFromActivity(actOid);
			if (extend != null)
			{
				List actAttrs = extend.toElements();
				if (actAttrs != null && actAttrs.size() > 0)
				{
					for (int j = 0; j < actAttrs.size(); j++)
					{
						ExtendedAttribute attr = (ExtendedAttribute) actAttrs.get(j);
						String paraId = attr.getName();
						Parameter actp = getParameter(paraId, processParamters);
						// 判断是活动定义属性还是流程属性，从本地获取
						if (!actp.isWorkflowReleVantData())
						{
							actp.setId(paraId);
							actp.setValue(attr.getVValue());
						}
						else
						// 获取实际的流程属性
						{
							actp.setValue(actAttris.get(paraId));
						}
						actp.setFirstAct(isFirstAct);
						actp.setActName(actName);
						actp.setActDefId(actDefId);
						actp.setActOid(actOid);
						actp.setActId(actId);
						actp.setEndAct(endAct);
						actParameters.add(actp);
					}
				}
			}
			if (extend == null)
			{
				Parameter p = new Parameter();
				p.setFirstAct(isFirstAct);
				p.setActName(actName);
				p.setActDefId(actDefId);
				p.setActOid(actOid);
				p.setActId(actId);
				restoreParameters(processParamters, p);
			}
			procParas_actParas[0] = processParamters;
			procParas_actParas[1] = actParameters;

			return procParas_actParas;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}
		finally
		{
			if (t != null)
			{
				t.release();
			}

		}

	}
	
	/**
	 * 获取流程实例属性和活动定义的属性
	 * 
	 * @param wft
	 * @param procId
	 * @param actId
	 * @return Object[]
	 * @throws WorkflowException
	 */
	public Object[] getProcessActivityAttributes(WorkflowTransaction wft, String procId, String actId)
			throws WorkflowException
	{
		// Transactional form of getProcessActivityAttributes. The process is read through wft's
		// DODS transaction, which is neither committed nor released here because it belongs to
		// wft, and activity attribute values are read through CommonImp with wft. The package is
		// still resolved by the non-transactional getPkgByProcId.
		DBTransaction t = null;
		String pkd_proDefId = procId.substring(procId.indexOf("_") + 1);
		long actOid = 0;
		Object[] procParas_actParas = new Object[2];
		try
		{
			t = wft.getDODSTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(procId);
			proquery.requireUniqueInstance();

			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activityDOs = process.getActivityDOArray();
			ProcessDataDO[] pdatas = process.getProcessDataDOArray();
			List processParamters = CommonImp.getInstance().restoreAttributesFromArrayToParameters(
					pdatas);
			com.css.workflow.xpdl.elements.Package pkg = getPkgByProcId(procId);
			DataFields pkgDataFiels = pkg.getDataFields();
			String pkgId = pkg.getId();
			String procDefId = pkd_proDefId.replaceFirst(pkgId, "").substring(1);
			long proOid = process.getOId().toBigDecimal().longValue();
			String procName = process.getName();
			ActivityDO actdo = null;
			boolean isFirstAct = false;
			if (actId != null && !"".equals(actId.trim()))
			{
				for (int j = 0; j < activityDOs.length; j++)
				{
					ActivityDO ado = activityDOs[j];
					String adoId = ado.getId();
					if (actId.equals(adoId))
					{
						actdo = ado;
						break;
					}
				}
			}
			else
			{
				actdo = activityDOs[0]; // 首个环节
				isFirstAct = true;
			}
			actOid = actdo.getOId().toBigDecimal().longValue();
			actId = actdo.getId();
			String actDefId = actId.substring(actId.indexOf("_") + 1).replaceAll(procId, "").substring(
					1);
			String actName = actdo.getName();
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("in getProcessActivityAttributes procDefId is: ").append(
							procDefId).toString());
			WorkflowProcess wf = pkg.getWorkflowProcess(procDefId);
			// 判断当前活动是不是结束活动
			Set endActDefIds = new HashSet();
			List endingActivities = wf.getEndingActivities();
			for (int j = 0; j < endingActivities.size(); j++)
			{
				Activity activity = (Activity) endingActivities.get(j);
				String aDefId = activity.getId();
				endActDefIds.add(aDefId);
			}
			boolean endAct = false;
			if (endActDefIds.contains(actDefId))
			{
				endAct = true;
			}
			// 判断当前活动是不是开始活动
			List startingActivities = wf.getStartingActivities();
			for (int k = 0; k < startingActivities.size(); k++)
			{
				Activity activity = (Activity) startingActivities.get(k);
				String aDefId = activity.getId();
				if (actDefId.equals(aDefId))
				{
					isFirstAct = true;
					break;
				}
			}
			for (int i = 0; i < processParamters.size(); i++)
			{
				Parameter pparameter = (Parameter) processParamters.get(i);
				String paraId = pparameter.getId();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				DataField pdataFiled = wf.getDataField(paraId);
				if (pdataFiled == null)
				{
					pdataFiled = pkgDataFiels.getDataField(paraId);
				}
				pparameter.setName(pdataFiled.getName());
				String proDataDes = pdataFiled.getDescription();
				pparameter.setDesc(proDataDes);
				if (proDataDes != null && !"".equals(proDataDes))
				{
					restoreProDataDes(pparameter, proDataDes);
				}
				pparameter.setEndAct(endAct);
			}
			if (processParamters.size() == 0)
			{
				Parameter pparameter = new Parameter();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				pparameter.setEndAct(endAct);
				processParamters.add(pparameter);
			}

			Activity actdef = wf.getActivity(actDefId);
			ExtendedAttributes extend = actdef.getExtendedAttributes();
			List actParameters = new ArrayList();
			Map actAttris = CommonImp.getInstance().getExtendedAttributesFromActivity(wft, actOid);
			if (extend != null)
			{
				List actAttrs = extend.toElements();
				if (actAttrs != null && actAttrs.size() > 0)
				{
					for (int j = 0; j < actAttrs.size(); j++)
					{
						ExtendedAttribute attr = (ExtendedAttribute) actAttrs.get(j);
						String paraId = attr.getName();
						Parameter actp = getParameter(paraId, processParamters);
						// 判断业务是否有子流程发起
						if ("url".equals(paraId.toLowerCase().trim()))
						{
							String urlValue = attr.getVValue();
							if (urlValue != null)
							{
								int urltag = urlValue.indexOf("?");
								if (urltag > -1)
								{
									List urlparas = getBusinessParas(urlValue);
									actp.setBusinessName(((Parameter) urlparas.get(0))
											.getValue().toString());
									String buStateName = ((Parameter) urlparas.get(2)).getId();
									actp.setBusinessStateName(buStateName);
									Object subProceState = actAttris.get(buStateName);
									if (subProceState == null
											|| "".equals(subProceState.toString().trim()))
									{
										subProceState = "0";
									}
									actp.setBusinessState(subProceState.toString());// 业务是否有子流程发起的标识
									actp.setSubProcessDefId(((Parameter) urlparas.get(1))
											.getValue().toString());
									if (urlparas.size() > 3
											&& ((Parameter) urlparas.get(3)).getValue() != null)
									{
										actp.setBusinessIndex(((Parameter) urlparas.get(3))
												.getValue().toString());
									}
								}
							}
						}
						// 判断是活动定义属性还是流程属性，从本地获取
						if (!actp.isWorkflowReleVantData())
						{
							actp.setId(paraId);
							String vvalue = attr.getVValue();
							int isdot = vvalue.indexOf(",");
							if (isdot == -1)
							{
								actp.setValue(attr.getVValue());
								actp.setViewOrWrite(0);
							}
							else
							{
								String value = vvalue.substring(0, isdot);
								String viewTypeStr = vvalue.substring(isdot + 1);
								actp.setValue(value);
								actp.setViewOrWrite(Integer.parseInt(viewTypeStr));
							}
						}
						else
						// 获取实际的流程属性
						{

							String vvalue = attr.getVValue();
							int isdot = vvalue.indexOf(",");
							if (isdot == -1)
							{
								actp.setValue(attr.getVValue());
								actp.setViewOrWrite(2);
							}
							else
							{
								String viewTypeStr = vvalue.substring(isdot + 1);
								actp.setViewOrWrite(Integer.parseInt(viewTypeStr));
							}
							actp.setValue(actAttris.get(paraId));
						}
						actp.setFirstAct(isFirstAct);
						actp.setActName(actName);
						actp.setActDefId(actDefId);
						actp.setActOid(actOid);
						actp.setActId(actId);
						actp.setEndAct(endAct);
						actParameters.add(actp);
					}
				}
			}
			if (extend == null)
			{
				Parameter p = new Parameter();
				p.setFirstAct(isFirstAct);
				p.setActName(actName);
				p.setActDefId(actDefId);
				p.setActOid(actOid);
				p.setActId(actId);
				restoreParameters(processParamters, p);
			}
			procParas_actParas[0] = processParamters;
			procParas_actParas[1] = actParameters;

			return procParas_actParas;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}

	}
	
	/**
	 * Transactional form of getAttributes: both the process and the package are read through wft.
	 * Values are stored without parsing descriptions, url attributes or comma suffixes.
	 */
	public Object[] getAttributes(WorkflowTransaction wft, String procId, String actId)
			throws WorkflowException
	{
		String pkd_proDefId = procId.substring(procId.indexOf("_") + 1);
		long actOid = 0;
		Object[] procParas_actParas = new Object[2];
		try
		{
			DBTransaction t = wft.getDODSTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(procId);
			proquery.requireUniqueInstance();

			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activityDOs = process.getActivityDOArray();
			ProcessDataDO[] pdatas = process.getProcessDataDOArray();
			List processParamters = CommonImp.getInstance().restoreAttributesFromArrayToParameters(
					pdatas);
			com.css.workflow.xpdl.elements.Package pkg = getPkgByProcId(wft, procId);
			DataFields pkgDataFiels = pkg.getDataFields();
			String pkgId = pkg.getId();
			String procDefId = pkd_proDefId.replaceFirst(pkgId, "").substring(1);
			long proOid = process.getOId().toBigDecimal().longValue();
			String procName = process.getName();
			ActivityDO actdo = null;
			boolean isFirstAct = false;
			if (actId != null && !"".equals(actId.trim()))
			{
				for (int j = 0; j < activityDOs.length; j++)
				{
					ActivityDO ado = activityDOs[j];
					String adoId = ado.getId();
					if (actId.equals(adoId))
					{
						actdo = ado;
						break;
					}
				}
			}
			else
			{
				actdo = activityDOs[0]; // 首个环节
				isFirstAct = true;
			}
			actOid = actdo.getOId().toBigDecimal().longValue();
			actId = actdo.getId();
			String actDefId = actId.substring(actId.indexOf("_") + 1).replaceAll(procId, "").substring(
					1);
			String actName = actdo.getName();
			CommonImp.getInstance().getLogger().info(
					new StringBuffer("in getProcessActivityAttributes procDefId is: ").append(
							procDefId).toString());
			WorkflowProcess wf = pkg.getWorkflowProcess(procDefId);
			// 判断当前活动是不是结束活动
			Set endActDefIds = new HashSet();
			List endingActivities = wf.getEndingActivities();
			for (int j = 0; j < endingActivities.size(); j++)
			{
				Activity activity = (Activity) endingActivities.get(j);
				String aDefId = activity.getId();
				endActDefIds.add(aDefId);
			}
			boolean endAct = false;
			if (endActDefIds.contains(actDefId))
			{
				endAct = true;
			}
			// 判断当前活动是不是开始活动
			List startingActivities = wf.getStartingActivities();
			for (int k = 0; k < startingActivities.size(); k++)
			{
				Activity activity = (Activity) startingActivities.get(k);
				String aDefId = activity.getId();
				if (actDefId.equals(aDefId))
				{
					isFirstAct = true;
					break;
				}
			}
			for (int i = 0; i < processParamters.size(); i++)
			{
				Parameter pparameter = (Parameter) processParamters.get(i);
				String paraId = pparameter.getId();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				DataField pdataFiled = wf.getDataField(paraId);
				if (pdataFiled == null)
				{
					pdataFiled = pkgDataFiels.getDataField(paraId);
				}
				pparameter.setName(pdataFiled.getName());
				String proDataDes = pdataFiled.getDescription();
				pparameter.setDesc(proDataDes);
				pparameter.setEndAct(endAct);
			}
			if (processParamters.size() == 0)
			{
				Parameter pparameter = new Parameter();
				pparameter.setPkgId(pkgId);
				pparameter.setProDefId(procDefId);
				pparameter.setProId(procId);
				pparameter.setProOid(proOid);
				pparameter.setProName(procName);
				pparameter.setEndAct(endAct);
				processParamters.add(pparameter);
			}

			Activity actdef = wf.getActivity(actDefId);
			ExtendedAttributes extend = actdef.getExtendedAttributes();
			List actParameters = new ArrayList();
			Map actAttris = CommonImp.getInstance().getExtendedAttributesFromActivity(wft, actOid);
			if (extend != null)
			{
				List actAttrs = extend.toElements();
				if (actAttrs != null && actAttrs.size() > 0)
				{
					for (int j = 0; j < actAttrs.size(); j++)
					{
						ExtendedAttribute attr = (ExtendedAttribute) actAttrs.get(j);
						String paraId = attr.getName();
						Parameter actp = getParameter(paraId, processParamters);
						// 判断是活动定义属性还是流程属性，从本地获取
						if (!actp.isWorkflowReleVantData())
						{
							actp.setValue(attr.getVValue());
							actp.setId(attr.getName());
						}
						else
						// 获取实际的流程属性
						{
							actp.setValue(actAttris.get(paraId));
						}
						actp.setFirstAct(isFirstAct);
						actp.setActName(actName);
						actp.setActDefId(actDefId);
						actp.setActOid(actOid);
						actp.setActId(actId);
						actp.setEndAct(endAct);
						actParameters.add(actp);
					}
				}
			}
			if (extend == null)
			{
				Parameter p = new Parameter();
				p.setFirstAct(isFirstAct);
				p.setActName(actName);
				p.setActDefId(actDefId);
				p.setActOid(actOid);
				p.setActId(actId);
				restoreParameters(processParamters, p);
			}
			procParas_actParas[0] = processParamters;
			procParas_actParas[1] = actParameters;

			return procParas_actParas;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("getNextActivities error!", e);
		}
	}
	
	/**
	 * @param parameters
	 * @param p
	 * <br/>
	 *  将所有参数的活动信息都设置成当前活动的信息
	 */
	private void restoreParameters(List parameters, Parameter p)
	{
		// Copies the first-activity flag, name, definition id, oid and instance id from p onto
		// each parameter; end-activity flags already set are left as they are.
		if (parameters != null && parameters.size() > 0)
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				Parameter actp = (Parameter) parameters.get(i);
				actp.setFirstAct(p.isFirstAct());
				actp.setActName(p.getActName());
				actp.setActDefId(p.getActDefId());
				actp.setActOid(p.getActOid());
				actp.setActId(p.getActId());
			}
		}
	}

	/**
	 * @param paraId 参数ID
	 * @param paras 所有流程变量参数
	 * @return
	 * <br/>
	 * 从以有参数集合中获取流程变量的详细信息，这些信息在流程包的流程元素中保存着 
	 */
	private Parameter getParameter(String paraId, List paras)
	{
		// Looks up a parameter by id and returns a clone, so callers can set activity fields
		// without changing the shared process list. A null or empty id, or a null or empty list,
		// returns null.
		if (paraId == null || "".equals(paraId))
		{
			return null;
		}
		else
		{
			if (paras != null && paras.size() != 0)
			{
				for (int i = 0; i < paras.size(); i++)
				{
					Parameter p = (Parameter) paras.get(i);
					if (paraId.equals(p.getId()))
					{
						return (Parameter) p.clone();
					}

				}
				// 防止在处理一些本地属性和无效属性时候程序报错
				Parameter pp = new Parameter();
				pp.setWorkflowReleVantData(false);
				return pp;
			}
			else
				return null;
		}

	}

	/**
	 * @param p
	 * <br/>
	 * 格式化annotation和可选值
	 */
	private void restoreProDataDes(Parameter p, String pDataDes)
	{
		//获取可视信息
		pDataDes = pDataDes.trim();
		// Parses a variable description by dropping its first and last characters and reading the
		// rest as viewType or viewType|values. "[select|1,Yes;2,No]" sets view type select, marks
		// the parameter as an array, and adds Value(1, Yes) and Value(2, No). "[radio|a,b]" adds
		// Value(a, a) and Value(b, b), and "[text]" only sets view type text. The trimmed
		// description needs at least two characters, and each semicolon-separated entry needs a
		// comma; otherwise an index exception is thrown.
		String views = pDataDes.substring(1, pDataDes.length() - 1);
		int tag = views.indexOf("|");
		if (tag == -1)
		{
			p.setViewType(views);
		}
		else
		{
			// 判断是不是可普通视图
			p.setArray(true);
			String viewType = views.substring(0, tag);
			p.setViewType(viewType);
			//获取可视值
			String values = views.substring(tag + 1, views.length());
			int hasViewValue = values.indexOf(";");
			List arrays = new ArrayList();
			if (hasViewValue > -1)
			{
				String[] valuesStr = values.split(";");
				for (int i = 0; i < valuesStr.length; i++)
				{
					if (!(valuesStr[i] == null || "".equals(valuesStr[i])))
					{
						//构建可视值对象
						String[] real_view_values = valuesStr[i].split(",");
						Value pvalue = new Value(real_view_values[0],
								real_view_values[1]);
						arrays.add(pvalue);
					}
				}
			}
			else
			{
				int isdot = values.indexOf(",");
				if (isdot != -1)
				{
					String[] valuesStr = values.split(",");

					for (int a = 0; a < valuesStr.length; a++)
					{
						if (!(valuesStr[a] == null || "".equals(valuesStr[a])))
						{
							//构建可视值对象
							Value pvalue = new Value(valuesStr[a], valuesStr[a]);
							arrays.add(pvalue);
						}
					}
				}
				else
				{
					//构建可视值对象
					Value pvalue = new Value(values, values);
					arrays.add(pvalue);
				}
			}
			p.setArrayList(arrays);
		}
	}

	/**
	 * 获取URL中"?"之后以"&"分隔的"名=值"参数
	 * 
	 * @return List
	 */
	public List getBusinessParas(String urlValue)
	{
		// Splits the part after the first ? on & into string Parameters holding id and value.
		// Example: "page?biz=order&sub=p2&state=s" gives biz=order, sub=p2 and state=s, in that
		// order. A URL without ? is parsed whole. Blank pieces are skipped, and every other piece
		// needs an =, since substring(0, -1) throws otherwise.
		int tag = urlValue.indexOf("?");
		String uvalue = urlValue.substring(tag + 1);
		String[] values = uvalue.split("&");
		List pas = new ArrayList();
		for (int i = 0; i < values.length; i++)
		{
			String id_value = values[i];
			if (!(id_value == null || "".equals(id_value.trim())))
			{
				int tage = id_value.indexOf("=");
				Parameter p = new Parameter();
				p.setId(id_value.substring(0, tage));
				p.setValue(id_value.substring(tage + 1));
				p.setType(Parameter.PARAMETER_TYPE_STRING);
				pas.add(p);
			}
		}
		return pas;
	}

	/**
	 * @param activityId
	 * @param oldUserId
	 * @param flag
	 * @return boolean
	 */
	public boolean setReassignTag(String activityId, String oldUserId, String flag)
			throws WorkflowException
	{
		// Marks every assignment row of the activity with flag and the old user id, and commits on
		// its own connection; returns false when no row matched. The queries in this class read
		// reassigntag "4" as a meeting-mark item.
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE assignmentstable ");
		sql.append("SET reassignTag = ").append("'").append(escapeSqlLiteral(flag)).append("'");
		sql.append(", olduserid = ").append("'").append(escapeSqlLiteral(oldUserId)).append("'");
		sql.append(" WHERE ");
		sql.append("activityid = ").append("'").append(escapeSqlLiteral(activityId)).append("'");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("setReassignTag.sql = ").append(sql.toString()).toString());
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			int counter = con.executeUpdate(sql.toString());
			con.commit();
			if (counter <= 0)
			{
				return false;
			}
		}
		catch (Exception e)
		{
			try
			{
				con.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowException("setReassignTag set 2 error:", e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * @param wft
	 * @param activityId
	 * @param oldUserId
	 * @param flag
	 * @return boolean
	 */
	public boolean setReassignTag(WorkflowTransaction wft, String activityId, String oldUserId,
			String flag) throws WorkflowException
	{
		// Same update, through the connection of wft's DODS transaction, so nothing is committed
		// or released here and the change stays with wft.
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE assignmentstable ");
		sql.append("SET reassignTag = ").append("'").append(escapeSqlLiteral(flag)).append("'");
		sql.append(", olduserid = ").append("'").append(escapeSqlLiteral(oldUserId)).append("'");
		sql.append(" WHERE ");
		sql.append("activityid = ").append("'").append(escapeSqlLiteral(activityId)).append("'");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("setReassignTag.sql = ").append(sql.toString()).toString());
		DBConnection con = null;
		try
		{
			con = wft.getDODSTransaction().getDBConnection();
			int counter = con.executeUpdate(sql.toString());
			if (counter <= 0)
			{
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("setReassignTag set 2 error:", e);
		}

		return true;
	}

	/**
	 * @param wft
	 * @param user
	 * @param pid
	 * @param aid
	 * @param actAttributes
	 * @return boolean
	 * @throws WorkflowException
	 *             执行会签任务方法
	 */
	public boolean completeMeetingMark(WorkflowTransaction wft, String user, String pid,
			String aid, Map actAttributes) throws WorkflowException
	{
		// Writes the same map as activity result and as process context through updateAttributes;
		// the item is not completed here. A null or empty map changes nothing and returns true.
		boolean tag = true;
		try
		{
			if (!(actAttributes == null || actAttributes.isEmpty()))
			{
				updateAttributes(wft, user, pid, aid, actAttributes, actAttributes);
			}
		}
		catch (Exception e)
		{
			tag = false;
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return tag;
	}

	/**
	 * @param processInstanceId
	 * @param activityDefinitionId
	 * @return ActivityDO
	 * @throws WorkflowException
	 *             根据活动定义ID获取活动实例信息
	 */
	private ActivityDO getActivityInstanceByDefId(String processInstanceId,
			String activityDefinitionId) throws WorkflowException
	{
		// Finds the single activity instance of a process created from the given activity
		// definition, in a DODS transaction of its own. Two matches make the unique query fail,
		// and the error is wrapped after a rollback attempt.
		DBTransaction t = null;
		ActivityDO activitydo = null;
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			ActivityQuery actquery = new ActivityQuery(t);
			actquery.setQueryProcessId(processInstanceId);
			actquery.setQueryActivityDefinitionId(activityDefinitionId);
			actquery.requireUniqueInstance();
			activitydo = actquery.getNextDO();
		}
		catch (Exception e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			throw new WorkflowException(e);
		}
		finally
		{
			t.release();
		}
		return activitydo;
	}

	/**
	 * @param username
	 * @param number
	 * @return List
	 * @throws WorkflowException
	 *             <br/>
	 *             用户待办处理中的任务（按最后状态时间升序取前面的记录）
	 */
	public List getToDoAndDoingTasksOnTop(String username, int number)
			throws WorkflowException
	{
		// Returns a user's earliest tasks by activity LastStateTime, with process and definition
		// details. The ordered query is nested so that ROWNUM is assigned after ORDER BY. With
		// startr 0 and the bound rownum < number, at most number - 1 rows come back, for example 9
		// when number is 10. Extended attributes are added to each Task after the result set is
		// closed.
		long startr = 0;
		long endrow = number;
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT * FROM ( SELECT A.*, rownum r FROM (");
		sql.append(" SELECT ");
		sql.append("s.ActivityId as actid, ");
		sql.append("s.IsAccepted as isAccepted, ");
		sql.append("s.oldUserId as oldUserId, ");
		sql.append("s.reassignTag as reassigntag,");
		sql.append("a.Name as aname, ");
		sql.append(" a.Priority as apriority,");
		sql.append(" a.Description as adescription, ");
		sql.append(" a.ACTIVATED as aactivated,");
		sql.append(" a.ACCEPTED  as aaccepted, ");
		sql.append(" a.LIMITTIME as limittime, ");
		sql.append(" a.LastStateTime as alastStateTime,");
		sql.append(" a.ProcessId as processid,");
		sql.append(" a.PreviousActivityId as previousactivityid, ");
		sql.append(" a.oid as aoid,");
		sql.append(" p.limittime as plimittime,");
		sql.append(" p.laststatetime as plaststatetime,");
		sql.append(" p.created as pcreated,");
		sql.append(" p.name as pname, ");
		sql.append(" p.pdefname as pdefname, ");
		sql.append(" pd.packageid as pkgId, ");
		sql.append(" pd.processdefinitionid as pDefId, ");
		sql.append(" p.oid as poid ");
		sql.append(" FROM assignmentstable s, activities a, processes p,processdefinitions pd");
		sql.append(" where s.resourceid = ").append("'").append(escapeSqlLiteral(username)).append("'");
		sql.append(" and s.activity = a.oid");
		sql.append(" and a.process = p.oid ");
		sql.append(" and pd.oid = p.processdefinition ");
		sql.append(" ORDER BY a.LastStateTime asc ) A WHERE rownum < ");
		sql.append(endrow).append(" )B where  r > ").append(startr);
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());
			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				Task task = new Task();
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				long actlimittime = rs.getLong("limittime");
				String limitTime = CommonImp.getInstance().checkTimer(actlimittime);
				String processId = rs.getString("processid");
				task.setProcessId(processId);
				long processLimitTime = rs.getLong("plimittime");
				long processLastStateTime = rs.getLong("plaststatetime");
				long porcessActivatedTime = rs.getLong("pcreated");
				task.setProcessInstanceLimitTime(new Long(processLimitTime));
				task.setProcessInstanceLastStateTime(new Long(processLastStateTime));
				task.setProcessInstanceActivatedTime(new Long(porcessActivatedTime));
				task.setProcessName(rs.getString("pname"));
				task.setPDefName(rs.getString("pdefname"));
				task.setPackageId(rs.getString("pkgId"));
				task.setProcessDefinitionId(rs.getString("pDefId"));
				task.setActName(rs.getString("aname"));
				String actid = rs.getString("actid");
				task.setActId(actid);
				task.setOldUserId(rs.getString("oldUserId"));
				task.setReassignTag(rs.getString("reassigntag"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setUserId(username);
				task.setPreviousActivityId(rs.getString("previousactivityid"));
				// A reassign tag of "4" marks an item taking part in a meeting mark.
				if ("4".equals(rs.getString("reassigntag")))
				{
					task.setMeetingmark(true);
				}
				task.setAoid(rs.getLong("aoid"));
				task.setPoid(rs.getLong("poid"));
				tasks.add(task);
			}
			if (rs != null)
			{
				rs.close();
			}

			for (int j = 0; j < tasks.size(); j++)
			{
				CommonImp.getInstance().setProAndActExtAttris((Task) tasks.get(j));
			}
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(username).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * @param username
	 * @return List
	 * @throws WorkflowException
	 *             <br/>
	 *             返回所有工作项（任务）
	 */
	public List getAllTasks(String username) throws WorkflowException
	{
		// Reads every assignment row joined to its activity, newest state change first. The query
		// has no resource filter, and username is only copied into each Task. For each row it also
		// loads the process data object through ProcessImp, checks meetingmarktable on the same
		// open connection, and reads process and activity extended attributes, so every row costs
		// several further lookups.
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("s.ActivityId as actid, ");
		sql.append(" s.IsAccepted as isAccepted, ");
		sql.append(" s.oldUserId as oldUserId,");
		sql.append(" s.reassignTag as reassigntag,");
		sql.append("a.Name as aname, ");
		sql.append(" a.Priority as apriority, ");
		sql.append(" a.Description as adescription, ");
		sql.append(" a.ACTIVATED as aactivated, ");
		sql.append(" a.ACCEPTED  as aaccepted, ");
		sql.append(" a.LIMITTIME as limittime, ");
		sql.append(" a.LastStateTime as alastStateTime,");
		sql.append(" a.ProcessId as processid,");
		sql.append(" a.PreviousActivityId as previousactivityid ");
		sql.append(" FROM assignmentstable s, activities a");
		sql.append(" where s.activityid = a.id ");
		sql.append("ORDER BY a.LastStateTime DESC ");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTotoAndDoingTasks.sql = ").append(sql.toString()).toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());
			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				Task task = new Task();
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));
				String processId = rs.getString("processid");
				task.setProcessId(processId);
				if (processId != null && !processId.trim().equals(""))
				{
					ProcessDO procdo = ProcessImp.getInstance().getProcessDOByInstanceId(
							processId);
					long processLimitTime = procdo.getLimitTime();
					long processLastStateTime = procdo.getLastStateTime();
					long porcessActivatedTime = procdo.getCreated();
					task.setProcessInstanceLimitTime(new Long(processLimitTime));
					task.setProcessInstanceLastStateTime(new Long(processLastStateTime));
					task.setProcessInstanceActivatedTime(new Long(porcessActivatedTime));
				}
				task.setActName(rs.getString("aname"));
				String actid = rs.getString("actid");
				task.setActId(actid);
				task.setOldUserId(rs.getString("oldUserId"));
				task.setReassignTag(rs.getString("reassigntag"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setUserId(username);
				boolean ok = isMeetingTask(actid, con);
				task.setMeetingmark(ok);
				task.setPreviousActivityId(rs.getString("previousactivityid"));
				Map extr = CommonImp.getInstance()
						.getExtendedAttributesFromProcess(processId);
				task.setExtendAttributes(extr);
				Map extr2 = CommonImp.getInstance().getExtendedAttributesFromActivity(actid);
				task.setActExtendAttributes(extr2);
				tasks.add(task);
			}
			rs.close();
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(username).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * @param wft
	 * @param newUserIds
	 * @param processInstanceId
	 * @return boolean
	 * @throws WorkflowException
	 *             重签任务给任意用户
	 */
	public boolean updateTaskUser(WorkflowTransaction wft, List newUserIds,
			String processInstanceId) throws WorkflowException
	{
		// Gives the first not-started activity of a process to the users in newUserIds within wft.
		// The engine connection and lookups use the first user with an empty password. That user
		// becomes the holder through a direct assignmentstable update. Any further users get extra
		// work items from assignOneTasktoSome, and in that case the first element is removed from
		// the caller's list. On any failure, updateTasktoOneUser is called with the list's current
		// first element before the exception is thrown.
		String actid = "";
		try
		{
			CommonImp.getInstance().connect(wft, (String) newUserIds.get(0), "");
			ExecutionAdministration executionAdm = CommonImp.getInstance().getExecutionAdministration(
					(String) newUserIds.get(0), "");
			WfActivityIterator wfases = executionAdm.getProcess(processInstanceId)
					.get_activities_in_state(wft, "open.not_running.not_started");

			WfActivity[] wfas = wfases.get_next_n_sequence(0);
			WfActivity activity = wfas[0];
			actid = activity.key();
			if (newUserIds != null && newUserIds.size() == 1)// 只分派给一个人
			{
				updateTasktoOneUser(newUserIds.get(0).toString(), actid);
			}
			else if (newUserIds != null && newUserIds.size() > 1)// 分派多个人
			{
				updateTasktoOneUser(newUserIds.get(0).toString(), actid);
				newUserIds.remove(0);// 删除列表第一个用户编号
				WorkflowUtilities.assignOneTasktoSome(wft, newUserIds, processInstanceId, actid);
			}
			else
			{
				throw new WorkflowException("--- Do not assign a task to null user!!! ---");
			}
		}
		catch (Exception e)
		{
			updateTasktoOneUser(newUserIds.get(0).toString(), actid);
			throw new WorkflowException("---  assign a task to one or some user error!!! ---");
		}
		return true;
	}

	/**
	 * @param resourceid
	 * @param actid
	 * @return boolean
	 * @throws WorkflowException
	 *             用户取回任务后，重新分配给新用户
	 */
	private boolean updateTasktoOneUser(String resourceid, String actid) throws WorkflowException
	{
		// Rewrites the owner of every assignment row of the activity. The resource oid is looked
		// up by username; the last row wins, and the oid is empty when the name is unknown.
		// resourceid and theresource are then updated on a second connection, which is committed.
		// Returns true when at least one row changed.
		String selectSql = new StringBuffer("select oid from resourcestable where username='")
				.append(escapeSqlLiteral(resourceid)).append("'").toString();
		String theresource = "";
		DBConnection con = null;
		DBConnection con2 = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(selectSql);
			while (rs.next())
			{
				theresource = rs.getString("oid");
			}
			con.executeQuery(selectSql);
			con2 = CommonImp.getInstance().getDBConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE assignmentstable ass set ass.resourceid = ").append("'");
			sql.append(escapeSqlLiteral(resourceid)).append("'");
			sql.append(", ass.theresource = '").append(theresource).append("'");
			sql.append(" WHERE ");
			sql.append("ass.activityid = ").append("'").append(escapeSqlLiteral(actid)).append("'");
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("UPDATE_assignmentstable.sql = ").append(sql.toString())
							.toString());
			int counter = con2.executeUpdate(sql.toString());
			con2.commit();
			if (counter > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			try
			{
				con2.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con2 != null)
			{
				try
				{
					con2.reset();
					con2.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param username
	 * @return boolean
	 * @throws WorkflowException
	 */
	public boolean isExistUser(String username) throws WorkflowException
	{
		// Returns true when resourcestable has a row with the username and a non-empty oid; with
		// several rows, the last one read decides.
		String selectSql = new StringBuffer("select oid from resourcestable where username='")
				.append(escapeSqlLiteral(username)).append("'").toString();
		String theresource = "";
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(selectSql);
			while (rs.next())
			{
				theresource = rs.getString("oid");
			}
			if (("").equals(theresource) || theresource == null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
					rs = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * @param wft
	 * @param username
	 * @return boolean
	 * @throws WorkflowException
	 *             判断指定用户名是否存在
	 */
	public boolean isExistUser(WorkflowTransaction wft, String username) throws WorkflowException
	{
		// DODS form inside wft: returns true when one resource has the username and false when
		// none does. Several matches raise NonUniqueQueryException, which is wrapped.
		try
		{
			DBTransaction t = wft.getDODSTransaction();
			ResourceQuery resourcequery = new ResourceQuery(t);
			resourcequery.setQueryUsername(username);
			resourcequery.requireUniqueInstance();
			ResourceDO rdo = resourcequery.getNextDO();
			if (rdo == null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}

	}

	/**
	 * @param resourceId
	 * @return List
	 * @throws WorkflowException
	 *             返回用户实际任务
	 */
	public List getAssignmentsByResourceId(String resourceId) throws WorkflowException
	{
		// Loads all assignments of the resource through DODS and turns at most
		// getPaginationRowNumber of them into Tasks, reading activity and process data objects and
		// their attribute arrays. With 25 assignments and a page size of 20, the first 20 are
		// used; with 5 assignments, all 5 are. Each task's meeting-mark flag comes from
		// isMeetingTask, which opens a connection per task.
		DBTransaction t = null;
		List tasks = new ArrayList();
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			AssignmentQuery assignmentquery = new AssignmentQuery(t);
			assignmentquery.setQueryResourceId(resourceId);
			AssignmentDO[] assdos = assignmentquery.getDOArray();
			long rows = CommonImp.getInstance().getPaginationRowNumber();
			int count = (int) rows;
			if (assdos.length < count)
			{
				count = assdos.length;
			}
			AssignmentDO[] assigns = new AssignmentDO[count];
			System.arraycopy(assdos, 0, assigns, 0, count);
			System.gc();
			for (int i = 0; i < assigns.length; i++)
			{
				AssignmentDO assdo = assdos[i];
				ActivityDO activity = assdo.getActivity();
				ActivityDataDO[] actDataDos = activity.getActivityDataDOArray();
				ProcessDO process = activity.getProcess();
				ProcessDataDO[] proDataDos = process.getProcessDataDOArray();
				Task task = new Task();
				String laststatetime = sfd.format(new Date(activity.getLastStateTime()));
				String activatedtime = sfd.format(new Date(activity.getActivated()));
				String acceptedtime = sfd.format(new Date(activity.getAccepted()));
				String limitTime = CommonImp.getInstance()
						.checkTimer(activity.getLimitTime());
				task.setProcessId(process.getId());
				task.setProcessInstanceLimitTime(new Long(process.getLimitTime()));
				task.setProcessInstanceLastStateTime(new Long(process.getLastStateTime()));
				task.setProcessInstanceActivatedTime(new Long(process.getCreated()));
				task.setProcessName(process.getName());
				task.setActName(activity.getName());
				task.setActId(activity.getId());
				task.setDesc(activity.getDescription());
				int priority = activity.getPriority();
				task.setPriority(String.valueOf(priority));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatetime);
				task.setUserId(assdo.getResourceId());
				task.setExtendAttributes(CommonImp.getInstance()
						.restoreAttributesFromArray(proDataDos));
				task.setActExtendAttributes(CommonImp.getInstance().restoreAttributesFromArray(
						actDataDos));
				boolean ok = isMeetingTask(activity.getId());
				task.setMeetingmark(ok);
				tasks.add(task);
			}
		}
		catch (DatabaseManagerException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (DataObjectException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (QueryException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		catch (NonUniqueQueryException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (t != null)
			{
				t.release();
			}
		}

		return tasks;
	}

	/**
	 * 获取任务总数
	 * 
	 * @param username
	 * @return long
	 * @throws WorkflowException
	 */
	public long getTasksNumber(String username) throws WorkflowException
	{
		// Same count as getUserTasksCounter: every assignment row of the user, whatever its
		// accepted flag.
		String sql = " select count(*) as num from assignmentstable s where s.resourceid='"
				+ escapeSqlLiteral(username) + "'";
		long num = 0;
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql);
			while (rs.next())
			{
				num = rs.getLong("num");
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
					rs = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * 获取用户在指定流程中处于运行或未开始状态的任务
	 * 
	 * @param username
	 * @param procid
	 * @return List
	 * @throws WorkflowException
	 */
	public List getAssuredTasks(String username, String procid) throws WorkflowException
	{

		// Lists a user's assignments in one process instance whose activity state keyvalue is
		// open.running or open.not_running.not_started, earliest state change first. After the
		// rows are read and the result set is closed, extended attributes are filled in per Task.
		// A reassign tag of "4" sets the meeting-mark flag.
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("s.ActivityId as actid, ");
		sql.append("s.IsAccepted as isAccepted, ");
		sql.append("s.oldUserId as oldUserId, ");
		sql.append("s.reassignTag as reassigntag,");
		sql.append("a.Name as aname, ");
		sql.append(" a.Priority as apriority,");
		sql.append(" a.Description as adescription, ");
		sql.append(" a.ACTIVATED as aactivated,");
		sql.append(" a.ACCEPTED  as aaccepted, ");
		sql.append(" a.LIMITTIME as limittime, ");
		sql.append(" a.LastStateTime as alastStateTime,");
		sql.append(" a.ProcessId as processid,");
		sql.append(" a.PreviousActivityId as previousactivityid, ");
		sql.append(" a.oid as aoid, ");
		sql.append(" p.limittime as plimittime,");
		sql.append(" p.laststatetime as plaststatetime,");
		sql.append(" p.created as pcreated,");
		sql.append(" p.name as pname, ");
		sql.append(" p.pdefname as pdefname, ");
		sql.append(" p.oid as poid ");
		sql.append(" FROM assignmentstable s, activities a,activitystates acts, processes p");
		sql.append(" where s.resourceid = ").append("'").append(escapeSqlLiteral(username)).append("'");
		sql.append(" and p.id = ").append("'").append(escapeSqlLiteral(procid)).append("'");
		sql.append(" and a.process = p.oid ");
		sql
				.append(" and (acts.keyvalue='open.running' or acts.keyvalue='open.not_running.not_started') and a.state=acts.oid and s.activity = a.oid");
		sql.append(" ORDER BY a.LastStateTime asc ");
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getAssuredTasks.sql = ").append(sql.toString()).toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(sql.toString());
			String laststatedtime;
			String activatedtime;
			String acceptedtime;
			while (rs.next())
			{
				Task task = new Task();
				long time = rs.getLong("alastStateTime");
				laststatedtime = sfd.format(new Date(time));
				long time2 = rs.getLong("aactivated");
				activatedtime = sfd.format(new Date(time2));
				long time3 = rs.getLong("aaccepted");
				acceptedtime = sfd.format(new Date(time3));
				String limitTime = CommonImp.getInstance().checkTimer(rs.getLong("limittime"));
				String processId = rs.getString("processid");
				task.setProcessId(processId);
				long processLimitTime = rs.getLong("plimittime");
				long processLastStateTime = rs.getLong("plaststatetime");
				long porcessActivatedTime = rs.getLong("pcreated");
				task.setProcessInstanceLimitTime(new Long(processLimitTime));
				task.setProcessInstanceLastStateTime(new Long(processLastStateTime));
				task.setProcessInstanceActivatedTime(new Long(porcessActivatedTime));
				task.setProcessName(rs.getString("pname"));
				task.setPDefName(rs.getString("pdefname"));
				task.setActName(rs.getString("aname"));
				String actid = rs.getString("actid");
				task.setActId(actid);
				task.setOldUserId(rs.getString("oldUserId"));
				task.setReassignTag(rs.getString("reassigntag"));
				task.setDesc(rs.getString("adescription"));
				task.setPriority(rs.getString("apriority"));
				task.setAccepted(acceptedtime);
				task.setActivated(activatedtime);
				task.setLimitTime(limitTime);
				task.setLastStateDateTime(laststatedtime);
				task.setUserId(username);
				task.setPreviousActivityId(rs.getString("previousactivityid"));
				task.setAoid(rs.getLong("aoid"));
				task.setPoid(rs.getLong("poid"));
				if ("4".equals(rs.getString("reassigntag")))
				{
					task.setMeetingmark(true);
				}
				tasks.add(task);
			}
			if (rs != null)
			{
				rs.close();
			}
			for (int j = 0; j < tasks.size(); j++)
			{
				CommonImp.getInstance().setProAndActExtAttris((Task) tasks.get(j));
			}
		}
		catch (Exception e)
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e1)
				{
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * @param type
	 * @param userId
	 * @param startRow
	 * @param hasAttributes
	 * @return List
	 * @throws WorkflowException
	 *             获取待办，在办任务/已办任务 分页处理
	 */
	public List getTasks(String type, String userId, String startRow, boolean hasAttributes)
			throws WorkflowException
	{
		// Runs the paged query and, when hasAttributes is true, adds process and activity extended
		// attributes to each Task through one CommonImp call per task.
		List tasks = getTasks(type, userId, startRow);
		if (hasAttributes)
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				Task task = (Task) tasks.get(i);
				CommonImp.getInstance().setProAndActExtAttris(task);
			}
		}
		return tasks;
	}

	/**
	 * 获取待办，在办任务/已办任务 分页处理
	 * 
	 * @param type
	 * @param userId
	 * @param startRow
	 * @return List
	 * @throws WorkflowException
	 */
	public List getTasks(String type, String userId, String startRow) throws WorkflowException
	{
		// Returns one page of a user's tasks of the given type, ordered by activity LastStateTime
		// ascending. The rows kept satisfy r > startRow - 1 and rownum < startRow + rows + 1,
		// where rows is CommonImp's page size. With startRow "1" and 20 rows, that is rows 1 to
		// 21. A blank startRow becomes "0", giving rows 1 to 20. A startRow that is not a number
		// throws NumberFormatException before any query runs.
		startRow = checkTypeAndStartRow(type, startRow);
		long startr = Long.parseLong(startRow) - 1;
		long rows = CommonImp.getInstance().getPaginationRowNumber();
		long end = Long.parseLong(startRow) + rows + 1;
		// 获取在办任务sql
		String zaiban_sql = getDaibanZaibanSql();
		// The four queries share one prefix and differ in their conditions. To-do items are
		// assignments with isAccepted 0, and items in hand have isAccepted 1. The combined type
		// takes both, and all three require the process state name open.running or
		// open.not_running.not_started. Finished items come from getYibanSql, filtered to the
		// user's activities with state code 1000007.
		String zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(" and s.isAccepted=1 ").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		zaiban_sql = zaiban_sql + zaiban_sql_where;
		//获取待办任务sql
		String daiban_sql = getDaibanZaibanSql();
		String daiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.append(" and s.isAccepted=0 ").toString();
		daiban_sql = daiban_sql + daiban_sql_where;
		// 获取待办在办任务sql
		String daiban_zaiban_sql = getDaibanZaibanSql();
		String daiban_zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'")
				.append(escapeSqlLiteral(userId)).append("'").append(
						" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		daiban_zaiban_sql = daiban_zaiban_sql + daiban_zaiban_sql_where;
		//获取已办任务sql
		String yiban_sql = getYibanSql();
		String yiban_sql_where = new StringBuffer(" and a.state=1000007 and a.resourceid = ")
				.append("'").append(escapeSqlLiteral(userId)).append("'").toString();
		yiban_sql = yiban_sql + yiban_sql_where;
		String tasksql = "";
		boolean yibantag = true;
		// checkTypeAndStartRow has already rejected unknown types, so the final branch is reached
		// only for the finished-tasks type. It also clears yibantag, which tells conTask that the
		// row has no assignment columns.
		if (type.equals(WFParameters.TASKS_DAIBAN))
		{
			tasksql = daiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_ZAIBAN))
		{
			tasksql = zaiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_DAIBAN_ZAIBAI))
		{
			tasksql = daiban_zaiban_sql;
		}
		else
		{
			tasksql = yiban_sql;
			yibantag = false;
		}
		// This tail closes the two subqueries opened by the shared prefix.
		tasksql = tasksql + " ORDER BY a.LastStateTime asc ) A WHERE rownum < " + end
				+ " )B where r > " + startr;
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTotoAndDoingTasks.sql = ").append(tasksql)
						.toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(tasksql);
			while (rs.next())
			{
				tasks.add(conTask(rs, yibantag, userId));
			}
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(userId).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * Opens two nested SELECTs and leaves them unclosed. Callers append their AND conditions, then
	 * ORDER BY and a ROWNUM tail with the closing parentheses. The inner query joins
	 * assignmentstable, activities, processes, processstates and processdefinitions, and aliases
	 * every column that conTask reads, including the assignment columns.
	 */
	private String getDaibanZaibanSql()
	{
		String daiban_sql = " SELECT * FROM ( SELECT A.*, rownum r FROM ("
				+ " SELECT s.ActivityId as actid, "
				+ "s.IsAccepted as isAccepted, "
				+ "s.oldUserId as oldUserId, "
				+ "s.reassignTag as reassigntag,"
				+ "a.Name as aname, "
				+ " a.Priority as apriority,"
				+ " a.Description as adescription,"
				+ " a.ACTIVATED as aactivated,"
				+ " a.ACCEPTED  as aaccepted, "
				+ " a.LIMITTIME as limittime, "
				+ " a.LastStateTime as alastStateTime,"
				+ " a.ProcessId as processid,"
				+ " a.PreviousActivityId as previousactivityid, "
				+ " a.oid as aoid,"
				+ " p.limittime as plimittime,"
				+ " p.laststatetime as plaststatetime,"
				+ " p.created as pcreated,"
				+ " p.name as pname, "
				+ " p.pdefname as pdefname, "
				+ " pd.packageid as pkgId, "
				+ " pd.processdefinitionid as pDefId, "
				+ " p.oid as poid "
				+ " FROM assignmentstable s, activities a, processes p,"
				+ "processstates ps,processdefinitions pd "
				+ " where ps.oid=p.state "
				+ " and s.activity = a.oid  and a.process = p.oid"
				+ " and pd.oid = p.processdefinition ";
		return daiban_sql;
	}

	/**
	 * Same nesting without assignmentstable, so the rows lack isAccepted, oldUserId and
	 * reassigntag, and conTask must be called with yibantag false. The alias processId matches
	 * conTask's processid because JDBC column labels are compared without regard to case.
	 */
	private String getYibanSql()
	{
		String yiban_sql = "SELECT * FROM (SELECT A.*, rownum r FROM ("
				+ " SELECT a.id as actid, "
				+ " a.Name as aname, "
				+ " a.Priority as apriority,"
				+ " a.Description as adescription, "
				+ " a.ACTIVATED as aactivated, "
				+ " a.ACCEPTED  as aaccepted, "
				+ " a.LIMITTIME as limittime, "
				+ " a.LastStateTime as alastStateTime,"
				+ " a.ProcessId as processId,"
				+ " a.PreviousActivityId as previousactivityid, "
				+ " a.oid as aoid,"
				+ " p.limittime as plimittime,"
				+ " p.laststatetime as plaststatetime,"
				+ " p.created as pcreated,"
				+ " p.name as pname, "
				+ " p.pdefname as pdefname, "
				+ " pd.packageid as pkgId, pd.processdefinitionid as pDefId, "
				+ " p.oid as poid "
				+ " FROM activities a,processes p,processdefinitions pd "
				+ " where a.process=p.oid and pd.oid = p.processdefinition ";
		return yiban_sql;
	}

	/**
	 * Maps one row of the shared queries to a Task. yibantag true means the row came from
	 * getDaibanZaibanSql and carries the assignment columns, so the old user and reassign tag are
	 * read. For tag "4", the Task is also marked as a meeting mark and isLeader is run, which
	 * opens another connection for that row.
	 */
	private Task conTask(ResultSet rs, boolean yibantag, String userId) throws Exception
	{
		Task task = new Task();
		long time = rs.getLong("alastStateTime");
		String laststatetime = sfd.format(new Date(time));
		long time2 = rs.getLong("aactivated");
		String activatedtime = sfd.format(new Date(time2));
		long time3 = rs.getLong("aaccepted");
		String acceptedtime = sfd.format(new Date(time3));
		long actlimittime = rs.getLong("limittime");
		String limitTime = CommonImp.getInstance().checkTimer(actlimittime);
		String processId = rs.getString("processid");
		task.setProcessId(processId);
		long processLimitTime = rs.getLong("plimittime");
		long processLastStateTime = rs.getLong("plaststatetime");
		long porcessActivatedTime = rs.getLong("pcreated");
		task.setProcessInstanceLimitTime(new Long(processLimitTime));
		task.setProcessInstanceLastStateTime(new Long(processLastStateTime));
		task.setProcessInstanceActivatedTime(new Long(porcessActivatedTime));
		task.setProcessName(rs.getString("pname"));
		task.setPDefName(rs.getString("pdefname"));
		task.setPackageId(rs.getString("pkgId"));
		task.setProcessDefinitionId(rs.getString("pDefId"));
		task.setActName(rs.getString("aname"));
		String actid = rs.getString("actid");
		task.setActId(actid);
		if (yibantag)
		{
			task.setOldUserId(rs.getString("oldUserId"));
			task.setReassignTag(rs.getString("reassigntag"));
			if ("4".equals(rs.getString("reassigntag")))
			{
				task.setMeetingmark(true);
				boolean isLeader = isLeader(actid, userId);
				task.setMeetingLeader(isLeader);
			}
		}
		task.setDesc(rs.getString("adescription"));
		task.setPriority(rs.getString("apriority"));
		task.setAccepted(acceptedtime);
		task.setActivated(activatedtime);
		task.setLimitTime(limitTime);
		task.setLastStateDateTime(laststatetime);
		task.setUserId(userId);
		task.setPreviousActivityId(rs.getString("previousactivityid"));
		task.setAoid(rs.getLong("aoid"));
		task.setPoid(rs.getLong("poid"));
		return task;
	}

	/**
	 * @param type
	 * @param userId
	 * @param startRow
	 * @param endRow
	 * @param hasAttribute
	 * @return List
	 * @throws WorkflowException
	 *             <br/>
	 *             获取待办，在办任务/已办任务,分页处理
	 */
	public List getTasks(String type, String userId, int startRow, int endRow,
			boolean hasAttribute) throws WorkflowException
	{
		// Wrapper that adds process and activity extended attributes to each Task of the
		// int-bounded query when hasAttribute is true.
		List tasks = getTasks(type, userId, startRow, endRow);
		if (hasAttribute)
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				Task task = (Task) tasks.get(i);
				CommonImp.getInstance().setProAndActExtAttris(task);
			}
		}
		return tasks;
	}

	/**
	 * 获取待办，在办任务/已办任务,分页处理
	 * 
	 * @param type
	 * @param userId
	 * @param startRow
	 * @param endRow
	 * @return List
	 * @throws WorkflowException
	 */
	public List getTasks(String type, String userId, int startRow, int endRow)
			throws WorkflowException
	{
		// 获取在办任务sql
		String zaiban_sql = getDaibanZaibanSql();
		// Unlike the String overload, the type is not validated here, so any unknown type falls
		// through to the finished-tasks query. The bounds are used directly as r > startRow - 1
		// and rownum < endRow; for example, startRow 1 and endRow 11 give rows 1 to 10.
		String zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(" and s.isAccepted=1 ").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		zaiban_sql = zaiban_sql + zaiban_sql_where;
		//获取待办任务sql
		String daiban_sql = getDaibanZaibanSql();
		String daiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.append(" and s.isAccepted=0 ").toString();
		daiban_sql = daiban_sql + daiban_sql_where;
		// 获取待办在办任务sql
		String daiban_zaiban_sql = getDaibanZaibanSql();
		String daiban_zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'")
				.append(escapeSqlLiteral(userId)).append("'").append(
						" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		daiban_zaiban_sql = daiban_zaiban_sql + daiban_zaiban_sql_where;
		//获取已办任务sql
		String yiban_sql = getYibanSql();
		String yiban_sql_where = new StringBuffer(" and a.state=1000007 and a.resourceid = ")
				.append("'").append(escapeSqlLiteral(userId)).append("'").toString();
		yiban_sql = yiban_sql + yiban_sql_where;
		String tasksql = "";
		boolean yibantag = true;
		if (type.equals(WFParameters.TASKS_DAIBAN))
		{
			tasksql = daiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_ZAIBAN))
		{
			tasksql = zaiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_DAIBAN_ZAIBAI))
		{
			tasksql = daiban_zaiban_sql;
		}
		else
		{
			tasksql = yiban_sql;
			yibantag = false;
		}
		tasksql = tasksql + " ORDER BY a.LastStateTime asc ) A WHERE rownum < " + endRow
				+ " )B where r > " + (startRow - 1);
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTotoAndDoingTasks.sql = ").append(tasksql)
						.toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{

			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(tasksql);
			while (rs.next())
			{
				tasks.add(conTask(rs, yibantag, userId));
			}
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(userId).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * @param type
	 * @param userId
	 * @param startRow
	 * @param days
	 * @param hasAttribute
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             只获取前days天的待办，在办任务/已办任务
	 */
	public List getTasks(String type, String userId, String startRow, int days,
			boolean hasAttribute) throws WorkflowException
	{
		// Wrapper that adds extended attributes to the days-limited query when hasAttribute is
		// true.
		List tasks = getTasks(type, userId, startRow, days);
		if (hasAttribute)
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				Task task = (Task) tasks.get(i);
				CommonImp.getInstance().setProAndActExtAttris(task);
			}
		}
		return tasks;
	}

	/**
	 * @param type
	 * @param userId
	 * @param startRow
	 * @param days
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             只获取前days天的待办，在办任务/已办任务
	 */
	public List getTasks(String type, String userId, String startRow, int days)
			throws WorkflowException
	{
		// Same paging as getTasks(type, userId, startRow), limited to activities activated at or
		// after now minus days. That bound is passed as a PreparedStatement parameter; every other
		// value is concatenated into the text.
		startRow = checkTypeAndStartRow(type, startRow);
		// The 24L literal makes the product a long. For 30 days it is 2,592,000,000 ms, beyond the
		// int maximum of 2,147,483,647; 7 days gives 604,800,000 ms.
		long daystime = days * 24L * 60 * 60 * 1000;
		long starttime = System.currentTimeMillis() - daystime;
		long startr = Long.parseLong(startRow) - 1;
		long rows = CommonImp.getInstance().getPaginationRowNumber();
		long end = Long.parseLong(startRow) + rows + 1;
		// 获取在办任务sql
		String zaiban_sql = getDaibanZaibanSql();
		String zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(" and s.isAccepted=1 ").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		zaiban_sql = zaiban_sql + zaiban_sql_where;
		//获取待办任务sql
		String daiban_sql = getDaibanZaibanSql();
		String daiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.append(" and s.isAccepted=0 ").toString();
		daiban_sql = daiban_sql + daiban_sql_where;
		// 获取待办在办任务sql
		String daiban_zaiban_sql = getDaibanZaibanSql();
		String daiban_zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'")
				.append(escapeSqlLiteral(userId)).append("'").append(
						" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		daiban_zaiban_sql = daiban_zaiban_sql + daiban_zaiban_sql_where;
		//获取已办任务sql
		String yiban_sql = getYibanSql();
		String yiban_sql_where = new StringBuffer(" and a.state=1000007 and a.resourceid = ")
				.append("'").append(escapeSqlLiteral(userId)).append("'").toString();
		yiban_sql = yiban_sql + yiban_sql_where;
		String tasksql = "";
		boolean yibantag = true;
		if (type.equals(WFParameters.TASKS_DAIBAN))
		{
			tasksql = daiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_ZAIBAN))
		{
			tasksql = zaiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_DAIBAN_ZAIBAI))
		{
			tasksql = daiban_zaiban_sql;
		}
		else
		{
			tasksql = yiban_sql;
			yibantag = false;
		}
		// The single ? sits inside the innermost query, after the type conditions and before its
		// ORDER BY, and is filled with starttime below.
		tasksql = tasksql + " and a.activated>=? ORDER BY a.LastStateTime asc ) A WHERE rownum < " + end
				+ " )B where r > " + startr;
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTotoAndDoingTasks.sql = ").append(tasksql)
						.toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			PreparedStatement stmt = con.prepareStatement(tasksql);
			stmt.setLong(1, starttime);
			rs = stmt.executeQuery();
			while (rs.next())
			{
				tasks.add(conTask(rs, yibantag, userId));
			}
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(userId).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * @param userId
	 * @param processIsClosed
	 * @param days
	 * @param startRow
	 * @param endRow
	 * @return
	 * @throws WorkflowException
	 *             <br/>
	 *             查询已办任务；流程已结束时只取前days天激活的任务
	 */
	public List getFinishedTasks(String userId, boolean processIsClosed, int days, int startRow,
			int endRow) throws WorkflowException
	{
		// Lists a user's finished activities, split by the state code of their process. With
		// processIsClosed, it takes processes in state 1000006, 1000008 or 1000010 and activities
		// activated after now minus days. Otherwise it takes processes in none of those states,
		// with no time limit. Rows with r > startRow - 1 and rownum < endRow are kept, so 1 and 11
		// give rows 1 to 10. Failures are wrapped without printing.
		String yiban_sql = getYibanSql();
		String yiban_sql_where = "";
		if (processIsClosed)
		{
			long daystime = days * 24L * 60 * 60 * 1000;
			long starttime = System.currentTimeMillis() - daystime;
			yiban_sql_where = new StringBuffer(
					" and a.state = 1000007  and (p.state=1000006 or p.state=1000008 or p.state=1000010) and a.process=p.oid and a.resourceid = ").append(
					"'").append(escapeSqlLiteral(userId)).append("'").append(" and a.activated >").append(starttime)
					.toString();
			yiban_sql = yiban_sql + yiban_sql_where;
			yiban_sql = yiban_sql + " ORDER BY a.LastStateTime asc ) A WHERE rownum < " + endRow
					+ " )B where r > " + (startRow - 1);
		}
		else
		{
			yiban_sql_where = new StringBuffer(
					" and a.state = 1000007 and (p.state!=1000006 and p.state!=1000008 and p.state!=1000010) and a.process=p.oid and a.resourceid = ")
					.append("'").append(escapeSqlLiteral(userId)).append("'").toString();
			yiban_sql = yiban_sql + yiban_sql_where;
			yiban_sql = yiban_sql + " ORDER BY a.LastStateTime asc ) A WHERE rownum < " + endRow
					+ " )B where r > " + (startRow - 1);
		}
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		boolean yibantag = false;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(yiban_sql);
			while (rs.next())
			{
				tasks.add(conTask(rs, yibantag, userId));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException(
					"getFinishedTasks(String userId, boolean processIsClosed,int days, int startRow, int endRow)",
					e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * 按活动激活时间范围分页获取任务
	 * 
	 * @param type
	 *            类型（在办，待办）
	 * @param userId
	 *            用户编号
	 * @param startRow
	 *            起始行
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param hasAttribute
	 */
	public List getTasks(String type, String userId, String startRow, long starttime,
			long endtime, boolean hasAttribute) throws WorkflowException
	{
		// Wrapper that adds extended attributes to the time-range query when hasAttribute is true.
		List tasks = getTasks(type, userId, startRow, starttime, endtime);
		if (hasAttribute)
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				Task task = (Task) tasks.get(i);
				CommonImp.getInstance().setProAndActExtAttris(task);
			}
		}
		return tasks;
	}

	/**
	 * 按活动激活时间范围分页获取任务
	 * 
	 * @param type
	 *            类型（在办，待办）
	 * @param userId
	 *            用户编号
	 * @param startRow
	 *            起始行
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 */
	public List getTasks(String type, String userId, String startRow, long starttime,
			long endtime) throws WorkflowException
	{
		// Same paging and type choice as getTasks(type, userId, startRow), restricted to
		// activities whose activated time lies between starttime and endtime. Both ends are
		// included, and both are written into the SQL as numbers.
		startRow = checkTypeAndStartRow(type, startRow);
		long startr = Long.parseLong(startRow) - 1;
		long rows = CommonImp.getInstance().getPaginationRowNumber();
		long end = Long.parseLong(startRow) + rows + 1;
		// 获取在办任务sql
		String zaiban_sql = getDaibanZaibanSql();
		String zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(" and s.isAccepted=1 ").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		zaiban_sql = zaiban_sql + zaiban_sql_where;
		//获取待办任务sql
		String daiban_sql = getDaibanZaibanSql();
		String daiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'").append(
				escapeSqlLiteral(userId)).append("'").append(
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.append(" and s.isAccepted=0 ").toString();
		daiban_sql = daiban_sql + daiban_sql_where;
		// 获取待办在办任务sql
		String daiban_zaiban_sql = getDaibanZaibanSql();
		String daiban_zaiban_sql_where = new StringBuffer(" and s.resourceid = ").append("'")
				.append(escapeSqlLiteral(userId)).append("'").append(
						" and (ps.name='open.running' or ps.name='open.not_running.not_started') ")
				.toString();
		daiban_zaiban_sql = daiban_zaiban_sql + daiban_zaiban_sql_where;
		//获取已办任务sql
		String yiban_sql = getYibanSql();
		String yiban_sql_where = new StringBuffer(" and a.state=1000007 and a.resourceid = ")
				.append("'").append(escapeSqlLiteral(userId)).append("'").toString();
		yiban_sql = yiban_sql + yiban_sql_where;
		String tasksql = "";
		boolean yibantag = true;
		if (type.equals(WFParameters.TASKS_DAIBAN))
		{
			tasksql = daiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_ZAIBAN))
		{
			tasksql = zaiban_sql;
		}
		else if (type.equals(WFParameters.TASKS_DAIBAN_ZAIBAI))
		{
			tasksql = daiban_zaiban_sql;
		}
		else
		{
			tasksql = yiban_sql;
			yibantag = false;
		}
		tasksql = tasksql + " and a.activated>=" + starttime
				+ " and a.activated<=" + endtime + " ORDER BY a.LastStateTime asc ) A WHERE rownum < "
				+ end + " )B where r > " + startr;
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getTotoAndDoingTasks.sql = ").append(tasksql)
						.toString());
		List tasks = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(tasksql);
			while (rs.next())
			{
				tasks.add(conTask(rs, yibantag, userId));
			}
			CommonImp.getInstance().getLogger().debug(
					new StringBuffer("User ").append(userId).append(
							" is having doing task size is ").append(tasks.size()).toString());
		}
		catch (Exception e)
		{
			throw new WorkflowException(
					"getTasks(String type, String userId, String startRow,long starttime,long endtime) error!",
					e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tasks;
	}

	/**
	 * 检测任务类型和起始行是否正确
	 * 
	 * @param type
	 * @param startRow
	 * @return String 起始行，为空时为"0"
	 */
	private String checkTypeAndStartRow(String type, String startRow) throws WorkflowException
	{
		// Accepts only the four WFParameters task types, rejecting null or blank ones, and turns a
		// null or blank startRow into "0". Digits are not checked, so a non-numeric startRow fails
		// later in Long.parseLong.
		if (type == null || "".equals(type.trim()))
		{
			throw new WorkflowException("The type of Task must be needed!");
		}
		else
		{
			if (!(type.equals(WFParameters.TASKS_DAIBAN) || type.equals(WFParameters.TASKS_DAIBAN_ZAIBAI) || type.equals(WFParameters.TASKS_YIBAN)
					|| type.equals(WFParameters.TASKS_ZAIBAN)))
			{
				throw new WorkflowException("The type of Task is not right!");
			}
		}
		if (startRow == null || "".equals(startRow.trim()))
		{
			startRow = "0";
		}
		return startRow;
	}

	/**
	 * Returns the ActivityDO objects of a process instance whose state name equals activitieState
	 * exactly, in getActivityDOArray order, or an empty list when none match. Any failure is
	 * wrapped after a rollback attempt, and the DODS transaction is released in finally.
	 */
	public List getActivitiesByState(String processInstanceId, String activitieState)
			throws WorkflowException
	{
		DBTransaction t = null;
		List actslist = new ArrayList();
		try
		{
			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();
			ActivityDO[] activitydos = process.getActivityDOArray();
			if (activitydos != null && activitydos.length > 0)
			{
				for (int i = 0; i < activitydos.length; i++)
				{
					ActivityDO a = activitydos[i];
					if (a.getState().getName().equals(activitieState))
					{
						actslist.add(a);
					}
				}
				return actslist;
			}

		}
		catch (Exception e)
		{
			try
			{
				t.rollback();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			t.release();
		}
		return actslist;
	}

	/**
	 * @param wft
	 * @param proId
	 * @return Package
	 * @throws WorkflowException
	 *             根据流程获取流程包
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByProcId(WorkflowTransaction wft,
			String proId) throws WorkflowException
	{
		// Resolves the package definition of a process instance inside wft. A definition version
		// of 0 calls the getPkg overload without a version; any other value asks for that version
		// as text. An unknown process id fails, and the failure is wrapped.
		com.css.workflow.xpdl.elements.Package pk = null;
		try
		{
			DBTransaction t = wft.getDODSTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(proId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();
			String pkgId = process.getProcessDefinition().getPackageId();
			int pkgVerion = process.getProcessDefinition().getVersion();
			if (pkgVerion == 0)
			{
				pk = WorkflowUtilities.getPkg(wft, pkgId);
			}
			else
			{
				pk = WorkflowUtilities.getPkg(wft, pkgId, String.valueOf(pkgVerion));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("Package getPkgByProcId(String proId) error!", e);
		}
		return pk;

	}

	/**
	 * Returns the value of the first url extended attribute of an activity definition, or null
	 * when the definition has none; only BaseException is wrapped.
	 */
	public String getActUrl(String pkgid, String proDefId, String actDefId)
			throws WorkflowException
	{
		String urlStr = null;
		try
		{
			com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(pkgid);
			WorkflowProcess wf = pkg.getWorkflowProcess(proDefId);
			Activity actdef = wf.getActivity(actDefId);
			ExtendedAttributes extend = actdef.getExtendedAttributes();
			ExtendedAttribute url = extend.getFirstExtendedAttributeForName("url");
			if (url != null)
				urlStr = url.getVValue();
		}
		catch (BaseException e)
		{
			throw new WorkflowException("getActUrl error!", e);
		}

		return urlStr;
	}

	/**
	 * @param proId
	 * @return Package
	 * @throws WorkflowException
	 *             <br/>
	 *             根据流程实例ID获取流程包
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByProcId(String proId) throws WorkflowException
	{
		// Resolves the package of a process instance without a transaction, reading package id and
		// version in one prepared query. A NULL version uses the versionless getPkg overload. With
		// no matching row, both values stay null, and getPkg is called with a null id.
		String sql = "SELECT pd.processdefinitionversion AS version ,pd.packageid AS pkgid "
				+ "FROM processes p , processdefinitions pd WHERE p.processdefinition=pd.OID AND p.id=?";
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getPkgByProcId.sql = ").append(sql).toString());
		DBConnection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		com.css.workflow.xpdl.elements.Package pk = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, proId);
			rs = stmt.executeQuery();
			String pkgVersion = null;
			String pkgId = null;
			while (rs.next())
			{
				pkgVersion = rs.getString("version");
				pkgId = rs.getString("pkgid");
			}
			if (pkgVersion == null)
			{
				pk = WorkflowUtilities.getPkg(pkgId);
			}
			else
			{
				pk = WorkflowUtilities.getPkg(pkgId, pkgVersion);
			}
			rs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("Package getPkgByProcId(String proId) error!", e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
					rs = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
					stmt = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return pk;

	}

	/**
	 * @param actId
	 * @return Package
	 * @throws WorkflowException
	 *             <br/>
	 *             根据活动实例ID获取流程包
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByActId(String actId) throws WorkflowException
	{
		// Reads the activity's process id, then resolves the package through getPkgByProcId, which
		// borrows a second connection while this one is still held. An unknown activity leaves
		// proId null for that call.
		String sql = "SELECT a.processid AS pid FROM activities a WHERE a.id=?";
		CommonImp.getInstance().getLogger().debug(
				new StringBuffer("getPkgByActId(String actId).sql = ").append(sql).toString());
		DBConnection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		com.css.workflow.xpdl.elements.Package pk = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, actId);
			rs = stmt.executeQuery();
			String proId = null;
			while (rs.next())
			{
				proId = rs.getString("pid");
			}
			pk = getPkgByProcId(proId);
			rs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException("Package getPkgByProcId(String proId) error!", e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
					rs = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
					stmt = null;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return pk;

	}

	/**
	 * 检测活动实例是否正在运行
	 * 
	 * @param actId
	 * @return
	 * @throws WorkflowException
	 */
	public boolean isRunningAct(String actId) throws WorkflowException
	{
		// Returns true when the activity's state keyvalue is open.running; any other state, or an
		// unknown id, gives false.
		String procesNumberSql = new StringBuffer(
				"SELECT COUNT(*) AS num FROM activities a,activitystates asta ").append(" WHERE ")
				.append("a.state=asta.OID ").append(
						"AND asta.keyvalue='open.running' ").append("AND a.id=").append("'")
				.append(escapeSqlLiteral(actId)).append("'").toString();
		boolean tag = false;
		DBConnection con = null;
		try
		{
			con = CommonImp.getInstance().getDBConnection();
			ResultSet rs = con.executeQuery(procesNumberSql);
			long num = 0;
			while (rs.next())
			{
				num = rs.getLong("num");
			}
			if (num > 0)
			{
				tag = true;
			}
			rs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally
		{
			if (con != null)
			{
				try
				{
					con.reset();
					con.release();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		return tag;
	}

	/**
	 * Builds a WorkflowException and discards it; nothing else runs.
	 */
	public static void main(String[] args)
	{
		new WorkflowException("!!!!!!");
	}

	/**
	 * 获取用户的已办任务列表
	 * 
	 * @param userId
	 * @param processId
	 * @param startRow
	 * @param endRow
	 * @param hasAttribute
	 * @return
	 * @throws Exception
	 */
	public List getFinishedTasks(String userId, String processId, int startRow, int endRow,
			boolean hasAttribute) throws Exception
	{
		// Lists a user's finished activities in one process instance, state code 1000007, earliest
		// first. With startRow and endRow both -1, every row is returned. Otherwise rows with r >=
		// startRow and rownum < endRow are kept, so 1 and 11 give rows 1 to 10. The query runs
		// through CommonImp.excuteQuery; conn is borrowed only to be handed, with rs, to
		// releaseDBResource. Extended attributes are added afterwards when hasAttribute is true.
		StringBuffer sql = new StringBuffer();
		sql.append(getYibanSql());
		sql.append(
				new StringBuffer(
						" and a.state=1000007 and a.process=p.oid and a.resourceid = '")
						.append(escapeSqlLiteral(userId)).append("' and p.id = '").append(escapeSqlLiteral(processId)).append("'")
						.toString());
		if (startRow == -1 && endRow == -1)
		{
			sql.append(" ORDER BY a.LastStateTime asc ) A )B ");
		}
		else
		{
			sql.append(
					new StringBuffer(" ORDER BY a.LastStateTime asc ) A  where rownum < ").append(
							endRow).append(")B  where r>= ").append(startRow).append(" ")
							.toString());

		}
		CommonImp.getInstance().getLogger().info(
				new StringBuffer("getFinishedTasks sql=").append(sql).toString());
		List tasksList = new ArrayList();
		DBConnection conn = null;
		ResultSet rs = null;
		try
		{
			conn = CommonImp.getInstance().getDBConnection();
			rs = CommonImp.getInstance().excuteQuery(sql.toString());
			while (rs.next())
			{
				tasksList.add(conTask(rs, false, userId));
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException(
					"getFinishedTasks(String userId,String processId) error!", e);
		}
		finally
		{
			CommonImp.getInstance().releaseDBResource(conn, rs);
		}
		if (hasAttribute)
		{
			for (int i = 0; i < tasksList.size(); i++)
			{
				Task task = (Task) tasksList.get(i);
				CommonImp.getInstance().setProAndActExtAttris(task);
			}
			return tasksList;
		}

		return tasksList;
	}

	/**
	 * Counts every activity row of the user in the process instance, whatever its state. Failures
	 * are wrapped, and conn and rs are handed to releaseDBResource.
	 */
	public int getFinishedTaskCount(String userId, String processId) throws Exception
	{

		String sql = new StringBuffer(
				"select count(1) NUM FROM activities a join processes b on a.process=b.oid  where a.resourceid = '").append(
				escapeSqlLiteral(userId)).append("' and b.id = '").append(escapeSqlLiteral(processId)).append("'").toString();
		CommonImp.getInstance().getLogger().info(
				new StringBuffer("getFinishedTaskCount sql =").append(sql).toString());
		DBConnection conn = null;
		ResultSet rs = null;
		int count = 0;
		try
		{
			conn = CommonImp.getInstance().getDBConnection();
			rs = conn.executeQuery(sql);
			while (rs.next())
			{
				count = rs.getInt("NUM");
			}
		}
		catch (Exception e)
		{
			throw new WorkflowException("getFinishedTaskCount(String userId,String processId)  error!", e);
		}
		finally
		{
			CommonImp.getInstance().releaseDBResource(conn, rs);
		}

		return count;
	}

}
