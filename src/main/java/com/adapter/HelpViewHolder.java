/*
 * Binds one help entry to a RecyclerView row. The constructor caches and styles the title view.
 * init sets the entry's text and makes a tap anywhere on the row send the bound position to the
 * listener.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ak.app.lpq.interfaces.InfoItemClickListener;
import com.ak.app.lpq.models.InfoHelpList;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.ak.app.lpq.activity.R;

public class HelpViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    private InfoItemClickListener listener;

    public HelpViewHolder(View view, InfoItemClickListener listener) {
        super(view);
        this.listener = listener;
        title = (TextView) view.findViewById(R.id.title);
        AppConstants.fontSansRegularTextView(title, 20, "231f20", view.getContext().getAssets());
    }

    /**
     * Each call replaces the row's click listener, so a recycled row reports the position from its
     * latest bind.
     */
    public void init(InfoHelpList item, final int position) {
        title.setText(item.getItem());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }
}
