/*
 * Runs the repository service against one shared engine, where each test uploads its own package
 * id so that no test changes another's package. The copy helpers build an in-memory multipart
 * upload of the fixture XPDL text and hand it to uploadXpld. The tests then load, update, read and
 * unload those packages and check the version lists, the listings and where the files land. One
 * upload goes through the designer's loadOrUpdatePackage call instead. Another test writes an XPDL
 * file straight into the external folder and loads it by file name.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.css.workflow.xpdl.elements.Activity;
import com.ixlaria.workflow.admin.bo.RepositoryBO;
import com.ixlaria.workflow.entity.Xpdl;
import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.imp.implement.RepositoryImp;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/** A1, on copies of wftest.xpdl under ids of their own, so that the other tests' wftest stays as they left it. */
public class RepositoryServiceTest {

    /**
     * Set once in start and shared by every test and by both copy helpers, so copy can only run
     * after start.
     */
    private static IRepositoryService repository;

    @BeforeClass
    public static void start() throws Exception {
        // TestEngine starts only once per JVM, so other test classes that call it share this
        // engine, database and repository folder.
        TestEngine.start();
        repository = CSSWorkflow.getInstance().getRepositoryService();
    }

    /** The test package as package id, uploaded to the repository through the library as id.xpdl; returns the file name. */
    private static String copy(String id) throws Exception {
        // The stored file name is the id plus ".xpdl", for example "a1life" becomes "a1life.xpdl".
        return copy(id, id + ".xpdl");
    }

    /** The same, uploaded under the file name given. */
    private static String copy(String id, String fileName) throws Exception {
        // The size threshold is 1 << 20, which is 1,048,576 bytes, so a fixture package smaller
        // than that stays in memory. The null repository leaves any spill to disk to the library's
        // default temporary folder.
        DiskFileItem item = new DiskFileItem("uploadxpdlfile", "text/xml", false, fileName, 1 << 20, null);
        OutputStream out = item.getOutputStream();
        out.write(WorkflowFixture.xpdl(id).getBytes("UTF-8"));
        // Closing the stream finishes the item, so the multipart wrapper can read the written
        // bytes.
        out.close();
        // Wraps the item in an anonymous CommonsMultipartFile subclass and passes it with the same
        // file name the item was built with.
        repository.uploadXpld(new CommonsMultipartFile(item) {}, fileName);
        return fileName;
    }

