/*
 * Sends blocking HTTP requests with Apache HttpClient and returns the response bodies as strings.
 * GET and DELETE append a query string to AppConstants.BASE_URL, executeHttPost posts a JSON body
 * to AppConstants.BASE_URL_HTTPS through a client with its own scheme registry, and
 * postAppJsonStringToServer posts JSON to any given URL. The first three write a 401 status into
 * the shared static AppConstants.ERROR401, which they set but never clear. Each call builds its
 * own client and shuts its connection manager down in finally, so no connection is reused between
 * calls.
 */
package com.velsalor.zoes.kitchen.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class WebHTTPMethodClass {

    /**
     * Milliseconds (90 seconds) allowed to establish a connection; only executeHttPost and
     * postAppJsonStringToServer apply it, and since it is static and not final, a change affects
     * every later call.
     */
    static int connectionTimeout = 90000;

    /**
     * mParams must already be query text, e.g. ("x", "a=1") requests BASE_URL + "x?a=1"; an empty
     * mParams still leaves a trailing "?".
     */
    public static String httpGetService(String mServiceName, String mParams) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(AppConstants.BASE_URL + mServiceName + "?" + mParams);
            Log.e(mServiceName + " GetURL = ", AppConstants.BASE_URL + mServiceName + "?" + mParams);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // A 401 sets ERROR401 to "401", but the body is still read and returned as for any
            // other status.
            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                Log.i("Json Failure: 401", httpResponse.toString() + "");
                AppConstants.ERROR401 = "" + httpResponse.getStatusLine().getStatusCode();
            } else {
                Log.i("Json 401 not fount", "httpResponse.toString()");
            }

            // Lines are joined without separators, so line breaks in the body are dropped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

            StringBuffer stringBuffer = new StringBuffer("");
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            reader.close();
            result = stringBuffer.toString();
            System.out.println(mServiceName + " result" + " = " + result);
        } catch (Exception e) {
            // Any failure, including a missing response entity, leaves result as the empty string.
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the connection even when the request or read
            // throws.
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Works like httpGetService, only with the DELETE method.
     */
    public static String httpDeleteService(String mServiceName, String mParams) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpDelete httpDelete = new HttpDelete(AppConstants.BASE_URL
                    + mServiceName + "?" + mParams);
            Log.e(mServiceName + " deleteURL = ", AppConstants.BASE_URL
                    + mServiceName + "?" + mParams);
            HttpResponse httpResponse = httpClient
                    .execute(httpDelete);

            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                Log.i("Json Failure:401 ", httpResponse.toString() + "");
                AppConstants.ERROR401 = ""
                        + httpResponse.getStatusLine().getStatusCode();
            } else {
                Log.i("Json 401 not fount", "httpResponse.toString()");
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpResponse.getEntity().getContent()));

            StringBuffer stringBuffer = new StringBuffer("");
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            reader.close();
            result = stringBuffer.toString();
            System.out.println(mServiceName + " result" + " = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    // ***************HTTPS POST METHOD**********************************//

    public static String executeHttPost(String mServiceName, String mParams) {
        // The same verifier goes to the socket factory and to HttpsURLConnection's process-wide
        // default, so the latter setting also affects unrelated HttpsURLConnection use.
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        BasicHttpParams params = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        // This client only carries the timeout params; the requests go through httpClient below.
        DefaultHttpClient client = new DefaultHttpClient(params);

        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // SingleClientConnManager serves one connection at a time over the registry mapping https
        // to 443 and http to 80.
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);

        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        HttpPost httpPost = new HttpPost(AppConstants.BASE_URL_HTTPS + mServiceName);
        Log.e(mServiceName + " postURL = ", AppConstants.BASE_URL_HTTPS
                + mServiceName + " " + mParams);
        String result = "";
        try {
            // The body is encoded with the charset name "UTF8".
            StringEntity entity = new StringEntity(mParams, "UTF8");
            httpPost.setEntity(entity);
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The whole body is read before the status check, so a 401 body is returned too,
            // trimmed.
            String httpResult = EntityUtils.toString(httpResponse.getEntity());

            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                Log.i("Json Failure:401 ", httpResult.toString() + "");
                AppConstants.ERROR401 = ""
                        + httpResponse.getStatusLine().getStatusCode();
            } else {
                Log.i("Json 401 not fount", "httpResponse.toString()");
            }

            result = httpResult.trim();
        } catch (Exception ex) {
            // Every exception, not only encoding errors, sets this literal text, which callers can
            // compare against to detect failure.
            result = "UnsupportedEncodingException";
            if (ex != null)
                ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        System.out.println(mServiceName + " result" + " = " + result);
        return result;
    }

    // Posts a JSON string to the given URL and returns the trimmed response body

    public static String postAppJsonStringToServer(String jsonRequest,
                                                   String strUrl) {
        // Unlike the other three methods, this one does not look at the status code and never sets
        // ERROR401.
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(),
                connectionTimeout);
        String json = "";
        try {
            HttpPost post = new HttpPost(strUrl);

            Log.e("jsonRequest:", jsonRequest);
            Log.e("URL:", strUrl);

            // No charset is given, so the entity uses the library's default instead of the UTF8
            // used in executeHttPost.
            StringEntity se = new StringEntity(jsonRequest);
            post.setHeader("Content-type", "application/json");
            // The content type is set both as a request header and on the entity.
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));

            post.setEntity(se);

            HttpResponse response = client.execute(post);

            // On any exception json stays empty, so callers get "" for failures and empty bodies
            // alike.
            json = EntityUtils.toString(response.getEntity()).trim();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        System.out.println(strUrl + " result = " + json);
        return json;

    }
}
