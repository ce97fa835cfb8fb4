/*
 * Drives a sign-up form. It collects first and last name, email, password, an optional phone, a
 * referral code, a birth date, a marketing opt-in and a favourite location. The sign-up button
 * stays disabled until the entries pass length and pattern checks and the terms box is ticked;
 * then every value goes to Engine's confirmation dialog. The same checks run from the text watcher
 * on six fields, from clicks on the terms box, and from onFavLocationChoosed through onClick.
 * Focus changes and the watcher put a scaled remove icon on the focused non-empty field, and
 * touchListener clears that field when the tap lands on the icon. Choosing a favourite either
 * starts a fetch (GPS on) or swaps the form for a location-off panel, which onFavLocationChoosed
 * reverses; the date picker reports back through onDateChoose.
 */
package com.ak.app.lpq.fragments;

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
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomTypefaceSpan;
import com.velsalor.zoes.kitchen.util.DatePickerFragment;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.PhoneNumberFilter;
import com.velsalor.zoes.kitchen.util.PhoneNumberTextWatcher;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance handles clicks for five views and focus for seven fields, telling them apart by
 * comparing the view reference against the stored fields.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText firstNameEdit, emailEdit, pwdEdit, textDob, lastNameEdit, phoneEdit, referEdit, search;
	private ImageView signupBtn, signup_line_divider;
	private LinearLayout llLocationOff, signup_linear_parent, llTopBar;
	private TextView optinText, optinText_terms, txtTurnOnLocation, txtDescription, txtDescription1, fav_location, signupHeaderText, title_lbl;
	private RelativeLayout  favLayout;
	private CheckBox marketingOptionCB, termsOfuseOptionCB;
	private DatePicker datePicker;
	/**
	 * Null until onFavLocationChoosed stores an id; the signup click sends it as an empty string
	 * while it is null.
	 */
	private Integer favoriteLocationId;
	public String oloAuthToken = "";
	public String pageDestination = "";
	private boolean isInfo = false;
	/**
	 * True while the password field holds text, so the watcher calls hidePassword only on the
	 * first character of each non-empty run, not on every keystroke; it is reset when the field
	 * empties.
	 */
	private boolean isPasswordTyped;
	/**
	 * Mirrors the terms checkbox and is set only in onClick; the field watcher reads it, so typing
	 * alone can never enable the button before the box is ticked.
	 */
	private boolean isTermsOfUseChecked = false;
	/**
	 * Reloaded from the remove icon resource on every focus, text or date event, just before it is
	 * scaled.
	 */
	private Drawable dRight;
	
	/**
	 * Date-of-birth parts as handed over by onDateChoose; 0 in all three means no date.
	 */
	private Integer dobYear, dobMonth, dobDate;
	private String mTabName;
	private String signupResult, getFavLocId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.info_signupemail, container,
				false);

		// init runs on every view creation, including when Back returns here from the terms page,
		// so listeners and the disabled button state are rebuilt each time.
		init(rootView);

		return rootView;
	}

	private void init(View rootView) {

		firstNameEdit = (EditText) rootView.findViewById(R.id.signup_edit_firstname);
		lastNameEdit = (EditText) rootView.findViewById(R.id.signup_edit_lastname);
		emailEdit = (EditText) rootView.findViewById(R.id.signup_edit_email);
		pwdEdit = (EditText) rootView.findViewById(R.id.signup_edit_password);

		phoneEdit = (EditText) rootView.findViewById(R.id.signup_edit_phoneNumber);

		marketingOptionCB = (CheckBox) rootView.findViewById(R.id.marketingOptionCB);
		textDob = (EditText) rootView.findViewById(R.id.textviewdob);
		referEdit = (EditText) rootView.findViewById(R.id.signup_edit_Refercodeoptional);
		signupBtn = (ImageView) rootView.findViewById(R.id.signup_image_signup);
		optinText = (TextView) rootView.findViewById(R.id.optinText_signup);
		optinText_terms = (TextView) rootView.findViewById(R.id.optinText_terms);

		favLayout = (RelativeLayout) rootView.findViewById(R.id.layout_fav_location);
		signup_linear_parent = (LinearLayout) rootView.findViewById(R.id.signup_linear_parent);
		fav_location = (TextView) rootView.findViewById(R.id.text_fav_location);
		llLocationOff=(LinearLayout)rootView.findViewById(R.id.llLocationOff);
		llTopBar = (LinearLayout)rootView.findViewById(R.id.llTopBar);

		// The form starts shown and the location-off panel hidden; a favLayout click with GPS off
		// swaps them.
		signup_linear_parent.setVisibility(View.VISIBLE);
		llLocationOff.setVisibility(View.GONE);
		txtTurnOnLocation = (TextView)rootView.findViewById(R.id.txtTurnOnLocation);
		txtDescription1 = (TextView) rootView.findViewById(R.id.txtDescription1);
		txtDescription = (TextView)rootView.findViewById(R.id.txtDescription);
		signup_line_divider = (ImageView)rootView.findViewById(R.id.signup_line_divider);
		title_lbl = (TextView)rootView.findViewById(R.id.title_lbl);
		search = (EditText) rootView.findViewById(R.id.search);

		AppConstants.fontSansRegularTextView(txtDescription, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescription1, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(txtTurnOnLocation, 20, "fcb32f", getActivity().getAssets());
		signupHeaderText = (TextView) rootView.findViewById(R.id.signup_relative_header);
		termsOfuseOptionCB = (CheckBox) rootView
				.findViewById(R.id.termsOptionCB_signup);
		AppConstants.fontClarendonLTStd(signupHeaderText, 20, "000000", getActivity().getAssets());
		AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(firstNameEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(lastNameEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(emailEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(pwdEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(phoneEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(referEdit, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(textDob, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(fav_location, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(optinText, 13, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(optinText_terms, 13, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(search, 18, "231f20", getActivity().getAssets());
		// The watcher and PhoneNumberFilter shape the phone text, and the length filter caps it at
		// 12 characters, so the 12-character minimum checked elsewhere can only pass at exactly
		// 12.
		phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher());
		phoneEdit.setFilters(new InputFilter[] { new PhoneNumberFilter() ,new InputFilter.LengthFilter(12)});
		// Only these six fields get the validating watcher; textDob does not, so picking or
		// clearing a date never re-checks the button.
		SetTextWatcherForAmountEditView(firstNameEdit);
		SetTextWatcherForAmountEditView(lastNameEdit);
		SetTextWatcherForAmountEditView(emailEdit);
		SetTextWatcherForAmountEditView(pwdEdit);

		SetTextWatcherForAmountEditView(phoneEdit);
		SetTextWatcherForAmountEditView(referEdit);

		// Register button click listeners
		signupBtn.setEnabled(false);
		// Alpha 95 is the dimmed look of the disabled button and 225 the full look; the enable and
		// disable branches below always set the two together.
		signupBtn.setImageAlpha(95);
		// The date parts start at 0 so that toString() in the signup call never runs on null. They
		// stay 0 until onDateChoose sets them, and go back to 0 when the date is removed; a view
		// rebuilt after the favourite picker keeps them.
		if (dobDate == null) {
			dobYear = 0;
			dobMonth = 0;
			dobDate = 0;
		}

		textDob.setOnClickListener(this);
		signupBtn.setOnClickListener(this);
		termsOfuseOptionCB.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		txtTurnOnLocation.setOnClickListener(this);

		// Gaining focus on any of these seven fields moves the remove icon to it; focus on textDob
		// also opens the date picker.
		firstNameEdit.setOnFocusChangeListener(this);
		lastNameEdit.setOnFocusChangeListener(this);
		emailEdit.setOnFocusChangeListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		referEdit.setOnFocusChangeListener(this);
		textDob.setOnFocusChangeListener(this);

		// Hidden top bar, plus visible divider and header, is the form layout; the favLayout click
		// and onFavLocationChoosed switch these same views together.
		llTopBar.setVisibility(View.GONE);
		signup_line_divider.setVisibility(View.VISIBLE);
		signupHeaderText.setVisibility(View.VISIBLE);

		///// Changing Text Colour in terms and condition
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// The terms line is built from five styled pieces: a plain lead-in, the TERMS OF USE link,
		// " and ", the PRIVACY POLICY link and a closing period.
		SpannableString spn = new SpannableString("I have read and agree to the Example Apps' ");
		spn.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, ("I have read and agree to the Example Apps' ").length(), 0);
		builder.append(spn);

		SpannableString clickableText = new SpannableString("TERMS OF USE");
		ClickableSpan click_span = new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				// bgColor 0 clears any background from the paint, and bold plus underline mark the
				// link; the link colour comes from the separate ForegroundColorSpan.
				ds.bgColor = 0;
				ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				ds.setUnderlineText(true);
			}
			
			@Override
			public void onClick(View widget) {
				widget.invalidate();
				// The two spans differ only in the value passed to setTermOfUse before they open
				// the same TermOfUsePrivacyPolicy fragment: true here, false for the privacy link.
				Engine.getInstance().setTermOfUse(true);
				
				// Without a network the page is not opened, and an alert with the network error
				// string is shown instead.
				if (AppConstants.isNetworkAvailable(getActivity())) {
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					// Replacing the content and adding the transaction to the back stack lets Back
					// return to this fragment, whose view is then rebuilt by onCreateView.
					ft.replace(R.id.content, new TermOfUsePrivacyPolicy(),
							AppConstants.TAG_INFO);
					ft.addToBackStack(AppConstants.TAG_INFO);
					ft.commit();
				} else {
					AppConstants.showMsgDialog("Alert",
							getString(R.string.ERRORNETWORKCONNECTION),
							getActivity());
				}
			}
		};

		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the click area from growing onto text inserted at its
		// edges; the span covers all 12 characters of the label.
		clickableText.setSpan(click_span, 0, "TERMS OF USE".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		clickableText.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")),0, "TERMS OF USE".length(),0);

		Typeface typeface1 = Typeface.createFromAsset(
				getActivity().getAssets(),
				AppConstants.PT_Sans_Web_Regular_Bold);
		// The bold asset face loaded just above is reused for both link labels.
		clickableText.setSpan(new CustomTypefaceSpan("", typeface1), 0,"TERMS OF USE".length(), 0);

		builder.append(clickableText);

		spn = new SpannableString(" and ");
		spn.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, (" and ").length(), 0);
		builder.append(spn);

		SpannableString clickableText1 = new SpannableString("PRIVACY POLICY");
		ClickableSpan click_span1 = new ClickableSpan() {
			
			@Override

			public void updateDrawState(TextPaint ds) {
				ds.bgColor = 0;
				ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				widget.invalidate();
				Engine.getInstance().setTermOfUse(false);
				if (AppConstants.isNetworkAvailable(getActivity())) {
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content, new TermOfUsePrivacyPolicy(),
							AppConstants.TAG_INFO);
					ft.addToBackStack(AppConstants.TAG_INFO);
					ft.commit();
				} else {
					AppConstants.showMsgDialog("Alert",
							getString(R.string.ERRORNETWORKCONNECTION),
							getActivity());
				}
			}

		};

		// The span covers all 14 characters of the label.
		clickableText1.setSpan(click_span1, 0, "PRIVACY POLICY".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		clickableText1.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0,"PRIVACY POLICY".length(), 0);

		clickableText1.setSpan(new CustomTypefaceSpan("", typeface1), 0,"PRIVACY POLICY".length(), 0);
		
		builder.append(clickableText1);

		spn = new SpannableString(".");
		spn.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0,
				(".").length(), 0);
		builder.append(spn);
		optinText_terms.setText(builder, TextView.BufferType.SPANNABLE);
		// LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
		// would not respond. The transparent highlight hides the tint that would otherwise flash
		// over a tapped link.
		optinText_terms.setMovementMethod(LinkMovementMethod.getInstance());
		optinText_terms.setHighlightColor(Color.TRANSPARENT);



		search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Runs on every touch event, so the keyboard is requested on the down event as
				// well as the up.
				Engine.getInstance().showKeyboard(getActivity(), search);

				if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						// Only a finger-up inside a right-hand strip as wide as the right drawable
						// counts as a search tap: with a 600 px field and a 40 px icon, x from 560
						// on. A missing right drawable throws, the exception is caught, and the
						// touch is left unhandled.
						if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[2].getBounds().width())) {

							Engine.getInstance().hideSoftKeyboard(getActivity());

							// Spaces become '+' before the query goes to Connection, so "main
							// street" is sent as "main+street"; returning true consumes the tap.
							new Connection(getActivity()).execute(RequestType.GET_SEARCH_FAV_LOCATION.name(), search.getText().toString().replace(" ", "+"));
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's search action runs the same query as tapping the icon.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					Engine.getInstance().hideSoftKeyboard(getActivity());
					new Connection(getActivity()).execute(RequestType.GET_SEARCH_FAV_LOCATION.name(), search.getText().toString().replace(" ", "+") );
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The location-off panel is still visible when the user returns from the location settings
		// opened by txtTurnOnLocation, so resuming in that state retries the favourite-restaurant
		// fetch; in the form state nothing is fetched.
		if (llLocationOff.getVisibility() == View.VISIBLE) {
			Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_FAVORITE_RESAURANTS);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasfocus) {

		// The remove icon is scaled to a square whose side is global_margin; it is rebuilt on
		// every call.
		dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);
		Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
		int marginValue = (int) getResources().getDimension(R.dimen.global_margin);
		Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, marginValue, marginValue, true);
		BitmapDrawable dRightResized = new BitmapDrawable(getActivity().getResources(), bitmapResized);

		// Only gaining focus does anything. Each branch strips the right drawable from the other
		// six fields, so at most one field shows an icon, then gives the focused field the icon if
		// its text is non-blank.
		if (v == firstNameEdit && hasfocus) {
			Engine.getInstance().showKeyboard(getActivity(), firstNameEdit);

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			if (filterLongEnough(firstNameEdit)) {
				firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
				// A new touch listener is set each time; it reacts only to taps inside the icon's
				// strip.
				firstNameEdit.setOnTouchListener(new touchListener());
			} else {
				firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if(v == lastNameEdit && hasfocus){
			Engine.getInstance().showKeyboard(getActivity(), lastNameEdit);

			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			if (filterLongEnough(lastNameEdit)) {
				lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
				lastNameEdit.setOnTouchListener(new touchListener());
			} else {
				lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if (v == emailEdit && hasfocus) {
			Engine.getInstance().showKeyboard(getActivity(), emailEdit);

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			if (filterLongEnough(emailEdit)) {
				emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
				emailEdit.setOnTouchListener(new touchListener());
			} else {
				emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if (v == pwdEdit && hasfocus) {
			Engine.getInstance().showKeyboard(getActivity(), pwdEdit);

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			// The password field gets no remove icon here; hidePassword is called when it has
			// text, and touchListener treats whatever right drawable it then holds as a visibility
			// toggle.
			if (filterLongEnough(pwdEdit)) {
				Engine.getInstance().hidePassword(getActivity(), pwdEdit);
				pwdEdit.setOnTouchListener(new touchListener());
			} else {
				// Clearing the flag lets the watcher call hidePassword again on the next first
				// character.
				isPasswordTyped = false;
				pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if (v == phoneEdit && hasfocus) {
			Engine.getInstance().showKeyboard(getActivity(), phoneEdit);

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			if (filterLongEnough(phoneEdit)) {
				phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
				phoneEdit.setOnTouchListener(new touchListener());
			} else {
				phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if (v == referEdit && hasfocus) {
			Engine.getInstance().showKeyboard(getActivity(), referEdit);

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);

			if (filterLongEnough(referEdit)) {
				referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
				referEdit.setOnTouchListener(new touchListener());
			} else {
				referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}
		if (v == textDob && hasfocus) {
			// The date is entered only through the picker, so the keyboard is hidden before
			// DatePickerFragment is shown; textDob keeps any icon it already has.
			Engine.getInstance().hideSoftKeyboard(getActivity());

			new DatePickerFragment().show(getActivity().getSupportFragmentManager(), "datePicker");

			lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

			referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}

	/**
	 * Receives the chosen date. The display text goes into textDob and the three parts are kept as
	 * given for the signup call. The remove icon is added only when the text is non-blank, and
	 * tapping it reaches the textDob branch of touchListener.
	 */
	public void onDateChoose(String date, int dayOfMonth, int month,
			int year) {

		textDob.setText(date);

		dobDate = dayOfMonth;
		dobMonth = month;
		dobYear = year;

		if (textDob.getText().toString().trim().length() > 0) {
			dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);
			Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
			int marginValue = (int) getResources().getDimension(R.dimen.global_margin);
			Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, marginValue, marginValue, true);
			BitmapDrawable dRightResized = new BitmapDrawable(getActivity().getResources(), bitmapResized);
			textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
			textDob.setOnTouchListener(new touchListener());
		}
	}

	@Override
	public void onClick(View v) {

		// A tap on textDob while it already has focus raises no focus event, so the click opens
		// the picker as well.
		if (v == textDob) {
			Engine.getInstance().hideSoftKeyboard(getActivity());

			new DatePickerFragment().show(getActivity().getSupportFragmentManager(),
					"datePicker");

		}

		// The fields are read exactly as typed, untrimmed, and the marketing box becomes the
		// string "true" or "false".
		if (v == signupBtn) {
			String firstName = firstNameEdit.getText().toString();
			String lastName = lastNameEdit.getText().toString();
			String email = emailEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String refcode = referEdit.getText().toString();
			String status = "false";
			if (marketingOptionCB.isChecked()) {

				status = "true";
			}

			// When no location has been chosen, an empty string is sent instead of "null".
			if (favoriteLocationId == null) {

				getFavLocId = "";

			} else {

				getFavLocId = String.valueOf(favoriteLocationId);
			}

			if (AppConstants.isNetworkAvailable(getActivity())) {
				// The message is signupheader, the email in double quotes, signupmessages and
				// signupattentionmessages joined together; it goes to showBackConfirmMsgDialog
				// with every form value. The date parts go as strings, "0" each when no date is
				// set.
				Engine.getInstance().showBackConfirmMsgDialog(
						getActivity(),
						"",
						getActivity().getString(R.string.signupheader)
								+ "\"" + email +"\""
								+ getActivity().getString(R.string.signupmessages)

				+ getActivity().getString(R.string.signupattentionmessages), firstName, lastName, email, pwd, phone, refcode, status,
						dobDate.toString(), dobMonth.toString(), dobYear.toString(), getFavLocId);
			} else {
				// Offline, nothing is passed on and only the alert is shown.
				AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
			}
			

		}
		// onFavLocationChoosed also calls this branch directly, just to re-run the checks.
		if(v == termsOfuseOptionCB){
			
			if (termsOfuseOptionCB.isChecked()) {
				isTermsOfUseChecked = true;
			}else{
				isTermsOfUseChecked = false;
			}
			
			// Same rules as the watcher: both names need at least 2 non-blank characters, the
			// email must match the pattern, the password needs at least 6 characters, and a
			// location must be chosen (label differs from fav_restaurant). The 12-character phone
			// rule applies only when a phone is typed: an empty phone with the rest valid enables
			// the button, while five phone characters disable it.
			if(isTermsOfUseChecked){
				if (phoneEdit.getText().length() > 0) {
					if (isCharactersTwoDigits(firstNameEdit)
							&& isCharactersTwoDigits(lastNameEdit)
							&& isValidEmail(emailEdit)
							&& filterLongEnoughPassword(pwdEdit)
							&& filterLongEnoughPhone(phoneEdit)
							&& !(fav_location.getText().toString()
									.equals(getString(R.string.fav_restaurant)))) {

						signupBtn.setImageAlpha(225);
						signupBtn.setEnabled(true);
					} else {
						signupBtn.setEnabled(false);
						signupBtn.setImageAlpha(95);
					}
				} else {
					if (isCharactersTwoDigits(firstNameEdit)
							&& isCharactersTwoDigits(lastNameEdit)
							&& isValidEmail(emailEdit)
							&& filterLongEnoughPassword(pwdEdit)
							&& !(fav_location.getText().toString()
									.equals(getString(R.string.fav_restaurant)))) {

						signupBtn.setImageAlpha(225);
						signupBtn.setEnabled(true);
					} else {
						signupBtn.setEnabled(false);
						signupBtn.setImageAlpha(95);
					}
				}
			}else{
				// Unticking the box disables the button whatever the fields hold.
				signupBtn.setEnabled(false);
				signupBtn.setImageAlpha(95);
			}
		}

		// With location on, startGPS runs and the favourite list is fetched when online. With it
		// off, the form is swapped for the location-off panel, whose text opens the system
		// location settings.
		if (v == favLayout) {

			Engine.getInstance().hideSoftKeyboard(getActivity());

			if (AppConstants.CheckEnableGPS(getActivity())) {
				BaseActivity.startGPS();
				if (AppConstants.isNetworkAvailable(getActivity())) {
					Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_FAVORITE_RESAURANTS);
					}
				else{
					AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
				}

			} else {
				llLocationOff.setVisibility(View.VISIBLE);
				signup_linear_parent.setVisibility(View.GONE);
				llTopBar.setVisibility(View.VISIBLE);
				signup_line_divider.setVisibility(View.GONE);
				signupHeaderText.setVisibility(View.GONE);

			}
		} else if (v == txtTurnOnLocation) {
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	}

	/**
	 * Choosing a location restores the form and re-checks the button by the terms checkbox's rule:
	 * terms ticked and every field valid.
	 */
	public void onFavLocationChoosed(String str, int id) {

		// Restores the form layout whether or not the location-off panel was showing.
		llLocationOff.setVisibility(View.GONE);
		signup_linear_parent.setVisibility(View.VISIBLE);
		llTopBar.setVisibility(View.GONE);
		signup_line_divider.setVisibility(View.VISIBLE);
		signupHeaderText.setVisibility(View.VISIBLE);

		fav_location.setText(str);

		// The id is kept for the signup click.
		favoriteLocationId = id;

		// Setting fav_location's text fires no watcher, so the button is re-checked by calling
		// onClick with the terms box. This reads the box's current state and does not toggle it.
		onClick(termsOfuseOptionCB);

	}

	/**
	 * Attaches a watcher that, on any change in the given field, re-validates the whole form and
	 * redraws the icons on all the text fields, so it does not matter which field changed.
	 */
	private void SetTextWatcherForAmountEditView(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);

				Bitmap bitmap = ((BitmapDrawable) dRight).getBitmap();
				int marginValue = (int) getResources().getDimension(R.dimen.global_margin);
				Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, marginValue, marginValue, true);
				BitmapDrawable dRightResized = new BitmapDrawable(getActivity().getResources(), bitmapResized);

					// Spaces are stripped from the email wherever it is typed. setText re-enters
					// this watcher, whose second pass finds no space and stops; the cursor is then
					// put back at the end.
					if (emailEdit.getText().toString().contains(" ")) {
						emailEdit.setText(emailEdit.getText().toString().replaceAll(" ", ""));
						emailEdit.setSelection(emailEdit.getText().length());
					}
					// The phone is optional, so the 12-character rule applies only when it holds
					// text. isTermsOfUseChecked is part of the test, so typing never enables the
					// button while the terms box is unticked.
					if (phoneEdit.getText().length() > 0) {
						if (isCharactersTwoDigits(firstNameEdit)
								&& isCharactersTwoDigits(lastNameEdit)
								&& isValidEmail(emailEdit)
								&& filterLongEnoughPassword(pwdEdit)
								&& filterLongEnoughPhone(phoneEdit) && isTermsOfUseChecked
								&& !(fav_location.getText().toString().equals(getString(R.string.fav_restaurant)))) {
							try {
								signupBtn.setImageAlpha(225);
								signupBtn.setEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							signupBtn.setImageAlpha(95);
							signupBtn.setEnabled(false);
						}

					} else {
						if (isCharactersTwoDigits(firstNameEdit)
								&& isCharactersTwoDigits(lastNameEdit)
								&& isValidEmail(emailEdit)
								&& filterLongEnoughPassword(pwdEdit)
								&& isTermsOfUseChecked
								&& !(fav_location.getText().toString().equals(getString(R.string.fav_restaurant)))) {
							try {
								signupBtn.setImageAlpha(225);
								signupBtn.setEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							signupBtn.setImageAlpha(95);
							signupBtn.setEnabled(false);
						}
					}

					// Each text field shows the remove icon only while it has focus and non-blank
					// text; for example, emptying the focused first name removes its icon.
					if (firstNameEdit.getText().toString().trim().length() > 0
							&& firstNameEdit.isFocused()) {
						firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
						firstNameEdit.setOnTouchListener(new touchListener());
					} else {
						firstNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					}

					if (lastNameEdit.getText().toString().trim().length() > 0
							&& lastNameEdit.isFocused()) {
						lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
						lastNameEdit.setOnTouchListener(new touchListener());
					} else {
						lastNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					}

					if (emailEdit.getText().toString().trim().length() > 0
							&& emailEdit.isFocused()) {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
						emailEdit.setOnTouchListener(new touchListener());
					} else {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					}

					if (phoneEdit.getText().toString().trim().length() > 0
							&& phoneEdit.isFocused()) {
						phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
						phoneEdit.setOnTouchListener(new touchListener());
					} else {
						phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					}
					if (referEdit.getText().toString().trim().length() > 0
							&& referEdit.isFocused()) {
						referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,dRightResized, null);
						referEdit.setOnTouchListener(new touchListener());
					} else {
						referEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					}

					// Like the email, the password has its spaces stripped, but only while the
					// field has focus.
					if (pwdEdit.isFocused()) {
						if (pwdEdit.getText().toString().contains(" ")) {
							pwdEdit.setText(pwdEdit.getText().toString().replaceAll(" ", ""));
							pwdEdit.setSelection(pwdEdit.getText().length());
						}
						if (pwdEdit.getText().toString().trim().length() > 0) {
							if (!isPasswordTyped) {
								isPasswordTyped = true;
								Engine.getInstance().hidePassword(getActivity(),pwdEdit);
							}
							pwdEdit.setOnTouchListener(new touchListener());

						} else {
							isPasswordTyped = false;
							pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
						}
					}

				}
			

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			// Inside this watcher, these copies of the checks shadow the fragment's methods of the
			// same names, so onTextChanged uses them. Both copies must keep the same rules, or the
			// watcher and the terms click would reach different verdicts.
			private boolean isValidEmail(EditText filter_edit) {
				Pattern pattern = Pattern
						.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@"
								+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
								+ "(" + "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
				Matcher matcher = pattern.matcher(filter_edit.getText().toString().trim());
				return matcher.matches();
			}

			// Counts characters after trimming, so " a " has length 1 and fails.
			private boolean isCharactersTwoDigits(EditText edtName) {
				return edtName.getText().toString().trim().length() >= 2;
			}

			private boolean filterLongEnoughPhone(EditText edtName) {
				return edtName.getText().toString().trim().length() >= 12;
			}

			// Not trimmed, so spaces would count; the watcher strips them while the field has
			// focus.
			private boolean filterLongEnoughPassword(EditText edtName) {
				return edtName.getText().toString().length() >= 6;
			}
		});
	}

	/**
	 * This fragment-level copy is the one onClick uses for the terms box; its pattern is the same
	 * as the watcher's copy.
	 */
	private boolean isValidEmail(EditText filter_edit) {
		Pattern pattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(" + "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
		Matcher matcher = pattern.matcher(filter_edit.getText().toString().trim());
		return matcher.matches();
	}

	private boolean isCharactersTwoDigits(EditText edtName) {
		return edtName.getText().toString().trim().length() >= 2;
	}

	/**
	 * True for any non-blank text; decides whether onFocusChange shows the icon on the newly
	 * focused field.
	 */
	private boolean filterLongEnough(EditText edtName) {
		return edtName.getText().toString().trim().length() > 0;
	}

	/**
	 * With the 12-character length filter on the phone field, this passes only at exactly 12.
	 */
	private boolean filterLongEnoughPhone(EditText edtName) {
		return edtName.getText().toString().trim().length() >= 12;
	}

	private boolean filterLongEnoughPassword(EditText edtName) {
		return edtName.getText().toString().length() >= 6;
	}

	/**
	 * Shared by every field that can show a right icon. On finger-up it finds which field was
	 * touched and acts only when x lies in a right-edge strip as wide as that field's right
	 * drawable. With no such drawable the lookup throws, and the catch requests the keyboard
	 * instead; other touches fall through.
	 */
	private class touchListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v == firstNameEdit) {
					try {
						if (event.getX() >= (firstNameEdit.getWidth() - firstNameEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							// Clearing the text fires the watcher, which re-checks the button and
							// removes the icon because the text is now empty.
							firstNameEdit.setText("");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								firstNameEdit);
					}
				}
				if (v == lastNameEdit) {

					try {
						if (event.getX() >= (lastNameEdit.getWidth() - lastNameEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							lastNameEdit.setText("");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								lastNameEdit);
					}
				}

				if (v == phoneEdit) {

					try {
						if (event.getX() >= (phoneEdit.getWidth() - phoneEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							phoneEdit.setText("");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								phoneEdit);
					}
				}

				if (v == referEdit) {

					try {
						if (event.getX() >= (referEdit.getWidth() - referEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							referEdit.setText("");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								referEdit);
					}
				}

				if (v == textDob) {

					try {
						if (event.getX() >= (textDob.getWidth() - textDob
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							// The date field has no text watcher, so its icon has to be removed
							// here by hand, and its date parts reset to 0 (no date).
							textDob.setText("");
							dobDate = 0;
							dobMonth = 0;
							dobYear = 0;
							textDob.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								textDob);
					}

				}

				if (v == emailEdit) {
					try {
						if (event.getX() >= (emailEdit.getWidth() - emailEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							emailEdit.setText("");
							// setText runs the watcher, which disables the button because an empty
							// email fails the pattern; the dim alpha is set again here.
							signupBtn.setImageAlpha(95);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								emailEdit);
					}
				}
				// The tap is consumed in both branches, so the EditText does not also treat it as
				// an edit touch.
				if (v == pwdEdit) {
					try {
						if (event.getX() >= (pwdEdit.getWidth() - pwdEdit
								.getCompoundDrawables()[2]
								.getBounds().width())) {

							// The icon toggles visibility. If the input type is text-password,
							// showPassword is called; otherwise the type is set to text-password
							// and hidePassword is called. Either way the tap is consumed.
							if (pwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
								Engine.getInstance().showPassword(
										getActivity(), pwdEdit);
							} else {
								pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
								Engine.getInstance().hidePassword(
										getActivity(), pwdEdit);
								return true;
							}
							return true;

						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								pwdEdit);
					}
				}
			}
			// Events other than finger-up, and taps outside the icon strip, return false so the
			// EditText handles them normally.
			return false;
		}

	}

}
