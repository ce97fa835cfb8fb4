/*
 * Home screen with four image buttons. On view creation it tells the host activity which
 * navigation item to mark, choosing info if Engine says the user came from pay and home otherwise.
 * It shows two one-time dialogs gated by flags in the "myCustomSharedPrefs" preferences and then
 * wires the buttons. The locations button runs a chain of permission check, GPS check and network
 * check before the location fetch, or opens LocationOffPage when GPS is off. The other three
 * buttons each show only a message dialog.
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

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private ImageView homeAddPointBtn;
    private ImageView homeRewardsBtn;
    private ImageView homeLocationsBtn;
    private ImageView homeReferFriendBtn;

    public HomeFragment() {
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewHome = inflater.inflate(R.layout.home, container, false);
        init(viewHome);
        return viewHome;
    }

    private void init(View v) {
        // Both branches require the host to implement NavigationItemChangedListener; only the item
        // they report differs.
        if (Engine.getInstance().isFromPay()) {
            final NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
            listener.onItemChanged(AppConstants.ITEM_INFO);
        } else {
            final NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
            listener.onItemChanged(AppConstants.ITEM_HOME);
        }
        homeAddPointBtn = (ImageView) v.findViewById(R.id.homeAddPointBtn);
        homeRewardsBtn = (ImageView) v.findViewById(R.id.homeRewardsBtn);
        homeLocationsBtn = (ImageView) v.findViewById(R.id.homeLocationsBtn);
        homeReferFriendBtn = (ImageView) v.findViewById(R.id.homeReferFriendBtn);

        SPController sm = new SPController(getActivity(), "myCustomSharedPrefs");
        // Each dialog is shown only while its flag is false, and the flag is saved as true right
        // after, so on the first visit the tutorial pop-up and the start message can both appear,
        // in that order.
        if (!sm.getValue("IS_OFFERING_TUTORIAL_POP_UP_HAS_SHOWN", false)) {
            AppConstants.showOfferingTutorialPopUp(getActivity(), "", getString(R.string.ShowTutorialPage_Message));
            sm.save("IS_OFFERING_TUTORIAL_POP_UP_HAS_SHOWN", true);
        }
        if (!sm.getValue("IS_MESSAGE_SHOWN", false)) {
            AppConstants.showMsgDialogAlerts(getString(R.string.start_message), getActivity());
            sm.save("IS_MESSAGE_SHOWN", true);
        }

        homeAddPointBtn.setOnClickListener(this);
        homeLocationsBtn.setOnClickListener(this);
        homeRewardsBtn.setOnClickListener(this);
        homeReferFriendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.homeLocationsBtn:
                // Uses the fragment's context, which is the same host activity cast elsewhere
                // through getActivity.
                final NavigationItemChangedListener listener = (NavigationItemChangedListener) this
                        .getContext();
                listener.onItemChanged(AppConstants.ITEM_LOCATION);
                // Resets these three Engine flags before the location flow so that values set by
                // another entry point do not carry into it.
                Engine.getInstance().setFavoriteRestaurants(false);
                Engine.getInstance().setLocationFromInfo(false);
                Engine.getInstance().setLocationFromSupport(false);
                // When the permissions check returns false, nothing more happens here, though the
                // navigation item has already switched to location.
                if (Engine.getInstance().checkAndRequestPermissions(getActivity())) {
                    Engine.getInstance().setLocationServiceOff(false);
                    // With GPS on, tracking starts and the OLO setting is fetched with
                    // LOCATION_OLO_API if the network is up; with GPS off, LocationOffPage is
                    // pushed instead.
                    if (AppConstants.CheckEnableGPS(getActivity())) {
                        BaseActivity.startGPS();
                        if (AppConstants.isNetworkAvailable(getActivity())) {
                            Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.LOCATION_OLO_API);
                        } else {
                            AppConstants
                                    .showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                                            getActivity());
                        }
                    } else {

                        FragmentTransaction fragmentTransaction = getActivity()
                                .getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content, new LocationOffPage(),
                                AppConstants.TAG_LOC_OFF);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_LOC_OFF);
                        // commitAllowingStateLoss lets the replace run even after the activity has
                        // saved its state, at the cost of the change being lost if that state is
                        // restored.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.homeRewardsBtn:
                AppConstants.showMsgDialogAlerts(getString(R.string.my_dough_message), getActivity());
                break;
            case R.id.homeAddPointBtn:
                AppConstants.showMsgDialogAlerts(getString(R.string.collect_messgae), getActivity());
                break;
            case R.id.homeReferFriendBtn:
                AppConstants.showMsgDialogAlerts(getString(R.string.pay_message_new), getActivity());
                break;
        }

    }

    /**
     * Only when the back stack is non-empty, it pops everything with a null name, then queues
     * inclusive pops for each named tag.
     */
    private void clearBackStack() {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.getBackStackEntryAt(0);

            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_DOUGH,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_INFO,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_ORDER,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_PAY,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_MENU,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.popBackStack(AppConstants.TAG_SUBMENU,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


}
