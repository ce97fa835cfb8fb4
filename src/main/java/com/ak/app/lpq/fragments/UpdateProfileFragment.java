/*
 * Lets the signed-in user view and edit their profile: phone, birthday, favourite location and
 * marketing opt-in. It starts from the profile cached in Engine and fills the views in init(). The
 * update click builds an UpdateProfileModel and sends an UPDATE_PROFILE request through
 * Connection. onDateChoose and onFavLocationChoosed store the user's picks in fields that the
 * update click prefers over the cached profile. Picking a location with GPS off swaps the form for
 * a location-off panel with a search bar, and onFavLocationChoosed swaps it back.
 */
package com.ak.app.lpq.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.ProfileResponse;
import com.ak.app.lpq.models.UpdateProfileModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.DatePickerFragment;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.PhoneNumberFilter;
import com.velsalor.zoes.kitchen.util.PhoneNumberTextWatcher;
import com.velsalor.zoes.kitchen.util.RequestType;

public class UpdateProfileFragment extends Fragment implements View.OnClickListener ,View.OnFocusChangeListener{

	private TextView title, phone, birthday, fav_restaurant_txt, fav_restaurant, txt_optin, txtDescription, txtTurnOnLocation,
			txtDescription1, title_lbl;
	private EditText txtPhone, txtBirthday, search;
	private LinearLayout layout_fav_location, llUpdate, llLocationOff, llTopBar;
	private ImageView update, loginoption_fb_divider;
	private CheckBox marketingOptionCB;

	/**
	 * Favourite location id as sent to the server; recomputed on every update click, so its old
	 * value never carries over.
	 */
	private String getFavLocId;

	private ProfileResponse profile;

