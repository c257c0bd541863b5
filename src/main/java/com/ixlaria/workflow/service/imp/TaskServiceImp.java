/*
 * Shares one ITaskService across callers, creating it on first demand; the work itself is
 * inherited from TaskServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.imp.wrapper.TaskServiceWrapper;

public class TaskServiceImp extends TaskServiceWrapper implements ITaskService{
	
	private static ITaskService anInstance;
	private TaskServiceImp() {}
	
    public static ITaskService getInstance(){
          // Fast path: after creation no call takes the class lock.
          if(null==anInstance){
		synchronized(TaskServiceImp.class){
                    if(null==anInstance){
                         anInstance = new TaskServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
