/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.UserGroupAdministration;
import com.css.workflow.utilities.MiscUtilities;

/**
 * Users and groups in USERTABLE, GROUPTABLE, USERGROUPTABLE and GROUPGROUPTABLE; each call runs
 * in a transaction of its own.
 */
public class UserGroupAdministrationImpl implements UserGroupAdministration {

    private static final String ADD_TO_GROUP = "INSERT INTO USERGROUPTABLE (OID, USERID, GROUPID) SELECT OBJECTIDSEQ.NEXTVAL,"
            + " U.OID, G.OID FROM USERTABLE U, GROUPTABLE G WHERE U.USERID = ? AND G.GROUPID = ?";

    public void connect(String username) {
    }

    public boolean doesGroupExist(String groupName) throws BaseException {
        return Db.row("SELECT OID FROM GROUPTABLE WHERE GROUPID = ?", groupName) != null;
    }

    public void createGroup(String groupName, String description) throws BaseException {
        Db.update("INSERT INTO GROUPTABLE (OID, GROUPID, DESCRIPTION) VALUES (OBJECTIDSEQ.NEXTVAL, ?, ?)", groupName,
                description);
    }

    public boolean doesUserExist(String username) throws BaseException {
        return Db.row("SELECT OID FROM USERTABLE WHERE USERID = ?", username) != null;
    }

    public void createUser(String groupName, String username, String password, String firstName, String lastName,
            String email) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            Db.update(t, "INSERT INTO USERTABLE (OID, USERID, FIRSTNAME, LASTNAME, PASSWD, EMAIL)"
                    + " VALUES (OBJECTIDSEQ.NEXTVAL, ?, ?, ?, ?, ?)", username, firstName, lastName,
                    MiscUtilities.passwordDigest(password), email);
            Db.update(t, ADD_TO_GROUP, username, groupName);
            Db.commit(t);
        } catch (Exception e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    public void addUserToGroup(String groupName, String username) throws BaseException {
        Db.update(ADD_TO_GROUP, username, groupName);
    }

    public void removeUser(String username) throws BaseException {
        Db.update("DELETE FROM USERGROUPTABLE WHERE USERID IN (SELECT OID FROM USERTABLE WHERE USERID = ?)", username);
        Db.update("DELETE FROM USERTABLE WHERE USERID = ?", username);
    }

    public void updateUser(String username, String firstName, String lastName, String email) throws BaseException {
        Db.update("UPDATE USERTABLE SET FIRSTNAME = ?, LASTNAME = ?, EMAIL = ? WHERE USERID = ?", firstName, lastName,
                email, username);
    }

    public String[] getAllUsers() throws BaseException {
        return (String[]) Db.strings("SELECT USERID FROM USERTABLE ORDER BY USERID").toArray(new String[0]);
    }

    public String getUserRealName(String username) throws BaseException {
        Map user = Db.row("SELECT FIRSTNAME, LASTNAME FROM USERTABLE WHERE USERID = ?", username);
        if (user == null) {
            return null;
        }
        String first = (String) user.get("FIRSTNAME");
        String last = (String) user.get("LASTNAME");
        return first == null ? last : last == null ? first : first + " " + last;
    }

    public String getUserFirstName(String username) throws BaseException {
        Map user = Db.row("SELECT FIRSTNAME FROM USERTABLE WHERE USERID = ?", username);
        return user == null ? null : (String) user.get("FIRSTNAME");
    }

    public String getUserEMailAddress(String username) throws BaseException {
        Map user = Db.row("SELECT EMAIL FROM USERTABLE WHERE USERID = ?", username);
        return user == null ? null : (String) user.get("EMAIL");
    }

    public String[] getAllGroupnames() throws BaseException {
        return (String[]) Db.strings("SELECT GROUPID FROM GROUPTABLE ORDER BY GROUPID").toArray(new String[0]);
    }

    public String getGroupDescription(String groupName) throws BaseException {
        Map group = Db.row("SELECT DESCRIPTION FROM GROUPTABLE WHERE GROUPID = ?", groupName);
        return group == null ? null : (String) group.get("DESCRIPTION");
    }

    public boolean doesGroupBelongToGroup(String groupName, String subgroupName) throws BaseException {
        return Db.row("SELECT GG.OID FROM GROUPGROUPTABLE GG, GROUPTABLE P, GROUPTABLE C WHERE GG.GROUPID = P.OID"
                + " AND GG.SUB_GID = C.OID AND P.GROUPID = ? AND C.GROUPID = ?", groupName, subgroupName) != null;
    }

    public void addGroupToGroup(String groupName, String subgroupName) throws BaseException {
        Db.update("INSERT INTO GROUPGROUPTABLE (OID, GROUPID, SUB_GID) SELECT OBJECTIDSEQ.NEXTVAL, P.OID, C.OID"
                + " FROM GROUPTABLE P, GROUPTABLE C WHERE P.GROUPID = ? AND C.GROUPID = ?", groupName, subgroupName);
    }

    /** Removes a group, the groups under it and their memberships. */
    public void removeGroupTree(String groupName) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            removeGroupTree(t, Db.string(t, "SELECT OID FROM GROUPTABLE WHERE GROUPID = ?", groupName));
            Db.commit(t);
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    private void removeGroupTree(WorkflowTransaction t, String oid) throws SQLException {
        if (oid == null) {
            return;
        }
        Long group = Long.valueOf(oid);
        List subgroups = Db.strings(t, "SELECT SUB_GID FROM GROUPGROUPTABLE WHERE GROUPID = ?", group);
        for (int i = 0; i < subgroups.size(); i++) {
            removeGroupTree(t, (String) subgroups.get(i));
        }
        Db.update(t, "DELETE FROM GROUPGROUPTABLE WHERE GROUPID = ? OR SUB_GID = ?", group, group);
        Db.update(t, "DELETE FROM USERGROUPTABLE WHERE GROUPID = ?", group);
        Db.update(t, "DELETE FROM GROUPTABLE WHERE OID = ?", group);
    }

    public void updateGroup(String groupName, String description) throws BaseException {
        Db.update("UPDATE GROUPTABLE SET DESCRIPTION = ? WHERE GROUPID = ?", description, groupName);
    }
}
