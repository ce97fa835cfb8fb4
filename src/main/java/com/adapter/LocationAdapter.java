/*
 * Shows restaurant locations as list rows with name, address, city and state, today's hours,
 * distance from the user, and icons for map, call and online order. Each holder fills its views in
 * init from one RestaurantsResponse and passes icon taps to the three listeners given to the
 * adapter. The distance uses the user position held statically by BaseActivity. Each bind also
 * sets Engine's location-service-off flag from that position, and on one branch of
 * checkMarshmallow that flag decides whether the distance is shown.
 */
package com.adapter;

import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.LocationCallListener;
import com.ak.app.lpq.interfaces.LocationMapViewListener;
import com.ak.app.lpq.interfaces.LocationOrderListener;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, so the caller's list is the one
     * read.
     */
    private List<RestaurantsResponse> locationList = new ArrayList<>();
    private LocationMapViewListener mapViewListener;
    private LocationCallListener callListener;
    private LocationOrderListener orderListener;

    public LocationAdapter(List<RestaurantsResponse> locationList, LocationMapViewListener mapViewListener, LocationCallListener callListener, LocationOrderListener orderListener) {
        this.locationList = locationList;
        this.mapViewListener = mapViewListener;
        this.callListener = callListener;
        this.orderListener = orderListener;
    }


    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same layout and holder type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item_list, parent, false);
        return new LocationViewHolder(itemView );
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        holder.init(locationList.get(position));
    }


    @Override
    public int getItemCount() {
        return locationList.size();
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder{
        private TextView name, address, description,city,txtDescription;
        private ImageView map_image, call_image, order_image;
        private double restaurantLatitude,restaurantLongitude,userLatitude,userLongitude;
        private Location restaurantLoc,userLoc;
        public LocationViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.findzoes_list_text_name);
            this.address = (TextView) view.findViewById(R.id.findzoes_list_text_address);
            this.description = (TextView) view.findViewById(R.id.description);
            this.city = (TextView) view.findViewById(R.id.findzoes_list_text_city);
            this.txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            this.map_image = (ImageView) view.findViewById(R.id.map_image);
            this.call_image = (ImageView) view.findViewById(R.id.call_image);
            this.order_image = (ImageView) view.findViewById(R.id.order_image);

            // Fonts are applied once, when the holder is created, so rebinding a recycled row does
            // not repeat this work.
            AppConstants.fontSansRegularBoldTextView(name,16,"231f20",view.getContext().getAssets());
            AppConstants.fontSansRegularBoldTextView(description,12,"231f20",view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(city,16,"231f20",view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(txtDescription,16,"231f20",view.getContext().getAssets());
            AppConstants.fontSansRegularTextView(address,16,"231f20",view.getContext().getAssets());

        }
        public void init(final RestaurantsResponse restaurant) {
            this.name.setText(restaurant.getName() );
            this.address.setText(restaurant.getAddress());
            // If the state label is null, state stays null. A result of null or the text "null"
            // falls to the branch that shows the city alone.
            String state = null;
            if(restaurant.getStateLabel()!= null){
                state = Engine.getInstance().convertState(restaurant.getStateLabel());
            }

            if (state != null && !state.equals("null")) {
                this.city.setText(restaurant.getCityLabel() + ", " + Engine.getInstance().convertState(restaurant.getStateLabel()));
            }else {

                this.city.setText(restaurant.getCityLabel() );
            }

            // When the restaurant is open but either of today's times is null, this text is not
            // set on this bind.
            if(restaurant.getIsOpen()){
                if((restaurant.getTodayOpenHour().getOpenAt() !=null)&&(restaurant.getTodayOpenHour().getCloseAt() != null)){
                String openStr = restaurant.getTodayOpenHour().getOpenAt() ;
                // Only a leading zero is removed, because of the startsWith check. For example
                // "09:00 AM" becomes "9:00 AM", and then "9:00 am" after toLowerCase.
                if(openStr.startsWith("0")){
                    openStr = openStr.replaceFirst("0","");
                }
                String closeStr = restaurant.getTodayOpenHour().getCloseAt() ;
                if(closeStr.startsWith("0")){
                    closeStr = closeStr.replaceFirst("0","");
                }
                this.txtDescription.setText("Open: " + openStr.toLowerCase() + " - " + closeStr.toLowerCase()  );
                }
            }else {
                this.txtDescription.setText("Closed Today");
            }

            // Any exception inside this block is swallowed. The steps after the failing one
            // (distance, tags, order icon, click listeners) are then skipped for that row.
            try {
                // floatValue narrows the coordinates to float precision before they are stored as
                // double. Missing coordinates, and a missing user position, count as (0, 0).
                restaurantLatitude = restaurant.getLatitude() == null ? 0.0 : restaurant.getLatitude().floatValue();
                restaurantLongitude= restaurant.getLongitude() == null ? 0.0 : restaurant.getLongitude().floatValue();

                // Each coordinate calls getGetLatLongObj separately and falls back to 0.0 on null.
                userLatitude = BaseActivity.getGetLatLongObj() == null ? 0.0 : BaseActivity.getGetLatLongObj().getLatitude();
                userLongitude= BaseActivity.getGetLatLongObj() == null ? 0.0 : BaseActivity.getGetLatLongObj().getLongitude();
                Log.e("LOCATION",userLatitude +"  "+userLongitude);
                // A user position of exactly (0, 0) is treated as no position. The result is
                // stored in Engine, so it is shared beyond this row.
                if(userLatitude == 0.0&&userLongitude==0.0){
                    Engine.getInstance().setLocationServiceOff(true);
                }else {
                    Engine.getInstance().setLocationServiceOff(false);
                }

                restaurantLoc = new Location(LocationManager.GPS_PROVIDER);
                userLoc = new Location(LocationManager.GPS_PROVIDER);

                restaurantLoc.setLatitude(restaurantLatitude);
                restaurantLoc.setLongitude(restaurantLongitude);

                userLoc.setLatitude(userLatitude);
                userLoc.setLongitude(userLongitude);

                // distanceTo gives metres. Multiplying by 0.0621371 gives hundredths of a mile,
                // the int cast truncates, and dividing by 100 gives miles to two decimals. For
                // example 5000 m → 310.6855 → 310 → 3.1 mi.
                double distanceMiles = (double) ((int) (userLoc.distanceTo(restaurantLoc) * .0621371))/100 ;
                // When checkMarshmallow is false, the distance is shown only if the GPS check
                // passes. Otherwise it depends on the Engine flag set just above from the user's
                // position.
                if(!Engine.getInstance().checkMarshmallow()) {
                    if (AppConstants.CheckEnableGPS(itemView.getContext())) {
                        this.description.setText(distanceMiles + " mi");
                    } else {
                        this.description.setText("");
                    }
                }else {
                    if(!Engine.getInstance().isLocationServiceOff()){
                        this.description.setText(distanceMiles + " mi");
                    }else{
                        this.description.setText("");
                    }
                }
                // A restaurant without coordinates shows no distance.
                if (restaurant.getLatitude() == null || restaurant.getLongitude() == null) this.description.setText("");

                // Tag format is "userLat,userLng?q=restaurantLat,restaurantLng". The map listener
                // receives it unchanged.
                this.map_image.setTag(userLatitude + ","+userLongitude+"?q="+restaurantLatitude + ","+restaurantLongitude);
                // The click handler prefixes this tag with "tel:". A null phone number becomes
                // "tel:null" through string concatenation.
                this.call_image.setTag(restaurant.getPhoneNumber());

                if(restaurant.getOnlineOrderSupportStatus()){
                    this.order_image.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE keeps the icon's space in the layout, so rows stay aligned whether
                    // or not ordering is supported.
                    this.order_image.setVisibility(View.INVISIBLE);
                }

                // Listeners are set again on every bind. The order listener captures this bind's
                // restaurant, so a recycled row reports its current restaurant.
                map_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag();
                        mapViewListener.onMapViewClick(url);
                    }
                });

                call_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "tel:" + v.getTag();
                        callListener.onLocationCallClick(url);
                    }
                });

                order_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListener.onOrderClick(restaurant);
                    }
                });

            } catch (Exception ignore) {
            }
        }

    }
}
