/*
 * Shows a sign-in screen that logs a user in either with email and password or through Facebook,
 * and sends both as a LOGIN request. init wires the views, the listeners and a spanned consent
 * text whose two links open the terms page. The text watcher, the focus handler and the checkbox
 * click each recompute whether the login button is enabled, which needs a valid email, a non-blank
 * password and the checked box. The Facebook path runs through the SDK login manager, a callback
 * fed by onActivityResult, and a Graph request whose reply supplies the email and names. Both
 * paths build a LoginModel, turn it into JSON with Gson and hand it to Connection, after storing
 * the email in the shared Engine instance.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.LoginModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.CustomTypefaceSpan;
import com.velsalor.zoes.kitchen.util.Engine;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the button, the link, the checkbox and the Facebook button, and
 * as the focus listener for both input fields, so one onClick and one onFocusChange dispatch on
 * the view that fired.
 */
public class LoginPageFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener {
	private EditText emailEdit, pwdEdit;
	private ImageView loginBtn, btnLoginWithFb;
	private TextView pageTitle, forgetPasswordText, loginHeader,
			optinText_terms_login;
	private CheckBox termsOfuseOptionCB;
	/**
	 * Mirrors the checkbox and is read by the text watcher, so typing can enable the button only
	 * after the box has been ticked.
	 */
	private boolean isTermsOfUseChecked = false;
	/**
	 * Progress dialog shown while the Facebook login runs; each of the three callback outcomes
	 * dismisses it.
	 */
	private CustomProgressDialog dialog;
	/**
	 * Created in init and used both to register the Facebook callback and to receive activity
	 * results, so it must exist before either happens.
	 */
	private CallbackManager callbackManager;
	/**
	 * Set the first time the password becomes non-blank while focused, so hidePassword runs once
	 * per typing run instead of on every keystroke; it is cleared when the field empties or loses
	 * focus.
	 */
	private boolean isPasswordTyped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.info_login, container, false);
		init(view);
		return view;
	}

	/**
	 * The Facebook login screen returns its result here, and the callback registered in
	 * openActiveSession fires only after this forwards the result to callbackManager.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// facebook...
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs from onCreateView, so every field it assigns is ready before any listener set up here
	 * can fire.
	 */
	private void init(View ROOT) {

		emailEdit = (EditText) ROOT.findViewById(R.id.login_edit_email);
		pwdEdit = (EditText) ROOT.findViewById(R.id.login_edit_password);
		loginBtn = (ImageView) ROOT.findViewById(R.id.loginBtn);
		pageTitle = (TextView) ROOT.findViewById(R.id.pageTitleInfoLogin);
		forgetPasswordText = (TextView) ROOT
				.findViewById(R.id.login_text_forgetpassword);
		btnLoginWithFb = (ImageView) ROOT.findViewById(R.id.btnLoginWithFb);
		loginHeader = (TextView) ROOT.findViewById(R.id.login_relative_header);
		termsOfuseOptionCB = (CheckBox) ROOT
				.findViewById(R.id.termsOptionCB_login);
		optinText_terms_login = (TextView) ROOT
				.findViewById(R.id.optinText_terms_login);
		callbackManager = CallbackManager.Factory.create();

		// **** addTextChangedListener
		SetTextWatcherForAmountEditView(emailEdit);
		// Both fields share the same watcher logic, so an edit in either one re-checks both fields
		// and the checkbox.
		SetTextWatcherForAmountEditView(pwdEdit);

		emailEdit.setOnFocusChangeListener(this);
		pwdEdit.setOnFocusChangeListener(this);

		// **** setOnClickListener
		loginBtn.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		termsOfuseOptionCB.setOnClickListener(this);
		btnLoginWithFb.setOnClickListener(this);

		// The button starts disabled and dimmed because both fields start empty; an alpha of 95
		// out of 255 is roughly 37 percent opacity.
		loginBtn.setEnabled(false);
		loginBtn.setImageAlpha(95);

		// ****set Typeface style page heading TextView
		AppConstants.fontClarendonLTStd(loginHeader, 20, "000000",
				getActivity().getAssets());

		AppConstants.fontChronicleTextG1RomanProTextView(pageTitle, 18,
				"F5F5F5", getActivity().getAssets());

		// ****set Typeface style page all EditText data and heading TextView
		AppConstants.fontSansRegularTextView(emailEdit, 20, "231f20",
				getActivity().getAssets());
		AppConstants.fontSansRegularTextView(pwdEdit, 20, "231f20",
				getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(forgetPasswordText, 15,
				"231f20", getActivity().getAssets());

		AppConstants.fontSansRegularTextView(optinText_terms_login, 13,
				"231f20", getActivity().getAssets());

		// Builds the consent sentence from five pieces: plain lead-in, terms link, plain " and ",
		// privacy link, and a closing dot in the link color.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		final String agreeTerms = "I have read and agree to the Sample Rewards Co.'s ";
		final String termsOfUseString = "TERMS OF USE";
		final String andString = " and ";
		final String privacyPolicyString = "PRIVACY POLICY";
		SpannableString first_start = new SpannableString(agreeTerms);
		first_start.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0,
				agreeTerms.length(), 0);

		stringBuilder.append(first_start);

		final SpannableString termsofuse = new SpannableString(termsOfUseString);
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.bgColor = 0;
				ds.setUnderlineText(true);// set to false to remove underline
			}

			@Override
			public void onClick(View widget) {
				widget.invalidate();
				// The flag tells the shared terms page which document to show; this link sets
				// true, and the privacy link below sets false.
				Engine.getInstance().setTermOfUse(true);
				if (AppConstants.isNetworkAvailable(getActivity())) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(R.id.content,
							new TermOfUsePrivacyPolicy(), AppConstants.TAG_INFO);
					// Adding to the back stack lets Back return to this login screen from the
					// terms page.
					fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
					fragmentTransaction.commit();
				} else {
					AppConstants.showMsgDialog("Alert",
							getString(R.string.ERRORNETWORKCONNECTION), getActivity());
				}
			}
		};
		termsofuse.setSpan(clickableSpan, 0, termsOfUseString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsofuse.setSpan(
				new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0,
				termsOfUseString.length(), 0);

		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				AppConstants.PT_Sans_Web_Regular_Bold);
		termsofuse.setSpan(new CustomTypefaceSpan("", type), 0,
				termsOfUseString.length(), 0);

		stringBuilder.append(termsofuse);

		SpannableString andText = new SpannableString(andString);
		andText.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0,
				andString.length(), 0);
		stringBuilder.append(andText);

		SpannableString privacyPolicy = new SpannableString(privacyPolicyString);
		ClickableSpan clickableSpan1 = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.bgColor = 0;
				ds.setUnderlineText(true);// set to false to remove underline
			}

			@Override
			public void onClick(View widget) {
				widget.invalidate();
				Engine.getInstance().setTermOfUse(false);
				if (AppConstants.isNetworkAvailable(getActivity())) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(R.id.content,
							new TermOfUsePrivacyPolicy(), AppConstants.TAG_INFO);
					fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
					fragmentTransaction.commit();
				} else {
					AppConstants.showMsgDialog("Alert",
							getString(R.string.ERRORNETWORKCONNECTION), getActivity());
				}
			}
		};
		privacyPolicy.setSpan(clickableSpan1, 0, privacyPolicyString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyPolicy.setSpan(
				new ForegroundColorSpan(Color.parseColor("#fcb32f")), 0,
				privacyPolicyString.length(), 0);

		privacyPolicy.setSpan(new CustomTypefaceSpan("", type), 0,
				privacyPolicyString.length(), 0);

		stringBuilder.append(privacyPolicy);

		SpannableString dotString = new SpannableString(".");
		dotString.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb32f")),
				0, ".".length(), 0);

		stringBuilder.append(dotString);

		// LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
		// highlight stops a colored box from flashing over a tapped link.
		optinText_terms_login.setText(stringBuilder, TextView.BufferType.SPANNABLE);
		optinText_terms_login.setMovementMethod(LinkMovementMethod
				.getInstance());
		optinText_terms_login.setHighlightColor(Color.TRANSPARENT);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btnLoginWithFb:
			if (AppConstants.isNetworkAvailable(getActivity()))
				loginWithFb();
			else
				AppConstants.showMsgDialog("Alert",
						getString(R.string.ERRORNETWORKCONNECTION),
						getActivity());

			break;

		// Rechecks the whole enable rule here because the text watcher fires only on typing, so
		// ticking the box after both fields are filled would otherwise leave the button disabled.
		case R.id.termsOptionCB_login:
			if (termsOfuseOptionCB.isChecked())
				isTermsOfUseChecked = true;
			else
				isTermsOfUseChecked = false;

			if (isTermsOfUseChecked
					&& filterLongEnough(emailEdit)
					&& filterLongEnough(pwdEdit)
					&& isValidEmail(emailEdit)) {
				// 225 out of 255 is about 88 percent opacity, the enabled look, against 95 for
				// disabled.
				loginBtn.setImageAlpha(225);
				loginBtn.setEnabled(true);

			} else {
				loginBtn.setEnabled(false);
				loginBtn.setImageAlpha(95);
			}
			break;
		case R.id.loginBtn:
			// The email path sends the typed password with "1" as the fourth-from-ANDROID_ID
			// argument, while the Facebook path sends an empty password and "2" in the same
			// position.
			Engine.getInstance().hideSoftKeyboard(getActivity());
			if(AppConstants.isNetworkAvailable(getActivity())){
			// Both the ANDROID_ID setting and the notification token kept by Engine go into the
			// model, together with the make, model and OS values that Engine holds.
			String android_id = Settings.Secure.getString(getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			String deviceId = Engine.getInstance().getNotificationToken();
			LoginModel model = new LoginModel(emailEdit.getText().toString(),
					pwdEdit.getText().toString(), android_id,
					AppConstants.DEVICE_TYPE, "1", AppConstants.APPKEY,
					deviceId, AppConstants.getDeviceID(getActivity()),
					Engine.getInstance().manufacturer + " "
							+ Engine.getInstance().model,
					Engine.getInstance().androidOS);
			Gson gson = Connection.getGson();
			String requestJSONString = gson.toJson(model);

			// The email is stored before the request is started, so it is in Engine before the
			// request is sent.
			Engine.getInstance().setEmail(emailEdit.getText().toString());
			new Connection(getActivity()).execute(RequestType.LOGIN.name(),
					requestJSONString);
			
			}else{
				AppConstants.showMsgDialog("Alert",
						getString(R.string.ERRORNETWORKCONNECTION),
						getActivity());
			}
			break;

		// Unlike the two consent links, this replacement is not added to the back stack.
		case R.id.login_text_forgetpassword:
			Engine.getInstance().hideSoftKeyboard(getActivity());
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.content,
					new ForgetPasswordFragment(), AppConstants.TAG_INFO);
			fragmentTransaction.commit();
			break;

		}
	}

	/********************************* facebook login *********************************/

	private void loginWithFb() {
		// Shows a progress dialog, marks the Engine state as a Facebook login, and asks only for
		// the email read permission beyond the defaults.
		dialog = new CustomProgressDialog();
		Engine.getInstance().showDialog(getActivity(), dialog);
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		Engine.getInstance().fbLogin = true;
		openActiveSession(getActivity(), permissions);
	}

	/**
	 * Logs a completed-registration app event, starts the login, then registers the callback on
	 * callbackManager; the result arrives later through onActivityResult, so the callback is in
	 * place before it is delivered.
	 */
	private void openActiveSession(Activity activity, List<String> permissions) {
		AppEventsLogger.newLogger(activity).logEvent(
				AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
		LoginManager.getInstance().logInWithReadPermissions(this, permissions);
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						try {
							if (dialog != null)
								dialog.dismiss();
						} catch (Exception e) {

						}
						// The Graph request runs only when the SDK has a current access token
						// after a successful login.
						AccessToken accessToken = AccessToken
								.getCurrentAccessToken();
						if (accessToken != null) {
							Bundle parameters = new Bundle();
							// Asks the me endpoint for these fields explicitly; getFacebookData
							// below reads the ones it needs from the reply.
							parameters.putString("fields",
									"id, first_name, last_name ,name, email, gender, birthday");
							// invoking FacebookGraph API
							GraphRequest request = GraphRequest.newMeRequest(
									AccessToken.getCurrentAccessToken(),
									new GraphRequest.GraphJSONObjectCallback() {
										@Override
										public void onCompleted(
												JSONObject object,
												GraphResponse response) {
											// A Graph error is only printed, so the dialog is
											// already gone and no login request is sent.
											if (response.getError() != null) {
												System.out
														.println("ERROR "
																+ response
																		.getError()
																		.toString());
											} else {
												if (object != null) {
													// The names and email are saved in Engine, then a
													// LoginModel is built with an empty password and
													// "2", turned into JSON and sent with the same LOGIN
													// request type as the email path.
													Bundle json = getFacebookData(object);
													String email = json
															.getString("email");
													String f_name = json
															.getString("first_name");
													String l_name = json
															.getString("last_name");
													String android_id = Settings.Secure
															.getString(
																	getActivity()
																			.getContentResolver(),
																	Settings.Secure.ANDROID_ID);
													Engine.getInstance()
															.setEmail(email);
													Engine.getInstance()
															.setFirstName(
																	f_name);
													Engine.getInstance()
															.setLastName(l_name);
													String deviceId = Engine
															.getInstance()
															.getNotificationToken();
													LoginModel model = new LoginModel(
															email,
															"",
															android_id,
															AppConstants.DEVICE_TYPE,
															"2",
															AppConstants.APPKEY,
															deviceId,
															AppConstants
																	.getDeviceID(getActivity()),
															Engine.getInstance().manufacturer
																	+ " "
																	+ Engine.getInstance().model,
															Engine.getInstance().androidOS);
													Gson gson = Connection
															.getGson();
													String requestJSONString = gson
															.toJson(model);

													Engine.getInstance()
															.setEmail(email);
													new Connection(
															getActivity())
															.execute(
																	RequestType.LOGIN
																			.name(),
																	requestJSONString);

												}
											}
										}
									});
							request.setParameters(parameters);
							request.executeAsync();
						}

					}

					@Override
					public void onCancel() {
						try {
							if (dialog != null)
								dialog.dismiss();
						} catch (Exception e) {

						}

					}

					@Override
					public void onError(FacebookException exception) {
						try {
							if (dialog != null)
								dialog.dismiss();
						} catch (Exception e) {

						}
						// Logging out after an error clears the SDK session, so the next tap
						// starts a fresh login.
						LoginManager.getInstance().logOut();
					}

				});

	}

	/**
	 * Copies the Graph reply into a Bundle, with only "id" required: a reply without "id" throws
	 * JSONException, which leads to a null result. Every other field is copied only when present,
	 * and a missing email also shows a message dialog. For "location", the name of the nested
	 * object is stored.
	 */
	private Bundle getFacebookData(JSONObject object) {
		Bundle bundle = null;
		try {
			bundle = new Bundle();
			String id = object.getString("id");
			bundle.putString("idFacebook", id);
			if (object.has("first_name"))
				bundle.putString("first_name",
						object.getString("first_name"));
			if (object.has("last_name"))
				bundle.putString("last_name", object.getString("last_name"));
			if (object.has("email"))
				bundle.putString("email", object.getString("email"));
			else
				AppConstants.showMsgDialog("", getString(R.string.reward_acess_email1), getActivity());
			if (object.has("gender"))
				bundle.putString("gender", object.getString("gender"));
			if (object.has("birthday"))
				bundle.putString("birthday", object.getString("birthday"));
			if (object.has("location"))
				bundle.putString("location", object.getJSONObject("location")
						.getString("name"));

		} catch (JSONException e) {
			e.printStackTrace();
			bundle = null;
		}
		return bundle;
	}

	/**
	 * Whatever the name says, the watcher attached here handles both login fields: it removes
	 * spaces, updates the button state, and swaps the right-side icon.
	 */
	private void SetTextWatcherForAmountEditView(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Loads the remove icon and scales it to a square whose side is the global_margin
				// dimension in pixels, so it fits the field's right edge.
				Bitmap b = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.icon_remove)).getBitmap();
				int margin = (int) getResources().getDimension(
						R.dimen.global_margin);
				Bitmap bitmapresized = Bitmap
						.createScaledBitmap(b, margin, margin, true);
				Drawable d = new BitmapDrawable(getResources(), bitmapresized);

				// Calling setText inside the watcher fires it again, and that second pass finds no
				// spaces and stops. setText also resets the cursor, so it is moved to the end
				// after stripping; for example, typing "a b" leaves "ab" with the cursor after the
				// b.
				if (pwdEdit.getText().toString().contains(" ")) {
					pwdEdit.setText(pwdEdit.getText().toString()
							.replaceAll(" ", ""));
					pwdEdit.setSelection(pwdEdit.getText().length());
				}
				if (emailEdit.getText().toString().contains(" ")) {
					emailEdit.setText(emailEdit.getText().toString()
							.replaceAll(" ", ""));
					emailEdit.setSelection(emailEdit.getText().length());
				}
				// Same enable rule as the checkbox branch of onClick, in a different order; every
				// part must hold, so the order does not change the result.
				if (filterLongEnough(emailEdit)
						&& isValidEmail(emailEdit)
						&& filterLongEnough(pwdEdit)
						&& isTermsOfUseChecked) {
					try {
						loginBtn.setImageAlpha(225);
						loginBtn.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					loginBtn.setImageAlpha(95);
					loginBtn.setEnabled(false);

				}


				// The clear icon shows only on the focused, non-blank email field, and the touch
				// listener acts on taps that land over it.
				if (filterLongEnough(emailEdit) && emailEdit.isFocused()) {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,
							null, d, null);
					emailEdit.setOnTouchListener(new touchListener());
				} else
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);

				// password
				if (filterLongEnough(pwdEdit) && pwdEdit.isFocused()) {
					// The password field gets no icon here; hidePassword runs once per typing run,
					// guarded by isPasswordTyped, and a new touch listener is set on every
					// keystroke.
					if (!isPasswordTyped) {
						isPasswordTyped = true;
						Engine.getInstance().hidePassword(getActivity(),
								pwdEdit);
					}
					pwdEdit.setOnTouchListener(new touchListener());
				} else {
					isPasswordTyped = false;
					pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}

			}

			// Duplicates the fragment's own filterLongEnough, and calls made inside this watcher
			// use this copy; any text that is only whitespace counts as empty.
			private boolean filterLongEnough(EditText edit) {
				return edit.getText().toString().trim().length() > 0;
			}

		});

	}

	/**
	 * The pattern needs a local part of 1 to 256 letters, digits or the characters + . _ % -, then
	 * an @, a label of up to 65 characters starting with a letter or digit, and at least one more
	 * dot-separated label. A domain with no dot therefore fails, and matches() means the whole
	 * trimmed text must fit.
	 */
	private boolean isValidEmail(EditText edit) {
		String emailInput = edit.getText().toString().trim();
		Pattern pattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		return pattern.matcher(emailInput).matches();
	}

	private boolean filterLongEnough(EditText edit) {
		return edit.getText().toString().trim().length() > 0;
	}

	/**
	 * Acts only when a field gains focus: it shows the keyboard, clears the other field's icon,
	 * and sets this field's icon or password state. Losing focus changes nothing here.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {


		Bitmap b = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.icon_remove)).getBitmap();
		int margin = (int) getResources().getDimension(
				R.dimen.global_margin);
		Bitmap bitmapresized = Bitmap
				.createScaledBitmap(b, margin, margin, true);
		Drawable d = new BitmapDrawable(getResources(), bitmapresized);

			if (v == emailEdit && hasFocus) {
				Engine.getInstance().showKeyboard(getActivity(), emailEdit);
				pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				if (filterLongEnough(emailEdit)) {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(
							null, null, d, null);
					emailEdit.setOnTouchListener(new touchListener());
				} else {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
				}

			}

			if (v == pwdEdit && hasFocus) {
				Engine.getInstance().showKeyboard(getActivity(), pwdEdit);
				emailEdit.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
				// Regaining focus with a non-blank password hides it again, and an empty one
				// resets isPasswordTyped so the next typing run hides it once.
				if (filterLongEnough(pwdEdit)) {
					Engine.getInstance().hidePassword(getActivity(), pwdEdit);
					pwdEdit.setOnTouchListener(new touchListener());

				} else {
					isPasswordTyped=false;
					pwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}

			}



	}

	/**
	 * Treats a finger lifted over the right-hand compound drawable as a tap on that icon. The hit
	 * test checks that x is at least the width minus the icon width, so with a 600-pixel field and
	 * a 40-pixel icon, x of 560 or more counts.
	 */
	private class touchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v == pwdEdit) {
					// toggle password visibility
					try {
						// DrawableRight
						if (event.getX() >= (pwdEdit.getWidth() - pwdEdit
								.getCompoundDrawables()[2].getBounds().width())) {
							// If the field is in plain password input type, showPassword is
							// called. Otherwise the input type is set back to password and
							// hidePassword is called, so each tap on the icon alternates between
							// the two.
							if (pwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
								Engine.getInstance().showPassword(
										getActivity(), pwdEdit);
							else {
								pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
								Engine.getInstance().hidePassword(
										getActivity(), pwdEdit);
							}
							// Returning true consumes the touch, so tapping the icon does not also
							// move the cursor.
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								pwdEdit);
					}
				}

				if (v == emailEdit) {
					// clear text
					try {
						// DrawableRight
						if (event.getX() >= (emailEdit.getWidth() - emailEdit
								.getCompoundDrawables()[2].getBounds().width())) {
							// Clearing the text fires the watcher, which removes the icon and
							// disables the button because the email is now empty.
							emailEdit.setText("");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),
								emailEdit);
					}
				}
			}

			// Touches away from the icon, and any non-up action, are passed on so normal editing
			// still works.
			return false;
		}

	}

}
