package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.imp.wrapper.ManageServiceWrapper;

public class ManageServiceImp extends ManageServiceWrapper implements IManageService{
	
	private static IManageService anInstance;
	static Class cachedClass;
	private ManageServiceImp() {}
	
    public static IManageService getInstance(){
          if(anInstance ==null){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.ManageServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(anInstance ==null ){
                         anInstance = new ManageServiceImp();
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