    @Test
    public void loadUpdateReadAndUnload() throws Exception {
        String file = copy("a1life");
        // Downloading by file name returns exactly the text that was uploaded.
        assertEquals(WorkflowFixture.xpdl("a1life"), repository.downloadXpdl(file));
        // An uploaded package is listed among admin's unopened packages only until it is loaded,
        // as the next two checks show.
        assertTrue(ids(repository.getUnOpenedPkg("admin")).contains("a1life"));
        // load returns the id of the package it opened, not the file name.
        assertEquals("a1life", repository.load("admin", file));
        assertFalse(ids(repository.getUnOpenedPkg("admin")).contains("a1life"));
        com.ixlaria.workflow.entity.Package opened = null;
        for (Iterator it = repository.getOpenedPkg("admin").iterator(); it.hasNext();) {
            com.ixlaria.workflow.entity.Package p = (com.ixlaria.workflow.entity.Package) it.next();
            if (p.getId().equals("a1life")) {
                opened = p;
            }
        }
        assertEquals("测试包", opened.getName());
        // The process count comes back as the string "2". The package holds the leave process read
        // below and the bx process used for the first activities.
        assertEquals("2", opened.getProcessNumber());
        List processes = repository.getProcesses("a1life");
        assertEquals("请假流程", ((com.ixlaria.workflow.entity.Process) processes.get(0)).getName());
        List first = CSSWorkflow.getInstance().getProcessService().getFirstActivitiesOfProcess("a1life", "bx");
        assertEquals("填写报销单", ((Activity) first.get(0)).getName());

        // Updating from the same file adds version 2 beside version 1, so both versions stay open.
        repository.update("admin", "a1life", file);
        assertArrayEquals(new String[] {"1", "2"}, repository.getPkgAllVersions("a1life"));
        // Reads version 2's stored bytes through the internal package administration. The check
        // below finds the package id and name attributes in them.
        byte[] content = CSSWorkflow.getInstance().getCommonService().getInternalPackageAdministration("admin").getPackageContent("a1life", "2");
        assertTrue(new String(content, "UTF-8").contains("Id=\"a1life\" Name=\"测试包\""));
        assertEquals("bx", repository.getPkg("a1life", "2").getWorkflowProcess("bx").getId());

        ICommonService common = CSSWorkflow.getInstance().getCommonService();
        // Inserts a PROCESSES row, numbered from OBJECTIDSEQ, that points at version 1 of the
        // leave definition, after which isPkgProcessOpening returns a non-empty string.
        common.excuteUpdate("INSERT INTO PROCESSES (OID, ID, PROCESSDEFINITION, STATE) SELECT OBJECTIDSEQ.NEXTVAL, 'a1open', OID, 1000000"
                + " FROM PROCESSDEFINITIONS WHERE PACKAGEID = 'a1life' AND PROCESSDEFINITIONID = 'leave' AND PROCESSDEFINITIONVERSION = '1'");
        assertFalse(repository.isPkgProcessOpening("admin", "a1life", "1").equals(""));
        // While that row exists, unloading version 1 must throw WorkflowException and leave both
        // versions in place.
        try {
            repository.unloadPackage("admin", "a1life", "1");
            fail();
        } catch (WorkflowException e) {
            assertArrayEquals(new String[] {"1", "2"}, repository.getPkgAllVersions("a1life"));
        }
        // Removing the row lets the same unload go through, which leaves only version 2.
        common.excuteUpdate("DELETE FROM PROCESSES WHERE ID = 'a1open'");
        repository.unloadPackage("admin", "a1life", "1");
        assertArrayEquals(new String[] {"2"}, repository.getPkgAllVersions("a1life"));
        // Unloading without a version closes every version, and getPkgAllVersions then returns
        // null rather than an empty array.
        repository.unloadPackage("admin", "a1life");
        assertNull(repository.getPkgAllVersions("a1life"));
        repository.load("admin", file);
        // Reloading after versions 1 and 2 were unloaded gives version 3, so version numbers are
        // not reused.
        assertArrayEquals(new String[] {"3"}, repository.getPkgAllVersions("a1life"));
    }

    /** The console's unloading of packages closes each at the version given with it. */
    @Test
    public void unloadGivenVersions() throws Exception {
        String file = copy("a1versions");
        repository.load("admin", file);
        repository.update("admin", "a1versions", file);
        // The console passes the package as "id;name" with the version apart; only version 1
        // closes and version 2 stays.
        new RepositoryBO().unloadPackage("admin", "a1versions;测试包", "1");
        assertArrayEquals(new String[] {"2"}, repository.getPkgAllVersions("a1versions"));
    }

    /** S2 as library calls: the designer loads a package, then updates it, and reads the tree and one version. */
    @Test
    public void designerLoadsUpdatesAndReadsPackages() throws Exception {
        copy("a1designer");
        // Reads the uploaded file back from repository/external under the engine home, which shows
        // that copy stores it there.
        Document xpdl = DocumentHelper.parseText(new String(Files.readAllBytes(new File(TestEngine.home(), "repository/external/a1designer.xpdl").toPath()), "UTF-8"));
        // The User element added under the root names admin as the acting user for
        // loadOrUpdatePackage.
        xpdl.getRootElement().addElement("User").addAttribute("UserName", "admin");
        // The first call loads the package as version 1, and the same document passed again
        // updates it to version 2; both calls return true.
        assertTrue(repository.loadOrUpdatePackage(xpdl));
        assertTrue(repository.loadOrUpdatePackage(xpdl));

        Document request = DocumentHelper.parseText("<Packages><User UserName=\"admin\"/></Packages>");
        // The tree holds one Pkg element per package id, with one Package child per version; the
        // second child is version "2".
        Element pkg = (Element) repository.getXpdlsTress(request).selectSingleNode("/Packages/Pkg[@Id='a1designer']");
        assertEquals("测试包", pkg.attributeValue("Name"));
        assertEquals(2, pkg.elements("Package").size());
        assertEquals("2", ((Element) pkg.elements("Package").get(1)).attributeValue("version"));

        // getPackage returns the single requested version under Pkg/Package, and version 2 holds
        // two WorkflowProcess elements.
        Element version = repository.getPackage("a1designer", "2", request).getRootElement().element("Pkg").element("Package");
        assertEquals("2", version.attributeValue("version"));
        assertEquals(2, version.element("WorkflowProcesses").elements("WorkflowProcess").size());
    }

