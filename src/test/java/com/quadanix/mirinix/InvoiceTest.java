/*
 * Drives the invoice screens end to end under Robolectric, against a fake API that is started once
 * for the class. Each test logs in with a token that picks the API's canned answers. Most tests
 * enter through hub(), which goes from the main screen's person tab to the invoice hub.
 * applyWithInfo() builds on hub() to reach an apply screen with invoice info already picked. Data
 * arrives asynchronously, so checks go through waitFor. Tip dialogs are read through the
 * activity's tipDialog, and started screens through the shadow's started-intent queue. Tests that
 * inspect request bodies wrap the action in recordPosts() and stopRecording(), so recording does
 * not carry into later tests.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.answer;
import static com.quadanix.mirinix.AppTestSupport.app;
import static com.quadanix.mirinix.AppTestSupport.clickRow;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.open;
import static com.quadanix.mirinix.AppTestSupport.posted;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.mirinix.activity.AlbumActivity;
import com.quadanix.mirinix.activity.LocationActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PersonActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceApplyActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceApplyInfoActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceApplyOrderActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceManagerActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceRecordActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceSpecialActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceStatusActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.photo.ImageItem;
import com.quadanix.savelo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Invoices from the me tab: the hub, invoice info, applying, choosing orders, records, the legacy forms. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * Runs once for the class, so every test talks to the same fake API instance.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /**
     * Waits until the activity's tip dialog is showing and one of its visible texts equals the
     * given text. It returns the outcome of the wait instead of asserting, so the caller's
     * assertion marks where a failure happened. The activity must be a BaseActivity, or the cast
     * throws.
     */
    private static boolean tipShows(Activity activity, String text) throws InterruptedException {
        Dialog tip = ((BaseActivity) activity).tipDialog.getDialog();
        return waitFor(() -> tip.isShowing() && visibleTexts(tip.getWindow().getDecorView()).contains(text));
    }

    /** The me tab's 发票管理 row opens the hub. */
    private static Activity hub() throws InterruptedException {
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the person tab so that clickRow can find the hub row on screen.
        main.findViewById(R.id.rb_main_person).performClick();
        clickRow(main, "发票管理");
        // follow builds the activity that the click queued. The class check fails the test if the
        // row opened some other screen.
        Activity hub = follow(main);
        assertEquals(InvoiceManagerActivity.class, hub.getClass());
        return hub;
    }

    /**
     * Waits until at least position + 1 rows are laid out, since getChildAt returns null before
     * the rows exist. For example, position 1 needs two children. The item id passed is always 0.
     */
    private static void clickItem(Activity activity, int list, int position) throws InterruptedException {
        ListView view = (ListView) activity.findViewById(list);
        assertTrue(waitFor(() -> view.getChildCount() > position));
        view.performItemClick(view.getChildAt(position), position, 0);
    }

    /**
     * Takes the next started intent off the queue, so a second call sees the intent after it. It
     * asserts that the intent targets the web view screen and returns its url extra.
     */
    private static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** The apply screen with the approved invoice info picked in select mode. */
    private static Activity applyWithInfo() throws InterruptedException {
        Activity apply = open(hub(), R.id.quadanix_invoice_apply);
        assertEquals(InvoiceApplyActivity.class, apply.getClass());
        Activity select = open(apply, R.id.mirinix_invoice_apply_information_ll);
        // Row 1 is an info entry that is not yet approved. Picking it must show the refusal tip
        // and leave the picker open, so that row 0 can still be picked afterwards.
        clickItem(select, R.id.mirinix_invoice_listview, 1);
        assertTrue(tipShows(select, "未审核通过，不可选"));
        clickItem(select, R.id.mirinix_invoice_listview, 0);
        // Result code 5 is the picker's answer for a chosen entry. answer then delivers that
        // result to the apply screen as if the picker had closed.
        assertEquals(5, shadowOf(select).getResultCode());
        answer(apply, select);
        return apply;
    }

    @Test
    public void hubOpensItsThreeEntries() throws Exception {
        Activity hub = hub();
        assertEquals(InvoiceApplyInfoActivity.class, open(hub, R.id.quadanix_invoice_information_manager).getClass());
        Activity apply = open(hub, R.id.quadanix_invoice_apply);
        assertEquals(InvoiceApplyActivity.class, apply.getClass());
        // The submit button appears on the apply screen in apply mode. The record detail test
        // later checks that it is absent.
        assertTrue(visibleTexts(apply.getWindow().getDecorView()).contains("提交"));
        assertEquals(InvoiceRecordActivity.class, open(hub, R.id.quadanix_invoice_record).getClass());
    }

    @Test
    public void invoiceInfoIsListedAddedViewedEditedAndDeleted() throws Exception {
        Activity info = open(hub(), R.id.quadanix_invoice_information_manager);
        assertTrue(shows(info, "上海市浦东新区世纪大道100号"));

        // The title bar's text button opens a popup that reuses the camera and photos button ids.
        // The first button is labelled with the special VAT type, and the second opens the add
        // page in the web view.
        info.findViewById(R.id.mirinix_common_text).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("增值税专用发票", ((TextView) pop.findViewById(R.id.mirinix_pop_camera)).getText().toString());
        pop.findViewById(R.id.mirinix_pop_photos).performClick();
        assertEquals(HttpConfig.QUADANIX_INVOICE_H5, nextUrl(info));

        // Tapping a row opens the view page. The edit button inside row 1 opens the edit page,
        // carrying that row's id.
        clickItem(info, R.id.mirinix_invoice_listview, 0);
        assertEquals(HttpConfig.QUADANIX_INVOICE_MAJOR_H5_SEE, nextUrl(info));
        ListView list = (ListView) info.findViewById(R.id.mirinix_invoice_listview);
        list.getChildAt(1).findViewById(R.id.quadanix_invoice_info_edit).performClick();
        // Peeks before calling nextUrl, because nextUrl takes the intent off the queue. The peeked
        // reference is kept so its id extra can be read afterwards.
        Intent edit = shadowOf(info).peekNextStartedActivity();
        assertEquals(HttpConfig.QUADANIX_INVOICE_H5_EDIT, nextUrl(info));
        assertEquals("302", edit.getStringExtra("id"));

        // Delete first asks for confirmation in the tip dialog. Pressing its confirm button should
        // leave the list with a single entry, and the remaining entry must still be shown.
        list.getChildAt(1).findViewById(R.id.quadanix_invoice_info_delete).performClick();
        assertTrue(tipShows(info, "确认删除？"));
        ((BaseActivity) info).tipDialog.getDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertTrue(shows(info, "王会计"));
    }

    @Test
    public void invoiceIsAppliedForWithPickedInfoAndOrders() throws Exception {
        Activity apply = open(hub(), R.id.quadanix_invoice_apply);
        // Validation comes in order. Submitting without info asks for info. Opening the order
        // picker before info is picked is refused with a different tip.
        apply.findViewById(R.id.quadanix_invoice_apply_commit).performClick();
        assertTrue(tipShows(apply, "请选择开票信息"));
        apply.findViewById(R.id.mirinix_invoice_apply_order_rl).performClick();
        assertTrue(tipShows(apply, "请先选择开票信息"));

        // applyWithInfo starts again from a fresh hub and apply screen, and the earlier apply
        // reference is dropped.
        apply = applyWithInfo();
        assertTrue(shows(apply, "王会计 13900001111"));
        assertTrue(shows(apply, "增值税专用发票"));
        apply.findViewById(R.id.quadanix_invoice_apply_commit).performClick();
        assertTrue(tipShows(apply, "请选择开票订单"));

        // Select-all is pressed only after all three rows are laid out, so all three orders are
        // included.
        Activity orders = open(apply, R.id.mirinix_invoice_apply_order_rl);
        assertTrue(waitFor(() -> ((ListView) orders.findViewById(R.id.mirinix_invoice_listview)).getChildCount() == 3));
        orders.findViewById(R.id.quadanix_invoice_order_select_all_ll).performClick();
        orders.findViewById(R.id.quadanix_invoice_order_commit).performClick();
        answer(apply, orders);
        // The three orders total 2650.57, that is 1200.50 + 800.00 + 650.07, as traced in the next
        // test. The fee line shows 120.03.
        assertTrue(shows(apply, "2650.57元(3个订单)"));
        assertTrue(shows(apply, "120.03元"));
        apply.findViewById(R.id.quadanix_invoice_apply_commit).performClick();
        // Confirming the success tip must close the apply screen.
        assertTrue(tipShows(apply, "开票成功"));
        ((BaseActivity) apply).tipDialog.getDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void ordersAreChosenWithARunningCountAndAmount() throws Exception {
        Activity apply = applyWithInfo();
        Activity orders = open(apply, R.id.mirinix_invoice_apply_order_rl);
        assertEquals(InvoiceApplyOrderActivity.class, orders.getClass());
        TextView count = (TextView) orders.findViewById(R.id.quadanix_invoice_order_select_number);
        TextView amount = (TextView) orders.findViewById(R.id.quadanix_invoice_order_select_amount);
        // Committing with nothing selected is refused before the list has even been waited for.
        orders.findViewById(R.id.quadanix_invoice_order_commit).performClick();
        assertTrue(tipShows(orders, "开票订单不能为空"));

        ListView list = (ListView) orders.findViewById(R.id.mirinix_invoice_listview);
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        assertTrue(visibleTexts(list).contains("4月"));
        // Worked numbers: rows 0 and 2 give 2 orders and 1850.57. Dropping row 0 leaves 650.07, so
        // row 0 is 1200.50. Dropping row 2 as well gives 0.0. The amount is printed as a plain
        // double, which is why it reads "0.0" and "1200.5" rather than two decimals.
        list.getChildAt(0).findViewById(R.id.quadanix_invoice_order_item_ck).performClick();
        list.getChildAt(2).findViewById(R.id.quadanix_invoice_order_item_ck).performClick();
        assertEquals("2", count.getText().toString());
        assertEquals("1850.57", amount.getText().toString());
        list.getChildAt(0).findViewById(R.id.quadanix_invoice_order_item_ck).performClick();
        assertEquals("650.07", amount.getText().toString());
        list.getChildAt(2).findViewById(R.id.quadanix_invoice_order_item_ck).performClick();
        assertEquals("0.0", amount.getText().toString());
        list.getChildAt(0).findViewById(R.id.quadanix_invoice_order_item_ck).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals("1200.5", amount.getText().toString());

        // Result code 6 carries the order ids, each one followed by a comma, so a single order
        // gives "A501,". The amount comes in the same double form.
        orders.findViewById(R.id.quadanix_invoice_order_commit).performClick();
        assertEquals(6, shadowOf(orders).getResultCode());
        assertEquals("A501,", shadowOf(orders).getResultIntent().getStringExtra("orderIds"));
        assertEquals("1200.5", shadowOf(orders).getResultIntent().getStringExtra("orderAmount"));
    }

    @Test
    public void feeIsAskedAgainWhenInfoOfAnotherTypeIsPicked() throws Exception {
        // Under token "types", picker row 0 and row 1 are of different invoice types. Row 1 is the
        // plain type.
        loggedIn("types");
        // Builds the apply screen directly, without going through the hub.
        Activity apply = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
        Activity select = open(apply, R.id.mirinix_invoice_apply_information_ll);
        clickItem(select, R.id.mirinix_invoice_listview, 0);
        answer(apply, select);
        Activity orders = open(apply, R.id.mirinix_invoice_apply_order_rl);
        assertTrue(waitFor(() -> ((ListView) orders.findViewById(R.id.mirinix_invoice_listview)).getChildCount() == 3));
        orders.findViewById(R.id.quadanix_invoice_order_select_all_ll).performClick();
        orders.findViewById(R.id.quadanix_invoice_order_commit).performClick();
        answer(apply, orders);
        assertTrue(shows(apply, "120.03元"));
        // Recording starts only after the first fee is shown. That way the check below sees just
        // the request made when the info changes.
        AppTestSupport.recordPosts();
        try {
            Activity other = open(apply, R.id.mirinix_invoice_apply_information_ll);
            clickItem(other, R.id.mirinix_invoice_listview, 1);
            answer(apply, other);
            assertTrue(shows(apply, "增值税普通发票"));
            // The fee must be asked for again, with invoiceType 2, once the info of the other type
            // is picked.
            assertTrue(posted("findInvoiceOrderMoney", "\"invoiceType\":\"2\""));
        } finally {
            AppTestSupport.stopRecording();
        }
    }

    @Test
    public void recordsListByMonthAndOpenTheirDetail() throws Exception {
        Activity records = open(hub(), R.id.quadanix_invoice_record);
        assertTrue(shows(records, "4月"));
        // The refresh spinner must have stopped once the first page is shown.
        assertTrue(!((SwipeRefreshLayout) records.findViewById(R.id.mirinix_invoice_refresh)).isRefreshing());
        assertTrue(shows(records, "开票金额：2000.50元"));
        clickItem(records, R.id.mirinix_invoice_listview, 0);
        Activity detail = follow(records);
        assertEquals(InvoiceApplyActivity.class, detail.getClass());
        // The detail screen is the apply screen opened with an invoiceId extra. It shows the
        // detail title and no submit button.
        assertEquals("901", detail.getIntent().getStringExtra("invoiceId"));
        assertTrue(shows(detail, "王会计 13900001111"));
        assertTrue(shows(detail, "2000.50元(2个订单)"));
        assertTrue(shows(detail, "￥120.03元"));
        assertTrue(shows(detail, "￥1200.50"));
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("开票详情"));
        assertTrue(!texts.contains("提交"));
    }

    @Test
    public void recordsAskForEachLaterPageOnceAndAgainAfterItFails() throws Exception {
        loggedIn("ir");
        InvoiceRecordActivity records = Robolectric.buildActivity(InvoiceRecordActivity.class).setup().get();
        assertTrue(shows(records, "4月"));
        AppTestSupport.recordPosts();
        try {
            // onBottom is called directly, as a scroll to the end would call it. The second call
            // comes before page 2's reply and must not send another request. Under token ir, the
            // first page 2 request fails and shows a tip, and the third call retries it. That
            // gives exactly two posts with start 2, the first try and the retry, and none with
            // start 3.
            records.onBottom();
            records.onBottom(); // before page 2's reply
            assertTrue(tipShows(records, "第2页暂时无法获取"));
            records.onBottom();
            assertTrue(waitFor(() -> pages(2) == 2));
            assertEquals(0, pages(3));
        } finally {
            AppTestSupport.stopRecording();
        }
    }

    /**
     * Counts the recorded requests to the record list endpoint that carry the given start value.
     * The space after the path stops a longer endpoint name with the same prefix from matching.
     */
    private static long pages(int start) {
        return AppTestSupport.posts.stream()
                .filter(l -> l.contains("/findInvoiceRecordList ") && l.contains("\"start\":\"" + start + "\"")).count();
    }

    @Test
    public void specialInvoiceFormTakesItsLicencePhotoAndIsSent() throws Exception {
        loggedIn("t1");
        // Opens the form directly with the extras it reads, is_change and invoiceType "1".
        Intent start = new Intent(app(), InvoiceSpecialActivity.class).putExtra("is_change", true).putExtra("invoiceType", "1");
        Activity form = Robolectric.buildActivity(InvoiceSpecialActivity.class, start).setup().get();
        form.findViewById(R.id.quadanix_invoice_info_commit).performClick();
        assertTrue(tipShows(form, "请输入单位名称"));

        // Picking photos from the licence image popup opens the album picker. The test then fakes
        // the album's answer instead of driving the album.
        form.findViewById(R.id.iv_license).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.mirinix_pop_photos).performClick();
        Activity album = follow(form);
        assertEquals(AlbumActivity.class, album.getClass());
        // An 8x8 PNG in the cache dir is the picked photo. Its width is checked again after the
        // upload.
        File photo = new File(app().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A three-byte file is written under this name first, so the end of the test can confirm
        // that the upload left it at three bytes.
        File head = app().getFileStreamPath("mirinix.jpeg");
        try (FileOutputStream out = new FileOutputStream(head)) {
            out.write(new byte[] {1, 2, 3});
        }
        ImageItem picked = new ImageItem();
        picked.setImagePath(photo.getPath());
        // Delivers result code 8, with the ImageItem under the data extra, to the request that
        // started the album.
        shadowOf(form).receiveResult(album.getIntent(), 8, new Intent().putExtra("data", picked));
        assertTrue(((ImageView) form.findViewById(R.id.iv_license)).getDrawable() != null);
        // The static flag is set to true, and the test waits for the upload path to clear it. The
        // cleared flag is taken as the sign that the upload finished.
        PersonActivity.ISFIRSTLOADING = true;
        assertTrue("the photo is uploaded", waitFor(() -> !PersonActivity.ISFIRSTLOADING));
        // Reads the uploaded file back from external storage. Its width of 8 shows that it came
        // from the picked PNG.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "header.jpeg").getPath());
        assertEquals(8, uploaded.getWidth());
        assertEquals(3, head.length());

        int[] fields = {R.id.quadanix_invoice_company_name, R.id.quadanix_invoice_no, R.id.quadanix_invoice_register_address,
                R.id.quadanix_invoice_register_address_details, R.id.quadanix_invoice_register_phone,
                R.id.quadanix_invoice_bank_name, R.id.quadanix_invoice_bank_no, R.id.quadanix_invoice_name,
                R.id.quadanix_invoice_phone, R.id.quadanix_invoice_address, R.id.quadanix_invoice_address_details};
        // Fills every required field, then blanks only the bank account, so that validation stops
        // at that one field.
        for (int field : fields) {
            ((TextView) form.findViewById(field)).setText("x");
        }
        ((TextView) form.findViewById(R.id.quadanix_invoice_bank_no)).setText("");
        form.findViewById(R.id.quadanix_invoice_info_commit).performClick();
        assertTrue(tipShows(form, "请输入对公账号"));
        ((TextView) form.findViewById(R.id.quadanix_invoice_bank_no)).setText("6222");
        AppTestSupport.recordPosts();
        try {
            form.findViewById(R.id.quadanix_invoice_info_commit).performClick();
            assertTrue(posted("createCredentials", "\"unitName\":\"x\""));
            // The registered address is sent as the address and its detail field joined together,
            // so "x" + "x" is posted as "xx".
            assertTrue(posted("createCredentials", "\"registeredAddress\":\"xx\""));
            assertTrue(posted("createCredentials", "\"bankAccount\":\"6222\""));
        } finally {
            AppTestSupport.stopRecording();
        }
        assertTrue("closes once sent", waitFor(form::isFinishing));
    }

    @Test
    public void plainInvoiceFormTakesItsAddressFromTheMapAndIsSent() throws Exception {
        loggedIn("t1");
        Intent start = new Intent(app(), InvoiceStatusActivity.class).putExtra("is_change", true).putExtra("invoiceType", "2");
        Activity form = Robolectric.buildActivity(InvoiceStatusActivity.class, start).setup().get();
        ((TextView) form.findViewById(R.id.quadanix_invoice_name)).setText("王会计");
        form.findViewById(R.id.quadanix_invoice_info_commit).performClick();
        assertTrue(tipShows(form, "请输入收票人手机号"));
        ((TextView) form.findViewById(R.id.quadanix_invoice_phone)).setText("13900001111");

        // The address field opens the map picker. Committing the picker unchanged answers the form
        // with a region.
        Activity map = open(form, R.id.quadanix_invoice_address);
        assertEquals(LocationActivity.class, map.getClass());
        map.findViewById(R.id.quadanix_commit_address).performClick();
        answer(form, map);
        String region = ((TextView) form.findViewById(R.id.quadanix_invoice_address)).getText().toString();
        // The region text is used as the failure message, so a bad value shows up in the report.
        assertTrue(region, region.length() > 0 && !region.contains("null"));

        form.findViewById(R.id.quadanix_invoice_info_commit).performClick();
        // A filled form is sent and the form closes itself once that is done.
        assertTrue("closes once sent", waitFor(form::isFinishing));
    }
}
