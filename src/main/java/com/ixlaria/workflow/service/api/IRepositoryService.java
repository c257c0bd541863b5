/*
 * Manages process definition packages: uploading and downloading XPDL files, loading, updating and
 * unloading packages by id and version, reading package objects and dom4j trees, and finding the
 * activities that follow a given one.
 */
package com.ixlaria.workflow.service.api;

import java.util.List;

import org.dom4j.Document;
import org.springframework.web.multipart.MultipartFile;

public abstract interface IRepositoryService {

	public abstract List getProcesses(String packageId) throws Exception;

	/**
	 * Paths here are relative, as is update's relativePathToNewPackage.
	 */
	public abstract boolean delete(String relativePath) throws Exception;

	public abstract String load(String userId, String xpdlName)
			throws Exception;

	public abstract boolean unloadPackage(String userId, String packageId)
			throws Exception;

	/**
	 * Takes a version as well as the package id, as does the three-argument unloadPackage; the
	 * two-argument unloadPackage takes no version.
	 */
	public abstract String isPkgProcessOpening(String userId,
			String packageId, String packageVersion) throws Exception;

	public abstract boolean unloadPackage(String userId,
			String packageId, String packageVersion) throws Exception;

	public abstract boolean update(String userId, String packageId,
			String relativePathToNewPackage) throws Exception;

	public abstract List getxpdls() throws Exception;

	public abstract List getUnOpenedPkg(String userId) throws Exception;

	public abstract List getOpenedPkg(String userId) throws Exception;

	public abstract List getNextActivities(String processId, String activityId)
			throws Exception;

	public abstract List getNextActivitiesForAndJoin(String processId,
			String activityId) throws Exception;

	public abstract String[] getPkgAllVersions(String packageId)
			throws Exception;

	/**
	 * getPkg with and without a version both return the xpdl Package type; getPkgByActId and
	 * getPkgByProcId reach the same type from an activity or process id.
	 */
	public abstract com.css.workflow.xpdl.elements.Package getPkg(
			String packageId) throws Exception;

	public abstract com.css.workflow.xpdl.elements.Package getPkg(
			String packageId, String packageVersion) throws Exception;

	public abstract com.css.workflow.xpdl.elements.Package getPkgByActId(
			String activityId) throws Exception;

	public abstract com.css.workflow.xpdl.elements.Package getPkgByProcId(
			String processId) throws Exception;

	/**
	 * The Document calls exchange dom4j documents: loadOrUpdatePackage takes one and returns a
	 * boolean, while getXpdlsTress and getPackage take one and return one.
	 */
	public abstract boolean loadOrUpdatePackage(Document document)
			throws Exception;

	public abstract Document getXpdlsTress(Document document)
			throws Exception;

	public abstract Document getPackage(String packageId,
			String packageVersion, Document document) throws Exception;

	/**
	 * Takes a Spring MultipartFile plus a separate file name; downloadXpdl takes a file name and
	 * returns a String.
	 */
	public abstract void uploadXpld(MultipartFile multipartFile, String fileName)
			throws Exception;

	public abstract String downloadXpdl(String fileName) throws Exception;
}
