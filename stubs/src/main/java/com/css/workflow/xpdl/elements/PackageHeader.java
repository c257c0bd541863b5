/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import org.dom4j.Element;

public class PackageHeader implements java.io.Serializable {

    private final String vendor;

    private final String xpdlVersion;

    private final String created;

    PackageHeader(Element e) {
        vendor = e.elementTextTrim("Vendor");
        xpdlVersion = e.elementTextTrim("XPDLVersion");
        created = e.elementTextTrim("Created");
    }

    public String getVendor() {
        return vendor;
    }

    public String getXPDLVersion() {
        return xpdlVersion;
    }

    public String getCreated() {
        return created;
    }
}
