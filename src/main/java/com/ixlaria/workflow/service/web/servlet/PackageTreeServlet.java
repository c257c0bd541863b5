/*
 * Builds an XML tree of the packages a user has opened, each with the full content of its
 * highest-numbered version. The opened package ids come from the user's PackageAdministration.
 * Each id is resolved to a package object for its Id and Name. The chosen version's bytes are then
 * parsed as UTF-8 XML and appended under a Pkg element. A result element follows the Pkg list and
 * reports success with empty texts; on failure, only an error element is sent.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 返回用户已打开的包的树，每个包附带其最新版本的内容。
 */
public class PackageTreeServlet extends HttpServlet {
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
	  throws ServletException, IOException {
		System.out.println("start PackageTreeServlet doPost.....................");
		Document doc = ServletUtil.getDocumentByRequest(req);
		//获取根元素packages
		Element packagesNode = doc.getRootElement();
		Node user = packagesNode.element("User");
		String username = user.valueOf("@UserName");
		PackageAdministration pkgAdmin = CommonImp.getInstance().getPackageAdministration(username);
		String status = "success";
		String message = "";
		String debug = "";
		Document responseDocument = DocumentHelper.createDocument();
		responseDocument.setXMLEncoding("UTF-8");
		Element rootElement = responseDocument.addElement("Packages");
        List allOpenedPkgs = new ArrayList();
		try {
			String[] opendpkgids = pkgAdmin.getOpenedPackageIds();
			if(opendpkgids!=null && opendpkgids.length>0){
				for(int i=0;i<opendpkgids.length;i++){
					String pkgid = opendpkgids[i];
					// All ids are resolved before the second loop builds any element, so a failure
					// resolving any id leaves no Pkg elements.
					com.css.workflow.xpdl.elements.Package packg = WorkflowUtilities.getPkg(pkgid);
					allOpenedPkgs.add(packg);
					}
			}
			
			
			Iterator pkgsIterator = allOpenedPkgs.iterator();
			
			//生成包树
			while(pkgsIterator.hasNext()){
				com.css.workflow.xpdl.elements.Package pack = (com.css.workflow.xpdl.elements.Package)pkgsIterator.next();
				String pkgid = pack.getId();
				String pkgName = pack.getName();
				Element pkgElement = rootElement.addElement( "Pkg" )
				.addAttribute( "Id", pkgid )
				.addAttribute( "Name", pkgName );
				
				String[] pkgVersions = pkgAdmin.getPackageVersions(pkgid);
				// getLastVersion runs before the null check; for null or empty arrays it returns
				// 0, and that value then goes unused.
				String lastversion = getLastVersion(pkgVersions);
				if(pkgVersions!=null && pkgVersions.length>0){
					
					byte[] thePackage = pkgAdmin.getPackageContent(pkgid, lastversion);
					String packageStr = new String(thePackage,"UTF-8"); 
					SAXReader saxReader = new SAXReader();
					// External general and parameter entities are switched off before the stored
					// package text is read.
					saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Reader reader = new StringReader(packageStr);
					Document pkgDocument = saxReader.read(reader);
					Element packageElement = pkgDocument.getRootElement();
					// The chosen version is recorded on the package root so the client can tell
					// which version it received.
					packageElement.addAttribute("version",lastversion);
					// The parsed root is attached to the response, so each Pkg element holds the
					// whole package XML of one version.
					pkgElement.add(packageElement);
				}
			}
	    } catch (Exception e) {
	        status = "failure";
    		Element errorElement = rootElement.addElement("result").addAttribute(
      			"status", status).addAttribute("description","this is load new package response").addElement("error");
            message = new StringBuffer().append("用户: ").append(username)
                    .append("获取包树失败!").append(
                            e.getMessage()).toString();
            debug = ServletUtil.getStackTraceAsString(e);
            errorElement.addElement("msg").addText(message);
            errorElement.addElement("debug").addText(debug);
    		// Only the error element is serialized here, so the client gets error with msg and
    		// debug but not the Packages tree or the result element around it.
    		ServletUtil.toClient(resp, errorElement.asXML());
            return;
        }
        Element errorElement = rootElement.addElement("result").addAttribute(
      			"status", status).addAttribute("description","this is load new package response").addElement("error");
      	
        errorElement.addElement("msg").addText(message);
        errorElement.addElement("debug").addText(debug);
        
		ServletUtil.toClient(resp, responseDocument.asXML());
	}


	/**
	 * Returns the version string with the largest numeric value; on equal values the later one
	 * wins because of >=. For [1, 3, 2] it returns 3. For null, empty or all-negative input it
	 * returns 0. A non-numeric entry throws NumberFormatException, which the catch in doPost turns
	 * into a failure reply.
	 */
	private String getLastVersion(String[] versions) {
		int version = 0;
		String ver = "0";
		if(versions!=null && versions.length>0){
			for(int i=0;i<versions.length;i++){
				int v0 = new Long(versions[i]).intValue();
				if(v0>=version){
					version = v0;
					ver = versions[i];
				}
			}
		}
		return ver;
	}
}
