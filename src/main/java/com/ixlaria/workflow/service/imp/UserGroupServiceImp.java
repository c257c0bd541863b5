/*
 * Provides one IUserGroupService, created on first request, whose methods come from
 * UserGroupServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IUserGroupService;
import com.ixlaria.workflow.service.imp.wrapper.UserGroupServiceWrapper;

public class UserGroupServiceImp extends UserGroupServiceWrapper implements IUserGroupService{
	
	private static IUserGroupService anInstance;
	private UserGroupServiceImp() {}
	
    public static IUserGroupService getInstance(){
          if(null==anInstance){
		// Concurrent first callers take turns on the class lock before the inner null check runs.
		synchronized(UserGroupServiceImp.class){
                    if(null==anInstance){
                         anInstance = new UserGroupServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
