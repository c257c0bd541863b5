package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IUserMappingService;
import com.ixlaria.workflow.service.imp.wrapper.UserMappingServiceWrapper;

public class UserMappingServiceImp extends UserMappingServiceWrapper implements IUserMappingService{
	
	private static IUserMappingService anInstance;
	static Class cachedClass;
	private UserMappingServiceImp() {}
	
    public static IUserMappingService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.UserMappingServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new UserMappingServiceImp();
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
