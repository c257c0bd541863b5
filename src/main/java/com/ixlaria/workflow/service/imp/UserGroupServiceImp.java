package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IUserGroupService;
import com.ixlaria.workflow.service.imp.wrapper.UserGroupServiceWrapper;

public class UserGroupServiceImp extends UserGroupServiceWrapper implements IUserGroupService{
	
	private static IUserGroupService anInstance;
	static Class cachedClass;
	private UserGroupServiceImp() {}
	
    public static IUserGroupService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.UserGroupServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new UserGroupServiceImp();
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
