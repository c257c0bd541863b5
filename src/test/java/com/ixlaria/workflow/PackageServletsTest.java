package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/** S2: the process designer's servlets, on a copy of wftest.xpdl under the package id s2web. */
public class PackageServletsTest {

    /**
     * Each request carries this User element to name its caller.
     */
    private static final String USER = "<User ID=\"User\" UserName=\"admin\"/>";

    @Test
    public void designerLoadsUpdatesAndReadsAPackage() throws Exception {
        WebTestServer designer = new WebTestServer();
        // The User element goes in just before the closing tag.
        String xpdl = WorkflowFixture.xpdl("s2web").replace("</Package>", USER + "</Package>");
        assertTrue(designer.postXml("/servlet/LoadOrUpdatePackage", xpdl).body.contains("<result status=\"success\""));
        // The same package posted a second time is an update, giving version 2.
        assertTrue(designer.postXml("/servlet/LoadOrUpdatePackage", xpdl).body.contains("<result status=\"success\""));
        // Without an Id on its process the package is refused with a failure status.
        String refused = xpdl.replace("s2web", "s2refused").replace("<WorkflowProcess Id=\"leave\"", "<WorkflowProcess");
        assertTrue(designer.postXml("/servlet/LoadOrUpdatePackage", refused).body.contains("<result status=\"failure\""));

        // The tree shows one Package per package id, the latest version.
        Element latest = pkg(designer.postXml("/servlet/PackageTreeServlet", "<Packages>" + USER + "</Packages>"));
        assertEquals("测试包", latest.attributeValue("Name"));
        assertEquals(1, latest.elements("Package").size());
        assertEquals("2", latest.element("Package").attributeValue("version"));

        // PkgTreeView lists every version, reduced: no header, and processes without child
        // elements.
        Element versions = pkg(designer.postXml("/servlet/PkgTreeView", "<Packages>" + USER + "</Packages>"));
        assertEquals(2, versions.elements("Package").size());
        Element reduced = versions.element("Package");
        assertNull(reduced.element("PackageHeader"));
        assertEquals(0, reduced.element("WorkflowProcesses").element("WorkflowProcess").elements().size());

        Element one = pkg(designer.postXml("/servlet/GetPackageServlet",
                "<Packages>" + USER + "<Package ID=\"Package\" Id=\"s2web\" Version=\"1\"/></Packages>"));
        assertEquals("1", one.element("Package").attributeValue("version"));
        assertEquals("请假流程", one.element("Package").element("WorkflowProcesses").element("WorkflowProcess").attributeValue("Name"));
        // Version 9 was never loaded, so the status is failure.
        assertEquals("failure", DocumentHelper.parseText(designer.postXml("/servlet/GetPackageServlet",
                "<Packages>" + USER + "<Package ID=\"Package\" Id=\"s2web\" Version=\"9\"/></Packages>").body).valueOf("/Packages/result/@status"));
    }

    private static Element pkg(WebTestServer.Response response) throws Exception {
        // The content type is compared without spaces and regardless of case.
        assertEquals("application/xml;charset=utf-8", response.type.replace(" ", "").toLowerCase());
        Document packages = DocumentHelper.parseText(response.body);
        assertEquals("success", packages.valueOf("/Packages/result/@status"));
        return (Element) packages.selectSingleNode("/Packages/Pkg[@Id='s2web']");
    }
}
