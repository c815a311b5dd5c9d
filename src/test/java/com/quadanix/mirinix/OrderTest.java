/*
 * Exercises fuel ordering through Robolectric against the API that AppTestSupport starts: the home
 * tab's order form with contact, service time and grade, the address screens, the AMap point
 * picker, POI search, and both confirm screens. Each test chooses a login token through loggedIn,
 * and different tokens lead to different answers, as the values each test expects show. Screens
 * reached by clicks come from follow, results from finished screens go back through returnTo, and
 * waits use settle and waitFor. Some tests set the amap.error system property to withhold a
 * location fix and clear it again, and some reset static BaseActivity fields so an earlier test's
 * city or address does not carry over.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.answer;
import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.settle;
import static com.quadanix.mirinix.AppTestSupport.tip;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static com.quadanix.mirinix.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.quadanix.mirinix.activity.ConfirmOrderActivity;
import com.quadanix.mirinix.activity.CouponsActivity;
import com.quadanix.mirinix.activity.ImageDetailActivity;
import com.quadanix.mirinix.activity.LocationActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PayActivity;
import com.quadanix.mirinix.activity.PerfectOrderActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.activity.SearchActivity;
import com.quadanix.mirinix.activity.SelectAddressActivity;
import com.quadanix.mirinix.activity.VipConfirmActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.AddressBean;
import com.quadanix.mirinix.bean.PerfectBean;
import com.quadanix.savelo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Ordering fuel from the home tab: order form, refuel address, map point, POI search, confirm and submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @BeforeClass
    public static void api() throws Exception {
        // Starts the API once for the class, and every test here shares it.
        AppTestSupport.startApi();
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void answersArrive() throws InterruptedException {
        settle(300);
    }

    private static MainActivity main(String token) throws InterruptedException {
        // Logs in with the token before the main screen is built, so its first requests already
        // carry it.
        loggedIn(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100); // the location fix
        return main;
    }

    /** 我要加油 on the home tab, once the area settings have arrived. */
    private static Activity order(String token) throws InterruptedException {
        MainActivity main = main(token);
        // The oil button on the home tab opens the order form.
        main.findViewById(R.id.iv_oil).performClick();
        final Activity order = follow(main);
        // The balance text stays empty until the form's settings answer arrives, so the test waits
        // on it before reading any field.
        assertTrue(waitFor(() -> text(order, R.id.quadanix_balance).length() > 0));
        return order;
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already have called finish. answer then passes its result to the parent
        // as the return would.
        assertTrue(child.isFinishing());
        answer(parent, child);
    }

    private static void clickRow(ListView list, int position) {
        // A ListView creates no row views until it is laid out, so it is measured with an
        // unspecified spec and laid out at 1080×1920. Only rows that fit in that height exist, and
        // the row id passed is simply the position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void orderFormFromHomeTabGoesToConfirm() throws Exception {
        Activity order = order("t4");
        // With token t4 the form is filled from the address history: area line, street line,
        // price, litres and the first service time.
        assertEquals("上海市黄浦区", text(order, R.id.mirinix_order_myaddress));
        assertEquals("中山南路1029号", text(order, R.id.mirinix_perfect_address_two));
        assertEquals("今日油价：6.5元/升", text(order, R.id.mirinix_order_price));
        assertEquals("153.85升", text(order, R.id.quadanix_total_number));
        assertEquals("2024-06-01-09:00", text(order, R.id.mirinix_perfect_order_time));
        // contact from the address book
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // One address-book row, whose number contains a space and a dash.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList("_id", "display_name", "data1"));
        contacts.setResults(new Object[][] {{1L, "王经理", "138 0013-8000"}});
        shadowOf(order.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        // The address-book icon opens the contact list, and its first row is picked.
        order.findViewById(R.id.iv_mail).performClick();
        Activity mail = follow(order);
        clickRow((ListView) mail.findViewById(R.id.lv_mail_list), 0);
        returnTo(order, mail);
        // The contact's number 138 0013-8000 comes back as 13800138000, digits only.
        assertEquals("13800138000", text(order, R.id.mirinix_perfect_phone));
        // service time: the second slot of the first day
        order.findViewById(R.id.mirinix_perfect_order_time).performClick();
        // The service-time picker is the latest dialog and is walked by child index. In the root,
        // child 1 holds the pickers, and its picker at index 1 is set to value 1 for the second
        // slot. Child 2's second child is the confirm button.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).setValue(1);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        // That slot carries a 30 yuan freight charge.
        assertEquals("(运费：30元)", text(order, R.id.mirinix_perfect_order_time_service));
        ((EditText) order.findViewById(R.id.mirinix_order_money)).setText("600");
        // Commits with an amount of 600 after the contact and time have been chosen.
        order.findViewById(R.id.mirinix_perfect_order_commit).performClick();

        Activity confirm = follow(order);
        // The confirm screen receives the whole order as a PerfectBean under OrderDetails. Its
        // item reflects the picked contact, the 14:00 slot, the freight, the grade id and the
        // history longitude.
        PerfectBean.Item item = ((PerfectBean) confirm.getIntent().getSerializableExtra("OrderDetails")).items;
        assertEquals("王经理", item.name);
        assertEquals("2024-06-01-14:00", item.serviceTime);
        assertEquals("30", item.freightPrice);
        assertEquals("1", item.oilTypeId);
        assertEquals("121.4907", item.lon);
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList(
                "预估加油金额600元", "上海市黄浦区中山南路1029号", "13800138000", "国五")));
    }

    @Test
    public void orderAgainFromCompletedOrdersOpensTheOrderForm() throws Exception {
        // Opens the main screen straight on the orders tab (switch_flag 2) with the completed
        // status "2".
        loggedIn("t4");
        Intent completed = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switch_flag", 2).putExtra("orderStatus", "2");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, completed).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the completed page loads 1 s after it shows
        // A one-element array lets the lambdas assign the found view.
        final View[] again = {null};
        assertTrue(waitFor(() -> (again[0] = withText(main.getWindow().getDecorView(), "评价得21积分")) != null));
        // Climbs from the matched button up to the ListView that holds the completed rows.
        while (!(again[0] instanceof ListView)) {
            again[0] = (View) again[0].getParent();
        }
        final ListView completedOrders = (ListView) again[0];
        ListAdapter rows = completedOrders.getAdapter();
        // Row 0's view is passed as the convertView for row 1, so the row must hide views that row
        // 0 had shown.
        View reused = rows.getView(1, rows.getView(0, null, completedOrders), completedOrders); // a paid row reused for one to rate
        assertEquals(View.GONE, reused.findViewById(R.id.iv_add_oil).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.view_01).getVisibility());
        completedOrders.setSelection(2); // the third completed order, below the first two
        // The third order's row now exists, and its order-again button is found within the list.
        assertTrue(waitFor(() -> (again[0] = withText(completedOrders, "再来一单")) != null));
        again[0].performClick();
        assertEquals(PerfectOrderActivity.class, follow(main).getClass());
    }

    @Test
    public void gradeButtonSetsPriceMinimumAndImage() throws Exception {
        Activity order = order("t4");
        EditText money = (EditText) order.findViewById(R.id.mirinix_order_money);
        // The default grade's minimum appears as the amount field's hint.
        assertEquals("500元起送", money.getHint().toString());
        order.findViewById(R.id.iv_oils).performClick();
        // The grade image opens full screen with its URL and the on-screen position and size that
        // it starts from.
        Intent image = shadowOf(order).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://api.fuelservice.example/img/guowu.png", image.getStringExtra("imageUrl"));
        assertTrue(image.hasExtra("locationX") && image.hasExtra("width"));
        ((LinearLayout) order.findViewById(R.id.ll_gb)).getChildAt(1).performClick();
        // The second grade button switches the price to 7.2 and the minimum to 800.
        assertEquals("今日油价：7.2元/升", text(order, R.id.mirinix_order_price));
        assertEquals("800元起送", money.getHint().toString());
    }

    @Test
    public void emptyPhoneAndLowBalanceStopTheOrder() throws Exception {
        // The token low leads to a balance below the minimum.
        Activity order = order("low");
        order.findViewById(R.id.mirinix_perfect_order_commit).performClick();
        // With no phone number the commit shows the phone tip and goes no further.
        assertEquals(order.getString(R.string.quadanix_perfect_order_tel), tip(order));
        ((EditText) order.findViewById(R.id.mirinix_perfect_phone)).setText("13800138000");
        order.findViewById(R.id.mirinix_perfect_order_commit).performClick();
        // With a phone number entered, the balance check stops the order next.
        assertEquals("当前可用余额已不足500元，请充值后再下单。", tip(order));
        ((BaseActivity) order).tipDialog.getDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        // The tip dialog's confirm button leads to the recharge screen.
        assertEquals(RechargeActivity.class, follow(order).getClass());
    }

    @Test
    public void locationFixFillsTheFormWithoutHistory() throws Exception {
        // Clears the static city so a fix from an earlier test does not count as this one's.
        BaseActivity.city = "";
        loggedIn("new");
        final Activity order = Robolectric.buildActivity(PerfectOrderActivity.class).setup().get();
        // no history: the detail comes from the fix, and the area is still to be picked
        assertTrue(waitFor(() -> text(order, R.id.quadanix_balance).length() > 0
                && "请定位地址".equals(text(order, R.id.mirinix_order_myaddress))));
        // The street line comes from the fix, while the area line still asks for a location.
        assertEquals("人民大道200号", text(order, R.id.mirinix_perfect_address_two));
    }

    @Test
    public void locationFixAfterTheHistoryAnswerFillsTheOrder() throws Exception {
        BaseActivity.city = "";
        loggedIn("new");
        System.setProperty("amap.error", "4"); // no fix for the request the form makes as it opens
        ActivityController<PerfectOrderActivity> form = Robolectric.buildActivity(PerfectOrderActivity.class).create();
        // queued after that request's fix, whenever the history answer lands: later requests get a fix
        new Handler(Looper.getMainLooper()).post(() -> System.clearProperty("amap.error"));
        // The form is started only after the handler post is queued, so the property is cleared
        // after the first request's fix attempt.
        final Activity order = form.start().resume().visible().get();
        // the empty history asks for a fix, which fills the form and the order
        assertTrue(waitFor(() -> text(order, R.id.quadanix_balance).length() > 0));
        // The area line is now filled from the later fix.
        assertEquals("上海市黄浦区", text(order, R.id.mirinix_order_myaddress));
        ((EditText) order.findViewById(R.id.mirinix_perfect_phone)).setText("13800138000");
        order.findViewById(R.id.mirinix_perfect_order_commit).performClick();
        PerfectBean.Item item = ((PerfectBean) follow(order).getIntent().getSerializableExtra("OrderDetails")).items;
        // The submitted order takes city, area, street and coordinates from that fix.
        assertEquals(Arrays.asList("上海市", "黄浦区", "人民大道200号", "121.4737", "31.2304"),
                Arrays.asList(item.city, item.area, item.address, item.lon, item.lat));
    }

    @Test
    public void historyAddressWithItsProvinceFillsTheForm() throws Exception {
        loggedIn("hebei");
        System.setProperty("amap.error", "4"); // no fix: the form is filled from the history alone
        final Activity order;
        // The finally clears the property even when setup throws, so later tests get fixes again.
        try {
            order = Robolectric.buildActivity(PerfectOrderActivity.class).setup().get();
        } finally {
            System.clearProperty("amap.error");
        }
        assertTrue(waitFor(() -> text(order, R.id.quadanix_balance).length() > 0));
        // The history's city and district fill the area line, and its province is prefixed to the
        // street line.
        assertEquals("石家庄市长安区", text(order, R.id.mirinix_order_myaddress));
        assertEquals("河北省中山东路1号", text(order, R.id.mirinix_perfect_address_two));
    }

    @Test
    public void confirmSubmitsOpensOrdersAndCountsDown() throws Exception {
        Activity order = order("t4");
        ((EditText) order.findViewById(R.id.mirinix_perfect_phone)).setText("13800138000");
        order.findViewById(R.id.mirinix_perfect_order_commit).performClick();
        final VipConfirmActivity confirm = (VipConfirmActivity) follow(order);
        // The submit must finish the confirm screen and open the main screen on the orders tab
        // with status "0".
        confirm.findViewById(R.id.mirinix_vip_confirm_commit).performClick();
        assertTrue(waitFor(confirm::isFinishing));
        // peekNextStartedActivity leaves the intent queued, so follow can still take it.
        Intent next = shadowOf(confirm).peekNextStartedActivity();
        assertEquals(2, next.getIntExtra("switch_flag", 0));
        assertEquals("0", next.getStringExtra("orderStatus"));
        Activity orders = follow(confirm);
        assertTrue(((RadioButton) orders.findViewById(R.id.rb_main_order)).isChecked());

        // About six seconds after the submit, a new form must show a disabled commit button with a
        // countdown starting at 2, and it must be enabled again 30 seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity again = Robolectric.buildActivity(PerfectOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(again.findViewById(R.id.mirinix_perfect_order_commit).isEnabled());
        assertTrue(text(again, R.id.mirinix_perfect_order_commit).startsWith("提交订单(倒计时 2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(again.findViewById(R.id.mirinix_perfect_order_commit).isEnabled());
    }

    @Test
    public void historyAddressIsPickedForTheOrder() throws Exception {
        final Activity order = order("t4");
        order.findViewById(R.id.rl_mirinix_order_myaddress).performClick();
        final Activity select = follow(order);
        final ListView history = (ListView) select.findViewById(R.id.lv_history);
        // The history list fills from an answer, so the test waits for both entries before picking
        // the second.
        assertTrue(waitFor(() -> history.getAdapter().getCount() == 2));
        clickRow(history, 1);
        returnTo(order, select);
        // The picked history entry fills both address lines once the result returns to the form.
        assertEquals("上海市静安区", text(order, R.id.mirinix_order_myaddress));
        assertEquals("秣陵路303号", text(order, R.id.mirinix_perfect_address_two));
    }

    @Test
    public void currentAddressComesFromTheLocationFix() throws Exception {
        // Clears the static address and writes only the token, so the current address must come
        // from a new fix.
        BaseActivity.address = "";
        config().edit().putString("token", "t4").commit();
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        settle(100);
        // The address text is split over lines, so newlines are removed before comparing.
        assertEquals("上海市黄浦区人民大道200号", text(select, R.id.tv_address).replace("\n", ""));
        select.findViewById(R.id.tv_address).performClick();
        AddressBean picked = (AddressBean) shadowOf(select).getResultIntent().getBundleExtra("address").getSerializable("address");
        // The pick is returned with result code 5 and an AddressBean inside the address bundle.
        assertEquals(5, shadowOf(select).getResultCode());
        assertEquals("黄浦区", picked.area);
        assertEquals("人民大道200号", picked.Address);
    }

    @Test
    public void mapPointIsGeocodedZoomedAndReturned() throws Exception {
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        select.findViewById(R.id.tv_selectadress).performClick();
        Activity map = follow(select);
        // Gives the fix and the reverse geocode time to fill the point's name.
        settle(100);
        assertEquals("人民广场", text(map, R.id.mirinix_poi_address_poi));
        AMap aMap = ((MapView) map.findViewById(R.id.mMapView)).getMap();
        map.findViewById(R.id.mirinix_zoomin).performClick();
        // Zoom-in raises the zoom to 16 and two zoom-outs bring it to 14, one level per click: 16
        // − 2 = 14.
        assertEquals(16f, aMap.getCameraPosition().zoom, 0.01);
        map.findViewById(R.id.mirinix_zoomout).performClick();
        map.findViewById(R.id.mirinix_zoomout).performClick();
        assertEquals(14f, aMap.getCameraPosition().zoom, 0.01);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2497, 121.4555))); // the user drags the map
        settle(100);
        assertEquals("上海站", text(map, R.id.mirinix_poi_address_poi));
        // The return-to-location button moves the camera back to the fix's latitude.
        map.findViewById(R.id.mirinix_comeback_address).performClick();
        settle(100);
        assertEquals(31.2304, aMap.getCameraPosition().target.latitude, 1e-6);
        map.findViewById(R.id.quadanix_commit_address).performClick();
        // The confirmed point returns its city and point name to the address screen.
        returnTo(select, map);
        AddressBean picked = (AddressBean) shadowOf(select).getResultIntent().getBundleExtra("address").getSerializable("address");
        assertEquals("上海市", picked.city);
        assertEquals("人民广场", picked.Address);
    }

    @Test
    public void poiSearchByKeywordInTheMapsCity() throws Exception {
        Activity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        settle(100);
        map.findViewById(R.id.mirinix_poi_address_poi).performClick();
        Activity search = follow(map);
        // The map passes the city from its geocode to the search screen.
        assertEquals("上海市", search.getIntent().getStringExtra("city"));
        ((EditText) search.findViewById(R.id.mirinix_location_search_poi)).setText("站");
        settle(100);
        ListView list = (ListView) search.findViewById(R.id.mirinix_lv_citypoi);
        assertEquals(3, list.getAdapter().getCount()); // 上海站, 上海虹桥站, 中石化加油站
        clickRow(list, 1);
        // The picked POI is returned with result code 6 as a parcelable under location.
        assertEquals(6, shadowOf(search).getResultCode());
        assertEquals("上海虹桥站", ((PoiItem) shadowOf(search).getResultIntent().getParcelableExtra("location")).getTitle());
        returnTo(map, search);
        settle(100);
        // Returning the result moves the map to the picked POI and shows its name.
        assertEquals("上海虹桥站", text(map, R.id.mirinix_poi_address_poi));
    }

    @Test
    public void poiSearchWithNoMatchAnywhereStops() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("city", "上海市");
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = (EditText) search.findViewById(R.id.mirinix_location_search_poi);
        box.setText("无此地");
        // Runs at most ten queued tasks one at a time, so a search that keeps queuing itself
        // cannot hang the test. The search counts as stopped only when the queue drains within
        // those ten.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        boolean stopped = shadowOf(Looper.getMainLooper()).isIdle();
        ListView list = (ListView) search.findViewById(R.id.mirinix_lv_citypoi);
        // -1 marks that no adapter was ever set, which differs from an adapter that is present but
        // empty.
        int shown = list.getAdapter() == null ? -1 : list.getAdapter().getCount();
        box.setText(""); // the user clears the box, which would end endless searching too
        // The assertions run only after the box has been cleared.
        assertTrue("searching stops", stopped);
        assertEquals(0, shown);
    }

    @Test
    public void legacyConfirmChoosesCouponAndPayment() throws Exception {
        // The order is built in code with a total of 480 and no coupons, so no form or API is
        // involved.
        PerfectBean bean = new PerfectBean();
        bean.items = bean.new Item();
        bean.items.orderId = "290";
        bean.items.total = "480";
        bean.items.coupons = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("OrderDetails", bean);
        Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        assertEquals("合计：580", text(confirm, R.id.mirinix_order_details_amount));
        confirm.findViewById(R.id.mirinix_confirm_coupons_rl).performClick();
        Intent coupons = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        // Returns a 20 yuan coupon with request code 8, which lowers the total from 580 to 560.
        shadowOf(confirm).receiveResult(coupons, 8, new Intent().putExtra("couponMoney", "20"));
        assertEquals("合计：560", text(confirm, R.id.mirinix_order_details_amount));
        confirm.findViewById(R.id.mirinix_confirm_pay_yd).performClick();
        // Choosing this payment option drops the coupon again, back to 580.
        assertEquals("合计：580", text(confirm, R.id.mirinix_order_details_amount));
        confirm.findViewById(R.id.mirinix_order_commit).performClick();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the final total as the discount string.
        assertEquals("580", pay.getStringExtra("discount"));
    }
}
