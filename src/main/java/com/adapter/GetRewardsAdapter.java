/*
 * Lists the user's available rewards. Each row shows the reward's name and, for a reward that has
 * not expired and has an expiry date, an "EXPIRES" line. The holder caches the row's views once
 * per inflated row. Each bind sets the title, shows or hides the expiry line and reapplies fonts.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.RewardResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetRewardsAdapter extends ArrayAdapter<RewardResponse.Reward> {

    private final LayoutInflater inflater;
    private List<RewardResponse.Reward> rewards;
    private Context context;

    public GetRewardsAdapter(Context context, int layoutRes, List<RewardResponse.Reward> rewards) {
        super(context, layoutRes, rewards);
        this.context = context;

        this.rewards = rewards;
        if (this.rewards == null) {
            this.rewards = new ArrayList<>();
        }


        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final RewardResponse.Reward element = rewards.get(position);
        RewardHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.enjoy_mygodie_reward_list, parent, false);
            holder = new RewardHolder();

            holder.title = (TextView) view.findViewById(R.id.enjoy_mygodie_reward_list_text_title);
            holder.date = (TextView) view.findViewById(R.id.enjoy_mygodie_reward_list_date);
            // Same view id as date, so date and expiresText are one view: showing, hiding or
            // restyling one does the same to the other.
            holder.expiresText = (TextView) view.findViewById(R.id.enjoy_mygodie_reward_list_date);
            holder.expireLabel = (TextView) view.findViewById(R.id.expire_text);
            holder.redeemLabel = (TextView) view.findViewById(R.id.redeem_list);

            view.setTag(holder);
        } else {
            holder = (RewardHolder) view.getTag();
        }

        holder.title.setText(""+element.getName());

        // Expired rewards and those without a date hide the date, as a new row does.
        if(!element.getExpired() && element.getExpiryDate() != null) {
            holder.date.setVisibility(View.VISIBLE);
            try {
                // AppConstants.makeDate parses the expiry text. The line then shows "EXPIRES" with
                // an upper-cased month abbreviation, two-digit day and year. Any exception thrown
                // in this block is swallowed.
                Date date = AppConstants.makeDate(element.getExpiryDate());

                String formatted = new SimpleDateFormat("MMM dd, yyyy").format(date);
                holder.expiresText.setText("EXPIRES " + formatted.toUpperCase());
                holder.expiresText.setVisibility(View.VISIBLE);
            } catch (Exception e){}

        } else {
            // Hidden explicitly each bind, so a recycled row that showed an expiry does not keep
            // it.
            holder.date.setVisibility(View.GONE);
        }

        AppConstants.fontSansRegularBoldTextView(holder.title, 16, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.redeemLabel, 16, "000000", context.getAssets());
        // Since date and expiresText are one view, the later call wins and the line ends up
        // regular at 12 points in 999999.
        AppConstants.fontSansRegularTextView(holder.date, 14, "FFFFFF", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.expiresText , 8, "FFFFFF", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.expiresText, 12, "999999", context.getAssets());

        return view;
    }

    private class RewardHolder {
        TextView title;
        TextView date;
        TextView expiresText;
        TextView expireLabel;
        TextView redeemLabel;
    }
}
