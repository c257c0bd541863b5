package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.imp.wrapper.CommonServiceWrapper;

public class CommonServiceImp extends CommonServiceWrapper implements ICommonService{
	
	private static ICommonService anInstance;
	static Class cachedClass;
	private CommonServiceImp() {}
	
    public static ICommonService getInstance(){
          if(null==anInstance){
               Class clazz;
               if(cachedClass == null){ clazz = (cachedClass = loadClass("com.ixlaria.workflow.service.imp.CommonServiceImp")); }else{
                    clazz = cachedClass;
               }
		synchronized(clazz){
                    if(null==anInstance){
                         anInstance = new CommonServiceImp();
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
