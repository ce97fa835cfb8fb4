/*
 * Lists restaurants in a RecyclerView. Each row shows the name, address, city with state, a
 * reformatted phone number and today's hours. The highlighted row is tracked by selectedItem in
 * the adapter and read by each holder's init when it binds. Tapping a row moves the highlight,
 * redraws the list and hands that restaurant to the listener.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ChooseFavLocationListener;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

import java.util.List;

public class FavoriteLocationAdapter extends RecyclerView.Adapter<FavoriteLocationAdapter.LocationViewHolder> {

    private Context cont;
    private List<RestaurantsResponse> locationList;
    private ChooseFavLocationListener listener;

    /**
     * Highlighted row position; starting at 0 highlights the first restaurant before any tap.
     */
    private int selectedItem = 0;
    private int TAG_UNSELECTED = 0, TAG_SELECTED = 1;

    public FavoriteLocationAdapter(Context cont, List<RestaurantsResponse> locationList, ChooseFavLocationListener listener) {

        this.cont = cont;
        this.locationList = locationList;
        this.listener = listener;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_restaurants_list_item, parent, false);
        // Replaces the constructor's context with the parent's each time a row is created.
        cont = parent.getContext();
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        RestaurantsResponse item = locationList.get(position);
        // init reads selectedItem, so any redraw after selectItem repaints every row's background.
        holder.init(item,position);
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    /**
     * A position outside the list leaves no row highlighted.
     */
    public void selectItem(final int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView address;
        private TextView city;
        private TextView phone;
        private TextView txtDescription;
        private RelativeLayout main;
        private LinearLayout phoneNumberLayout;
        private TextView description;


        public LocationViewHolder(View view) {
            super(view);
            phoneNumberLayout = (LinearLayout) view.findViewById(R.id.phone_number_layout);
            name = (TextView) view.findViewById(R.id.findzoes_list_text_name);
            address = (TextView) view.findViewById(R.id.findzoes_list_text_address);
            description = (TextView) view.findViewById(R.id.description);
            city = (TextView) view.findViewById(R.id.findzoes_list_text_city);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            phone = (TextView) view.findViewById(R.id.findzoes_list_text_phone);
            main = (RelativeLayout) view.findViewById(R.id.main);
            // This description view stays hidden on every row; the hours are written to
            // txtDescription instead.
            description.setVisibility(View.GONE);
            AppConstants.fontSansRegularBoldTextView(name, 16, "231f20", view.getContext().getAssets());
            AppConstants.fontSansRegularBoldTextView(description, 16, "231f20", view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(city, 16, "231f20", view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(txtDescription, 16, "231f20", view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(address, 16, "231f20", view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(phone, 16, "231f20", view.getContext().getAssets());
        }

        /**
         * These are methods of the holder, which RecyclerView does not call; init uses
         * getItemViewType to pick the background.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            return position == selectedItem ? TAG_SELECTED : TAG_UNSELECTED;
        }

        public void init(final RestaurantsResponse item, final int position) {
            name.setText(item.getName());
            address.setText(item.getAddress());

            String stateName = null;
            if (item.getStateLabel() != null) {
                stateName = Engine.getInstance().convertState(item.getStateLabel());
            }

            // Without a state label, or when convertState yields the text "null", only the city is
            // shown.
            if (stateName == null || stateName.equals("null")) {
                city.setText(item.getCityLabel());
            } else {
                city.setText(item.getCityLabel() + ", " + Engine.getInstance().convertState(item.getStateLabel()));
            }

            // Strips brackets, dashes and spaces before reformatting, e.g. "555 123-4567" becomes
            // "(555) 123-4567". Fewer than six characters are shown as they are.
            String number = (item.getPhoneNumber() == null ? "" : item.getPhoneNumber()).replace("(", "");
            number = number.replace(")", "");
            number = number.replace("-", "");
            number = number.replace(" ", "");
            // Six to nine characters give a short last group, e.g. "555123" becomes "(555) 123-";
            // beyond ten, every extra character follows the dash.
            number = number.length() < 6 ? number : "(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6, number.length());
            phone.setText(number);

            // Without today's open and close times no hours are shown.
            if (item.getTodayOpenHour() != null && item.getTodayOpenHour().getOpenAt() != null && item.getTodayOpenHour().getCloseAt() != null) {
            // One leading zero is dropped from each time and the text lowercased, e.g. "09:30 AM"
            // becomes "9:30 am".
            String timeOpen = item.getTodayOpenHour().getOpenAt();
            if (timeOpen.startsWith("0")) {
                timeOpen = timeOpen.replaceFirst("0", "");
            }

            String timeClose = item.getTodayOpenHour().getCloseAt();
            if (timeClose.startsWith("0")) {
                timeClose = timeClose.replaceFirst("0", "");
            }

            txtDescription.setText("Open: " + timeOpen.toLowerCase() + " - " + timeClose.toLowerCase());
            } else {
                txtDescription.setText("");
            }

            final int type = getItemViewType(position);
            // Both backgrounds are set on every bind, because a recycled row may carry the other
            // one.
            if (type == TAG_SELECTED) {
                itemView.setBackgroundColor(Color.parseColor("#fff8e9"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            try {
                // On tap the highlight moves and the list redraws first, then the listener
                // receives the restaurant bound to this row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectItem(position);
                        listener.onLocationChoose(item);

                    }
                });
            } catch (Exception ex) {
            }
        }
    }
}
