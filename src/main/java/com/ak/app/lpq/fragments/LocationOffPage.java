/*
 * Screen for finding a location when device location may be off. At view creation it shows either
 * a panel with a button to the system location settings or a panel with a browse action, depending
 * on whether GPS is enabled. A search box sends its text as a GET_SEARCH_LOCATION request when the
 * user taps its right-hand icon or presses the keyboard search key. On resume it checks whether
 * GPS has come on since the off panel was shown, and if so starts a fetch chosen by flags that the
 * calling screen left on Engine.
 */
package com.ak.app.lpq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

public class LocationOffPage extends Fragment implements View.OnClickListener {

    private TextView title_lbl, txtTurnOnLocation, txtDescription1, txtDescription, txtNoNearLocation, txtDescriptionOn, txtBrowseLoc;
    private EditText search;

    /**
     * Exactly one of these two panels is visible, chosen in init from the GPS state.
     */
    private LinearLayout llLocationOff, llLocationOn;


    public LocationOffPage() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_page_off, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        // Clears any pending page target stored in Engine.
        Engine.getInstance().setOpenPage("");

        title_lbl = (TextView) view.findViewById(R.id.title_lbl);
        txtTurnOnLocation = (TextView) view.findViewById(R.id.txtTurnOnLocation);
        txtDescription1 = (TextView) view.findViewById(R.id.txtDescription1);
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        txtNoNearLocation = (TextView) view.findViewById(R.id.txtNoNearLocation);
        txtDescriptionOn = (TextView) view.findViewById(R.id.txtDescriptionOn);
        txtBrowseLoc = (TextView) view.findViewById(R.id.txtBrowseLoc);

        llLocationOff = (LinearLayout) view.findViewById(R.id.llLocationOff);
        llLocationOn = (LinearLayout) view.findViewById(R.id.llLocationOn);

        search = (EditText) view.findViewById(R.id.search);

        AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescription, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescription1, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTurnOnLocation, 20, "fcb32f", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(search, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtNoNearLocation, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescriptionOn, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtBrowseLoc, 20, "231f20", getActivity().getAssets());

        // Visibility is fixed here only; onResume takes a hidden on-panel to mean the page was
        // built while GPS was off.
        if (AppConstants.CheckEnableGPS(getActivity())) {
            llLocationOn.setVisibility(View.VISIBLE);
            llLocationOff.setVisibility(View.GONE);

        } else {
            llLocationOn.setVisibility(View.GONE);
            llLocationOff.setVisibility(View.VISIBLE);
        }


        txtTurnOnLocation.setOnClickListener(this);
        txtBrowseLoc.setOnClickListener(this);


        // Shows the keyboard on every touch event, and returns false unless the icon was tapped,
        // so the EditText still handles normal touches.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Engine.getInstance().showKeyboard(getActivity(), search);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // touch landed on the right-hand compound drawable
                        if (event.getX() >= search.getWidth() - search.getCompoundDrawables()[2].getBounds().width()) {
                            Engine.getInstance().hideSoftKeyboard(getActivity());

                            // Spaces become '+', so "Main Street" is sent as "Main+Street"; the
                            // arguments are the request type name followed by the query.
                            new Connection(getActivity()).execute(new String[]{RequestType.GET_SEARCH_LOCATION.name(), search.getText().toString().replace(" ", "+")});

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
                boolean handled = false;
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Engine.getInstance().hideSoftKeyboard(getActivity());
                    new Connection(getActivity()).execute(new String[]{RequestType.GET_SEARCH_LOCATION.name(), search.getText().toString().replace(" ", "+")});
                    handled = true;
                }
                return handled;
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on return from the location settings screen, but only acts when GPS is now on and
        // the page was built with the off panel.
        if (AppConstants.CheckEnableGPS(getActivity())) {
            if (llLocationOn.getVisibility() == View.GONE) {
                // The favourite-restaurants flag selects starting GPS and a
                // GET_FAVORITE_RESAURANTS fetch. Otherwise the support flag is cleared and
                // LOCATION_OLO_API is fetched.
                if (Engine.getInstance().isFavoriteRestaurants()){
                    BaseActivity.startGPS();
                    Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_FAVORITE_RESAURANTS);
                }
                else {
                    if (!Engine.getInstance().isLocationFromInfo()){
                        Engine.getInstance().setLocationFromInfo(false);
                    }
                    Engine.getInstance().setLocationFromSupport(false);
                    Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.LOCATION_OLO_API);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txtTurnOnLocation:
                // Opens the system location settings; coming back triggers the onResume check.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.txtBrowseLoc:
                    // Browsing fetches BROWSE_LOCATIONS without any GPS check.
                    Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.BROWSE_LOCATIONS);
                break;
        }
    }
}
