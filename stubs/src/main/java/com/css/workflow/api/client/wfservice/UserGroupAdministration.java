/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.client.wfbase.BaseException;

public interface UserGroupAdministration {

    void connect(String username);

    boolean doesGroupExist(String groupName) throws BaseException;

    void createGroup(String groupName, String description) throws BaseException;

    boolean doesUserExist(String username) throws BaseException;

    void createUser(String groupName, String username, String password, String firstName, String lastName, String email) throws BaseException;

    void addUserToGroup(String groupName, String username) throws BaseException;

    void removeUser(String username) throws BaseException;

    void updateUser(String username, String firstName, String lastName, String email) throws BaseException;

    String[] getAllUsers() throws BaseException;

    String getUserRealName(String username) throws BaseException;

    String getUserFirstName(String username) throws BaseException;

    String getUserEMailAddress(String username) throws BaseException;

    String[] getAllGroupnames() throws BaseException;

    String getGroupDescription(String groupName) throws BaseException;

    boolean doesGroupBelongToGroup(String groupName, String subgroupName) throws BaseException;

    void addGroupToGroup(String groupName, String subgroupName) throws BaseException;

    void removeGroupTree(String groupName) throws BaseException;

    void updateGroup(String groupName, String description) throws BaseException;
}
