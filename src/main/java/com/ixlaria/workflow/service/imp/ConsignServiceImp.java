package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IConsignService;
import com.ixlaria.workflow.service.imp.wrapper.ConsignServiceWrapper;

public class ConsignServiceImp extends ConsignServiceWrapper implements IConsignService{
	
	private static IConsignService anInstance;
	static Class cachedClass;
	private ConsignServiceImp() {}
	
    public static IConsignService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.ConsignServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new ConsignServiceImp();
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
