/*
 * Shows the user's reward history in one list that switches between two views: collected activity
 * and redemption (claimed) history. The currentScreen string picks the view; both init and the
 * navigation toggle start a Connection task for the matching RequestType, but only when the
 * network is available and Engine reports a login, and otherwise show a network alert. The two
 * public success methods take a fetched response. A non-empty list gets a new adapter, while a
 * null or empty one clears the last adapter and shows the no-activity text. handleActivityExist
 * and handleNoActivityExist switch the header columns, divider, list and empty message between
 * those two states.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.GetClaimedRewardsActivityAdapter;
import com.adapter.GetRewardsActivityAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.ClaimedRewardActivity;
import com.ak.app.lpq.models.RewardActivity;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.Utility;

import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mParentReward;
    private ImageView navigation, lineActivity;
    private TextView activityText, claimedText, line, title, date_activity, rewards_activity, txtNoActivity;
    private ListView lv;
    /**
     * Only the exact value "redemption" selects claimed history; any other value is treated as
     * collected. The field outlives a destroyed and recreated view of the same instance, so init
     * reloads whichever view was last chosen.
     */
    private String currentScreen = "collected";
    /**
     * Both adapters are kept after being shown so that a later empty response can clear the rows
     * they still hold.
     */
    private GetRewardsActivityAdapter adapter;
    private GetClaimedRewardsActivityAdapter adapter_claimed;

    public HistoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewActivity = inflater.inflate(R.layout.history_activity, container, false);
        init(viewActivity);
        return viewActivity;
    }

    private void init(View v) {
        // Records in the shared Engine singleton that the history page is the one now open.
        Engine.getInstance().setOpenPage(AppConstants.showHistoryPage);
        // The host activity must implement NavigationItemChangedListener, or this cast throws
        // ClassCastException when the view is built.
        final NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
        listener.onItemChanged(AppConstants.ITEM_INFO);
        activityText = (TextView) v.findViewById(R.id.viewactivity_text_activity);
        claimedText = (TextView) v.findViewById(R.id.viewactivity_text_claimed);
        line = (TextView) v.findViewById(R.id.viewactivity_text_line);
        mParentReward = (LinearLayout) v.findViewById(R.id.viewactivity_linear_list_parent);
        lv = (ListView) v.findViewById(R.id.lvActivityRewards);
        txtNoActivity = (TextView) v.findViewById(R.id.txtNoActivity);
        title = (TextView) v.findViewById(R.id.title_activity);
        date_activity = (TextView) v.findViewById(R.id.date_activity);
        rewards_activity = (TextView) v.findViewById(R.id.rewards_activity);
        navigation = (ImageView) v.findViewById(R.id.history_navigation);
        lineActivity = (ImageView) v.findViewById(R.id.lineActivity);

        // The helpers take a size and a colour given as six hex digits without '#', plus the asset
        // manager from which the typeface is loaded.
        AppConstants.fontClarendonLTStd(title, 20, "000000",
                getActivity().getAssets());
        AppConstants.fontSansRegularTextView(date_activity, 18, "231f20",
                getActivity().getAssets());
        AppConstants.fontSansRegularTextView(rewards_activity, 18, "231f20",
                getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtNoActivity, 20, "000000", getActivity().getAssets());

        navigation.setOnClickListener(this);

        // The initial fetch matches currentScreen: "redemption" requests FETCH_CLAIMED_HISTORY
        // with the redemptions icon, and anything else requests FETCH_ACTIVITY_HISTORY with the
        // collected icon.
        if (currentScreen.equals("redemption")) {
            navigation.setBackgroundResource(R.drawable.redemptions);
            if (AppConstants.isNetworkAvailable(getActivity())) {
                // When the user is not logged in, no request is sent and no message is shown, so
                // the list stays as inflated.
                if (Engine.getInstance().checkIfLogin(getActivity())) {
                    Connection connection = new Connection(getActivity());
                    connection.execute(RequestType.FETCH_CLAIMED_HISTORY.name());
                }
            } else {
                AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                        getActivity()); // Network Error connection R.string.ERRORNETWORKCONNECTION
            }
        } else {
            navigation.setBackgroundResource(R.drawable.collected);
            if (AppConstants.isNetworkAvailable(getActivity())) {
                if (Engine.getInstance().checkIfLogin(getActivity())) {
                    Connection connection = new Connection(getActivity());
                    connection.execute(RequestType.FETCH_ACTIVITY_HISTORY.name());
                }
            } else {
                AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                        getActivity()); // Network Error connection R.string.ERRORNETWORKCONNECTION
            }
        }

    }

    /**
     * Public way for other code to switch the page into its empty state.
     */
    public void noActivity() {
        handleNoActivityExist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_navigation:
                // The column headers and divider are hidden before the new fetch;
                // handleActivityExist shows them again only once a non-empty list arrives.
                rewards_activity.setVisibility(View.GONE);
                date_activity.setVisibility(View.GONE);
                date_activity.setVisibility(View.GONE);
                lineActivity.setVisibility(View.GONE);
                // Each tap flips the view. For example, from "collected" a tap sets "redemption",
                // shows the redemptions icon and requests FETCH_CLAIMED_HISTORY, and the next tap
                // goes back.
                if (currentScreen.equals("collected")) {
                    currentScreen = "redemption";
                    // The view and icon change before the network and login checks, so when
                    // offline or logged out the list keeps the rows of the previous view.
                    navigation.setBackgroundResource(R.drawable.redemptions);
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        if (Engine.getInstance().checkIfLogin(getActivity())) {
                            // Removing the adapter and recomputing the height clears the old rows
                            // while the new request is in flight.
                            lv.setAdapter(null);
                            Utility.setListViewHeightBasedOnChildren(lv);
                            Connection connection = new Connection(getActivity());
                            connection.execute(RequestType.FETCH_CLAIMED_HISTORY.name());
                        }
                    } else {
                        AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                                getActivity()); // Network Error connection R.string.ERRORNETWORKCONNECTION
                    }
                } else {
                    currentScreen = "collected";
                    navigation.setBackgroundResource(R.drawable.collected);
                    if (AppConstants.isNetworkAvailable(getActivity())) {
                        if (Engine.getInstance().checkIfLogin(getActivity())) {
                            lv.setAdapter(null);
                            Utility.setListViewHeightBasedOnChildren(lv);
                            Connection connection = new Connection(getActivity());
                            connection.execute(RequestType.FETCH_ACTIVITY_HISTORY.name());
                        }
                    } else {
                        AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                                getActivity()); // Network Error connection R.string.ERRORNETWORKCONNECTION
                    }
                }
                break;
        }
    }

    /**
     * Shows the empty message in place of the list, date and rewards columns and divider.
     */
    private void handleNoActivityExist() {
        txtNoActivity.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        date_activity.setVisibility(View.GONE);
        rewards_activity.setVisibility(View.GONE);
        lineActivity.setVisibility(View.GONE);
    }

    /**
     * Each view is changed only if it is in the opposite state, which makes repeated calls
     * harmless. The rewards column appears only in the redemption view, so collected activity
     * shows the date column and divider alone.
     */
    private void handleActivityExist() {
        if (txtNoActivity.getVisibility() == View.VISIBLE) {
            txtNoActivity.setVisibility(View.GONE);
        }
        if (date_activity.getVisibility() == View.GONE) {
            date_activity.setVisibility(View.VISIBLE);
        }
        if (rewards_activity.getVisibility() == View.GONE && currentScreen.equals("redemption")) {
            rewards_activity.setVisibility(View.VISIBLE);
        }
        if (lineActivity.getVisibility() == View.GONE) {
            lineActivity.setVisibility(View.VISIBLE);
        }
        if (lv.getVisibility() == View.GONE) {
            lv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null or zero-size receipt list leads to the empty state, and any receipts build a new
     * list.
     */
    public void onRewardsActivitySuccess(RewardActivity response) {

        if (response.getReceipts() != null && response.getReceipts().size() > 0) {
            createRewardActivityView(response.getReceipts());
        } else {
            // the adapter only exists once a non-empty list has been shown
            if (adapter != null) {
                // Clearing and reattaching the same adapter, then recomputing the height, shrinks
                // the list to zero rows before the empty message is shown.
                adapter.clear();
                lv.setAdapter(adapter);
                Utility.setListViewHeightBasedOnChildren(lv);
                adapter.notifyDataSetChanged();
            }
            handleNoActivityExist();
        }

    }

    /**
     * Replaces any earlier adapter with a new one over the given receipts and measures the list so
     * it takes its full height inside the parent layout.
     */
    private void createRewardActivityView(List<RewardActivity.Receipt> receipts) {

        handleActivityExist();
        adapter = new GetRewardsActivityAdapter(getContext(), R.layout.rewards_activity_list, receipts);
        lv.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(lv);
        adapter.notifyDataSetChanged();
        // Row taps are deliberately given a handler that ignores them.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // do nothing
            }
        });
    }

    public void onClaimedRewardsActivitySuccess(ClaimedRewardActivity response) {

        if (response.getActivities() != null && response.getActivities().size() > 0) {
            // Here the visibility switch comes before the list is built, because
            // createClaimedRewardActivityView does not call it itself.
            handleActivityExist();
            createClaimedRewardActivityView(response.getActivities());
        } else {
            // the adapter only exists once a non-empty list has been shown
            if (adapter_claimed != null) {
                adapter_claimed.clear();
                lv.setAdapter(adapter_claimed);
                Utility.setListViewHeightBasedOnChildren(lv);
                adapter_claimed.notifyDataSetChanged();
            }
            handleNoActivityExist();
        }

    }

    /**
     * Public and does not call handleActivityExist, so a caller must restore the column visibility
     * first, as onClaimedRewardsActivitySuccess does.
     */
    public void createClaimedRewardActivityView(List<ClaimedRewardActivity.Activity> activities) {

        adapter_claimed = new GetClaimedRewardsActivityAdapter(getContext(), R.layout.rewards_activity_list, activities);
        lv.setAdapter(adapter_claimed);
        Utility.setListViewHeightBasedOnChildren(lv);
        adapter_claimed.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // do nothing
            }
        });
    }
}
