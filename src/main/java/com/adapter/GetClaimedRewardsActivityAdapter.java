/*
 * Lists claimed rewards, each row showing the claim date in month/day/year form and the reward's
 * name. A row is inflated once and its two text views are cached in a holder tag for reuse. Each
 * bind then fills both texts and reapplies the date's bold styling.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.ClaimedRewardActivity;
import com.velsalor.zoes.kitchen.util.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetClaimedRewardsActivityAdapter extends ArrayAdapter<ClaimedRewardActivity.Activity> {

    private final LayoutInflater inflater;
    private List<ClaimedRewardActivity.Activity> rewards;
    private Context context;

    public GetClaimedRewardsActivityAdapter(Context context, int layoutRes, List<ClaimedRewardActivity.Activity> rewards) {
        super(context, layoutRes, rewards);
        this.context = context;

        this.rewards = rewards;
        // A null list becomes an empty one here, and getView reads only this field.
        if (this.rewards == null) {
            this.rewards = new ArrayList<>();
        }


        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final ClaimedRewardActivity.Activity element = rewards.get(position);
        RewardHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.rewards_activity_list, parent, false);
            holder = new RewardHolder();

            holder.date = (TextView) view.findViewById(R.id.activity_date);
            holder.name = (TextView) view.findViewById(R.id.reward_name);

            AppConstants.fontSansRegularTextView(holder.date, 18, "231f20", context.getAssets());
            AppConstants.fontSansRegularTextView(holder.name, 18, "231f20", context.getAssets());


            view.setTag(holder);
        } else {
            holder = (RewardHolder) view.getTag();
        }

        try {
            if (null != element && element.getClaimDate() != null) {

                // Only the leading yyyy-MM-dd text is parsed, so trailing time text is ignored.
                // The M/d/yyyy output drops zero padding from month and day.
                Date claimDate = new SimpleDateFormat("yyyy-MM-dd").parse(element.getClaimDate());
                String dateStringFormat = new SimpleDateFormat("M/d/yyyy").format(claimDate);

                holder.date.setText(dateStringFormat);
            }
            // A null element or name skips this step; getReward must not return null here.
            if (null != element && element.getReward().getName() != null) {
                holder.name.setText(element.getReward().getName());

            }
        } catch (ParseException e) {
            // A malformed date prints the trace and also skips the name, since the parse comes
            // first in the try.
            e.printStackTrace();
        }

        // Replaces the 18-point regular style set at inflation, so the date ends up bold at 14 on
        // every row.
        AppConstants.fontSansRegularBoldTextView(holder.date, 14, "000000", context.getAssets());

        return view;
    }

    private class RewardHolder {
        TextView date;
        public TextView name;

    }
}
