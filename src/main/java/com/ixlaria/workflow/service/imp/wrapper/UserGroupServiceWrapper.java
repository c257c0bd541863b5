package com.ixlaria.workflow.service.imp.wrapper;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IUserGroupService;
import com.ixlaria.workflow.service.imp.implement.UserGroupImp;

import java.util.List;

/**
 * Here is the methods definition for user/group administration.
 * 
 */

public class UserGroupServiceWrapper implements IUserGroupService{
    /**
     * Creates a new group.
     */
    public boolean addGroup(String adminId, String groupName, String description, String fatherGroupId) throws WorkflowException{
        // Every call goes unchanged to the shared UserGroupImp instance. How a null or unknown
        // fatherGroupId is treated is decided there.
        return UserGroupImp.getInstance().addGroup(adminId, groupName, description, fatherGroupId);
    }

    /**
     * Adds a new user to specific group(s)
     */
    public boolean addUser(String adminusername, String groupNames, String username, String passwd, String firsName, String lastName, String email) throws WorkflowException{
        // groupNames is a single String even though a user may join several groups. How it is
        // split is left to UserGroupImp.
        return UserGroupImp.getInstance().addUser(adminusername, groupNames, username, passwd, firsName, lastName, email);
    }

    /**
     * Deletes an existing group
     * @param groupName
     * @throws WorkflowException 
     */
    public boolean deleteGroup(String adminId, String groupName) throws WorkflowException{
        return UserGroupImp.getInstance().deleteGroup(adminId, groupName);
    }

    /**
     * Deletes an existing user.
     */
    public boolean deleteUser(String userId) throws WorkflowException{
        return UserGroupImp.getInstance().deleteUser(userId);
    }

    /**
     * Validates a user's id and password.
     */
    public boolean validateUser(String userId, String pwd) throws WorkflowException{
        // validateUser and fullValidateUser forward to two different delegate methods. Their
        // difference lies entirely in UserGroupImp.
        return UserGroupImp.getInstance().validateUser(userId, pwd);
    }

    /**
     * Gets all user
     */
    public String[] getAllUsers(String userId) throws WorkflowException{
        return UserGroupImp.getInstance().getAllUsers(userId);
    }

    /**
     * Gets all users in a specific group
     */
    public List getAllUsersFromGroup(String adminId, String groupId) throws WorkflowException{
        return UserGroupImp.getInstance().getAllUsersFromGroup(adminId, groupId);
    }

    /**
     * Gets names of all groups
     */
    public String[] getGroupNames(String adminName) throws WorkflowException{
        return UserGroupImp.getInstance().getGroupNames(adminName);
    }

    /**
     * Gets all groups
     */
    public List getGroups(String adminName) throws WorkflowException{
        return UserGroupImp.getInstance().getGroups(adminName);
    }

    /**
     * Gets email address of an user.
     */
    public String getUserEMailAddress(String uname) throws WorkflowException{
        return UserGroupImp.getInstance().getUserEMailAddress(uname);
    }

    /**
     * Gets the first name of an user
     */
    public String getUserFirstName(String uname) throws WorkflowException{
        return UserGroupImp.getInstance().getUserFirstName(uname);
    }

    /**
     * Gets the real name of an user
     */
    public String getUserRealName(String uname) throws WorkflowException{
        return UserGroupImp.getInstance().getUserRealName(uname);
    }

    /**
     * Fully validates a user's id and password.
     */
    public boolean fullValidateUser(String userId, String pwd) throws WorkflowException{
        return UserGroupImp.getInstance().fullValidateUser(userId, pwd);
    }

    /**
     * 
     * @param password
     * @return digested password
     * @throws WorkflowException 
     */
    public String passwordDigest(String password) throws WorkflowException{
        // The plain password is forwarded as given. The digest is produced by UserGroupImp.
        return UserGroupImp.getInstance().passwordDigest(password);
    }

}
