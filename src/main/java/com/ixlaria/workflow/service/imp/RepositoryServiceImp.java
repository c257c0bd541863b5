package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.imp.wrapper.RepositoryServiceWrapper;

public class RepositoryServiceImp extends RepositoryServiceWrapper implements IRepositoryService{
	
	private static IRepositoryService anInstance;
	static Class cachedClass;
	private RepositoryServiceImp() {}
	
    public static IRepositoryService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.RepositoryServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new RepositoryServiceImp();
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
