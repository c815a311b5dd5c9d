package com.quadanix.mirinix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanix.apistub.ApiServer;
import com.quadanix.mirinix.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test support: the API stand-in, login and network state, waiting for answers, following intents, finding texts. */
public final class AppTestSupport {

    /** The requests the API stand-in prints, "POST <path> <jsonData>", while recordPosts is on. */
    public static final List<String> posts = new CopyOnWriteArrayList<String>();
    private static PrintStream out;

    private AppTestSupport() {
    }

    /** Starts the API stand-in once per JVM and points HttpConfig at it (before HttpConfig loads). */
    public static void startApi() throws Exception {
        if (System.getProperty("api.host") == null) {
            ApiServer server = new ApiServer();
            server.start(0);
            System.setProperty("api.host", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Starts the API stand-in and records, from now on, the requests it prints. */
    public static void recordPosts() throws Exception {
        startApi();
        posts.clear();
        out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("POST ")) {
                    posts.add(line);
                }
                super.println(line);
            }
        });
    }

    /** Stops recording the requests and puts System.out back. */
    public static void stopRecording() {
        System.setOut(out);
    }

    /** Waits until a recorded request to the endpoint holds the field. */
    public static boolean posted(String endpoint, String field) throws InterruptedException {
        return waitFor(() -> posts.stream().anyMatch(l -> l.contains("/" + endpoint + " ") && l.contains(field)));
    }

    /** The application under test. */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's "config" preferences. */
    public static SharedPreferences config() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Stores the login state and token, past the first-run guide. */
    public static void loggedIn(boolean login, String token) {
        config().edit().putBoolean("is_first", false).putBoolean("is_login", login).putString("token", token).commit();
    }

    /** Stores a logged-in user with that token, past the first-run guide. */
    public static void loggedIn(String token) {
        loggedIn(true, token);
    }

    /** Puts the app on WiFi (on Robolectric's default 2G every screen shows the app's 2G tip on resume). */
    public static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper for a while of real time, for answers that nothing waits on. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Creates, starts and resumes the activity that another one started. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view with that id and follows the activity it starts. */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /** Hands the result that one screen set back to the screen that started it. */
    public static void answer(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Types the text into the EditText with that id. */
    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Types the text into the EditText with that id under the view. */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The activity's window, the root of all it shows. */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the activity shows the text. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        return shows(root(activity), text);
    }

    /** Waits until the view shows the text. */
    public static boolean shows(View root, String text) throws InterruptedException {
        return waitFor(() -> visibleTexts(root).contains(text));
    }

    /** Waits until the latest dialog is showing the text. */
    public static boolean tipShows(String text) throws InterruptedException {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text);
        });
    }

    /** The first text of the activity's tip dialog, which must be showing. */
    public static String tip(Activity activity) {
        Dialog tip = ((BaseActivity) activity).tipDialog.getDialog();
        assertTrue(tip.isShowing());
        return visibleTexts(tip.getWindow().getDecorView()).get(0);
    }

    /** The first TextView under a view that holds exactly the text, shown or not; null if none. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the row that holds the text, once the server's answer has drawn it. */
    public static void clickRow(Activity activity, String text) throws InterruptedException {
        View root = root(activity);
        assertTrue(text, waitFor(() -> withText(root, text) != null));
        View row = withText(root, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
