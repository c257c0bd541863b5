/*
 * Checks a username and password by delegating to the user-group service's full validation.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;

public class LoginValidateBO {

	public boolean validateUser(String username,String password) throws Exception {

		return CSSWorkflow.getInstance().getUserGroupService().fullValidateUser(username,password);

	}
	
}
