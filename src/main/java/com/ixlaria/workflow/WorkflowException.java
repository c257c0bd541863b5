package com.ixlaria.workflow;

/**
 * Application (checked) exception of the workflow client/service layer.
 * Wraps engine (com.css...) and JDBC/JNDI/IO exceptions; declared by every
 * I*Service implementation, EJB remote/home interface and controller.
 */
public class WorkflowException extends com.css.workflow.api.RootException {

	public WorkflowException(String message) {
		super(message);
	}

	public WorkflowException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkflowException(Throwable cause) {
		super(cause);
	}
}
