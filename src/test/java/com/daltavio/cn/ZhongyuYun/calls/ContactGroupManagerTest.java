/*
 * Walks one contact group through its life on fresh providers. It creates the group, adds and
 * removes members, renames it, lists it on a contact-array screen, creates it a second time and
 * deletes it. Contacts are added first and loaded into CallDialManager before any group call, and
 * findGroupIdByName returns -1 for a name it cannot find.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.content.Intent;

import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupManagerTest {

    private final ContactGroupManager groups = ContactGroupManager.getInstance();

    @Before
    public void setUp() {
        SystemProviders.install();
    }

    private ArrayList<String> memberNames(int groupId) {
        ArrayList<String> names = new ArrayList<>();
        // Members as loadGroupMembers returns them, in its order.
        for (ContactBean member : groups.loadGroupMembers(groupId)) {
            names.add(member.getDisplayName());
        }
        return names;
    }

    @Test
    public void createRenameAndDeleteAGroupAndEditItsMembers() {
        int zhang = SystemProviders.addContact("张三", "13800138000");
        int li = SystemProviders.addContact("李四", "13900210000");
        int wang = SystemProviders.addContact("王五", "13505710000");
        CallDialManager.getInstance().setContactBeanList(SystemProviders.loadContacts());

        assertTrue(groups.createGroup("同事"));
        int groupId = groups.findGroupIdByName("同事");
        assertTrue(groupId > 0);
        // Added in the order 王五, 张三, 李四, all three accepted, but listed below in a different
        // order.
        assertEquals(3, groups.addContactsToGroup(groupId, new ArrayList<>(Arrays.asList(wang, zhang, li))));
        assertEquals(Arrays.asList("李四", "王五", "张三"), memberNames(groupId));

        assertEquals(1, groups.removeContactsFromGroup(groupId, new ArrayList<>(Arrays.asList(li))));
        assertEquals(Arrays.asList("王五", "张三"), memberNames(groupId));

        assertTrue(groups.renameGroup(groupId, "朋友"));
        assertEquals(-1, groups.findGroupIdByName("同事"));
        // The screen is built with a ';'-separated extra holding this group's id and new name. The
        // listing is expected to come back with that group marked selected.
        Intent intent = new Intent().putExtra(ContactArrayActivity.EXTRA_CONTACT_ARRAY_TYPE, "2;" + groupId + ";朋友");
        ContactArrayActivity screen = Robolectric.buildActivity(ContactArrayActivity.class, intent).get();
        // The first list's first entry is the renamed group, and its member list holds the two
        // remaining contacts.
        ArrayList<ContactBean> arrays = groups.loadGroupArrays(screen);
        ContactBean group = arrays.get(0).getContactBeanList().get(0);
        assertEquals("朋友", group.getDisplayName());
        assertTrue(group.isArraySelected());
        assertEquals(2, group.getContactBeanList().size());

        // a second create of the same name makes no second group
        assertTrue(groups.createGroup("朋友"));
        // The second create returned true, but the listing still holds one group.
        assertEquals(1, groups.loadGroupArrays(screen).get(0).getContactBeanList().size());

        groups.deleteGroups(new ArrayList<>(Arrays.asList(groupId)));
        assertEquals(-1, groups.findGroupIdByName("朋友"));
        assertTrue(groups.loadGroupArrays(screen).isEmpty());
    }
}
