/*
 * Describes one restaurant for the location lists. It is filled either by Gson from the loyalty
 * "restaurants" array through the no-argument constructor, or by copying a LocationOloModel from
 * the ordering API. The copy leaves id null, puts the ordering id in externalPartnerId, forces
 * online ordering on and gives an empty TodayOpenHour. Rows can then read both kinds through the
 * same getters.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the loyalty "restaurants" array (nearby / search / favourite lists).
 */
public class RestaurantsResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city_label")
    @Expose
    private String cityLabel;
    @SerializedName("state_label")
    @Expose
    private String stateLabel;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("is_open")
    @Expose
    private Boolean isOpen;
    @SerializedName("today_open_hour")
    @Expose
    private TodayOpenHour todayOpenHour;
    @SerializedName("online_order_support_status")
    @Expose
    private Boolean onlineOrderSupportStatus;
    /**
     * The ordering API's vendor id of this restaurant, as text.
     */
    @SerializedName("external_partner_id")
    @Expose
    private String externalPartnerId;

    /**
     * Needed because declaring the copying constructor removes the default one. With it, Gson
     * builds instances through a plain constructor call.
     */
    public RestaurantsResponse() {
    }

    /**
     * A restaurant of the ordering API's browse list, as the location rows read it: its id is the
     * ordering id, online ordering is on, and it has no hours for today.
     */
    public RestaurantsResponse(LocationOloModel model) {
        name = model.getName();
        address = model.getStreetaddress();
        cityLabel = model.getCity();
        stateLabel = model.getState();
        phoneNumber = model.getTelephone();
        // doubleValue is called on the boxed coordinates, so a null latitude or longitude from the
        // model throws NullPointerException here.
        latitude = model.getLatitude().doubleValue();
        longitude = model.getLongitude().doubleValue();
        // Open state here comes from the ordering API's availability flag, not from any opening
        // hours.
        isOpen = model.getIsavailable();
        // An empty TodayOpenHour, so getTodayOpenHour is not null on this path, but openAt and
        // closeAt are.
        todayOpenHour = new TodayOpenHour();
        onlineOrderSupportStatus = true;
        // The ordering id is stored as text, so an id of 1234 becomes "1234".
        externalPartnerId = String.valueOf(model.getId());
    }

    /**
     * Null for instances built from LocationOloModel, which carry their id in externalPartnerId
     * instead.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCityLabel() {
        return cityLabel;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public TodayOpenHour getTodayOpenHour() {
        return todayOpenHour;
    }

    public Boolean getOnlineOrderSupportStatus() {
        return onlineOrderSupportStatus;
    }

    public String getExternalPartnerId() {
        return externalPartnerId;
    }

    /**
     * Times are kept as the strings sent, and nothing here parses them.
     */
    public class TodayOpenHour {

        @SerializedName("open_at")
        @Expose
        private String openAt;
        @SerializedName("close_at")
        @Expose
        private String closeAt;

        public String getOpenAt() {
            return openAt;
        }

        public String getCloseAt() {
            return closeAt;
        }
    }
}
