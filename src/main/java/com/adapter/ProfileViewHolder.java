/*
 * Holds one profile-menu row: the constructor finds and styles the title once, and init sets the
 * title text and forwards taps to the InfoItemClickListener with the row's position.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ak.app.lpq.interfaces.InfoItemClickListener;
import com.ak.app.lpq.models.InfoListProfile;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.ak.app.lpq.activity.R;

public class ProfileViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    private InfoItemClickListener listener;

    public ProfileViewHolder(View view, InfoItemClickListener listener) {
        super(view);
        this.listener = listener;
        title = (TextView) view.findViewById(R.id.title);
        AppConstants.fontSansRegularTextView(title, 20, "231f20", view.getContext().getAssets());
    }

    /**
     * The position is captured at bind time, so the holder must be bound again after items move,
     * or the listener receives the old index.
     */
    public void init(InfoListProfile infoList, final int position) {
        title.setText(infoList.getItem());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

}
