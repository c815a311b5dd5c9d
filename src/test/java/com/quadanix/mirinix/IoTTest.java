/*
 * Exercises the IoT device screens under Robolectric against a shared fake API, logging in with
 * tokens that pick its canned answers. Most tests reach the screens through devices() or grid().
 * devices() presses the main screen's device button and follows the map and list screen once the
 * asynchronous device check starts it. grid() goes on from there to the feature grid. Map taps are
 * aimed with onScreen(), which turns a marker's position into view pixels, and tap(), which sends
 * the touch and runs any queued main-thread work. Chart contents are read through reflection on
 * the chart's data field.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.settle;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.echo.holographlibrary.PickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.quadanix.mirinix.activity.HistoryOilLevelActivity;
import com.quadanix.mirinix.activity.IoTDetailsActivity;
import com.quadanix.mirinix.activity.IoTEditDeviceActivity;
import com.quadanix.mirinix.activity.IoTHistoryActivity;
import com.quadanix.mirinix.activity.IoTMapListActivity;
import com.quadanix.mirinix.activity.IoTOilActivity;
import com.quadanix.mirinix.activity.IoTServiceActivity;
import com.quadanix.mirinix.activity.IoTServiceDetailsActivity;
import com.quadanix.mirinix.activity.IoTxmyhActivity;
import com.quadanix.mirinix.activity.LineActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.activity.WorkTimeActivity;
import com.quadanix.savelo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** The IoT device screens, reached from the home tab's device button. */
@RunWith(RobolectricTestRunner.class)
public class IoTTest {

    /**
     * Runs once for the class, so every test shares the same fake API.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /** Home tab, logged in: the device button asks whether the user has devices and opens the map and list. */
    private static IoTMapListActivity devices() throws InterruptedException {
        // With token t1, the device check leads to the map and list screen. With t2 it leads to a
        // web page instead, as tested below.
        IoTMapListActivity devices = (IoTMapListActivity) started(deviceButton("t1"));
        assertTrue(shows(devices, "1号挖掘机"));
        return devices;
    }

    private static MainActivity deviceButton(String token) {
        loggedIn(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_intelligent_refueling).performClick();
        return main;
    }

    /**
     * Waits because the next screen starts only after the API has answered. follow then builds
     * that screen.
     */
    private static Activity started(Activity from) throws InterruptedException {
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return follow(from);
    }

    private static IoTxmyhActivity grid() throws InterruptedException {
        IoTMapListActivity devices = devices();
        devices.findViewById(R.id.tv_xmyh).performClick();
        return (IoTxmyhActivity) follow(devices);
    }

    /**
     * Clicks a grid tile and returns the screen it started, or null if it started nothing. Peeking
     * first leaves the intent in place for follow to take. The position is also passed as the id.
     */
    private static Activity tile(IoTxmyhActivity grid, int position) throws InterruptedException {
        AdapterView<?> view = (AdapterView<?>) grid.findViewById(R.id.quadanix_invoice_gridview);
        view.performItemClick(view.getChildAt(position), position, position);
        return shadowOf(grid).peekNextStartedActivity() == null ? null : follow(grid);
    }

    /**
     * Asserts that the newest dialog is showing, then returns all its visible texts joined with
     * "|", so callers can look for one text with contains.
     */
    private static String tipText() {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        return String.join("|", visibleTexts(tip.getWindow().getDecorView()));
    }

    /**
     * The chart keeps its data in the field mData, which reflection reads here. The field stays
     * null until data is set.
     */
    private static LineData chartData(LineChart chart) {
        return ReflectionHelpers.getField(chart, "mData");
    }

