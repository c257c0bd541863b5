/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Element;

/** The DataFields of a package or process element. */
public class DataFields implements java.io.Serializable {

    private final Map dataFields = new LinkedHashMap();

    DataFields(Element owner) {
        for (Iterator it = Nodes.children(owner, "DataFields", "DataField").iterator(); it.hasNext();) {
            DataField d = new DataField((Element) it.next());
            dataFields.put(d.getId(), d);
        }
    }

    public DataField getDataField(String id) {
        return (DataField) dataFields.get(id);
    }

    Map byId() {
        return dataFields;
    }
}
