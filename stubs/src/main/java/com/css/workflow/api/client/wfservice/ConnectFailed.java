/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

public class ConnectFailed extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectFailed(String message) {
        super(message);
    }
}
