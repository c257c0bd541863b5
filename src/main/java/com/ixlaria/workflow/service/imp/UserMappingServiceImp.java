/*
 * Returns one shared IUserMappingService, made on first use; apart from that control of
 * construction, everything comes from UserMappingServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IUserMappingService;
import com.ixlaria.workflow.service.imp.wrapper.UserMappingServiceWrapper;

public class UserMappingServiceImp extends UserMappingServiceWrapper implements IUserMappingService{
	
	/**
	 * Holds the single instance; stays null until getInstance first runs.
	 */
	private static IUserMappingService anInstance;
	private UserMappingServiceImp() {}
	
    public static IUserMappingService getInstance(){
          if(null==anInstance){
		synchronized(UserMappingServiceImp.class){
                    if(null==anInstance){
                         anInstance = new UserMappingServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
