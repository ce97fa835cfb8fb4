/*
 * Gets a user auth token from the OLO user endpoint in a blocking request made by the constructor,
 * then exposes the outcome through getStatus and getAuthToken. When ACTIVE_API equals API_NCR, the
 * empty NCR method runs instead, so status stays "fail" and the token stays empty. The constructor
 * does not return until the whole HTTP round trip finishes.
 */
package com.com.le6end4.ordering.libs;

import android.content.Context;
import android.util.Log;

import com.com.le6end4.ordering.api.OLOApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabOloUser {
	private static String tag = "GrabOloUser";
	String requestUrl = "";
	String status = "fail";
	String authToken = "";

	public GrabOloUser(Context context, String universeAccountNumber) {

		if (OrderConstants.ACTIVE_API == OrderConstants.API_NCR) {
			grab_ncr_api(universeAccountNumber);
		} else {
			grab_olo_api(universeAccountNumber);
		}
	}

	public void grab_ncr_api(String universeAccountNumber) {
	}

	public void grab_olo_api(String universeAccountNumber) {
		try {
			requestUrl = OLOApi.userUrl;
			requestUrl = requestUrl + "/getorcreate?key=" + OLOApi.key;
			// the API key is left out of the log
			Log.i("DEBUG-" + tag, "item api url:" + OLOApi.userUrl + "/getorcreate");

			ServiceHandler sh = new ServiceHandler();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("provider", "relevant");
			jsonObj.put("providertoken", universeAccountNumber);

			jsonObj.put("contactnumber", "4111111111");

			// Posts the JSON body with the caller's account number as providertoken; the reply is
			// parsed below and must contain authtoken.
			String jsonStr = sh.makeServiceCall(requestUrl, ServiceHandler.POST, OLOApi.rHeader, null, jsonObj.toString());

			try {
				JSONObject obj = new JSONObject(jsonStr);
				authToken = obj.getString("authtoken");
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// Reached only when the token was parsed; a reply without one leaves the error as status.
			status = "success";
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage can return null, so status may become null rather than an error text.
			status = e.getMessage();
			Log.i("DEBUG-" + tag, "error:" + status);
		}
	}

	public String getStatus() {
		return status;
	}

	public String getAuthToken() {
		return authToken;
	}

}
