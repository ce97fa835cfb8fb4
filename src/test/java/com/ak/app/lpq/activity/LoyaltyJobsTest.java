/*
 * Robolectric tests that drive the app through its loyalty screens against the inherited
 * in-process `server` and check both what the inherited `home` activity shows and what the backend
 * store holds afterwards. The seeded user starts at 40 points, and each test derives its expected
 * balance from that, for example 40 + 9 = 49 after one receipt. Tests may write to the store
 * directly (seeded receipts, claims, points, edited surveys) before or during a flow. A later
 * screen visit then shows the change. Before each action that raises a message dialog, the tests
 * capture the latest dialog so that `answerDialog` waits for a newer one.
 */
package com.ak.app.lpq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ak.app.lpq.fragments.EarnDoughFragment;
import com.ak.app.lpq.fragments.FeedbackConfirmationFragment;
import com.ak.app.lpq.fragments.HistoryFragment;
import com.ak.app.lpq.fragments.MyDoughFragment;
import com.ak.app.lpq.fragments.PromoPageFragment;
import com.ak.app.lpq.fragments.ProvideFeedbackFragment;
import com.ak.app.lpq.fragments.ReceiptCompleteFragment;
import com.ak.app.lpq.fragments.RedeemRewardsAfterLocation;
import com.ak.app.lpq.fragments.RewardExpiredFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import standin.backend.Store;

/** Loyalty jobs J12-J20: points, rewards, receipts, member code, histories, promo, survey, payment method. */
public class LoyaltyJobsTest extends AppHarness {

    /**
     * Returns the live user record, not a copy taken at login. Assigning its fields, such as
     * `points`, changes what the app reads on its next fetch.
     */
    private Store.User pat() {
        return server.store().userByEmail(PAT);
    }

    private void waitText(String text) {
        // Polls for up to 10 s. `contains` on the list of texts is an exact element match, so "40"
        // matches a view reading "40" but not one reading "40 points".
        waitUntil(() -> shown().getView() != null && texts(shown().getView()).contains(text), 10000);
    }

