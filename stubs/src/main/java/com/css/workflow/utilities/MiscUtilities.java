/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.utilities;

import com.css.workflow.api.RootException;

public class MiscUtilities {

    public static String passwordDigest(String password) throws RootException {
        throw new UnsupportedOperationException();
    }
}
