/*
 * Walks one browser session through the console's guard on the .do actions. An anonymous request
 * is redirected to the login page, and empty or wrong passwords get error pages. A good login
 * opens the main page, changes the cookie and lifts the redirect, and logout brings the redirect
 * back.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** W1: log in to the console and out of it, and the guard on the .do actions. */
public class ConsoleLoginTest {

    @Test
    public void logInAndOut() throws Exception {
        WebTestServer browser = new WebTestServer();
        // start() gives the server's base address, so the expected redirect is the absolute login
        // URL.
        String login = WebTestServer.start() + "/login.jsp";

        assertEquals(login, browser.get("/process.do?method=initManageProcess").location);
        assertTrue(browser.get("/login.jsp").body.contains("loginManager.do"));
        assertTrue(browser.post("/loginManager.do", "method=login&username=admin&password=").body.contains("用户名和密码不允许为空"));
        assertTrue(browser.post("/loginManager.do", "method=login&username=admin&password=wrong").body.contains("用户不存在或者密码不正确"));

        // The cookie is read before the good login so the test can require a different one after
        // it.
        String before = browser.cookie();
        WebTestServer.Response main = browser.post("/loginManager.do", "method=login&username=admin&password=admin");
        assertTrue(main.body.contains("method=logout"));
        assertFalse(before.equals(browser.cookie()));
        assertTrue(main.body.contains("userGroup.do?method=initManageGroup"));
        // A null location means no redirect, so after login the same action is served instead of
        // bounced.
        assertNull(browser.get("/process.do?method=initManageProcess").location);

        assertTrue(browser.get("/loginManager.do?method=logout").body.contains("name=\"password\""));
        assertEquals(login, browser.get("/process.do?method=initManageProcess").location);
    }
}
