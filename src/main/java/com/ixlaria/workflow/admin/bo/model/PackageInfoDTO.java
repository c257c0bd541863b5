/*
 * Holds the header fields of one XPDL package and a list of its processes as a serializable bean.
 * Each field is a plain String or List that is set only through its setter, with no checks or
 * defaults, so every getter returns null until something sets it.
 */
package com.ixlaria.workflow.admin.bo.model;

import java.io.Serializable;
import java.util.List;

/** Header info of an (unloaded) XPDL file, shown as model "wf_repository_packageinfo_dto". */
public class PackageInfoDTO implements Serializable {

	private String pkgId; // xpdl file name without ".xpdl"
	private String xpdlVersion; // PackageHeader/XPDLVersion
	private String vendor; // PackageHeader/Vendor
	private String created; // PackageHeader/Created
	private String description; // PackageHeader/Description
	private List processList; // List<entity.Process> (id,name) of WorkflowProcesses/WorkflowProcess

	public String getPkgId() {
		return pkgId;
	}

	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}

	public String getXpdlVersion() {
		return xpdlVersion;
	}

	public void setXpdlVersion(String xpdlVersion) {
		this.xpdlVersion = xpdlVersion;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getProcessList() {
		return processList;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getProcessList. Its elements are untyped, so a wrong element type only shows up when
	 * it is cast on read.
	 */
	public void setProcessList(List processList) {
		this.processList = processList;
	}

}
