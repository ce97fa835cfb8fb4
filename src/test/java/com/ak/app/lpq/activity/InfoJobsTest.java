/*
 * Drives the app's Info-tab screens, support mail, push messages, session checks and update
 * prompts end to end on a simulated device, one JUnit test per job. Each test starts the app
 * through the shared harness, clears or answers the first-run dialogs, then clicks views and
 * checks which fragment, dialog or started intent results. Small helpers turn repeated steps into
 * calls: reading the mail address out of a chooser, pushing a message through the messaging
 * service, pausing and resuming the activity, and waiting a fixed time. Server state comes from
 * the harness's store, so tests change it before launch or before a resume to steer what the app
 * sees.
 */
package com.ak.app.lpq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.app.lpq.fragments.AboutFragment;
import com.ak.app.lpq.fragments.FAQPageFragment;
import com.ak.app.lpq.fragments.HomeFragment;
import com.ak.app.lpq.fragments.HowToUseFragment;
import com.ak.app.lpq.fragments.InfoFragment;
import com.ak.app.lpq.fragments.MyDoughFragment;
import com.ak.app.lpq.fragments.PromoPageFragment;
import com.ak.app.lpq.fragments.SettingInfoFragment;
import com.ak.app.lpq.fragments.SupportFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.pushnotification.SPFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class InfoJobsTest extends AppHarness {

    /** The mailto address of a started chooser. */
    private String nextMail() {
        // Shadow activities keep a queue of started intents and this call removes the oldest one.
        // If nothing was started, chooser is null and the next line throws a NullPointerException.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its data URI is the mailto
        // address plus any query, which callers search for "Device: " or "Restaurant: ".
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getData().toString();
    }

    /** A push message arriving while the app runs, through the messaging service. */
    private void push(String type, String title, String body, String url) {
        Map<String, String> data = new HashMap<>();
        // Keys are put only when given, so a null type sends data with no "type" entry at all,
        // which j44 uses for the untyped-message case.
        if (type != null) data.put("type", type);
        if (url != null) data.put("url", url);
        // setupService creates the service and runs its onCreate, so onMessageReceived runs on a
        // fresh instance just as a delivered message would.
        Robolectric.setupService(SPFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, title, body));
        waitUntil(() -> true, 0);
    }

    /** The user leaves the app and comes back to it. */
    private void leaveAndReturn() {
        Instrumentation in = new Instrumentation();
        // Pause then resume on the same activity runs the app's on-resume work, such as the
        // account, token and update checks that j45 and j46 depend on.
        in.callActivityOnPause(home);
        in.callActivityOnResume(home);
        waitUntil(() -> true, 0);
    }

    /** Lets replies in flight arrive. */
    private static void settle(long ms) {
        // The deadline is fixed before waiting, and the limit is ms plus one second so the time
        // condition turns true before waitUntil gives up; settle(1000), for example, waits about
        // 1000 ms with a 2000 ms limit.
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        // The "\A" delimiter matches only at the start of input, so the scanner returns the whole
        // body as one token. An empty body has no token and yields "". Both stream and scanner are
        // closed by try-with-resources.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void j39AboutFromInfo() {
        launch();
        dismissFirstRun();
        home.findViewById(R.id.navInfo).performClick();
        waitFor(InfoFragment.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Laying the list out 480 by 4000 pixels gives it room to bind every row, so texts() can
        // read all the Info labels.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> rows = texts(list);
        assertTrue(rows.containsAll(java.util.Arrays.asList("About us", "Locations", "Feedback", "How to use", "FAQ", "Support")));
        infoRow(8);
        waitFor(AboutFragment.class);
        TextView header = home.findViewById(R.id.aboutroti_relative_header);
        TextView about = home.findViewById(R.id.aboutroti_text_aboutans);
        // The test checks only that both texts are non-empty, not what they say.
        assertTrue(header.getText().length() > 0 && about.getText().length() > 0);
        // Back from About must land on Info again, which waitFor checks.
        home.onBackPressed();
        waitFor(InfoFragment.class);
    }

    @Test
    public void j40HowToUseFromInfoAndFromFirstRunOffer() {
        launch();
        // The first-run welcome comes first and must be accepted before the tutorial offer
        // appears.
        press(awaitDialog(home.getString(R.string.start_message)), DialogInterface.BUTTON_POSITIVE);
        // First-run offer: Yes opens the tutorial; its home button opens Home.
        press(awaitDialog(home.getString(R.string.ShowTutorialPage_Message)), DialogInterface.BUTTON_POSITIVE);
        waitFor(HowToUseFragment.class);
        home.findViewById(R.id.home_tutorial).performClick();
        waitFor(HomeFragment.class);
        // Once the tutorial has been seen through the offer, the offer dialog must not return on
        // Home.
        assertNull(dialogWith(home.getString(R.string.ShowTutorialPage_Message)));
        // From Info: done returns to Info.
        infoRow(12);
        waitFor(HowToUseFragment.class);
        home.findViewById(R.id.done_tutorial).performClick();
        waitFor(InfoFragment.class);
    }

    @Test
    public void j41FaqPageBackInHistoryAndEmailBar() throws Exception {
        launch();
        dismissFirstRun();
        infoRow(13);
        waitFor(FAQPageFragment.class);
        WebView web = home.findViewById(R.id.faq_webview);
        String faq = home.getString(R.string.faqUrl);
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());
        // Fetches the FAQ address over the network and needs a 200 with a non-empty body, so this
        // test depends on that page being reachable.
        assertTrue(get(faq).length() > 0);
        // A redirect: a second page starts before the first finishes; no progress dialog stays.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two starts before one finish model a redirect. The wait below checks that the progress
        // fragment tagged "dialog" is removed after the single finish and does not stay on screen.
        client.onPageStarted(web, faq, null);
        client.onPageStarted(web, faq, null);
        client.onPageFinished(web, faq);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") == null, 5000);
        // A link followed inside the page: Back returns to the FAQ page, not out of the screen.
        shadowOf(web).pushEntryToHistory(faq);
        // With two history entries the web view can go back, so the first Back must call goBack
        // once and stay on the FAQ screen instead of popping the fragment.
        shadowOf(web).pushEntryToHistory(faq + "#ordering");
        home.onBackPressed();
        waitUntil(() -> true, 0);
        assertTrue(shown() instanceof FAQPageFragment);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        home.onBackPressed();
        waitFor(InfoFragment.class);
        // Leaving the FAQ screen must clear the web view the engine holds.
        assertNull(Engine.getInstance().getWebView());
        // The email bar opens support; with location off it asks to turn it on, and the list follows on return.
        infoRow(13);
        waitFor(FAQPageFragment.class);
        // Location mode is switched off before the email bar is tapped, so the support screen
        // opens in its location-off state.
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        home.findViewById(R.id.emailBar).performClick();
        waitFor(SupportFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llLocationOff).getVisibility());
        home.findViewById(R.id.txtTurnOnLocation).performClick();
        hostAt(37.4221, -122.0841);
        // The resume after location is turned on must reload the restaurant list and hide the
        // location-off panel, within ten seconds.
        leaveAndReturn();
        RecyclerView list = home.findViewById(R.id.recyclerViewContactUs);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        assertEquals(View.GONE, home.findViewById(R.id.llLocationOff).getVisibility());
    }

    @Test
    public void j42ContactSupportWithNearbyRestaurantsAndSearch() {
        hostAt(37.4221, -122.0841);
        launch();
        dismissFirstRun();
        infoRow(14);
        waitFor(SupportFragment.class);
        RecyclerView list = home.findViewById(R.id.recyclerViewContactUs);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // The nearby row count is kept so the search below can be judged by a smaller result.
        int nearby = list.getAdapter().getItemCount();

        home.findViewById(R.id.btnContinue).performClick();
        String mail = nextMail();
        // The general support mail goes to the support address and includes device details.
        assertTrue(mail, mail.startsWith("mailto:" + home.getString(R.string.email_support)));
        assertTrue(mail, mail.contains("Device: "));

        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Row 0 exists only after the explicit layout above, and its first text is taken as the
        // restaurant name.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String name = texts(row).get(0);
        row.performClick();
        mail = nextMail();
        assertTrue(mail, mail.contains("Restaurant: " + name));

        // Search by text narrows the list to the restaurants matching it.
        EditText search = home.findViewById(R.id.etSearch);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When only one restaurant is near, a search cannot shrink the list, so the wait also
        // accepts nearby == 1; otherwise the filtered list must have fewer rows.
        waitUntil(() -> list.getAdapter().getItemCount() < nearby || nearby == 1, 10000);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(name, texts(list.findViewHolderForAdapterPosition(0).itemView).get(0));
    }

    /** J42 from the promo page: searched restaurants (one without a phone number) are listed, and a tapped row mails about itself. */
    @Test
    public void j42SupportFromPromoMailsTheTappedRestaurant() {
        // One stored restaurant loses its phone field, so the searched list includes a row with no
        // number and must still be built.
        server.store().restaurant(12).remove("phone");
        hostAt(37.4221, -122.0841);
        launch();
        dismissFirstRun();
        logInFromInfo();
        infoRow(6);
        waitFor(PromoPageFragment.class);
        home.findViewById(R.id.promocode_edit_contactus_link).performClick();
        waitFor(SupportFragment.class);
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("CA");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = home.findViewById(R.id.recyclerViewContactUs);
        // More than one row is required, so the search result holds several restaurants and not
        // just a single match.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String name = texts(row).get(0);
        row.performClick();
        String mail = nextMail();
        // %0A is a URL-encoded line feed, so the restaurant line must end straight after the name.
        assertTrue(mail, mail.contains("Restaurant: " + name + "%0A"));
    }

    @Test
    public void j43FirstRunMessagesOnlyOnce() {
        launch();
        dismissFirstRun();
        // Only dialogs shown after this count, that is during the second launch, are checked
        // below.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        launch();
        waitUntil(() -> shown() instanceof HomeFragment, 5000);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shownBefore, ShadowDialog.getShownDialogs().size())) {
            assertFalse(message(d).contains(home.getString(R.string.start_message)));
            assertFalse(message(d).contains(home.getString(R.string.ShowTutorialPage_Message)));
        }
    }

    @Test
    public void j44PushMessagesAtLaunchAndWhileRunning() {
        // Tap on a URL notification: the dialog shows the URL and OK opens the browser.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        tap.putExtra("type", "url");
        tap.putExtra("title", "News");
        tap.putExtra("body", "Our new menu is out");
        tap.putExtra("url", "bakery.example/menu");
        launch(tap);
        AlertDialog d = awaitDialog("Our new menu is out");
        assertTrue(message(d).contains("bakery.example/menu"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // dismissFirstRun comes after the push dialog, so the notification dialog is handled ahead
        // of the first-run dialogs.
        assertEquals("http://bakery.example/menu", browser.getDataString());
        dismissFirstRun();

        // While running: a plain message only shows its dialog.
        push("message", "Hello", "Fresh bread today", null);
        press(awaitDialog("Fresh bread today"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof HomeFragment);
        // A plain message must start no activity; getNextStartedActivity returns null when the
        // queue is empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        // A message whose data names no type is a plain message too.
        push(null, "Hours", "Open late tonight", "https://bakery.example/hours");
        press(awaitDialog("Open late tonight"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof HomeFragment);

        // A rewards message opens the points screen after OK.
        logInFromInfo();
        push("rewards", "Reward", "A reward is waiting", null);
        press(awaitDialog("A reward is waiting"), DialogInterface.BUTTON_POSITIVE);
        waitFor(MyDoughFragment.class);

        // A URL message while running opens the browser after OK.
        push("url", "Link", "See the offer", "https://bakery.example/offer");
        d = awaitDialog("See the offer");
        assertTrue(message(d).contains("https://bakery.example/offer"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The address already has a scheme, so it is passed to the browser unchanged.
        assertEquals("https://bakery.example/offer", shadowOf(home).getNextStartedActivity().getDataString());

        // Any other type ends the session and shows Settings.
        push("logout", "Bye", "Session over", null);
        press(awaitDialog("Session over"), DialogInterface.BUTTON_POSITIVE);
        waitFor(SettingInfoFragment.class);
        // Any type not handled above, here "logout", must end the session and show Settings.
        assertFalse(Engine.getInstance().checkIfLogin(home));
    }

    @Test
    public void j45InactiveUserLoggedOutOnResumeAndOnNewToken() {
        launch();
        dismissFirstRun();
        logInFromInfo();
        leaveAndReturn();
        // After a resume, the app's notification token must match the device token the server
        // stored for the user, which shows the token was sent to the server.
        waitUntil(() -> Engine.getInstance().getNotificationToken() != null
                && Engine.getInstance().getNotificationToken().equals(server.store().userByEmail(PAT).deviceToken), 10000);
        assertTrue(Engine.getInstance().checkIfLogin(home));

        // The user is disabled on the server only, so the next resume check must find it and log
        // out locally.
        server.store().userByEmail(PAT).active = false;
        leaveAndReturn();
        press(awaitDialog("This account has been disabled."), DialogInterface.BUTTON_POSITIVE);
        assertFalse(Engine.getInstance().checkIfLogin(home));

        // Logged in again, a new push token checks the session too.
        server.store().userByEmail(PAT).active = true;
        logInFromInfo();
        server.store().userByEmail(PAT).active = false;
        // onNewToken runs the same account check as resume while the user is disabled.
        Robolectric.setupService(SPFirebaseMessagingService.class).onNewToken("token-2");
        press(awaitDialog("This account has been disabled."), DialogInterface.BUTTON_POSITIVE);
        assertFalse(Engine.getInstance().checkIfLogin(home));
        // The new token is stored even though the session has ended.
        assertEquals("token-2", Engine.getInstance().getNotificationToken());
    }

    @Test
    public void j45ForbiddenShowsTheNotice() {
        launch();
        dismissFirstRun();
        // APPKEY is a shared static, so the value is restored in finally and later tests keep the
        // real key even if this one fails.
        String key = AppConstants.APPKEY;
        AppConstants.APPKEY = "";
        try {
            leaveAndReturn();
            press(awaitDialog("This app is not allowed to use the service."), DialogInterface.BUTTON_POSITIVE);
        } finally {
            AppConstants.APPKEY = key;
        }
    }

    @Test
    public void j46RequiredUpdateStartsTheStore() {
        server.store().updateAvailable = true;
        server.store().updateRequired = true;
        server.store().updateMessage = "Please update to keep ordering.";
        launch();
        AlertDialog d = awaitDialog("Please update to keep ordering.");
        // A required update hides the put-off button, so the only way out is the store.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(d, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        // The store intent names this app's own package id.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void j46OptionalUpdatePutOffStaysAwayForThisVersion() {
        server.store().updateAvailable = true;
        server.store().updateMessage = "A new version is out.";
        launch();
        dismissFirstRun();
        // Pressing the negative button puts the optional update off.
        press(awaitDialog("A new version is out."), DialogInterface.BUTTON_NEGATIVE);
        int shownBefore = ShadowDialog.getShownDialogs().size();
        leaveAndReturn();
        settle(1000);
        // The list is copied before subList so dialogs shown while the assertions run do not
        // change it under the loop; none of the new dialogs may repeat the update message.
        for (Dialog x : new ArrayList<>(ShadowDialog.getShownDialogs()).subList(shownBefore, ShadowDialog.getShownDialogs().size()))
            assertFalse(message(x).contains("A new version is out."));
    }
}
