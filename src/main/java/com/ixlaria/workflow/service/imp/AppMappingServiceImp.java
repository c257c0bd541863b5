/*
 * Hands out one shared IAppMappingService, created on first request; its service methods all come
 * from AppMappingServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IAppMappingService;
import com.ixlaria.workflow.service.imp.wrapper.AppMappingServiceWrapper;

public class AppMappingServiceImp extends AppMappingServiceWrapper implements IAppMappingService{
	
	private static IAppMappingService anInstance;
	private AppMappingServiceImp() {}
	
    public static IAppMappingService getInstance(){
          if(null==anInstance){
		synchronized(AppMappingServiceImp.class){
                    // Rechecked under the lock so a thread that waited here does not build a
                    // second instance.
                    if(null==anInstance){
                         anInstance = new AppMappingServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
