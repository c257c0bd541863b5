/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bsh.EvalError;
import bsh.Interpreter;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.toolagent.JavaClassToolAgent;
import com.css.workflow.xpdl.elements.Activity;
import com.css.workflow.xpdl.elements.Condition;
import com.css.workflow.xpdl.elements.DataField;
import com.css.workflow.xpdl.elements.Transition;
import com.css.workflow.xpdl.elements.TransitionRestriction;
import com.css.workflow.xpdl.elements.TransitionRestrictions;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/**
 * The run-time part of the engine: process and activity instances, their variables and
 * assignments, kept in the engine's tables, and the routing along the XPDL transitions.
 */
final class Engine {

    /** PROCESSSTATES oids; the ACTIVITYSTATES oid of the same key is one more. */
    static final long RUNNING = 1000000;

    static final long NOT_STARTED = 1000002;

    static final long SUSPENDED = 1000004;

    static final long COMPLETED = 1000006;

    static final long TERMINATED = 1000008;

    static final long ABORTED = 1000010;

    private static final String[] KEYS = {"open.running", "open.not_running.not_started",
        "open.not_running.suspended", "closed.completed", "closed.terminated", "closed.aborted"};

    /** The ACTIVITYSTATES of an open activity, as a condition. */
    static final String OPEN_ACTIVITY = " STATE IN (1000001, 1000003, 1000005) ";

    private Engine() {
    }

    static String key(long state) {
        return KEYS[(int) (state - RUNNING) / 2];
    }

