/*
 * Manages users and groups for the admin layer. Group and user creation, group listings, user
 * deletion and task drawback go through CSSWorkflow services. Group updates, group deletion and
 * user updates work directly on the DAO: they resolve group ids to internal oids from the full
 * group list, then rewrite parent and membership links. getAllUsers builds User objects from one
 * name list plus lookups for each user.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.bo.model.GroupDTO;
import com.ixlaria.workflow.admin.bo.model.UserDTO;
import com.ixlaria.workflow.admin.controller.CommonUtil;
import com.ixlaria.workflow.admin.dao.DAOFactory;
import com.ixlaria.workflow.admin.dao.IUserGroupDAO;
import com.ixlaria.workflow.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserGroupBO {
    IUserGroupDAO dao = DAOFactory.getUserGroupDAO();


    public List getAllGroups(String username) throws Exception {

    	return CSSWorkflow.getInstance().getUserGroupService().
            getGroups(username);
    }

    public String[] getGroupNames(String username) throws Exception{

        return CSSWorkflow.getInstance().getUserGroupService().
            getGroupNames(username);
    }

    public  void createGroup(String username,
                             String groupname,
                             String groupdes,
                             String fatherGroup) throws Exception{

        // "nofatherGroup" marks a top-level group and is sent as an empty parent, whereas addGroup
        // below passes the parent unchanged. A null fatherGroup throws NullPointerException.
        if(fatherGroup.equals("nofatherGroup")){
            fatherGroup = "";
        }
        CSSWorkflow.getInstance().getUserGroupService().
            addGroup(username,groupname,groupdes,fatherGroup);
    }

    public  List getAllUsers(String userid) throws Exception{


      List userList = new ArrayList();
      String[] usernames = CSSWorkflow.getInstance().getUserGroupService().
         getAllUsers(userid);
      if(usernames != null){
          // Makes two service calls per user, for the real name and the e-mail address; a null
          // name array gives an empty list.
          for(int i=0;i<usernames.length;i++){
              User user = new User();
              String userRealName = CSSWorkflow.getInstance().getUserGroupService().getUserRealName(usernames[i]);
              String userEmail = CSSWorkflow.getInstance().getUserGroupService().getUserEMailAddress(usernames[i]);
              user.setUsername(usernames[i]);
              user.setRealName(userRealName);
              user.setEmail(userEmail);
              userList.add(user);
          }
      }
      return userList;
    }

    public List getOneUserFinishedTasks(String starttag,String selectUser) throws Exception {

    	// A null or empty start row starts at "0".
    	if (starttag == null || "".equals(starttag)) {
			starttag = "0";
		}
    	
    	return CSSWorkflow.getInstance().getTaskService().getTasks("finished", selectUser,starttag);
    }

    public boolean drawBackCompleteTask(String ids,String username) throws Exception{

        String password   = "";
        // ids has the form "activityId;processId"; for example, "act7;proc3" gives actId "act7"
        // and processid "proc3". The drawback uses an empty password.
        String[] idParts = ids.split(";");
        String processid = idParts[1].trim();
        String actId = idParts[0].trim();
        boolean drawbackflag = true;
        if (ids != null && ids.length()>0){
          drawbackflag = CSSWorkflow.getInstance().getTaskService().
            drawBackTask(username,password ,processid , actId );
        }
        return drawbackflag;
    }

	public List getAllGroups() throws Exception {
		String notinStr = "";
		return dao.getAllGroups(notinStr);
	}


	public void addGroup(String username,
            String groupname,
            String groupdes,
            String fatherGroup) throws Exception{

			CSSWorkflow.getInstance().getUserGroupService().
			addGroup(username,groupname,groupdes,fatherGroup);
			}

	public int updateGroup(GroupDTO dto) throws Exception {
		int result = 0;
		// The group row is updated before the ids are mapped, and all three oids come from one
		// group list read afterwards. The method always returns 0.
		dao.updateGroup(dto);
		String notinStr = "";
		List list = dao.getAllGroups(notinStr);
		long sub_oid = CommonUtil.findOidFromGroup(dto.getGroupId(),list);
		long old_group_oid = CommonUtil.findOidFromGroup(dto.getOldFatherGroupId(),list);
		long group_oid = CommonUtil.findOidFromGroup(dto.getFatherGroupId(),list);
		dao.updateFatherGroup(sub_oid,old_group_oid,group_oid);
		return result;
	}
	public int deleteGroup(String groupId) throws Exception {
		int result = 0;
		// Deletes the group together with all its subgroups. User oids are gathered first, since
		// that lookup is keyed by the group oids whose rows are removed next. Parent links,
		// memberships and groups are deleted in that order, then users only if any were found. The
		// method always returns 0.
		long groupoid = dao.getGroupOidByGroupId(groupId);
		List oidList = new ArrayList();
		List list = dao.conAllSubGroups(oidList,groupoid);
		String instr = CommonUtil.convertList2String(list,"0");
	    List useroidList = dao.getUserOidByGroupOid(instr);
	    String userOidinstr = CommonUtil.convertList2String(useroidList,"0");
	    dao.deleteFatherGroupsByInstr(instr);
	    dao.deleteUserGroupByInstr(instr);
	    dao.deleteGroupsByInstr(instr);
	    if(!userOidinstr.equals(""))
	    	dao.deleteUserByInstr(userOidinstr);
	   
	    return result;
	}
	
	public void addUser(UserDTO dto) throws Exception{
		CSSWorkflow.getInstance().getUserGroupService().addUser(dto.getAdminUserName(), 
				dto.getDepartment()
				,dto.getUserid()
				, dto.getPassword()
				, dto.getUsername()
				, dto.getLastName()
				, dto.getEmail());
	}
	
	public void deleteUser(String userId) throws Exception{
		CSSWorkflow.getInstance().getUserGroupService().deleteUser(userId);
	}
	
	public void updateUser(UserDTO dto) throws Exception{
		
		// The oid is looked up by the old user id before updateUser runs, since the update may
		// change the user id. The membership then moves from the old department's group to the new
		// one.
		long useroid = dao.getUserOidByUserid(dto.getOldUserid());
		String notinStr = "";
		List groupList = dao.getAllGroups(notinStr);
		long old_groupoid = CommonUtil.findOidFromGroup(dto.getOldDepartment(),groupList);
		long groupoid = CommonUtil.findOidFromGroup(dto.getDepartment(),groupList);
		dao.updateUserGroup(useroid,old_groupoid,groupoid);
		dao.updateUser(dto);
	}
	
	public void resetPasswd(String userid) throws Exception{
		dao.resetPasswd(userid);
	}
}
