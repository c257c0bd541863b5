/*
 * Answers a POST whose XML body names a user, a start value and a task status, then fetches that
 * user's task list from the workflow task service and returns it as XML. ServletUtil parses the
 * request. The status picks one of three task queries. Each returned Task becomes a task element
 * under workflow/tasks, with its extended attributes as data children. If the query throws, the
 * reply carries an error element with the message and stack trace in place of tasks, and the
 * method returns early.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.entity.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class GetTasksServlet extends HttpServlet {
  protected void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    Document doc = ServletUtil.getDocumentByRequest(req);
    Node user = doc.selectSingleNode("//workflow/user");
    String username = user.valueOf("@name");

    Node item = doc.selectSingleNode("//workflow/items");
    // start is passed unchanged to getTasks; its meaning is left to the task service.
    String start = item.valueOf("@start");

    // If the status attribute is absent, valueOf returns an empty string, which matches neither
    // constant below and falls to the TASKS_YIBAN branch.
    String type = item.valueOf("@status");

    Document document = DocumentHelper.createDocument();
    Element workflowElement = document.addElement("workflow").addAttribute(
        "description", "The response of get user tasks");

    // The tasks element is added before the query, so both the error reply and an empty result
    // still contain an empty tasks element.
    Element tasksElement = workflowElement.addElement("tasks");

    List tasks = new ArrayList();
    try {
      // Any status other than TASKS_DAIBAN or TASKS_ZAIBAN, a misspelled one included, is served
      // as TASKS_YIBAN.
      if (type.equals(WFParameters.TASKS_DAIBAN)) {
        tasks = CSSWorkflowLocal.getInstance().getTaskService().getTasks(WFParameters.TASKS_DAIBAN,
            username, start);
      } else if (type.equals(WFParameters.TASKS_ZAIBAN)) {
        tasks = CSSWorkflowLocal.getInstance().getTaskService().getTasks(
            WFParameters.TASKS_ZAIBAN, username, start);
      } else {
        tasks = CSSWorkflowLocal.getInstance().getTaskService().getTasks(WFParameters.TASKS_YIBAN,
            username, start);
      }
    } catch (Exception e) {
      String message = new StringBuffer().append("用户: ").append(username).append(
          "取出任务列表失败!").append(e.getMessage()).toString();
      String debug = ServletUtil.getStackTraceAsString(e);
      // status is the string false here; the success reply has no status attribute at all.
      workflowElement.addElement("error")
          .addAttribute("status", "false")
          .addAttribute("mes", message)
          .addAttribute("debug", debug);

      String xmlString = document.asXML();
      ServletUtil.toClient(resp, xmlString);
      return;
    }
    // A null or empty list leaves tasks empty and still produces a normal reply.
    if (tasks != null && tasks.size() > 0) {
      for (int i = 0; i < tasks.size(); i++) {
        Task task = (Task) tasks.get(i);
        
        // The attribute names mirror the Task getters one to one; meetingmark is the only boolean
        // and is written as true or false.
        Element taskElement = tasksElement.addElement("task").addAttribute(
            "processId", task.getProcessId()).addAttribute("processName",
            task.getProcessName()).addAttribute("packageId",
            task.getPackageId()).addAttribute("processDefinitionId",
            task.getProcessDefinitionId()).addAttribute("actId",
            task.getActId()).addAttribute("actName", task.getActName())
            .addAttribute("desc", task.getDesc()).addAttribute("priority",
                task.getPriority()).addAttribute("userId", task.getUserId())
            .addAttribute("oldUserId", task.getOldUserId()).addAttribute(
                "transmit", task.getTransmit()).addAttribute("activityTag",
                task.getActivityTag()).addAttribute("previousActivityId",
                task.getPreviousActivityId()).addAttribute(
                "activitySetDefinitionId", task.getActivitySetDefinitionId())
            .addAttribute("activityDefinitionId",
                task.getActivityDefinitionId()).addAttribute("managerName",
                task.getManagerName()).addAttribute("subflowProcessId",
                task.getSubflowProcessId()).addAttribute("state",
                task.getState()).addAttribute("blockActivityId",
                task.getBlockActivityId()).addAttribute("lastStateDateTime",
                task.getLastStateDateTime()).addAttribute("accepted",
                task.getAccepted()).addAttribute("activated",
                task.getActivated()).addAttribute("limitTime",
                task.getLimitTime()).addAttribute("eventTime",
                task.getEventTime()).addAttribute("workingType", task.getWorkingType())
                .addAttribute("eventName", task.getEventName())
                .addAttribute("meetingmark", String.valueOf(task.isMeetingmark()));
        Map extr = task.getExtendAttributes();
        // continue only skips the data children; the task element is already in the tree by this
        // point.
        if (extr == null || extr.isEmpty()) continue;
        Iterator keys = extr.keySet().iterator();

        while (keys.hasNext()) {
          // Keys are turned into strings with toString, and entries with null values are left out.
          // For example, {a=1, b=null} gives one data element with id a and text 1.
          String key = keys.next().toString();
          Object value = extr.get(key);
          if(value != null)
              taskElement.addElement("data").addAttribute("id", key).setText(
                value.toString());
        }
      }
    }
    String xmlString = document.asXML();
    ServletUtil.toClient(resp, xmlString);
  }

}
