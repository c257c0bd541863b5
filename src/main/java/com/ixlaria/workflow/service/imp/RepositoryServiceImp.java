/*
 * Keeps one IRepositoryService, built when getInstance is first called, with all its service
 * methods inherited from RepositoryServiceWrapper.
 */
package com.ixlaria.workflow.service.imp;

import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.imp.wrapper.RepositoryServiceWrapper;

public class RepositoryServiceImp extends RepositoryServiceWrapper implements IRepositoryService{
	
	private static IRepositoryService anInstance;
	/**
	 * No public constructor, so a new RepositoryServiceImp comes only from the creation step in
	 * getInstance.
	 */
	private RepositoryServiceImp() {}
	
    public static IRepositoryService getInstance(){
          if(null==anInstance){
		synchronized(RepositoryServiceImp.class){
                    if(null==anInstance){
                         anInstance = new RepositoryServiceImp();
                    }

               }
          }
          return anInstance;
    }

}
