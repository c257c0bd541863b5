/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

public class CannotSuspend extends Exception {

    private static final long serialVersionUID = 1L;

    public CannotSuspend(String message) {
        super(message);
    }
}
