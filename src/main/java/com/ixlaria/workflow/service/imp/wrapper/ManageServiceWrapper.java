/*
 * Forwards reading, writing and key modification of files, and loading of Properties, to the
 * ManageImp singleton. read and write pass on IOException, while modify and getProperties declare
 * no checked exception.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.imp.implement.ManageImp;

import java.io.IOException;
import java.util.Properties;

public class ManageServiceWrapper implements IManageService{

	public void modify(String filePath, String key, String newValue) {
		ManageImp.getInstance().modify(filePath, key, newValue);
		
	}

	public String read(String filePath, String encoding) throws IOException {
		return ManageImp.getInstance().read(filePath, encoding);
	}

	public void write(String filePath, String str, String encoding)throws IOException {
		ManageImp.getInstance().write(filePath, str, encoding);		
	}
	
	public Properties getProperties(String WFConfPath) {
		return ManageImp.getInstance().getProperties(WFConfPath);		
	}
}