    /**
     * A down and an up at the same point and instant make a tap. Idling the main looper runs the
     * click handling that the views post.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a point lies on the map view (Web Mercator, 256-pixel tiles around the camera). */
    private static float[] onScreen(MapView view, LatLng p) {
        AMap map = view.getMap();
        LatLng c = map.getCameraPosition().target;
        // At zoom 10 the world is 256 × 1024 = 262144 pixels wide. A point 0.01° of longitude east
        // of the camera target therefore lies about 7.3 pixels right of centre.
        double scale = 256 * Math.pow(2, map.getCameraPosition().zoom);
        double x = view.getWidth() / 2.0 + (p.longitude - c.longitude) / 360 * scale;
        // Screen y grows downward while Mercator y grows northward, hence the subtraction.
        double y = view.getHeight() / 2.0 - (mercatorY(p.latitude) - mercatorY(c.latitude)) * scale;
        return new float[] {(float) x, (float) y};
    }

    private static double mercatorY(double latitude) {
        // Gives the point's height on the world map as a fraction of its width. Latitude 0 gives
        // ln(tan(π/4)) = ln 1 = 0.
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
    }

    @Test
    public void deviceMapShowsTheDevicesAndTheListFiltersThem() throws Exception {
        IoTMapListActivity devices = devices();
        View panel = devices.findViewById(R.id.rl_device_datils);
        assertTrue(shows(panel, "上海市黄浦区人民大道200号人民广场"));
        assertTrue(visibleTexts(panel).containsAll(List.of("工作中", "65%", "6.5时")));
        MapView mapView = (MapView) devices.findViewById(R.id.iotmap);
        List<Marker> markers = mapView.getMap().getMapScreenMarkers();
        // There are two markers. Tapping the second one, at its computed screen point, switches
        // the panel to the second device.
        assertEquals(2, markers.size());
        float[] second = onScreen(mapView, markers.get(1).getPosition());
        tap(mapView, second[0], second[1]);
        assertTrue(shows(panel, "上海市静安区秣陵路303号上海站"));
        assertTrue(visibleTexts(panel).containsAll(List.of("2号装载机", "未工作", "20%")));

        devices.findViewById(R.id.rb_list).performClick();
        // The list is a fragment added under the tag "list". It is attached after the click, so
        // the test waits for it.
        assertTrue(waitFor(() -> devices.getSupportFragmentManager().findFragmentByTag("list") != null));
        View list = devices.getSupportFragmentManager().findFragmentByTag("list").getView();
        assertTrue(shows(list, "2号装载机"));
        assertTrue(visibleTexts(list).contains("1号挖掘机"));
        settle(1500); // the list asks twice as it opens (tab check and onResume): both answers land first
        // The working filter drops the device that is not working, and the sleep filter drops the
        // working one.
        list.findViewById(R.id.rb_working).performClick();
        assertTrue(waitFor(() -> !visibleTexts(list).contains("2号装载机")));
        assertTrue(visibleTexts(list).contains("1号挖掘机"));
        list.findViewById(R.id.rb_sleep).performClick();
        assertTrue(waitFor(() -> !visibleTexts(list).contains("1号挖掘机")));
        assertTrue(visibleTexts(list).contains("2号装载机"));
    }

    @Test
    public void aUserWithoutDevicesGetsTheDevicePageWithTheToken() throws Exception {
        MainActivity main = deviceButton("t2");
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page url carries the login token as a query parameter.
        assertEquals("http://api.fuelservice.example/oilApp_api/webPage/device.jsp?token=t2", web.getStringExtra("url"));
    }

    @Test
    public void featureGridOpensTheDeviceScreensAndTellsOfTheOthers() throws Exception {
        IoTxmyhActivity grid = grid();
        assertTrue(visibleTexts(grid.getWindow().getDecorView()).containsAll(List.of("定位", "油位", "工时", "保养", "维修", "视频")));
        assertEquals(IoTMapListActivity.class, tile(grid, 0).getClass());
        assertEquals(IoTOilActivity.class, tile(grid, 1).getClass());
        assertEquals(WorkTimeActivity.class, tile(grid, 2).getClass());
        // Tiles 3 to 5 start nothing. Each of them shows the still-in-development tip instead.
        for (int i = 3; i < 6; i++) {
            assertEquals(null, tile(grid, i));
            assertTrue(tipText().contains("该功能还在开发中请尽情期待"));
        }
    }

