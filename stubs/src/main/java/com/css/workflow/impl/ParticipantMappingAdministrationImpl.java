/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.css.workflow.api.client.wfservice.ParticipantMappingAdministration;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.Participant;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/** The participants of the opened packages, and their mappings to users and groups (PARTICIPANTMAPPINGS). */
public class ParticipantMappingAdministrationImpl implements ParticipantMappingAdministration {

    public void connect(String username) {
    }

    public ParticipantMap createParticipantMap() {
        return new ParticipantMapImpl();
    }

    public void addParticipantMapping(ParticipantMap map) throws BaseException {
        Db.update("INSERT INTO PARTICIPANTMAPPINGS (OID, PACKAGEID, PROCESSDEFINITIONID, PARTICIPANTID, USERNAME,"
                + " ISGROUPUSER) VALUES (OBJECTIDSEQ.NEXTVAL, ?, ?, ?, ?, ?)", map.getPackageId(),
                map.getProcessDefinitionId(), map.getParticipantId(), map.getUsername(),
                new Integer(map.getIsGroupUser() ? 1 : 0));
    }

    public void removeParticipantMapping(ParticipantMap map) throws BaseException {
        Db.update("DELETE FROM PARTICIPANTMAPPINGS WHERE PACKAGEID = ? AND NVL(PROCESSDEFINITIONID, ' ') = NVL(?, ' ')"
                + " AND PARTICIPANTID = ? AND USERNAME = ?", map.getPackageId(), map.getProcessDefinitionId(),
                map.getParticipantId(), map.getUsername());
    }

    public ParticipantMap[] getAllParticipants() throws BaseException {
        List all = new ArrayList();
        String[] packageIds = new PackageAdministrationImpl().getOpenedPackageIds();
        for (int i = 0; i < packageIds.length; i++) {
            all.addAll(participants(packageIds[i]));
        }
        return (ParticipantMap[]) all.toArray(new ParticipantMap[0]);
    }

    public ParticipantMap[] getAllParticipants(String packageId) throws BaseException {
        return (ParticipantMap[]) participants(packageId).toArray(new ParticipantMap[0]);
    }

    /** The package's participants (no process id), then those of each of its processes. */
    private List participants(String packageId) throws BaseException {
        List participants = new ArrayList();
        Package pkg = Packages.get(packageId, null);
        add(participants, packageId, null, pkg.getParticipants());
        List processes = pkg.getWorkflowProcesses().toElements();
        for (int i = 0; i < processes.size(); i++) {
            WorkflowProcess wp = (WorkflowProcess) processes.get(i);
            add(participants, packageId, wp.getId(), wp.getParticipants());
        }
        return participants;
    }

    private void add(List maps, String packageId, String processDefinitionId, List participants) {
        for (int i = 0; i < participants.size(); i++) {
            Participant participant = (Participant) participants.get(i);
            ParticipantMap map = createParticipantMap();
            map.setPackageId(packageId);
            map.setProcessDefinitionId(processDefinitionId);
            map.setParticipantId(participant.getId());
            map.setParticipantName(participant.getName());
            maps.add(map);
        }
    }

    public ParticipantMap[] getAllParticipantMappings() throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            List rows = Db.rows(t, "SELECT * FROM PARTICIPANTMAPPINGS ORDER BY OID");
            ParticipantMap[] maps = new ParticipantMap[rows.size()];
            for (int i = 0; i < maps.length; i++) {
                Map row = (Map) rows.get(i);
                maps[i] = createParticipantMap();
                maps[i].setPackageId((String) row.get("PACKAGEID"));
                maps[i].setProcessDefinitionId((String) row.get("PROCESSDEFINITIONID"));
                maps[i].setParticipantId((String) row.get("PARTICIPANTID"));
                maps[i].setUsername((String) row.get("USERNAME"));
                maps[i].setIsGroupUser(Engine.number(row, "ISGROUPUSER") == 1);
            }
            return maps;
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    /** The users a participant of a process is mapped to, each member of a mapped group included. */
    static List mappedUsers(WorkflowTransaction t, String packageId, String processDefinitionId, String participantId)
            throws SQLException {
        return Db.strings(t, "SELECT M.USERNAME FROM PARTICIPANTMAPPINGS M WHERE M.ISGROUPUSER = 0 AND M.PACKAGEID = ?"
                + " AND M.PARTICIPANTID = ? AND NVL(M.PROCESSDEFINITIONID, ?) = ? UNION SELECT U.USERID FROM"
                + " PARTICIPANTMAPPINGS M, GROUPTABLE G, USERGROUPTABLE UG, USERTABLE U WHERE M.ISGROUPUSER = 1"
                + " AND M.PACKAGEID = ? AND M.PARTICIPANTID = ? AND NVL(M.PROCESSDEFINITIONID, ?) = ?"
                + " AND G.GROUPID = M.USERNAME AND UG.GROUPID = G.OID AND U.OID = UG.USERID", packageId, participantId,
                processDefinitionId, processDefinitionId, packageId, participantId, processDefinitionId,
                processDefinitionId);
    }
}
