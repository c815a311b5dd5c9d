/*
 * Robolectric tests of the messages tab: the list of message types, a type's message list, message
 * details and web notices, order messages paged one per order with star evaluations, and what the
 * push receiver does for each push type. Posted requests are recorded for the whole class, so
 * posted(endpoint, fragment) can check what the app sent, including read marks. Rows are found by
 * the text they show rather than by position. Push tests send the receiver's broadcast, then
 * inspect the next started activity or the posted notifications.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.posted;
import static com.quadanix.mirinix.AppTestSupport.root;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.MesageDescActivity;
import com.quadanix.mirinix.activity.MessageDetailsActivity;
import com.quadanix.mirinix.activity.MessageListActivity;
import com.quadanix.mirinix.activity.MessageOrderActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.bean.MessageOrderBean;
import com.quadanix.mirinix.dialog.AnotherPlaceLogin;
import com.quadanix.mirinix.dialog.OrderChangeDialog;
import com.quadanix.mirinix.view.RatingBarView;
import com.quadanix.savelo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The messages tab: messages of a type, their details, order messages and their evaluation, pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void api() throws Exception {
        // Recording starts once before any test and is stopped after all of them by restore.
        AppTestSupport.recordPosts();
    }

    @AfterClass
    public static void restore() {
        AppTestSupport.stopRecording();
    }

    /** Taps the row of a list that shows the given text. */
    private static void tapRow(ListView list, String text) {
        // A fresh row is built for each position because convertView is null, and the first row
        // showing the text wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(text)) {
                // The list's item-click listener gets the row's position as both position and id,
                // as a real tap on that row would.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row shows the text, which fails the test with that text in the
        // message.
        throw new AssertionError("no row " + text);
    }

    /** Messages tab, then the message type of that name. */
    private static Activity openType(String name) throws InterruptedException {
        // Logs in, switches MainActivity to the messages tab, waits for the type's name to appear,
        // taps that row and returns the activity the tap started.
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_message).performClick();
        assertTrue(shows(root(main), name));
        tapRow((ListView) main.findViewById(R.id.msg_listview), name);
        return follow(main);
    }

    @Test
    public void aMessageTypeListsItsMessagesAndOpensAWebNotice() throws Exception {
        Activity list = openType("系统公告");
        assertEquals(MessageListActivity.class, list.getClass());
        assertTrue(posted("getMsgList", "\"ptType\":\"3\""));
        assertTrue(shows(root(list), "端午加油优惠"));
        assertTrue(visibleTexts(root(list)).contains("系统公告"));
        assertTrue(visibleTexts(root(list)).contains("10:20"));

        tapRow((ListView) list.findViewById(R.id.msg_listview), "端午加油优惠");
        Activity web = follow(list);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("http://api.fuelservice.example/notice/21.html", web.getIntent().getStringExtra("url"));
        assertTrue(posted("addPushIsLook", "\"purId\":\"21\""));
    }

    @Test
    public void aMessageDetailShowsItsTextAndMarksItRead() throws Exception {
        Activity list = openType("消息提醒");
        assertTrue(shows(root(list), "配送时间调整"));
        tapRow((ListView) list.findViewById(R.id.msg_listview), "配送时间调整");
        Activity details = follow(list);
        assertEquals(MessageDetailsActivity.class, details.getClass());
        List<String> texts = visibleTexts(root(details));
        assertTrue(texts.contains("配送时间调整"));
        assertTrue(texts.contains("自6月1日起，夜间配送截至22:00"));
        assertTrue(posted("addPushIsLook", "\"purId\":\"22\""));
    }

    /** Order messages: one page per message, each with its order, timeline and read mark. */
    private static Activity orderMessages() throws InterruptedException {
        // The order-message type opens MessageOrderActivity; waiting for the first order number
        // means the order list has loaded before tests look at the pages.
        Activity orders = openType("订单消息");
        assertEquals(MessageOrderActivity.class, orders.getClass());
        assertTrue(shows(root(orders), "DD20240520001"));
        return orders;
    }

    @Test
    public void orderMessagesShowOnePagePerOrder() throws Exception {
        Activity orders = orderMessages();
        assertTrue(posted("getMsgOrderList", "\"ptType\":\"1\""));
        List<String> texts = visibleTexts(root(orders));
        assertTrue(texts.contains("订单消息"));
        assertTrue(texts.contains("北京市朝阳区建国路88号工地"));
        assertTrue(texts.contains("完成支付"));
        assertTrue(texts.contains("05.20 10:45"));
        assertTrue(posted("addPushIsLook", "\"purId\":\"31\""));

        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        View second = page(orders, 1);
        assertTrue(shows(second, "DD20240518002"));
        assertTrue(visibleTexts(second).contains("已评价"));
        assertTrue(shows(second, "司机很准时"));
        // The first child of the saved-comments row holds the service-attitude stars.
        RatingBarView stars = (RatingBarView) ((ViewGroup) second.findViewById(R.id.ll_comments_content_dynamic))
                .getChildAt(0).findViewById(R.id.attitude_comments);
        assertEquals(3, stars.getStarSelectCount()); // four of five stars lit for "4"
        assertTrue(posted("addPushIsLook", "\"purId\":\"32\""));
    }

    private static View page(Activity orders, int index) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
        // Returns the view of the fragment the adapter gives for that index; a fragment's view is
        // null until it is created, so callers show the page first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void anOrderMessageIsEvaluatedFromItsPage() throws Exception {
        Activity orders = orderMessages();
        View page = page(orders, 0);
        page.findViewById(R.id.btn_comments).performClick();
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertTrue(shows(sheet, "服务态度"));
        ViewGroup rows = (ViewGroup) sheet.findViewById(R.id.ll_comments_dynamic);
        View first = rows.getChildAt(0);
        ((ViewGroup) first.findViewById(R.id.attitude_comments)).getChildAt(2).performClick();
        assertEquals("好", ((TextView) first.findViewById(R.id.tv_attitude)).getText().toString());
        ((TextView) sheet.findViewById(R.id.quadanix_comments_content)).setText("准时送达");
        sheet.findViewById(R.id.btn_sumbit).performClick();

        // The expected fragment has backslash-escaped quotes, so it matches a stars value written
        // inside a JSON string in the request body, not a top-level field.
        assertTrue(posted("order/saveEvaluateOrder", "\\\"stars\\\":\\\"3\\\""));
        // The evaluation reply arrives asynchronously, so the test waits until the latest dialog
        // exists and shows the success text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评价成功")));
        assertEquals(View.GONE, page.findViewById(R.id.ll_comments).getVisibility());
    }

    @Test
    public void anEvaluatedOrderShowsItsSavedStars() throws Exception {
        MessageOrderBean order = new MessageOrderBean();
        order.orderId = "DD20240518002";
        order.orderState = "3";
        order.purId = "32";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MesageDescActivity.class)
                .putExtra("MessageOrderBean", order);
        Activity desc = Robolectric.buildActivity(MesageDescActivity.class, intent).setup().get();
        assertTrue(shows(root(desc), "司机很准时"));
        ViewGroup saved = (ViewGroup) desc.findViewById(R.id.ll_comments_content_dynamic);
        assertEquals(2, saved.getChildCount());
        RatingBarView stars = (RatingBarView) saved.getChildAt(0).findViewById(R.id.attitude_comments);
        assertEquals(3, stars.getStarSelectCount()); // four of five stars lit for "4"
        assertTrue(visibleTexts(saved).contains("很好"));
        assertEquals(View.GONE, desc.findViewById(R.id.ll_comments).getVisibility());
        assertTrue(visibleTexts(root(desc)).containsAll(List.of("返回", "订单详情")));
        desc.findViewById(R.id.mirinix_common_back).performClick();
        assertTrue(desc.isFinishing());
    }

    @Test
    public void anOrderMessageWithoutAStateShowsItsOrder() throws Exception {
        MessageOrderBean order = new MessageOrderBean();
        order.orderId = "DD20240521003";
        order.orderState = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MesageDescActivity.class)
                .putExtra("MessageOrderBean", order);
        Activity desc = Robolectric.buildActivity(MesageDescActivity.class, intent).setup().get();
        assertTrue(visibleTexts(root(desc)).contains("DD20240521003"));
    }

    // ---- push receiver ----

    private static void push(String title, String extra) {
        // Each push carries the app package as category, a title and the JSON extra, whose type
        // field decides what the receiver does, as the tests below show.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.quadanix.savelo")
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns, and returns null when no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLoginElsewhereOpensTheForcedLogoutScreen() {
        loggedIn("t1");
        push("", "{\"type\":\"1\",\"content\":\"您的账号已在另一台手机登录\"}");
        Intent next = nextStarted();
        assertEquals(AnotherPlaceLogin.class.getName(), next.getComponent().getClassName());
        Activity logout = Robolectric.buildActivity(AnotherPlaceLogin.class, next).setup().get();
        assertTrue(visibleTexts(root(logout)).contains("您的账号已在另一台手机登录"));
        assertFalse(config().getBoolean("is_login", true));
    }

    @Test
    public void anOrderEventWhileTheAppRunsShowsTheOrderChangeDialog() {
        push("订单已接单", "{\"type\":\"4\",\"state\":\"orderState_2\",\"orderId\":\"DD20240520001\","
                + "\"content\":\"司机已接单\",\"time\":\"2024-05-20 09:15\",\"adress\":\"北京市朝阳区建国路88号工地\"}");
        Intent next = nextStarted();
        assertEquals(OrderChangeDialog.class.getName(), next.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(OrderChangeDialog.class, next).setup().get();
        List<String> texts = visibleTexts(root(dialog));
        assertTrue(texts.contains("司机已接单"));
        assertTrue(texts.contains("立即查看"));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent details = shadowOf(dialog).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("DD20240520001", details.getStringExtra("orderid"));
        assertEquals(2, details.getIntExtra("itemType", 0));
    }

    @Test
    public void anOrderEventWhileTheAppIsGoneBecomesANotificationWithItsSound() {
        Context app = RuntimeEnvironment.getApplication();
        // The only running process listed is the one named with the ":pushcore" suffix, so the
        // receiver handles the push as it does when the app itself isn't running.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.quadanix.savelo:pushcore";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        // A type "2" push then becomes exactly one notification whose text is the push title. Its
        // sound is the order-finish raw resource, and its content intent opens the order with
        // itemType 1.
        push("您的订单已完成", "{\"type\":\"2\",\"state\":\"orderState_0\",\"orderId\":\"DD20240520001\"}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The expected sound URI is built from the package name and the raw resource id.
        assertEquals("android.resource://com.quadanix.savelo/" + R.raw.order_finish, n.sound.toString());
        assertEquals("您的订单已完成", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("DD20240520001", open.getStringExtra("orderid"));
        assertEquals(1, open.getIntExtra("itemType", 0));
    }

    @Test
    public void anotherPushTypeBecomesAPlainNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // Type "3" starts no activity; it posts one notification whose text is the extra's content
        // field.
        push("", "{\"type\":\"3\",\"content\":\"端午期间柴油每升立减0.3元\"}");
        assertEquals(null, nextStarted());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("端午期间柴油每升立减0.3元",
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
