/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/** Reading helpers of the XPDL model. */
final class Nodes {

    /** The child elements named child of the owner's element named container, in document order. */
    static List children(Element owner, String container, String child) {
        Element c = owner.element(container);
        return c == null ? new ArrayList() : c.elements(child);
    }
}
