/*
 * Lists the user's loyalty rewards on an ordering screen. init binds the views, tells the host
 * activity to select the location navigation item, styles the texts and starts a GET_REWARDS_OO
 * request. onRewardSuccess is the public entry that takes a RewardResponse and fills the ListView
 * when it holds rewards. The save-for-later button and a tap on any reward both pop this fragment
 * off the back stack.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.GetRewardsAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.RewardResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.Utility;

import java.util.List;

public class OrderDoughFragment extends Fragment implements View.OnClickListener {

    private TextView title, tap_to_redeem;
    private ImageView save_for_later;
    private GetRewardsAdapter adapter;
    private ListView lv;
    private List<RewardResponse.Reward> rewards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_dougs, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
        title = (TextView) v.findViewById(R.id.title_doughs);
        tap_to_redeem = (TextView) v.findViewById(R.id.tap_to_redeem);
        save_for_later = (ImageView) v.findViewById(R.id.save_for_later);
        lv = (ListView) v.findViewById(R.id.lvRewards_oo);
        // The fragment is its own click listener, and onClick dispatches on the view id.
        save_for_later.setOnClickListener(this);

        AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(tap_to_redeem, 18, "231f20", getActivity().getAssets());
        refreshView();
    }

    private void refreshView() {
        new Connection(getActivity()).execute(RequestType.GET_REWARDS_OO.name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only save_for_later is handled; clicks from any other id fall through and do
            // nothing.
            case R.id.save_for_later:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public void onRewardSuccess(RewardResponse reward) {
        // getBalance() is dereferenced before the rewards are checked, so the response must carry
        // a non-null balance.
        int milestonePoint = reward.getBalance().getMilestonePoints();
        // A null or empty reward list leaves the ListView unchanged; no empty-state view is shown.
        if (reward.getRewards() != null && reward.getRewards().size() > 0) {
            createRewardView(reward.getRewards());
        }
    }

    private void createRewardView(List<RewardResponse.Reward> rewards) {
        adapter = new GetRewardsAdapter(getContext(), R.layout.enjoy_mygodie_reward_list, rewards);
        lv.setAdapter(adapter);
        // Sizes the ListView to fit the rows its adapter produces, so it has to run after
        // setAdapter.
        Utility.setListViewHeightBasedOnChildren(lv);
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored: any row simply pops back, and nothing about the
                // chosen reward is stored here.
                getFragmentManager().popBackStack();
            }
        });
    }
}//end class
