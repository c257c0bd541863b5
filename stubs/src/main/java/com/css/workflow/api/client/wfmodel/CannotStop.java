/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfmodel;

public class CannotStop extends Exception {

    private static final long serialVersionUID = 1L;

    public CannotStop(String message) {
        super(message);
    }
}
