/*
 * Keeps process-wide checkout state in static fields (API choice, site and pickup dates, payment
 * card and id, checkout and confirm flags). It also holds helpers shared by the ordering code:
 * dialogs, date reformatting, JSON array conversion, a cart quantity count over OrderItemTemps, a
 * view id generator and a blank-string test. Nothing here resets the state, so each value stays
 * until its setter overwrites it.
 */
package com.com.le6end4.ordering.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ak.app.lpq.models.DataOrderItems;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.data.OrderItemTemps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderConstants {
	public static Integer API_NCR = 0;
	public static Integer API_OLO = 1;
	/**
	 * GrabOloUser compares ACTIVE_API with API_NCR to choose which request to send; any other
	 * value takes the OLO path.
	 */
	public static Integer ACTIVE_API = API_OLO;

	public static String FHS_IMAGE_URL = "";
	public static boolean isCloudSettingLoaded = false;
	public static int PICKUP_TIME_GRANULARITY_DEFAULT = 15;
	/**
	 * These dates are null until their setters run, so readers must check before use.
	 */
	public static Date mCurrentDate = null;
	public static Date mSiteStartDate = null;
	public static Date mSiteEndDate = null;

	public static String DELIVERY_MODE_PICKUP_INSTORE = "pickup";

	public static String PREFORDER_JSON = "prefOrderJson";
	public static String PREFORDERITEM_JSON = "prefOrderItemJson";
	public static String PREFORDERSITE_JSON = "prefOrderSiteJson";
	public static  String PREF_FIRSTTIME_PAYMENT = "prefFirsttimePayment";

	/**
	 * Non-null while a message dialog from showMsgDialogWithHandleBack is on screen.
	 */
	static AlertDialog.Builder messageDialogBuilder;
	public static Date mPickupTime;
	public static boolean mCheckOutNow;
	public static boolean mConfirmNow ;
	public static String mSiteStartTime;

	public static String ORDERBLANKMESSAGEREPLACEMENT = "We are sorry! We are facing some technical difficulties with your order. Please try again. If error persists, call the location to place your order.";

	/**
	 * The card chosen for checkout, set through setCreditCard; null until then.
	 */
	public static DataPaymentOlo creditCard;

	public static String mPaymentId = "";


	public static void setCurrentDate(Date currentDate)
	{
		mCurrentDate = currentDate;
	}

	public static void setSiteStartDate(Date siteStartDate)
	{
		mSiteStartDate = siteStartDate;
	}

	public static void setSiteEndDate(Date siteEndDate)
	{
		mSiteEndDate = siteEndDate;
	}

	public static void setIsCloudSettingLoaded( boolean isLoaded)
	{
		isCloudSettingLoaded = isLoaded;
	}

	public static void setImageUrl( String imgUrl)
	{
		FHS_IMAGE_URL = imgUrl;
	}

	/**
	 * Sums getQty over every item in the shared OrderItemTemps list. An empty list returns 0, and
	 * two items with quantities 2 and 3 give 5.
	 */
	public static Integer countOrderItem()
	{

		Integer i;
		Integer qty = 0;

		if(OrderItemTemps.getArrayList().size()>0) {
			for (i = 0; i < OrderItemTemps.getArrayList().size(); i++) {

				DataOrderItems orderItem = OrderItemTemps.getArrayList().get(i);
				qty += orderItem.getQty();
			}
		}

		return qty;

	}

	/**
	 * Shows at most one message at a time: while the static builder is set, later calls are
	 * dropped until OK (or a failed show) clears it. title must not be null, and an empty title uses
	 * the app default.
	 */
	public static void showMsgDialogWithHandleBack(String title, String msg, final Context context, String backHandle) {

		try {
			if (messageDialogBuilder == null) {
				messageDialogBuilder = new AlertDialog.Builder(context);
				messageDialogBuilder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								messageDialogBuilder = null;
								dialog.cancel();
							}
						});
				AlertDialog alert = messageDialogBuilder.create();
				if (title.equals("")) {

					alert.setTitle(AppConstants.CONSTANTTITLEMESSAGE);
				} else {
					alert.setTitle(title);
				}
				alert.show();
			}

		} catch (Exception e) {
			messageDialogBuilder = null;

			e.printStackTrace();

		}

	}

	public static void showMsgConfirmDialog(String title, String msg, final Context context, final String okLabel,
											final String cancelLabel, final Runnable okLabelFunction, final Runnable cancelLabelFunction) {


		// Builds a fresh local builder on each call, so unlike the message dialog, several confirm
		// dialogs can stack.
		AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(context);

		messageDialogBuilder.setTitle(title);
		messageDialogBuilder.setMessage(msg);
		messageDialogBuilder.setCancelable(false);
		// The dialog closes after either button is pressed; a null Runnable just closes it.
		messageDialogBuilder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {

				if (okLabelFunction != null) {
					okLabelFunction.run();
				}

			}
		});

		messageDialogBuilder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (cancelLabelFunction != null) {
					cancelLabelFunction.run();
				}
			}
		});

		// Replaces the title set above. An empty title shows the app default, and a null title
		// throws here before the dialog is shown.
		if (title.equals("")) {

			messageDialogBuilder.setTitle(AppConstants.CONSTANTTITLEMESSAGE);
		} else {
			messageDialogBuilder.setTitle(title);
		}

		messageDialogBuilder.show();
	}

	/**
	 * Parses objDate with pattern orig and reformats it with pattern convert in the default
	 * locale. Any parse or pattern error returns "" instead of throwing; for example, "14:05"
	 * converted from "HH:mm" to "hh:mm" gives "02:05".
	 */
	public static String convertDate(String objDate, String orig, String convert) {

		String finalDateString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(orig);

			Date objDateConvert;
			objDateConvert = formatter.parse(objDate);

			SimpleDateFormat requiredFormat = new SimpleDateFormat(convert);

			finalDateString = requiredFormat.format(objDateConvert);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalDateString;

	}

	/**
	 * Converts each element through its string form, so 7 and "7" both become 7. Only
	 * JSONException is caught, so an element such as 3.5 throws NumberFormatException out of the
	 * method.
	 */
	public static ArrayList<Integer> JSONArray2ArrayListInteger(JSONArray jArray){
		ArrayList<Integer> listItem = new ArrayList<>();

		for (int i = 0; i < jArray.length(); i++) {
			try
			{
				listItem.add(Integer.valueOf(jArray.get(i).toString()));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return listItem;
	}

	public static Date getPickupTime()
	{
		return mPickupTime;
	}

	public static void setPickupTime(Date pickupTime)
	{
		mPickupTime = pickupTime;
	}

	public static boolean getCheckOutNow()
	{
		return mCheckOutNow;
	}

	public static void setCheckOutNow(boolean checkOutNow)
	{
		mCheckOutNow = checkOutNow;
	}

	public static String getPaymentId()
	{
		return mPaymentId;
	}

	public static void setPaymentId(String PaymentId)
	{
		mPaymentId = PaymentId;
	}

	public static DataPaymentOlo getCreditCard()
	{
		return creditCard;
	}

	public static void setCreditCard(DataPaymentOlo card)
	{
		creditCard = card;
	}

	public static boolean getConfirmNow()
	{
		return mConfirmNow;
	}
	public static void setConfirmNow(boolean confirmNow)
	{
		mConfirmNow = confirmNow;
	}

	public static String getSiteStartTime()
	{
		return mSiteStartTime;
	}

	/** The next generated view id; never zero. */
	public static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Works without locks: it reads the counter, computes the next value and retries if another
	 * thread changed the counter first. The first call returns 1 and the next returns 2. When the
	 * counter holds 0x00FFFFFF, that value is returned and the counter wraps to 1.
	 */
	public static int generateViewId() {
		for (; ; ) {
			final int result = sNextGeneratedId.get();
			// ids stay within 0x00FFFFFF
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * True for null, "", whitespace-only text and the word null in any case with surrounding
	 * spaces, so " NULL " counts as blank but "nil" does not.
	 */
	public static boolean isEmptyString(String string) {
		return string == null
				|| string.isEmpty() || string.trim().equalsIgnoreCase("null") || string.trim().length() <= 0;
	}
}
