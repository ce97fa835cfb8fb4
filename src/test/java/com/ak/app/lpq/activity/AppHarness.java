package com.ak.app.lpq.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.com.le6end4.ordering.data.OrderItemTemps;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.ak.app.lpq.fragments.InfoFragment;
import com.ak.app.lpq.fragments.LoginOptionFragment;
import com.ak.app.lpq.fragments.LoginPageFragment;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.GetLatLongFromGPS;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** The seeded user's e-mail (password secret123). */
    protected static final String PAT = "pat.baker@example.com";

    protected BackendServer server;
    protected RotiHomeActivity home;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(18080);
    }

    /**
     * Each test is a fresh process: the app's singletons and static state (kept by the JVM between tests) start
     * empty, and the Application hands its context to the new Engine as its onCreate does.
     */
    @Before
    public void freshProcess() throws Exception {
        setStatic(Engine.class, "instance", null);
        Engine.getInstance().setContext(RuntimeEnvironment.getApplication());
        setStatic(GetLatLongFromGPS.class, "instance", null);
        setStatic(AppConstants.class, "activeDialog", null);
        OrderTemps.getArrayList().clear();
        OrderItemTemps.getArrayList().clear();
        OrderConstants.setCreditCard(null);
        OrderConstants.mPickupTime = null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (threads, timers and Volley post to it). */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The launcher intent's path: SplashScreen, its 2 s timer, then the activity it starts. */
    protected RotiHomeActivity launch(Intent launchIntent) {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launchIntent).setup().get();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null && splash.isFinishing(), 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        home = Robolectric.buildActivity(RotiHomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    protected RotiHomeActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        return launch(intent);
    }

    /** The fragment shown in the host's content frame. */
    protected Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until a fragment of this class is shown with its view (10 s), and returns it. */
    protected <T extends Fragment> T waitFor(Class<T> type) {
        return waitFor(type, 10000);
    }

    /** Waits until a fragment of this class is shown with its view, and returns it. */
    protected <T extends Fragment> T waitFor(Class<T> type, long timeoutMs) {
        try {
            waitUntil(() -> type.isInstance(shown()) && shown().getView() != null, timeoutMs);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + type.getSimpleName() + ", shown: " + shown() + " "
                    + home.getSupportFragmentManager().getFragments());
        }
        return type.cast(shown());
    }

    /** Info tab, then the row at this position of its list. */
    protected void infoRow(int position) {
        home.findViewById(R.id.navInfo).performClick();
        tapInfoRow(position);
    }

    /** On the shown Info list (laid out tall enough to hold it), taps the row at this position. */
    protected void tapInfoRow(int position) {
        RecyclerView list = waitFor(InfoFragment.class).getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> true, 0);
    }

    /** The host's GPS on at this place: fine location granted, high-accuracy mode, a fresh GPS fix. */
    protected static void hostAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The message text of a dialog ("" if it has none). */
    protected static String message(Dialog d) {
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** The showing alert dialog whose message contains the text, or null. */
    protected static AlertDialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message(d).contains(text)) return (AlertDialog) d;
        return null;
    }

    /** Waits for a showing alert dialog whose message contains the text. */
    protected static AlertDialog awaitDialog(String text) {
        waitUntil(() -> dialogWith(text) != null, 10000);
        return dialogWith(text);
    }

    /** Presses a dialog button (DialogInterface.BUTTON_*) and lets the main looper run. */
    protected static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        waitUntil(() -> true, 0);
    }

    /** Waits for a fresh install's first-run messages and closes them: welcome OK, tutorial offer No. */
    protected void dismissFirstRun() {
        press(awaitDialog(home.getString(R.string.start_message)), DialogInterface.BUTTON_POSITIVE);
        press(awaitDialog(home.getString(R.string.ShowTutorialPage_Message)), DialogInterface.BUTTON_NEGATIVE);
    }

    /** From the login option screen: the login page, the seeded user's e-mail and password, terms ticked, LOG IN. */
    protected void logIn() {
        waitFor(LoginOptionFragment.class).getView().findViewById(R.id.loginoption_image_login).performClick();
        View login = waitFor(LoginPageFragment.class).getView();
        ((TextView) login.findViewById(R.id.login_edit_email)).setText(PAT);
        ((TextView) login.findViewById(R.id.login_edit_password)).setText("secret123");
        login.findViewById(R.id.termsOptionCB_login).performClick();
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** Info -> History (login-gated) -> log in as the seeded user; waits until logged in. */
    protected void logInFromInfo() {
        infoRow(4);
        logIn();
        waitUntil(() -> Engine.getInstance().checkIfLogin(home), 10000);
    }

    /** The texts of every shown TextView (buttons and fields included) under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
