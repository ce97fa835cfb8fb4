/*
 * Shows a support screen with an email contact button and either a list of locations from the
 * Engine singleton or, while location services are off, a prompt linking to system settings. A
 * search from etSearch, made by tapping its right-hand icon or the keyboard search key, sets
 * Engine's support flag and starts a GET_SEARCH_LOCATION Connection request. onResume may start a
 * fetch through Engine, and the public onLocationFound shows the list bound to locationList.
 */
package com.ak.app.lpq.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.LocationSupportAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.List;

public class SupportFragment extends Fragment implements View.OnClickListener {

	private TextView pageTitle, txtDescriptionContactUs, txtDescriptionContactUs1, txtDescription, txtTurnOnLocation, txtDescription1;
	private ImageView btnContinue;
	private RecyclerView recyclerViewContactUs;
	private LinearLayout llLocationOff;
	private LocationSupportAdapter adapter;
	/**
	 * Read once from Engine in onCreate; every adapter built in onLocationFound wraps this same
	 * reference rather than asking Engine again.
	 */
	private List<RestaurantsResponse> locationList;
	private EditText etSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationList = Engine.getInstance().getLocationList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.support_layout, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		Engine.getInstance().setOpenPage("");
		txtDescriptionContactUs = (TextView) view.findViewById(R.id.txtDescriptionContactUs);
		txtDescriptionContactUs1 = (TextView) view.findViewById(R.id.txtDescriptionContactUs1);
		pageTitle = (TextView) view.findViewById(R.id.pageTitle);
		btnContinue = (ImageView) view.findViewById(R.id.btnContinue);
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		recyclerViewContactUs = (RecyclerView) view.findViewById(R.id.recyclerViewContactUs);
		llLocationOff = (LinearLayout) view.findViewById(R.id.llLocationOff);
		txtDescription = (TextView) view.findViewById(R.id.txtDescription);
		txtTurnOnLocation = (TextView) view.findViewById(R.id.txtTurnOnLocation);
		txtDescription1 = (TextView) view.findViewById(R.id.txtDescription1);
		// Colours are six-digit hex strings without a leading '#', passed with a text size to the
		// AppConstants font helpers.
		AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescriptionContactUs, 15, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescriptionContactUs1,15, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(etSearch, 16, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescription, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescription1, 18, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(txtTurnOnLocation, 18, "fcb32f", getActivity().getAssets());
		// Visibility is decided when the view is created. onResume checks the setting again; the
		// fetch it starts switches these views through onLocationFound.
		if (AppConstants.CheckEnableGPS(getActivity())) {
			recyclerViewContactUs.setVisibility(View.VISIBLE);
			llLocationOff.setVisibility(View.GONE);
		} else {
			recyclerViewContactUs.setVisibility(View.GONE);
			llLocationOff.setVisibility(View.VISIBLE);
		}

		txtTurnOnLocation.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		etSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The keyboard is requested on every touch event, not just on release; only the
				// release is tested against the right-hand icon.
				Engine.getInstance().showKeyboard(getActivity(), etSearch);
				// getCompoundDrawables returns left, top, right and bottom in that order, so index
				// 2 is the right drawable.
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						// A release hits the icon when it lies within the icon's width of the
						// right edge: with a 600px field and a 48px icon, x must be at least 552.
						// With no right drawable the slot is null, the exception is caught and the
						// touch falls through to return false.
						if (event.getX() >= (etSearch.getWidth() - etSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
							Engine.getInstance().hideSoftKeyboard(getActivity());
							if (!Engine.getInstance().isLocationFromInfo())
								Engine.getInstance().setLocationFromInfo(false);

							Engine.getInstance().setLocationFromSupport(true);
							// Only spaces become '+', so "main st" is sent as "main+st"; other
							// characters go through unchanged. The request name comes first, the
							// query second.
							new Connection(getActivity()).execute(RequestType.GET_SEARCH_LOCATION.name(), etSearch.getText().toString().replace(" ", "+"));
							// Returning true consumes the release so the field does not handle it
							// further.
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		// The keyboard's search key runs the same search as tapping the icon; any other action
		// returns false and keeps its default handling.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Engine.getInstance().hideSoftKeyboard(getActivity());
					if (!Engine.getInstance().isLocationFromInfo())
						Engine.getInstance().setLocationFromInfo(false);

					Engine.getInstance().setLocationFromSupport(true);
					new Connection(getActivity()).execute(RequestType.GET_SEARCH_LOCATION.name(), etSearch.getText().toString().replace(" ", "+"));
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTurnOnLocation:
			// Opens the system location settings; when the user comes back, onResume checks the
			// setting again.
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			break;
		case R.id.btnContinue:
			try {
				// Both branches open a mailto chooser with the device name as body and differ only
				// in subject: a string resource when the promo-code flag is set, otherwise a fixed
				// text. Any exception while building or launching is swallowed, leaving the screen
				// as it is.
				if (Engine.getInstance().isSupportFromPromoCode())
					sendSupportEmail();
				else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("mailto:" + AppConstants.EMAILCONTACT_US + "?subject=Sample Cafe&body=" + Engine.getInstance().getDeviceName(getActivity())));
					startActivity(Intent.createChooser(intent, "Email"));
				}
			} catch (Exception e) {
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fetch runs only if location services are on and a search was started here, or the
		// location-off prompt is still showing (location was just turned on). The support flag
		// stays set afterwards.
		if (AppConstants.CheckEnableGPS(getActivity())) {
			if (!Engine.getInstance().isLocationFromInfo())
				Engine.getInstance().setLocationFromInfo(false);

			// For example, with location on, no search started here and the list already showing,
			// nothing is fetched; with the prompt still visible, the flag is set and the fetch
			// runs.
			if (!Engine.getInstance().isLocationFromSupport() && llLocationOff.getVisibility() != View.VISIBLE)
				Engine.getInstance().setLocationFromSupport(false);
			else {
				Engine.getInstance().setLocationFromSupport(true);
				Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.LOCATION_OLO_API);
			}
		}
	}

	/**
	 * The subject comes from the contact_us_subject resource; the chooser is titled "Email".
	 */
	protected void sendSupportEmail() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("mailto:" + AppConstants.EMAILCONTACT_US + "?subject=" + getString(R.string.contact_us_subject) + "&body=" + Engine.getInstance()
				.getDeviceName(getActivity())));
		startActivity(Intent.createChooser(intent, "Email"));
	}

	/**
	 * Needs the views from onCreateView and an attached fragment for getContext. Each call builds
	 * a new adapter and layout manager over locationList, so repeated calls replace the list shown
	 * instead of adding to it.
	 */
	public void onLocationFound() {
		recyclerViewContactUs.setVisibility(View.VISIBLE);
		llLocationOff.setVisibility(View.GONE);
		adapter = new LocationSupportAdapter(getContext(), locationList);
		LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
		recyclerViewContactUs.setLayoutManager(mlayoutManager);
		recyclerViewContactUs.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
