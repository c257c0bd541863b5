/*
 * Reads and writes users, groups and the links between them in grouptable, groupgrouptable,
 * usertable and usergrouptable, where every link row stores numeric oids rather than textual ids.
 * Methods taking user-supplied text bind it to ? placeholders through CommonImp with a String
 * array. Methods keyed by numbers or prebuilt oid lists concatenate the SQL and run it through the
 * common service from CSSWorkflow. A group subtree collected by conAllSubGroups can be joined into
 * a comma-separated string and passed to the ByInstr methods, which place it inside IN (...).
 */
package com.ixlaria.workflow.admin.dao.jdbc;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.model.GroupDTO;
import com.ixlaria.workflow.admin.bo.model.UserDTO;
import com.ixlaria.workflow.admin.dao.IUserGroupDAO;
import com.ixlaria.workflow.entity.Group;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class UserGroupDAO implements IUserGroupDAO {
	
	/**
	 * The third parameter is the group's previous id, so the row is found by its old groupid while
	 * groupid itself may be renamed; returns the affected row count.
	 */
	public int updateGroup(GroupDTO dto) throws Exception{
		String sql = new StringBuffer()
		.append("update grouptable set groupid=?,description=? where groupid=?")
		.toString();
		return CommonImp.getInstance().excuteUpdate(sql, new String[]{dto.getGroupId(), dto.getDescription(), dto.getOldGroupId()});
	}
	/**
	 * Moves a subgroup under a new parent by rewriting its link row; all three arguments are oids,
	 * and only the row matching both the subgroup and the old parent changes.
	 */
	public int updateFatherGroup(long sub_oid,long old_group_oid,long group_oid) throws Exception{
		String sql = new StringBuffer()
		.append("update groupgrouptable set groupid=")
		.append(group_oid)
		.append(" where sub_gid=")
		.append(sub_oid)
		.append(" and groupid=")
		.append(old_group_oid)
		.append("")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
	}
	public Group queryGroupDetail(String groupId) throws Exception{
		String sql = new StringBuffer()
		.append("select c.GROUPID,c.DESCRIPTION,d.groupid FATHERGROUPID,d.description FATHERDESCRIPTION from  " )
		.append("(select a.groupid,a.description,nvl(b.groupid,-1) fathergroupoid from grouptable a  ")
		.append(" join groupgrouptable b on a.oid=b.sub_gid)  c ")
		.append(" join grouptable d on c.fathergroupoid=d.oid ")
		.append(" where c.groupid = ?")
		.toString();
		CommonImp.getInstance().getLogger().info(sql);
		ResultSet rs = CommonImp.getInstance().excuteQuery(sql, new String[]{groupId});
		// The Group starts empty and each row overwrites it, so the last joined row wins; an
		// unknown id, or a group with no parent link (both joins are inner), yields a Group with
		// unset fields.
		Group dto = new Group();
		while(rs.next()){
			String groupid = rs.getString("GROUPID");
			String description = rs.getString("DESCRIPTION");
			String fathergroupid = rs.getString("FATHERGROUPID");
			String fatherdescription = rs.getString("FATHERDESCRIPTION");
			dto.setGroupId(groupid);
			dto.setDescription(description);
			dto.setFatherGroupId(fathergroupid);
			dto.setFahterGroupDes(fatherdescription);
		}
		return dto;
	}
	/**
	 * Depth-first walk that adds id before recursing into each SUB_GID child, so a parent always
	 * precedes its descendants. For example, if 1 has children 2 then 3 and 2 has child 4, the
	 * result is [1, 2, 4, 3]. The list is mutated in place and also returned.
	 */
	public List conAllSubGroups(List list,long id) throws Exception{
		list.add(new Long(id));
		String sql = new StringBuffer()
		.append("select SUB_GID from groupgrouptable where groupid=")
		.append(id)
		.toString();
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql);
		while(rs.next()){
			long sub_id= rs.getLong("SUB_GID");
			list = conAllSubGroups(list,sub_id);
		}
		return list;
	}
	/**
	 * instr must be a non-empty comma-separated list of oids, such as 1,2,4, since it is placed
	 * verbatim between the parentheses.
	 */
	public int deleteGroupsByInstr(String instr) throws Exception{
		String sql = new StringBuffer()
		.append("delete from grouptable where oid in (")
		.append(instr)
		.append(")")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
	}
	/**
	 * Removes the link rows whose sub_gid is in instr, that is, the links from the listed groups
	 * up to their parents.
	 */
	public int deleteFatherGroupsByInstr(String instr) throws Exception{
		String sql = new StringBuffer()
		.append("delete from groupgrouptable where sub_gid in (")
		.append(instr)
		.append(")")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
		
	}
	public List getAllGroups(String notinStr) throws Exception{
		List list = new ArrayList();
		StringBuffer sql =new StringBuffer();
		sql.append("select OID,GROUPID,DESCRIPTION from grouptable");
		// A null or empty notinStr skips the filter and lists every group; otherwise it is a
		// comma-separated list of oids to exclude.
		if(notinStr !=null && !"".equals(notinStr))
			sql.append(new StringBuffer().append(" where oid not in (").append(notinStr).append(")").toString());
		sql.append(" order by groupid");
	
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql.toString());
		while(rs.next()){
			long oid = rs.getLong("OID");
			String groupid = rs.getString("GROUPID");
			String description = rs.getString("DESCRIPTION");
			GroupDTO dto = new GroupDTO();
			dto.setGroupId(groupid);
			dto.setDescription(description);
			dto.setOid(oid);			
			list.add(dto);
		}
		return list;
	}
	
	public long getGroupOidByGroupId(String groupId) throws Exception{
		// Stays 0 when no row matches; with several rows the last one read is returned.
		long groupOid = 0;
		String sql = new StringBuffer()
		.append("select OID from grouptable where groupid=?")
		.toString();
		ResultSet rs = CommonImp.getInstance().excuteQuery(sql, new String[]{groupId});
		while(rs.next()){
			groupOid = rs.getLong("OID");
		}
		return groupOid;
	}
	public UserDTO getUserDetail(String userid) throws Exception{
		// Each row overwrites the fields, so a user in several groups gets the department of the
		// last row; a user with no group link matches no row, and the DTO keeps its defaults with
		// userid unset.
		UserDTO dto = new UserDTO();
		String sql = new StringBuffer()
		.append("select a.USERID,a.FIRSTNAME,a.EMAIL,a.OID,b.GROUPID from usertable a " )
		.append(" join  (select a.userid,b.oid,b.GROUPID from  usergrouptable a ")
		.append(" join grouptable b on a.groupid = b.oid) b on a.oid=b.userid ")
		.append(" where a.userid=?")
		.toString();
		ResultSet rs = CommonImp.getInstance().excuteQuery(sql, new String[]{userid});
		while(rs.next()){
			String username = rs.getString("FIRSTNAME");
			long oid = rs.getLong("OID");
			String email = rs.getString("EMAIL");
			String department = rs.getString("GROUPID");
			dto.setUserid(userid);
			dto.setUsername(username);
			dto.setEmail(email);
			dto.setOid(oid);
			dto.setDepartment(department);
			
		}
		return dto;
	}
	public int updateUser(UserDTO dto) throws Exception{
		String sql;
		String[] params;
		// A non-empty old password selects the branch that also writes passwd from getPassword;
		// otherwise the password column is left unchanged. In both branches the last parameter is
		// the old userid, which locates the row.
		if(dto.getOldPasswd() !=null && ! "".equals(dto.getOldPasswd())){
			sql = new StringBuffer()
			.append("update usertable set userid=?,firstname=?,passwd=?,email=? where userid=? ")
			.toString();
			params = new String[]{dto.getUserid(), dto.getUsername(), dto.getPassword(), dto.getEmail(), dto.getOldUserid()};
		}else{
			sql = new StringBuffer()
			.append("update usertable set userid=?,firstname=?,email=? where userid=? ")
			.toString();
			params = new String[]{dto.getUserid(), dto.getUsername(), dto.getEmail(), dto.getOldUserid()};
		}
		return CommonImp.getInstance().excuteUpdate(sql, params);
	}
	/**
	 * Reassigns a user from old_groupoid to groupoid by rewriting its usergrouptable row; all
	 * arguments are oids.
	 */
	public int updateUserGroup(long useroid,long old_groupoid,long groupoid) throws Exception{
		String sql = new StringBuffer()
		.append("update usergrouptable set groupid=")
		.append(groupoid)
		.append(" where userid=")
		.append(useroid)
		.append(" and groupid=")
		.append(old_groupoid)
		.append("")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
	}
	public int resetPasswd(String userid) throws Exception{
		// The initial password constant is digested by the user group service before storing, so
		// passwd holds the digest.
		String encryPasswd = CSSWorkflow.getInstance().getUserGroupService().passwordDigest(Constants.WF_USERGROUP_INITIAL_PASSWD);
		String sql = new StringBuffer()
		.append("update usertable set passwd=? where userid=?")
		.toString();
		return CommonImp.getInstance().excuteUpdate(sql, new String[]{encryPasswd, userid});
	}
	public long getUserOidByUserid(String userid) throws Exception{
		// Returns 0 when the userid is unknown.
		long useroid = 0;
		String sql = new StringBuffer()
		.append("select OID from usertable where userid=?")
		.toString();
		ResultSet rs = CommonImp.getInstance().excuteQuery(sql, new String[]{userid});
		while(rs.next()){
			useroid = rs.getLong("OID");		
		}
		return useroid;
	}
	/**
	 * Deletes the memberships of the groups listed in instr, matching on the group oid column.
	 */
	public int deleteUserGroupByInstr(String instr) throws Exception{
		String sql = new StringBuffer()
		.append("delete from usergrouptable where groupid in (")
		.append(instr)
		.append(")")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
		
	}
	
	/**
	 * The USERID column of usergrouptable holds user oids, as the join in getUserDetail shows, so
	 * the returned Longs can be joined into an instr for deleteUserByInstr.
	 */
	public List getUserOidByGroupOid(String instr) throws Exception{
		List list = new ArrayList();
		String sql = new StringBuffer()
		.append("select USERID from usergrouptable where groupid in (")
		.append(instr)
		.append(")")
		.toString();
		ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql);
		while(rs.next()){
			long useroid = rs.getLong("USERID");
			list.add(new Long(useroid));
		}
		return list;
	}
	public int deleteUserByInstr(String instr) throws Exception{
		String sql = new StringBuffer()
		.append("delete from usertable where oid in (")
		.append(instr)
		.append(")")
		.toString();
		return CSSWorkflow.getInstance().getCommonService().excuteUpdate(sql);
		
	}
}
