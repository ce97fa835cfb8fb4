/*
 * Sends a wanted order time to the order endpoint under siteId, using a PUT made as soon as the
 * object is constructed, and keeps the outcome. getStatus gives "success", "fail" or an exception
 * message. errorMessage gives a fixed text only when the server rejects the time.
 */
package com.com.le6end4.ordering.libs;

import android.content.Context;
import android.util.Log;

import com.com.le6end4.ordering.api.OLOApi;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class GrabPrepareDateData {

	String requestUrl = "";
	String status = "fail";
	String errorText;
	private static String tag = "GrabPrepareDate";
	String response;

	public GrabPrepareDateData(Context context, String siteId, String orderId, Date startOrderDate) {
		grab_olo_api(siteId, orderId, startOrderDate);
	}

	//grab olo api
	public void grab_olo_api(String siteId, String orderId, Date startOrderDate) {
		try {

			requestUrl = OLOApi.orderUrl;
			requestUrl = requestUrl + "/" + siteId + "/timewanted?key=" + OLOApi.key;
			// the API key is left out of the log
			Log.i("DEBUG-" + tag, "urlApi:" + OLOApi.orderUrl + "/" + siteId + "/timewanted");

			// Calendar.getInstance uses the device time zone, so the fields sent are local
			// wall-clock values of startOrderDate.
			Calendar cal = Calendar.getInstance();
			cal.setTime(startOrderDate);

			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so a January date yields 0 here and is sent as 1.
			int month = cal.get(Calendar.MONTH)  + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);

			// HOUR_OF_DAY is on a 24-hour clock, so 5:07 PM is sent as hour 17 and minute 7.
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);

			String pickupTimeString = String.format(
					"{\"ismanulfire\":false,\"year\":%d,\"month\":%d,\"day\":%d,\"hour\":%d,\"minute\":%d}", year,
					month, day, hour, minute);

			ServiceHandler sh = new ServiceHandler();

			response = sh.makeServiceCall(requestUrl, ServiceHandler.PUT, OLOApi.rHeader, null, pickupTimeString);

			JSONObject obj = new JSONObject(response);
			// Any reply that carries a code key counts as rejected; errorText stays null on every
			// other path.
			if (obj.has("code")) {
				status = "fail";
				errorText = "Sorry, selected date/time is not available.";
			} else {
				status = "success";
			}

		} catch (Exception e) {
			e.printStackTrace();
			status = e.getMessage();
		}
	}

	public String getStatus() {
		return status;
	}

	public String errorMessage() {
		return errorText;
	}

}
