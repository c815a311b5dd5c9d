/*
 * Drives the login agreement link, the in-app WebView, the profile screen reached from the Me tab,
 * picking a head image from the album, the update dialog with its download, and PersonActivity. It
 * checks what each screen shows, what it stores in the config preferences and what it starts next.
 * Dialogs are found by polling Robolectric's list of shown dialogs for visible text. Answers to
 * text prompts are typed into the latest AlertDialog's EditText. A screen opened for a result is
 * built from the captured Intent, and its result is handed back with receiveResult.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.app;
import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.onWifi;
import static com.quadanix.mirinix.AppTestSupport.open;
import static com.quadanix.mirinix.AppTestSupport.root;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.quadanix.mirinix.activity.AlbumActivity;
import com.quadanix.mirinix.activity.AllOrderActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.OpinionActivity;
import com.quadanix.mirinix.activity.PersonActivity;
import com.quadanix.mirinix.activity.PersonInfoActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.fragment.PersonFragment;
import com.quadanix.mirinix.photo.Bimp;
import com.quadanix.mirinix.view.DownLoadDialog;
import com.quadanix.savelo.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** The in-app browser, the profile and head image, the version update and the legacy person centre. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /**
     * Each test begins on Wi-Fi as onWifi sets it, whatever the previous test left.
     */
    @Before
    public void wifi() {
        onWifi();
    }

    private static Dialog dialogShowing(String text) throws InterruptedException {
        // The lambda cannot assign a local, so the match is kept in a one-element array. Every
        // shown dialog is scanned on each poll, and the last showing one that contains the text
        // wins. If waitFor gives up, the result is null.
        final Dialog[] found = {null};
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.quadanix_webview)).getLastLoadedUrl();
    }

    @Test
    public void agreementLinkOpensTheLawPageInTheBrowser() throws Exception {
        // The agreement link must open WebViewActivity titled 用户协议 on the bundled law.html asset.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.quadanix_agreement).performClick();
        Activity web = follow(login);
        assertEquals(WebViewActivity.class, web.getClass());
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("用户协议"));
        assertEquals("file:///android_asset/law.html", loadedUrl(web));
    }

    @Test
    public void localPageGetsTheCallersFieldsAndTheToken() throws Exception {
        loggedIn("t1");
        // With isLoadLocal set, the URL gets the caller's id and state extras and the stored token
        // appended as a query, giving see.jsp?id=7&state=1&token=t1. The flag is false again after
        // loading.
        WebViewActivity.isLoadLocal = true;
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/invoice/see.jsp")
                .putExtra("id", "7").putExtra("state", "1");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/invoice/see.jsp?id=7&state=1&token=t1", loadedUrl(web));
        assertFalse(WebViewActivity.isLoadLocal);
    }

    @Test
    public void browserOpenedFromTheSplashAdvertGoesOnToTheMainScreen() throws Exception {
        // With a TAG of WelcomeActivity, the browser's back button starts MainActivity.
        Intent advert = new Intent(app(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/advert.html")
                .putExtra("title", "柴油配送 送油到工地").putExtra("TAG", "WelcomeActivity");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, advert).setup().get();
        assertEquals("http://127.0.0.1/advert.html", loadedUrl(web));
        web.findViewById(R.id.mirinix_common_back).performClick();
        assertEquals(MainActivity.class, follow(web).getClass());
    }

    private static PersonInfoActivity profileFromTheMeTab() throws InterruptedException {
        // Logs in as t1, opens the Me tab and taps the header. The profile must show the phone
        // number 13800138000 before it is returned.
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_person).performClick();
        assertTrue(shows(main, "张师傅"));
        main.findViewById(R.id.mirinix_person_header).performClick();
        PersonInfoActivity info = (PersonInfoActivity) follow(main);
        assertTrue(shows(info, "13800138000"));
        return info;
    }

    private static void answer(String text) {
        // Expects the latest AlertDialog's custom view to be an EditText. The typed text is
        // confirmed with the positive button.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(alert).getView()).setText(text);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileChangesNickAndPhoneThenLogsOut() throws Exception {
        // The 7-digit 1390013 is refused with the quadanix_login_hint_tel_number dialog, while the
        // 11-digit 13900139000 is shown and stored as tel. Logout finishes the screen, sets
        // is_login to false and clears token. The defaults true and "x" make a removed key fail
        // the checks, just as a kept old value would.
        PersonInfoActivity info = profileFromTheMeTab();
        assertTrue(shows(info, "张师傅"));
        info.findViewById(R.id.rl_person_info_nick).performClick();
        answer("王师傅");
        assertTrue(shows(info, "王师傅"));
        assertEquals("王师傅", config().getString("nick", ""));
        info.findViewById(R.id.rl_person_info_phone).performClick();
        answer("1390013");
        assertTrue("a short phone", dialogShowing(info.getString(R.string.quadanix_login_hint_tel_number)) != null);
        info.findViewById(R.id.rl_person_info_phone).performClick();
        answer("13900139000");
        assertTrue(shows(info, "13900139000"));
        assertEquals("13900139000", config().getString("tel", ""));
        info.findViewById(R.id.bt_person_info_logout).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertFalse(config().getBoolean("is_login", true));
        assertEquals("", config().getString("token", "x"));
    }

    @Test
    public void headImageFromTheAlbumIsSavedAndUploaded() throws Exception {
        // One JPEG row is inserted into the media store, and an 8x8 bitmap is written to the path
        // in its DATA column, so the album has a real file behind its one entry.
        ContentValues picture = new ContentValues(); // the phone's one picture
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photo = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        Cursor row = app().getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // ISFIRSTLOADING is set to true here and must turn false by the end, which the test takes
        // as the upload having run.
        PersonFragment.ISFIRSTLOADING = true;

        PersonInfoActivity info = profileFromTheMeTab();
        info.findViewById(R.id.rl_person_info_head).performClick();
        // Item 1 of the head dialog starts an activity for a result. AlbumActivity is built from
        // that captured Intent, and its result is returned with receiveResult.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gv_album);
        grid.performItemClick(null, 0, 0);
        assertTrue(album.isFinishing());
        shadowOf(info).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The picked picture must be saved as mirinix.jpeg in the files dir and held as the single
        // entry of Bimp.tempSelectBitmap.
        assertTrue(new File(info.getFilesDir(), "mirinix.jpeg").exists());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertTrue("uploaded", waitFor(() -> !PersonFragment.ISFIRSTLOADING));
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // The installed versionCode is lowered to 100, so MainActivity offers the update dialog
        // with its notes and two buttons.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog update = dialogShowing("1.修复已知问题\n2.优化下单流程");
        assertEquals(List.of("1.修复已知问题\n2.优化下单流程", "以后再说", "立即更新"), visibleTexts(update.getWindow().getDecorView()));
        // 立即更新 closes the dialog, enqueues exactly one DownloadManager request and shows the
        // DownLoadDialog instance.
        update.findViewById(R.id.updata_diglog_determine).performClick();
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownLoadDialog progress = DownLoadDialog.getInstance(main, false);
        assertTrue(progress.isShowing());
        // The completion broadcast carries the id of the queued download, read from the manager's
        // cursor. Idling the main looper delivers it, after which the progress dialog reads 下载完成.
        Cursor done = downloads.query(new DownloadManager.Query());
        done.moveToFirst();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done.getLong(done.getColumnIndex(DownloadManager.COLUMN_ID))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(progress.getWindow().getDecorView()).contains("下载完成"));
        progress.dismiss();
    }

    @Test
    public void legacyPersonCentreOpensWithTheServersData() throws Exception {
        // PersonActivity must show the name and ￥128.00 loaded for t1 and list all its entries.
        // Each of the three buttons opens its screen through open(...), and the back button
        // finishes the activity.
        loggedIn("t1");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertTrue(shows(person, "张师傅"));
        assertTrue(shows(person, "￥128.00"));
        assertTrue(visibleTexts(root(person)).containsAll(List.of("返回", "全部订单", "优惠券", "充值",
                "卡券", "我的积分", "发票管理", "消费报表", "意见反馈")));
        assertEquals(AllOrderActivity.class, open(person, R.id.mirinix_person_all_order).getClass());
        assertEquals(RechargeActivity.class, open(person, R.id.mirinix_person_recharge_bt).getClass());
        assertEquals(OpinionActivity.class, open(person, R.id.quadanix_opin).getClass());
        person.findViewById(R.id.mirinix_common_back).performClick();
        assertTrue(person.isFinishing());
    }
}
