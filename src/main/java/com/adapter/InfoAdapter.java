/*
 * Renders a mixed list of info-screen entries in a RecyclerView, picking a row layout and holder
 * for each entry's kind. getItemViewType turns each entry's InfoScreenItemType into an int.
 * onCreateViewHolder maps that int back to a type to choose a layout and holder, and
 * onBindViewHolder switches on the same entry's type to cast the holder and fill it. The casts in
 * onBindViewHolder work only because both switches read the same type for a position.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.enums.InfoScreenItemType;
import com.ak.app.lpq.interfaces.InfoItemClickListener;
import com.ak.app.lpq.interfaces.InfoScreenItemView;
import com.ak.app.lpq.models.InfoAboutUsList;
import com.ak.app.lpq.models.InfoHelpList;
import com.ak.app.lpq.models.InfoListProfile;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setInfoData, which only assigns the list. Redrawing the rows is left
     * to the caller, through the adapter's notify methods.
     */
    private List<InfoScreenItemView> infoData;
    private Context context;
    private final LayoutInflater inflater;
    private InfoItemClickListener listener;

    public void setInfoData(List<InfoScreenItemView> infoData) {
        this.infoData = infoData;
    }

    public InfoAdapter(Context context, List<InfoScreenItemView> infoData, InfoItemClickListener listener) {
        this.context = context;
        this.infoData = infoData;
        this.listener = listener;

        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The blank layout is inflated on every call but kept only in the default case. Every
        // other case replaces it.
        View view = inflater.inflate(R.layout.info_screen_blank_view, parent, false);
        // getByTypeValue reverses the getType value that getItemViewType returned for this row.
        switch (InfoScreenItemType.getByTypeValue(viewType)) {
            case PROFILE_TYPE_TITLE:
            case ABOUT_US_TYPE_TITLE:
            case HELP_TYPE_TITLE:
                // The three title kinds share one layout and holder. Only the text passed in
                // onBindViewHolder tells them apart.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.info_screen_title_view, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case PROFILE_TYPE_ITEMS:
                view = inflater.inflate(R.layout.info_list_item, parent, false);
                viewHolder = new ProfileViewHolder(view,listener);
                break;
            case ABOUT_US_TYPE_ITEMS:
                view = inflater.inflate(R.layout.info_list_item, parent, false);
                viewHolder = new AboutViewHolder(view,listener);
                break;
            case HELP_TYPE_ITEMS:
                view = inflater.inflate(R.layout.info_list_item, parent, false);
                viewHolder = new HelpViewHolder(view,listener);
                break;
            default:
                viewHolder = new BlankViewHolder(view);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on onCreateViewHolder having built the matching holder for this type.
        // Entries of an items type must also be instances of that type's model class. Types with
        // no case here are not bound, so a blank row gets no data.
        switch (infoData.get(position).getInfoScreenItemType()) {

            case PROFILE_TYPE_TITLE:
                ((TitleViewHolder) holder).init(context.getString(R.string.InfoProfileTitle),position);
                break;
            case ABOUT_US_TYPE_TITLE:
                ((TitleViewHolder) holder).init(context.getString(R.string.InfoAboutUsTitle),position);
                break;
            case HELP_TYPE_TITLE:
                ((TitleViewHolder) holder).init(context.getString(R.string.InfoHelpTitle),position);
                break;
            case PROFILE_TYPE_ITEMS:
                ((ProfileViewHolder) holder).init((InfoListProfile) infoData.get(position), position);
                break;
            case ABOUT_US_TYPE_ITEMS:
                ((AboutViewHolder) holder).init((InfoAboutUsList) infoData.get(position),position);
                break;
            case HELP_TYPE_ITEMS:
                ((HelpViewHolder) holder).init((InfoHelpList) infoData.get(position),position);
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // This int is what onCreateViewHolder decodes with getByTypeValue.
        return  infoData.get(position).getInfoScreenItemType().getType();
    }

    @Override
    public int getItemCount() {
        return infoData.size();
    }
}