	/**
	 * These three stay null until onDateChoose runs; null tells the update click to fall back to
	 * the cached profile's value.
	 */
	private Integer dobDate;
	private Integer dobMonth;
	private Integer dobYear;
	/**
	 * Stays null until onFavLocationChoosed; null means keep the profile's current favourite
	 * location.
	 */
	private Integer favoriteLocationId;
	private Drawable dRight;
	private DatePicker datePicker;
	private int year, month, day;
	private int selectedMonth, selectedYear, selectedDay;
	/**
	 * Kept in a field so onDestroyView can unregister the same instance that handleKeyboardShow
	 * added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null; init() and the update click both check for that before reading user fields.
		profile = Engine.getInstance().getProfile();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.update_profile, container, false);
		init(v);
		return v;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard listener sits on the window; a view made again adds its own.
		llUpdate.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
	}

	private void init(View v) {

		Engine.getInstance().setOpenPage("");
		((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);
		title = v.findViewById(R.id.title_update);
		phone = v.findViewById(R.id.update_phone);
		fav_restaurant = v.findViewById(R.id.favorite_restaurant_update);
		txtPhone = v.findViewById(R.id.etPhone_update);
		txtBirthday = v.findViewById(R.id.txt_birthday_update);
		birthday =  v.findViewById(R.id.birthday_update);
		marketingOptionCB = v.findViewById(R.id.marketingOptionCB_update);
		txt_optin =  v.findViewById(R.id.optinText_update);
		layout_fav_location = v.findViewById(R.id.layout_fav_location);
		update =  v.findViewById(R.id.profile_update);
		llUpdate = v.findViewById(R.id.llUpdateProfile);
		llLocationOff = v.findViewById(R.id.llLocationOff);
		loginoption_fb_divider = v.findViewById(R.id.loginoption_fb_divider);
		title_lbl = v.findViewById(R.id.title_lbl);
		llTopBar = v.findViewById(R.id.llTopBar);
		search = v.findViewById(R.id.search);

		// Starting state is the edit form with the search bar and location-off panel hidden; the
		// favourite-location click with GPS off reverses all four.
		llUpdate.setVisibility(View.VISIBLE);
		loginoption_fb_divider.setVisibility(View.VISIBLE);
		llTopBar.setVisibility(View.GONE);
		llLocationOff.setVisibility(View.GONE);


		txtTurnOnLocation =  v.findViewById(R.id.txtTurnOnLocation);
		txtDescription1 =  v.findViewById(R.id.txtDescription1);
		txtDescription =  v.findViewById(R.id.txtDescription);
		fav_restaurant_txt = v.findViewById(R.id.favorite_restaurant);
		txtPhone.setOnFocusChangeListener(this);
		txtBirthday.setOnFocusChangeListener(this);

		AppConstants.fontSansRegularTextView(txtDescription, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescription1, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(txtTurnOnLocation, 20, "fcb32f",getActivity().getAssets());
		AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
		AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(phone, 15, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(birthday, 15, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(fav_restaurant, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(fav_restaurant_txt, 12, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txt_optin, 12, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtBirthday, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtPhone, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(search, 18, "231f20", getActivity().getAssets());

		handleKeyboardShow();
		// Added before the profile phone is set below, so filling the field already runs this
		// watcher and sets the update button state.
		SetTextWatcherForAmountEditView(txtPhone);

		if (profile != null) {
			if (profile.getUser().getPhoneNumber() != null && profile.getUser().getPhoneNumber() != "null"
					&& !profile.getUser().getPhoneNumber().equals("")) {
				// Reformats into dashed groups, e.g. "(555) 123-4567" is stripped to "5551234567"
				// and shown as "555-123-4567"; numbers under 10 characters are left out.
				if (profile.getUser().getPhoneNumber().length() >= 10) {
					String rawPhoneNumber = profile.getUser().getPhoneNumber();
					rawPhoneNumber = rawPhoneNumber.replace("(", "");
					rawPhoneNumber = rawPhoneNumber.replace(")", "");
					rawPhoneNumber = rawPhoneNumber.replace("-", "");
					rawPhoneNumber = rawPhoneNumber.replace(" ", "");
					rawPhoneNumber = rawPhoneNumber.substring(0,3)
							+ "-" + rawPhoneNumber.substring(3,6)
							+ "-" + rawPhoneNumber.substring(6,rawPhoneNumber.length());

					txtPhone.setText(rawPhoneNumber);
				}
			}
			// Birthday is shown as month/day/year, e.g. "7/4/1990", only when all three parts are
			// present and non-zero.
			if (profile != null && profile.getUser().getDobMonth()!= null
					&& profile.getUser().getDobMonth() != 0
					&& profile.getUser().getDobDay() != null
					&& profile.getUser().getDobDay() != 0
					&& profile.getUser().getDobYear() != null
					&& profile.getUser().getDobYear() != 0) {

				txtBirthday.setText((profile.getUser().getDobMonth() + "/") + (profile.getUser().getDobDay() + "/") + profile.getUser().getDobYear());
			}
			// Label text follows the checkbox here and again in the change listener below, so the
			// two never disagree.
			if (profile.getUser().getMarketingOptin()) {
				marketingOptionCB.setChecked(true);
				txt_optin.setText(getString(R.string.my_profile_checkbox));

			} else {
				marketingOptionCB.setChecked(false);
				txt_optin.setText(getString(R.string.my_profile_checkbox_off));
			}
			if(profile.getUser().getFavoriteLocation() != null){
				fav_restaurant.setText(profile.getUser().getFavoriteLocationName().toString());
			}
		}

		txtPhone.addTextChangedListener(new PhoneNumberTextWatcher());
		// 12 characters is the dashed form "555-123-4567", which is also the length
		// filterLongEnoughPhone needs to enable update.
		txtPhone.setFilters(new InputFilter[] { new PhoneNumberFilter(), new InputFilter.LengthFilter(12)
		});
		
		title.setVisibility(View.VISIBLE);

		//control for clicks
		update.setOnClickListener(this);
		txtBirthday.setOnClickListener(this);
		layout_fav_location.setOnClickListener(this);
		txtTurnOnLocation.setOnClickListener(this);
		// This listener lasts only until the clear icon appears: touchListener then replaces it,
		// and this showKeyboard call no longer runs.
		txtPhone.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Engine.getInstance().showKeyboard(getContext(), txtPhone);
				
				return false;
			}
		});
		
		search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Engine.getInstance().showKeyboard(getActivity(), search);
				
				// Index 2 of getCompoundDrawables() is the right-hand drawable (left, top, right,
				// bottom order).
				final int DRAWABLE_RIGHT = 2;
				if(event.getAction()==MotionEvent.ACTION_UP) {
					try{
						// A tap counts as hitting the search icon when it lands within the icon's
						// width of the right edge; with no right drawable the null bounds throw,
						// are caught, and the touch falls through.
						if(event.getX()>=(search.getWidth()-search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

							Engine.getInstance().hideSoftKeyboard(getActivity());
							// Spaces become '+' for the query, e.g. "New York" is sent as
							// "New+York".
							new Connection(getActivity()).execute(
									RequestType.GET_SEARCH_LOCATION.name(),
									search.getText().toString().replace(" ", "+"));
							return true;
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				return false;
			}
		});
		
		// The keyboard's search action sends the same location search as tapping the icon.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	Engine.getInstance().hideSoftKeyboard(getActivity());
					new Connection(getActivity()).execute(
							RequestType.GET_SEARCH_LOCATION.name(),
							search.getText().toString().replace(" ", "+"));
		        	
		            return true;
		        }
		        return false;
		    }
		});
		
		marketingOptionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					txt_optin.setText(getString(R.string.my_profile_checkbox));
				}
				else {
					txt_optin.setText(getString(R.string.my_profile_checkbox_off));
				}
			}
		});
	}

	private void refreshView() {
		// Asks the server for a fresh profile for this screen via Connection.
		new Connection(getActivity()).execute(
				RequestType.USER_PROFILE_FOR_UPDATE.name());
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the location-off panel is still showing, for example after returning from the
		// location settings opened below, the favourite restaurant fetch is retried.
		if(llLocationOff.getVisibility() == View.VISIBLE){
			Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(),
					RequestType.GET_FAVORITE_RESAURANTS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_birthday_update:
			Engine.getInstance().hideSoftKeyboard(getActivity());
			DatePickerFragment date = new DatePickerFragment();
			date.show(getActivity().getSupportFragmentManager(), "datePicker");
			break;
		case R.id.layout_fav_location:

			Engine.getInstance().hideSoftKeyboard(getActivity());
			// With GPS on, the app switches to the location item and fetches favourite
			// restaurants; with GPS off it shows the location-off panel instead.
			if(AppConstants.CheckEnableGPS(getActivity())) {

				BaseActivity.startGPS();

				if (AppConstants.isNetworkAvailable(getActivity()))
				{
					((NavigationItemChangedListener)getContext()).onItemChanged(AppConstants.ITEM_LOCATION);

					Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(),
							RequestType.GET_FAVORITE_RESAURANTS);
				}
				else
					AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
						getActivity());


			}
			else {
				llLocationOff.setVisibility(View.VISIBLE);
				llUpdate.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				loginoption_fb_divider.setVisibility(View.GONE);
				llTopBar.setVisibility(View.VISIBLE);

			}

			break;


		case R.id.txtTurnOnLocation:

			// Opens the system location settings; onResume retries the fetch when the user comes
			// back.
			final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
			break;

		case R.id.profile_update:
			if (AppConstants.isNetworkAvailable(getActivity())) {

				String optIn;
				// The server model takes the opt-in as the string "true" or "false".
				Boolean marketingOptin = marketingOptionCB.isChecked();
				if (marketingOptin)
					optIn = "true";
				else
					optIn = "false";

				UpdateProfileModel updateModel;
				// With a birthday shown, each part the user did not pick this session comes from
				// the profile, or 0 if absent. A birthday cleared with the remove icon sends "0"
				// for all three parts.
				if(!txtBirthday.getText().toString().equals("")){
					if (dobDate == null) {
						if (profile != null)
							if (profile.getUser().getDobDay() != null)
								dobDate = profile.getUser().getDobDay();
							else
								dobDate = 0;
						else
							dobDate = 0;
					}

					if (dobMonth == null) {
						if (profile != null)
							if (profile.getUser().getDobMonth() != null)
								dobMonth = profile.getUser().getDobMonth();
							else
								dobMonth = 0;
						else
							dobMonth = 0;
					}

					if (dobYear == null) {
						if (profile != null)
							if (profile.getUser().getDobYear() != null)
								dobYear = profile.getUser().getDobYear();
							else
								dobYear = 0;
						else
							dobYear = 0;
					}
				}
				else{
					dobDate = 0;
					dobMonth = 0;
					dobYear = 0;
				}
				// A location picked this session wins; otherwise the profile's non-empty value is
				// kept, else an empty string is sent.
				if(favoriteLocationId == null){
					if(profile != null && profile.getUser()!= null && profile.getUser().getFavoriteLocation() != null
							&& !profile.getUser().getFavoriteLocation().equals(""))
						getFavLocId = profile.getUser().getFavoriteLocation();
					else
						getFavLocId  = "";
				}
				else
					getFavLocId = String.valueOf(favoriteLocationId);

				// Phone dashes are stripped, so "555-123-4567" goes out as "5551234567" and an
				// empty field as "".
				updateModel = new UpdateProfileModel(
						txtPhone.getText().toString().replace("-", ""),
						getFavLocId, dobDate.toString(),
						dobMonth.toString(), dobYear.toString(), optIn,
						AppConstants.APPKEY, Engine.getInstance()
								.getAuthToken(getActivity()));

				String json = Connection.getGson().toJson(updateModel);
				// dobDate was assigned on both branches above, so it is non-null here.
				if(dobDate.toString().length()!= 0){

					new Connection(getActivity()).execute(
							RequestType.UPDATE_PROFILE.name(), json);
				}
			} else
				AppConstants.showMsgDialog("Alert", getActivity().getString(R.string.ERRORNETWORKCONNECTION),
						getActivity());
			break;

		default:
			break;
		}
	}

	/**
	 * Restores the edit form hidden by the GPS-off branch, shows the chosen name and remembers its
	 * id for the next update click.
	 */
	public void onFavLocationChoosed(String location, int locationId){
		llLocationOff.setVisibility(View.GONE);
		llUpdate.setVisibility(View.VISIBLE);
		loginoption_fb_divider.setVisibility(View.VISIBLE);
		llTopBar.setVisibility(View.GONE);

		fav_restaurant.setText(location);
		favoriteLocationId = locationId;
	}