    /** Waits for a new message dialog, returns its text and taps its positive button. */
    private String answerDialog(AlertDialog before) {
        // The dialog must be a different object from the one captured before the action and must
        // be showing. Without this check, an older dialog that was already answered would be read
        // again.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, because the positive button closes the dialog.
        String msg = shadowOf(d).getMessage().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true, 0);
        return msg;
    }

    /** Starts the app and logs the seeded user in through Info -> History (login-gated) -> log in. */
    private void startLoggedIn() {
        launch();
        dismissFirstRun();
        logInFromInfo();
    }

    /** A points push the user taps: the launch extras' dialog, whose OK opens the points screen. */
    private MyDoughFragment openPointsFromPush() {
        // The extras imitate a tapped notification of type "points". The body is the text the
        // launch dialog is expected to show.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        push.putExtra("type", "points");
        push.putExtra("title", "Points");
        push.putExtra("body", "You have new points");
        launch(push);
        AlertDialog d = null;
        // Keeps the last showing AlertDialog. If none is showing, `d` stays null and the next line
        // fails with a NullPointerException.
        for (android.app.Dialog x : ShadowDialog.getShownDialogs())
            if (x.isShowing() && x instanceof AlertDialog) d = (AlertDialog) x;
        assertEquals("You have new points", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return waitFor(MyDoughFragment.class);
    }

    private EarnDoughFragment openEarnDough() {
        openPointsFromPush();
        // Waiting for the current balance confirms the points screen has loaded before the bread
        // button is tapped.
        waitUntil(() -> texts(shown().getView()).contains(String.valueOf(pat().points)), 10000);
        home.findViewById(R.id.bread).performClick();
        return waitFor(EarnDoughFragment.class);
    }

    private void typeReceipt(String code) {
        ((EditText) home.findViewById(R.id.edit_barcodet_earn_dough)).setText(code);
        home.findViewById(R.id.submit_earn_dough).performClick();
    }

    /**
     * Adds a receipt straight into the store, owned by the seeded user. The store id is taken from
     * the first four digits of the code, so "110200999001" gives 1102. A survey id makes the
     * survey state "pending"; a null id leaves it null.
     */
    private Store.Receipt seedReceipt(String code, int points, String surveyId) {
        Store.Receipt x = new Store.Receipt();
        x.id = server.store().nextId();
        x.userId = pat().id;
        x.code = code;
        x.storeId = Integer.parseInt(code.substring(0, 4));
        x.points = points;
        x.surveyId = surveyId;
        x.surveyState = surveyId == null ? null : "pending";
        server.store().receipts.add(x);
        return x;
    }

    @Test
    public void j12PointsScreenShowsBalanceAndAffordableRewards() {
        // At 40 points, the two cheaper rewards are listed and the sandwich is not.
        startLoggedIn();
        MyDoughFragment dough = openPointsFromPush();
        waitText("40");
        List<String> shown = texts(dough.getView());
        assertTrue(shown.contains("Free Drip Coffee"));
        assertTrue(shown.contains("Free Pastry"));
        assertTrue(!shown.contains("Free Sandwich"));
        assertTrue(!shown.contains(home.getString(R.string.No_Reward_txt)));

        // with a balance below every reward, the no-reward text
        pat().points = 5;
        // Opening the earn screen and going back makes the points screen load again, so it picks
        // up the balance changed in the store.
        home.findViewById(R.id.bread).performClick();
        waitFor(EarnDoughFragment.class);
        home.onBackPressed();
        waitFor(MyDoughFragment.class);
        waitText("5");
        waitText(home.getString(R.string.No_Reward_txt));
        assertTrue(!texts(shown().getView()).contains("Free Drip Coffee"));
    }

    @Test
    public void j13RedeemRewardShowsCodeAndCountdownAndDeductsPoints() {
        // The nearest-restaurant lookup runs from these coordinates, and the claim is later
        // expected to record location 12.
        hostAt(37.4470, -122.1610);
        startLoggedIn();
        openPointsFromPush();
        waitText("Free Drip Coffee");
        ListView lv = home.findViewById(R.id.lvRewards);
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));   // its own digits and decimal sign (the stand-in reads a decimal comma)
        try {
            lv.performItemClick(lv.getChildAt(0), 0, 0);
            waitFor(RedeemRewardsAfterLocation.class);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);   // the nearest-restaurant lookup's progress
        } finally {
            // Restored in `finally` so that a failed step does not leave the Arabic default locale
            // in place for the rest of the run.
            Locale.setDefault(locale);
        }
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.imgRedeemNow).performClick();
        String warning = answerDialog(before);
        // The confirmation names the reward's 10-point cost, and confirming it takes the balance
        // from 40 to 30.
        assertTrue(warning, warning.contains("10 points"));
        RewardExpiredFragment code = waitFor(RewardExpiredFragment.class);
        waitUntil(() -> !((TextView) code.getView().findViewById(R.id.txtCode)).getText().toString().isEmpty(), 10000);

        Store.Claim claim = server.store().claims.get(0);
        assertEquals(claim.code, ((TextView) code.getView().findViewById(R.id.txtCode)).getText().toString());
        assertEquals("Free Drip Coffee", claim.rewardName);
        assertEquals(Integer.valueOf(12), claim.locationId);
        assertEquals(30, pat().points);
        assertNotNull(((ImageView) code.getView().findViewById(R.id.imgBarcode)).getDrawable());
        boolean countdown = false;
        // Any text containing a minutes:seconds pattern such as "4:59" counts as a countdown.
        for (String t : texts(code.getView())) countdown |= t.matches(".*\\d+:\\d\\d.*");
        assertTrue(texts(code.getView()).toString(), countdown);
    }

    @Test
    public void j14EarnPointsWithTypedAndScannedReceiptCodes() {
        startLoggedIn();
        openEarnDough();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        typeReceipt("110200999001");
        String msg = answerDialog(before);
        // The typed receipt adds 9 points: 40 + 9 = 49.
        assertTrue(msg, msg.contains("9 points"));
        assertEquals(49, pat().points);

        // scanned: the camera stand-in hands over a code of a store with a survey
        String scanned = Store.receiptCode(1101, 1250, 7);
        // The scanner activity returns this property's text as the scanned code. The `finally`
        // block clears it so it does not leak into other tests.
        System.setProperty("scanner.text", scanned);
        try {
            // With the permission granted and the camera feature present, tapping scan starts the
            // scanner activity rather than a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            home.findViewById(R.id.scan_barcode_earn_dough).performClick();
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            // Skips any other activities started for a result until the scanner's intent is
            // reached. If none is found, the call returns null and the loop fails with a
            // NullPointerException.
            while (!started.intent.getComponent().getClassName().equals(SimpleScannerActivity.class.getName()))
                started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(SimpleScannerActivity.class.getName(), started.intent.getComponent().getClassName());
            // Robolectric does not run started activities by itself, so the scanner is built from
            // the recorded intent. Its result is then handed back to `home` by hand.
            SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, started.intent).setup().get();
            waitUntil(scanner::isFinishing, 5000);
            shadowOf(home).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("scanner.text");
        }
        // This store has a survey, so the flow ends on the feedback screen. The balance rises by
        // 12: 49 + 12 = 61.
        waitFor(ProvideFeedbackFragment.class);
        assertEquals(61, pat().points);
        assertEquals(scanned, server.store().receipts.get(server.store().receipts.size() - 1).code);
    }

    @Test
    public void j14ReceiptMistakesShowTheServersMessage() {
        // Seeding the same code first makes the typed one a duplicate.
        seedReceipt("110200999001", 9, null);
        startLoggedIn();
        EarnDoughFragment earn = openEarnDough();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        typeReceipt("110200999001");
        assertEquals("This receipt code has already been used.", answerDialog(before));
        before = ShadowAlertDialog.getLatestAlertDialog();
        typeReceipt("12345");
        assertEquals("This receipt code is not valid.", answerDialog(before));
        before = ShadowAlertDialog.getLatestAlertDialog();
        typeReceipt(Store.receiptCode(1101, 99, 3));   // a check under one dollar
        assertEquals("This receipt code is not valid.", answerDialog(before));
        // None of the three refusals changes the balance, and the earn screen stays open.
        assertEquals(40, pat().points);
        assertTrue(earn.isVisible());
    }

    @Test
    public void j15MemberCodeAtTheCounterAndRefresh() {
        startLoggedIn();
        EarnDoughFragment earn = openEarnDough();
        home.findViewById(R.id.pay_at_table_earn_dough).performClick();
        // The member code exists only after the counter button asks for it. The condition checks
        // both the store and the shown text.
        waitUntil(() -> pat().userCode != null && texts(earn.getView()).contains(pat().userCode), 10000);
        String first = pat().userCode;
        home.findViewById(R.id.refresh_button_earn_dough).performClick();
        // A refresh must produce a code different from the first one and show it.
        waitUntil(() -> !first.equals(pat().userCode) && texts(earn.getView()).contains(pat().userCode), 10000);
        ImageView barcode = (ImageView) earn.getView().findViewById(R.id.payScanQRCode__earn_dough);
        assertTrue(barcode.getVisibility() == View.VISIBLE && barcode.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void j16ActivityHistoryListsReceiptsOrNoActivity() {
        startLoggedIn();
        infoRow(4);
        HistoryFragment history = waitFor(HistoryFragment.class);
        // With no receipts yet, the history shows the no-activity text.
        waitUntil(() -> home.findViewById(R.id.txtNoActivity).getVisibility() == View.VISIBLE, 10000);

        seedReceipt("110200999001", 9, null);
        seedReceipt(Store.receiptCode(1101, 1250, 4), 12, null);
        // Receipts seeded after the first visit appear only when the history is left and opened
        // again.
        home.onBackPressed();
        infoRow(4);
        history = waitFor(HistoryFragment.class);
        ListView lv = home.findViewById(R.id.lvActivityRewards);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 10000);
        List<String> shown = texts(history.getView());
        // The check runs on the joined string, so "12" and "9" may be parts of longer texts.
        assertTrue(shown.toString(), shown.toString().contains("12") && shown.toString().contains("9"));
        assertEquals(View.GONE, home.findViewById(R.id.txtNoActivity).getVisibility());
    }

    @Test
    public void j17ClaimedRewardsHistory() {
        Store.Claim c = new Store.Claim();
        c.id = server.store().nextId();
        // The claim appears only if 101 is the seeded user's id, which this test relies on.
        c.userId = 101;
        c.rewardId = 2;
        c.rewardName = "Free Pastry";
        c.points = 25;
        c.code = "123456789012";
        server.store().claims.add(c);
        startLoggedIn();
        infoRow(4);
        HistoryFragment history = waitFor(HistoryFragment.class);
        // Switches the history from receipts to claimed rewards.
        home.findViewById(R.id.history_navigation).performClick();
        waitText("Free Pastry");
    }

    @Test
    public void j18PromoCodeOnceAndRefusals() {
        startLoggedIn();
        infoRow(6);
        waitFor(PromoPageFragment.class);
        EditText field = home.findViewById(R.id.promocode_edit_promo);
        field.setText("WELCOME5");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.promocode_image_submit).performClick();
        String msg = answerDialog(before);
        assertTrue(msg, msg.contains("5 points"));
        // The promo code adds 5 points: 40 + 5 = 45.
        assertEquals(45, pat().points);

        field.setText("WELCOME5");
        before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.promocode_image_submit).performClick();
        // Reusing the same code is refused, and an expired code is refused too. Neither refusal
        // changes the 45 points.
        assertEquals("You have already used this promo code.", answerDialog(before));
        field.setText("SPRING2019");
        before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.promocode_image_submit).performClick();
        assertEquals("This promo code has expired.", answerDialog(before));
        assertEquals(45, pat().points);
    }

    /** Answers the shown survey (the 4th star, "Sandwich", two likes, a comment if it asks one) and submits it. */
    private void answerSurvey(ProvideFeedbackFragment survey) {
        LinearLayout table = (LinearLayout) survey.getView().findViewById(R.id.life_servey_helptable);
        waitUntil(() -> true, 0);
        // the star row (question 51): the 4th star
        ViewGroup stars = null;
        Spinner dropdown = null;
        EditText text = null;
        com.com.akl.zoes.kitchen.util.MultiSelectionSpinner multi = null;
        // Walks every view in the form. The first five-child row that starts with an image is
        // taken as the star row. A view matched as a multi-select is not also taken as the
        // dropdown. If a form has several dropdowns or text fields, the last one found wins.
        for (View v : all(table)) {
            if (stars == null && v instanceof LinearLayout && ((LinearLayout) v).getChildCount() == 5
                    && ((LinearLayout) v).getChildAt(0) instanceof ImageView) stars = (ViewGroup) v;
            if (v instanceof com.com.akl.zoes.kitchen.util.MultiSelectionSpinner) multi = (com.com.akl.zoes.kitchen.util.MultiSelectionSpinner) v;
            else if (v instanceof Spinner) dropdown = (Spinner) v;
            if (v instanceof EditText) text = (EditText) v;
        }
        // The fourth star, the dropdown row and the two list items chosen here produce the answer
        // values that j19 checks for questions 51 to 53.
        stars.getChildAt(3).performClick();
        dropdown.setSelection(2);   // "Sandwich" (row 0 is the nothing-selected row)
        waitUntil(() -> true, 0);
        multi.performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 of the multi-select.
        shadowOf(choices).clickOnItem(0);
        shadowOf(choices).clickOnItem(2);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A survey without a text question has no EditText, so this step is skipped.
        if (text != null) {
            text.setText("Lovely\nbread\n");   // pasted with line breaks: they are dropped
            assertEquals("Lovelybread", text.getText().toString());
            text.setText("Lovely bread");
        }
        View submit = survey.getView().findViewById(R.id.life_servey_surveysubmit);
        // The submit button must already be enabled once the answers above are given.
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(FeedbackConfirmationFragment.class);
    }

    @Test
    public void j19AnswerFeedbackSurvey() {
        // A pending receipt for survey "5". After answering, it must be linked to the answer and
        // marked "answered".
        Store.Receipt receipt = seedReceipt("110100850001", 8, "5");
        startLoggedIn();
        infoRow(10);
        answerSurvey(waitFor(ProvideFeedbackFragment.class));

        Store.SurveyAnswer a = server.store().surveyAnswers.get(0);
        assertEquals("5", a.surveyId);
        assertEquals("514", a.answers.get("51"));
        assertEquals("522", a.answers.get("52"));
        assertEquals("531,533", a.answers.get("53"));
        assertEquals("Lovely bread", a.answers.get("54"));
        assertEquals(String.valueOf(receipt.id), a.receiptId);
        assertEquals("answered", receipt.surveyState);
    }

    @Test
    public void j19SurveyWithoutATextQuestionIsSent() {
        // Removing the fourth question (index 3) leaves the form without a text field.
        server.store().surveys.get("5").getAsJsonArray("questions").remove(3);
        seedReceipt("110100850001", 8, "5");
        startLoggedIn();
        infoRow(10);
        answerSurvey(waitFor(ProvideFeedbackFragment.class));
        assertEquals("531,533", server.store().surveyAnswers.get(0).answers.get("53"));
    }

    @Test
    public void j19AnswerFromInfoAfterAnotherReceiptGoesToTheWaitingSurvey() {
        Store.Receipt waiting = seedReceipt("110100850001", 8, "5");
        startLoggedIn();
        openEarnDough();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A newer receipt with no survey must not take the answer. The answer has to go to the
        // receipt still waiting.
        typeReceipt("110200999001");   // a store without a survey
        assertTrue(answerDialog(before).contains("9 points"));
        infoRow(10);
        answerSurvey(waitFor(ProvideFeedbackFragment.class));
        assertEquals(String.valueOf(waiting.id), server.store().surveyAnswers.get(0).receiptId);
        assertEquals("answered", waiting.surveyState);
    }

    @Test
    public void j19SkipSurveyAfterReceipt() {
        startLoggedIn();
        openEarnDough();
        typeReceipt("110100850001");   // a store with survey 5
        waitFor(ProvideFeedbackFragment.class);
        Store.Receipt receipt = server.store().receipts.get(0);
        // The receipt adds 8 points: 40 + 8 = 48.
        assertEquals(48, pat().points);
        // Backing out of the survey marks it "skipped" and sends no answers.
        home.findViewById(R.id.life_servey_text_back).performClick();
        waitFor(ReceiptCompleteFragment.class);
        assertEquals("skipped", receipt.surveyState);
        assertTrue(server.store().surveyAnswers.isEmpty());
    }

    @Test
    public void j20PaymentMethodDropInAnswersUnpaidAndBackRemovesOldCard() {
        // Three saved payment methods. Backing out of the drop-in screen is expected to leave one.
        pat().paymentMethods = 3;
        startLoggedIn();
        infoRow(2);
        waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyBraintreeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The drop-in screen must be started with a non-empty client token.
        assertTrue(!started.intent.getStringExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN").isEmpty());
        // Built by hand from the recorded intent, as with the scanner.
        MyBraintreeActivity dropIn = Robolectric.buildActivity(MyBraintreeActivity.class, started.intent).setup().get();
        dropIn.onBackPressed();
        waitUntil(() -> pat().paymentMethods == 1, 10000);
        assertTrue(dropIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropIn).getResultCode());
    }

    /**
     * Returns the root and all its descendants in depth-first pre-order, so a parent comes before
     * its children.
     */
    private static List<View> all(View root) {
        List<View> out = new java.util.ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        return out;
    }
}
