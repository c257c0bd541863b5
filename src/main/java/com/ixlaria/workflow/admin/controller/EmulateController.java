/*
 * Serves the workflow emulator's web actions: listing a user's opened packages and their startable
 * processes, starting a process, paging through task lists, and opening, saving, completing,
 * assigning, sending back or drawing back a task. Each public handler reads request parameters,
 * takes the user from CommonUtil.getCurrentUserId, calls ProcessBO, TaskBO or the CSSWorkflow task
 * and process services, and returns either a JSP view or a message page built by CommonUtil.
 * handleTasks and updateAttribute work as a pair: the first puts process and activity parameters,
 * including the sub-process links mainprocessid, mainactid, mainuser and statename, into the view,
 * and the second reads them back from the submitted form. A sub-process's progress is recorded on
 * the parent activity as an attribute whose key is the statename value, set to "1" or "2". The
 * processBO and logger fields are shared by every call on the same instance.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.ProcessBO;
import com.ixlaria.workflow.admin.bo.TaskBO;
import com.ixlaria.workflow.entity.Parameter;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class EmulateController
{
	/**
	 * Created once per controller and used by every handler that deals with packages or processes,
	 * whereas TaskBO is created fresh inside each method that needs it.
	 */
	private ProcessBO processBO = new ProcessBO();

	private WEBLogger logger = new WEBLogger();

	/**
	 * 显示用户所有打开的包列表
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView showLoadedPackageNames(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {

		logger.info("showLoadedPackageNames...");
		String userId = CommonUtil.getCurrentUserId(request);
		List xpdls = new ArrayList();
		try {
			// Any exception from the lookup is logged and turned into an error page that points
			// back to the package list, so the declared WorkflowException is never thrown from
			// here.
			xpdls = processBO.getOpenedPkg(userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			String errMsg = "显示已加载的包列表失败！";
			String backurl = "process.do?method=showLoadedPackageNames";
			return CommonUtil.processError(errMsg, backurl);
		}

		Map wfMap = new HashMap();
		wfMap.put("xpdls", xpdls);

		// Uses the same JSP as showStartProcessInPackage, but only "xpdls" is set, so the page
		// gets no "pros" or "rb" entries.
		return new ModelAndView("jsp/emulate/startprocess.jsp", "wf", wfMap);
	}

	/**
	 * 显示包中可启动的流程列表
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView showStartProcessInPackage(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute showStartProcessInPackage....");
		String userId = CommonUtil.getCurrentUserId(request);
		// rb selects which package's processes to list; it is also put back into the map so the
		// page can show which package was chosen.
		String rb = request.getParameter("rb");

		Map wfMap = new HashMap();
		List xpdls = new ArrayList();
		List ps = new ArrayList();
		try {
			// The package list is reloaded as well, so the page can show both lists together.
			xpdls = processBO.getOpenedPkg(userId);
			ps = processBO.getProcesses(rb);
		} catch (Exception e) {
			logger.error(e.getMessage());
			String errMsg = "显示包中的流程列表失败！";
			String backurl = "process.do?method=showLoadedPackageNames";
			return CommonUtil.processError(errMsg, backurl);
		}

		wfMap.put("xpdls", xpdls);
		wfMap.put("pros", ps);
		wfMap.put("rb", rb);
		return new ModelAndView("jsp/emulate/startprocess.jsp", "wf", wfMap);
	}

	/**
	 * 启动流程
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView startProcess1(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute startProcess...");

		String processId = null;
		String userId = CommonUtil.getCurrentUserId(request);
		String password = null;

		String pkgId_proDefId = request.getParameter("rb1");

		// rb1 holds a package id and a process definition id joined by a comma, e.g. "pkgA,proc1"
		// gives packageId "pkgA" and proDefId "proc1"; a missing rb1 or a value without a comma
		// throws here, outside the try, and propagates to the caller.
		String packageId = pkgId_proDefId.split(",")[0];
		String proDefId = pkgId_proDefId.split(",")[1];
		String backurl = "emulate.do?method=showLoadedPackageNames";
		String msg = "流程启动成功，,任务在当前用户代办列表！";
		Map wfMap = new HashMap();
		try {
			// No password and no initial attribute map are passed; the returned process id is not
			// used for the response.
			processId = processBO.startProcess(userId, password, packageId,
					proDefId, null);
			backurl = "emulate.do?method=getTasks&tasksType=todo";
		} catch (Exception e) {
			processId = null;
			logger.error(e.getMessage());
			msg = "流程启动失败,请重新操作！";
		}
		return CommonUtil.toOver(msg, backurl);
	}

	/**
	 * Parses rb1 exactly as startProcess1 does, but reports success through toOver and failure
	 * through processError, with both leading back to the package list.
	 */
	public ModelAndView startProcess(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute startProcess...");

		String processId = null;
		String userId = CommonUtil.getCurrentUserId(request);
		String password = null;

		String pkgId_proDefId = request.getParameter("rb1");

		String packageId = pkgId_proDefId.split(",")[0];
		String proDefId = pkgId_proDefId.split(",")[1];
		String backurl = "emulate.do?method=showLoadedPackageNames";
		String msg = "";
		try {
			processId = processBO.startProcess(userId, password, packageId,
					proDefId, null);
			msg = "成功启动流程！";
			return CommonUtil.toOver(msg, backurl);
		} catch (Exception e) {
			processId = null;
			logger.error(e.getMessage());
			msg = "填写启动表单操作失败！";
			return CommonUtil.processError(msg, backurl);
		}
	}

	/**
	 * 获取用户任务列表
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView getTasks(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute getTasks...");
		HttpSession session = request.getSession();
		String tasksType = request.getParameter("tasksType");

		String userId = CommonUtil.getCurrentUserId(request);

		TaskBO taskBO = new TaskBO();
		List tasks = null;

		//获取该待办用户的当前页面
		String gotoPage = request.getParameter(Constants.WF_PAGGING_GOTOPAGE);
		//每页显示记录的行数
		String pageSizeStr = request.getParameter(Constants.WF_PAGGING_PAGESIZE);
		// Reading the count from the session only matters if the query below fails, since success
		// overwrites it with a fresh total.
		Integer count = (Integer) session.getAttribute(Constants.WF_PAGGING_COUNT);

		int startRow = 0;
		int endRow = 0;
		int pageSize = 0;
		if (pageSizeStr == null) {
			pageSize = Constants.WF_PAGGING_DEFAULT_PAGESIZE;
		} else {
			// A non-numeric page size throws NumberFormatException out of the method before any
			// query runs.
			pageSize = Integer.parseInt(pageSizeStr);
		}

		if (gotoPage == null) {
			gotoPage = "1";
		}
		// The row window comes from the requested page (default "1") and the page size; both
		// bounds are passed straight to getTasks.
		startRow = CommonUtil.getStartRow(gotoPage, pageSize);
		endRow = CommonUtil.getEndRow(startRow, pageSize);

		try {
			count = new Integer(taskBO.getTaskNum(userId, tasksType));

			tasks = taskBO.getTasks(tasksType, userId, startRow, endRow);
		} catch (Exception e) {
			logger.error(new StringBuffer().append("获取任务列表失败!").append(
					e.getMessage()).toString());
			String errMsg = null;
			String backurl = null;
			if ("todo".equals(tasksType)) {
				errMsg = "获取代办任务列表失败";
				backurl = new StringBuffer().append(
						"task.do?method=queryTasks&tasksType=").append(
						tasksType).toString();
				return CommonUtil.processError(errMsg, backurl);
			}
			if ("doing".equals(tasksType)) {
				errMsg = "获取在办任务列表失败";
				backurl = new StringBuffer().append(
						"task.do?method=queryTasks&tasksType=").append(
						tasksType).toString();
				return CommonUtil.processError(errMsg, backurl);
			}
			if ("finished".equals(tasksType)) {
				errMsg = "获取已办任务列表失败";
				backurl = new StringBuffer().append(
						"task.do?method=queryTasks&tasksType=").append(
						tasksType).toString();
				return CommonUtil.processError(errMsg, backurl);
			}
		}

		Map wfMap = new HashMap();
		wfMap.put("tasks", tasks);
		CommonUtil.setPaggingAttribute(session, count, gotoPage);
		// The map is stored in the session rather than in the ModelAndView, so the JSPs read "wf"
		// from the session and it stays there after this request.
		session.setAttribute("wf", wfMap);
		if ("todo".equals(tasksType)) {
			return new ModelAndView("jsp/emulate/taskstodo.jsp");
		} else if ("doing".equals(tasksType)) {
			return new ModelAndView("jsp/emulate/doingtasks.jsp");
		} else {
			return new ModelAndView("jsp/emulate/finishedTasks.jsp");
		}
	}

	/**
	 * 仿真器处理任务
	 * @param request
	 * @param response
	 * @return
	 * @throws WorkflowException
	 */
	public ModelAndView handleTasks(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute handleTasks...");

		String userId = CommonUtil.getCurrentUserId(request);

		String actId_proId = request.getParameter("actId_proId");
		String acceptetasktag = request.getParameter("acceptetasktag");
		// The parameter carries four comma-separated fields in order: activity id, process id,
		// task type and leader flag, e.g. "a1,p1,4,true"; fewer fields throw before the try.
		String[] act_pro_type = actId_proId.split(",");
		String actId = act_pro_type[0];
		String proId = act_pro_type[1];
		//任务类型
		String taskType = act_pro_type[2];
		String isLeader = act_pro_type[3];
		String backurl = "";
		String msg = "";
		Map wfMap = new HashMap();

		try {
			TaskBO taskbo = new TaskBO();
			// Unless acceptetasktag is "1", the current user accepts the task before its
			// attributes are read; sending "1" skips the accept step.
			if (!"1".equals(acceptetasktag)) {
				taskbo.acceptTask(userId, "", proId, actId);
			}
			//获取流程包和任务包属性
			Object[] attributes = processBO.getProAndActAttrs(proId, actId);

			/*
			 * 流程属性，任务属性
			 */
			Parameter proparameter = (Parameter) ((List) attributes[0]).get(0);
			// attributes[0] holds the process parameters and attributes[1] the activity
			// parameters, as returned by getProAndActAttrs.
			Parameter actparameter = null;

			/**
			 * 如果任务的属性不为空则在仿真器显示任务属性信息；
			 * 否则显示流程属性
			 */
			if (attributes[1] != null && ((List) attributes[1]).size() > 0) {
				List actps = (List) attributes[1];

				// restoreParameters returns url parameters, ordinary parameters and page paths, in
				// that order, which is why the indexes 0, 1 and 2 are used below.
				List[] pas = restoreParameters(actps);

				if (pas[0].size() > 0) {
					// urltag and pagetag tell the page whether any url or page-path entries exist,
					// with the lists and their sizes supplied only when they do.
					wfMap.put("urltag", "1");
					wfMap.put("urls", pas[0]);
					wfMap.put("urlssize", new Integer(pas[0].size()));
				} else {
					wfMap.put("urltag", "0");

				}

				if (pas[2].size() > 0) {
					wfMap.put("pagetag", "1");
					wfMap.put("pages", pas[2]);
					wfMap.put("pagessize", new Integer(pas[2].size()));
				} else {
					wfMap.put("pagetag", "0");
				}

				wfMap.put("actAttributes", pas[1]);
				// The first activity parameter supplies the activity-level fields set below; when
				// there are no activity parameters, the process parameter is used in its place.
				actparameter = (Parameter) ((List) attributes[1]).get(0);

			} else {

				wfMap.put("actAttributes", attributes[0]);
				actparameter = proparameter;
			}

			// Activity fields come from actparameter and process fields from proparameter, so both
			// ids reach the form that posts to updateAttribute.
			wfMap.put("isfirst", new Boolean(actparameter.isFirstAct()));
			wfMap.put("endAct", new Boolean(actparameter.isEndAct()));
			wfMap.put("actName", actparameter.getActName());
			wfMap.put("actId", actparameter.getActId());
			wfMap.put("actOid", new Long(actparameter.getActOid()));
			wfMap.put("actDefId", actparameter.getActDefId());
			wfMap.put("pkgId", proparameter.getPkgId());
			wfMap.put("proId", proparameter.getProId());
			wfMap.put("proDefId", proparameter.getProDefId());
			wfMap.put("proOid", new Long(proparameter.getProOid()));
			wfMap.put("proName", proparameter.getProName());
			wfMap.put("taskType", taskType);
			wfMap.put("isLeader", isLeader);

			/**
			 * 判断是否是子流程，如果是子流程必须设置有状态属性statename,
			 * 同时判断的流程属性中是否有：mainprocessid\mainactid\mainuser
			 */
			Parameter proStatePar = this.chechProcessState((List) attributes[0]);
			if (proStatePar != null) {
				wfMap.put("statename", proStatePar.getValue());
			}
			// Each slot of the returned array is filled only if the matching key exists, so any of
			// the three entries may be left out of the map.
			Parameter[] pp = this.chechMainProcess((List) attributes[0]);
			if (pp[0] != null) {
				wfMap.put("mainprocessid", pp[0].getValue());
			}
			if (pp[1] != null) {
				wfMap.put("mainactid", pp[1].getValue());
			}
			if (pp[2] != null) {
				wfMap.put("mainuser", pp[2].getValue());
			}

		} catch (Exception e) {
			proId = null;
			logger.error(e.getMessage());
			msg = "填写启动表单操作失败！";
			return CommonUtil.processError(msg, backurl);
		}

		return new ModelAndView("jsp/emulate/viewattribute.jsp", "wf", wfMap);
	}

	/**
	 * 获取外部跳转JSP页面（URL参数中“？”没有分割的第一个参数值，即业务编码）
	 * @param urlValue
	 * @return
	 */
	private String getBusinessName(String urlValue) {
		// Takes the text after the first "?", keeps the first "&"-separated pair and returns what
		// follows its "=": "a.jsp?biz=order&x=1" gives "order"; with no "?" the whole string is
		// parsed, and with no "=" the whole first pair comes back.
		int questionMarkIndex = urlValue.indexOf("?");
		String uvalue = urlValue.substring(questionMarkIndex + 1);
		String[] values = uvalue.split("&");
		int equalsIndex = values[0].indexOf("=");

		return values[0].substring(equalsIndex + 1);

	}

	/**
	 * 获取外部跳转JSP页面（URL参数中“？”没有分割的第一个参数值，即业务状态码）
	 * @param urlValue
	 * @return
	 */
	private String getBusinessState(String urlValue) {
		// Follows the same steps as getBusinessName, so both return the same value for the same
		// URL.
		int questionMarkIndex = urlValue.indexOf("?");
		String uvalue = urlValue.substring(questionMarkIndex + 1);
		String[] values = uvalue.split("&");
		int equalsIndex = values[0].indexOf("=");

		return values[0].substring(equalsIndex + 1);

	}

	/**
	 * 对属性Parameters复原,把URL分割出来
	 * @param paras
	 * @return
	 */
	private List[] restoreParameters(List paras) {
		// Ids are compared case-insensitively: "url" entries are kept as Parameter objects,
		// "pagepath" entries only as their value strings, and all others as Parameter objects; a
		// parameter with a null id throws.
		List urls = new ArrayList();
		List actp = new ArrayList();
		List pages = new ArrayList();
		for (int i = 0; i < paras.size(); i++) {
			Parameter p = (Parameter) paras.get(i);
			String paraId = p.getId();
			if ("url".equals(paraId.toLowerCase())) {
				urls.add(p);
			} else if ("pagepath".equals(paraId.toLowerCase())) {
				pages.add(p.getValue());
			} else {
				actp.add(p);
			}
		}

		List[] pas = {urls, actp, pages};
		return pas;
	}

	/**
	 * Returns the first parameter whose id, lowercased and trimmed, is "statename", or null for a
	 * null or empty list or when none matches.
	 */
	private Parameter chechProcessState(List proparameters) {
		if (proparameters == null || proparameters.size() == 0) {
			return null;
		}
		Parameter pp = null;

		for (int i = 0; i < proparameters.size(); i++) {
			Parameter p = (Parameter) proparameters.get(i);
			if ("statename".equals(p.getId().toLowerCase().trim())) {
				pp = p;
				break;
			}
		}
		return pp;
	}

	/**
	 * Slots 0, 1 and 2 hold the mainprocessid, mainactid and mainuser parameters; a later
	 * duplicate replaces an earlier one, and a null or empty list returns null instead of an
	 * array.
	 */
	private Parameter[] chechMainProcess(List proparameters) {

		if (proparameters == null || proparameters.size() == 0) {
			return null;
		}
		Parameter[] pp = new Parameter[3];
		for (int i = 0; i < proparameters.size(); i++) {
			Parameter p = (Parameter) proparameters.get(i);
			if ("mainprocessid".equals(p.getId().toLowerCase().trim())) {
				pp[0] = p;
			}
			if ("mainactid".equals(p.getId().toLowerCase().trim())) {
				pp[1] = p;
			}
			if ("mainuser".equals(p.getId().toLowerCase().trim())) {
				pp[2] = p;
			}
		}
		return pp;
	}

	/**
	 * There is no try block here, so any failure in the task or process services propagates to the
	 * caller instead of producing a message page.
	 */
	public ModelAndView updateAttribute(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException, Exception {
		String msg = "";
		String backurl = "";
		boolean tag = false;
		String pkgId = request.getParameter("pkgId");
		String handleType = request.getParameter("handleType");

		String userId = CommonUtil.getCurrentUserId(request);
		String proId = request.getParameter("proId");
		String actId = request.getParameter("actId");
		String nextUserId = request.getParameter("nextUserId");
		String isEndAct = request.getParameter("isendact");
		String actName = request.getParameter("actName");
		String isLeader = request.getParameter("isLeader");

		String mainprocessid = request.getParameter("mainprocessid");
		String mainactid = request.getParameter("mainactid");
		String mainuser = request.getParameter("mainuser");

		// Every request parameter is copied with its first value only, so the form fields become
		// the attribute map sent to the workflow.
		Map parameters = new HashMap();
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			String value = request.getParameter(key);
			parameters.put(key, value);

		}
		/**
		 * 根据parameterId=null或\"null\"的属性值
		 */
		Parameter p = new Parameter();

		// The returned map replaces the raw one and is the map every branch below passes on.
		parameters = p.restorActMapParameters(proId, actId, parameters);

		TaskBO taskBO = new TaskBO();
		// A null handleType throws here; a value matching no branch skips all of them and ends
		// with an empty message and back URL.
		if (handleType.equals("save")) {
			tag = taskBO
					.updateAttributes(userId, proId, actId, parameters, parameters);
			backurl = "emulate.do?method=getTasks&tasksType=doing";
			if (tag != false) {
				msg = new StringBuffer().append("更新任务【").append(actName)
						.append("】成功").toString();
			} else {
				msg = new StringBuffer().append("更新任务【").append(actName)
						.append("】失败").toString();
			}
		} else if (handleType.equals("complete")) {
			String taskType = request.getParameter("taskType");
			//如果是子流程必须先判断主流程是否是处于运行状态，否则不能完成子流程任务
			if (mainprocessid != null && !"".equals(mainprocessid.trim())) {
				if (mainactid != null && !"".equals(mainactid.trim())) {
					boolean isrunning = CSSWorkflow.getInstance()
							.getTaskService().isRunningAct(mainactid);
					if (!isrunning) {
						throw new WorkflowException(
								"主流程处在非运行状态，不能完成子任务!!");
					}
				}
			}
			// Task type "4" goes through meetingmark, with the leader flag true only for the exact
			// string "true".
			if ("4".equals(taskType)) {
				boolean isleader = false;
				if ("true".equals(isLeader)) {
					isleader = true;
				}
				tag = CSSWorkflow.getInstance().getTaskService().meetingmark(
						userId, isleader, proId, actId, parameters, parameters);
				backurl = "emulate.do?method=getTasks&tasksType=todo";
				if (tag != false) {
					msg = new StringBuffer().append("任务会签【").append(actName)
							.append("】完成").toString();
					if ("true".equals(isEndAct)) {
						msg = new StringBuffer().append("任务会签【").append(
								actName).append("】完成,该任务所在的流程分支已结束！")
								.toString();
					}
				} else {
					msg = new StringBuffer().append("完成任务【").append(actName)
							.append("】失败!").toString();
				}
			} else {
				//userId完成任务，并分配给nextUserId

				if (nextUserId != null && !"".equals(nextUserId.trim())) {
					// One id goes through TaskBO; a list such as "u1,,u2" becomes ["u1","","u2"],
					// the empty entry is dropped, and ["u1","u2"] goes to the task service.
					String[] nextUserIds = nextUserId.split(",");
					if (nextUserIds.length == 1) {
						tag = taskBO.completeTask(userId, nextUserId, proId,
								actId, parameters, null);
						msg = new StringBuffer().append("任务【").append(actName)
								.append("】完成,下一任务分配给用户【")
								.append(nextUserId).append("】").toString();
					} else {
						List nextUserList = new ArrayList();
						for (int i = 0; i < nextUserIds.length; i++) {
							String uid = nextUserIds[i];
							if (uid != null && !"".equals(uid)) {
								nextUserList.add(uid);
							}
						}
						tag = CSSWorkflow.getInstance().getTaskService()
								.completeTask(userId, nextUserList, proId,
										actId, parameters, null);

						msg = new StringBuffer().append("任务【").append(actName)
								.append("】完成,下一任务分配给用户【")
								.append(nextUserId).append("】").toString();
					}

				} else {
					// With no next user, an empty string is passed as the next user id.
					tag = taskBO.completeTask(userId, "", proId, actId,
							parameters, null);
				}
				backurl = "emulate.do?method=getTasks&tasksType=todo";

				if (tag != false) {
					if ("true".equals(isEndAct)) {
						msg = new StringBuffer().append("任务【").append(actName)
								.append("】完成,该任务所在的流程分支已结束！")
								.toString();
						logger.info(new StringBuffer().append(
								"mainprocessid = ").append(mainprocessid)
								.append(" mainactid= ")
								.append(mainactid).append(" proId=").append(
										proId).append(" actId=").append(actId)
								.toString());
						if (mainprocessid != null
								&& !"".equals(mainprocessid.trim())) {
							if (mainactid != null
									&& !"".equals(mainactid.trim())) {
								// The parent is updated only when both the parent process id and
								// the parent activity id differ from the current ones, which keeps
								// a task from marking itself.
								if (!mainprocessid.equals(proId)
										&& !mainactid.equals(actId)) {

									//刷新主流程任务属性--状态置为2（完成）
									Map fatherActMap = new HashMap();
									String statename = request
											.getParameter("statename");
									// The key comes from the submitted statename field, so the
									// parent's attribute named by it is set to "2" on behalf of
									// mainuser.
									fatherActMap.put(statename, "2");

									CSSWorkflow
											.getInstance()
											.getTaskService()
											.updateAttributes(mainuser,
													mainprocessid, mainactid,
													null, fatherActMap);
									logger
											.info("更改业务单元的状态为'完成'.........");
								}
							}
						}
					}

					// When no next user was given, this shorter message replaces the end-of-branch
					// one built above.
					if (nextUserId == null || "".equals(nextUserId))
						msg = new StringBuffer().append("任务【").append(actName)
								.append("】完成").toString();

				} else {
					msg = new StringBuffer().append("完成任务【").append(actName)
							.append("】失败!").toString();
				}
			}

		} else if (handleType.equals("assign")) {
			// With no next user the task is reassigned to the current user; the message is built
			// before resignTask runs, so a failure there still propagates as an exception.
			String nuser = userId;
			if (nextUserId != null && !"".equals(nextUserId)) {
				nuser = nextUserId;
			}
			msg = new StringBuffer().append("任务【").append(actName).append("】成功指派给用户【")
					.append(nuser).append("】").toString();
			backurl = "emulate.do?method=getTasks&tasksType=todo";
			CSSWorkflow.getInstance().getTaskService().resignTask(proId, actId,
					userId, "", nuser);
		} else if (handleType.equals("startmeeting")) {

			// A null nextUserId throws here; each comma-separated id becomes a participant in the
			// meetingmark started by startMeetingmark.
			String[] meetingsers = nextUserId.split(",");

			msg = new StringBuffer().append("发起会签任务【").append(actName).append(
					"】，成功指派给用户【").append(nextUserId).append("】").toString();
			backurl = "emulate.do?method=getTasks&tasksType=todo";
			CSSWorkflow.getInstance().getTaskService().startMeetingmark(userId,
					meetingsers, proId, actId);
		}

		else if ("dobusiness".equals(handleType)) {
			String urlValues = request.getParameter("businessurl");

			// businessurl carries five comma-separated fields in order: url, sub-process
			// definition id, business name, business state and state attribute name.
			String[] urlvs = urlValues.split(",");
			String url = urlvs[0];
			String subProDefId = urlvs[1];
			String businessName = urlvs[2];
			String businessState = urlvs[3];
			String businessStateName = urlvs[4];

			// These are the same keys handleTasks and updateAttribute look for to link a child
			// process back to this activity.
			Map subMap = new HashMap();

			subMap.put("mainprocessid", proId);
			subMap.put("mainactid", actId);

			subMap.put(businessStateName, "1");

			subMap.put("statename", businessStateName);
			subMap.put("mainuser", userId);

			String theNextUserId = "";

			if (nextUserId != null && !"".equals(nextUserId)) {
				theNextUserId = nextUserId;
			} else {
				theNextUserId = userId;
			}
			// A url whose "pagepath" appears after its first character opens a page instead of a
			// sub-process: "x?a=1&pagepath=forms/orderEdit" takes the last pair's value,
			// File.getName keeps "orderEdit", and the view becomes
			// "jsp/emulate/extendedjsp/orderEdit.jsp".
			if (url.indexOf("pagepath") > 0) {
				String[] urlps = url.split("&");
				String jspnames = urlps[urlps.length - 1];
				String[] nas = jspnames.split("=");
				//修改专业单元状态为2
				Map fatherActMap = new HashMap();
				fatherActMap.put(businessStateName, "2");
				CSSWorkflow.getInstance().getTaskService().updateAttributes(
						userId, proId, actId, fatherActMap, null);

				String jspname = new StringBuffer().append(
						"jsp/emulate/extendedjsp/").append(new File(nas[1]).getName()).append(
						".jsp").toString();
				return new ModelAndView(jspname);
			} else {
				//启动业务子流程
				CSSWorkflow.getInstance().getProcessService().startProcess(
						theNextUserId, "", pkgId, subProDefId, subMap);
				//修改专业单元状态为1（进入业务子单元中）
				Map fatherActMap = new HashMap();
				fatherActMap.put(businessStateName, "1");

				CSSWorkflow.getInstance().getTaskService().updateAttributes(
						userId, proId, actId, fatherActMap, null);

				//返回结果
				msg = new StringBuffer().append("发起子任务【").append(businessName)
						.append("】成功,并指定给用户【").append(theNextUserId)
						.append("】").toString();
				backurl = "emulate.do?method=getTasks&tasksType=todo";

			}

		}

		// Reached by every branch that did not return or throw, so the log line is written for
		// each such handleType.
		logger.info(new StringBuffer().append("任务【").append(actName).append("】操作成功!")
				.toString());
		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView sendBack(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute sendBack...");
		TaskBO taskBO = new TaskBO();

		String userId = CommonUtil.getCurrentUserId(request);
		String password = "";

		String actId_proId = request.getParameter("actId_proId");
		String actName = request.getParameter("actName");
		String proId = request.getParameter("proId");
		String actId = request.getParameter("actId");
		String[] taskId = null;
		try {
			taskId = taskBO.sendbackTask(userId, password, proId, actId);

		} catch (Exception e) {
			taskId = null;
			logger.error(e.getMessage());
			String errMsg = new StringBuffer().append("任务[").append(actName)
					.append("]回退发生错误！").toString();
			String backurl = "emulate.do?method=getTasks&tasksType=todo";
			return CommonUtil.processError(errMsg, backurl);
		}
		String msg = "";
		if (taskId != null) {
			msg = new StringBuffer().append("任务[").append(actName).append(
					"]回退成功").toString();
		} else {
			msg = new StringBuffer().append("任务[").append(actName).append(
					"]回退失败").toString();
		}
		String backurl = "emulate.do?method=getTasks&tasksType=todo";

		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView drawBackTask(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute drawBackTask......");
		String userId = CommonUtil.getCurrentUserId(request);
		String actId_proId = request.getParameter("actId_proId");
		// Unlike handleTasks, this value is split on ";" with the activity id first, e.g. "a1;p1"
		// gives actId "a1" and proId "p1".
		String actId = actId_proId.split(";")[0];
		String proId = actId_proId.split(";")[1];
		String password = "";
		String msg = null;
		boolean tag = false;
		try {
			TaskBO taskBO = new TaskBO();
			tag = taskBO.drawBackTask(userId, password, proId, actId);
		} catch (Exception e) {
			tag = false;
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "收回任务失败,下一环节已经被签收或者完成!";
			String backurl = "emulate.do?method=getTasks&tasksType=finished";
			return CommonUtil.processError(errMsg, backurl);
		}

		if (tag) {
			msg = "成功收回此项任务";
		} else {
			msg = "收回任务失败,下一环节已经被签收或者完成!";
		}
		String backurl = "emulate.do?method=getTasks&tasksType=todo";
		return CommonUtil.toOver(msg, backurl);
	}
}
