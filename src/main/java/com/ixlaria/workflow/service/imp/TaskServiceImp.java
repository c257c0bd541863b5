package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.imp.wrapper.TaskServiceWrapper;

public class TaskServiceImp extends TaskServiceWrapper implements ITaskService{
	
	private static ITaskService anInstance;
	static Class cachedClass;
	private TaskServiceImp() {}
	
    public static ITaskService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.TaskServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new TaskServiceImp();
                    }

               }
          }
          return anInstance;
    }
    // Resolves the class object used as the singleton lock.
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
			}
	}

}
