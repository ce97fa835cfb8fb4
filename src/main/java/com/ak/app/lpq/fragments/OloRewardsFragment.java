/*
 * Shows the rewards that can be applied to an online order and sends the one the user picks. When
 * the view is created, init binds the widgets, styles the title and starts a GET_OLO_REWARDS
 * request through Connection. setRewards and setEmptyRewards are public entry points that switch
 * the screen between a reward list and an empty state. Both use views bound in init, so they need
 * onCreateView to have run first. onChooseReward wraps the chosen reward's reference and the
 * membership id into a PutOloRewardData body and sends a PUT_OLO_REWARD request.
 */
package com.ak.app.lpq.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.OloOrderingRewardsAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ChooseOloRewardListener;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.PutOloRewardData;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.ArrayList;
import java.util.List;

public class OloRewardsFragment extends Fragment {
    private RecyclerView recyclerViewOlo;
    private TextView subTitleReward, txtOrderNow;
    private ImageView saveForLater;
    private OloOrderingRewardsAdapter adapter;
    private TextView pageTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.olo_rewards, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        Engine.getInstance().setOpenPage("");
        recyclerViewOlo = (RecyclerView) v.findViewById(R.id.recyclerViewOlo);
        saveForLater = (ImageView) v.findViewById(R.id.saveForLater);
        pageTitle = (TextView) v.findViewById(R.id.pageTitle);
        subTitleReward = (TextView) v.findViewById(R.id.subTitleReward);
        txtOrderNow = (TextView) v.findViewById(R.id.txtOrderNow);

        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        initRefresh();
        saveForLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save-for-later pops this fragment off the back stack, returning to the previous
                // screen without sending any reward.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void initRefresh() {
        new Connection(getActivity()).execute(RequestType.GET_OLO_REWARDS.name());
    }

    /**
     * Empty state: hides the list and the save-for-later button, then shows the subtitle with the
     * no-reward text and the order-now text in the highlight colour.
     */
    public void setEmptyRewards() {
        recyclerViewOlo.setVisibility(View.GONE);
        saveForLater.setVisibility(View.GONE);
        txtOrderNow.setVisibility(View.VISIBLE);
        subTitleReward.setVisibility(View.VISIBLE);

        subTitleReward.setText(getString(R.string.NoOloRewardTxt));
        AppConstants.fontSansRegularTextView(subTitleReward, 16, "606060", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(txtOrderNow, 22, "fcb32f", getActivity().getAssets());

    }

    /**
     * Only a non-empty list changes the screen, so an empty list leaves the views as they were and
     * the empty state has to come from setEmptyRewards. A null list throws at size(). Each call
     * builds a new adapter and a new LinearLayoutManager.
     */
    public void setRewards(List<OloRewardsData.Reward> rewards) {
        if (rewards.size() > 0) {
            recyclerViewOlo.setVisibility(View.VISIBLE);
            saveForLater.setVisibility(View.VISIBLE);
            txtOrderNow.setVisibility(View.GONE);
            subTitleReward.setVisibility(View.VISIBLE);

            subTitleReward.setText(getString(R.string.REWARD_SUB_TIT));
            AppConstants.fontSansRegularBoldTextView(subTitleReward, 18, "000000", getActivity().getAssets());

            // The host activity must implement ChooseOloRewardListener or this cast throws
            // ClassCastException; the adapter is handed that activity as its listener.
            adapter = new OloOrderingRewardsAdapter(rewards, (ChooseOloRewardListener) getActivity());

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewOlo.setLayoutManager(mLayoutManager);
            recyclerViewOlo.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a one-element id list from the reward's reference, pairs it with the membership id
     * and serializes it with Connection's Gson into the request body.
     */
    public void onChooseReward(OloRewardsData.Reward reward) {
        Log.e("REWARDCHOOSE", reward.getExpirationdate() + " " + reward.getLabel());


        List<String> rewardId = new ArrayList<>();
        rewardId.add(reward.getReference());

        PutOloRewardData data = new PutOloRewardData(Engine.getInstance().getMembershipId(),rewardId);
        String body = Connection.getGson().toJson(data);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run in parallel instead of
        // queuing behind tasks started with plain execute(), which use AsyncTask's serial
        // executor.
        new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,RequestType.PUT_OLO_REWARD.name(),body);
    }
}//end class
