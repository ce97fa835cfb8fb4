/*
 * Gathers static helpers that many screens share. When the class loads, its fields read string
 * resources through Engine's stored context and build the server and page URLs from them, so
 * Engine must already hold a context. The message dialogs share one static builder, activeDialog,
 * as a guard, so only one guarded dialog shows at a time. Their OK handlers may submit a logout
 * request and call back into the activity through listener interfaces it must implement. Other
 * helpers check network and location settings, derive a device id, download and cache images,
 * parse dates, count days and apply asset typefaces to text views, while changeScreenBrightness
 * saves a value that reduceScreenBrightness later restores.
 */
package com.velsalor.zoes.kitchen.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.activity.RotiHomeActivity;
import com.ak.app.lpq.enums.UnAuthorizeApiType;
import com.ak.app.lpq.interfaces.ErrorListener;
import com.ak.app.lpq.interfaces.OpenFragmetListener;
import com.ak.app.lpq.interfaces.OrderItemDeletedListener;
import com.ak.app.lpq.interfaces.UpdateProfileListener;
import com.ak.app.lpq.models.UpdateProfileResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Every field and method here is static, along with one static nested class, so callers never
 * create an instance; all fields are set the first time the class is touched.
 */
public class AppConstants {

    /**
     * Code that checkUnAuthorized compares against the value UnAuthorizeApiType.getErrorCode
     * derives from a dialog message; a match makes the OK handlers of showMsgDialog and
     * showMsgDialogUpdateProfile submit a logout request.
     */
    private static final int ERROR_UN_AUTHORIZE = 101;

    /**
     * Initializers like this one read string resources through Engine's stored context, so Engine
     * must already hold a context when this class is first loaded; if getContext returns null
     * here, class initialization fails and every later use of the class fails with it.
     */
    public static final String EMAILCONTACT_US = Engine.getInstance().getContext().getResources().getString(R.string.email_support);
    public static final String EMAILSUBJECTFAQ = "Example Bakery";

    public static final String PUSH_NOTIFICATION_ID = "PUSH_NOTIFICATION_ID";
    public static final String PUSH_NOTIFICATION_CLASS = "packageName.push.classname";
    public static final String PUSH_NOTIFICATION_MESSAGE = "packageName.push.message";
    public static final String PUSH_NOTIFICATION_TAG = "EXB Message";

    /**
     * Non-final, and used as the fallback title by showMsgDialog and showDialogChPass when they
     * get an empty title, and as the fixed title of showMsgDialogAlerts and
     * showOfferingTutorialPopUp, so reassigning it changes every later title.
     */
    public static String CONSTANTTITLEMESSAGE = "EXB";

    public static String ERROR401 = "";

    /**
     * Registration type codes, kept as strings rather than numbers.
     */
    public static final String REGISTERTYPE = "1";
    public static final String REGISTERTYPEFB = "2";

    /**
     * Page keys; showOfferingTutorialPopUp passes showTutorialPage to
     * OpenFragmetListener.startFragment to name the screen it wants opened.
     */
    public static final String payOptionView = "payOptionView";
    public static final String orderSummaryPageView = "orderSummaryPageView";
    public static final String showPaymentPage = "showPaymentPage";
    public static final String showpaymentCardPageView = "showpaymentCardPageView";

    public static final String showOrderHistoryPage = "showOrderHistoryPage";
    public static final String showTutorialPage = "showTutorialPage";
    public static final String showPayTutorialPage = "showPayTutorialPage";

    public static final String showSettingInfoPage = "showSettingInfoPage";
    public static final String showPayPage = "showPayPage";
    public static final String showHistoryPage = "showHistoryPage";
    public static final String showMyProfilePage = "showMyProfilePage";
    public static final String showResetPasswordPage = "showResetPasswordPage";
    public static final String showLoginPage = "showLoginPage";
    public static final String earnDoughView = "earnDoughView";
    public static final String showEarnDoughPage = "showEarnDoughPage";
    public static final String showReferAFriend = "showReferAFriend";
    public static final String showFeedbackPage = "showFeedbackPage";
    public static final String showPromoPage = "showPromoPage";
    public static final String showReceiptSkip = "showReceiptSkip";

