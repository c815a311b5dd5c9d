/*
 * Drives the order screens through Robolectric against the API that AppTestSupport starts, and
 * checks what each screen shows and which requests it sends. Each test first writes a logged-in
 * state into the preferences and then builds an activity. It works that activity through static
 * helpers: await advances the main looper's clock until a condition holds, find and tap locate and
 * click views by their exact visible text, and page returns the pager page that is actually
 * scrolled into view. The sent helper tees standard output to read the request line printed for an
 * endpoint, and next idles the looper before follow takes the screen a click started.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.quadanix.mirinix.activity.AllOrderActivity;
import com.quadanix.mirinix.activity.CommentsActivity;
import com.quadanix.mirinix.activity.FillUpDetailsActivity;
import com.quadanix.mirinix.activity.InvoiceDetailsActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.PaySuccessActivity;
import com.quadanix.mirinix.activity.SeeOilActivity;
import com.quadanix.mirinix.dialog.FillUpDialog;
import com.quadanix.mirinix.dialog.OrderChangeDialog;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.savelo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The orders tab's jobs: details, live map, refuelling, evaluation, receipts, push popup, legacy screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OrderDetailsTest {

    /**
     * Starts the API once per class, so every test here shares it.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    @After
    public void answersArrive() throws InterruptedException {
        // Waits 300 ms after each test so replies still in flight are handled while this test's
        // activities exist, not during the next test.
        AppTestSupport.settle(300);
    }

    static void loggedIn() {
        // Uses commit rather than apply so the preferences are on disk before the activity built
        // right after reads them: not a first launch, logged in, token t1, a PIN set and a balance
        // of 5000.00.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first", false).putBoolean("is_login", true).putString("token", "t1")
                .putString("isSetPwd", "1").putString("balance", "5000.00").commit();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 150 rounds of 50 ms clock plus 20 ms real sleep, about 7.5 s of looper time
        // and at least 3 s of wall time, then gives up with false. The real sleep lets other
        // threads finish work whose results the next idle then runs.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after each idle, so it is never tested before the
            // first 50 ms have been run.
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Searches depth first in child order and returns the first match, so when two views show the
     * same text the earlier one in the tree wins.
     */
    static TextView find(View view, String text) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree, so rows on
        // hidden pages or in hidden panels never match even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole plain string only, so a label with extra spaces or a prefix is not
        // found by its shorter text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) throws InterruptedException {
        // Returns false rather than throwing when the text never appears, so callers wrap it in
        // assertTrue.
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) throws InterruptedException {
        return await(() -> find(root, text) != null);
    }

    static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing the text: the first clickable one of it and its parents, or its list row. */
    static void tap(View root, String text) throws InterruptedException {
        // Fails first with the message "shows <text>" when the text never appears. The find that
        // follows then sees the same first match that await found.
        assertTrue("shows " + text, shows(root, text));
        View view = find(root, text);
        // Walks upward from the matching view, checking each view before its parent. The walk ends
        // when the parent is no longer a View, so the root view itself is never clicked.
        for (ViewParent p = view.getParent(); p instanceof View; view = (View) p, p = p.getParent()) {
            // A click listener on the view itself is preferred to the list, so a button inside a
            // list row gets its own click, not the row's item click.
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            // When the parent is a list, the current view is the row. Its adapter position and
            // item id are passed on as a real tap on that row would pass them.
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached only when neither the text's view nor any ancestor has a click listener or sits
        // in a list.
        throw new AssertionError("nothing to click at " + text);
    }

    /**
     * Lets the lambdas given to sent throw checked exceptions, since tap and the other helpers
     * throw InterruptedException.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs the step and returns the line the API stand-in printed for the request to the endpoint. */
    static String sent(String endpoint, Step step) throws Exception {
        // Keeps the real stream so every byte still reaches the console while a copy is collected,
        // and so it can be restored afterwards.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush with UTF-8 keeps the Chinese text in request lines intact when the copied
        // bytes are decoded back to a string.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
        // The leading slash and the trailing space make the match exact. For example "/submitOrder
        // " does not match a longer endpoint name that only starts with submitOrder.
        String path = "/" + endpoint + " ";
        try {
            step.run();
            await(() -> {
                String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
                // Waits until a newline follows the match, so a half-printed line is never
                // returned. indexOf gives -1 while no newline has come yet, which fails the check.
                return text.contains(path) && text.indexOf('\n', text.indexOf(path)) > 0; // the whole line
            });
        } finally {
            // Restores standard output even when the step throws or the wait times out, so later
            // tests print normally.
            System.setOut(out);
        }
        // Returns the first matching line, or the empty string when no request was seen. Callers
        // then fail on contains and use that empty string as the message.
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.contains(path)) {
                return line;
            }
        }
        return "";
    }

    /** Whether a dialog on screen shows the text now. */
    static boolean dialogHas(String text) {
        // getShownDialogs also lists dialogs that have since been dismissed, so isShowing filters
        // them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean dialogShows(String text) throws InterruptedException {
        return await(() -> dialogHas(text));
    }

    /** Types the PIN into the pay dialog on screen and confirms it. */
    static void payWithPin(String pin) {
        // Uses the first showing dialog that contains the PIN view, and fails when no such dialog
        // is on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup pinView = (ViewGroup) dialog.findViewById(R.id.quadanix_pay_dialog_pwdview);
            if (dialog.isShowing() && pinView != null) {
                ((EditText) pinView.getChildAt(pinView.getChildCount() - 1)).setText(pin);
                // The last child of the PIN view is taken as its text field. The commit button is
                // clicked only after the PIN is set, so the handler reads the full PIN.
                dialog.findViewById(R.id.quadanix_paypwd_dialog_commit).performClick();
                return;
            }
        }
        throw new AssertionError("no PIN dialog");
    }

    static Activity next(Activity from) throws InterruptedException {
        // Idling first runs the startActivity that the click posted, so follow finds the intent.
        shadowOf(Looper.getMainLooper()).idle();
        return follow(from);
    }

    /** The orders tab of the main screen, on the page of the given tab title. */
    static Activity ordersPage(String tab) throws InterruptedException {
        loggedIn();
        // The main screen is fully set up before its order tab button is clicked. Only then can
        // the tab title be found and tapped.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_order).performClick();
        tap(main, tab);
        return main;
    }

    /** The page that a pager shows once it has scrolled there. */
    static View page(Activity activity, int pagerId) throws InterruptedException {
        // A ViewPager settles a smooth scroll only through computeScroll during drawing, and no
        // frames are drawn here. Each round therefore calls it until scrollX reaches currentItem
        // times the width; with a page width of W, item 2 is in place at 2W.
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        await(() -> {
            pager.computeScroll(); // as a drawn frame would
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        // Children are not kept in page order, so the page in view is the one whose left edge
        // equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void completedOrderOpensItsDetails() throws Exception {
        // The completed tab lists this address. Its details must show the amount, the delivery
        // note, the status and the paid label.
        Activity main = ordersPage("已完成");
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市朝阳区建国路88号工地");
        Activity details = next(main);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        assertTrue(shows(details, "￥4212.00"));
        assertTrue(shows(details, "卸到东侧油罐"));
        assertTrue(shows(details, "已完成"));
        assertTrue(shows(details, details.getString(R.string.quadanix_pay_order_ok)));
    }

    @Test
    public void deliveringOrderShowsTheTankerOnTheMap() throws Exception {
        Activity main = ordersPage("配送中");
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市海淀区中关村南大街5号");
        // Takes the started intent instead of following it, and builds the details screen from it
        // with a controller kept so the test can run the lifecycle to destroy at the end.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Orders on the delivering tab open their details with itemType 2.
        assertEquals(2, intent.getIntExtra("itemType", 0));
        ActivityController<OrderDetailsActivity> controller =
                Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        Activity details = controller.get();
        assertTrue(shows(details, "配送地图"));
        AMap map = ((MapView) details.findViewById(R.id.mirinix_order_details_map)).getMap();
        // Markers appear once the tanker's position has arrived. The first marker must sit exactly
        // at the given coordinates.
        assertTrue(await(() -> !map.getMapScreenMarkers().isEmpty()));
        assertEquals(new LatLng(39.9125, 116.4060), map.getMapScreenMarkers().get(0).getPosition());
        // the order pops up over the map; opened before its details arrive it is empty, so reopen it
        TextView toggle = (TextView) details.findViewById(R.id.mirinix_common_text);
        // Windows the activity added are read from the shadow window manager, and the order popup
        // is the newest one, at the end of the list.
        ShadowWindowManagerImpl windows = Shadow.extract(details.getWindowManager());
        // Each round closes the popup if the toggle reads 关闭订单, then opens it again, rebuilding it
        // from whatever details have loaded so far. This repeats until the newest window shows the
        // delivery note.
        assertTrue(await(() -> {
            if ("关闭订单".equals(toggle.getText().toString())) {
                toggle.performClick();
            }
            toggle.performClick();
            return find(windows.getViews().get(windows.getViews().size() - 1), "卸到东侧油罐") != null;
        }));
        // Taps the call-driver text inside the popup window, not the activity. The dialog that
        // follows must show the driver's number.
        tap(windows.getViews().get(windows.getViews().size() - 1), details.getString(R.string.quadanix_call_driver));
        assertTrue(dialogShows("13900139000"));
        // Ends this activity's lifecycle, which owns the map view; the other tests leave theirs
        // running.
        controller.pause().stop().destroy();
    }

    @Test
    public void refuellingProcessRunsUntilTheOrderIsDone() throws Exception {
        Activity main = ordersPage("配送中");
        // The fuelling-process button appears on a row of the delivering page and opens the
        // refuelling screen.
        tap(page(main, R.id.mirinix_all_order_viewpager), main.getString(R.string.view_the_fueling_process));
        Activity seeOil = next(main);
        assertEquals(SeeOilActivity.class, seeOil.getClass());
        assertTrue(shows(seeOil, "351.00元"));
        assertTrue(shows(seeOil, "第1次挂枪金额"));
        assertTrue(shows(seeOil, "加油时间总计150秒"));
        // Moves the looper clock one second past the 150-second total shown above. After that the
        // screen must show 50.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        assertTrue(shows(seeOil, "50.00"));
    }

    @Test
    public void orderIsEvaluatedWithStarsTagsAndText() throws Exception {
        Activity main = ordersPage("已完成");
        // The evaluate button on a completed row opens the comments screen, which loads its
        // evaluation types and tags.
        tap(page(main, R.id.mirinix_all_order_viewpager), "评价得21积分");
        Activity comments = next(main);
        assertEquals(CommentsActivity.class, comments.getClass());
        assertTrue(shows(comments, "服务态度"));
        assertTrue(shows(comments, "热情"));
        // one star on the overall bar switches to the low-score tags
        ((ViewGroup) comments.findViewById(R.id.quadanix_comments_star)).getChildAt(0).performClick();
        // One star on the overall bar makes the low-score tags appear.
        assertTrue(shows(comments, "送油迟到"));
        // two stars for the first type
        ViewGroup types = (ViewGroup) comments.findViewById(R.id.ll_comments_dynamic);
        ((ViewGroup) types.getChildAt(0).findViewById(R.id.attitude_comments)).getChildAt(1).performClick();
        // Two stars on the first type's row change that row's label.
        assertTrue(shows(comments, "一般"));
        ((EditText) comments.findViewById(R.id.quadanix_comments_content)).setText("油品不错");
        // Captures the request that the submit tap sends to saveEvaluateOrder.
        String request = sent("order/saveEvaluateOrder", () -> tap(comments, "提交"));
        // The per-type stars travel as a JSON string inside the request, so their quotes are
        // printed escaped. The Java literal's triple backslash stands for one backslash before
        // each quote.
        assertTrue(request, request.contains("{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"服务态度\\\",\\\"stars\\\":\\\"2\\\"}"));
        // Some entry in the same escaped list still carries five stars.
        assertTrue(request, request.contains("\\\"stars\\\":\\\"5\\\""));
        assertTrue(dialogShows("评价成功"));
    }

    @Test
    public void evaluatedOrderShowsItsReview() throws Exception {
        Activity main = ordersPage("已完成");
        // This completed order already has a review, so its details show the text and one row per
        // rated type.
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市丰台区南四环西路128号");
        Activity details = next(main);
        assertTrue(shows(details, "送油准时，司机很专业"));
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.ll_comments_dynamic);
        assertEquals(2, rows.getChildCount());
        View speed = rows.getChildAt(0);
        assertEquals("很好", ((TextView) speed.findViewById(R.id.tv_attitude)).getText().toString());
        ViewGroup stars = (ViewGroup) speed.findViewById(R.id.attitude_comments);
        // A star counts as lit when its text color is the opaque ARGB 0xFFFFB400. This first row
        // must have four of them.
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            lit += ((TextView) stars.getChildAt(i)).getCurrentTextColor() == 0xFFFFB400 ? 1 : 0;
        }
        assertEquals(4, lit);
    }

    @Test
    public void receiptImagesOpenFullScreen() throws Exception {
        Activity main = ordersPage("已完成");
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市朝阳区建国路88号工地");
        Activity details = next(main);
        // Taps the receipt count 2张 on the details screen to open the receipt grid.
        tap(details, "2张");
        Activity receipts = next(details);
        GridView grid = (GridView) receipts.findViewById(R.id.quadanix_invoice_gridview);
        // Grid cells exist only once both images' cells are laid out, so the test waits for two
        // children.
        assertTrue(await(() -> grid.getChildCount() == 2));
        // Clicks the second cell, position 1 with id 0. The full-screen pager must open on item 1
        // of 2.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Activity image = next(receipts);
        assertEquals(InvoiceDetailsActivity.class, image.getClass());
        ViewPager pager = (ViewPager) image.findViewById(R.id.vp_invoice_details);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void waitingOrderIsCancelled() throws Exception {
        Activity main = ordersPage("待接单");
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市朝阳区建国路88号工地");
        Activity details = next(main);
        assertTrue(shows(details, "待接单"));
        assertTrue(shows(details, "卸到东侧油罐"));
        tap(details, details.getString(R.string.quadanix_order_cancle));
        // The cancel tap's confirm dialog is the latest one. Its visible texts must be exactly
        // title, think-again and confirm, in that order.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList(details.getString(R.string.quadanix_cancle_order), details.getString(R.string.quadanix_think),
                details.getString(R.string.quadanix_commit_cancle)), visibleTexts(confirm));
        String request = sent("order/cancel", () -> tap(confirm, details.getString(R.string.quadanix_commit_cancle)));
        // Unlike the evaluation, the cancel request prints the order id as plain JSON with
        // unescaped quotes.
        assertTrue(request, request.contains("\"orderId\":\"101121\""));
        assertTrue(dialogShows(details.getString(R.string.quadanix_cancle_order_success)));
    }

    @Test
    public void orderButtonTappedBeforeTheDetailsArriveDoesNotCrash() throws Exception {
        loggedIn();
        // Built only to resume, without a visible step, and tapped at once, before any details
        // answer can arrive.
        Activity waiting = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("itemType", 1).putExtra("orderid", "101121")).create().start().resume().get();
        // For a waiting order (itemType 1) the button must still open the cancel confirmation.
        waiting.findViewById(R.id.mirinix_order_phone_or_cancel).performClick();
        assertTrue(dialogShows(waiting.getString(R.string.quadanix_cancle_order)));
        // An unpaid order (itemType 3, status "6") whose details have not arrived must start no
        // screen when tapped.
        Activity unpaid = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("itemType", 3)
                .putExtra("orderid", "101121").putExtra("status", "6")).create().start().resume().get();
        unpaid.findViewById(R.id.mirinix_order_phone_or_cancel).performClick();
        assertNull(shadowOf(unpaid).getNextStartedActivity());
    }

    @Test
    public void orderPushOpensThePopupThatRoutesByState() throws Exception {
        loggedIn();
        // Lists the app's own package as a running process, so any check of running processes made
        // when the message arrives finds the app.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        // Sends a JPush message broadcast limited to the app's package. Its extra is the JSON the
        // receiver parses, with type 4 and state orderState_2.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"4\",\"state\":\"orderState_2\",\"orderId\":\"101119\","
                        + "\"content\":\"司机已出发\",\"adress\":\"北京市海淀区中关村南大街5号\"}"));
        // Idling runs the receiver, which starts the popup activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is started from the application context, so its intent is read from the
        // application's shadow.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderChangeDialog.class.getName(), popup.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(OrderChangeDialog.class, popup).setup().get();
        assertTrue(shows(dialog, "司机已出发"));
        // The state in the message decides the route: orderState_2 must open details for order
        // 101119 as a delivering order with itemType 2.
        tap(dialog, "立即查看");
        Intent details = shadowOf(dialog).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101119", details.getStringExtra("orderid"));
        assertEquals(2, details.getIntExtra("itemType", 0));
    }

    @Test
    public void fillUpOrderIsPaidWithThePin() throws Exception {
        loggedIn();
        // The content extra carries the order id that the screen loads.
        Activity fillUp = Robolectric.buildActivity(FillUpDetailsActivity.class,
                new Intent().putExtra("content", "201001")).setup().get();
        assertTrue(shows(fillUp, "351.00"));
        // Pressing commit opens the pay dialog, which shows the amount 351.00元.
        fillUp.findViewById(R.id.quadanix_vip_fillup_commit).performClick();
        assertTrue(dialogShows("351.00元"));
        String request = sent("submitOrder", () -> payWithPin("1234"));
        assertTrue(request, request.contains("\"orderId\":\"201001\""));
        // The PIN is sent as AppUtil's MD5 of the typed digits, never as the digits themselves.
        assertTrue(request, request.contains("\"payPassWord\":\"" + AppUtil.getMd5String("1234") + "\""));
        assertTrue(await(() -> fillUp.isFinishing()));
        // The fill-up screen must finish and hand over to the pay-success screen.
        assertEquals(PaySuccessActivity.class, next(fillUp).getClass());
    }

    @Test
    public void fillUpOrderReloadsTheScannedRefuelOnReturn() throws Exception {
        loggedIn();
        // This content is a scanned refuel id, so the screen loads it through the actual-refuel
        // endpoint.
        ActivityController<FillUpDetailsActivity> controller = Robolectric.buildActivity(FillUpDetailsActivity.class,
                new Intent().putExtra("content", "RF3001")).setup();
        assertTrue(shows(controller.get(), "351.00"));
        // Pausing and resuming must make the screen request that refuel's details again.
        String request = sent("orderActualRefuelDetail", () -> controller.pause().resume());
        assertTrue(request, request.contains("\"orderActualRefuelId\":\"RF3001\""));
    }

    @Test
    public void unpaidFillUpOrdersArePaidFromTheirPopup() throws Exception {
        loggedIn();
        // Two unpaid orders: their ids are joined with a comma, and the amount 702.00 is 2 ×
        // 351.00.
        String orders = "{\"items\":{\"orderIds\":\"201001,201002\",\"amount\":\"702.00\",\"listCount\":\"2\",\"list\":["
                + "{\"orderId\":\"201001\",\"unitPriceOfOil\":\"7.02\",\"risingNumberOfFuel\":\"50\",\"oilMoney\":\"351.00\"},"
                + "{\"orderId\":\"201002\",\"unitPriceOfOil\":\"7.02\",\"risingNumberOfFuel\":\"50\",\"oilMoney\":\"351.00\"}]}}";
        Activity popup = Robolectric.buildActivity(FillUpDialog.class,
                new Intent().putExtra("fillUpOrders", orders)).setup().get();
        assertTrue(shows(popup, "您有2笔未支付的加满订单，订单详情如下"));
        assertTrue(shows(popup, "订单编号:\t201002"));
        popup.findViewById(R.id.quadanix_fillup_diglog_pay).performClick();
        String request = sent("submitOrder", () -> payWithPin("1234"));
        // Both ids travel together in orderId, and the combined 702.00 is sent as discount.
        assertTrue(request, request.contains("\"orderId\":\"201001,201002\""));
        assertTrue(request, request.contains("\"discount\":\"702.00\""));
        assertTrue(await(() -> popup.isFinishing()));
    }

    @Test
    public void legacyAllOrdersScreenListsAndOpensOrders() throws Exception {
        loggedIn();
        // The standalone all-orders screen shows its title and complaint entry, then the first
        // page of orders.
        Activity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        assertTrue(shows(all, "全部订单") && shows(all, "投诉"));
        View page = page(all, R.id.mirinix_all_order_viewpager);
        assertTrue(shows(page, "北京市朝阳区建国路88号工地"));
        tap(page, "北京市朝阳区建国路88号工地");
        // Tapping a row must start details for that row's order id.
        Intent details = shadowOf(all).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101121", details.getStringExtra("orderid"));
        // Switching to the completed tab must scroll the pager to a page listing the completed
        // order.
        tap(all, "已完成");
        assertTrue(shows(page(all, R.id.mirinix_all_order_viewpager), "北京市丰台区南四环西路128号"));
    }
}
