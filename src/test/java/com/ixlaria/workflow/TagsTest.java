/*
 * Fetches the table-tag JSP pages and the group tree servlet through WebTestServer and checks for
 * fragments of the returned HTML or XML. The table checks cover the record count, the page
 * counter, page links with a page size of 8, and HTML escaping of a chosen department value. The
 * tree test adds groups with the user-group service, then reads the root level and one group's
 * children. It includes ids with an apostrophe and an ampersand to check attribute escaping and
 * URL encoding.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** T1 and T2: the table tag's page links, and the tree servlet behind AjaxTreeTag. */
public class TagsTest {

    @Test
    public void tableTagLinksThePages() throws Exception {
        // Expects 20 records on page 2 of 3: 20 rows at 8 per page rounds up to 3 pages.
        String page = new WebTestServer().get("/tabletag.jsp").body;
        assertTrue(page.contains("共20条记录"));
        assertTrue(page.contains("第2/3页"));
        // Other pages are links that keep a space before the closing quote, while the current page
        // 2 is shown in bold without a link.
        assertTrue(page.contains("<a href=\"/workflow/task.do?method=queryTasks&pageSize=8&gotoPage=1 \">1</a>"));
        assertTrue(page.contains("<b>2</b>"));
        assertTrue(page.contains("<tr><td>row</td></tr>"));
        assertTrue(page.contains("new WebFXLoadTree('部门',contextPath+'/public/createTreeServlet?timeStamp="));
        // Passes the department value R&D "A" URL-encoded. Both the hidden and the text input must
        // show it with the ampersand and the quotes as HTML entities.
        String picked = new WebTestServer().get("/tabletag.jsp?dept=R%26D+%22A%22").body;
        assertTrue(picked.contains("type=\"hidden\" value=\"R&amp;D &quot;A&quot;\"/>"));
        assertTrue(picked.contains("type=\"text\" onclick=\"this.nextSibling.style.display='block'\" value=\"R&amp;D &quot;A&quot;\"/>"));
    }

    /** The table tag without pageSize: before a page was chosen it shows the first, and with no count an empty list. */
    @Test
    public void tableTagWithoutAPageOrACount() throws Exception {
        WebTestServer browser = new WebTestServer();
        // With count=20 and no page chosen, the first page is shown, with a link to page 2.
        String first = browser.get("/tabletagfirst.jsp?count=20").body;
        assertTrue(first.contains("第1/3页"));
        assertTrue(first.contains("<a href=\"/workflow/task.do?method=queryTasks&pageSize=8&gotoPage=2 \">2</a>"));
        // Without a count, the page shows zero records.
        assertTrue(browser.get("/tabletagfirst.jsp").body.contains("共0条记录"));
    }

    @Test
    public void treeServletAnswersGroupsAndTheirChildren() throws Exception {
        WebTestServer.start();
        // t2dept is added under WorkflowUsers and t2team under t2dept, so the roots list t2dept
        // and t2dept's children list t2team.
        CSSWorkflow.getInstance().getUserGroupService().addGroup("admin", "t2dept", "T2部门", "WorkflowUsers");
        CSSWorkflow.getInstance().getUserGroupService().addGroup("admin", "t2team", "T2小组", "t2dept");
        WebTestServer browser = new WebTestServer();

        WebTestServer.Response roots = browser.get("/public/createTreeServlet?treeName=group&action=ChooseModule");
        // Spaces are removed and the text lowercased before comparing, so the check does not
        // depend on how the charset parameter is spaced or cased.
        assertEquals("text/xml;charset=utf-8", roots.type.replace(" ", "").toLowerCase());
        // A root with children carries a src link back to the servlet with its nodeid, which loads
        // the next level.
        assertTrue(roots.body.contains("<tree text=\"T2部门\" nodeid=\"t2dept\" action=\"ChooseModule\" src=\"/workflow/public/createTreeServlet?nodeid=t2dept&amp;"));

        String children = browser.get("/public/createTreeServlet?treeName=group&action=ChooseModule&nodeid=t2dept").body;
        // t2team has no groups under it, and its element closes right after the action attribute,
        // with no src.
        assertTrue(children.contains("<tree text=\"T2小组\" nodeid=\"t2team\" action=\"ChooseModule\" />"));

        // Ids with an apostrophe and an ampersand: in attributes the ampersand becomes &amp; while
        // the apostrophe stays, and in the src URL they become %27 and %26.
        CSSWorkflow.getInstance().getUserGroupService().addGroup("admin", "t2o'neil", "T2 O'Neil", "WorkflowUsers");
        CSSWorkflow.getInstance().getUserGroupService().addGroup("admin", "t2r&d", "T2 R&D", "t2o'neil");
        CSSWorkflow.getInstance().getUserGroupService().addGroup("admin", "t2lab", "T2 Lab", "t2r&d");
        assertTrue(browser.get("/public/createTreeServlet?treeName=group&action=ChooseModule").body.contains(
                "nodeid=\"t2o'neil\" action=\"ChooseModule\" src=\"/workflow/public/createTreeServlet?nodeid=t2o%27neil&amp;"));
        assertTrue(browser.get("/public/createTreeServlet?treeName=group&action=ChooseModule&nodeid=t2o%27neil").body.contains(
                "nodeid=\"t2r&amp;d\" action=\"ChooseModule\" src=\"/workflow/public/createTreeServlet?nodeid=t2r%26d&amp;"));
    }
}
