/*
 * Supplies one shared IConsignService, made on first use, whose methods are inherited from
 * ConsignServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IConsignService;
import com.ixlaria.workflow.service.imp.wrapper.ConsignServiceWrapper;

public class ConsignServiceImp extends ConsignServiceWrapper implements IConsignService{
	
	private static IConsignService anInstance;
	/**
	 * Private, so outside code can reach an instance only through getInstance, which reuses the
	 * cached one after the first call.
	 */
	private ConsignServiceImp() {}
	
    public static IConsignService getInstance(){
          if(null==anInstance){
		synchronized(ConsignServiceImp.class){
                    if(null==anInstance){
                         anInstance = new ConsignServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
