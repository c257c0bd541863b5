/*
 * Declares group and user maintenance: updating, loading and deleting groups and their parent
 * links, collecting subgroups, and updating users, their group links and passwords. Several
 * deletes and lookups take a single string argument rather than typed ids, and the two Oid lookups
 * turn a group id or user id into its numeric oid.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.bo.model.GroupDTO;
import com.ixlaria.workflow.admin.bo.model.UserDTO;
import com.ixlaria.workflow.entity.Group;

import java.util.List;

public interface IUserGroupDAO {

	public int updateGroup(GroupDTO dto) throws Exception;
	
	public Group queryGroupDetail(String groupId) throws Exception;
	
	/**
	 * Takes the group's oid together with the old and new parent oids, so the implementation can
	 * address the existing link.
	 */
	public int updateFatherGroup(long groupOid,long origFatherOid,long currFatherOid) throws Exception;
	
	public List getAllGroups(String notinStr) throws Exception;
	
	public List conAllSubGroups(List list,long groupOid) throws Exception;
	
	public int deleteGroupsByInstr(String instr) throws Exception;
	
	public int deleteFatherGroupsByInstr(String instr) throws Exception;
	
	public long getGroupOidByGroupId(String groupId) throws Exception;
	
	//user管理------------------------------------------------
	public UserDTO getUserDetail(String userid) throws Exception;
	
	public int updateUser(UserDTO userDto) throws Exception;
	
	/**
	 * Mirrors updateFatherGroup for users: the user's oid, the group oid it is linked to now, and
	 * the group oid to link it to.
	 */
	public int updateUserGroup(long userOid,long origGroupOid,long currGroupOid) throws Exception;
	
	public int resetPasswd(String userid) throws Exception;
	
	public long getUserOidByUserid(String userid) throws Exception;
	
	public int deleteUserGroupByInstr(String instr) throws Exception;
	
	public List getUserOidByGroupOid(String instr) throws Exception;
	
	public int deleteUserByInstr(String instr) throws Exception;
}
