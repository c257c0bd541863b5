/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.UserGroupAdministration;

public class UserGroupAdministrationImpl implements UserGroupAdministration {

    public void connect(String username) {
        throw new UnsupportedOperationException();
    }

    public boolean doesGroupExist(String groupName) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void createGroup(String groupName, String description) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public boolean doesUserExist(String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void createUser(String groupName, String username, String password, String firstName, String lastName, String email) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void addUserToGroup(String groupName, String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void removeUser(String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void updateUser(String username, String firstName, String lastName, String email) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String[] getAllUsers() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String getUserRealName(String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String getUserFirstName(String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String getUserEMailAddress(String username) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String[] getAllGroupnames() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public String getGroupDescription(String groupName) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public boolean doesGroupBelongToGroup(String groupName, String subgroupName) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void addGroupToGroup(String groupName, String subgroupName) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void removeGroupTree(String groupName) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void updateGroup(String groupName, String description) throws BaseException {
        throw new UnsupportedOperationException();
    }
}
