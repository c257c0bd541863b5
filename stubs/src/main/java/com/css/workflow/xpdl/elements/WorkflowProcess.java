/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;
import java.util.Map;

public class WorkflowProcess {

    public String getId() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public ProcessHeader getProcessHeader() {
        throw new UnsupportedOperationException();
    }

    public List getStartingActivities() {
        throw new UnsupportedOperationException();
    }

    public List getEndingActivities() {
        throw new UnsupportedOperationException();
    }

    public Activity getActivity(String id) {
        throw new UnsupportedOperationException();
    }

    public Activities getActivities() {
        throw new UnsupportedOperationException();
    }

    public Transitions getTransitions() {
        throw new UnsupportedOperationException();
    }

    public DataField getDataField(String id) {
        throw new UnsupportedOperationException();
    }

    public Map getAllVariables() {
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
