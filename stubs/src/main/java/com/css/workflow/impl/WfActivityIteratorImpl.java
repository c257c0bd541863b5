/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfmodel.WfActivity;
import com.css.workflow.api.client.wfmodel.WfActivityIterator;

/** The activities found by a query, handed out in order. */
public class WfActivityIteratorImpl implements WfActivityIterator {

    private final List ids;

    private int next;

    WfActivityIteratorImpl(List ids) {
        this.ids = ids;
    }

    public WfActivity[] get_next_n_sequence(WorkflowTransaction t, int n) {
        return get_next_n_sequence(n);
    }

    /** n = 0 means all that remain. */
    public WfActivity[] get_next_n_sequence(int n) {
        int count = n == 0 ? ids.size() - next : Math.min(n, ids.size() - next);
        WfActivity[] activities = new WfActivity[count];
        for (int i = 0; i < count; i++) {
            activities[i] = new WfActivityImpl((String) ids.get(next++));
        }
        return activities;
    }
}
