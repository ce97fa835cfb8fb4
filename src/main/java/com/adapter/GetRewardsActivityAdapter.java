/*
 * Lists the user's reward activity, one row per receipt, showing the date of its last transaction
 * and the points that transaction earned. It uses the same row layout and holder shape as the
 * claimed-rewards list. A row's views are cached once in a holder tag. Each bind sets both texts,
 * or clears them, and then makes the date bold.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.RewardActivity;
import com.velsalor.zoes.kitchen.util.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetRewardsActivityAdapter extends ArrayAdapter<RewardActivity.Receipt> {

    private final LayoutInflater inflater;
    private List<RewardActivity.Receipt> rewards;
    private Context context;

    public GetRewardsActivityAdapter(Context context, int layoutRes, List<RewardActivity.Receipt> rewards) {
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

        final RewardActivity.Receipt element = rewards.get(position);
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
            // Without a transaction date both fields are cleared.
            if (element.getLastTransaction() != null && element.getLastTransaction().getCreatedAt() != null) {

                // Only the yyyy-MM-dd prefix of the created-at text is parsed; the output is
                // M/d/yyyy without zero padding.
                Date transactionDate = new SimpleDateFormat("yyyy-MM-dd").parse(element.getLastTransaction().getCreatedAt());
                String dateStringFormat = new SimpleDateFormat("M/d/yyyy").format(transactionDate);

                holder.date.setText(dateStringFormat);
                // Shows the points followed by " DOUGH", e.g. 25 gives "25 DOUGH".
                holder.name.setText(element.getLastTransaction().getTotalPointsEarned() + " DOUGH");
            } else {
                holder.date.setText("");
                holder.name.setText("");
            }
        } catch (ParseException e) {
            // On a malformed date neither text is set, so both keep what they held before this
            // bind.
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
