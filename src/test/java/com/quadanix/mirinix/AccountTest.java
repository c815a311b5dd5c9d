/*
 * Robolectric tests that drive the bookkeeping module's screens through clicks, preparing per-user
 * month files on disk and reading them back as JSON. Static helpers, also used by AccountSyncTest,
 * build entry JSON, write and read a user's files, run the main looper until a condition holds,
 * and open the ledger home once its sync has answered. Screens started for a result are followed
 * and answered through AppTestSupport. Each test uses its own user flag, writes the state it
 * needs, opens a screen, acts, and checks toasts, visible texts and the rewritten files.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.answer;
import static com.quadanix.mirinix.AppTestSupport.app;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinix.account.R;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.bean.AccountItemList;
import com.mirinix.account.bean.AccountSettingBean;
import com.mirinix.account.view.activity.AccountListActivity;
import com.mirinix.account.view.activity.AccountStartActivity;
import com.mirinix.account.view.activity.AddAccountActivity;
import com.mirinix.account.view.fragment.InAccountFragment;
import com.mirinix.account.view.fragment.OutAccountFragment;
import com.mirinix.account.view.widget.DateView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The bookkeeping module's screens: ledger home, all entries, add / edit / delete, calculator, pickers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /** The user's folder: the files folder's path followed by the user flag, as the module lays it out. */
    static File userDir(String user) {
        // No separator is added, so user 42 appends 42 straight to the folder's last path segment,
        // giving a sibling folder rather than a subfolder.
        return new File(app().getFilesDir().getAbsolutePath() + user);
    }

    /** This month's file key (GMT+8, as the module counts), e.g. 202405. */
    static String thisMonth() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Calendar months start at 0, hence the +1, and %02d pads to two digits, so March gives
        // 03.
        return String.format("%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** One entry as the module stores it; type "0" is an expense, "1" an income. */
    static String entry(String id, String type, String money, String yearMonth, String day, String remark) {
        // The use type follows the entry type: expenses get use type 11 and its name, incomes use
        // type 1 and its name. yearMonth is split after 4 characters, and createTime is a fixed
        // base plus day × 86400000, so an entry on a later day has a later createTime.
        return String.format("{\"accountId\":\"%s\",\"accountTypeBean\":{\"accountTypeId\":\"%s\",\"money\":\"%s\"},"
                + "\"accountUseTypeBean\":{\"useTypeId\":\"%s\",\"useTypeName\":\"%s\"},"
                + "\"accountMoneyTypeBean\":{\"moneyTypeId\":\"1\",\"moneyTypeName\":\"现金\"},\"year\":\"%s\","
                + "\"month\":\"%s\",\"day\":\"%s\",\"week\":\"星期一\",\"time\":\"8:00\",\"createTime\":\"%d\","
                + "\"remark\":\"%s\",\"imgs\":[]}", id, type, money, type.equals("0") ? "11" : "1",
                type.equals("0") ? "油费-柴油" : "工程款", yearMonth.substring(0, 4), yearMonth.substring(4), day,
                1500000000000L + Integer.parseInt(day) * 86400000L, remark);
    }

    static void write(String user, String name, String... entries) throws Exception {
        userDir(user).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(userDir(user), name))) {
            // The entries are wrapped in the module's month-file form, an object with a list
            // array; passing no entries writes an empty list.
            out.write(("{\"list\":[" + String.join(",", entries) + "]}").getBytes("UTF-8"));
        }
    }

    static List<AccountItemBean> entries(String user, String name) throws Exception {
        String json = new String(Files.readAllBytes(new File(userDir(user), name).toPath()), "UTF-8");
        // The file is parsed through the module's own beans, so assertions see what the module
        // itself would read.
        return JSON.parseObject(json, AccountItemList.class).getList();
    }

    /** Runs the main looper and its clock (the sync answers 2 s after its download) until c holds. */
    static boolean until(BooleanSupplier c) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time, which is 20 s on the simulated clock and about
        // 4 s of real sleep so background threads can deliver.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (c.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static boolean broadcast(String action) {
        // Every broadcast sent so far in the test is scanned, so one sent by any earlier step
        // counts.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The ledger home for a user, once the sync it starts has answered com.account.callback. */
    static ActivityController<AccountStartActivity> home(String user) throws InterruptedException {
        Intent intent = new Intent(app(), AccountStartActivity.class).putExtra("user_flag", user);
        // setup runs the activity through create, start, post-create, resume and visible.
        ActivityController<AccountStartActivity> home = Robolectric.buildActivity(AccountStartActivity.class, intent).setup();
        // The home reports the end of its sync with com.account.callback; waiting for it keeps
        // tests from reading files mid-sync.
        assertTrue(until(() -> broadcast("com.account.callback")));
        // A final idle lets the home handle the callback before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The add screen, from the home's plus button. */
    static AddAccountActivity addScreen(String user) throws InterruptedException {
        AccountStartActivity home = home(user).get();
        home.findViewById(R.id.iv_account_add).performClick();
        return (AddAccountActivity) follow(home);
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type, and fails with the type's
        // name when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the amount keypad, presses the keys, and returns the keypad dialog. */
    static Dialog keypad(View page, int... keys) {
        page.findViewById(R.id.et_account_money).performClick();
        // The keypad is taken to be the newest dialog, the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int key : keys) {
            dialog.findViewById(key).performClick();
        }
        // Idling runs the work posted by the key presses before the caller reads the amount.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Follows the screen that from started for a result, acts on it, and hands its result back. */
    static void pick(Activity from, Consumer<Activity> act) {
        Activity picker = follow(from);
        act.accept(picker);
        // The picker's own action must have closed it before answer passes its result back to
        // from.
        assertTrue(picker.isFinishing());
        answer(from, picker);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // A null view is passed, with the position used as both position and row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void homeShowsThisMonthsTotalsAndRecentEntriesAfterTheSync() throws Exception {
        // Income 1200.0 and expense 2434.5 give a balance of 1200 − 2434.5 = −1234.50, which the
        // home shows next to both totals and remarks.
        write("42", "accountFile" + thisMonth(), entry("a", "1", "1200.0", thisMonth(), "2", "结算"),
                entry("b", "0", "2434.5", thisMonth(), "3", "加油"));
        AccountStartActivity home = home("42").get();
        assertEquals("开始同步", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("￥1200.00元", "￥2434.50元", "￥-1234.50元", "结算", "加油")));
    }

    @Test
    public void allEntriesGroupsEveryMonthsFileNewestFirst() throws Exception {
        write("42", "accountFile" + thisMonth(), entry("a", "0", "60.0", thisMonth(), "1", "洗车"));
        write("42", "accountFile201812", entry("b", "1", "500.0", "201812", "9", "租金"));
        AccountStartActivity home = home("42").get(); // the sync adds the server's 2019-03 file
        home.findViewById(R.id.linear_account_detail).performClick();
        AccountListActivity list = (AccountListActivity) follow(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        ExpandableListView groups = list.findViewById(R.id.elv_account);
        List<String> months = new ArrayList<>();
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            View group = groups.getExpandableListAdapter().getGroupView(i, true, null, groups);
            months.add(text(group, R.id.tv_account_year) + text(group, R.id.tv_account_month));
            // Group 1 is the server's month, and its balance comes from the downloaded entries.
            if (i == 1) {
                assertEquals("￥850.00元", text(group, R.id.tv_account_remain));
            }
        }
        // Months come out newest first: this month, then the server's, then the older one written
        // locally.
        assertEquals(List.of(thisMonth(), "201903", "201812"), months);
        // Reflection checks that the list's own group indicator is cleared.
        assertNull("one indicator a month: the adapter's", ReflectionHelpers.getField(groups, "mGroupIndicator"));
    }

    @Test
    public void addingAnEntryWritesTheMonthAndSettingsFilesAndAsksForTheUpload() throws Exception {
        AddAccountActivity add = addScreen("5");
        View out = page(add, OutAccountFragment.class);
        // Saving with no amount is refused before anything is written.
        out.findViewById(R.id.btn_account_save).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        // Keys 1, 2, 5, point, 5 and submit give 125.5, which the field shows with two decimals.
        keypad(out, R.id.btn_account_1, R.id.btn_account_2, R.id.btn_account_5, R.id.btn_account_point,
                R.id.btn_account_5, R.id.btn_account_submit);
        assertEquals("125.50", text(out, R.id.et_account_money));
        ((TextView) out.findViewById(R.id.et_account_remark)).setText("加油站");
        out.findViewById(R.id.btn_account_save).performClick();
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        AccountItemBean saved = entries("5", "accountFile" + thisMonth()).get(0);
        // The stored amount is unpadded, the type is 0 for an expense, and the use type is the one
        // the expense page starts with.
        assertEquals("125.5", saved.getAccountTypeBean().getMoney());
        assertEquals("0", saved.getAccountTypeBean().getAccountTypeId());
        assertEquals("油费-柴油", saved.getAccountUseTypeBean().getUseTypeName());
        assertEquals("加油站", saved.getRemark());
        String settings = new String(Files.readAllBytes(new File(userDir("5"), "accountSetting").toPath()), "UTF-8");
        List<AccountSettingBean> records = JSON.parseArray(settings, AccountSettingBean.class);
        // The month file's record is the last entry in the settings index.
        assertEquals("accountFile" + thisMonth(), records.get(records.size() - 1).getFileName());
        assertTrue(broadcast("com.account.start"));
    }

    @Test
    public void anEntryIsEditedAndDeletedFromTheHomesRecentList() throws Exception {
        // e1 gets one image so the test can check that editing keeps it.
        write("6", "accountFile" + thisMonth(), entry("e1", "0", "80.0", thisMonth(), "4", "旧").replace("[]", "[\"a.jpg\"]"),
                entry("e2", "1", "20.0", thisMonth(), "5", "留"));
        ActivityController<AccountStartActivity> home = home("6");
        // Row 1 is e1, because e2's later day gives it the later createTime and it comes first in
        // the recent list.
        clickItem(home.get(), R.id.lv_recent_detail, 1);
        AddAccountActivity edit = (AddAccountActivity) follow(home.get());
        assertTrue(texts(edit).contains("修改明细"));
        View out = page(edit, OutAccountFragment.class);
        // Keys 9 and 5 replace the amount with 95.
        keypad(out, R.id.btn_account_9, R.id.btn_account_5, R.id.btn_account_submit);
        out.findViewById(R.id.btn_account_save_edit).performClick();
        List<AccountItemBean> month = entries("6", "accountFile" + thisMonth());
        // The edit keeps two entries, and the edited e1, with its id and image, is now the file's
        // second entry.
        assertEquals(2, month.size());
        assertEquals("95.0", month.get(1).getAccountTypeBean().getMoney());
        assertEquals("e1", month.get(1).getAccountId());
        assertEquals(List.of("a.jpg"), month.get(1).getImgs());

        // Pausing and resuming makes the home reload the month and show the new amount.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(home.get()).contains("￥95.00元"));
        // Row 0 is e2, an income, so its delete button is on the income page.
        clickItem(home.get(), R.id.lv_recent_detail, 0);
        AddAccountActivity delete = (AddAccountActivity) follow(home.get());
        page(delete, InAccountFragment.class).findViewById(R.id.btn_account_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        month = entries("6", "accountFile" + thisMonth());
        assertEquals(1, month.size());
        assertEquals("e1", month.get(0).getAccountId());
    }

    @Test
    public void editingAnEntrysDateMovesItToThatMonthsFile() throws Exception {
        write("8", "accountFile" + thisMonth(), entry("m1", "0", "30.0", thisMonth(), "2", "改期"));
        ActivityController<AccountStartActivity> home = home("8");
        clickItem(home.get(), R.id.lv_recent_detail, 0);
        AddAccountActivity edit = (AddAccountActivity) follow(home.get());
        View out = page(edit, OutAccountFragment.class);
        out.findViewById(R.id.linear_account_alarm).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // Noon in GMT+8 keeps the same day in the module's time zone.
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        day.set(2018, Calendar.NOVEMBER, 15, 12, 0);
        ((DateView) dates.findViewById(R.id.dv_date)).setLocalTime(day.getTimeInMillis());
        dates.findViewById(R.id.tv_ok).performClick();
        assertTrue(text(out, R.id.tv_alarm_date).startsWith("11-15 "));
        out.findViewById(R.id.btn_account_save_edit).performClick();
        // Saving with a date in another month empties this month's file and puts the entry in that
        // month's file with its weekday recomputed.
        assertEquals(0, entries("8", "accountFile" + thisMonth()).size());
        AccountItemBean moved = entries("8", "accountFile201811").get(0);
        assertEquals("m1", moved.getAccountId());
        assertEquals("星期四", moved.getWeek());
    }

    @Test
    public void theCalculatorsResultBecomesTheAmount() throws Exception {
        AddAccountActivity add = addScreen("5");
        View out = page(add, OutAccountFragment.class);
        keypad(out, R.id.ibtn_account_calculator);
        pick(add, calc -> {
            // These are grid positions rather than ids; 12 × 3 = 36, which the calculator shows as
            // 36.00.
            for (int key : new int[] {12, 13, 2, 14, 15}) { // 1 2 × 3 =
                clickItem(calc, R.id.gridview, key);
            }
            assertEquals("36.00", text(calc.getWindow().getDecorView(), R.id.tv_result));
            // ibtn_setting closes the calculator and hands its result back.
            calc.findViewById(R.id.ibtn_setting).performClick();
        });
        assertEquals("36.00", text(out, R.id.et_account_money));
    }

    @Test
    public void anEmptiedCalculatorGivesNoAmountAndAnOperatorFirstStartsFromZero() throws Exception {
        AddAccountActivity add = addScreen("5");
        View out = page(add, OutAccountFragment.class);
        keypad(out, R.id.ibtn_account_calculator);
        pick(add, calc -> {
            for (int key : new int[] {3, 16}) { // delete, then +/- on the empty display
                clickItem(calc, R.id.gridview, key);
            }
            // With nothing on the display, +/- is refused with this toast.
            assertEquals("没有有效的金额", ShadowToast.getTextOfLatestToast());
            clickItem(calc, R.id.gridview, 19); // 确认
        });
        // Confirming an empty calculator sets the amount to zero, shown as 0.00.
        assertEquals("0.00", text(out, R.id.et_account_money));
        keypad(out, R.id.ibtn_account_calculator);
        pick(add, calc -> {
            // With the operator first, + starts from 0, so 0 + 12 = 12.
            for (int key : new int[] {11, 12, 13, 15}) { // + 1 2 =
                clickItem(calc, R.id.gridview, key);
            }
            calc.findViewById(R.id.ibtn_setting).performClick();
        });
        assertEquals("12.00", text(out, R.id.et_account_money));
    }

    @Test
    public void saveAndAddClearsTheAmountSoAnEmptySubmitCannotSaveItAgain() throws Exception {
        AddAccountActivity add = addScreen("5");
        View out = page(add, OutAccountFragment.class);
        keypad(out, R.id.btn_account_8, R.id.btn_account_submit);
        // Save-and-add keeps the screen open for another entry and clears the amount.
        out.findViewById(R.id.btn_account_save_and_add).performClick();
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        // Submitting the keypad with no keys leaves 0.00, so the second save is refused and only
        // the first entry is in the file.
        keypad(out, R.id.btn_account_submit);
        assertEquals("0.00", text(out, R.id.et_account_money));
        out.findViewById(R.id.btn_account_save_and_add).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entries("5", "accountFile" + thisMonth()).size());
    }

    @Test
    public void anExpenseCategoryIsPickedFromItsGroup() throws Exception {
        AddAccountActivity add = addScreen("5");
        View out = page(add, OutAccountFragment.class);
        out.findViewById(R.id.linear_account_use).performClick();
        pick(add, select -> {
            // Group 1 then child 0 picks a category whose name joins the group and child names
            // with a dash.
            clickItem(select, R.id.lv_select_group, 1);
            clickItem(select, R.id.lv_select_child, 0);
        });
        assertEquals("车辆设备-维修", text(out, R.id.tv_use_type_name));
    }

    @Test
    public void anIncomeCategoryAndAMoneyTypeArePicked() throws Exception {
        AddAccountActivity add = addScreen("5");
        ((ViewPager) add.findViewById(R.id.vp_account)).setCurrentItem(1);
        View in = page(add, InAccountFragment.class);
        in.findViewById(R.id.linear_account_use).performClick();
        // Row 2 of the income list is chosen here and row 1 of the money types next; both names
        // are checked after the two pickers return.
        pick(add, select -> clickItem(select, R.id.lv_select_in, 2));
        in.findViewById(R.id.linear_account_money).performClick();
        pick(add, select -> clickItem(select, R.id.lv_select_money_type, 1));
        assertEquals("工资", text(in, R.id.tv_use_type_name));
        assertEquals("银行卡", text(in, R.id.tv_money_type_name));
    }
}
