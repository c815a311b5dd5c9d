/*
 * Exercises the me tab's report and feedback screens, the certificate list and application, and
 * the prompt dialog. It checks both what the screens show and what they post. Posts are recorded
 * for the whole class and cleared before each test, so posted and posts see only the current
 * test's requests. fromMeTab and applyForFirst bring each test to its starting screen. The
 * certificate tests then fill fields and feed camera and album results back through the activity
 * shadow.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.posted;
import static com.quadanix.mirinix.AppTestSupport.posts;
import static com.quadanix.mirinix.AppTestSupport.root;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.tipShows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quadanix.mirinix.activity.AlbumActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.OpinionActivity;
import com.quadanix.mirinix.activity.ReportActivity;
import com.quadanix.mirinix.dialog.PromptDialog;
import com.quadanix.mirinix.photo.ImageItem;
import com.quadanix.savelo.R;
import com.quadanix.savelo.activity.credentials.CredentialsDetailActivity;
import com.quadanix.savelo.activity.credentials.CredentialsListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Date;
import java.util.List;

/** The me tab's usage reports and feedback, the certificate service screens and the prompt dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @BeforeClass
    public static void api() throws Exception {
        // Recording starts once for the class, and restore ends it after the last test.
        AppTestSupport.recordPosts();
    }

    @AfterClass
    public static void restore() {
        AppTestSupport.stopRecording();
    }

    @Before
    public void forget() {
        // Without this clearing, recorded posts would pile up across tests, and the checks that
        // nothing was posted would see earlier requests.
        posts.clear();
    }

    /** The me tab of a logged-in user, then the row with that id. */
    private static Activity fromMeTab(int row) {
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_person).performClick();
        // Runs the tasks the tab switch queued on the main looper before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return follow(main);
    }

    private static View reportPage(Activity reports, int index) {
        ViewPager pager = (ViewPager) reports.findViewById(R.id.mirinix_all_order_viewpager);
        // Reads a page by adapter index, so pages other than the current one can be checked: 11 is
        // this month and 12 is the whole period.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void reportsOpenOnThisMonthWithItsFigures() throws Exception {
        Activity reports = fromMeTab(R.id.quadanix_report);
        assertEquals(ReportActivity.class, reports.getClass());
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        List<String> tabs = visibleTexts(reports.findViewById(R.id.mirinix_all_order_pagerstrip));
        // The strip holds 13 tabs, with this month at index 11 and the whole period at 12. The
        // pager opens on index 11.
        assertEquals(13, tabs.size());
        assertEquals(month, tabs.get(11));
        assertEquals("全部", tabs.get(12));
        ViewPager pager = (ViewPager) reports.findViewById(R.id.mirinix_all_order_viewpager);
        assertEquals(11, pager.getCurrentItem());

        View page = reportPage(reports, 11);
        assertTrue(shows(page, "6800.00元"));
        List<String> texts = visibleTexts(page);
        assertTrue(texts.contains("1200升"));
        assertTrue(texts.contains("5次"));
        assertTrue(texts.contains("3次"));
        // The end date is the month's last day taken from YearMonth, for example ending in "-30"
        // for a month of 30 days. Both dates are matched as JSON fragments of the recorded
        // getCusAccountInfo post.
        String last = month + "-" + YearMonth.parse(month).lengthOfMonth();
        assertTrue(posted("getCusAccountInfo", "\"start_time\":\"" + month + "-01\""));
        assertTrue(posted("getCusAccountInfo", "\"end_time\":\"" + last + "\""));
    }

    @Test
    public void theWholePeriodPageShowsTheLevelAndSendsNoDates() throws Exception {
        Activity reports = fromMeTab(R.id.quadanix_report);
        View all = reportPage(reports, 12);
        assertTrue(shows(all, "黄金会员"));
        assertTrue(visibleTexts(all).contains("用户级别"));
        // The whole-period request still carries start_time, only with an empty value.
        assertTrue(posted("getCusAccountInfo", "\"start_time\":\"\""));
    }

    @Test
    public void rebuiltReportsKeepTheirPeriods() throws Exception {
        loggedIn("t1");
        // the system rebuilds the screen, as when the phone is turned
        Activity reports = Robolectric.buildActivity(ReportActivity.class).setup().recreate().get();
        assertTrue(shows(root(reports), "6800.00元"));
        assertTrue(shows(root(reports), "黄金会员"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        Activity opinion = fromMeTab(R.id.quadanix_opin);
        assertEquals(OpinionActivity.class, opinion.getClass());
        ((EditText) opinion.findViewById(R.id.quadanix_opin_edit)).setText("希望增加夜间配送");
        opinion.findViewById(R.id.quadanix_opin_commit).performClick();
        // The typed text must reach the feedback post as its content field.
        assertTrue(posted("customerFeedbackInformation", "\"content\":\"希望增加夜间配送\""));
        assertTrue(tipShows("提交成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        // The screen closes only after the success tip is acknowledged.
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void emptyFeedbackShowsTheAppsMessageAndSendsNothing() throws Exception {
        Activity opinion = fromMeTab(R.id.quadanix_opin);
        opinion.findViewById(R.id.quadanix_opin_commit).performClick();
        assertTrue(tipShows("请输入您的反馈意见"));
        // Relies on forget having cleared posts, so any feedback post found here would come from
        // this test.
        assertFalse(posts.stream().anyMatch(l -> l.contains("customerFeedbackInformation")));
    }

    /** The certificate list (registered, started by nothing in the app), then apply on its first row. */
    private static Activity applyForFirst() throws InterruptedException {
        Activity list = Robolectric.buildActivity(CredentialsListActivity.class).setup().get();
        assertTrue(shows(root(list), "危险品运输从业资格证"));
        ListView rows = (ListView) list.findViewById(R.id.activity_credentials_lv);
        // The row is built directly by the adapter, with no convert view, to reach its apply
        // button without a layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.activity_dredentials_list_item_apply_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the started intent, so the detail activity is built from that
        // intent here.
        return Robolectric.buildActivity(CredentialsDetailActivity.class, next).setup().get();
    }

    @Test
    public void theCertificateListOpensAnApplication() throws Exception {
        Activity detail = applyForFirst();
        List<String> texts = visibleTexts(root(detail));
        assertTrue(texts.contains("危险品运输从业资格证"));
        assertTrue(texts.contains("王经理"));
        // The detail screen shows the certificate name and the contact details from the server.
        assertTrue(texts.contains("400-800-1234"));
    }

    private static void fill(Activity detail, String name, String phone, String id) {
        ((EditText) detail.findViewById(R.id.activity_credentials_name_et)).setText(name);
        ((EditText) detail.findViewById(R.id.activity_credentials_phone_et)).setText(phone);
        ((EditText) detail.findViewById(R.id.activity_credentials_card_et)).setText(id);
    }

    /** Taps a photo slot, then the popup's button. */
    private static void pick(Activity detail, int slot, int button) {
        // The slot's tap opens a popup window, and the button is looked up in that popup's
        // content.
        detail.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    private static void takePhoto(Activity detail, int slot) {
        pick(detail, slot, R.id.mirinix_pop_camera);
        Intent camera = shadowOf(detail).getNextStartedActivity();
        // The slot must ask for a photo with the image-capture action.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Returns a 40x30 bitmap under the "data" extra with RESULT_OK, as a camera reply would
        // carry it.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void anApplicationWithThreePhotosIsUploaded() throws Exception {
        // External storage reports mounted for the photo handling that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = applyForFirst();
        fill(detail, "李强", "13800138000", "110105199001011234");
        takePhoto(detail, R.id.activity_credentials_camera_register_imag);
        takePhoto(detail, R.id.activity_credentials_camera_cardA_imag);

        // The album reply carries only a path, so a real JPEG is written to the cache first for
        // that path to point at.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.jpg");
        try (FileOutputStream stream = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        pick(detail, R.id.activity_credentials_camera_cardB_imag, R.id.mirinix_pop_photos);
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.setImagePath(picture.getPath());
        // The result code 8 is passed back as is with the ImageItem.
        shadowOf(detail).receiveResult(album, 8, new Intent().putExtra("data", item));

        File saved = new File(detail.getCacheDir(), "mirinix/cardB");
        // The album photo has been stored as mirinix/cardB under the cache, and it must be gone
        // once the upload succeeds.
        assertTrue(saved.exists());
        detail.findViewById(R.id.activity_credentials_update_btn).performClick();
        assertTrue(posted("saveCretificates", ""));
        assertTrue(tipShows("申请成功，请咨询客服"));
        assertFalse(saved.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anApplicationIsCheckedFieldByFieldBeforeAnythingIsSent() throws Exception {
        Activity detail = applyForFirst();
        View submit = detail.findViewById(R.id.activity_credentials_update_btn);
        // The checks run in a fixed order: name, phone, ID, ID format, then the first photo. Each
        // fill sets all three fields, so the earlier ones stay set.
        submit.performClick();
        assertTrue(tipShows("请输入姓名"));
        fill(detail, "李强", "", "");
        submit.performClick();
        assertTrue(tipShows("请输入电话"));
        fill(detail, "李强", "13800138000", "");
        submit.performClick();
        assertTrue(tipShows("请输入身份证号码"));
        // Sixteen digits are refused as a wrong ID. The 15-digit ID in the next step passes and
        // reaches the photo check.
        fill(detail, "李强", "13800138000", "1101051990010112");
        submit.performClick();
        assertTrue(tipShows("请输入正确的身份证号码"));
        fill(detail, "李强", "13800138000", "110105900101123");
        submit.performClick();
        assertTrue(tipShows("请上传一寸登记照"));
        // None of these refused submits may have sent anything.
        assertFalse(posts.stream().anyMatch(l -> l.contains("saveCretificates")));
    }

    @Test
    public void thePromptDialogShowsItsPageAndCloses() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is built over a fresh MainActivity with the page to show.
        PromptDialog prompt = new PromptDialog(activity, "http://api.fuelservice.example/oilApp_api/prompt.html");
        prompt.show();
        WebView web = (WebView) prompt.getDialog().findViewById(R.id.quadanix_prompt_webview);
        // The webview's last loaded url must be the one given to the constructor.
        assertEquals("http://api.fuelservice.example/oilApp_api/prompt.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(prompt.getDialog().isShowing());
        // The cancel view must hide the dialog again.
        prompt.getDialog().findViewById(R.id.quadanix_prompt_cancle).performClick();
        assertFalse(prompt.getDialog().isShowing());
    }
}