    public static final int ZBAR_QR_SCANNER_REQUEST = 999;

    /**
     * Non-final tag strings: because they can be reassigned, code reading them gets the current
     * value rather than a compile-time constant.
     */
    public static String TAG_ORDER = "tagOrder";
    public static String TAG_PAY = "tagPay";
    public static String TAG_REWARDS = "tagRewards";
    public static String TAG_DOUGH = "tagDough";
    public static String TAG_SIGN = "tagSign";
    public static String TAG_INFO = "tagInfo";
    public static String TAG_FAV = "tagFav";
    public static String TAG_CARD = "tagcard";
    public static String TAG_FEEDBACK = "feedback";
    public static String TAG_LOC_OFF = "lockOff";
    public static String TAG_PAY_TUT = "payTut";
    public static String TAG_CODE = "tagCode";
    public static String TAG_SUMMARY = "tagSummary";
    public static String TAG_MENU = "tagMenu";
    public static String TAG_SUBMENU = "tagSubMenu";

    /**
     * Colour codes are hex digits without a leading '#', because setTextViewAttribute adds it
     * before Color.parseColor; storing one with '#' would produce "##..." and parseColor would
     * throw.
     */
    public static final String COLORWHITEFH = "F5F5F5";
    public static final String COLOROBlack = "231f20";
    public static final String COLOROBlack_EditText = "808080";
    public static final String COLORWHITERGB = "FFFFFF";
    public static final String COLORGREY = "606060";
    public static final String COLORGREY99 = "999999";
    public static final String COLORBLACKRGB = "000000";
    public static final String COLORORANGELite = "fcb32f";
    public static final String COLORGREYGKK = "bababa";

    public static final String EXTRA_SCAN_ACCESS_FROM = "ACCESS_FROM";

    public static final String ITEM_HOME = "itemHome";
    public static final String ITEM_INFO = "itemInfo";
    public static final String ITEM_PAY = "itemPay";
    public static final String ITEM_REWARDS = "itemRewards";
    public static final String ITEM_LOCATION = "itemLocation";

    /**
     * Request codes for permission prompts; the two values differ so that a result can be matched
     * to the prompt that asked for it.
     */
    public static final int MY_PERMISSIONS_REQUESTS = 1313;
    public static final int ACCESS_LOCATION_REQUESTS = 1212;
    public static String PERMISSION_CAMERA_NEED = "PERMISSION_CAMERA_NEED";

    public static int BraintreePaymentActivityRequestCode = 20;

