/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

public class ExternalPackageInvalid extends Exception {

    private static final long serialVersionUID = 1L;

    public ExternalPackageInvalid(String message) {
        super(message);
    }
}
