/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class ExtendedAttributes {

    public List toElements() {
        throw new UnsupportedOperationException();
    }

    public ExtendedAttribute getFirstExtendedAttributeForName(String name) {
        throw new UnsupportedOperationException();
    }

    public List getElementsForName(String name) {
        throw new UnsupportedOperationException();
    }
}
