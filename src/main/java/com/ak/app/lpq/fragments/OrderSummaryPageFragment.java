/*
 * Shows the current basket as an order summary and lets the user add items, open rewards, pick a
 * later pickup time or check out. The screen lists the line items, subtotal, tax, any applied
 * discount, the store's name, address and phone, and the pickup time. Creating the view requests
 * basket data through Connection. grabBasketData takes a parsed basket response, fills the screen
 * and requests the site calendar that later bounds the date picker. For logged-in users a Volley
 * chain fetches the loyalty membership id and then that membership's rewards, listed with remove
 * buttons. A picked time is sent to the server by an AsyncTask, and at checkout either that time
 * or the label text is passed on, with shared state held in Engine, OrderConstants and the first
 * OrderTemps entry.
 */
package com.ak.app.lpq.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adapter.OrderSummaryProductsAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.AddBasketDataToOrder.BasketDataToOrderResponse;
import com.ak.app.lpq.models.AddBasketDataToOrder.BasketDataToOrderResponse.Product;
import com.ak.app.lpq.models.CalendarRange;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.OloRewardsData.Reward;
import com.ak.app.lpq.models.RestaurantCalendar;
import com.ak.app.lpq.models.SchemesResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.Utility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.AppVolleyController;
import com.com.le6end4.ordering.libs.GrabPrepareDateData;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.com.le6end4.ordering.util.OrderApiHelper;
import com.com.le6end4.ordering.widgets.DateTimePicker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryPageFragment extends Fragment implements OnClickListener
{
    /**
     * Two-decimal money format for subtotal, tax and discount, so 12.5 shows as "12.50" and 3 as
     * "3.00". init sets it before refreshView runs.
     */
    DecimalFormat priceFormat;
    private ImageView btnRedeem,btnPrepare;
    private  TextView title_lbl;
    private  RelativeLayout bgLayout;
    /**
     * Null until a time is picked in the dialog; a refused time and going back to now clear it. A
     * non-null value is used as the pickup time at checkout.
     */
    private Date prepareTime;
    private TextView itemCount, subTotalTitle, subTotalValue, taxTitle, taxValue;
    private TextView locationName, locationAddress, locationPhone ,txt_pickup_time;
    private ImageView btnCheekOut;
    /**
     * Progress spinner shared by the membership and rewards requests and by addPrepareDateTask.
     * The task assigns a new instance, so each later dismiss reaches only the most recently
     * assigned spinner.
     */
    private CustomProgressDialog dialog;
    private ListView listview;
    private OrderSummaryProductsAdapter adapter;
    private ImageView addMore;
    private int basketCount;
    private  TextView txtDescription;
    /**
     * True while prepare later is selected; it is toggled by the prepare button and cleared when the
     * picker is cancelled.
     */
    private boolean prepareLater=false;

    /**
     * Latest basket, taken from Engine when the view is created and replaced by each response
     * passed to grabBasketData. Its time mode and lead time rebuild the pickup label whenever the
     * user goes back to now.
     */
    private BasketDataToOrderResponse  currentBasketData ;
    private  TextView summary_discount,summary_discount_value;
    private  LinearLayout llDiscount;
    private Reward choosenOloReward;
    /**
     * Argument key for the refresh flag; onCreateView reads it and uses true when the argument is
     * absent.
     */
    public static String EXTRA_SHOULD_REFRESH_VIEW = "EXTRA_SHOULD_REFRESH_VIEW";
    private LinearLayout linearViewOlo;
    private View line;
    private TextView txtRewardDesc;
    /**
     * Delivery mode of the latest basket, empty until one arrives. setSiteCalendar matches it
     * against calendar labels to choose the picker's date bounds.
     */
    private String deliveryMode = "";
    /**
     * Inflater from the activity's system service, used by createRewardView to build one row per
     * reward.
     */
    private LayoutInflater mInflater;
    private boolean refreshView;
    private List<Reward> listOfChoosenOloReward = new ArrayList<Reward>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments must be non-null here, since the flag is read from it directly.
        refreshView = getArguments().getBoolean(EXTRA_SHOULD_REFRESH_VIEW, true);

        // Starts from the basket Engine already holds, so the prepare toggle can rebuild its label
        // before a fresh basket response arrives.
        currentBasketData = Engine.getInstance().getCurrentBasketData();
        choosenOloReward = Engine.getInstance().getChoosenOloReward();


        View view = inflater.inflate(R.layout.order_summary, container, false);
        init(view);
        return view;
    }

    /**
     * Binds and styles the views, wires the four buttons to onClick and then requests fresh basket
     * data. The summary panel stays hidden until grabBasketData makes it visible.
     */
    private void init(View view)
    {
        Engine.getInstance().setOpenPage("orderSummaryPageView");
        
        // Highlights the info item when the location came from the info page or from order
        // history, and the location item otherwise. The activity must implement
        // NavigationItemChangedListener, or this cast throws.
        if(!Engine.getInstance().isLocationFromInfo() && !Engine.getInstance().isFromOrderHistory()){
            ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
        }else{
            ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        }

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        title_lbl = (TextView) view.findViewById(R.id.title_lbl);
        bgLayout=(RelativeLayout) view.findViewById(R.id.bgLayout);
        itemCount = (TextView) view.findViewById(R.id.summary_item_count);
        subTotalTitle = (TextView) view.findViewById(R.id.summary_subtotal);
        subTotalValue = (TextView) view.findViewById(R.id.summary_subtotal_value);
        taxTitle = (TextView) view.findViewById(R.id.summary_tax);
        taxValue = (TextView) view.findViewById(R.id.summary_tax_value);
        addMore = (ImageView) view.findViewById(R.id.btnAddMore);
        btnPrepare= (ImageView) view.findViewById(R.id.btnPrepareNow);
        locationName = (TextView) view.findViewById(R.id.summary_location_name);
        locationAddress = (TextView) view.findViewById(R.id.summary_location_address);
        locationPhone = (TextView) view.findViewById(R.id.summary_location_phone);
        txt_pickup_time = (TextView) view.findViewById(R.id.txt_pickup_time);
        listview = (ListView) view.findViewById(R.id.lvOrder);
        btnCheekOut = (ImageView) view.findViewById(R.id.btnCheekOut);
        btnRedeem = (ImageView) view.findViewById(R.id.btnRedeem);
        txtDescription =(TextView) view.findViewById(R.id.txtDescription);
        summary_discount =(TextView) view.findViewById(R.id.summary_discount);
        summary_discount_value =(TextView) view.findViewById(R.id.summary_discount_value);
        llDiscount =(LinearLayout) view.findViewById(R.id.llDiscount);
        linearViewOlo =(LinearLayout) view.findViewById(R.id.linearViewOlo);
        line =view.findViewById(R.id.line);
        txtRewardDesc =(TextView) view.findViewById(R.id.txtRewardDesc);

        title_lbl.setText(R.string.ORDER_SUMMARY_TITLE);

        AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());

        AppConstants.fontSansRegularBoldTextView(locationName, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(locationAddress, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(locationPhone, 15, "231f20", getActivity().getAssets());

        AppConstants.fontSansRegularTextView(itemCount, 18, "fcb32f", getActivity().getAssets());

        AppConstants.fontSansRegularTextView(subTotalTitle, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(subTotalValue, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(summary_discount, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(summary_discount_value, 16, "231f20", getActivity().getAssets());

        AppConstants.fontSansRegularTextView(taxTitle, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(taxValue, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txt_pickup_time, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescription, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtRewardDesc, 13, "231f20", getActivity().getAssets());

        // Only logged-in users get the spinner and the membership and rewards chain. The chain's
        // failure branches close the spinner, and so does the arrival of the rewards response.
        if(Engine.getInstance().checkIfLogin(getActivity()))
        {
            dialog = new CustomProgressDialog();
            Engine.showDialog(getActivity(), dialog);
            loadMembershipId();
        }
        
        priceFormat = new DecimalFormat("0.00");
        // The screen opens in the now state, with the now image, no description and prepareLater
        // false.
        btnPrepare.setImageResource(R.drawable.prepare_now);
        txtDescription.setVisibility(View.GONE);
        addMore.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);
        btnPrepare.setOnClickListener(this);
        btnCheekOut.setOnClickListener(this);
        bgLayout.setVisibility(View.GONE);

        refreshView();
    }

    /**
     * Requests the basket for the first OrderTemps entry on the thread-pool executor, sending an
     * empty id when the list is empty.
     */
    private void refreshView() {

        String basketId = (OrderTemps.getArrayList().size() > 0) ? OrderTemps.getArrayList().get(0).getBasketId() : "";
        new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.GET_BASKET_DATA.name(), basketId);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Old menu and info entries are popped first, so the new menu fragment does not stack
            // above an earlier one. Orders reached from history request the site's order menu
            // through Connection instead.
            case R.id.btnAddMore:
                clearBackStackOrderMenu();
                if (!Engine.getInstance().isFromOrderHistory())
                {
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    // The back stack name follows where the location came from, so
                    // clearBackStackOrderMenu can later pop it by the same tag.
                    if(Engine.getInstance().isLocationFromInfo()) {
                        trans.replace(R.id.content, new MenuOrderingFragment(), AppConstants.TAG_INFO);
                        trans.addToBackStack(AppConstants.TAG_INFO);
                    } else {
                        trans.replace(R.id.content, new MenuOrderingFragment(), AppConstants.TAG_MENU);
                        trans.addToBackStack(AppConstants.TAG_MENU);
                    }
                    trans.commit();
                }
                else
                {
                    new Connection(getActivity()).execute(RequestType.GET_ORDER_MENU.name(), Engine.getInstance().getSiteId());
                }
                break;
            // Logged-in users go to the rewards page. Others go to login, with this page recorded
            // as the open one and the location item highlighted.
            case R.id.btnRedeem:
                if (Engine.getInstance().checkIfLogin(getActivity())) {
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.content, new OloRewardsFragment(), AppConstants.TAG_CODE);
                    trans.addToBackStack(AppConstants.TAG_CODE);
                    trans.commit();
                }
                else
                {
                    Engine.getInstance().setOpenPage("orderSummaryPageView");
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                    trans.addToBackStack(AppConstants.TAG_SIGN);
                    trans.commit();
                    ((NavigationItemChangedListener)getContext()).onItemChanged(AppConstants.ITEM_LOCATION);
                }
                break;
            // Toggles the pickup mode. Leaving prepare later discards any picked time and restores
            // the estimate label: a time mode "asap" with lead time 15 shows "ASAP (15 mins
            // estimated)". Entering prepare later opens the picker.
            case R.id.btnPrepareNow:
                if(prepareLater==true){
                    prepareLater = false;
                    prepareTime = null;
                    btnPrepare.setImageResource(R.drawable.prepare_now);
                    txtDescription.setVisibility(View.GONE);
                    txt_pickup_time.setText(currentBasketData.getTimemode().toUpperCase() + " (" + currentBasketData.getLeadtimeestimateminutes() + " mins estimated)");
                }else{
                    prepareLater = true;
                    btnPrepare.setImageResource(R.drawable.prepare_later);
                    showDateTimeDialog();
                }

                break;
            // Passes the pickup time on before leaving. A picked prepareTime goes to
            // OrderConstants; otherwise the label text, such as the estimate line, goes to Engine.
            case R.id.btnCheekOut:
                 if(prepareTime != null)
                 {
                     OrderConstants.setPickupTime(prepareTime);
                 } else {
                     Engine.getInstance().setSetOrderTime(txt_pickup_time.getText().toString());
                 }
                // Logged-in users validate the basket of the first OrderTemps entry, which must
                // exist or get(0) throws. Others go to login with check-out-now set in
                // OrderConstants.
                if(Engine.getInstance().checkIfLogin(getActivity()))
                {
                    //call validate basket
                    String basketId = OrderTemps.getArrayList().get(0).getBasketId();
                    new Connection(getActivity()).execute(RequestType.VALIDATE_BASKET.name(), basketId);
                }
                else
                {
                    OrderConstants.setCheckOutNow(true);
                    Engine.getInstance().setOpenPage("orderSummaryPageView");
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                    trans.addToBackStack(AppConstants.TAG_SIGN);
                    trans.commit();
                    ((NavigationItemChangedListener)getContext()).onItemChanged(AppConstants.ITEM_LOCATION);
                }
                break;
        }
    }

    /**
     * Fills the summary from a parsed basket response. It stores the response in Engine and here,
     * keeps its delivery mode and requests the site calendar. It then sets the item count, store
     * details, product rows, pickup estimate, money fields and discount, and writes the total into
     * the first OrderTemps entry, which must exist.
     */
    public void grabBasketData(BasketDataToOrderResponse response) {

        listOfChoosenOloReward.clear();

        Engine.getInstance().setCurrentBasketData(response);

        deliveryMode = response.getDeliverymode();

        currentBasketData = response;
        fetchOrderSiteCalendarFromServer();
        if(bgLayout.getVisibility() == View.GONE){
            bgLayout.setVisibility(View.VISIBLE);
        }
        // The count comes from OrderConstants, not from the response. Only counts above one take
        // the plural, so 1 shows "1 ITEM", 3 shows "3 ITEMS" and 0 shows "0 ITEM".
        basketCount = OrderConstants.countOrderItem();
        String items = "";
        if(basketCount > 1){
            items = "ITEMS";
        }else{
            items = "ITEM";
        }
        itemCount.setText(basketCount+" "+items);
        // Store details come from Engine's current restaurant, which must be set; a null phone is
        // shown as empty.
        DataRestaurants dataRestaurants = Engine.getInstance().getDataRestaurants();
        locationName.setText(dataRestaurants.getSiteName());
        locationAddress.setText(dataRestaurants.getSiteAddress());
        String phone = (dataRestaurants.getSitePhone() == null ? "" : dataRestaurants.getSitePhone()).replace("(", "").replace(")", "").replace("-","").replace(" ","");
        // Strips brackets, dashes and spaces, then formats the digits as "(AAA) BBB-rest". For
        // example, "(123) 456-7890" becomes "1234567890" and is shown as "(123) 456-7890". Fewer
        // than six characters are shown as they remain after stripping.
        String convertPhone = phone.length() < 6 ? phone : "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6, phone.length());
        locationPhone.setText(convertPhone);
        List<Product> products = response.getProducts();
        // A new adapter replaces the previous one on each response.
        adapter = new OrderSummaryProductsAdapter(getContext(), R.layout.order_row_summary_list, products);
        listview.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(listview);
        adapter.notifyDataSetChanged();
        // Each new basket resets the label to the estimate and hides the description, even if a
        // picked later time was showing.
        txtDescription.setVisibility(View.GONE);
        txt_pickup_time.setText(response.getTimemode().toUpperCase()+ " (" + response.getLeadtimeestimateminutes() + " mins estimated)");
        subTotalValue.setText("$ " + priceFormat.format(response.getSubtotal()));
        taxValue.setText("$ " + priceFormat.format(response.getSalestax()));

        // The total is narrowed to float for the first OrderTemps entry.
        OrderTemps.getArrayList().get(0).setTotalAmount(response.getTotal().floatValue());

        // Show Discount if applied otherwise hide it.

        if (response.getDiscounts() != null && response.getDiscounts().size() > 0 && response.getDiscount() > 0)
        {
            // Both a non-empty discount list and a positive amount are needed. The label names
            // only the first discount, and the amount gets a leading minus, so 2.5 shows as "-$
            // 2.50".
            llDiscount.setVisibility(View.VISIBLE);
            summary_discount.setText("REWARD (" + response.getDiscounts().get(0).getDescription() + ")");
            summary_discount_value.setText("-$ " + priceFormat.format(response.getDiscount()));
        }
        else
            llDiscount.setVisibility(View.GONE);
    }

    /**
     * Shows the reward divider and description, then appends one inflated row per reward to
     * linearViewOlo, with its label and a remove button. Rows are added to whatever the container
     * already holds.
     */
    private void createRewardView(List<Reward> rewards)
    {
        line.setVisibility(View.VISIBLE);
        txtRewardDesc.setVisibility(View.VISIBLE);
        for (int i = 0; i < rewards.size(); i++)
        {
            LinearLayout layout =  (LinearLayout)mInflater.inflate(R.layout.olo_reward_items, null);

            TextView txtItemTit = (TextView) layout.findViewById(R.id.txtItemTit);
            TextView txtItemName = (TextView) layout.findViewById(R.id.txtItemName);
            ImageView btnRemove = (ImageView) layout.findViewById(R.id.btnRemoveReward);

            AppConstants.fontSansRegularBoldTextView(txtItemTit, 17, "231f20", getActivity().getAssets());
            AppConstants.fontSansRegularTextView(txtItemName, 17, "231f20", getActivity().getAssets());

            txtItemName.setText(rewards.get(i).getLabel());

            final int index = i;
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal runs only for rewards that have an id. The request goes through
                    // Connection on the thread-pool executor, with the id passed as text.
                    if (rewards.get(index).getRewardid() != null)
                        new Connection(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.REMOVE_OLO_REWARDS.name(), String.valueOf(rewards.get(index).getRewardid()));
                }
            });

            linearViewOlo.addView(layout);
        }
    }

    /**
     * Chooses the picker's bounds: it finds the first cached calendar whose label equals the
     * delivery mode, ignoring case, and stores that calendar's start and end time in
     * OrderConstants. Pickup in store is matched against an empty label. With no calendars or no
     * match, both bounds are stored as null.
     */
    private  void setSiteCalendar(String deliverymode){
        Date startDate = null,endDate = null;
        //set starttime and endtime
        if(deliverymode.equals(OrderConstants.DELIVERY_MODE_PICKUP_INSTORE)){
            deliverymode = "";
        }


        // Calendars come from the last successful fetchOrderSiteCalendarFromServer, which runs
        // after each basket response. A picker opened before that request succeeds uses whatever
        // Engine already held.
        if(Engine.getInstance().getrCalendar().size() > 0) {

            for (RestaurantCalendar cal : Engine.getInstance().getrCalendar()) {

                List<String> listRanges = new ArrayList<String>();
                for (int i = 0; i < cal.ranges.size(); i++) {
                    listRanges.add(cal.ranges.get(i).start);
                }

                // A label that isEmptyString reports as empty is treated as "", so it matches only
                // the pickup-in-store mode or an empty delivery mode.
                String label = OrderConstants.isEmptyString(cal.label) ? "" : cal.label;
                if(label.equalsIgnoreCase(deliverymode)){
                    startDate = cal.getStartTime();
                    endDate = cal.getEndTime();
                    break;
                }
            }
        }

        OrderConstants.setSiteStartDate(startDate);
        OrderConstants.setSiteEndDate(endDate);

    }


    /**
     * Opens a dialog holding a date-time picker bounded by the site calendar. The local dialog is
     * the picker window and hides the spinner field inside this method and its listeners.
     */
    private void showDateTimeDialog() {
        // Must run before setMinDate and setMaxDate below, which read the bounds it stores.
        setSiteCalendar(deliveryMode);
        final Dialog dialog = new Dialog(getActivity());
        ScrollView scrollView = (ScrollView) getActivity().getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        final DateTimePicker dateTimePicker = (DateTimePicker) scrollView.findViewById(R.id.DateTimePicker);
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm aa", Locale.US);
        Button setDateTime = (Button) scrollView.findViewById(R.id.SetDateTime);
        setDateTime.setOnClickListener(new OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View arg0) {
                dateTimePicker.clearFocus();
                // The picked time is kept at once and sent to the server by addPrepareDateTask. If
                // the server refuses it, the task sets it back to null.
                prepareTime = dateTimePicker.getTime();
                new addPrepareDateTask().execute();
                final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm aa", Locale.US);
                txtDescription.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        Button cancel = (Button) scrollView.findViewById(R.id.CancelDialog);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling restores the now state, the now image and the estimated-time label.
                dialog.dismiss();
                prepareLater = false;
                btnPrepare.setImageResource(R.drawable.prepare_now);
                txtDescription.setVisibility(View.GONE);
                txt_pickup_time.setText(currentBasketData.getTimemode().toUpperCase()+ " (" + currentBasketData.getLeadtimeestimateminutes() + " mins estimated)");
            }
        });

        Button reset = (Button) scrollView.findViewById(R.id.ResetDateTime);
        reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateTimePicker.reset();
            }
        });

        // Uses a 12-hour clock; a null bound from setSiteCalendar is passed to the picker as it
        // is.
        dateTimePicker.setIs24HourView(false);
        dateTimePicker.setMinDate(OrderConstants.mSiteStartDate);
        dateTimePicker.setMaxDate(OrderConstants.mSiteEndDate);

        dialog.setTitle(getString(R.string.PickDateTime));
        dialog.setContentView(scrollView);
        dialog.show();
    }

    /**
     * First step of the loyalty chain: once the cloud-connect setting loads, it asks for the
     * basket's loyalty schemes with balance and rewards checks. A failure only closes the spinner.
     */
    private void loadMembershipId(){
        OrderApiHelper.getOLOCloudConnectSetting(new OrderApiHelper.OLOCloudConnectSettingListener() {
            @Override
            public void onSuccess() {

                String basketId = (OrderTemps.getArrayList().size() > 0) ? OrderTemps.getArrayList().get(0).getBasketId() : "";
                // Get OLO membership Id
                String url = OLOApi.orderUrl + "/" + basketId +"/loyaltyschemes?authtoken="+Engine.getInstance().getOloAuthToken(getActivity())+"&checkbalance=true&checkrewards=true&key="+OLOApi.key;
                fetchMembershipId(url, getContext());

            }

            @Override
            public void onFailure(int i, String errMessage) {

                try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }

            }
        });
    }

    /**
     * Reads the first scheme's membership id, stores it in Engine and requests that membership's
     * rewards for the basket. Missing schemes, an empty scheme list, a missing membership or a
     * parse error close the spinner and stop the chain.
     */
    private void fetchMembershipId(String url, Context context){
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        Log.d("OrderSummary", response.toString());
                        if (response.toString() != null && !response.toString().equals("")) {
                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                if (obj.has("schemes")) {
                                    SchemesResponse res = Connection.getGson().fromJson(response.toString(), SchemesResponse.class);
                                    if (res != null && res.getSchemes() != null && res.getSchemes().size() > 0 ) {
                                        SchemesResponse.Membership membership = res.getSchemes().get(0).getMembership();
                                        if (membership != null) {
                                            String membershipId = String.valueOf(membership.getId());
                                            // On this path the spinner stays up until
                                            // fetchOloRewards gets its response.
                                            if (!membershipId.equals("")) {
                                                //store oloMembership id
                                                Engine.getInstance().setMembershipId(membershipId);

                                                String basketId = (OrderTemps.getArrayList().size() > 0) ? OrderTemps.getArrayList().get(0).getBasketId() : "";
                                                String url = OLOApi.orderUrl + "/" + basketId +"/loyaltyrewards?membershipid="+ membershipId + "&key="+OLOApi.key;
                                                fetchOloRewards(url,getContext());

                                            }
                                        } else {
                                            try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }
                                        }
                                    }
                                    else
                                    {
                                        try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }
                                    }

                                }
                                else{
                                    try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                try { if (dialog != null) { dialog.dismiss(); }} catch (Exception ex) { }
                            }
                        }

                    } // onResponse end
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }

                        VolleyLog.d("OrderSummary", "Error: " + error.getMessage());
                        Log.d("OrderSummary", "fetchOrderSiteFromServer Error: " + error.getMessage());
                    }
                }
        );
        // Queued on the shared Volley queue with an empty tag.
        AppVolleyController.getInstance().addToRequestQueue(request, "");
    }

    /**
     * Second step of the chain: it closes the spinner on any response, then builds reward rows
     * only when the body has a rewards key and at least one reward.
     */
    private void fetchOloRewards(String url, Context context){
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        Log.d("OrderSummary", response.toString());

                        try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }
                        if (response.toString() != null && !response.toString().equals("")) {
                            try {
                                if (new JSONObject(response.toString()).has("rewards")) {
                                    OloRewardsData oloRewardsData = Connection.getGson().fromJson(response.toString(), OloRewardsData.class);
                                    if (oloRewardsData != null && oloRewardsData.getRewards().size() > 0) {
                                        createRewardView(oloRewardsData.getRewards());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                    } // onResponse end
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }

                        VolleyLog.d("OrderSummary", "Error: " + error.getMessage());
                        Log.d("OrderSummary", "fetchOrderSiteFromServer Error: " + error.getMessage());
                    }
                }
        );
        AppVolleyController.getInstance().addToRequestQueue(request, "");
    }

    /**
     * Public hook that returns only two views to the now state, hiding the description and
     * restoring the now image. prepareLater, prepareTime and the pickup label stay as they are.
     */
    public void onErrorRecevied(){
        txtDescription.setVisibility(View.GONE);
        btnPrepare.setImageResource(R.drawable.prepare_now);
    }

    /**
     * Sends the picked prepareTime for the first basket to the server off the UI thread.
     * onPreExecute shows a new spinner, and doInBackground builds GrabPrepareDateData and keeps
     * its status and error message. showResult then updates the screen on the UI thread.
     */
    private class addPrepareDateTask extends AsyncTask<String, Void, String> {
        String status;
        String errorMessage;

        @Override
        protected String doInBackground(String... params) {
            return savePrepareDate(params);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) { handleProgress(values); }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomProgressDialog();
            Engine.showDialog(getActivity(), dialog);
        }

        /**
         * The returned string is always empty; the outcome travels in status and errorMessage
         * instead.
         */
        protected String savePrepareDate(String... params) {
            String basketId = OrderTemps.getArrayList().get(0).getBasketId();
            GrabPrepareDateData prepareDate = new GrabPrepareDateData(getActivity(), basketId, "", prepareTime);
            status = prepareDate.getStatus();
            errorMessage = prepareDate.errorMessage();
            return "";
        }
        protected void handleProgress(Void... values) {
        }

        protected void showResult(String result) {
            try { if (dialog != null) { dialog.dismiss(); }} catch (Exception e) { }
            // Status is compared ignoring case. On success the picked time is shown with day and
            // hour not zero-padded, unlike the dd and hh pattern of the picker dialog. On failure
            // prepareTime is cleared, so checkout falls back to the label text, and the server's
            // message is shown.
            if (status.equalsIgnoreCase("success")) {
                String formattedDate = new SimpleDateFormat("EEE MMM d, yyyy h:mm aa", Locale.US).format(prepareTime);
                txtDescription.setVisibility(View.VISIBLE);
                txt_pickup_time.setText(formattedDate);
            } else {
                prepareTime = null;
                AppConstants.showMsgDialog("", errorMessage, getActivity());
            }
        }
    }

    /**
     * Fetches the site's calendars from today through today plus the advance-order days, both
     * dates formatted as yyyyMMdd, and replaces Engine's cached calendar list with them.
     */
    private void fetchOrderSiteCalendarFromServer() {
        String query = "";
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String startDate = sdf.format(c.getTime());
        // Adding to DAY_OF_MONTH carries into the next month or year, so a window that crosses
        // month end still gives a valid end date. A setting of 0 makes from and to the same day.
        c.add(Calendar.DAY_OF_MONTH,Engine.getInstance().getAdvanceOrderDays());
        String endDate = sdf.format(c.getTime());
        query = String.format("%1$s/%2$s/calendars?from=%3$s&to=%4$s&key=%5$s", OLOApi.siteUrl, Engine.getInstance().getSiteId(), startDate,
                endDate,
                OLOApi.key);

        // log the url without the api key
        Log.d("TAG", "url:" + query.substring(0, query.indexOf("&key=")));
        // The request is tagged req_getOLOSiteCloseTime, and a failure is ignored, so the cached
        // calendars stay as they were.
        OrderApiHelper.getJsonFromOLOServer(query, "req_getOLOSiteCloseTime", new OrderApiHelper.JsonFromOLOServerListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Each calendar keeps its label, type and ranges, with null fields turned into
                    // empty strings. A missing calendar or ranges array throws JSONException,
                    // which is only printed.
                    JSONArray array = object.getJSONArray("calendar");
                    List<RestaurantCalendar> calendars = new ArrayList<RestaurantCalendar>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject mainObject = array.getJSONObject(i);
                            RestaurantCalendar restaurantCalendar = new RestaurantCalendar();

                            restaurantCalendar.label = mainObject.isNull("label") ? "" : mainObject.getString("label");
                            restaurantCalendar.type = mainObject.isNull("type") ? "" : mainObject.getString("type");

                            List<CalendarRange> listRanges = new ArrayList<CalendarRange>();
                            CalendarRange calendarRange;
                            JSONArray ranges = mainObject.getJSONArray("ranges");
                            if (ranges.length() > 0)
                            {
                                for (int j = 0; j < ranges.length(); j++)
                                {
                                    calendarRange = new CalendarRange();
                                    calendarRange.end = ranges.getJSONObject(j).isNull("end") ? "" : ranges.getJSONObject(j).getString("end");
                                    calendarRange.start = ranges.getJSONObject(j).isNull("start") ? "" : ranges.getJSONObject(j).getString("start");
                                    calendarRange.weekday = ranges.getJSONObject(j).isNull("weekday") ? "" : ranges.getJSONObject(j).getString("weekday");

                                    listRanges.add(calendarRange);
                                }
                            }

                            restaurantCalendar.ranges = new ArrayList<CalendarRange>(listRanges);
                            calendars.add(restaurantCalendar);
                        }
                        // Engine's list is replaced only when at least one calendar was parsed,
                        // and the old list is emptied first. An empty array leaves the previous
                        // calendars in place.
                        if (calendars.size() > 0) {
                            if(Engine.getInstance().getrCalendar() != null){
                                if(Engine.getInstance().getrCalendar().size() > 0)
                                    Engine.getInstance().getrCalendar().clear();
                            }

                           Engine.getInstance().setrCalendar(calendars);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });


    }
    /**
     * When the stack has entries, pops back through the newest entries named with the menu and
     * info tags, each pop including the named entry. A name not on the stack pops nothing for that
     * call, and the pops run asynchronously.
     */
    public void clearBackStackOrderMenu() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(AppConstants.TAG_MENU, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