    @Test
    public void detailsShowTheDeviceAndTheEditIsSaved() throws Exception {
        IoTMapListActivity devices = devices();
        devices.findViewById(R.id.tv_details).performClick();
        IoTDetailsActivity details = (IoTDetailsActivity) follow(devices);
        assertTrue(shows(details, "沪A12345"));
        assertTrue(visibleTexts(details.getWindow().getDecorView()).containsAll(
                List.of("王师傅", "13800000001", "XE60", "今日工时：6.5h", "工作中")));
        details.findViewById(R.id.mirinix_common_text).performClick();
        IoTEditDeviceActivity edit = (IoTEditDeviceActivity) follow(details);
        EditText name = (EditText) edit.findViewById(R.id.et_devicename);
        assertEquals("1号挖掘机", name.getText().toString());
        EditText plate = (EditText) edit.findViewById(R.id.et_licensePlate);
        // An empty plate number is refused with a tip. Saving with a plate and a new name closes
        // the edit screen.
        plate.setText("");
        edit.findViewById(R.id.mirinix_common_text).performClick();
        assertTrue(tipText().contains("请输入车牌号"));
        plate.setText("沪B54321");
        name.setText("3号挖掘机");
        edit.findViewById(R.id.mirinix_common_text).performClick();
        assertTrue(waitFor(edit::isFinishing));
    }

