/*
 * Runs a sign-up form that collects first and last name, an optional phone, a birth date, a
 * referral code and a favourite location, then signs the user up through Facebook login, which
 * supplies only the email. init wires up the views, fonts and listeners, the clickable terms
 * sentence and the location search box. Each keystroke in a typed field and each click on the
 * terms box re-checks whether the sign-up button may be enabled. The enabled button calls
 * loginWithFb, which shows a progress dialog and starts Facebook login. onActivityResult hands the
 * result to callbackManager, whose callback fetches the profile with a Graph request and posts an
 * FB_SIGN_UP request through Connection; onDateChoose and onFavLocationChoosed fill the dob fields
 * and favoriteLocationId that this request reads.
 */
package com.ak.app.lpq.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.FbLoginSignUpModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.CustomTypefaceSpan;
import com.velsalor.zoes.kitchen.util.DatePickerFragment;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.PhoneNumberFilter;
import com.velsalor.zoes.kitchen.util.PhoneNumberTextWatcher;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the sign-up button, the birth-date field, the terms box and
 * the location rows, and as focus listener for the five form fields. onClick dispatches by view id
 * and onFocusChange by view identity.
 */
public class FbLoginFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * textDob opens the date picker when it is focused or clicked. The other four fields take
     * typed text and have text watchers that drive the button rule.
     */
    private EditText textDob, firstNameEdit, lastNameEdit, phoneEdit, referEdit;
    /**
     * Created in init, then used both by registerCallback and by onActivityResult. Both must use
     * the same instance, or login results never reach the registered callback.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the most recently loaded remove icon. Every user reloads it before use, so it carries
     * no state from one call to the next.
     */
    private Drawable dRight;
    private LinearLayout llTopBar;
    private TextView tapFBText, loginoptionHeader;
    private int year, month, day, selectedYear, selectedMonth, selectedDay;
    private ImageView signupBtn;
    private DatePicker date_picker;
    /**
     * The birth-date parts are sent as strings in the sign-up request, and 0 in all three means no
     * date. favoriteLocationId stays null until onFavLocationChoosed runs, and a null id is sent
     * as an empty string.
     */
    private Integer dobYear, dobMonth, dobDate, favoriteLocationId;
    private CheckBox marketingOptionCB, termsOfuseOptionCB;
    private TextView optinText, optinText_terms;
    private TextView text_fav_location;
    private LinearLayout llLocationOff, loginoption_fb_linear_parent;
    /**
     * Created on the UI thread in loginWithFb and dismissed by whichever of the three login
     * callbacks runs.
     */
    private CustomProgressDialog dialog;
    private ImageView loginoption_fb_divider;
    /**
     * Copy of the terms box state, changed only in onClick for that box. The text watchers read
     * this field rather than the box itself.
     */
    private boolean isTermsOfUseChecked = false;
    private List<Map<EditText, String>> list;
    /**
     * Read permissions passed to Facebook login; only the email is requested.
     */
    List<String> readPermissions = Arrays.asList("email");
    /**
     * Favourite location id as text, set just before the sign-up request is built.
     */
    private String getFavLocId;
    private TextView txtTurnOnLocation, txtDescription1, txtDescription, title_lbl;
    private EditText search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and init must run before
        // the view is returned so that every listener exists once the view is shown.
        View view = inflater.inflate(R.layout.info_fb_signin, container, false);
        init(view);
        return view;
    }


    /**
     * Row that starts the favourite location flow when tapped.
     */
    private RelativeLayout layout_fav_location;

    private void init(View view) {
        firstNameEdit = (EditText) view.findViewById(R.id.loginoptionfb_edit_firstname);
        lastNameEdit = (EditText) view.findViewById(R.id.loginoptionfb_edit_lastname);
        phoneEdit = (EditText) view.findViewById(R.id.loginoptionfb_text_phone);
        referEdit = (EditText) view.findViewById(R.id.loginoption_fb_edittext_refercode);
        signupBtn = (ImageView) view.findViewById(R.id.loginoption_fb_image_facebook);
        textDob = (EditText) view.findViewById(R.id.textviewdob);
        tapFBText = (TextView) view.findViewById(R.id.loginoption_fb_text_tapbutton);
        loginoptionHeader = (TextView) view.findViewById(R.id.loginoption_fb_relative_header);
        optinText = (TextView) view.findViewById(R.id.optinText);
        marketingOptionCB = (CheckBox) view.findViewById(R.id.marketingOptionCB);
        termsOfuseOptionCB = (CheckBox) view.findViewById(R.id.termsOptionCB_signup_fb);
        optinText_terms = (TextView) view.findViewById(R.id.optinText_terms_signup_fb);
        layout_fav_location = (RelativeLayout) view.findViewById(R.id.layout_fav_location);
        text_fav_location = (TextView) view.findViewById(R.id.text_fav_location);
        llLocationOff = (LinearLayout) view.findViewById(R.id.llLocationOff);
        loginoption_fb_linear_parent = (LinearLayout) view.findViewById(R.id.loginoption_fb_linear_parent);

        // The form starts shown and the location-off panel hidden. onClick and
        // onFavLocationChoosed always switch these two panels together, with the top bar, divider
        // and header.
        loginoption_fb_linear_parent.setVisibility(View.VISIBLE);
        llLocationOff.setVisibility(View.GONE);
        txtTurnOnLocation = (TextView) view.findViewById(R.id.txtTurnOnLocation);
        txtDescription1 = (TextView) view.findViewById(R.id.txtDescription1);
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        loginoption_fb_divider = (ImageView) view.findViewById(R.id.loginoption_fb_divider);
        llTopBar = (LinearLayout) view.findViewById(R.id.llTopBar);
        title_lbl = (TextView) view.findViewById(R.id.title_lbl);
        search = (EditText) view.findViewById(R.id.search);
        // Fonts are loaded from the activity's assets, so getActivity() must be non-null here,
        // which holds during onCreateView.
        AppConstants.fontSansRegularTextView(txtDescription, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescription1, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTurnOnLocation, 20, "fcb32f", getActivity().getAssets());

        AppConstants.fontClarendonLTStd(loginoptionHeader, 20, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(firstNameEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(lastNameEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(phoneEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(referEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(textDob, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(optinText, 13, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(tapFBText, 14, "808080", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(optinText_terms, 13, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(text_fav_location, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(search, 18, "231f20", getActivity().getAssets());

        // Phone input goes through PhoneNumberFilter and is capped at 12 characters, the same
        // length filterLongEnoughPhone requires. A phone that is not empty must therefore be
        // exactly 12 characters long before sign-up is enabled.
        phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher());
        phoneEdit.setFilters(new InputFilter[]{new PhoneNumberFilter(), new InputFilter.LengthFilter(12)});
        // All four typed fields share one enabling rule, so a change in any of them re-checks the
        // button.
        SetTextWatcherForAmountEditView(firstNameEdit);
        SetTextWatcherForAmountEditView(lastNameEdit);
        SetTextWatcherForAmountEditView(phoneEdit);
        SetTextWatcherForAmountEditView(referEdit);

        // The button starts disabled at alpha 95 and stays that way until the rule is met.
        signupBtn.setImageAlpha(95);
        signupBtn.setEnabled(false);

        // A value of 0 means no date picked, and keeps toString() in the sign-up request from
        // failing on null. A view rebuilt after the favourite picker keeps a picked date.
        if (dobDate == null) {
            dobYear = 0;
            dobMonth = 0;
            dobDate = 0;
        }
        // A new CallbackManager is made for each view; openActiveSession later binds login results
        // to it.
        callbackManager = CallbackManager.Factory.create();

        // Each of these fields gets the remove icon or the date picker through onFocusChange when
        // it gains focus.
        referEdit.setOnFocusChangeListener(this);
        firstNameEdit.setOnFocusChangeListener(this);
        lastNameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        textDob.setOnFocusChangeListener(this);

        // The remaining taps are all handled in onClick, keyed by view id.
        signupBtn.setOnClickListener(this);
        textDob.setOnClickListener(this);
        termsOfuseOptionCB.setOnClickListener(this);
        layout_fav_location.setOnClickListener(this);
        txtTurnOnLocation.setOnClickListener(this);
        // Hide the logo bar and show the horizontal divider line.
        llTopBar.setVisibility(View.GONE);
        loginoption_fb_divider.setVisibility(View.VISIBLE);
        loginoptionHeader.setVisibility(View.VISIBLE);
        // Builds the terms sentence from five styled pieces. Each span covers its own piece, from
        // 0 to that piece's length, and append carries the spans over into the combined text.
        SpannableStringBuilder termsOfUseAndPrivacyPolicyLink = new SpannableStringBuilder();

        SpannableString str1 = new SpannableString("I have read and agree to the Example Corp's ");
        str1.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, ("I have read and agree to the Example Corp's ").length(), 0);
        termsOfUseAndPrivacyPolicyLink.append(str1);

        SpannableString str2 = new SpannableString("TERMS OF USE");
        // Tapping the terms link sets Engine's terms flag to true and opens TermOfUsePrivacyPolicy
        // in R.id.content on the back stack, so Back returns to this form. Offline, it shows the
        // network alert instead.
        str2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // A background color of 0 keeps the link free of a background fill.
                ds.bgColor = 0;
                ds.setUnderlineText(true); // set to false to remove underline
            }

            @Override
            public void onClick(View widget) {
                widget.invalidate();
                Engine.getInstance().setTermOfUse(true);
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    TermOfUsePrivacyPolicy fragment = new TermOfUsePrivacyPolicy();
                    fragmentTransaction.replace(R.id.content, fragment, AppConstants.TAG_INFO);
                    fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                    fragmentTransaction.commit();
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
            }
        }, 0, ("TERMS OF USE").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0, ("TERMS OF USE").length(), 0);
        // One typeface is loaded here and reused for both link spans.
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.PT_Sans_Web_Regular_Bold);
        str2.setSpan(new CustomTypefaceSpan("", fontFace), 0, ("TERMS OF USE").length(), 0);
        termsOfUseAndPrivacyPolicyLink.append(str2);

        SpannableString str3 = new SpannableString(" and ");
        str3.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, (" and ").length(), 0);
        termsOfUseAndPrivacyPolicyLink.append(str3);

        SpannableString str = new SpannableString("PRIVACY POLICY");
        // Same as the terms link except that it sets Engine's flag to false. That flag is the only
        // difference between the two ways into TermOfUsePrivacyPolicy.
        str.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.bgColor = 0;
                ds.setUnderlineText(true); // set to false to remove underline
            }

            @Override
            public void onClick(View widget) {
                widget.invalidate();
                Engine.getInstance().setTermOfUse(false);
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    TermOfUsePrivacyPolicy fragment = new TermOfUsePrivacyPolicy();
                    fragmentTransaction.replace(R.id.content, fragment, AppConstants.TAG_INFO);
                    fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                    fragmentTransaction.commit();
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
            }
        }, 0, ("PRIVACY POLICY").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0, ("PRIVACY POLICY").length(), 0);
        str.setSpan(new CustomTypefaceSpan("", fontFace), 0, ("PRIVACY POLICY").length(), 0);


        termsOfUseAndPrivacyPolicyLink.append(str);

        SpannableString str4 = new SpannableString(".");
        str4.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0, (".").length(), 0);
        termsOfUseAndPrivacyPolicyLink.append(str4);


        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the press color.
        optinText_terms.setText(termsOfUseAndPrivacyPolicyLink, TextView.BufferType.SPANNABLE);
        optinText_terms.setMovementMethod(LinkMovementMethod.getInstance());
        optinText_terms.setHighlightColor(Color.TRANSPARENT);
        // Every touch shows the keyboard. Only an ACTION_UP whose x falls within the right
        // drawable's width from the right edge counts as a search tap; for example, a width of 600
        // and an icon width of 48 make any x of 552 or more a hit.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Engine.getInstance().showKeyboard(getActivity(), search);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // Tap on the right-hand search icon starts the search
                        if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[2].getBounds().width())) {

                            Engine.getInstance().hideSoftKeyboard(getActivity());
                            // Spaces become plus signs before the query is passed to Connection as
                            // GET_SEARCH_FAV_LOCATION, so "main st" is sent as "main+st".
                            new Connection(getActivity()).execute(RequestType.GET_SEARCH_FAV_LOCATION.name(), (search.getText().toString()).replace(" ", "+"));

                            return true;
                        }
                    } catch (Exception e) {
                        // Without a right drawable, getCompoundDrawables()[2] is null. The
                        // exception is caught here and the touch falls through to false.
                        e.printStackTrace();
                    }
                }
                // Returning false lets the EditText handle the touch itself, for example to place
                // the cursor.
                return false;
            }
        });


        // The keyboard's search action sends the same query as a tap on the icon.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Engine.getInstance().hideSoftKeyboard(getActivity());
                    new Connection(getActivity()).execute(RequestType.GET_SEARCH_FAV_LOCATION.name(), (search.getText().toString()).replace(" ", "+"));

                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the location-off panel is showing, such as after the user returns from the settings
        // screen opened by txtTurnOnLocation, the favourite restaurants are fetched again.
        if (llLocationOff.getVisibility() == View.VISIBLE) {
            Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_FAVORITE_RESAURANTS);
        }

    }

    /**
     * Shows the picked date text and stores its day, month and year for the request. When the text
     * is not blank, it adds a remove icon scaled to a square of the global_margin size, plus the
     * touchListener that clears the date when the icon is tapped.
     */
    public void onDateChoose(String datepick, int date, int mnth, int y) {
        textDob.setText(datepick);
        dobDate = date;
        dobMonth = mnth;
        dobYear = y;
        if (textDob.getText().toString().trim().length() > 0) {
            dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);
            Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
            int sizeIcon = (int) getResources().getDimension(R.dimen.global_margin);
            Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, sizeIcon, sizeIcon, true);
            BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmapResized);
            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            textDob.setOnTouchListener(new touchListener());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With GPS on, this starts GPS and, when online, fetches the favourite restaurants.
            // With GPS off, it sets Engine's favourite restaurants flag and swaps the form for the
            // location-off panel and top bar, the reverse of what onFavLocationChoosed does.
            case R.id.layout_fav_location: {
                Engine.getInstance().hideSoftKeyboard(getActivity());
                if (AppConstants.CheckEnableGPS(getActivity())) {
                    BaseActivity.startGPS();
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_FAVORITE_RESAURANTS);
                    } else {
                        AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                    }
                } else {
                    Engine.getInstance().setFavoriteRestaurants(true);
                    llLocationOff.setVisibility(View.VISIBLE);
                    loginoption_fb_linear_parent.setVisibility(View.GONE);
                    llTopBar.setVisibility(View.VISIBLE);
                    loginoption_fb_divider.setVisibility(View.GONE);
                    loginoptionHeader.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.textviewdob: {
                Engine.getInstance().hideSoftKeyboard(getActivity());
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            }
            case R.id.loginoption_fb_image_facebook: {
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    // Engine's fbLogin flag is set before login starts.
                    Engine.getInstance().fbLogin = true;
                    loginWithFb(false, referEdit.getText().toString());
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            }
            case R.id.termsOptionCB_signup_fb: {
                // Records the box state, then applies the same enabling rule as the text watchers.
                // onFavLocationChoosed calls this case directly to re-check the button once a
                // location is picked.
                if (termsOfuseOptionCB.isChecked()) {
                    isTermsOfUseChecked = true;
                } else {
                    isTermsOfUseChecked = false;
                }
                if (isTermsOfUseChecked) {
                    // A phone that is not empty must also reach 12 characters; an empty phone is
                    // allowed. For example, names "Al" and "Bo", an empty phone, a picked location
                    // and a ticked box enable the button, while a 9-character phone disables it.
                    if (phoneEdit.getText().length() > 0) {

                        // If the location row still shows the fav_restaurant text, no location has
                        // been picked.
                        if (this.isCharactersTwoDigits(firstNameEdit) && this.isCharactersTwoDigits(lastNameEdit) && this.filterLongEnoughPhone(phoneEdit) && !text_fav_location.getText().toString().equals(getString(R.string.fav_restaurant))) {
                            try {
                                signupBtn.setImageAlpha(225);
                                signupBtn.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            signupBtn.setEnabled(false);
                            signupBtn.setImageAlpha(95);
                        }
                    } else {
                        if (this.isCharactersTwoDigits(firstNameEdit) && this.isCharactersTwoDigits(lastNameEdit) && !text_fav_location.getText().toString().equals(getString(R.string.fav_restaurant))) {

                            try {
                                signupBtn.setImageAlpha(225);
                                signupBtn.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            signupBtn.setEnabled(false);
                            signupBtn.setImageAlpha(95);
                        }
                    }
                } else {
                    signupBtn.setEnabled(false);
                    signupBtn.setImageAlpha(95);
                }
                break;
            }

            case R.id.txtTurnOnLocation: {
                // Opens the system location settings. On return, onResume fetches again if the
                // location-off panel is still visible.
                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent1);
                break;
            }
        }
    }

    /**
     * True when the trimmed text has 2 or more characters, so "A " trims to 1 and fails.
     */
    private boolean isCharactersTwoDigits(EditText editText) {
        return (editText.getText().toString().trim().length() >= 2) ? true : false;
    }

    /**
     * True at 12 or more trimmed characters. With the 12-character cap on phoneEdit, that means
     * exactly 12.
     */
    private boolean filterLongEnoughPhone(EditText editText) {
        return (editText.getText().toString().trim().length() >= 12) ? true : false;
    }

    /**
     * True for any text that is not blank. It decides whether a field that gains focus gets the
     * remove icon.
     */
    private boolean filterLongEnough(EditText editText) {
        return (editText.getText().toString().trim().length() > 0) ? true : false;
    }

    /**
     * When a field gains focus, it shows the keyboard, removes the icon from the other fields, and
     * gets the icon and touchListener only if its text is not blank. The birth-date field instead
     * hides the keyboard and opens the date picker. Losing focus changes nothing here.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // The scaled icon is rebuilt on every focus change, before the code knows which view
        // changed.
        dRight = this.getResources().getDrawable(R.drawable.icon_remove);
        Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
        int sizeIcon = (int) getResources().getDimension(R.dimen.global_margin);
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, sizeIcon, sizeIcon, true);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapResized);

        if (view == referEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), referEdit);
            firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (filterLongEnough(referEdit)) {
                referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                // A new touchListener is attached each time and replaces the previous one, since a
                // view holds a single touch listener.
                referEdit.setOnTouchListener(new touchListener());
            } else {
                referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (view == firstNameEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), firstNameEdit);
            lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (filterLongEnough(firstNameEdit)) {

                firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                firstNameEdit.setOnTouchListener(new touchListener());
            } else {
                firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (view == lastNameEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), lastNameEdit);
            firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (filterLongEnough(lastNameEdit)) {
                lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                lastNameEdit.setOnTouchListener(new touchListener());
            } else {
                lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (view == phoneEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), phoneEdit);
            firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (filterLongEnough(phoneEdit)) {
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                phoneEdit.setOnTouchListener(new touchListener());
            } else {
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (view == textDob && hasFocus) {
            Engine.getInstance().hideSoftKeyboard(getActivity());
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            // The picker opens on every focus gain, so a date that is already set can be replaced;
            // the icon is still added when text exists.
            datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (filterLongEnough(textDob)) {
                textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                textDob.setOnTouchListener(new touchListener());
            } else {
                textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    // Listener to get any change in Favorite location.
    public void onFavLocationChoosed(String text, int id) {
        // Restores the form panel as init sets it, records the chosen id and re-checks the
        // sign-up button. This is the only place favoriteLocationId is set.
        llLocationOff.setVisibility(View.GONE);
        loginoption_fb_linear_parent.setVisibility(View.VISIBLE);
        llTopBar.setVisibility(View.GONE);
        loginoption_fb_divider.setVisibility(View.VISIBLE);
        loginoptionHeader.setVisibility(View.VISIBLE);
        // The chosen text replaces the fav_restaurant text, which is what the enabling rule
        // compares against.
        text_fav_location.setText(text);
        favoriteLocationId = id;
        // Runs the terms case of onClick to re-check the button with the new location. It reads
        // the box without toggling it.
        onClick(termsOfuseOptionCB);
    }

    /**
     * Shows a progress dialog on the UI thread, then starts Facebook login asking for the email.
     * The dialog stays up until a login callback dismisses it.
     */
    public void loginWithFb(boolean isRetry, String referralCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created inside the Runnable, so the field is assigned on the UI
                // thread.
                dialog = new CustomProgressDialog();
                Engine.getInstance().showDialog(getActivity(), dialog);
            }
        });
        List<String> list = new ArrayList<String>();
        list.add("email");
        openActiveSession(getActivity(), list);
    }

    private void openActiveSession(Activity activity, List<String> permissions) {
        // The completed registration app event is logged before login starts, so it is logged even
        // if login is later cancelled or fails.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
        // Login results come back through onActivityResult and callbackManager, which then calls
        // the callback registered next.
        LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {
                            // Errors from dismissing are swallowed, so a dialog that is already
                            // gone does not stop the profile fetch.
                            if (dialog != null)
                                dialog.dismiss();
                        } catch (Exception e) {
                        }
                        // The Graph request needs the current access token; with no token, nothing
                        // further happens.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            Bundle parameter = new Bundle();
                            // Asks the me request for these profile fields. getFacebookData reads
                            // only id, names and email, and only email reaches the sign-up
                            // request.
                            parameter.putString("fields", "id, first_name, last_name ,name, email, gender, birthday");
                            GraphRequest request = GraphRequest.newMeRequest(
                                    AccessToken.getCurrentAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            // A Graph error is only printed, and no sign-up is
                                            // attempted.
                                            if (response.getError() != null) {
                                                System.out.println("ERROR " + response.getError().toString());
                                            } else if (object != null) {
                                                final Bundle bundle = getFacebookData(object);
                                                // bundle.getString returns null when the profile had
                                                // no email; getFacebookData has shown a message
                                                // then, and no request is sent.
                                                String email = bundle.getString("email");
                                                if (email == null)
                                                    return;
                                                String FirstName = firstNameEdit.getText().toString();
                                                String LastName = lastNameEdit.getText().toString();
                                                // Dashes are stripped from the phone, so
                                                // "555-123-4567" would be sent as "5551234567".
                                                String Phone = phoneEdit.getText().toString().replace("-", "");
                                                // The ANDROID_ID setting goes into the request
                                                // alongside the value from getDeviceID.
                                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                                                String marketingOptInOrNot;
                                                // The marketing box state is sent as the text "true"
                                                // or "false".
                                                if (marketingOptionCB.isChecked()) {
                                                    marketingOptInOrNot = "true";
                                                } else {
                                                    marketingOptInOrNot = "false";

                                                }
                                                // Engine keeps the email from Facebook along with
                                                // the names and phone from this form.
                                                Engine.getInstance().setEmail(email);
                                                Engine.getInstance().setFirstName(FirstName);
                                                Engine.getInstance().setLastName(LastName);
                                                Engine.getInstance().setPhoneNum(Phone);
                                                String notificationToken = Engine.getInstance().getNotificationToken();

                                                // An unpicked location is sent as an empty string.
                                                if (favoriteLocationId == null) {
                                                    getFavLocId = "";
                                                } else {
                                                    getFavLocId = String.valueOf(favoriteLocationId);
                                                }
                                                Connection connection = new Connection(getActivity());
                                                // Only the email comes from Facebook. Names, phone,
                                                // birth date, referral code and location come from
                                                // this form. The birth date fields are 0 when no
                                                // date was picked or it was removed, since init and
                                                // the remove icon set them and onDateChoose changes
                                                // them.
                                                FbLoginSignUpModel.RequestFbLoginSignUp requestFbLoginSignUp = new FbLoginSignUpModel.RequestFbLoginSignUp(email, FirstName, LastName, Phone, android_id, dobDate.toString(), dobMonth.toString(), dobYear.toString(), "", "", BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), AppConstants.DEVICE_TYPE, "2", AppConstants.APPKEY, referEdit.getText().toString(), AppConstants.DEVICE_TYPE, AppConstants.getDeviceID(getActivity()), notificationToken, Engine.getInstance().manufacturer + " " + Engine.getInstance().model, Engine.getInstance().androidOS, marketingOptInOrNot, getFavLocId);

                                                // The request model is serialised with Connection's
                                                // Gson and sent as FB_SIGN_UP; Connection handles
                                                // the reply.
                                                String jsonReqStringLogin = Connection.getGson().toJson(requestFbLoginSignUp);
                                                connection.execute(RequestType.FB_SIGN_UP.name(), jsonReqStringLogin);
                                            }
                                        }
                                    });
                            request.setParameters(parameter);
                            request.executeAsync();
                        }
                    }

                    @Override
                    public void onCancel() {

                        try {
                            // Cancelling only dismisses the dialog, and the form stays as the user
                            // left it, ready for another tap.
                            if (dialog != null)
                                dialog.dismiss();
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(FacebookException e) {


                        try {
                            // On error, the dialog is dismissed and Facebook login is logged out
                            // before any further attempt.
                            if (dialog != null)
                                dialog.dismiss();
                        } catch (Exception e1) {
                        }
                        LoginManager.getInstance().logOut();
                    }
                });
    }

    /**
     * Copies id, first and last name and email from the Graph response into a Bundle, skipping
     * keys that are absent. A missing email shows the reward_acess_email1 message and leaves that
     * key out, so the caller stops. A JSONException, such as one from a missing id, returns null.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            String id = object.getString("id");
            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email")) {
                String email = object.getString("email");
                bundle.putString("email", email);
            } else
                AppConstants.showMsgDialog("", getString(R.string.reward_acess_email1), getActivity());

        } catch (JSONException e) {
            e.printStackTrace();
            bundle = null;
        }

        return bundle;
    }

    /**
     * Adds a watcher that, on each change, re-applies the button rule and puts the remove icon on
     * a typed field only while that field is focused and not blank.
     */
    private void SetTextWatcherForAmountEditView(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The scaled icon is rebuilt on every keystroke.
                dRight = getResources().getDrawable(R.drawable.icon_remove);
                Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
                int sizeIcon = (int) getResources().getDimension(R.dimen.global_margin);
                Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, sizeIcon, sizeIcon, true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapResized);

                // Mirrors the terms case in onClick but also checks isTermsOfUseChecked, since a
                // keystroke can come before the box is ticked.
                if (phoneEdit.getText().length() > 0) {

                    // Rule on each keystroke: both names at least 2 characters, terms ticked, a
                    // favorite location picked, and a full 12-character phone when the phone is
                    // not empty. Alpha 225 marks the button enabled, 95 disabled.
                    if (isCharactersTwoDigits(firstNameEdit) && isCharactersTwoDigits(lastNameEdit) && filterLongEnoughPhone(phoneEdit) && isTermsOfUseChecked && !text_fav_location.getText().toString().equals(getString(R.string.fav_restaurant))) {

                        try {
                            signupBtn.setImageAlpha(225);
                            signupBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        signupBtn.setEnabled(false);
                        signupBtn.setImageAlpha(95);
                    }
                } else {
                    if (isCharactersTwoDigits(firstNameEdit) && isCharactersTwoDigits(lastNameEdit) && isTermsOfUseChecked && !text_fav_location.getText().toString().equals(getString(R.string.fav_restaurant))) {

                        try {
                            signupBtn.setImageAlpha(225);
                            signupBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        signupBtn.setEnabled(false);
                        signupBtn.setImageAlpha(95);
                    }
                }
                // Only the focused field keeps the icon. Blank or unfocused fields lose it, so at
                // most one of these four shows the icon at a time.
                if (firstNameEdit.getText().toString().trim().length() > 0 && firstNameEdit.isFocused()) {
                    firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    firstNameEdit.setOnTouchListener(new touchListener());
                } else {
                    firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (lastNameEdit.getText().toString().trim().length() > 0 && lastNameEdit.isFocused()) {
                    lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    lastNameEdit.setOnTouchListener(new touchListener());
                } else {
                    lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (phoneEdit.getText().toString().trim().length() > 0 && phoneEdit.isFocused()) {
                    phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    phoneEdit.setOnTouchListener(new touchListener());
                } else {
                    phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                if (referEdit.getText().toString().trim().length() > 0 && referEdit.isFocused()) {

                    referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    referEdit.setOnTouchListener(new touchListener());
                } else {
                    referEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }


            }

            // These copies inside the watcher apply the same thresholds as the fragment's own
            // helpers, 2 characters for names and 12 for the phone.
            private boolean isCharactersTwoDigits(EditText editText) {
                return (editText.getText().toString().trim().length() >= 2) ? true : false;
            }

            private boolean filterLongEnoughPhone(EditText editText) {
                return (editText.getText().toString().trim().length() >= 12) ? true : false;
            }
        });

    }

    // Clears a field when its right-hand remove icon is tapped.
    private class touchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP, then checks which field was touched and whether x falls
            // within the right drawable's width from the right edge. A hit clears the text and
            // consumes the event. If the field has no right drawable, the null access throws; the
            // exception is caught and the keyboard is shown instead.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v == firstNameEdit) {
                    try {
                        if (event.getX() >= (firstNameEdit.getWidth() - firstNameEdit.getCompoundDrawables()[2].getBounds().width())) {
                            // Clearing the text fires this field's text watcher, which re-checks
                            // the button and drops the icon from the now blank field.
                            firstNameEdit.setText("");
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), firstNameEdit);
                    }
                }
                if (v == lastNameEdit) {
                    try {
                        if (event.getX() >= (lastNameEdit.getWidth() - lastNameEdit.getCompoundDrawables()[2].getBounds().width())) {
                            lastNameEdit.setText("");
                            return true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), lastNameEdit);
                    }
                }
                if (v == phoneEdit) {

                    try {
                        if (event.getX() >= (phoneEdit.getWidth() - phoneEdit.getCompoundDrawables()[2].getBounds().width())) {

                            phoneEdit.setText("");
                            return true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), phoneEdit);
                    }
                }

                if (v == referEdit) {
                    try {
                        if (event.getX() >= (referEdit.getWidth() - referEdit.getCompoundDrawables()[2].getBounds().width())) {

                            referEdit.setText("");
                            return true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), referEdit);
                    }
                }
                if (v == textDob) {
                    try {
                        if (event.getX() >= (textDob.getWidth() - textDob.getCompoundDrawables()[2].getBounds().width())) {

                            // Clearing the birth date also resets the three dob fields to 0, so
                            // the request sends no date. The icon is removed directly because
                            // textDob has no text watcher to do it.
                            textDob.setText("");
                            dobDate = 0;
                            dobMonth = 0;
                            dobYear = 0;
                            textDob.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            return true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), textDob);
                    }
                }

            }
            // Any other action, or a touch that misses the icon, returns false so the field
            // handles it normally.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login activity's result to the Facebook SDK. Without this the callbacks
        // registered in openActiveSession never run, and the progress dialog from loginWithFb
        // stays up.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