    public static final String PROVIDER = Engine.getInstance().getContext().getResources().getString(R.string.provider);
    public static final String DEVICE_TYPE = Engine.getInstance().getContext().getResources().getString(R.string.device_type);
    public static final String PUSH_NOTIFICATION_KEY = Engine.getInstance().getContext().getResources().getString(R.string.push_notification_id);
    public static String LOCALE_HEADER_VALUE = "en";
    public static String APPKEY = Engine.getInstance().getContext().getResources().getString(R.string.appkey);
    public static final String ROOT_URL = Engine.getInstance().getContext().getResources().getString(R.string.rootUrl);
    public static final String ROOT_URL_HTTPS = Engine.getInstance().getContext().getResources().getString(R.string.rootUrlHttps);
    /**
     * Each URL is a root plus a path resource: BASE_URL uses ROOT_URL, and BASE_URL_HTTPS uses
     * ROOT_URL_HTTPS with the same api path, while the V2 variant uses the apiV2 path instead. The
     * roots and APPKEY are declared above these lines because Java runs static initializers in
     * textual order and rejects such forward references.
     */
    public static String BASE_URL = ROOT_URL + Engine.getInstance().getContext().getResources().getString(R.string.api);
    public static String BASE_URL_HTTPS = ROOT_URL_HTTPS + Engine.getInstance().getContext().getResources().getString(R.string.api);
    public static String BASE_URL_HTTPS_V2 = ROOT_URL_HTTPS + Engine.getInstance().getContext().getResources().getString(R.string.apiV2);
    /**
     * The terms URL is built on the HTTPS root and the privacy URL on ROOT_URL, and both end with
     * APPKEY; the FAQ URL is taken whole from its resource.
     */
    public static String URL_TERMS_OF_USE = ROOT_URL_HTTPS + Engine.getInstance().getContext().getResources().getString(R.string.termsOfUse) + APPKEY;
    public static String URL_PRIVACY_URL = ROOT_URL + Engine.getInstance().getContext().getResources().getString(R.string.policy) + APPKEY;
    public static String URL_FAQ = Engine.getInstance().getContext().getResources().getString(R.string.faqUrl);
    /**
     * -1 means no brightness has been saved; changeScreenBrightness overwrites it with the current
     * system value, and reduceScreenBrightness restores only values above -1.
     */
    private static int DEFAULT_BRIGHTNESS_VALUE = -1;
    /**
     * Replaced by the content resolver of whichever activity was last passed to a brightness
     * method.
     */
    private static ContentResolver cResolver;
    private static Window window;
    /**
     * Asset file names passed unchanged to Typeface.createFromAsset, so they are paths relative to
     * the assets root and must match the stored files exactly, including case and extension.
     */
    private static String BaileySanITCStdBookRegular = "BAILEYSANSITCBOOK-REGULAR.ttf";
    private static String BaileySanITCStdBookBold = "BAILEYSANSITCBOOK-BOLD.ttf";
    private static String LSTKClaBol = "LSTKClaBol.otf";
    public static String PT_Sans_Web_Regular = "PT_Sans_Web_Regular.ttf";
    public static String PT_Sans_Web_Regular_Bold = "PT_Sans_Web_Bold.ttf";
    private static String ClarendonLTStd = "ClarendonLTStd.otf";
    private static String ChronicleTextG1RomanPro = "ChronicleTextG1-Roman-Pro.otf";

    /**
     * Shared guard for the helper dialogs. While it is non-null, each helper that checks it
     * returns without showing anything, so a second message arriving while a dialog is open is
     * dropped rather than stacked. The OK handlers reset it, and so does a failed show; a
     * finishing activity gets no dialog and leaves it unset.
     */
    static AlertDialog.Builder activeDialog;

