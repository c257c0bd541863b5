package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IAppMappingService;
import com.ixlaria.workflow.service.imp.wrapper.AppMappingServiceWrapper;

public class AppMappingServiceImp extends AppMappingServiceWrapper implements IAppMappingService{
	
	private static IAppMappingService anInstance;
	static Class cachedClass;
	private AppMappingServiceImp() {}
	
    public static IAppMappingService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.AppMappingServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new AppMappingServiceImp();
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
