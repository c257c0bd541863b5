package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.bo.model.TaskDTO;
import com.ixlaria.workflow.admin.dao.DAOFactory;
import com.ixlaria.workflow.admin.dao.ITaskDAO;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskBO {
    ITaskDAO dao = DAOFactory.getTaskDAO();

    public List getTasks(String tasksType, String userId,int startRow,int endRow) throws Exception {

        // Only the three known types reach the service; any other type, null included, returns
        // this empty list.
        List tasks = new ArrayList();

        if ("todo".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("todo",userId,startRow,endRow);
        }

        if ("doing".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("doing", userId,startRow,endRow);
        }

        if ("finished".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("finished", userId,startRow,endRow);
        }

        return tasks;
    }

    /**
     * Works like the range version, but paging is given as a start-row string passed to the
     * service.
     */
    public List getTasks(String tasksType, String userId,String startRow) throws Exception {

        List tasks = new ArrayList();

        if ("todo".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("todo",userId,startRow);
        }

        if ("doing".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("doing", userId,startRow);
        }

        if ("finished".equals(tasksType)) {
            tasks = CSSWorkflow.getInstance().getTaskService().
                getTasks("finished", userId,startRow);
        }

        return tasks;
    }


    public boolean acceptTask(String userId,
                              String password,
                              String proId,
                              String actId) throws Exception {
        // The password argument is not forwarded, so the service receives an empty password.
        // drawBackTask and sendbackTask, by contrast, forward it.
        return CSSWorkflow.getInstance().getTaskService().
            acceptTask(userId, "", proId, actId);
    }

    public boolean completeTask(String userId,
                                String nextUserId,
                                String processInstanceId,
                                String activityInstanceId,
                                Map actAttributes,
                                Map proAttributes) throws Exception {
        return CSSWorkflow.getInstance().getTaskService().
            completeTask(userId, nextUserId, processInstanceId,
                         activityInstanceId, actAttributes, proAttributes);
    }

    public boolean drawBackTask(String userId, String password,
                                String proId, String actId) throws Exception {

        return CSSWorkflow.getInstance().getTaskService().
            drawBackTask(userId, password, proId, actId);
    }

    public String[] sendbackTask(String userId, String password,
                                 String proId, String actId) throws Exception {

        return CSSWorkflow.getInstance().getTaskService().
            sendbackTask(userId, password, proId, actId);
    }


    public List queryTasks(TaskDTO dto) throws Exception{

       return dao.queryTasks(dto);
    }

    /**
     * Paged form of queryTasks; getTaskNum(TaskDTO) gives the matching total for computing pages.
     */
    public List queryTasks(TaskDTO dto,int startrow,int endrow) throws Exception{

        return dao.queryTasks(dto,startrow,endrow);
     }


    public int getTaskNum(TaskDTO dto) throws Exception{
    	return dao.getTaskNum(dto);
    }
    public Task getTaskDetails(String actId,String proId) throws Exception{
    	return dao.getTaskDetails(actId, proId);
    }
    
    public boolean updateAttributes(String userId,
    								String proId,
    								String actId, 
    								Map actExtMap, 
    								Map proExtMap) throws Exception {
    	return CSSWorkflow.getInstance().getTaskService().updateAttributes(userId, proId, actId, actExtMap, proExtMap);
    	
    }

    public int getTaskNum(String userId,String type) throws Exception{

        String taskType = null;
        if(type.equals("todo")){
           taskType =  "todo";
        }else if(type.equals("doing")){
            taskType = "doing";
        }else{
            taskType = "finished";
        }
        return CSSWorkflow.getInstance().getTaskService().getTasksNumber(userId,taskType); //原子服务
    }

    public Long getRow() throws Exception {

        // Page size from the common service, wrapped as a Long.
        return new Long(CommonImp.getInstance().getPaginationRowNumber());
    }
}
