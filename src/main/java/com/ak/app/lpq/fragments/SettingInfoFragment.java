/*
 * Runs the settings screen, which has a profile button, a change-password button, and a single
 * log-in/log-out button. Every tap first asks the Engine whether a user is signed in. If so,
 * profile or change-password replaces the content under TAG_INFO. If not, the requested page is
 * stored with setOpenPage and the login options replace the content under TAG_SIGN. Logging out
 * needs a network connection and sends SUBMIT_LOGOUT with the stored token. onResume re-reads the
 * login state to set the button image and the signed-in label.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;

public class SettingInfoFragment extends Fragment implements View.OnClickListener {
    /*
	 *-----------------------------------------------------------------------------------------------------------------
	 * CONSTANTS && VARIABLES
	 * -----------------------------------------------------------------------------------------------------------------
	 */
    private ImageView ChangePasswordText,logoutBtn,myProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.info_setting, container, false);
        init(vw);
        return vw;
    }
    /**
     * Assigned in init; logged_as is filled only by onResume and cleared when logging out.
     */
    private TextView settingsRelativeHeader,logged_as;
    private void init(View vw) {
        // Marks the settings page as the open page each time the view is built.
        Engine.getInstance().setOpenPage(AppConstants.showSettingInfoPage);
        Engine.getInstance().fbLogin=false;
        // Set the default value of the tab
        NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
        // The host activity must implement NavigationItemChangedListener; it highlights the info
        // tab.
        listener.onItemChanged(AppConstants.ITEM_INFO);

        this.settingsRelativeHeader = (TextView) vw.findViewById(R.id.settings_relative_header);
        this.ChangePasswordText = (ImageView) vw.findViewById(R.id.settings_text_ChangePassword);
        this.logoutBtn = (ImageView) vw.findViewById(R.id.settings_text_LOGOUT);
        this.myProfile = (ImageView) vw.findViewById(R.id.settings_my_profile);
        this.logged_as=(TextView)vw.findViewById(R.id.logged_as);

        AppConstants.fontClarendonLTStd(settingsRelativeHeader, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(logged_as, 15, "231f20", getActivity().getAssets());

        // events
        this.ChangePasswordText.setOnClickListener(this);
        this.logoutBtn.setOnClickListener(this);
        this.myProfile.setOnClickListener(this);

        // This sets the button image when the view is built, and onResume sets it again along with
        // the signed-in label.
        if (Engine.getInstance().checkIfLogin(getActivity())) {
            logoutBtn.setImageResource(R.drawable.log_out);
        } else {
            logoutBtn.setImageResource(R.drawable.log_in);
        }
    }

    @Override
    public void onClick(View view) {
        // All three buttons share this listener, so the view id selects the action, and any other
        // id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.settings_my_profile: {
                if (Engine.getInstance().checkIfLogin(getActivity())) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction ft = manager.beginTransaction();
                    // TAG_INFO is used both as the fragment tag and the back-stack name, which
                    // lets popBackStack(TAG_INFO, inclusive) elsewhere remove this screen again.
                    ft.replace(R.id.content, new MyProfileFragment(), AppConstants.TAG_INFO);
                    ft.addToBackStack(AppConstants.TAG_INFO);
                    ft.commit();

                    NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                    listener.onItemChanged(AppConstants.ITEM_INFO);
                } else {
                    // Stores the profile page as the open page before showing the login options.
                    Engine.getInstance().setOpenPage(AppConstants.showMyProfilePage);

                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                    ft.addToBackStack(AppConstants.TAG_SIGN);
                    ft.commit();

                    NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                    listener.onItemChanged(AppConstants.ITEM_INFO);

                }
                break;
            }
            case R.id.settings_text_ChangePassword: {
                if(Engine.getInstance().checkIfLogin(getActivity())){

                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.content, new ChangePasswordFragment(), AppConstants.TAG_INFO);
                    ft.addToBackStack(AppConstants.TAG_INFO);
                    ft.commit();

                    NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                    listener.onItemChanged(AppConstants.ITEM_INFO);

                }else{

                    // Stores the reset-password page as the open page before the login options
                    // replace the content.
                    Engine.getInstance().setOpenPage(AppConstants.showResetPasswordPage);

                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                    ft.addToBackStack(AppConstants.TAG_SIGN);
                    ft.commit();

                    NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                    listener.onItemChanged(AppConstants.ITEM_INFO);

                }

                break;
            }
            case R.id.settings_text_LOGOUT: {

                // Network is checked before login state, so with no connection an alert is shown
                // and nothing else happens, even for a signed-out user.
                if(AppConstants.isNetworkAvailable(getActivity())){
                    if(Engine.getInstance().checkIfLogin(getActivity())){
                        // The token is read from the "myCustomSharedPrefs" store with "" as the
                        // default, then passed with the request name to Connection.execute.
                        SPController mRecentPref = new SPController(getActivity(), "myCustomSharedPrefs");
                        String token = mRecentPref.getValue(SPController.PREFAUTH_TOKEN, "");
                        Connection requestConnection = new Connection(getActivity());
                        requestConnection.execute(RequestType.SUBMIT_LOGOUT.name(),token);

                        // The label and button switch to the signed-out state right after the
                        // request starts, without waiting for its result.
                        logged_as.setText("");
                        logoutBtn.setImageResource(R.drawable.log_in);
                    }else{
                        // When signed out, this button acts as log-in, records the settings page
                        // as the open page, and shows the login options.
                        Engine.getInstance().setOpenPage(AppConstants.showSettingInfoPage);

                        FragmentManager manager = getActivity().getSupportFragmentManager();

                        FragmentTransaction ft = manager.beginTransaction();
                        ft.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        ft.addToBackStack(AppConstants.TAG_SIGN);
                        ft.commit();

                        NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                        listener.onItemChanged(AppConstants.ITEM_INFO);

                    }
                }else{
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());

                }

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the screen returns, so a login or logout done on another screen is
        // reflected here. A signed-in user's email appears on a second line.
        if (Engine.getInstance().checkIfLogin(getActivity())) {
            logoutBtn.setImageResource(R.drawable.log_out);
            logged_as.setText("You are signed in as\n"+Engine.getInstance().getEmail(getContext()));

        } else {
            logoutBtn.setImageResource(R.drawable.log_in);
            logged_as.setText("");
        }
    }
}
