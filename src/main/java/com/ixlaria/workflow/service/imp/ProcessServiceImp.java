/*
 * Lazy single instance of the process service; the class only adds control over construction on
 * top of ProcessServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.imp.wrapper.ProcessServiceWrapper;

public class ProcessServiceImp extends ProcessServiceWrapper implements IProcessService{
	
	private static IProcessService anInstance;
	private ProcessServiceImp() {}
	
    public static IProcessService getInstance(){
          if(null==anInstance){
		synchronized(ProcessServiceImp.class){
                    // A thread that queued on the lock finds the instance here and skips making a
                    // duplicate.
                    if(null==anInstance){
                         anInstance = new ProcessServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
