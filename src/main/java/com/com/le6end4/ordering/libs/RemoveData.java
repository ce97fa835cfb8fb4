package com.com.le6end4.ordering.libs;

import android.content.Context;
import android.util.Log;

import com.com.le6end4.ordering.api.OLOApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class RemoveData {

	private static String tag = "RemoveData";
	String requestUrl;

	private Integer API_NCR = 0;
	private Integer API_OLO = 1;
	private ArrayList<?> DefaultApiStructure = null;
	private Integer DefaultApi = null;
	String status = "fail";
	int code = 0;

	/**
	 * The request runs inside the constructor and blocks until it returns.
	 */
	public RemoveData(Context context, String siteId,Integer productId) {
		remove(siteId,productId);
	}

	public void remove(String siteId,Integer productId) {
		try {

			requestUrl = OLOApi.orderUrl;
			requestUrl = requestUrl + "/" + siteId + "/products/" + productId + "?key=" + OLOApi.key;
			// the API key is left out of the log
			Log.i("DEBUG-" + tag, "item api url:" + OLOApi.orderUrl + "/" + siteId + "/products/" + productId);

			ServiceHandler sh = new ServiceHandler();

			String jsonStr = sh.makeServiceCall(requestUrl, ServiceHandler.DELETE, OLOApi.rHeader);
			int statusCode = sh.getStatusCode();
			Log.i("DEBUG-" + tag, "jsonStr[R]: (" + statusCode + ") " + jsonStr);

			// A body that is not JSON is ignored, leaving code at 0 and responseMessage at "".
			try {
				JSONObject obj = new JSONObject(jsonStr);
				code = obj.has("code") ? obj.getInt("code") : 0;
				responseMessage = obj.has("message") ? obj.getString("message") : "";
			} catch (Exception e) {}

			// This is set whenever a reply came back, even if the server returned an error code,
			// so check getMessage too. No reply leaves "fail".
			if (jsonStr != null)
				status = "success";

		} catch (Exception e) {
			e.printStackTrace();
			status = e.getMessage();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is "" before remove sets it.
	 */
	String responseMessage = "";

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return responseMessage;
	}
}
