/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class WorkflowProcesses implements java.io.Serializable {

    private final Map processes = new LinkedHashMap();

    WorkflowProcesses(Package pkg, Element root) {
        for (Iterator it = Nodes.children(root, "WorkflowProcesses", "WorkflowProcess").iterator(); it.hasNext();) {
            WorkflowProcess p = new WorkflowProcess(pkg, (Element) it.next());
            processes.put(p.getId(), p);
        }
    }

    public List toElements() {
        return new ArrayList(processes.values());
    }

    public WorkflowProcess getWorkflowProcess(String id) {
        return (WorkflowProcess) processes.get(id);
    }
}
