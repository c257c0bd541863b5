/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.toolagent.JavaClassToolAgent;
import com.css.workflow.xpdl.elements.Application;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/** The applications of the opened packages, and their mappings to tool agents (APPLICATIONMAPPINGS). */
public class ApplicationMappingAdministrationImpl implements ApplicationMappingAdministration {

    private static final String SELECT = "SELECT * FROM APPLICATIONMAPPINGS";

    public void connect(String username) {
    }

    public ApplicationMap createApplicationMap() {
        return new ApplicationMapImpl();
    }

    /** Reads the map through its interface: over web services it is a proxy. */
    public void addApplicationMapping(ApplicationMap m) throws BaseException {
        Db.update("INSERT INTO APPLICATIONMAPPINGS (OID, PACKAGEID, PROCESSDEFINITIONID, APPLICATIONDEFINITIONID,"
                + " TOOLAGENTCLASSNAME, APPLICATIONNAME, APPLICATIONMODE, USERNAME, PASSWORD)"
                + " VALUES (OBJECTIDSEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?)", m.getPackageId(), m.getProcessDefinitionId(),
                m.getApplicationDefinitionId(), m.getToolAgentClassName(), m.getApplicationName(),
                m.getApplicationMode(), m.getUsername(), m.getPassword());
    }

    public void removeApplicationMapping(String packageId, String processDefinitionId, String applicationDefinitionId)
            throws BaseException {
        Db.update("DELETE FROM APPLICATIONMAPPINGS WHERE PACKAGEID = ? AND NVL(PROCESSDEFINITIONID, ' ') = NVL(?, ' ')"
                + " AND APPLICATIONDEFINITIONID = ?", packageId, processDefinitionId, applicationDefinitionId);
    }

    public ApplicationMap[] getApplicationMappings() throws BaseException {
        return (ApplicationMap[]) mappings(SELECT + " ORDER BY OID").toArray(new ApplicationMap[0]);
    }

    public List getApplicationMapings(String packageId, String processDefinitionId) throws BaseException {
        return mappings(SELECT + " WHERE PACKAGEID = ? AND NVL(PROCESSDEFINITIONID, ' ') = NVL(?, ' ') ORDER BY OID",
                packageId, processDefinitionId);
    }

    public ApplicationMap getApplicationMapping(String packageId, String processDefinitionId,
            String applicationDefinitionId) throws BaseException {
        List maps = mappings(SELECT + " WHERE PACKAGEID = ? AND NVL(PROCESSDEFINITIONID, ' ') = NVL(?, ' ')"
                + " AND APPLICATIONDEFINITIONID = ?", packageId, processDefinitionId, applicationDefinitionId);
        return maps.isEmpty() ? null : (ApplicationMap) maps.get(0);
    }

    /** The engine's only tool agent. */
    public String[] getDefinedToolAgents() {
        return new String[] {JavaClassToolAgent.class.getName()};
    }

    public ApplicationMap[] getAllApplications() throws BaseException {
        List all = new ArrayList();
        String[] packageIds = new PackageAdministrationImpl().getOpenedPackageIds();
        for (int i = 0; i < packageIds.length; i++) {
            all.addAll(applications(packageIds[i], null, true));
        }
        return (ApplicationMap[]) all.toArray(new ApplicationMap[0]);
    }

    public ApplicationMap[] getAllApplications(String packageId) throws BaseException {
        return (ApplicationMap[]) applications(packageId, null, true).toArray(new ApplicationMap[0]);
    }

    public ApplicationMap[] getAllApplications(String packageId, String processDefinitionId) throws BaseException {
        return (ApplicationMap[]) applications(packageId, processDefinitionId, false).toArray(new ApplicationMap[0]);
    }

    /** The applications of a package (no process id) and of its processes, or of one process. */
    private List applications(String packageId, String processDefinitionId, boolean packageLevel) throws BaseException {
        List maps = new ArrayList();
        Package pkg = Packages.get(packageId, null);
        if (packageLevel) {
            add(maps, packageId, null, pkg.getApplications());
        }
        List processes = pkg.getWorkflowProcesses().toElements();
        for (int i = 0; i < processes.size(); i++) {
            WorkflowProcess wp = (WorkflowProcess) processes.get(i);
            if (processDefinitionId == null || processDefinitionId.equals(wp.getId())) {
                add(maps, packageId, wp.getId(), wp.getApplications());
            }
        }
        return maps;
    }

    private void add(List maps, String packageId, String processDefinitionId, List applications) {
        for (int i = 0; i < applications.size(); i++) {
            Application application = (Application) applications.get(i);
            ApplicationMap map = createApplicationMap();
            map.setPackageId(packageId);
            map.setProcessDefinitionId(processDefinitionId);
            map.setApplicationDefinitionId(application.getId());
            map.setApplicationDefinitionName(application.getName());
            maps.add(map);
        }
    }

    private static List mappings(String sql, Object... args) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return mappings(t, sql, args);
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    private static List mappings(WorkflowTransaction t, String sql, Object... args) throws SQLException {
        List rows = Db.rows(t, sql, args);
        List maps = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            ApplicationMapImpl map = new ApplicationMapImpl();
            map.setPackageId((String) row.get("PACKAGEID"));
            map.setProcessDefinitionId((String) row.get("PROCESSDEFINITIONID"));
            map.setApplicationDefinitionId((String) row.get("APPLICATIONDEFINITIONID"));
            map.setToolAgentClassName((String) row.get("TOOLAGENTCLASSNAME"));
            map.setApplicationName((String) row.get("APPLICATIONNAME"));
            map.setApplicationMode(row.get("APPLICATIONMODE") == null ? null : new Integer((int) Engine.number(row,
                    "APPLICATIONMODE")));
            map.setUsername((String) row.get("USERNAME"));
            map.setPassword((String) row.get("PASSWORD"));
            maps.add(map);
        }
        return maps;
    }

    /** The mapping that runs an application of a process: its own, else its package's. */
    static ApplicationMapImpl find(WorkflowTransaction t, String packageId, String processDefinitionId,
            String applicationDefinitionId) throws SQLException {
        List maps = mappings(t, SELECT + " WHERE PACKAGEID = ? AND APPLICATIONDEFINITIONID = ?"
                + " AND NVL(PROCESSDEFINITIONID, ?) = ? ORDER BY PROCESSDEFINITIONID", packageId, applicationDefinitionId,
                processDefinitionId, processDefinitionId);
        return maps.isEmpty() ? null : (ApplicationMapImpl) maps.get(0);
    }
}
