/*
 * Robolectric tests of the bookkeeping module's cloud sync, against the API that
 * AppTestSupport.startApi starts once for the class. Opening the ledger home through
 * AccountTest.home runs a download, which stores month files and an accountSetting index of file
 * names and edit times in the user's folder. A com.account.start broadcast naming a month file
 * runs an upload. The helpers shared with AccountTest handle file setup, looper driving and the
 * wait for the sync's callback.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AccountTest.entries;
import static com.quadanix.mirinix.AccountTest.entry;
import static com.quadanix.mirinix.AccountTest.home;
import static com.quadanix.mirinix.AccountTest.thisMonth;
import static com.quadanix.mirinix.AccountTest.until;
import static com.quadanix.mirinix.AccountTest.userDir;
import static com.quadanix.mirinix.AccountTest.write;
import static com.quadanix.mirinix.AppTestSupport.app;
import static com.quadanix.mirinix.AppTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mirinix.account.R;
import com.mirinix.account.bean.AccountSettingBean;
import com.mirinix.account.utils.SharePreferenceUtils;
import com.mirinix.account.view.activity.AccountStartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The bookkeeping module's cloud sync against the API stand-in: down on com.account.down, up on com.account.start. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    private static List<AccountSettingBean> settings(String user) throws Exception {
        // The settings index is a JSON array with one record per month file.
        String json = new String(Files.readAllBytes(new File(userDir(user), "accountSetting").toPath()), "UTF-8");
        return JSON.parseArray(json, AccountSettingBean.class);
    }

    @Test
    public void syncDownFetchesTheServersFilesIntoTheUsersFolder() throws Exception {
        AccountStartActivity home = home("7").get();
        assertEquals("c1", entries("7", "accountFile201903").get(0).getAccountId());
        assertEquals("accountFile201903", settings("7").get(0).getFileName());
        assertEquals("1552040000000", settings("7").get(0).getEditTime());
        // The fetched file belongs to another month, so the home's no-entries view stays visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.relative_no_account).getVisibility());
    }

    @Test
    public void filesThatDidNotChangeAreNotFetchedAgain() throws Exception {
        userDir("7").mkdirs();
        // Seeding the index with the same file name and edit time that the download reports lets
        // the sync see nothing changed, so it writes no month file.
        try (FileOutputStream out = new FileOutputStream(new File(userDir("7"), "accountSetting"))) {
            out.write("[{\"fileName\":\"accountFile201903\",\"editTime\":\"1552040000000\"}]".getBytes("UTF-8"));
        }
        home("7");
        assertFalse(new File(userDir("7"), "accountFile201903").exists());
    }

    @Test
    public void aRefusedSyncStillAnswersAndTheHomeShowsTheLocalMonth() throws Exception {
        // An invalid token makes the server refuse the sync; home still returns because the
        // callback broadcast is sent anyway.
        config().edit().putString("token", "expired").commit();
        write("7", "accountFile" + thisMonth(), entry("r", "0", "45.0", thisMonth(), "1", "本地"));
        AccountStartActivity home = home("7").get();
        assertTrue(AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("本地"));
        assertFalse(new File(userDir("7"), "accountFile201903").exists());
    }

    @Test
    public void syncUpUploadsTheChangedMonthFile() throws Exception {
        write("9", "accountFile201903", entry("u", "1", "10.0", "201903", "2", "上传"));
        // The broadcast carries no user, so the user flag is stored in preferences before it is
        // sent.
        SharePreferenceUtils.setStringSharePerference(app(), "user_flag", "9");
        app().sendBroadcast(new Intent("com.account.start").putExtra("accountFile", "accountFile201903"));
        // The upload answers asynchronously, so the looper is driven until a request log appears.
        assertTrue(until(() -> !ShadowLog.getLogsForTag("request").isEmpty()));
        assertEquals("onReceive2019_03", ShadowLog.getLogsForTag("onReceive").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("request").get(0).msg.contains("上传成功"));
    }
}
