/*
 * Adds a group and a user to it through the user-group service on the shared engine, reads them
 * back, checks the password, then deletes both. Each deletion is followed by a check that it took
 * effect.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.entity.User;
import com.ixlaria.workflow.service.api.IUserGroupService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A4: groups and users through the user-group service. */
public class UserGroupTest {

    @Test
    public void groupsAndUsers() throws Exception {
        TestEngine.start();
        IUserGroupService ug = CSSWorkflow.getInstance().getUserGroupService();
        assertTrue(ug.addGroup("admin", "a4dept", "部门", "WorkflowUsers"));
        // Adds a4user to a4dept with password secret, a real name, an empty fourth value and an
        // e-mail address.
        assertTrue(ug.addUser("admin", "a4dept", "a4user", "secret", "张三", "", "a4@localhost"));
        assertTrue(Arrays.asList(ug.getGroupNames("admin")).contains("a4dept"));
        List users = ug.getAllUsersFromGroup("admin", "a4dept");
        assertEquals(1, users.size());
        assertEquals("a4user", ((User) users.get(0)).getUsername());
        assertEquals("张三", ug.getUserRealName("a4user"));
        // Only the matching password validates.
        assertTrue(ug.fullValidateUser("a4user", "secret"));
        assertFalse(ug.fullValidateUser("a4user", "wrong"));

        assertTrue(ug.deleteUser("a4user"));
        // Once the user is deleted, even the right password no longer validates.
        assertFalse(ug.fullValidateUser("a4user", "secret"));
        assertTrue(ug.deleteGroup("admin", "a4dept"));
        assertFalse(Arrays.asList(ug.getGroupNames("admin")).contains("a4dept"));
    }
}
