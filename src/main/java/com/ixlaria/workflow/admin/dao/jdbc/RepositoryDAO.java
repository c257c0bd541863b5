/*
 * Reads an XPDL process-definition file from disk and turns parts of it into objects for the admin
 * layer: getPackageHeader pulls four text fields out of PackageHeader into a PackageInfoDTO, and
 * getProcessList turns each WorkflowProcess element into a Process entity holding its Id and Name.
 * Both public methods parse the file anew through getDocument on every call, so nothing is cached
 * or shared between calls, and any element or attribute that is missing comes back as an empty
 * string, not null.
 */
package com.ixlaria.workflow.admin.dao.jdbc;

import com.ixlaria.workflow.admin.bo.model.PackageInfoDTO;
import com.ixlaria.workflow.admin.dao.IRepositoryDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RepositoryDAO implements IRepositoryDAO
{
	/**
	 * 获取包头信息
	 * 
	 * @param filepath
	 * @return
	 * @throws Exception
	 */
	public PackageInfoDTO getPackageHeader(String filepath) throws Exception
	{
		// Only direct children of the root are looked at, and element(name) takes the first child
		// of that name, so a second PackageHeader is ignored.
		Document document = getDocument(filepath);
		Element rootElement = document.getRootElement();
		Element pkgHeaderElement = rootElement.element("PackageHeader");
		// Each lookup is guarded on pkgHeaderElement, so a file with no PackageHeader still yields
		// a DTO with all four fields set to "".
		Element xpdlVersionElement = pkgHeaderElement == null ? null
				: pkgHeaderElement.element("XPDLVersion");
		// getTextTrim strips leading and trailing whitespace, so "  1.0 \n" is stored as "1.0".
		String xpdlVersion = xpdlVersionElement == null ? ""
				: xpdlVersionElement.getTextTrim();
		Element vendorElement = pkgHeaderElement == null ? null
				: pkgHeaderElement.element("Vendor");
		String vendor = vendorElement == null ? "" : vendorElement.getTextTrim();
		Element createdElement = pkgHeaderElement == null ? null
				: pkgHeaderElement.element("Created");
		String created = createdElement == null ? "" : createdElement
				.getTextTrim();
		Element descriptionElement = pkgHeaderElement == null ? null
				: pkgHeaderElement.element("Description");
		String description = descriptionElement == null ? "" : descriptionElement
				.getTextTrim();
		PackageInfoDTO dto = new PackageInfoDTO();
		dto.setXpdlVersion(xpdlVersion);
		dto.setVendor(vendor);
		dto.setCreated(created);
		dto.setDescription(description);
		return dto;
	}

	/**
	 * 获取流程列表
	 * 
	 * @param filepath
	 * @return
	 * @throws Exception
	 */
	public List getProcessList(String filepath) throws Exception
	{
		// Holds Process entities in document order; returned empty when there is no
		// WorkflowProcesses element or it has no WorkflowProcess children.
		List list = new ArrayList();
		Document document = getDocument(filepath);
		Element rootElement = document.getRootElement();
		Element proRootElement = rootElement.element("WorkflowProcesses");
		List processesList = new ArrayList();
		if (proRootElement != null)
		{
			processesList = proRootElement.elements("WorkflowProcess");
		}
		for (int i = 0; i < processesList.size(); i++)
		{
			Element processElement = (Element) processesList.get(i);

			// A process with no Id or Name attribute is still added, with "" for the missing
			// value, so the list size always equals the number of WorkflowProcess elements.
			Attribute idAttr = processElement == null ? null : processElement
					.attribute("Id");
			String id = idAttr == null ? "" : idAttr.getText();

			Attribute nameAttr = processElement == null ? null : processElement
					.attribute("Name");
			String name = nameAttr == null ? "" : nameAttr.getText();
			com.ixlaria.workflow.entity.Process dto = new com.ixlaria.workflow.entity.Process();
			dto.setId(id);
			dto.setName(name);
			list.add(dto);
		}
		return list;
	}

	/**
	 * 获取Document对象
	 * 
	 * @param filepath
	 * @return
	 * @throws Exception
	 */
	private Document getDocument(String filepath) throws Exception
	{
		// A fresh SAXReader is built per call, so the feature settings below apply to this read
		// only.
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// The last feature uses an Apache parser namespace; if the underlying SAX parser does not
		// recognise it, setFeature throws and the method fails before reading.
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Parse or I/O errors propagate as exceptions to both public callers.
		return reader.read(new File(filepath));
	}

	public static void main(String[] args) throws Exception
	{
		RepositoryDAO rdao = new RepositoryDAO();
		String xpdlpath = "E:/apache-tomcat-5.5.25/apache-tomcat-5.5.25/webapps/cssworkflow/WEB-INF/repository/external/bx.xpdl";
	}
}
