/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.xpdl.elements.Package;

/**
 * The opened XPDL packages: each version's parsed model, read from the XPDLS table.
 */
public class Packages {

    /** The model of one version of a package; a null version means the newest opened one. */
    public static Package get(String packageId, String version) throws BaseException {
        throw new UnsupportedOperationException();
    }
}
