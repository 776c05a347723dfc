package com.rallabex.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.WanTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WanApi;

/** J9-J15: the login screens from FqGame.login, worked as a user works them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WanLoginScreensTest {
    private WanTestSetup wan;

    @Before
    public void setUp() throws Exception {
        wan = new WanTestSetup();
    }

    @After
    public void tearDown() {
        wan.tearDown();
    }

    private void waitForLogin() {
        WanTestSetup.waitFor(() -> wan.user != null);
        assertNotNull("logged in", wan.user);
        assertTrue(wan.loginActivity.isFinishing());
    }

    @Test
    public void accountLoginWithHistoryDropDown() {
        String device = SpUtil.getPhoneRandomId();
        WanApi.Account alice = wan.backend.wan.newAccount("alice", "alice123", false, device);
        HistoryAccountImpl.getInstance().addNewAccount("alice", "", "0");
        HistoryAccountImpl.getInstance().addNewAccount("bob", "", "0");
        wan.openLogin();
        wan.click("wan_tv_common_btn_right");
        assertEquals("bob", wan.edit("wan_view_account_input").getText().toString());

        wan.view("wan_view_account_input").findViewById(ResourceUtil.getResId("wan_img_edit_right")).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(ResourceUtil.getResId("wan_lv_account_pop"));
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getResId("wan_img_close")).performClick();
        assertEquals("[alice]", HistoryAccountImpl.getInstance().getAccountList().toString());
        list.performItemClick(null, 0, 0);
        assertTrue(!pop.isShowing());
        assertEquals("alice", wan.edit("wan_view_account_input").getText().toString());

        wan.edit("wan_view_password_input").setText("alice123");
        wan.click("wan_tv_theme_big_btn");
        waitForLogin();
        assertEquals(alice.uid, wan.user.getUid());
        assertEquals(alice.rememberToken, SpUtil.get("token", ""));
    }
}
