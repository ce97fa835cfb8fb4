package com.ak.app.lpq.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.com.le6end4.ordering.data.OrderItemTemps;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.OrderConstants;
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