    @Test
    public void editDoesNothingWithoutTheDetails() throws Exception {
        IoTMapListActivity devices = devices();
        // Clearing the active network before the details screen opens keeps its data from loading.
        // The edit button then starts nothing.
        shadowOf((ConnectivityManager) devices.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        devices.findViewById(R.id.tv_details).performClick();
        IoTDetailsActivity details = (IoTDetailsActivity) follow(devices);
        details.findViewById(R.id.mirinix_common_text).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void trackHistoryDrawsTheTrackAndPlaysItBack() throws Exception {
        IoTMapListActivity devices = devices();
        devices.findViewById(R.id.tv_history).performClick();
        IoTHistoryActivity history = (IoTHistoryActivity) follow(devices);
        history.findViewById(R.id.tv_start).performClick();
        assertTrue(tipText().contains("请选择开始时间"));

        // The current minute is read both before and after, so the check still holds if the clock
        // crosses into a new minute while the picker runs.
        String before = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        history.findViewById(R.id.et_stoptime).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the picker untouched sets the stop time to now.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String after = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String stop = ((TextView) history.findViewById(R.id.et_stoptime)).getText().toString();
        assertTrue("the picker ends now: " + stop, stop.equals(before) || stop.equals(after));

        history.findViewById(R.id.et_starttime).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // Setting 00:00 in the dialog's time picker gives a start time on the same day as the stop
        // time.
        TimePicker time = findTimePicker(picker.getWindow().getDecorView());
        time.setCurrentHour(0);
        time.setCurrentMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // substring(0, 10) is the yyyy-MM-dd part of the stop text.
        assertEquals(stop.substring(0, 10) + " 00:00", ((TextView) history.findViewById(R.id.et_starttime)).getText().toString());

        // Starting playback places one marker at the track's first point.
        history.findViewById(R.id.tv_start).performClick();
        AMap map = ((MapView) history.findViewById(R.id.map)).getMap();
        assertTrue(waitFor(() -> map.getMapScreenMarkers().size() == 1));
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals(31.2304, marker.getPosition().latitude, 1e-9);
        // Advancing 40 seconds of looper time lets the playback move the marker to the track's
        // last point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(31.2497, marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void oilLevelListsTheDevicesAndChartsOnesHistory() throws Exception {
        IoTOilActivity oil = (IoTOilActivity) tile(grid(), 1);
        assertTrue(shows(oil, "2号装载机"));
        assertTrue(visibleTexts(oil.getWindow().getDecorView()).containsAll(List.of("1号挖掘机", "65%", "260L", "20%", "80L")));
        AdapterView<?> list = (AdapterView<?>) oil.findViewById(R.id.mirinix_invoice_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        HistoryOilLevelActivity history = (HistoryOilLevelActivity) follow(oil);
        assertTrue(visibleTexts(history.getWindow().getDecorView()).containsAll(List.of("1号挖掘机", "65%")));
        LineChart chart = (LineChart) history.findViewById(R.id.chartoil);
        assertTrue(waitFor(() -> chartData(chart) != null));
        // There are five points two hours apart. The fourth point holds 90, and the left axis
        // starts at 65.
        assertEquals(List.of("08:00", "10:00", "12:00", "14:00", "16:00"), chartData(chart).xVals);
        assertEquals(90f, chartData(chart).dataSets.get(0).entries.get(3).getVal(), 0f);
        assertEquals(65f, chart.getAxisLeft().axisMinValue, 0f);
    }

    @Test
    public void workTimeShowsTheMonthAndTheDayAndPicksAMonth() throws Exception {
        WorkTimeActivity work = (WorkTimeActivity) tile(grid(), 2);
        // The work time screen holds two fragments, the month page first and the day page second.
        List<Fragment> pages = work.getSupportFragmentManager().getFragments();
        View month = pages.get(0).getView();
        View day = pages.get(1).getView();
        assertTrue(shows(month, "17.3"));
        assertTrue(shows(day, "6.5"));
        LineChart chart = (LineChart) month.findViewById(R.id.chart1);
        assertEquals(4, chartData(chart).dataSets.get(0).entries.size());
        assertEquals(8f, chart.getAxisLeft().axisMaxValue, 0f);

        month.findViewById(R.id.rl_cal).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerView months = (PickerView) popup.getContentView().findViewById(R.id.month_pv);
        // Tapping the middle of the month picker picks that month. The month page then shows
        // 2018-05 with two chart points, and 6.5 in place of 17.3.
        tap(months, months.getWidth() / 2f, months.getHeight() / 2f);
        assertTrue(shows(month, "6.5"));
        assertFalse(visibleTexts(month).contains("17.3"));
        assertEquals("2018-05", ((TextView) month.findViewById(R.id.tv_mon)).getText().toString());
        assertEquals(2, chartData(chart).dataSets.get(0).entries.size());
    }

    @Test
    public void aDayWithoutDeviceFiguresShowsTheEmptyNote() throws Exception {
        // Token noday gives the day page no device figures.
        loggedIn("noday");
        WorkTimeActivity work = Robolectric.buildActivity(WorkTimeActivity.class).setup().get();
        View day = work.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(shows(day, "暂无工时记录"));
    }

    @Test
    public void serviceListsAndTheChartScreenOpenWithTheirData() throws Exception {
        // Writes the token straight into the shared config instead of calling loggedIn.
        config().edit().putString("token", "t1").commit();
        IoTServiceActivity services = Robolectric.buildActivity(IoTServiceActivity.class).setup().get();
        assertTrue(shows(services, "200.0"));
        assertTrue(visibleTexts(services.getWindow().getDecorView()).containsAll(List.of("徐工", "100.0", "三一")));
        AdapterView<?> list = (AdapterView<?>) services.findViewById(R.id.msg_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        IoTServiceDetailsActivity details = (IoTServiceDetailsActivity) follow(services);
        assertTrue(shows(details, "2号装载机"));

        // LineActivity is built on its own. Its chart should hold 16 points, with the left axis
        // topping out at 19.
        LineActivity line = Robolectric.buildActivity(LineActivity.class).setup().get();
        LineChart chart = (LineChart) line.findViewById(R.id.chart1);
        assertEquals(16, chartData(chart).dataSets.get(0).entries.size());
        assertEquals(19f, chart.getAxisLeft().axisMaxValue, 0f);
    }

    /**
     * Searches the view tree depth-first and returns the first TimePicker it meets, or null if
     * there is none.
     */
    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker found = findTimePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
