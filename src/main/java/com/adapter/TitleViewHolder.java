/*
 * Holds a section-header row whose title is found and styled in bold once, when the holder is
 * created; init only sets the header text.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.velsalor.zoes.kitchen.util.AppConstants;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private View item;
    public TitleViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.txt_header);
        AppConstants.fontSansRegularBoldTextView(title, 20, "231f20", view.getContext().getAssets());
    }

    public void init(String header_text, int position) {
        title.setText(header_text);
    }
}
