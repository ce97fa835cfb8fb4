/*
 * Holds a row view with no bound data or behavior beyond RecyclerView's own.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlankViewHolder extends RecyclerView.ViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);
    }
}