	public void onButtonChange(boolean hasValidData){

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Builds the remove icon as a square scaled to the global_margin dimension on each focus
		// change.
		Bitmap bmp = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.icon_remove)).getBitmap();
		int iconSize =(int) this.getResources().getDimension(R.dimen.global_margin);
		BitmapDrawable newImg = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true));

		// Only the focused field shows a clear icon; the other field's icon is removed so a stale
		// one can't be tapped.
		if(v == txtPhone && hasFocus) {
			
			Engine.getInstance().showKeyboard(getActivity(), txtPhone);
			
			txtBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			if ((txtPhone.getText().toString()).length() > 0) {
				txtPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, newImg,
						null);
				txtPhone.setOnTouchListener(new touchListener());
			}
			else
				txtPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
		}
		
		// Focusing the birthday opens the date picker, as a click does, and hides the keyboard
		// because the field is not typed into.
		if(v==txtBirthday && hasFocus){
			Engine.getInstance().hideSoftKeyboard(getActivity());
			DatePickerFragment date = new DatePickerFragment();
			date.show(getActivity().getSupportFragmentManager(), "datePicker");
			
			txtPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			if ((txtBirthday.getText().toString()).length() > 0) {
				txtBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, newImg,
						null);
				txtBirthday.setOnTouchListener(new touchListener());
			}
			else
				txtBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
		}
	}
	
	/**
	 * Clears a field when a finger lifts over its right-hand icon. With a 600px-wide field and a
	 * 40px icon, any lift at x >= 560 clears it and consumes the event. If the field has no right
	 * icon, the null bounds throw, the exception is caught and the keyboard is shown instead.
	 */
	private class touchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v == txtBirthday) {
					try {
						if (event.getX() >= (txtBirthday.getWidth() - txtBirthday.getCompoundDrawables()[2].getBounds()
								.width())) {
							// The icon is removed right away because no text watcher on the
							// birthday field would do it.
							txtBirthday.setText("");

							txtBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(), txtBirthday);
					}

				}

				if (v == txtPhone) {
					try {
						if (event.getX() >= (txtPhone.getWidth() - txtPhone.getCompoundDrawables()[2]
								.getBounds().width())) {
							// No icon reset here: the phone's watcher sees empty text and removes
							// the icon itself.
							txtPhone.setText("");

							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(), txtPhone);
					}

				}

			}
			return false;
		}
	}
	
	/**
	 * On every phone change, the clear icon is shown only while the field is focused and
	 * non-blank. The update button is enabled for an empty field or 12+ characters and disabled
	 * for 1 to 11, e.g. "555-12" disables it at alpha 95.
	 */
	private void SetTextWatcherForAmountEditView(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// The bitmap cast assumes icon_remove is a bitmap resource, as in onFocusChange.
				dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);
				Bitmap bmp = ((BitmapDrawable) dRight).getBitmap();
				int iconSize = (int)UpdateProfileFragment.this.getResources().getDimension(R.dimen.global_margin);
				BitmapDrawable newImg = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true));

				if (editText.getText().toString().trim().length() > 0 && editText.isFocused()) {

					editText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, newImg, null);
					editText.setOnTouchListener(new touchListener());
				}  else {
					editText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}
				
				if(editText.getText().toString().length() >0){
					if (filterLongEnoughPhone(editText)) {	
						try {
							update.setImageAlpha(225);
							update.setEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
					} else {
						update.setImageAlpha(95);
						update.setEnabled(false);
					}
				}
				else{
					// An empty phone is accepted, so the user can save a profile with no number.
					update.setImageAlpha(225);
					update.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			private boolean filterLongEnoughPhone(
					final EditText txtMobilePhone) {
				return txtMobilePhone.getText().toString().trim().length() >= 12;
			}
		});
	}
	/**
	 * Picked parts are stored as numbers, overriding the profile values the update click would
	 * otherwise reuse.
	 */
	public void onDateChoose(String date, int day, int month, int year){
		txtBirthday.setText(date);
		dobDate = day;
		dobMonth = month;
		dobYear = year;

		// Adds the same scaled remove icon and tap handler that onFocusChange gives a non-empty
		// birthday.
		if (txtBirthday.getText().toString().trim().length() > 0) {
			dRight = getActivity().getResources().getDrawable(R.drawable.icon_remove);
			Bitmap bmp = ((BitmapDrawable) dRight).getBitmap();
			int iconSize = (int)UpdateProfileFragment.this.getResources().getDimension(R.dimen.global_margin);
			BitmapDrawable newImg = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true));

			txtBirthday.setCompoundDrawablesWithIntrinsicBounds(null,
					null, newImg, null);
			txtBirthday.setOnTouchListener(new touchListener());
		}
	}
	
	/**
	 * Hides the update button while the soft keyboard seems to be open, judged by how much of the
	 * root view the visible window frame leaves uncovered.
	 */
	private void handleKeyboardShow(){
		
		try {
			llUpdate.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener(){ 
				@Override
				public void onGlobalLayout() {

					Rect r = new Rect();
					llUpdate.getWindowVisibleDisplayFrame(r);
					// Height of the covered strip below the visible frame, e.g. root 2000px with
					// visible bottom at 1200px gives 800px.
					int heightDiff = llUpdate.getRootView().getHeight() - r.bottom;
					
					// 800px beats 15% of 2000 (300px), so the button hides; a gap under 300px
					// shows it again.
					if (heightDiff > llUpdate.getRootView().getHeight() * 0.15) { // if more than 15% of the screen, its probably a keyboard...

						update.setVisibility(View.GONE);
					} else {

						update.setVisibility(View.VISIBLE);
	                 }
				}
			});}
      catch(Exception ex){
		
	}
	}
}
