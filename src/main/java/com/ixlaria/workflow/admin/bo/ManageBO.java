/*
 * Reads and rewrites the properties of a workflow configuration file. CommonImp resolves which
 * file to use from the type argument. Reads turn each property into a Property key/value entity,
 * and writes send one modify call per changed key.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.entity.Property;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ManageBO {
	/**
	 * A null map does nothing. The file path is resolved once before the loop, and each entry is
	 * written separately. A non-String key or value throws ClassCastException.
	 */
	public void modifyWFConf(Map map,String type) throws Exception {

		if(map != null){

			Iterator it = map.entrySet().iterator();
			String confFilePath = CommonImp.getInstance().getConfFilePath(type);

			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				String newValue = (String)entry.getValue();

				CSSWorkflow.getInstance().getManageService().modify(confFilePath,key,newValue);

			}

		}
	}


	/**
	 * The result order follows the Properties entry iteration, which is a hash order and not the
	 * order in the file.
	 */
	public List getWFConfProps(String type) throws Exception {
		List props = new ArrayList();

		String WFConfPath = CommonImp.getInstance().getConfFilePath(type);

		Properties ps = CSSWorkflow.getInstance().getManageService().getProperties(WFConfPath);

		Iterator it = ps.entrySet().iterator();
		while(it.hasNext())
		{
			Property property = new Property();
			Map.Entry entry = (Map.Entry)it.next();
			property.setKey((String)entry.getKey());
			property.setValue((String)entry.getValue());
			props.add(property);

		}
		return props;

	}
}
