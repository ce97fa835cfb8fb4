/*
 * Shows an order confirmation screen. It reads a PaymentFinalConfirmation parcel from the fragment
 * arguments and the restaurant data held by the Engine singleton, then fills in the vendor name,
 * order number, ready time, address and phone. It also highlights the matching navigation item in
 * the host activity. The view-rewards button swaps in MyDoughFragment under the TAG_DOUGH
 * back-stack name, and ReceiptCompleteFragment later pops entries by that name.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.PaymentFinalConfirmation;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentConfirmationFragment extends Fragment {
	
	/**
	 * Key under which callers put the PaymentFinalConfirmation parcelable into this fragment's
	 * arguments; onCreateView reads it back with the same key.
	 */
	public static String EXTRA_PAYMENT_CONFIRM_DATA = "EXTRA_PAYMENT_CONFIRM_DATA";
	
	
	private TextView title_lbl;
	private TextView txtDescription1;
	private TextView txtDescription2;
	private TextView txtDescription3;
	
	private TextView locationName;
	private TextView locationAddress;
	private TextView locationPhone;
	private TextView txtMerci;
	private DataRestaurants dataRestaurants;
	private ImageView btnViewRewards;
	private PaymentFinalConfirmation paymentFinalConfirmation;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fetched from the Engine singleton each time the view is created; a null value leaves the
		// address and phone as the layout defines them.
		dataRestaurants = Engine.getInstance().getDataRestaurants();
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle; if the bundle holds nothing under the key, the result is null and init skips
		// every order field.
		paymentFinalConfirmation = getArguments().getParcelable(EXTRA_PAYMENT_CONFIRM_DATA);
		
        View view = inflater.inflate(R.layout.payment_confirmation, container, false);
        init(view);
        return view;
    }
	
	private void init(View view){
		Engine.getInstance().setOpenPage("");
		
		// The host activity must implement NavigationItemChangedListener or the cast throws
		// ClassCastException; the info item is highlighted when Engine reports the location came
		// from info or order history, and the location item otherwise.
		if(Engine.getInstance().isLocationFromInfo() ||Engine.getInstance().isFromOrderHistory()
				){
			((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);}
		else{
			((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
		}	
		
		title_lbl = (TextView)view.findViewById(R.id.title_lbl);
		txtMerci = (TextView)view.findViewById(R.id.txtMerci);
		title_lbl.setText(R.string.PAYMENT_TITLE);
		
		txtDescription1 = (TextView)view.findViewById(R.id.txtDescription1);
		txtDescription2 = (TextView)view.findViewById(R.id.txtDescription2);
		txtDescription3 = (TextView)view.findViewById(R.id.txtDescription3);
		
		locationName = (TextView)view.findViewById(R.id.summary_location_name);
		locationAddress = (TextView)view.findViewById(R.id.summary_location_address);
		locationPhone = (TextView)view.findViewById(R.id.summary_location_phone);
		btnViewRewards = (ImageView)view.findViewById(R.id.btnViewRewards);
		
		AppConstants.fontClarendonLTStd(title_lbl,20,"000000", getActivity().getAssets());
		AppConstants.fontClarendonLTStd(txtMerci,40,"fcb32f", getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(txtDescription1,15,"231f20",getActivity().getAssets());
		AppConstants.fontSansRegularBoldTextView(txtDescription2,15,"231f20",getActivity().getAssets());
		AppConstants.fontSansRegularTextView(txtDescription3,15,"231f20",getActivity().getAssets());

		AppConstants.fontSansRegularBoldTextView(locationName,15,"231f20",getActivity().getAssets());
		AppConstants.fontSansRegularTextView(locationAddress,15,"231f20",getActivity().getAssets());
		AppConstants.fontSansRegularTextView(locationPhone,15,"231f20",getActivity().getAssets());
		
		//Sun 18, Apr 2016 7:50 AM
		SimpleDateFormat output = new SimpleDateFormat("EEE dd, MMM yyyy hh:mm aa",Locale.US);
		String appendDate="";

		// Parses the ready time as a date and a 24-hour time separated by a space, in the default
		// locale; outputDate then prints only the 12-hour time, so a time part of 19:05 becomes
		// 7:05 PM after toUpperCase.
		SimpleDateFormat readyTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		SimpleDateFormat outputDate = new SimpleDateFormat("h:mm aa",Locale.US);
		if(paymentFinalConfirmation!=null){
			if(paymentFinalConfirmation.getVendorname() != null){
				locationName.setText(paymentFinalConfirmation.getVendorname());
			}
			if(paymentFinalConfirmation.getOloid() != null){
				txtDescription3.setText("Order Number " + paymentFinalConfirmation.getOloid() );
			}
			// A ready time that does not match the pattern only logs the stack trace, leaving
			// appendDate empty so the second description line shows nothing.
			try {
				if(paymentFinalConfirmation.getReadytime() != null){
					Date readyTime = readyTimeFormat.parse(paymentFinalConfirmation.getReadytime());
					appendDate=outputDate.format(readyTime);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			Date date = null;
			String currentDateTime = (date!=null?output.format(date):appendDate);
			
			txtDescription2.setText(currentDateTime.toUpperCase());
		}
		if(dataRestaurants != null){
			if(dataRestaurants.getSiteAddress() != null){
				locationAddress.setText(dataRestaurants.getSiteAddress());
			}
			if(dataRestaurants.getSitePhone() != null){
				String phone = dataRestaurants.getSitePhone();
				// Strips parentheses, hyphens and spaces, then regroups the digits. For example,
				// "555-123-4567" becomes "(555) 123-4567". Fewer than 6 characters after stripping
				// are shown as they are.
				phone = phone.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
				// Exactly six characters give an empty last group, so "555123" becomes "(555)
				// 123-"; characters other than the four stripped ones, such as dots, stay in the
				// digits.
				if (phone.length() >= 6) {
				String areaCode = phone.substring(0, 3);
				String firstThree = phone.substring(3, 6);
				String lastThree = phone.substring(6, phone.length());
				phone =  "(" + areaCode + ") " + firstThree + "-" + lastThree;
				}
				locationPhone.setText(phone);
			}
		}
		
		// Pushes the rewards page on top of this one; the TAG_DOUGH name given to the back-stack
		// entry is the name ReceiptCompleteFragment.clearBackStack later pops inclusively.
		btnViewRewards.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content, new MyDoughFragment(), AppConstants.TAG_DOUGH);
				ft.addToBackStack(AppConstants.TAG_DOUGH);
				ft.commit();
			}
		});
	}
	
}
