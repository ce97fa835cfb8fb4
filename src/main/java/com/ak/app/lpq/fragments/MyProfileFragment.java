/*
 * Shows the signed-in user's profile: phone, birthday, favourite location and marketing opt-in.
 * init sets up views and fonts, and it casts the activity to NavigationItemChangedListener to mark
 * the info item. onResume requests USER_PROFILE through Connection each time the fragment resumes,
 * and onProfileSuccess takes a parsed ProfileResponse and fills in the fields. Tapping the edit
 * icon hides the keyboard and requests USER_PROFILE_FOR_UPDATE instead.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.ProfileResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

public class MyProfileFragment extends Fragment implements View.OnClickListener {
    private TextView title;
	private TextView phone;
	private TextView fav_restaurant;
	private TextView txtPhone;
	private TextView txtFavorite;
	private TextView txtBirthday;
	private TextView birthday;
	private ImageView profile_edit;
	private CheckBox marketingOptionCB;
	private TextView txt_optin;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myprofileview = inflater.inflate(R.layout.my_profile, container, false);
		init(myprofileview);
		return myprofileview;
	}

	private void init(View view) {
		Engine.getInstance().setOpenPage(AppConstants.showMyProfilePage);
		((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
		title = (TextView) view.findViewById(R.id.title_profile);
		phone = (TextView) view.findViewById(R.id.profile_phone);
		fav_restaurant = (TextView) view.findViewById(R.id.favorite_restaurant);
		txtPhone = (TextView) view.findViewById(R.id.txt_profile_phone);
		txtFavorite = (TextView) view.findViewById(R.id.txt_favorite_restaurant);
		txtBirthday = (TextView) view.findViewById(R.id.txt_birthday);
		birthday = (TextView) view.findViewById(R.id.birthday);
		marketingOptionCB = (CheckBox) view.findViewById(R.id.marketingOptionCB_profile);
		txt_optin = (TextView) view.findViewById(R.id.optinText_profile);
		profile_edit = (ImageView) view.findViewById(R.id.profile_edit);
		AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(phone, 15, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(birthday, 12, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(fav_restaurant, 12, "808080", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txt_optin, 12, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtBirthday, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtPhone, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtFavorite, 18, "231f20", getActivity().getAssets());
		// Only the edit icon is wired to onClick.
		profile_edit.setOnClickListener(this);
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.profile_edit:
				Engine.getInstance().hideSoftKeyboard(getActivity());
				new Connection(getActivity()).execute(new String[] { RequestType.USER_PROFILE_FOR_UPDATE.name() });
				break;
			default:
				break;
		}
	}

	public void onProfileSuccess(ProfileResponse profileResponse) {
		// The birthday is written only when month, day and year are all present and nonzero, as
		// month/day/year without zero padding; for example, month 4, day 9 and year 1990 give
		// 4/9/1990. Otherwise the label keeps its earlier text.
		if (profileResponse != null && profileResponse.getUser().getDobMonth() != null && profileResponse.getUser().getDobMonth() != 0 && profileResponse.getUser().getDobDay() != null && profileResponse.getUser().getDobDay() != 0 && profileResponse.getUser().getDobYear() != null && profileResponse.getUser().getDobYear() != 0) {
			txtBirthday.setText(profileResponse.getUser().getDobMonth() + "/" + profileResponse.getUser().getDobDay() + "/" + profileResponse.getUser().getDobYear());
		}
		// The literal string "null" is treated like a missing number.
		if (profileResponse.getUser().getPhoneNumber() != null && !"null".equals(profileResponse.getUser().getPhoneNumber()) && !profileResponse.getUser().getPhoneNumber().equals("")) {
			// Strips brackets, dashes and spaces, then regroups the digits as 3-3-rest. For
			// example, "555-123-4567" becomes "5551234567" and then "(555) 123-4567". Fewer than
			// six digits are shown as they remain after stripping.
			String temp = profileResponse.getUser().getPhoneNumber().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
			if (temp.length() >= 6)
				temp = "(" + temp.substring(0, 3) + ") " + temp.substring(3, 6) + "-" + temp.substring(6, temp.length());
			txtPhone.setText(temp);
		}
		// The checkbox and its caption are both set from the opt-in flag, so each response resets
		// the checkbox to the server's value.
		if (profileResponse.getUser().getMarketingOptin()) {
			marketingOptionCB.setChecked(true);
			txt_optin.setText(getString(R.string.my_profile_checkbox));
		} else {
			marketingOptionCB.setChecked(false);
			txt_optin.setText(getString(R.string.my_profile_checkbox_off));
		}
		// The check is on the favourite location, but the text shown is that location's name.
		if (profileResponse.getUser().getFavoriteLocation() != null) {
			txtFavorite.setText(profileResponse.getUser().getFavoriteLocationName().toString());
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, so the profile reloads whenever another
		// page pushed on top is popped.
		new Connection(getActivity()).execute(new String[] { RequestType.USER_PROFILE.name() });
	}
}
