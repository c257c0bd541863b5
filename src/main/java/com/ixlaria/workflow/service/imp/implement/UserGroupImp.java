package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.api.RootException;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.UserGroupAdministration;
import com.css.workflow.utilities.MiscUtilities;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Group;
import com.ixlaria.workflow.entity.User;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton front for user and group administration. Each call fetches a UserGroupAdministration
 * from CommonImp for the given name, and failures are rethrown as WorkflowException.
 */
public class UserGroupImp {
	private UserGroupImp() {
		super();
	}

	private static UserGroupImp anInstance = null;

	public static UserGroupImp getInstance() {
		if (null == anInstance) {
			synchronized (UserGroupImp.class) {
				if (null == anInstance) {
					anInstance = new UserGroupImp();
				}
			}
		}
		return anInstance;
	}

	/**
	 * add a new user
	 * 
	 * @param adminusername
	 *            the administrator name
	 * @param groupNames
	 *            group name
	 * @param username
	 *            the new username
	 * @param passwd
	 *            password
	 * @param firsName
	 *            first name
	 * @param lastName
	 *            last name
	 * @param email
	 *            email address
	 * @return true:success
	 * @throws WorkflowException
	 */
	public boolean addUser(String adminusername, String groupNames, String username, String passwd, String firsName, String lastName, String email) throws WorkflowException {
		// Read up front, but used only when groupNames is null or blank.
		String groupid = CommonImp.getInstance().getParameter("defaultUserGroupName");

		boolean tag = false;
		try {
			if (null == groupNames || groupNames.trim().equals("")) {
				groupNames = groupid;
			}
			//check the group exists or not ,
			//if the group does not exist then create it 
			if (!CommonImp.getInstance().getUserGroupAdministration(adminusername).doesGroupExist(groupNames)) {
				CommonImp.getInstance().getUserGroupAdministration(adminusername).createGroup(groupNames, "This is a default Group");
			}

			//check the user exists or not,
			//if the user does not exist then create it

			if (!CommonImp.getInstance().getUserGroupAdministration(adminusername).doesUserExist(username)) {

				CommonImp.getInstance().getUserGroupAdministration(adminusername).createUser(groupNames, username, passwd, firsName, lastName, email);
			}

		} catch (Throwable t) {
			// Only the message of the failure is kept; the original Throwable is not attached as
			// the cause.
			throw new WorkflowException("Add user happened error! " + t.getLocalizedMessage());
		}

		tag = true;

		return tag;
	}

	/**
	 * put user into the named group
	 * 
	 * @param adminId
	 * @param groupid
	 * @param username
	 */
	private void addUserToGroup(String adminId, String groupid, String username) throws WorkflowException {
		try {
			CommonImp.getInstance().getUserGroupAdministration(adminId).addUserToGroup(groupid, username);
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("addUserToGroup error:", e);
		}
	}

	/**
	 * delete the user
	 * 
	 * @param username
	 *            user name
	 * @return true:success false:failure
	 */
	public boolean deleteUser(String username) throws WorkflowException {
		boolean tag = false;

		// The administration handle is obtained under the user's own name. A user that does not
		// exist is not an error and still yields true.
		com.css.workflow.api.client.wfservice.UserGroupAdministration uga = CommonImp.getInstance().getUserGroupAdministration(username);
		try {
			if (uga.doesUserExist(username)) {
				uga.removeUser(username);
			}
		} catch (Exception t) {
			// The same "does not exist" message is used for any failure, including a failed
			// removal.
			throw new WorkflowException("The user " + username + " does not exist!!", t);
		}
		tag = true;

		return tag;

	}

	/**
	 * check whether the user exists; the password is not checked
	 * 
	 * @param userId
	 *            user username
	 * @param password
	 * @return
	 * @throws WorkflowException
	 */
	public boolean validateUser(String userId, String password) throws WorkflowException {
		// Only existence is checked; the password argument is never used.
		boolean tag = false;
		try {

			UserGroupAdministration uga = CommonImp.getInstance().getUserGroupAdministration(userId);
			if (uga.doesUserExist(userId)) {

				tag = true;

			}

		} catch (Exception t) {
			throw new WorkflowException("The user " + userId + " does not exist!!", t);

		}
		return tag;
	}

