/*
 * Holds the display fields of a loaded workflow package, namely its ids, header text and process
 * count, all as Strings, plus an int array of versions. It is a plain bean filled either by the
 * six-argument constructor or by setters. The constructor never sets versions, so versions stays
 * null until setVersions is called.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** An opened (loaded) workflow package, built by RepositoryImp.getOpenedPkg. NB: name clashes with java.lang.Package - import it explicitly. */
public class Package extends BaseEntity {

	private String id; // package id
	private String name; // package name
	private String processNumber; // number of WorkflowProcesses, as String
	private String author; // PackageHeader.getVendor()
	private String version; // PackageHeader.getXPDLVersion()
	private String createTime; // PackageHeader.getCreated()
	private int[] versions; // all loaded versions, sorted ascending

	public Package() {
	}

	public Package(String id, String name, String processNumber, String author,
			String version, String createTime) {
		this.id = id;
		this.name = name;
		this.processNumber = processNumber;
		this.author = author;
		this.version = version;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessNumber() {
		return processNumber;
	}

	public void setProcessNumber(String processNumber) {
		this.processNumber = processNumber;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int[] getVersions() {
		return versions;
	}

	/**
	 * Stores the given array itself rather than a copy, so later writes to the caller's array
	 * change this object. getVersions likewise exposes the internal array.
	 */
	public void setVersions(int[] versions) {
		this.versions = versions;
	}

	/**
	 * Builds a multi-line dump of every field through commons-lang ToStringBuilder. The int array
	 * goes through the array overload of append, so its elements are printed rather than an
	 * identity hash, and a null array shows as the style's null placeholder.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", id)
				.append("name", name)
				.append("processNumber", processNumber)
				.append("author", author)
				.append("version", version)
				.append("createTime", createTime)
				.append("versions", versions)
				.toString();
	}
}
