/*
 * Returns the same IManageService on every call after the first, which creates it; behaviour comes
 * from ManageServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.imp.wrapper.ManageServiceWrapper;

public class ManageServiceImp extends ManageServiceWrapper implements IManageService{
	
	/**
	 * Null until the first getInstance call assigns it; nothing shown here resets it afterwards.
	 */
	private static IManageService anInstance;
	private ManageServiceImp() {}
	
    public static IManageService getInstance(){
          if(anInstance ==null){
		synchronized(ManageServiceImp.class){
                    if(anInstance ==null ){
                         anInstance = new ManageServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
