/*
 * Describes a role group and its links within a group hierarchy. Besides its own id, oid, name,
 * description and version, it has single-valued fields for one parent group and one sub group. It
 * also has two raw Lists named for several parents and several sub groups. Nothing here fills
 * these fields or keeps the single fields consistent with the lists; the class only stores and
 * returns what callers set.
 */
package com.ixlaria.workflow.entity;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 功能描述：角色组
 */
public class Group extends BaseEntity{

	
    private String  groupId;
	
	private String groupName;//角色组名称

	private String description;//描述
	
    /**
     * A boxed Long, so unlike a primitive it can be null when no value was set.
     */
    private Long groupOid;
    private String fatherGroupId;
    private Long fatherGroupOid;
    private String fatherGroupName;
    /**
     * The name is spelled this way, and its getter, setter and toString label follow it, so a
     * rename must change all four.
     */
    private String fahterGroupDes;
    /**
     * A raw List with no element type, so nothing checks what callers put in it; the getter
     * returns this same list object.
     */
    private List fatherGroups;
    private String subGroupId;
    private Long subGroupOid;
    private String subGroupName;
    private String subGroupDes;
    private List subGroups;

    
    
    
    /**
     * Held as a String, and this class never compares or increments it.
     */
    private String version;
    /**
     * Fills only five fields. Every other field, including the group name and all parent fields,
     * stays null.
     */
    public Group(String groupId, Long groupOid, String description, String subGroupId, String version) {
		this.groupId = groupId;
		this.groupOid = groupOid;
		this.description = description;
		this.subGroupId = subGroupId;
		this.version = version;
	}

	public Group() {
	}

	public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

 

    public Long getGroupOid() {
        return this.groupOid;
    }

    public void setGroupOid(Long groupOid) {
        this.groupOid = groupOid;
    }

    public String getSubGroupId() {
        return this.subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

	public String getFahterGroupDes() {
		return fahterGroupDes;
	}

	public void setFahterGroupDes(String fahterGroupDes) {
		this.fahterGroupDes = fahterGroupDes;
	}

	public String getFatherGroupId() {
		return fatherGroupId;
	}

	public void setFatherGroupId(String fatherGroupId) {
		this.fatherGroupId = fatherGroupId;
	}

	public String getFatherGroupName() {
		return fatherGroupName;
	}

	public void setFatherGroupName(String fatherGroupName) {
		this.fatherGroupName = fatherGroupName;
	}

	public Long getFatherGroupOid() {
		return fatherGroupOid;
	}

	public void setFatherGroupOid(Long fatherGroupOid) {
		this.fatherGroupOid = fatherGroupOid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List getFatherGroups() {
		return fatherGroups;
	}

	public void setFatherGroups(List fatherGroups) {
		this.fatherGroups = fatherGroups;
	}
	public String getSubGroupDes() {
		return subGroupDes;
	}

	public void setSubGroupDes(String subGroupDes) {
		this.subGroupDes = subGroupDes;
	}

	public String getSubGroupName() {
		return subGroupName;
	}

	public void setSubGroupName(String subGroupName) {
		this.subGroupName = subGroupName;
	}

	public Long getSubGroupOid() {
		return subGroupOid;
	}

	public void setSubGroupOid(Long subGroupOid) {
		this.subGroupOid = subGroupOid;
	}

	public List getSubGroups() {
		return subGroups;
	}

	public void setSubGroups(List subGroups) {
		this.subGroups = subGroups;
	}
	
	/**
	 * @see com.ixlaria.workflow.entity.BaseEntity#toString()
	 */
	public String toString() {
		// Includes both lists, so each element prints through its own toString; Group elements
		// would print their multi-line dumps nested inside this one.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("fatherGroupId", fatherGroupId).append("subGroupId",
						subGroupId).append("description", description).append(
						"fatherGroupName", fatherGroupName).append("groupId",
						groupId).append("fahterGroupDes", fahterGroupDes)
				.append("subGroups", subGroups).append("groupOid", groupOid)
				.append("version", version).append("subGroupName",
						subGroupName).append("subGroupOid", subGroupOid)
				.append("subGroupDes", subGroupDes).append("fatherGroupOid",
						fatherGroupOid).append("fatherGroups", fatherGroups)
				.append("groupName", groupName).toString();
	}
	

}
