/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class PackageHeader {

    public String getVendor() {
        throw new UnsupportedOperationException();
    }

    public String getXPDLVersion() {
        throw new UnsupportedOperationException();
    }

    public String getCreated() {
        throw new UnsupportedOperationException();
    }
}
