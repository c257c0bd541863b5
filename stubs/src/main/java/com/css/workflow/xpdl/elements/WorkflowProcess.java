/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class WorkflowProcess implements java.io.Serializable {

    private final Package pkg;

    private final String id;

    private final String name;

    private final ProcessHeader processHeader;

    private final DataFields dataFields;

    private final Map participants;

    private final Map applications;

    private final Map activities = new LinkedHashMap();

    private final List transitions = new ArrayList();

    private final ExtendedAttributes extendedAttributes;

    WorkflowProcess(Package pkg, Element e) {
        this.pkg = pkg;
        id = e.attributeValue("Id");
        name = e.attributeValue("Name");
        processHeader = new ProcessHeader(e.element("ProcessHeader"));
        dataFields = new DataFields(e);
        participants = Participant.read(e);
        applications = Application.read(e);
        for (Iterator it = Nodes.children(e, "Activities", "Activity").iterator(); it.hasNext();) {
            Activity a = new Activity(this, (Element) it.next());
            activities.put(a.getId(), a);
        }
        for (Iterator it = Nodes.children(e, "Transitions", "Transition").iterator(); it.hasNext();) {
            transitions.add(new Transition(this, (Element) it.next()));
        }
        extendedAttributes = new ExtendedAttributes(e);
    }

    public Package getPackage() {
        return pkg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ProcessHeader getProcessHeader() {
        return processHeader;
    }

    /** The activities without incoming transitions. */
    public List getStartingActivities() {
        List list = new ArrayList();
        for (Iterator it = activities.values().iterator(); it.hasNext();) {
            Activity a = (Activity) it.next();
            if (a.getIncomingTransitions().isEmpty()) {
                list.add(a);
            }
        }
        return list;
    }

    /** The activities without outgoing transitions. */
    public List getEndingActivities() {
        List list = new ArrayList();
        for (Iterator it = activities.values().iterator(); it.hasNext();) {
            Activity a = (Activity) it.next();
            if (a.getOutgoingTransitions().isEmpty()) {
                list.add(a);
            }
        }
        return list;
    }

    public Activity getActivity(String id) {
        return (Activity) activities.get(id);
    }

    public Activities getActivities() {
        return new Activities(new ArrayList(activities.values()));
    }

    public Transitions getTransitions() {
        return new Transitions(transitions);
    }

    /** A DataField of this process; null for one of the package. */
    public DataField getDataField(String id) {
        return dataFields.getDataField(id);
    }

    /** The DataFields of the package and of this process, by id. */
    public Map getAllVariables() {
        Map map = new LinkedHashMap(pkg.getDataFields().byId());
        map.putAll(dataFields.byId());
        return map;
    }

    public ExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }

    public List getParticipants() {
        return new ArrayList(participants.values());
    }

    /** A participant of this process; null for one of the package. */
    public Participant getParticipant(String id) {
        return (Participant) participants.get(id);
    }

    public List getApplications() {
        return new ArrayList(applications.values());
    }

    /** An application of this process; null for one of the package. */
    public Application getApplication(String id) {
        return (Application) applications.get(id);
    }
}
