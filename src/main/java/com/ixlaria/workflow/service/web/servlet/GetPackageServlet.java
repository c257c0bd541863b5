/*
 * Returns the stored XPDL content of one package version as XML. The request document names the
 * user and the package through elements found by the ID values User and Package. A
 * PackageAdministration obtained for that user fetches the package bytes, which are decoded as
 * UTF-8, parsed again, tagged with the requested version and nested in a Pkg element under a
 * Packages root. A result element with status, msg and debug is then appended: success after the
 * package, or failure when fetching or parsing throws. A private helper picks the numerically
 * largest entry of a version array.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *
 * HttpServlet implementation class for HttpServlet: GetPackageServlet
 *
 */
 public class GetPackageServlet extends HttpServlet   {
 
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public GetPackageServlet() {
		super();
	}   	
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */ 
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        System.out.println("start PackageTreeServlet doPost.....................");
        
        Document doc=ServletUtil.getDocumentByRequest(req);
        Element userNode = doc.elementByID("User");
        String username = userNode.valueOf("@UserName");
        Element pkgNode = doc.elementByID("Package");
        String pkgId=pkgNode.attributeValue("Id");
        String pkgVer=pkgNode.attributeValue("Version");
        
        // Called outside the try block, so anything it throws leaves doPost instead of producing a
        // failure reply.
        PackageAdministration pkgAdmin = CommonImp.getInstance().getPackageAdministration(username);
        
        String status = "success";
        String message = "";
        String debug = "";
        
    	Document responseDocument = DocumentHelper.createDocument();
    	// Sets the encoding named in the reply's XML declaration, matching the UTF-8 decoding of
    	// the package bytes below.
    	responseDocument.setXMLEncoding("UTF-8");    	
        Element rootElement = responseDocument.addElement("Packages");
		try {
	        byte[] thePackage= pkgAdmin.getPackageContent(pkgId,pkgVer);

	        // The bytes are decoded as UTF-8 into a string so SAXReader can read them through a
	        // StringReader.
	        String packageStr = new String(thePackage, "UTF-8");
	        
	        SAXReader saxReader = new SAXReader();
	        Reader reader = new StringReader(packageStr);
	        Document pkgDocument = saxReader.read(reader);
	        Element packageElement = pkgDocument.getRootElement();  
	        // The package's root element gets the requested version, and its Name attribute is
	        // copied onto the wrapping Pkg element next to the requested Id.
	        packageElement.addAttribute("version", pkgVer);
	        Element pkgElement = rootElement.addElement("Pkg")
	            .addAttribute("Id", pkgId).addAttribute("Name", packageElement.attributeValue("Name"));
	        pkgElement.add(packageElement);
	        
		} catch (Exception e) {
            // Any failure while fetching, decoding or parsing adds a failure result, with the
            // message and stack trace, to the Packages root and sends the reply at once.
            status="failure";
            Element errorElement = rootElement.addElement("result")
                .addAttribute("status", status)
                .addAttribute("description","this is load new package response")
                .addElement("error");
            message = "用户: "+username+"获取包树失败!"+e.getMessage();
            debug = ServletUtil.getStackTraceAsString(e);
            
            errorElement.addElement("msg").addText(message);
            errorElement.addElement("debug").addText(debug);
            ServletUtil.toClient(resp,responseDocument.asXML());
            return;
		}
		// On success the result element still holds empty msg and debug children, so the reply has
		// the same shape as a failure reply.
		Element errorElement = rootElement.addElement("result")
            .addAttribute("status", status)
	        .addAttribute("description","this is load new package response")
	        .addElement("error");
        errorElement.addElement("msg").addText(message);
        errorElement.addElement("debug").addText(debug);
        ServletUtil.toClient(resp,responseDocument.asXML());
    }

    /**
     * Return the biggest version of a pkg
     * 
     * @param versions
     * @return String
     */
    private String getLastVersion(String[] versions) {
        // Starts from 0 and "0", so a null or empty array yields "0".
        int version = 0;
        String ver = "0";
        if (versions != null && versions.length > 0) {
            for (int i = 0; i < versions.length; i++) {
                int v0 = (new Long(versions[i])).intValue();
                // Entries are compared as numbers, and >= lets a later equal value win: for 1, 3,
                // 2 the result is "3", and for 2 then 02 it is "02". A non-numeric entry makes new
                // Long throw NumberFormatException.
                if (v0 >= version) {
                    version = v0;
                    ver = versions[i];
                }
            }
        }
        return ver;
    }   	  	    
}
