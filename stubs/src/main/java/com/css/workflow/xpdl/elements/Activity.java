/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.List;

public class Activity {

    public String getId() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public String getDescription() {
        throw new UnsupportedOperationException();
    }

    public int getActivityType() {
        throw new UnsupportedOperationException();
    }

    public String getPerformer() {
        throw new UnsupportedOperationException();
    }

    public List getOutgoingTransitions() {
        throw new UnsupportedOperationException();
    }

    public ExtendedAttributes getExtendedAttributes() {
        throw new UnsupportedOperationException();
    }

    public TransitionRestrictions getTransitionRestrictions() {
        throw new UnsupportedOperationException();
    }
}
