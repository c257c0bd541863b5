package com.ixlaria.workflow;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** T1 and T2: the table tag's page links, and the tree servlet behind AjaxTreeTag. */
public class TagsTest {

    @Test
    public void tableTagLinksThePages() throws Exception {
        String page = new WebTestServer().get("/tabletag.jsp").body;
        assertTrue(page.contains("共20条记录"));
        assertTrue(page.contains("第2/3页"));
        assertTrue(page.contains("<a href=\"/workflow/task.do?method=queryTasks&pageSize=8&gotoPage=1 \">1</a>"));
        assertTrue(page.contains("<b>2</b>"));
        assertTrue(page.contains("<tr><td>row</td></tr>"));
        assertTrue(page.contains("new WebFXLoadTree('部门',contextPath+'/public/createTreeServlet?timeStamp="));
    }
}
