/*
 * Sends one HTTP request per makeServiceCall through a new Apache DefaultHttpClient and returns
 * the reply body as one string. The method code picks the verb: POST and PUT carry a JSON body,
 * GET appends params as a query string, and DELETE goes out as a POST with an override header.
 * After the request runs, the status code is kept for getStatusCode, a 401 is recorded in
 * AppConstants.ERROR401, and the connection manager is shut down on every path. Errors are logged
 * and not rethrown, so callers see them only through the returned value.
 */
package com.com.le6end4.ordering.libs;

import android.util.Log;

import com.velsalor.zoes.kitchen.util.AppConstants;
import com.com.le6end4.ordering.api.HeaderApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;

public class ServiceHandler {
	public static  final int GET = 1;
	public static  final int POST = 2;
	public static  final int PUT = 3;
	public static  final int DELETE = 4;

	private static String MODULE = "ServiceHandler";

	/**
	 * Kept across calls on the same handler, so a failed call returns the previous call's body, or
	 * null if no call has succeeded.
	 */
	String response = null;

	/**
	 * Set before the body is read, so it survives a failure while reading the body. It keeps its
	 * prior value, 0 on a new handler, if no response arrives.
	 */
	private int resposeCode = 0;

	/**
	 * Shorthand for a call with no form params and no body, as RemoveData uses for DELETE.
	 */
	public String makeServiceCall(String url, int method, List<HeaderApi> heads) {
		return this.makeServiceCall(url,method,heads,null,null);
	}

	public String makeServiceCall(String url, int method, List<HeaderApi> heads, List<NameValuePair> params, String body) {
		// http client
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			HttpResponse httpResponse = null;

			if (method == POST) {

				HttpPost httpPost = new HttpPost(url);

				if (null != params) {
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}

				// A non-empty body replaces any form entity set from params just above, so a POST
				// sends one or the other, not both.
				if (body != null && body.length() > 0) {

					StringEntity se = new StringEntity(body);
					httpPost.setEntity(se);

				}

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				// Caller headers are applied after the defaults, and setHeader replaces by name,
				// so a HeaderApi named Content-type overrides the JSON default.
				if (null != heads) {
					for (int i = 0; i < heads.size(); i++) // header parameters
					{
						HeaderApi head = heads.get(i);
						httpPost.setHeader(head.getDef(), head.getVal());
					}// i
				}

				httpResponse = httpClient.execute(httpPost);

			} else if (method == GET)
			{

				if (null != params) {
					String paramString = URLEncodedUtils.format(params, "utf-8");
					// Appended after a plain ?, so url must not already carry a query string.
					url += "?" + paramString;

				}

				HttpGet httpGet = new HttpGet(url);

				httpGet.setHeader("Content-type", "application/json");

				if (null != heads) {
					for (int i = 0; i < heads.size(); i++) // header parameters
					{
						HeaderApi head = heads.get(i);
						httpGet.setHeader(head.getDef(), head.getVal());
					}// i
				}

				httpResponse = httpClient.execute(httpGet);

			} else if (method == PUT) {

				HttpPut httpPut = new HttpPut(url);

				// PUT always sets body as its entity, whereas POST skips a null or empty body.
				StringEntity se = new StringEntity(body);
				httpPut.setEntity(se);
				httpPut.setHeader("Accept", "application/json");
				httpPut.setHeader("Content-type", "application/json");

				if (null != heads) {
					for (int i = 0; i < heads.size(); i++) // header parameters
					{
						HeaderApi head = heads.get(i);
						httpPut.setHeader(head.getDef(), head.getVal());
					}// i
				}

				httpResponse = httpClient.execute(httpPut);

			} else if (method == DELETE) {

				// DELETE is sent as a POST with a method override header
				HttpPost httpPost = new HttpPost(url);

				if (null != params) {
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("X-Http-Method-Override", "DELETE");

				if (null != heads) {
					for (int i = 0; i < heads.size(); i++) // header parameters
					{
						HeaderApi head = heads.get(i);
						httpPost.setHeader(head.getDef(), head.getVal());
					}// i
				}
				httpResponse = httpClient.execute(httpPost);
			}
			// httpResponse is still null here only for an unknown method code; the exception that
			// follows lands in the generic catch.
			resposeCode = httpResponse.getStatusLine().getStatusCode();

			if (httpResponse.getStatusLine().getStatusCode() == 401) {

				Log.i("Json Failure: 401", "" + httpResponse.toString());
				// Only set here, never cleared; the value stored is the text 401.
				AppConstants.ERROR401 = "" + httpResponse.getStatusLine().getStatusCode();

			} else {

				Log.i("Json 401 not fount", "httpResponse.toString()");

			}

			HttpEntity httpEntity = httpResponse.getEntity();

			BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			StringBuffer resultBuffer = new StringBuffer("");
			String line = "";
			// readLine strips line breaks, so a multi-line body comes back joined on one line,
			// which JSON parsing still accepts.
			while ((line = reader.readLine()) != null) {
				resultBuffer.append(line);
			}
			reader.close();

			response = resultBuffer.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.d("DEBUG-" + MODULE, "UnsupportedEncodingException:" + e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.d("DEBUG-" + MODULE, "ClientProtocolException:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("DEBUG-" + MODULE, "IOException:" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, releasing the connections of this call's client,
			// since a new client is made per call.
			httpClient.getConnectionManager().shutdown();
		}

		return response;

	}

	public int getStatusCode()
	{
		return resposeCode;
	}

}