    /**
     * Returns true only when the active network is Wi-Fi or mobile, so other network types give
     * false. With no active network, getActiveNetworkInfo returns null, the getType call throws,
     * the catch logs it and the method returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                haveConnectedWifi = true;
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                haveConnectedMobile = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    @SuppressLint({"RestrictedApi", "MissingPermission"})
    public static String getDeviceID(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String tmDevice = "" + telephonyManager.getDeviceId();
            String tmSerial = "" + telephonyManager.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            deviceId = deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * On KitKat and later this is true only in high-accuracy mode, so battery-saving mode,
     * device-only mode and a missing setting all give false. Earlier versions read the
     * allowed-providers list and need both names in it: "gps,network" passes, while "gps" alone
     * fails.
     */
    public static boolean CheckEnableGPS(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (Settings.Secure.LOCATION_MODE_HIGH_ACCURACY == locMode) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (locationProviders.contains("gps")
                    && locationProviders.contains("network")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the message text to an error code and reports whether it equals ERROR_UN_AUTHORIZE.
     */
    private static boolean checkUnAuthorized(String message, Activity activity) {
        int errorType = UnAuthorizeApiType.getErrorCode(message);
        return errorType == ERROR_UN_AUTHORIZE;
    }

    /**
     * Returns the raw LOCATION_MODE setting on KitKat and later. Before KitKat, or when the
     * setting is missing, the result stays 0, the same value as LOCATION_MODE_OFF, so callers
     * cannot tell those cases apart.
     */
    public static int getLocationMode(Context context) {
        int locMode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                locMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locMode;
    }

    /**
     * Shows a "Success" dialog that the back key cannot dismiss. The activity must implement
     * UpdateProfileListener, because the OK handler casts it and passes response on. That cast
     * runs later in the click callback, outside this try block.
     */
    public static void showMsgDialogUpdateProfile(final String message, final Activity activity, final UpdateProfileResponse response) {
        try {
            if (activeDialog == null && !activity.isFinishing()) {
                activeDialog = new AlertDialog.Builder(activity);
                activeDialog.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cleared first in the handler so that a dialog raised by the
                                // listener or by the logout flow is not blocked by the guard.
                                activeDialog = null;
                                dialog.cancel();
                                // When the message maps to the unauthorized code, a logout request
                                // carrying the current auth token is sent before the listener
                                // runs.
                                if (checkUnAuthorized(message, activity)) {
                                    new Connection(activity).execute(RequestType.SUBMIT_LOGOUT.name(),
                                            Engine.getInstance().getAuthToken(activity));// submit  request
                                }
                                // The stored sign-in message is reset to empty on every OK.
                                Engine.getInstance().setSignInMessage("");
                                ((UpdateProfileListener) activity).onUpdateProfileSuccess_(response);
                            }
                        });
                AlertDialog alertDialog = activeDialog.create();
                alertDialog.setTitle("Success");
                alertDialog.show();
            }
        } catch (Exception e) {
            activeDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * An empty title falls back to CONSTANTTITLEMESSAGE. A null title throws at equals, and the
     * catch then resets the guard, so no dialog appears.
     */
    public static void showMsgDialog(String title, final String message, final Activity activity) {
        try {
            if (activeDialog == null && !activity.isFinishing()) {
                activeDialog = new AlertDialog.Builder(activity);
                activeDialog.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activeDialog = null;
                                dialog.cancel();
                                if (checkUnAuthorized(message, activity)) {
                                    new Connection(activity).execute(RequestType.SUBMIT_LOGOUT.name(),
                                            Engine.getInstance().getAuthToken(activity));// submit  request
                                }
                                Engine.getInstance().setSignInMessage("");
                                // Only a RotiHomeActivity is told of the error, and it is cast to
                                // ErrorListener, so it must implement that interface; other
                                // activities get just the dialog and the logout check.
                                if (activity instanceof RotiHomeActivity) {
                                    ((ErrorListener) activity).onErrorReceived();
                                }
                            }
                        });
                AlertDialog alertDialog = activeDialog.create();
                if (title.equals("")) {
                    alertDialog.setTitle(CONSTANTTITLEMESSAGE);
                } else {
                    alertDialog.setTitle(title);
                }
                alertDialog.show();
            }
        } catch (Exception e) {
            activeDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Turns web addresses in the message into link spans; the OK handler here only clears the
     * guard and closes the dialog, with no callbacks.
     */
    public static void showMsgDialogAlerts(final String message, final Activity activity) {
        try {
            if (activeDialog == null && !activity.isFinishing()) {
                SpannableString spanmessage = new SpannableString(message);
                Linkify.addLinks(spanmessage, Linkify.WEB_URLS);
                activeDialog = new AlertDialog.Builder(activity);
                activeDialog.setMessage(spanmessage).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activeDialog = null;
                                dialog.cancel();

                            }
                        });

                AlertDialog alertDialog = activeDialog.create();
                alertDialog.setTitle(CONSTANTTITLEMESSAGE);
                alertDialog.show();

                // Looked up after show, when the dialog's message view exists. Setting
                // LinkMovementMethod is what makes taps on the linkified spans open the links
                // instead of doing nothing.
                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            activeDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as showMsgDialog without the unauthorized check, and calls
     * onErrorReceived for every activity, so any caller must implement ErrorListener.
     */
    public static void showDialogChPass(String title, final String message, final Activity activity) {
        try {
            if (activeDialog == null && !activity.isFinishing()) {
                activeDialog = new AlertDialog.Builder(activity);
                activeDialog.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activeDialog = null;
                                dialog.cancel();
                                Engine.getInstance().setSignInMessage("");
                                ((ErrorListener) activity).onErrorReceived();
                            }
                        });
                AlertDialog alertDialog = activeDialog.create();
                if (title.equals("")) {
                    alertDialog.setTitle(CONSTANTTITLEMESSAGE);
                } else {
                    alertDialog.setTitle(title);
                }
                alertDialog.show();
            }
        } catch (Exception e) {
            activeDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Confirms a deletion: OK calls onItemDeleted, so the activity must implement
     * OrderItemDeletedListener, and an empty title becomes "Success".
     */
    public static void showDialogItemDelete(String title, final String message, final Activity activity) {
        try {
            if (activeDialog == null && !activity.isFinishing()) {
                activeDialog = new AlertDialog.Builder(activity);
                activeDialog.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activeDialog = null;
                                dialog.cancel();
                                Engine.getInstance().setSignInMessage("");
                                ((OrderItemDeletedListener) activity).onItemDeleted();
                            }
                        });
                AlertDialog alertDialog = activeDialog.create();
                if (title.equals("")) {
                    alertDialog.setTitle("Success");
                } else {
                    alertDialog.setTitle(title);
                }
                alertDialog.show();
            }
        } catch (Exception e) {
            activeDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Accepts any Context, and the finishing check applies only when that context is an Activity.
     * This helper has no try block, so exceptions from building or showing the dialog reach the
     * caller.
     */
    public static void showMessageDialogWithNewIntent(final String message, final Context context) {
        if (activeDialog == null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            activeDialog = new AlertDialog.Builder(context);
            activeDialog.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    activeDialog = null;
                    dialog.cancel();
                }
            });
            activeDialog.create().show();
        }
    }

    /**
     * Wraps the download stream handed to BitmapFactory.decodeStream and overrides only skip, so a
     * skip request is completed by reading when the wrapped stream reports no progress.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            // Loops until n bytes are skipped or the stream ends. When in.skip returns 0, one byte
            // is read to tell a stalled stream from end of stream. For example, skip(10) where
            // in.skip gives 6 and then 0 reads one byte, reaches 7 and keeps going, while a read
            // of -1 stops and returns the count so far. Exceptions are logged and the partial
            // count is returned.
            long totalBytesSkipped = 0L;
            try {
                while (totalBytesSkipped < n) {
                    long bytesSkipped = in.skip(n - totalBytesSkipped);
                    if (bytesSkipped == 0L) {
                        int read = read();
                        if (read < 0) {
                            break; // we reached EOF
                        } else {
                            bytesSkipped = 1; // we read one byte
                        }
                    }
                    totalBytesSkipped += bytesSkipped;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalBytesSkipped;
        }
    }

    /**
     * readLine drops line terminators, so lines are joined with nothing between them: "a\nb" comes
     * back as "ab". Bytes are decoded with the platform default charset, and closing the reader
     * also closes the given stream.
     */
    public static StringBuilder inputStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();
        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        // Read response until the end
        while ((line = rd.readLine()) != null) {
            total.append(line);
        }
        rd.close();
        return total;
    }

    /**
     * Downloads and decodes the image at strURL, and returns null if the connection or the
     * decoding fails, since the catch only logs. When isDesign is "0", saveImageToSdCard fetches
     * the same URL a second time, so that case costs two downloads.
     */
    public static Bitmap getBitmap(String strURL, String isDesign) {
        InputStream in = null;
        Bitmap image = null;
        try {
            URL aURL = new URL(strURL);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            in = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            // Decoding reads through FlushedInputStream on the raw connection stream, so its skip
            // handling applies while the decoder moves through the data.
            image = BitmapFactory.decodeStream(new FlushedInputStream(in));

            if (isDesign.equals("0"))
                saveImageToSdCard(strURL);

            bis.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Always writes to the same file, daily.png in the exb folder under external storage,
     * replacing any earlier copy. mkdir creates only that last folder level. Errors are logged and
     * swallowed, so the caller gets no sign that saving failed.
     */
    private static void saveImageToSdCard(String url) {
        InputStream input = null;
        try {
            input = new java.net.URL(url).openStream();
            File app = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/exb");
            if (!app.exists()) {
                app.mkdir();
            }
            File dl = new File(app.getAbsolutePath() + "/daily.png");
            if (dl.exists()) {
                dl.delete();
            }
            OutputStream output = new FileOutputStream(new File(app, "daily.png"));
            try {
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
                // bytes is written using the count actually read, so a short final read is not
                // padded.
                while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                    output.write(buffer, 0, bytesRead);
                }
            } finally {
                // The inner finally closes the file even when copying throws; the outer finally
                // closes the network stream.
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Parses a four-digit year, two-digit month and two-digit day joined by dashes into midnight
     * in the default time zone. Text that does not match throws ParseException to the caller, and
     * the default lenient formatter rolls an out-of-range month or day over instead of failing.
     */
    public static Date makeDate(String date) throws Exception {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = sd.parse(date);
        return dt;
    }

    /**
     * Same as makeDate, but for the compact form of eight digits with no separators, in year,
     * month and day order.
     */
    public static Date makeDateOnOloRewards(String date) throws Exception {
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        Date dt = sd.parse(date);
        return dt;
    }

    /**
     * Returns the number of whole days between the two dates, whatever the argument order, and
     * prints the result to standard output.
     */
    public static int DateDiff(Date dt1, Date dt2) {
        int diffdate = 0;
        diffdate = diff(dt1, dt2);
        System.out.println("Different Day : " + diffdate);
        return diffdate;
    }

    /**
     * Orders the calendars so that countDiffDay always counts from the earlier date to the later
     * one; equal dates take the else branch and give the same result.
     */
    private static int diff(Date dt1, Date dt2) {
        Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
        c1.setTime(dt1);
        c2.setTime(dt2);
        if (c1.before(c2)) {
            return countDiffDay(c1, c2);
        } else {
            return countDiffDay(c2, c1);
        }
    }

    /**
     * Steps c1 forward one day at a time until it passes c2, then subtracts one. With c2 exactly
     * two days after c1, the loop runs three times and returns 2; with c2 one and a half days
     * ahead, it runs twice and returns 1, so partial days are dropped. c1 is modified, and diff
     * passes fresh calendars for that reason, at one loop pass per day of span.
     */
    private static int countDiffDay(Calendar c1, Calendar c2) {
        int returnInt = 0;
        while (!c1.after(c2)) {
            c1.add(Calendar.DAY_OF_MONTH, 1);
            returnInt++;
        }
        if (returnInt > 0) {
            return returnInt - 1;
        } else {
            return returnInt;
        }

    }

    /**
     * Raises the system screen brightness to at least 200, remembering the previous value.
     * @param activity activity object.
     */
    public static void changeScreenBrightness(Activity activity) {
        // Writing SCREEN_BRIGHTNESS changes the device-wide system setting, not just this window.
        cResolver = activity.getContentResolver();
        window = activity.getWindow();

        try {
            // If this read fails, the earlier saved value is kept; on first use that is -1, so the
            // check below then writes 200.
            DEFAULT_BRIGHTNESS_VALUE = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        // Raise the system brightness to 200 if it is lower
        if (DEFAULT_BRIGHTNESS_VALUE < 200) {
            // For example, a current value of 120 is saved and replaced by 200, then set back to
            // 120 by reduceScreenBrightness; a value of 230 is saved and left unchanged.
            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS, 200);
        }
    }

    /**
     * Restores the system screen brightness saved by changeScreenBrightness.
     */
    public static void reduceScreenBrightness(Activity activity) {

        // Does nothing until changeScreenBrightness has saved a value, so calling this first
        // leaves brightness as it is. The saved value is not reset, so repeated calls write the
        // same value again.
        if (DEFAULT_BRIGHTNESS_VALUE > -1) {

            cResolver = activity.getContentResolver();
            window = activity.getWindow();

            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHTNESS_VALUE);
        }
    }

    /**
     * Each font helper loads its typeface from the assets on every call, then applies size, colour
     * and typeface through setTextViewAttribute. size is in scaled pixels, as
     * TextView.setTextSize(float) uses, and color is a hex string without '#'.
     */
    public static void fontChronicleTextG1RomanProTextView(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + ChronicleTextG1RomanPro;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }


    public static void fontSansRegularTextView(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + PT_Sans_Web_Regular;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    /**
     * EditText is a TextView subclass, so this overload goes through the same
     * setTextViewAttribute.
     */
    public static void fontSansRegularTextView(EditText label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + PT_Sans_Web_Regular;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    public static void fontSansRegularBoldTextView(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + PT_Sans_Web_Regular_Bold;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    public static void fontClarendonLTStd(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + ClarendonLTStd;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    public static void fontBaileySanITCStdBookRegularTextView(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + BaileySanITCStdBookRegular;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    public static void fontBaileySanITCStdBookBoldTextView(TextView label, int size, String color, AssetManager assetManager) {
        String fontPath = "" + BaileySanITCStdBookBold;
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
        setTextViewAttribute(label, size, color, tf);
    }

    /**
     * Color.parseColor needs the '#' added here followed by six or eight hex digits; a code such
     * as "12345" throws IllegalArgumentException, which reaches the font helper's caller.
     */
    private static void setTextViewAttribute(TextView label, int size, String colorCode, Typeface tf) {
        label.setTextSize(size);
        label.setTextColor(Color.parseColor("#" + colorCode));
        label.setTypeface(tf);
    }

    /**
     * Button counterpart of setTextViewAttribute, applying the same size, colour and typeface
     * steps.
     */
    private static void setButtonAttribute(Button label, int size, String colorCode, Typeface tf) {
        label.setTextSize(size);
        label.setTextColor(Color.parseColor("#" + colorCode));
        label.setTypeface(tf);
    }

    /**
     * Parses "MM/dd/yyyy" to midnight at the start of that day and returns true only if the
     * current time is before it, so a date of today already counts as expired while tomorrow is
     * valid. Text that does not parse gives false.
     */
    public static Boolean isValidExpiredDate(String Time) {
        Boolean valid = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date userEnteredDate = sdf.parse(Time);
            Date currentDate = new Date();
            if (currentDate.before(userEnteredDate)) {
                valid = true;
            } else {
                valid = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Asks whether to open the tutorial. This dialog does not use the activeDialog guard, so it
     * can appear alongside the other helpers' dialogs; its title is always CONSTANTTITLEMESSAGE.
     */
    public static void showOfferingTutorialPopUp(final Activity activity, String title, final String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message).setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Yes saves IS_IT_TUTORIAL_SHOWN as true through SPController under
                            // the name myCustomSharedPrefs, then asks the activity, which must
                            // implement OpenFragmetListener, to open the tutorial page; No only
                            // closes the dialog.
                            new SPController(activity, "myCustomSharedPrefs").save("IS_IT_TUTORIAL_SHOWN", true);
                            ((OpenFragmetListener) activity).startFragment(AppConstants.showTutorialPage);
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(CONSTANTTITLEMESSAGE);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
