package com.ak.app.lpq.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.app.lpq.fragments.ChangePasswordFragment;
import com.ak.app.lpq.fragments.FavoriteLocationPageFragment;
import com.ak.app.lpq.fragments.LoginOptionFragment;
import com.ak.app.lpq.fragments.LoginPageFragment;
import com.ak.app.lpq.fragments.MyProfileFragment;
import com.ak.app.lpq.fragments.SettingInfoFragment;
import com.ak.app.lpq.fragments.TermOfUsePrivacyPolicy;
import com.ak.app.lpq.fragments.UpdateProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.Store;

/** A tall screen, so that the favourite picker shows every restaurant row at once. */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class AccountJobsTest extends AppHarness {

    // ---------------------------------------------------------------- helpers

    private View v(int id) {
        return shown().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private void click(int id) {
        assertTrue("view enabled", v(id).isEnabled());
        v(id).performClick();
        waitUntil(() -> true, 0);
    }

    private void tick(int id) {
        ((CheckBox) v(id)).setChecked(false);
        v(id).performClick();
    }

    /** The launcher path; the first-run welcome alert is read and closed with OK. */
    private void start() {
        launch();
        press(awaitDialog("Welcome!"), BUTTON_POSITIVE);
    }

    /** Home, Info tab, the account row (position 1): the settings screen. */
    private SettingInfoFragment openSettings() {
        waitUntil(() -> shown() != null, 5000);
        infoRow(1);
        return waitFor(SettingInfoFragment.class);
    }

    /** Settings, logged out: its log-in row opens the login options. */
    private void openLoginOptions() {
        openSettings();
        click(R.id.settings_text_LOGOUT);
        waitFor(LoginOptionFragment.class);
    }

    private boolean loggedIn() {
        return com.velsalor.zoes.kitchen.util.Engine.getInstance().checkIfLogin(home);
    }

    /** Settings -> log in -> login page, typed email/password, terms ticked, LOG IN. */
    private void logInAs(String email, String password) {
        openLoginOptions();
        click(R.id.loginoption_image_login);
        waitFor(LoginPageFragment.class);
        type(R.id.login_edit_email, email);
        type(R.id.login_edit_password, password);
        tick(R.id.termsOptionCB_login);
        click(R.id.loginBtn);
    }

    private void logInPat() {
        logInAs(PAT, "secret123");
        waitUntil(() -> loggedIn() && !(shown() instanceof LoginPageFragment), 10000);
    }

    /** The birthday field's date picker: pick the date and press OK. */
    private void pickDate(int fieldId, int year, int month, int day) {
        click(fieldId);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true, 0);
    }

    /** Rows of the favourite picker, as their name texts. */
    private List<String> pickerRows() {
        RecyclerView list = (RecyclerView) v(R.id.recyclerViewLocation);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.findzoes_list_text_name)).getText().toString());
        return names;
    }

    /** In the favourite picker: choose the row with this name and save. */
    private void chooseFavourite(String name) {
        waitFor(FavoriteLocationPageFragment.class);
        RecyclerView list = (RecyclerView) v(R.id.recyclerViewLocation);
        waitUntil(() -> pickerRows().contains(name), 5000);
        list.getChildAt(pickerRows().indexOf(name)).performClick();
        click(R.id.imgSave);
    }

    /** Clicks the link span with this text inside a TextView. */
    private void clickLink(int textViewId, String link) {
        TextView tv = (TextView) v(textViewId);
        Spanned text = (Spanned) tv.getText();
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(tv);
        waitUntil(() -> true, 0);
    }

    @org.junit.After
    public void clearFacebookAccount() {
        System.clearProperty("fb.email");
        System.clearProperty("fb.first_name");
        System.clearProperty("fb.last_name");
    }

    // ---------------------------------------------------------------- jobs

    /** J1 and J9: sign up by e-mail, picking the nearest restaurant (one without a phone number is offered too); invalid and already registered e-mails are refused. */
    @Test
    public void signUpByEmailWithNearestFavourite() {
        server.store().restaurant(12).remove("phone");
        hostAt(37.4230, -122.0850);
        start();
        openLoginOptions();
        click(R.id.loginoption_image_signup);
        waitFor(com.ak.app.lpq.fragments.SignUpFragment.class);
        type(R.id.signup_edit_firstname, "Robin");
        type(R.id.signup_edit_lastname, "Lee");
        type(R.id.signup_edit_email, "robin.lee@example");
        type(R.id.signup_edit_password, "crumbs42");
        type(R.id.signup_edit_phoneNumber, "650-555-0199");
        type(R.id.signup_edit_Refercodeoptional, server.store().userByEmail(PAT).referralCode);
        tick(R.id.marketingOptionCB);
        pickDate(R.id.textviewdob, 1992, 4, 9);
        click(R.id.layout_fav_location);
        waitFor(FavoriteLocationPageFragment.class);
        waitUntil(() -> pickerRows().size() == 4, 5000);
        assertEquals("Mountain View Castro", pickerRows().get(0));
        assertEquals("Palo Alto University", pickerRows().get(1));
        chooseFavourite("Mountain View Castro");
        waitFor(com.ak.app.lpq.fragments.SignUpFragment.class);
        assertEquals("Mountain View Castro", ((TextView) v(R.id.text_fav_location)).getText().toString());
        tick(R.id.termsOptionCB_signup);
        assertFalse("invalid e-mail keeps sign-up disabled", v(R.id.signup_image_signup).isEnabled());

        type(R.id.signup_edit_email, PAT);
        assertTrue(v(R.id.signup_image_signup).isEnabled());
        click(R.id.signup_image_signup);
        press(awaitDialog("\"" + PAT + "\""), BUTTON_POSITIVE);
        press(awaitDialog("An account with this e-mail address already exists."), BUTTON_POSITIVE);
        assertFalse(loggedIn());

        int patPoints = server.store().userByEmail(PAT).points;
        type(R.id.signup_edit_email, "robin.lee@example.com");
        click(R.id.signup_image_signup);
        press(awaitDialog("We will create your account for \"robin.lee@example.com\". Please check that this"
                + " e-mail address is right. You will need it to log in."), BUTTON_POSITIVE);
        awaitDialog("Welcome, Robin! Your account has been created.");
        assertTrue(loggedIn());
        Store.User robin = server.store().userByEmail("robin.lee@example.com");
        assertEquals("crumbs42", robin.password);
        assertEquals("6505550199", robin.phone);
        assertEquals("11", robin.favoriteLocation);
        assertEquals(Integer.valueOf(9), robin.dobDay);
        assertEquals(Integer.valueOf(4), robin.dobMonth);
        assertEquals(Integer.valueOf(1992), robin.dobYear);
        assertTrue(robin.marketingOptin);
        assertEquals(server.store().userByEmail(PAT).referralCode, robin.referredBy);
        assertTrue(server.store().userByEmail(PAT).points > patPoints);
        assertTrue(server.store().sessions.containsValue(robin));
        assertNotNull(robin.oloToken);
        assertEquals(robin.oloToken, new com.velsalor.zoes.kitchen.util.SPController(home, "myCustomSharedPrefs")
                .getValue(com.velsalor.zoes.kitchen.util.SPController.PREFOLO_AUTHTOKEN, ""));
    }

    /** J2: sign up with Facebook: the signed-in Facebook account plus the form's fields. */
    @Test
    public void signUpWithFacebook() {
        System.setProperty("fb.email", "kim.fb@example.com");
        System.setProperty("fb.first_name", "Kim");
        System.setProperty("fb.last_name", "Park");
        hostAt(37.4470, -122.1600);
        start();
        openLoginOptions();
        click(R.id.loginoption_image_facebook);
        waitFor(com.ak.app.lpq.fragments.FbLoginFragment.class);
        type(R.id.loginoptionfb_edit_firstname, "Kim");
        type(R.id.loginoptionfb_edit_lastname, "Park");
        type(R.id.loginoptionfb_text_phone, "408-555-0111");
        pickDate(R.id.textviewdob, 1988, 6, 30);
        click(R.id.layout_fav_location);
        waitFor(FavoriteLocationPageFragment.class);
        waitUntil(() -> pickerRows().size() == 4, 5000);
        assertEquals("Palo Alto University", pickerRows().get(0));
        chooseFavourite("Palo Alto University");
        waitFor(com.ak.app.lpq.fragments.FbLoginFragment.class);
        tick(R.id.termsOptionCB_signup_fb);
        click(R.id.loginoption_fb_image_facebook);
        awaitDialog("Welcome, Kim! You are signed in with Facebook.");
        waitUntil(this::loggedIn, 5000);
        Store.User kim = server.store().userByEmail("kim.fb@example.com");
        assertNull(kim.password);
        assertTrue(kim.facebook);
        assertEquals("Park", kim.lastName);
        assertEquals("4085550111", kim.phone);
        assertEquals("12", kim.favoriteLocation);
        assertEquals(Integer.valueOf(30), kim.dobDay);
        assertEquals(Integer.valueOf(6), kim.dobMonth);
        assertEquals(Integer.valueOf(1988), kim.dobYear);
        assertTrue(server.store().sessions.containsValue(kim));
    }

    /** J4: log in with Facebook to the account of that e-mail; an unknown Facebook e-mail is refused. */
    @Test
    public void logInWithFacebook() {
        System.setProperty("fb.email", "nobody.fb@example.com");
        start();
        openLoginOptions();
        click(R.id.loginoption_image_login);
        waitFor(LoginPageFragment.class);
        click(R.id.btnLoginWithFb);
        press(awaitDialog("No account is linked to this Facebook login."), BUTTON_POSITIVE);
        assertFalse(loggedIn());

        System.setProperty("fb.email", "sam.facebook@example.com");
        click(R.id.btnLoginWithFb);
        waitUntil(() -> loggedIn() && !(shown() instanceof LoginPageFragment), 10000);
        Store.User sam = server.store().userByEmail("sam.facebook@example.com");
        assertTrue(server.store().sessions.containsValue(sam));
        SettingInfoFragment settings = openSettings();
        assertTrue(texts(settings.getView()).contains("You are signed in as\nsam.facebook@example.com"));
    }

    /** J5: forgot password: an unknown e-mail gets the message; a registered one the notice and the login page. */
    @Test
    public void forgotPassword() {
        start();
        openLoginOptions();
        click(R.id.login_text_forgetpassword_main);
        waitFor(com.ak.app.lpq.fragments.ForgetPasswordFragment.class);
        type(R.id.forgetpassword_edit_email, "ghost@example.com");
        click(R.id.forgetpassword_image_resetpassword);
        press(awaitDialog("No account was found for this e-mail address."), BUTTON_POSITIVE);
        assertTrue(server.store().passwordResets.isEmpty());

        type(R.id.forgetpassword_edit_email, PAT);
        click(R.id.forgetpassword_image_resetpassword);
        awaitDialog("Instructions to reset your password have been sent to " + PAT);
        waitFor(LoginPageFragment.class);
        assertEquals(java.util.Collections.singletonList(PAT), server.store().passwordResets);
    }

    /** J6: change password: a wrong old password is refused; then success, settings, and the new password logs in. */
    @Test
    public void changePassword() {
        start();
        logInPat();
        openSettings();
        click(R.id.settings_text_ChangePassword);
        waitFor(ChangePasswordFragment.class);
        type(R.id.changepassword_edit_oldpassword, "not-mine");
        type(R.id.changepassword_edit_newpassword, "fresh456");
        type(R.id.changepassword_edit_repeatpassword, "fresh456");
        click(R.id.changepassword_image_submit);
        press(awaitDialog("The current password is not correct."), BUTTON_POSITIVE);
        assertEquals("secret123", server.store().userByEmail(PAT).password);

        waitFor(ChangePasswordFragment.class);
        type(R.id.changepassword_edit_oldpassword, "secret123");
        click(R.id.changepassword_image_submit);
        press(awaitDialog("Your password has been changed."), BUTTON_POSITIVE);
        waitFor(SettingInfoFragment.class);
        assertEquals("fresh456", server.store().userByEmail(PAT).password);

        click(R.id.settings_text_LOGOUT);
        waitUntil(() -> !loggedIn() && server.store().sessions.isEmpty(), 10000);
        press(awaitDialog("You have been logged out."), BUTTON_POSITIVE);
        logInAs(PAT, "fresh456");
        waitUntil(() -> loggedIn() && !(shown() instanceof LoginPageFragment), 10000);
    }

    /** J7: the profile shows phone, birthday, opt-in and favourite restaurant as the stand-in holds them. */
    @Test
    public void viewProfile() {
        start();
        Store.User pat = server.store().userByEmail(PAT);
        pat.dobDay = 7; pat.dobMonth = 3; pat.dobYear = 1990;
        logInPat();
        openSettings();
        click(R.id.settings_my_profile);
        waitFor(MyProfileFragment.class);
        waitUntil(() -> ((TextView) v(R.id.txt_favorite_restaurant)).length() > 0, 10000);
        assertEquals("(650) 555-0100", ((TextView) v(R.id.txt_profile_phone)).getText().toString());
        assertEquals("3/7/1990", ((TextView) v(R.id.txt_birthday)).getText().toString());
        assertEquals("Mountain View Castro", ((TextView) v(R.id.txt_favorite_restaurant)).getText().toString());
        assertTrue(((CheckBox) v(R.id.marketingOptionCB_profile)).isChecked());
    }

    /** J8 and J9 by search: update phone, birthday, favourite (found by text) and opt-in; the profile then shows them. */
    @Test
    public void updateProfileWithSearchedFavourite() {
        hostAt(37.4230, -122.0850);
        start();
        logInPat();
        openSettings();
        click(R.id.settings_my_profile);
        waitFor(MyProfileFragment.class);
        waitUntil(() -> ((TextView) v(R.id.txt_favorite_restaurant)).length() > 0, 10000);
        click(R.id.profile_edit);
        waitFor(UpdateProfileFragment.class);
        assertEquals("Mountain View Castro", ((TextView) v(R.id.favorite_restaurant_update)).getText().toString());
        type(R.id.etPhone_update, "408-555-0142");
        pickDate(R.id.txt_birthday_update, 1985, 12, 24);
        click(R.id.layout_fav_location);
        waitFor(FavoriteLocationPageFragment.class);
        waitUntil(() -> pickerRows().size() == 4, 5000);
        ((EditText) v(R.id.search)).setText("santana row");
        ((EditText) v(R.id.search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> { waitUntil(() -> true, 0); return shown() instanceof FavoriteLocationPageFragment && shown().getView() != null
                && pickerRows().equals(java.util.Collections.singletonList("San Jose Santana Row")); }, 10000);
        chooseFavourite("San Jose Santana Row");
        waitFor(UpdateProfileFragment.class);
        assertEquals("San Jose Santana Row", ((TextView) v(R.id.favorite_restaurant_update)).getText().toString());
        v(R.id.marketingOptionCB_update).performClick();
        click(R.id.profile_update);
        press(awaitDialog("Your profile has been updated."), BUTTON_POSITIVE);
        Store.User pat = server.store().userByEmail(PAT);
        assertEquals("4085550142", pat.phone);
        assertEquals("14", pat.favoriteLocation);
        assertEquals(Integer.valueOf(24), pat.dobDay);
        assertEquals(Integer.valueOf(12), pat.dobMonth);
        assertEquals(Integer.valueOf(1985), pat.dobYear);
        assertFalse(pat.marketingOptin);

        waitFor(MyProfileFragment.class);
        waitUntil(() -> "San Jose Santana Row".equals(((TextView) v(R.id.txt_favorite_restaurant)).getText().toString()), 10000);
        assertEquals("(408) 555-0142", ((TextView) v(R.id.txt_profile_phone)).getText().toString());
        assertEquals("12/24/1985", ((TextView) v(R.id.txt_birthday)).getText().toString());
        assertFalse(((CheckBox) v(R.id.marketingOptionCB_profile)).isChecked());
    }

    /** J11: the terms and privacy links of the login page open the stand-in's pages in the WebView. */
    @Test
    public void termsAndPrivacyPages() throws Exception {
        start();
        openLoginOptions();
        click(R.id.loginoption_image_login);
        waitFor(LoginPageFragment.class);
        for (String[] link : new String[][]{{"TERMS OF USE", "terms.html"}, {"PRIVACY POLICY", "privacy.html"}}) {
            clickLink(R.id.optinText_terms_login, link[0]);
            waitFor(TermOfUsePrivacyPolicy.class);
            String url = shadowOf((WebView) v(R.id.termsofusage_browser_webview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:18080/"));
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                assertEquals(server.store().page(link[1]), in.next());
            }
            home.getSupportFragmentManager().popBackStack();
            waitFor(LoginPageFragment.class);
        }
    }

    /** J3 and J10: log in with e-mail (a wrong password first), settings name the user, log out ends the session. */
    @Test
    public void logInWithEmailThenLogOut() {
        start();
        logInAs(PAT, "wrong-one");
        awaitDialog("Invalid e-mail or password.");
        assertFalse(loggedIn());
        assertTrue(server.store().sessions.isEmpty());
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);

        type(R.id.login_edit_password, "secret123");
        click(R.id.loginBtn);
        waitUntil(() -> loggedIn() && !(shown() instanceof LoginPageFragment), 10000);
        Store.User pat = server.store().userByEmail(PAT);
        assertEquals(1, server.store().sessions.size());
        assertNotNull(pat.oloToken);
        assertEquals(com.velsalor.zoes.kitchen.util.AppConstants.getDeviceID(home), pat.deviceUuid);

        SettingInfoFragment settings = openSettings();
        assertTrue(texts(settings.getView()).toString(), texts(settings.getView()).contains("You are signed in as\n" + PAT));

        click(R.id.settings_text_LOGOUT);
        waitUntil(() -> server.store().sessions.isEmpty() && !loggedIn(), 10000);
        settings = openSettings();
        assertFalse(texts(settings.getView()).toString(), texts(settings.getView()).toString().contains("signed in as"));
        click(R.id.settings_text_LOGOUT);
        waitFor(LoginOptionFragment.class);
    }
}
