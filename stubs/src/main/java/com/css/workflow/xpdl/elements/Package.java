/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/** An XPDL package, read from the root element of its document. */
public class Package implements java.io.Serializable {

    private final String id;

    private final String name;

    private final PackageHeader packageHeader;

    private final Map participants;

    private final Map applications;

    private final DataFields dataFields;

    private final ExtendedAttributes extendedAttributes;

    private final WorkflowProcesses workflowProcesses;

    public Package(Element root) {
        id = root.attributeValue("Id");
        name = root.attributeValue("Name");
        packageHeader = new PackageHeader(root.element("PackageHeader"));
        participants = Participant.read(root);
        applications = Application.read(root);
        dataFields = new DataFields(root);
        extendedAttributes = new ExtendedAttributes(root);
        workflowProcesses = new WorkflowProcesses(this, root);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public WorkflowProcesses getWorkflowProcesses() {
        return workflowProcesses;
    }

    public PackageHeader getPackageHeader() {
        return packageHeader;
    }

    public WorkflowProcess getWorkflowProcess(String id) {
        return workflowProcesses.getWorkflowProcess(id);
    }

    public DataFields getDataFields() {
        return dataFields;
    }

    /** The child named elementName; only "WorkflowProcesses" is asked for. */
    public Object get(String elementName) {
        return "WorkflowProcesses".equals(elementName) ? workflowProcesses : null;
    }

    public ExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }

    public List getParticipants() {
        return new ArrayList(participants.values());
    }

    public Participant getParticipant(String id) {
        return (Participant) participants.get(id);
    }

    public List getApplications() {
        return new ArrayList(applications.values());
    }

    public Application getApplication(String id) {
        return (Application) applications.get(id);
    }
}