    static long state(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return RUNNING + 2 * i + 1;
            }
        }
        return 0;
    }

    static long number(Map row, String column) {
        Object value = row.get(column);
        return value == null ? 0 : ((Number) value).longValue();
    }

    static Map process(WorkflowTransaction t, String processId) throws SQLException, BaseException {
        Map process = Db.row(t, "SELECT P.*, D.PACKAGEID, D.PROCESSDEFINITIONID, D.PROCESSDEFINITIONVERSION"
                + " FROM PROCESSES P, PROCESSDEFINITIONS D WHERE P.PROCESSDEFINITION = D.OID AND P.ID = ?", processId);
        if (process == null) {
            throw new BaseException("no process " + processId);
        }
        return process;
    }

    static Map activity(WorkflowTransaction t, String activityId) throws SQLException, BaseException {
        Map activity = Db.row(t, "SELECT * FROM ACTIVITIES WHERE ID = ?", activityId);
        if (activity == null) {
            throw new BaseException("no activity " + activityId);
        }
        return activity;
    }

    static WorkflowProcess definition(Map process) throws BaseException {
        return Packages.get((String) process.get("PACKAGEID"), (String) process.get("PROCESSDEFINITIONVERSION"))
                .getWorkflowProcess((String) process.get("PROCESSDEFINITIONID"));
    }

    /** A new, not yet started instance of the newest opened version of a process definition. */
    static String createProcess(WorkflowTransaction t, String requester, String packageId, String processDefinitionId)
            throws SQLException, BaseException {
        Map definition = Db.row(t, "SELECT D.OID, D.PROCESSDEFINITIONVERSION FROM PROCESSDEFINITIONS D, XPDLS X"
                + " WHERE D.PACKAGEID = ? AND D.PROCESSDEFINITIONID = ? AND X.XPDLID = D.PACKAGEID"
                + " AND X.XPDLVERSION = D.PROCESSDEFINITIONVERSION ORDER BY D.OID DESC", packageId, processDefinitionId);
        if (definition == null) {
            throw new BaseException("process definition " + packageId + "/" + processDefinitionId + " is not opened");
        }
        WorkflowProcess wp = Packages.get(packageId, (String) definition.get("PROCESSDEFINITIONVERSION"))
                .getWorkflowProcess(processDefinitionId);
        long oid = Db.nextOid(t);
        String id = oid + "_" + packageId + "_" + processDefinitionId;
        long now = System.currentTimeMillis();
        Db.update(t, "INSERT INTO PROCESSES (OID, ID, PROCESSDEFINITION, PDEFNAME, RESOURCEREQUESTERID, NAME,"
                + " DESCRIPTION, CREATED, LASTSTATETIME, STATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Long(oid), id,
                definition.get("OID"), wp.getName(), requester, wp.getName(), wp.getProcessHeader().getDescription(),
                new Long(now), new Long(now), new Long(NOT_STARTED));
        for (Iterator it = wp.getAllVariables().values().iterator(); it.hasNext();) {
            DataField field = (DataField) it.next();
            Object value = typed(field.getInitialValue(), field);
            if (value == null) {
                value = typed(defaultValue(field), field);
            }
            setVariable(t, "PROCESSDATA", "PROCESS", oid, field.getId(), value);
        }
        return id;
    }

    private static String defaultValue(DataField field) {
        String type = field.getDataType().getJavaType();
        if ("java.lang.Boolean".equals(type)) {
            return "false";
        }
        return "java.lang.Long".equals(type) || "java.lang.Double".equals(type) ? "0" : null;
    }

    static void start(WorkflowTransaction t, String processId) throws SQLException, BaseException {
        long now = System.currentTimeMillis();
        Db.update(t, "UPDATE PROCESSES SET STATE = ?, STARTED = ?, LASTSTATETIME = ? WHERE ID = ?",
                new Long(RUNNING), new Long(now), new Long(now), processId);
        Map process = process(t, processId);
        List starting = definition(process).getStartingActivities();
        for (int i = 0; i < starting.size(); i++) {
            enter(t, process, (Activity) starting.get(i), null, null);
        }
        closeIfDone(t, process);
    }

    /**
     * Creates an instance of an activity. Route and tool activities are done at once and lead on;
     * the others get a copy of the process variables as their own (ACTIVITYDATA) and wait for
     * their assignees, given or found by assignees().
     */
    static String enter(WorkflowTransaction t, Map process, Activity definition, String previousId, List assignees)
            throws SQLException, BaseException {
        long oid = Db.nextOid(t);
        String processId = (String) process.get("ID");
        String id = oid + "_" + processId + "_" + definition.getId();
        int type = definition.getActivityType();
        boolean automatic = type == 0 || type == 2;
        long now = System.currentTimeMillis();
        Db.update(t, "INSERT INTO ACTIVITIES (OID, ID, ACTIVITYDEFINITIONID, PROCESS, PROCESSID, STATE,"
                + " PREVIOUSACTIVITYID, NAME, DESCRIPTION, ACTIVATED, LASTSTATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Long(oid), id, definition.getId(), process.get("OID"), processId,
                new Long((automatic ? COMPLETED : NOT_STARTED) + 1), previousId, definition.getName(),
                definition.getDescription(), new Long(now), new Long(now));
        if (type == 2) {
            runTool(t, process, definition);
        }
        if (automatic) {
            route(t, process, definition, previousId);
        } else {
            Db.update(t, "INSERT INTO ACTIVITYDATA (OID, ACTIVITY, VARIABLEDEFINITIONID, VARIABLETYPE, VARIABLEVALUEBOOL,"
                    + " VARIABLEVALUELONG, VARIABLEVALUEDBL, VARIABLEVALUEVCHAR, VARIABLEVALUEDATE) SELECT OBJECTIDSEQ.NEXTVAL,"
                    + " ?, VARIABLEDEFINITIONID, VARIABLETYPE, VARIABLEVALUEBOOL, VARIABLEVALUELONG, VARIABLEVALUEDBL,"
                    + " VARIABLEVALUEVCHAR, VARIABLEVALUEDATE FROM PROCESSDATA WHERE PROCESS = ?", new Long(oid), process.get("OID"));
            List users = assignees == null ? assignees(t, process, definition) : assignees;
            for (int i = 0; i < users.size(); i++) {
                addAssignment(t, oid, id, (String) users.get(i));
            }
        }
        return id;
    }

    private static void runTool(WorkflowTransaction t, Map process, Activity definition)
            throws SQLException, BaseException {
        WorkflowProcess wp = definition.getWorkflowProcess();
        ApplicationMapImpl map = ApplicationMappingAdministrationImpl.find(t, (String) process.get("PACKAGEID"),
                wp.getId(), definition.getTool().getId());
        if (map == null) {
            return;
        }
        Map context = context(t, "PROCESSDATA", "PROCESS", number(process, "OID"));
        Map results = JavaClassToolAgent.invoke(map, wp, definition.getTool(), context);
        for (Iterator it = results.keySet().iterator(); it.hasNext();) {
            String variable = (String) it.next();
            setVariable(t, "PROCESSDATA", "PROCESS", number(process, "OID"), variable,
                    typed(results.get(variable), (DataField) wp.getAllVariables().get(variable)));
        }
    }

    /** Follows the transitions out of a closed activity whose conditions hold on the process variables. */
    static void route(WorkflowTransaction t, Map process, Activity from, String previousId)
            throws SQLException, BaseException {
        List transitions = from.getOutgoingTransitions();
        boolean xor = "XOR".equals(splitType(from));
        Interpreter interpreter = new Interpreter();
        Map context = context(t, "PROCESSDATA", "PROCESS", number(process, "OID"));
        try {
            for (Iterator it = context.keySet().iterator(); it.hasNext();) {
                String name = (String) it.next();
                interpreter.set(name, context.get(name));
            }
        } catch (EvalError e) {
            throw Db.failure(e);
        }
        for (int i = 0; i < transitions.size(); i++) {
            Transition transition = (Transition) transitions.get(i);
            if (holds(interpreter, transition.getCondition())) {
                Activity to = transition.getToActivity();
                if (joined(t, process, to)) {
                    enter(t, process, to, previousId, null);
                }
                if (xor) {
                    return;
                }
            }
        }
    }

    private static boolean holds(Interpreter interpreter, Condition condition) {
        String text = condition == null ? null : condition.toValue();
        if (text == null || text.trim().length() == 0) {
            return true;
        }
        try {
            return Boolean.TRUE.equals(interpreter.eval(text));
        } catch (EvalError e) {
            return false;
        }
    }

    private static String splitType(Activity activity) {
        TransitionRestrictions restrictions = activity.getTransitionRestrictions();
        for (int i = 0; i < restrictions.size(); i++) {
            TransitionRestriction restriction = (TransitionRestriction) restrictions.get(i);
            if (restriction.getSplit() != null) {
                return restriction.getSplit().getType();
            }
        }
        return null;
    }

    /** An AND join waits until none of the activities before it is still open. */
    private static boolean joined(WorkflowTransaction t, Map process, Activity to) throws SQLException {
        TransitionRestrictions restrictions = to.getTransitionRestrictions();
        boolean and = false;
        for (int i = 0; i < restrictions.size(); i++) {
            TransitionRestriction restriction = (TransitionRestriction) restrictions.get(i);
            and = and || restriction.getJoin() != null && "AND".equals(restriction.getJoin().getType());
        }
        List incoming = to.getIncomingTransitions();
        for (int i = 0; and && i < incoming.size(); i++) {
            String from = ((Transition) incoming.get(i)).getFromActivity().getId();
            if (Db.row(t, "SELECT OID FROM ACTIVITIES WHERE PROCESS = ? AND ACTIVITYDEFINITIONID = ? AND" + OPEN_ACTIVITY,
                    process.get("OID"), from) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The users of a new activity: the process's ResourceRequesterId users when HaveNextUser is
     * set, otherwise the users mapped to its performer, or else the requester.
     */
    private static List assignees(WorkflowTransaction t, Map process, Activity definition) throws SQLException {
        String requester = (String) process.get("RESOURCEREQUESTERID");
        boolean haveNextUser = number(process, "HAVENEXTUSER") == 1;
        ProcessDO cached = ((WorkflowTransactionImpl) t).cachedProcess((String) process.get("ID"));
        try {
            if (cached != null) {
                requester = cached.getResourceRequesterId();
                haveNextUser = cached.getHaveNextUser();
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        List users = haveNextUser ? new ArrayList() : ParticipantMappingAdministrationImpl.mappedUsers(t,
                (String) process.get("PACKAGEID"), (String) process.get("PROCESSDEFINITIONID"), definition.getPerformer());
        return users.isEmpty() ? users(requester) : users;
    }

    static List users(String list) {
        List users = new ArrayList();
        String[] names = list == null ? new String[0] : list.split(",");
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().length() > 0 && !users.contains(names[i].trim())) {
                users.add(names[i].trim());
            }
        }
        return users;
    }

    static void addAssignment(WorkflowTransaction t, long activityOid, String activityId, String user)
            throws SQLException {
        if (Db.row(t, "SELECT OID FROM ASSIGNMENTSTABLE WHERE ACTIVITY = ? AND RESOURCEID = ?", new Long(activityOid),
                user) == null) {
            Db.update(t, "INSERT INTO ASSIGNMENTSTABLE (OID, ACTIVITY, ACTIVITYID, THERESOURCE, RESOURCEID, ISACCEPTED)"
                    + " VALUES (?, ?, ?, ?, ?, 0)", new Long(Db.nextOid(t)), new Long(activityOid), activityId,
                    new Long(resource(t, user)), user);
        }
    }

    /** The RESOURCESTABLE oid of a user, registered when missing. */
    static long resource(WorkflowTransaction t, String user) throws SQLException {
        String oid = Db.string(t, "SELECT OID FROM RESOURCESTABLE WHERE USERNAME = ?", user);
        if (oid != null) {
            return Long.parseLong(oid);
        }
        long newOid = Db.nextOid(t);
        Db.update(t, "INSERT INTO RESOURCESTABLE (OID, USERNAME, NAME) VALUES (?, ?, ?)", new Long(newOid), user, user);
        return newOid;
    }

    /**
     * Closes an activity done by its accepted assignee, writes its result (the variables set on it
     * since its copy was made, VERSION > 0) into the process variables and routes the process on.
     */
    static void complete(WorkflowTransaction t, String activityId) throws SQLException, BaseException {
        Map activity = activity(t, activityId);
        long state = number(activity, "STATE");
        if (state != RUNNING + 1 && state != NOT_STARTED + 1) {
            throw new BaseException("activity " + activityId + " is " + key(state));
        }
        Map process = process(t, (String) activity.get("PROCESSID"));
        if (number(process, "STATE") != RUNNING) {
            throw new BaseException("process " + process.get("ID") + " is " + key(number(process, "STATE")));
        }
        String user = Db.string(t, "SELECT RESOURCEID FROM ASSIGNMENTSTABLE WHERE ACTIVITY = ? ORDER BY ISACCEPTED DESC",
                activity.get("OID"));
        close(t, activity, COMPLETED + 1, user);
        ProcessDO cached = ((WorkflowTransactionImpl) t).cachedProcess((String) process.get("ID"));
        if (cached != null) {
            try {
                Db.update(t, "UPDATE PROCESSES SET RESOURCEREQUESTERID = ?, HAVENEXTUSER = ? WHERE OID = ?",
                        cached.getResourceRequesterId(), new Integer(cached.getHaveNextUser() ? 1 : 0), process.get("OID"));
            } catch (Exception e) {
                throw Db.failure(e);
            }
        }
        Db.update(t, "MERGE INTO PROCESSDATA P USING (SELECT * FROM ACTIVITYDATA WHERE ACTIVITY = ? AND VERSION > 0) A"
                + " ON (P.PROCESS = ? AND P.VARIABLEDEFINITIONID = A.VARIABLEDEFINITIONID) WHEN MATCHED THEN UPDATE SET"
                + " VARIABLETYPE = A.VARIABLETYPE, VARIABLEVALUEBOOL = A.VARIABLEVALUEBOOL, VARIABLEVALUELONG = A.VARIABLEVALUELONG,"
                + " VARIABLEVALUEDBL = A.VARIABLEVALUEDBL, VARIABLEVALUEVCHAR = A.VARIABLEVALUEVCHAR,"
                + " VARIABLEVALUEDATE = A.VARIABLEVALUEDATE", activity.get("OID"), process.get("OID"));
        route(t, process, definition(process).getActivity((String) activity.get("ACTIVITYDEFINITIONID")), activityId);
        closeIfDone(t, process);
    }

    static void close(WorkflowTransaction t, Map activity, long state, String user) throws SQLException {
        Db.update(t, "UPDATE ACTIVITIES SET STATE = ?, RESOURCEID = ?, LASTSTATETIME = ? WHERE OID = ?", new Long(state),
                user, new Long(System.currentTimeMillis()), activity.get("OID"));
        Db.update(t, "DELETE FROM ASSIGNMENTSTABLE WHERE ACTIVITY = ?", activity.get("OID"));
    }

    /** The process is completed when none of its activities is open any more. */
    private static void closeIfDone(WorkflowTransaction t, Map process) throws SQLException {
        if (Db.row(t, "SELECT OID FROM ACTIVITIES WHERE PROCESS = ? AND" + OPEN_ACTIVITY, process.get("OID")) == null) {
            setProcessState(t, (String) process.get("ID"), COMPLETED);
        } else {
            Db.update(t, "UPDATE PROCESSES SET LASTSTATETIME = ? WHERE OID = ?", new Long(System.currentTimeMillis()),
                    process.get("OID"));
        }
    }

    static void setProcessState(WorkflowTransaction t, String processId, long state) throws SQLException {
        Db.update(t, "UPDATE PROCESSES SET STATE = ?, LASTSTATETIME = ? WHERE ID = ?", new Long(state),
                new Long(System.currentTimeMillis()), processId);
    }

    /** The variables of a process (PROCESSDATA) or an activity (ACTIVITYDATA). */
    static Map context(WorkflowTransaction t, String table, String owner, long oid) throws SQLException {
        Map context = new HashMap();
        List rows = Db.rows(t, "SELECT * FROM " + table + " WHERE " + owner + " = ?", new Long(oid));
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            Object value;
            switch ((int) number(row, "VARIABLETYPE")) {
            case 0:
                value = row.get("VARIABLEVALUEBOOL") == null ? null : Boolean.valueOf(number(row, "VARIABLEVALUEBOOL") == 1);
                break;
            case 1:
                value = row.get("VARIABLEVALUELONG") == null ? null : new Long(number(row, "VARIABLEVALUELONG"));
                break;
            case 2:
                value = row.get("VARIABLEVALUEDBL") == null ? null : new Double(((Number) row.get("VARIABLEVALUEDBL")).doubleValue());
                break;
            case 4:
                value = row.get("VARIABLEVALUEDATE") == null ? null : new Date(((Timestamp) row.get("VARIABLEVALUEDATE")).getTime());
                break;
            default:
                value = row.get("VARIABLEVALUEVCHAR");
            }
            context.put(row.get("VARIABLEDEFINITIONID"), value);
        }
        return context;
    }

    /** Writes the variables of a map, each converted to the type its data field declares. */
    static void setContext(WorkflowTransaction t, Map process, String table, String owner, long oid, Map values)
            throws SQLException, BaseException {
        Map fields = definition(process).getAllVariables();
        for (Iterator it = values.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            setVariable(t, table, owner, oid, name, typed(values.get(name), (DataField) fields.get(name)));
        }
    }

    static Object typed(Object value, DataField field) {
        String type = field == null ? null : field.getDataType().getJavaType();
        if (value == null || type == null || value instanceof Date) {
            return value;
        }
        String text = value.toString().trim();
        if ("java.lang.Long".equals(type)) {
            return value instanceof Number ? new Long(((Number) value).longValue()) : Long.valueOf(text);
        } else if ("java.lang.Double".equals(type)) {
            return value instanceof Number ? new Double(((Number) value).doubleValue()) : Double.valueOf(text);
        } else if ("java.lang.Boolean".equals(type)) {
            return value instanceof Boolean ? value : Boolean.valueOf(text);
        }
        return "java.lang.String".equals(type) ? value.toString() : value;
    }

    static void setVariable(WorkflowTransaction t, String table, String owner, long oid, String name, Object value)
            throws SQLException {
        int type = 3;
        Object[] columns = new Object[5];
        if (value instanceof Boolean) {
            type = 0;
            columns[0] = new Integer(((Boolean) value).booleanValue() ? 1 : 0);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short) {
            type = 1;
            columns[1] = new Long(((Number) value).longValue());
        } else if (value instanceof Number) {
            type = 2;
            columns[2] = new Double(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            type = 4;
            columns[4] = new Timestamp(((Date) value).getTime());
        } else if (value != null) {
            columns[3] = value.toString();
        }
        String set = " SET VERSION = VERSION + 1, VARIABLETYPE = ?, VARIABLEVALUEBOOL = ?, VARIABLEVALUELONG = ?, VARIABLEVALUEDBL = ?,"
                + " VARIABLEVALUEVCHAR = ?, VARIABLEVALUEDATE = ?";
        if (Db.update(t, "UPDATE " + table + set + " WHERE " + owner + " = ? AND VARIABLEDEFINITIONID = ?",
                new Integer(type), columns[0], columns[1], columns[2], columns[3], columns[4], new Long(oid), name) == 0) {
            Db.update(t, "INSERT INTO " + table + " (OID, " + owner + ", VARIABLEDEFINITIONID, VARIABLETYPE,"
                    + " VARIABLEVALUEBOOL, VARIABLEVALUELONG, VARIABLEVALUEDBL, VARIABLEVALUEVCHAR, VARIABLEVALUEDATE)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Long(Db.nextOid(t)), new Long(oid), name,
                    new Integer(type), columns[0], columns[1], columns[2], columns[3], columns[4]);
        }
    }
}
