/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

public class Package {

    public String getId() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public WorkflowProcesses getWorkflowProcesses() {
        throw new UnsupportedOperationException();
    }

    public PackageHeader getPackageHeader() {
        throw new UnsupportedOperationException();
    }

    public WorkflowProcess getWorkflowProcess(String id) {
        throw new UnsupportedOperationException();
    }

    public DataFields getDataFields() {
        throw new UnsupportedOperationException();
    }

    public Object get(String elementName) {
        throw new UnsupportedOperationException();
    }

    public ExtendedAttributes getExtendedAttributes() {
        throw new UnsupportedOperationException();
    }

    public Participant getParticipant(String id) {
        throw new UnsupportedOperationException();
    }

    public Application getApplication(String id) {
        throw new UnsupportedOperationException();
    }
}
