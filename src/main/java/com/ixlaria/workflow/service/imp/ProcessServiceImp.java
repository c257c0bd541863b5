package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.imp.wrapper.ProcessServiceWrapper;

public class ProcessServiceImp extends ProcessServiceWrapper implements IProcessService{
	
	private static IProcessService anInstance;
	static Class cachedClass;
	private ProcessServiceImp() {}
	
    public static IProcessService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.ProcessServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new ProcessServiceImp();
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