	/**
	 * full validate user information, make sure the users= username + password
	 * is correct or not
	 * 
	 * @param userId
	 * @param pwd
	 * @return
	 * @throws WorkflowException
	 */
	public boolean fullValidateUser(String userId, String pwd) throws WorkflowException {

		DBConnection conn = null;
		ResultSet rs = null;
		boolean tag = false;

		try {
			conn = CommonImp.getInstance().getDBConnection();

			// The password is compared in digest form, so the passwd column must hold values
			// produced by passwordDigest.
			String encryPwd = passwordDigest(pwd);
			// Both values are bound as parameters rather than joined into the SQL text.
			String sql = "select 1 from usertable where userid=? and passwd=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			stmt.setString(2, encryPwd);
			rs = stmt.executeQuery();
			// Any matching row is enough; with no row the result stays false.
			while (rs.next()) {
				//user exsit and password is correct
				tag = true;

			}

		} catch (RootException e) {
			e.printStackTrace();
			throw new WorkflowException("fullValidateUser error! ", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException("fullValidateUser error! ", e);
		} finally {
			//shut down jdbc
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					// The connection is reset and then released on every path, including after a
					// failed query.
					conn.reset();
					conn.release();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return tag;
	}

	/**
	 * Update information for the user with the specified username
	 * 
	 * @param userId
	 *            workflow username
	 * @param firstName
	 *            first name
	 * @param lastName
	 *            last name
	 * @param emailAddress
	 *            email address
	 * @return true:success false:failure
	 * @throws WorkflowException
	 */
	public boolean updateUser(String userId, String firstName, String lastName, String emailAddress) throws WorkflowException {
		boolean tag = false;

		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(userId);
		try {
			userGroupAdmin.updateUser(userId, firstName, lastName, emailAddress);
			tag = true;

		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("updateUser error:", e);
		}

		return tag;
	}

	/**
	 * get all the user names from the database
	 * 
	 * @param userId
	 * @return String array user ids
	 * @throws WorkflowException
	 */
	public String[] getAllUsers(String userId) throws WorkflowException {
		String[] users = null;
		UserGroupAdministration userGroupAdm = CommonImp.getInstance().getUserGroupAdministration(userId);
		try {
			users = userGroupAdm.getAllUsers();
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("getAllUser error:", e);
		}

		return users;
	}

	/**
	 * get all user objects of the given group from database
	 * 
	 * @param adminId
	 * @param groupId
	 * @return list User
	 * @throws WorkflowException
	 */

	public List getAllUsersFromGroup(String adminId, String groupId) throws WorkflowException {
		//all users rs 
		StringBuffer sql = new StringBuffer(" SELECT users.userId as userid, users.firstname as firstname,"
				+ " users.lastname as lastname, users.email as email,"
				+ "  groups.groupid as groupid, groups.description as groupdescription"
				+ " FROM grouptable groups,usergrouptable usergroup, usertable users "
				+ " where groups.groupid=? and "
				+ " groups.oid = usergroup.groupid and "
				+ " usergroup.userid = users.oid ORDER BY userid DESC"

		);

		CommonImp.getInstance().getLogger().debug("getAllUsersFromGroup.sql = " + sql.toString());
		List users = new ArrayList();
		DBConnection con = null;
		ResultSet rs = null;
		try {
			con = CommonImp.getInstance().getDBConnection();
			PreparedStatement stmt = con.prepareStatement(sql.toString());
			stmt.setString(1, groupId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				User user = new User();
				user.setEmail(rs.getString("email"));
				user.setUsername(rs.getString("userid"));
				//use firstname as realname
				String realName = rs.getString("firstname");
				// Real name is firstname, falling back to lastname when firstname is null or
				// blank. It can still be null when both are missing.
				if (realName == null || "".equals(realName.trim())) {
					realName = rs.getString("lastname");
				}
				user.setRealName(realName);
				user.setGroupDescription(rs.getString("groupdescription"));
				user.setGroupId(rs.getString("groupid"));
				users.add(user);

			}

		} catch (Exception e) {
			throw new WorkflowException("getAllUsersFromGroup error:", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				try {
					con.reset();
					con.release();

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return users;
	}

	/**
	 * get the user's real name according to the username
	 * 
	 * @param uname
	 * @return user real name
	 * @throws WorkflowException
	 */
	public String getUserRealName(String uname) throws WorkflowException {
		UserGroupAdministration userGroupAdm = CommonImp.getInstance().getUserGroupAdministration(uname);

		try {
			return userGroupAdm.getUserRealName(uname);
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("getUserRealName error:", e);
		}

	}

	/**
	 * get the user's first name according to the username
	 * 
	 * @param uname
	 * @return
	 * @throws WorkflowException
	 */
	public String getUserFirstName(String uname) throws WorkflowException {
		UserGroupAdministration userGroupAdm = CommonImp.getInstance().getUserGroupAdministration(uname);

		try {
			return userGroupAdm.getUserFirstName(uname);
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("getUserFirstName error:", e);
		}

	}

	public String getUserEMailAddress(String uname) throws WorkflowException {
		UserGroupAdministration userGroupAdm = CommonImp.getInstance().getUserGroupAdministration(uname);

		try {
			return userGroupAdm.getUserEMailAddress(uname);
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("getUserEMailAddress error:", e);
		}

	}

	/**
	 * get group names
	 * 
	 * @return String array group names
	 */
	public String[] getGroupNames(String adminName) throws WorkflowException {
		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(adminName);

		String[] groupnames = null;
		try {
			groupnames = userGroupAdmin.getAllGroupnames();
			// With no groups in the store, a one-element array holding the configured default
			// department is returned. Callers therefore get a non-empty array unless an exception
			// is thrown.
			if (null == groupnames || groupnames.length == 0) {

				//there is no group in database, use the default department
				//so that the add user action is not refused
				String defaultDepartment = CommonImp.getInstance().getParameter("CSSWorkflow.defaultDepartment");
				groupnames = new String[] { defaultDepartment };
			}
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("getGroupNames error:", e);
		}

		return groupnames;
	}

	/**
	 * get group object
	 * 
	 * @param adminname
	 * @param groupid
	 * @return Group object
	 */
	public Group getGroupObject(String adminname, String groupid) throws WorkflowException {
		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(adminname);
		Group group = new Group();

		try {
			String groupDes = userGroupAdmin.getGroupDescription(groupid);
			group.setGroupId(groupid);
			group.setDescription(groupDes);
			// Both name and description are set from the stored description; the id is the name
			// passed in.
			group.setGroupName(groupDes);
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			e.printStackTrace();
			throw new WorkflowException("getGroupObject error:", e);
		}

		return group;
	}

	/**
	 * 
	 * @param adminName
	 * @return
	 */
	public List getGroups(String adminName) throws WorkflowException {
		String[] groupnames = getGroupNames(adminName);
		List groups = new ArrayList();
		if ((null != groupnames) && (groupnames.length > 0)) {
			for (int i = 0; i < groupnames.length; i++) {

				// One administration lookup per group, and the first failure aborts the whole
				// list.
				Group g = getGroupObject(adminName, groupnames[i]);
				groups.add(g);
			}
		}
		return groups;
	}

	/**
	 * turn the group down to user
	 * 
	 * @param adminName
	 * @return
	 */
	public List getGroupsTurnToUsers(String adminName) throws WorkflowException {
		String[] groupnames = getGroupNames(adminName);

		List users = new ArrayList();
		if ((null != groupnames) && (groupnames.length > 0)) {
			for (int i = 0; i < groupnames.length; i++) {

				// Each group is returned as a User flagged as a group user, with only the username
				// set, so groups can be offered in the same list as users.
				User u = new User();
				u.setUsername(groupnames[i]);
				u.setGroupUser(true);
				users.add(u);
			}
		}
		return users;
	}

	/**
	 * Add top&secondary group
	 * 
	 * @param groupName
	 * @param description
	 * @param fatherGroupId
	 * @return true:success false:failure
	 * @throws WorkflowException
	 */
	public boolean addGroup(String adminId, String groupName, String description, String fatherGroupId) throws WorkflowException {

		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(adminId);

		boolean tag = false;
		try {
			// Everything below runs only for a new group. An existing group keeps its description
			// and is not linked to fatherGroupId.
			if (!userGroupAdmin.doesGroupExist(groupName)) {
				userGroupAdmin.createGroup(groupName, description);
				//see whether the group is a second level group or not
				if (null != fatherGroupId && !fatherGroupId.trim().equals("")) {
					if (!userGroupAdmin.doesGroupBelongToGroup(fatherGroupId, groupName)) {
						userGroupAdmin.addGroupToGroup(fatherGroupId, groupName);
					}

				}
			}

		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			throw new WorkflowException("addGroup error:", e);
		}

		// True is returned whenever no exception was thrown, whether or not the group already
		// existed.
		tag = true;

		return tag;
	}

	/**
	 * Delete the groups the specified group
	 * 
	 * @param groupName
	 *            group name
	 * @return true:success false:failure
	 * @throws WorkflowException
	 */
	public boolean deleteGroup(String adminId, String groupName) throws WorkflowException {
		boolean tag = true;
		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(adminId);

		try {
			userGroupAdmin.removeGroupTree(groupName);

		} catch (com.css.workflow.api.client.wfbase.BaseException e) {
			// Set just before throwing, so the method only ever returns true.
			tag = false;
			e.printStackTrace();
			throw new WorkflowException("deleteGroup error:", e);
		}

		return tag;

	}

	/**
	 * Update the group the specified group information
	 * 
	 * @param groupName
	 *            group name
	 * @param description
	 *            group description
	 * @return true:success false:failure
	 * @throws WorkflowException
	 */
	public boolean updateGroup(String adminId, String groupName, String description) throws WorkflowException {
		boolean tag = false;
		UserGroupAdministration userGroupAdmin = CommonImp.getInstance().getUserGroupAdministration(adminId);

		try {
			userGroupAdmin.updateGroup(groupName, description);

			tag = true;
		} catch (com.css.workflow.api.client.wfbase.BaseException e) {

			throw new WorkflowException("updateGroup error:", e);
		}

		return tag;
	}

	/**
	 * Calculate the password digest of a string
	 * 
	 * @param password
	 * @return
	 */
	public String passwordDigest(String password) throws WorkflowException {

		try {
			// fullValidateUser compares the passwd column against this value, so both must use the
			// same digest function.
			return MiscUtilities.passwordDigest(password);
		} catch (RootException e) {
			e.printStackTrace();
			throw new WorkflowException("passwordDigest error!", e);
		}

	}
}
