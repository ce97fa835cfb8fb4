/*
 * Lists restaurants for contacting support, each row showing name, address, city and state, a
 * formatted phone number and today's hours. Tapping a row opens an email chooser addressed to
 * AppConstants.EMAILCONTACT_US. Engine's isSupportFromPromoCode flag picks between two emails:
 * sendSupportEmail with a subject from resources, or an inline intent with a fixed subject. Both
 * build the body from Engine.getDeviceName and the restaurant's name. The name reaches
 * sendSupportEmail only through the adapter-wide restaurantName field.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LocationSupportAdapter extends RecyclerView.Adapter<LocationSupportAdapter.LocationSupportViewHolder> {
    /**
     * The empty list is replaced by the constructor argument.
     */
    private List<RestaurantsResponse> locationList = new ArrayList<>();
    /**
     * Rows take their Activity from their own item view, not from this field.
     */
    private Context context;
    /**
     * Shared by all rows. Each init overwrites it, and a tap on the promo-code path sets it to the
     * tapped row's name before sendSupportEmail reads it.
     */
    private String restaurantName;

    public LocationSupportAdapter(Context context, List<RestaurantsResponse> locationList) {
        this.context = context;
        this.locationList = locationList;
    }

    @Override
    public LocationSupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_restaurants_list_item, parent, false);
        return new LocationSupportViewHolder(itemView );
    }

    @Override
    public void onBindViewHolder(LocationSupportViewHolder holder, int position) {
        holder.init(locationList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    public class LocationSupportViewHolder extends RecyclerView.ViewHolder {
        private TextView name, address, description,city,txtDescription,phone;
        public LocationSupportViewHolder(final View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.findzoes_list_text_name);
            this.address = (TextView) itemView.findViewById(R.id.findzoes_list_text_address);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.city = (TextView) itemView.findViewById(R.id.findzoes_list_text_city);
            this.txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            this.phone = (TextView) itemView.findViewById(R.id.findzoes_list_text_phone);

            // Fonts are applied once per holder, so recycled rows keep them.
            AppConstants.fontSansRegularBoldTextView(name,12,"231f20",itemView.getContext().getAssets());
            AppConstants.fontSansRegularBoldTextView(description,12,"231f20",itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(city,12,"231f20",itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(txtDescription,12,"231f20",itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(address,12,"231f20",itemView.getContext().getAssets());
            AppConstants.fontSansRegularTextView(phone,12,"231f20",itemView.getContext().getAssets());

        }
        public void init(final RestaurantsResponse restaurant, int position) {
            this.name.setText(restaurant.getName() );
            this.address.setText(restaurant.getAddress());
            // A null state label, or a convertState result of null or the text "null", leaves the
            // city on its own without a state.
            String state = null;
            if(restaurant.getStateLabel()!= null){
                state = Engine.getInstance().convertState(restaurant.getStateLabel());
            }
            if (state != null && !state.equals("null")) {
                this.city.setText(restaurant.getCityLabel() + ", " + Engine.getInstance().convertState(restaurant.getStateLabel()));
            }else {
                this.city.setText(restaurant.getCityLabel() );
            }
            String phone_num = restaurant.getPhoneNumber() == null ? "" : restaurant.getPhoneNumber();
            // Brackets, dashes and spaces are stripped, then the digits are regrouped. E.g.
            // "555-123-4567" → "5551234567" → "(555) 123-4567". Fewer than six characters are
            // shown as they are, and no number shows nothing.
            phone_num = phone_num.replace("(","").replace(")","").replace("-","").replace(" ","");
            // Exactly six characters give a trailing dash, as in "555123" → "(555) 123-".
            // Characters past the tenth stay after the dash, as in "15551234567" → "(155)
            // 512-34567".
            String phone_formatted = phone_num.length() < 6 ? phone_num : "(" + phone_num.substring(0,3) + ") " + phone_num.substring(3,6) + "-" +  phone_num.substring(6,phone_num.length());
            this.phone.setText(phone_formatted);

            // There is no open-status check here. Without today's open and close times no hours
            // are shown.
            if (restaurant.getTodayOpenHour() != null && restaurant.getTodayOpenHour().getOpenAt() != null && restaurant.getTodayOpenHour().getCloseAt() != null) {
            String openStr = restaurant.getTodayOpenHour().getOpenAt() ;
            if(openStr.startsWith("0")){
                openStr = openStr.replaceFirst("0","");
            }
            String closeStr = restaurant.getTodayOpenHour().getCloseAt() ;
            if(closeStr.startsWith("0")){
                closeStr = closeStr.replaceFirst("0","");
            }

            this.txtDescription.setText("Open: " + openStr.toLowerCase() + " - " + closeStr.toLowerCase() );
            } else {
                this.txtDescription.setText("");
            }
            // Written on every bind, so after scrolling it holds the last row bound, not the row
            // that will be tapped.
            restaurantName = restaurant.getName();
            try {

                this.itemView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        try {
                            // The item view's context must be an Activity. Any exception in this
                            // handler, including a failed cast, is caught and ignored, so the tap
                            // then has no visible effect.
                            Activity act = (Activity) itemView.getContext();

                            if (Engine.getInstance().isSupportFromPromoCode()) {
                                // Resets the shared name to this row just before sendSupportEmail
                                // reads it, which makes the email name the tapped restaurant.
                                restaurantName = restaurant.getName();
                                sendSupportEmail();
                            }else{
                                Intent email = new Intent(Intent.ACTION_VIEW);
                                // Each "&" in the name is replaced by its URL-encoded form "%26",
                                // so it does not start a new parameter in the mailto query.
                                email.setData(Uri.parse("mailto:"+ AppConstants.EMAILCONTACT_US+"" + "?subject=Sample Bakery Cafe"
                                + "&body=" + Engine.getInstance().getDeviceName(act, restaurant.getName().replace("&", URLEncoder.encode("&")))));

                                act.startActivity(Intent.createChooser(email, "Email"));
                            }
                        }
                        catch(Exception e)
                        {}

                    }
                });
            } catch (Exception ignore) {
            }

        }

        //sending emails
        protected void sendSupportEmail() {
            // Takes no parameters and reads the shared restaurantName field, so the caller must
            // set it first. The name goes into getDeviceName as it is.
            Activity act = (Activity) itemView.getContext();
            Intent email = new Intent(Intent.ACTION_VIEW);
            email.setData(Uri.parse("mailto:" + AppConstants.EMAILCONTACT_US + "?subject=" + act.getString(R.string.contact_us_subject) +
                    "&body=" + Engine.getInstance().getDeviceName(act, restaurantName)));
            act.startActivity(Intent.createChooser(email, "Email"));
        }

    }
}
