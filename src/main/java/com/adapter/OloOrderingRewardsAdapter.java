/*
 * Shows each loyalty reward as a RecyclerView row and, when a row with an expiration date is
 * tapped, sends that reward to the server as a PUT_OLO_REWARD request. The adapter only inflates
 * rows and passes each bound reward to its view holder, whose init method fills the title and
 * expiry text and attaches or clears the tap handler. A tap records the reward in the shared
 * Engine singleton. It then builds a PutOloRewardData body from the Engine's membership id and the
 * reward's reference, serializes it with Connection's Gson and starts a Connection task, while a
 * progress dialog covers the screen for one second.
 */
package com.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ChooseOloRewardListener;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.PutOloRewardData;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter to display the list of OLO rewards; tapping a reward applies it via a PUT OLO REWARD request.
 */
public class OloOrderingRewardsAdapter extends RecyclerView.Adapter<OloOrderingRewardsAdapter.OloRewardsViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size, so it must not be null.
     */
    private List<OloRewardsData.Reward> rewards;
    private ChooseOloRewardListener listener;

    public OloOrderingRewardsAdapter(List<OloRewardsData.Reward> rewardsData, ChooseOloRewardListener mListener) {

        rewards = rewardsData;
        listener = mListener;
    }

    @Override
    public OloRewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.enjoy_mygodie_reward_list, parent, false); //use view of Enjoy MyGodie list
        return new OloRewardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OloRewardsViewHolder holder, int position) {

        holder.init(rewards.get(position), position);
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    /**
     * Rewards view holder used to show list of rewards.
     */
    public class OloRewardsViewHolder extends RecyclerView.ViewHolder {

        /**
         * dateView and expiresDateText are looked up with the same id, so they are one TextView:
         * hiding dateView also hides the expiry text, and style calls made on either land on that
         * single view.
         */
        TextView titleText, expiresDateText, dateView, expireText, redeemText;

        public OloRewardsViewHolder(final View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.enjoy_mygodie_reward_list_text_title);
            dateView = (TextView) itemView.findViewById(R.id.enjoy_mygodie_reward_list_date);
            expiresDateText = (TextView) itemView.findViewById(R.id.enjoy_mygodie_reward_list_date);
            expireText = (TextView) itemView.findViewById(R.id.expire_text);
            redeemText = (TextView) itemView.findViewById(R.id.redeem_list);

            AppConstants.fontSansRegularBoldTextView(titleText, 16, "000000", itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(redeemText, 16, "000000", itemView.getContext().getAssets());
            // These three calls style the one shared date view in turn, so the arguments of the
            // last call, 12 and 999999, are the ones applied last.
            AppConstants.fontSansRegularTextView(dateView, 14, "FFFFFF", itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(expiresDateText, 8, "FFFFFF", itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(expiresDateText, 12, "999999", itemView.getContext().getAssets());
        }

        /**
         * The tap handler is only attached when the reward has an expiration date; a row without
         * one has no date and no tap handler.
         */
        public void init(final OloRewardsData.Reward reward, final int position) {

            titleText.setText(reward.getLabel());

            if(reward.getExpirationdate()!=null){
                // Made visible again because a recycled row may have been hidden by the null
                // branch of an earlier bind.
                dateView.setVisibility(View.VISIBLE);

                try {

                    // If parsing or formatting fails, the exception is swallowed and the expiry
                    // label is hidden.
                    Date dateExpires = AppConstants.makeDateOnOloRewards(reward.getExpirationdate());

                    // Uses the device's default locale for the month abbreviation; the result is
                    // upper-cased below, so a month abbreviated "Mar" shows as "EXPIRES MAR"
                    // followed by day and year.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                    String dateExp = sdf.format(dateExpires);

                    expiresDateText.setText("EXPIRES " + dateExp.toUpperCase());
                    expiresDateText.setVisibility(View.VISIBLE);

                }catch (Exception ignored){
                    expiresDateText.setVisibility(View.GONE);
                }

                // A new listener is attached on every bind so the closure holds the reward for
                // this position, not one from a row the holder showed before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        // The dialog is dismissed by the timer below, not by the request
                        // finishing, so it can close before or after the response arrives.
                        final CustomProgressDialog dialog = new CustomProgressDialog();
                        // Casts the row's context to Activity, so the RecyclerView must be
                        // inflated from an Activity context or the tap throws ClassCastException.
                        Engine.getInstance().showDialog((Activity) itemView.getContext(), dialog);

                        List<String> selectedURLsOfRewards = new ArrayList<>();

                        // Stored in the Engine singleton before the request starts.
                        Engine.getInstance().setChoosenOloReward(reward);
                        String referenceOfReward = reward.getReference();
                        // The body always carries a list of exactly one reference, the tapped
                        // reward's.
                        selectedURLsOfRewards.add(referenceOfReward);
                        String membershipId = "";

                        // With no membership id in Engine the body is sent with an empty string
                        // instead of null.
                        if(Engine.getInstance().getMembershipId() != null){
                            membershipId = Engine.getInstance().getMembershipId();
                        }

                        /*
                         * make data object as JSON body for PUT OLO REWARD request
                         */
                        PutOloRewardData putOloRewardData = new PutOloRewardData(membershipId, selectedURLsOfRewards);
                        // The JSON string becomes the second argument of the Connection task,
                        // after the request type name.
                        final String bodyJson = Connection.getGson().toJson(putOloRewardData);

                        /*
                         * send PUT OLO REWARD request
                         */
                        new Connection(itemView.getContext()).execute(new String[] {RequestType.PUT_OLO_REWARD.name(), bodyJson});

                        //hide the progress dialog after 1 sec
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                            }
                        }, 1000);
                    }
                });
            } else {
                dateView.setVisibility(View.GONE);
                // Clearing the listener matters for recycled rows: without it a holder that
                // earlier showed a dated reward would keep that reward's tap handler.
                itemView.setOnClickListener(null);
            }
        }
    }

}