    /** A name given with a folder, as some clients send it, names the file of that name in the repository folder. */
    @Test
    public void fileNamesStayInTheRepositoryFolder() throws Exception {
        File external = new File(TestEngine.home(), "repository/external");
        // Although the name carries the drafts folder, the file lands directly in external as
        // a1plain.xpdl, and downloading by the same folder name still finds it.
        copy("a1plain", "drafts/a1plain.xpdl");
        assertTrue(new File(external, "a1plain.xpdl").isFile());
        assertEquals(WorkflowFixture.xpdl("a1plain"), repository.downloadXpdl("drafts/a1plain.xpdl"));

        // The same holds for the designer call: the fixture text built for "drafts/a1plaindoc" is
        // stored as a1plaindoc.xpdl in external.
        Document xpdl = DocumentHelper.parseText(WorkflowFixture.xpdl("drafts/a1plaindoc"));
        xpdl.getRootElement().addElement("User").addAttribute("UserName", "admin");
        assertTrue(repository.loadOrUpdatePackage(xpdl));
        assertTrue(new File(external, "a1plaindoc.xpdl").isFile());
    }

    /** The task a leads to a join (b) and, through the route activity r, to an AND split (c). */
    @Test
    public void splitAndAmongTheNextActivities() throws Exception {
        // a and c have no implementation. b joins with XOR, r is a route activity, and c splits
        // AND over t4.
        String activities = "<Activity Id=\"a\"><Implementation><No/></Implementation></Activity>"
                + "<Activity Id=\"b\"><Implementation><No/></Implementation>"
                + "<TransitionRestrictions><TransitionRestriction><Join Type=\"XOR\"/></TransitionRestriction></TransitionRestrictions></Activity>"
                + "<Activity Id=\"r\"><Route/></Activity>"
                + "<Activity Id=\"c\"><Implementation><No/></Implementation><TransitionRestrictions><TransitionRestriction>"
                + "<Split Type=\"AND\"><TransitionRefs><TransitionRef Id=\"t4\"/></TransitionRefs></Split></TransitionRestriction></TransitionRestrictions></Activity>";
        // The graph is a→b and a→r→c, and c loops back to b through t4.
        String transitions = "<Transition Id=\"t1\" From=\"a\" To=\"b\"/><Transition Id=\"t2\" From=\"a\" To=\"r\"/>"
                + "<Transition Id=\"t3\" From=\"r\" To=\"c\"/><Transition Id=\"t4\" From=\"c\" To=\"b\"/>";
        // Written straight into the external folder rather than uploaded; load then finds it by
        // file name alone.
        Files.write(new File(TestEngine.home(), "repository/external/a1split.xpdl").toPath(), ("<Package xmlns=\"http://www.wfmc.org/2002/XPDL1.0\""
                + " Id=\"a1split\" Name=\"a1split\"><PackageHeader><XPDLVersion>1.0</XPDLVersion></PackageHeader><WorkflowProcesses>"
                + "<WorkflowProcess Id=\"split\" Name=\"split\"><ProcessHeader/><Activities>" + activities + "</Activities><Transitions>" + transitions
                + "</Transitions></WorkflowProcess></WorkflowProcesses></Package>").getBytes("UTF-8"));
        repository.load("admin", "a1split.xpdl");
        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("admin", "", "a1split", "split", null);
        String a = WorkflowFixture.task("todo", "admin", pid).getActId();
        // Expects true for a even though the AND split c is reached only through the route r.
        assertTrue(RepositoryImp.getInstance().theActivityAndNextActivityIsSplitAnd(pid, a));
        // Aborts the instance so it does not stay open in the shared database.
        CSSWorkflow.getInstance().getProcessService().abortProcess("admin", "", pid);
    }

    /**
     * Uses raw lists; each element is cast to Xpdl, so any other element type throws
     * ClassCastException.
     */
    private static List ids(List xpdls) {
        List ids = new ArrayList();
        for (Iterator it = xpdls.iterator(); it.hasNext();) {
            ids.add(((Xpdl) it.next()).getId());
        }
        return ids;
    }
}
