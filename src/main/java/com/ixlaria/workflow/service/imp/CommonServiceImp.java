/*
 * Lazily creates and returns a single ICommonService whose behaviour is inherited from
 * CommonServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.imp.wrapper.CommonServiceWrapper;

public class CommonServiceImp extends CommonServiceWrapper implements ICommonService{
	
	private static ICommonService anInstance;
	private CommonServiceImp() {}
	
    public static ICommonService getInstance(){
          // Once the instance exists this test skips the lock, so only calls made before creation
          // take it.
          if(null==anInstance){
		synchronized(CommonServiceImp.class){
                    if(null==anInstance){
                         anInstance = new CommonServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
