/*
 * Keeps one process-wide instance that screens and requests share, holding short-lived navigation
 * flags, ordering data and user details in plain fields, with no persistence. Login data is the
 * exception: it lives in shared preferences through SPController, and saveUserData writes whatever
 * e-mail, names and phone the setters staged beforehand, so those setters must run before any save
 * method. Ordering requests go through runAfterCloudSetting, which waits for OrderApiHelper to
 * have its settings and only then starts a Connection with the request type's name as the first
 * parameter. The remaining methods are independent helpers for views, dialogs, permissions,
 * barcodes and raw files.
 */
package com.velsalor.zoes.kitchen.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ValidateTokenResponseListener;
import com.ak.app.lpq.models.AddBasketDataToOrder;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.DataSubModifiers;
import com.ak.app.lpq.models.EarnPayModel;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.OrderMenuModel;
import com.ak.app.lpq.models.PayReceiptsCodeModel;
import com.ak.app.lpq.models.ProfileResponse;
import com.ak.app.lpq.models.RestaurantCalendar;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.ak.app.lpq.models.RewardResponse;
import com.ak.app.lpq.models.SignUpModel;
import com.ak.app.lpq.models.Surveybean;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.util.OrderApiHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide state shared between screens and requests, plus the helpers for login data, ordering
 * settings, permissions, keyboard, barcodes and dialogs. The Application gives it its context
 * first (AppConstants reads resources through getContext() when it is initialized); BaseActivity
 * replaces it with the resumed activity.
 */
public class Engine {

    /**
     * Every preference read and write in this class uses this one file name: the auth tokens, the
     * staged user data and the update-later version all live together, so renaming it drops stored
     * logins.
     */
    private static final String PREFS_NAME = "myCustomSharedPrefs";
    /**
     * Holds the app version for which the user chose "Later" in the optional update dialog.
     */
    private static final String PREF_UPDATE_LATER_VERSION = "UPDATE_LATER_VERSION";

    /**
     * Created lazily by getInstance and held in a static field, so the state below lasts as long
     * as the process does.
     */
    private static Engine instance;

    public boolean fbLogin = false;
    /**
     * Read once, when the singleton is built, and reused by the support-mail text and the sign-up
     * request.
     */
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String androidOS = Build.VERSION.RELEASE;

    /**
     * Whatever setContext was last given; nothing in this class reads it apart from getContext.
     */
    private Context context;
    /**
     * Starts as "" rather than null, so a caller can compare it with equals before any page has
     * been set.
     */
    private String openPage = "";
    private String notificationToken;
    private WebView webView;
    /**
     * Read by fetchOLOCloudConnectSetting for the restaurant detail request, so it must be set
     * before that request; otherwise null is sent as the second parameter.
     */
    private String siteId;
    private DataRestaurants dataRestaurants;
    private List<OrderMenuModel.Category.Product> products;
    private OrderMenuModel.Category.Product product;
    private String subTitleMenu;
    private String serveyId;
    private Surveybean[] surveyArray;
    private boolean checkAlreadyPay;
    private EarnPayModel.EarnPayResponse earnPayResponse;
    private ProfileResponse profile;
    /**
     * These lists start empty, and this class only ever appends to them through the add methods;
     * the getters return the live list, so a caller that clears or edits it changes the shared
     * copy.
     */
    private List<RestaurantsResponse> favoriteRestaurantsList = new ArrayList<>();
    private boolean favoriteRestaurants;
    private List<RestaurantsResponse> locationList = new ArrayList<>();
    private boolean locationFromInfo;
    private boolean fromOrderHistory;
    private boolean locationFromSupport;
    private boolean locationServiceOff;
    private boolean fromPayTutorial;
    private boolean fromPay;
    private boolean supportFromPromoCode;
    private boolean termOfUse;
    private PayReceiptsCodeModel payReceiptsCodeModel;
    private String receiptId;
    private RewardResponse.Reward reward;
    private String payCode;
    /**
     * Unlike the lists above, setCategories replaces the whole list object, so a list obtained
     * earlier keeps its old contents.
     */
    private List<OrderMenuModel.Category> categories = new ArrayList<>();
    private String rRootImagePath;
    private AddBasketDataToOrder.BasketDataToOrderResponse currentBasketData;
    private OloRewardsData.Reward choosenOloReward;
    private String setOrderTime;
    private List<RestaurantCalendar> rCalendar = new ArrayList<>();
    private String membershipId;
    /**
     * These two start at 0 instead of null, so unboxing them before the server sends a value does
     * not throw; salesItemId has no default and stays null until it is set.
     */
    private Integer advanceOrderDays = 0;
    private Integer specialInstructionsMaxLength = 0;
    private Integer salesItemId;
    private int basketCount;
    private String basketData;
    private String supportedCardTypes;
    private List<DataPaymentOlo> dataPaymentArray = new ArrayList<>();
    private String receiptMessage;
    private String signInMessage;
    /**
     * Staging area for saveUserData. These values remain in memory after saving and are kept until
     * the setters overwrite them.
     */
    private String phoneNum;
    private String email;
    private String firstName;
    private String lastName;
    private Integer menuId;
    /**
     * Reachable only through their getters, so callers fill these two lists by adding to the list
     * that is returned.
     */
    private List<DataSubModifiers> subModifierList = new ArrayList<>();
    private List<DataPaymentOlo> newDataPaymentArray = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain an Engine.
     */
    private Engine() {
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance and split the shared state.
     */
    public static synchronized Engine getInstance() {
        if (instance == null) {
            instance = new Engine();
        }
        return instance;
    }

    // ---------------------------------------------------------------- login data

    public String getAuthToken(Context context) {
        // Opens a new SPController for each read; "" is the default, and checkIfLogin takes it to
        // mean that no token is stored.
        return new SPController(context, PREFS_NAME).getValue(SPController.PREFAUTH_TOKEN, "");
    }

    /**
     * The ordering token is stored under a key of its own; checkIfLogin ignores it, so it may be
     * empty while the user counts as logged in.
     */
    public String getOloAuthToken(Context context) {
        return new SPController(context, PREFS_NAME).getValue(SPController.PREFOLO_AUTHTOKEN, "");
    }

    public boolean checkIfLogin(Context context) {
        // Login is decided only by the app's own auth token being non-empty; a stored e-mail or
        // ordering token on its own does not count.
        return !getAuthToken(context).equals("");
    }

    /**
     * The e-mail saved at the last login or sign-up; every logout path blanks it.
     */
    public String getEmail(Context context) {
        return new SPController(context, PREFS_NAME).getValue(SPController.PREFLOGINID, "");
    }

    /**
     * The login and both sign-up variants do the same thing, storing the token and the staged data
     * through saveUserData.
     */
    public void saveLoginData(Context context, String authToken) {
        saveUserData(context, authToken);
    }

    public void saveDataEmailSignUp(Context context, String authToken) {
        saveUserData(context, authToken);
    }

    public void saveDataFbSignUp(Context context, String authToken) {
        saveUserData(context, authToken);
    }

    /**
     * Stores the token with the user data the login and sign-up screens set on this object just
     * before their request. A value they did not set (null) removes the stored one, so no value of
     * an earlier user is kept.
     */
    private void saveUserData(Context context, String authToken) {
        // The token is written first, then the four staged values, each under its own SPController
        // key.
        SPController sp = new SPController(context, PREFS_NAME);
        sp.save(SPController.PREFAUTH_TOKEN, authToken);
        sp.save(SPController.PREFLOGINID, email);
        sp.save(SPController.PREFFIRST_NAME, firstName);
        sp.save(SPController.PREFLAST_NAME, lastName);
        // Stores the phone in the form it was staged in; the sign-up confirmation stages it with
        // the dashes removed.
        sp.save(SPController.PREFPHONENUMBER, phoneNum);
    }

    /**
     * Ends the Facebook session only. The app's own credentials stay: this runs on every failed
     * reply, and the logout paths clear the preferences themselves.
     */
    public void logoutWithFB() {
        // The guard makes this a no-op when there is no current Facebook session, for example
        // after an e-mail login, so it can be called on every failure path.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    // ---------------------------------------------------------------- ordering settings

    /**
     * Runs the request once the ordering API settings (OLOApi addresses, key and headers) are
     * loaded; loads them first when they are not.
     */
    public void fetchOLOCloudConnectSetting(Context context, RequestType requestType) {
        String[] params;
        // Only the restaurant detail request needs extra data, the current siteId, as a second
        // parameter. For example, siteId "42" gives {"GET_DETAIL_RESTAURANT_DATA", "42"}; every
        // other type sends just its name.
        if (requestType == RequestType.GET_DETAIL_RESTAURANT_DATA) {
            params = new String[]{requestType.name(), getSiteId()};
        } else {
            params = new String[]{requestType.name()};
        }
        runAfterCloudSetting(context, params);
    }

    /**
     * After a GET_ACCESS_TOKEN reply: loads the settings, then exchanges the access token for the
     * ordering auth token (OLO_AUTH_TOKEN).
     */
    public void fetchOLOCloudConnectSetting(Context context, String accessToken) {
        // The request type is fixed here and the reply's access token travels as the second
        // parameter.
        runAfterCloudSetting(context, new String[]{RequestType.OLO_AUTH_TOKEN.name(), accessToken});
    }

    /**
     * OrderApiHelper loads the settings when they are not loaded yet (and answers at once when
     * they are); a failure shows the generic error dialog, as Connection does.
     */
    private void runAfterCloudSetting(final Context context, final String[] params) {
        // The listener captures context and params as final values, so they are still available
        // when the settings arrive later.
        OrderApiHelper.getOLOCloudConnectSetting(new OrderApiHelper.OLOCloudConnectSettingListener() {
            @Override
            public void onSuccess() {
                // Each run builds a new Connection, and the request type name always goes first in
                // params, as in the sign-up call below.
                new Connection(context).execute(params);
            }

            @Override
            public void onFailure(int code, String errMessage) {
                // Casts the context to Activity, so callers must pass an Activity or the failure
                // path throws ClassCastException; the empty title is passed straight to
                // AppConstants.showMsgDialog.
                AppConstants.showMsgDialog("", context.getString(R.string.ERRORFAILEDAPIREQUEST), (Activity) context);
            }
        });
    }

    // ---------------------------------------------------------------- permissions and device

    /**
     * True when fine location is granted. Otherwise asks for it; the answer arrives in the
     * activity's onRequestPermissionsResult with code 1212.
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        return checkAndRequest(activity, Manifest.permission.ACCESS_FINE_LOCATION, AppConstants.ACCESS_LOCATION_REQUESTS);
    }

    /**
     * Same for the camera, answered with code 1313.
     */
    public boolean checkAndRequestPermissionsCamera(Activity activity) {
        return checkAndRequest(activity, Manifest.permission.CAMERA, AppConstants.MY_PERMISSIONS_REQUESTS);
    }

    private boolean checkAndRequest(Activity activity, String permission, int requestCode) {
        // When the permission is already granted, it returns true without asking. Otherwise it
        // sends the request and returns false, so false means the answer comes later in the
        // callback, not that the user refused.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * API 23 (Marshmallow) is where Android began granting dangerous permissions at run time.
     */
    public boolean checkMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isCameraAvailable(Context context) {
        // FEATURE_CAMERA_ANY is true for any camera, front, back or external, so a device with
        // only a front camera still counts.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Body of the support mail: device, Android and app version, so support knows the setup.
     */
    public String getDeviceName(Activity activity) {
        // "%0A" is the URL-encoded line feed, since the text goes into a mail body; the three
        // leading ones leave empty lines above the device details.
        return "%0A%0A%0A" + getDeviceInfo(activity);
    }

    /**
     * The same, naming the restaurant the mail is about.
     */
    public String getDeviceName(Activity activity, String restaurantName) {
        // The restaurant line comes before the device lines, separated by one encoded line feed.
        return "%0A%0A%0A" + "Restaurant: " + restaurantName + "%0A" + getDeviceInfo(activity);
    }

    private String getDeviceInfo(Activity activity) {
        // For a Pixel 4 on Android 11 with version 2.3 this gives "Device: Google Pixel
        // 4%0AAndroid: 11%0AApp version: 2.3".
        return "Device: " + manufacturer + " " + model + "%0A" + "Android: " + androidOS
                + "%0A" + "App version: " + getAppVersion(activity);
    }

    private String getAppVersion(Context context) {
        try {
            // Reads versionName from the app's own package; flag 0 asks for no extra package
            // details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- keyboard and password fields

    public void hideSoftKeyboard(Activity activity) {
        // Hiding needs the window token of a focused view, so with no activity or no focus it
        // returns quietly instead of throwing.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void showKeyboard(Context context, EditText editText) {
        // Focus is requested first so the input method has a view to attach to; the service is
        // looked up through the field's own context.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the typed password as text. The right-hand toggle turns dark.
     */
    public void showPassword(Activity activity, EditText editText) {
        // A text class with the visible-password variation shows the characters while keeping
        // password-style input behaviour, such as no suggestions.
        setPasswordInputType(editText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setToggle(activity, editText, "#231f20");
    }

    /**
     * Masks the password (input type 129). The right-hand toggle turns grey.
     */
    public void hidePassword(Activity activity, EditText editText) {
        setPasswordInputType(editText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setToggle(activity, editText, "#999999");
    }

    /**
     * Changing the input type resets the text (and the typeface), so it is only done when the
     * type differs; the cursor goes back to the end.
     */
    private void setPasswordInputType(EditText editText, int inputType) {
        if (editText.getInputType() != inputType) {
            // setInputType with a password variation can switch the field to a monospace font, so
            // the current typeface is saved first and restored afterwards.
            Typeface typeface = editText.getTypeface();
            editText.setInputType(inputType);
            editText.setTypeface(typeface);
            // Changing the input type can move the cursor, so it is set back to the end of the
            // current text.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * The toggle is a dot of global_margin size, the size of the fields' clear icon.
     */
    private void setToggle(Context context, EditText editText, String color) {
        // getDimension returns pixels as a float; the cast drops the fraction, and setSize below
        // uses this value for both width and height.
        int size = (int) context.getResources().getDimension(R.dimen.global_margin);
        GradientDrawable toggle = new GradientDrawable();
        toggle.setShape(GradientDrawable.OVAL);
        toggle.setColor(Color.parseColor(color));
        toggle.setSize(size, size);
        // getCompoundDrawables returns left, top, right and bottom in that order; only index 2 is
        // replaced, so other icons on the field stay.
        Drawable[] drawables = editText.getCompoundDrawables();
        editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], toggle, drawables[3]);
    }

    /**
     * Widens the touch area of the check mark on all sides.
     */
    public void expandClickArea(ImageView view, Context context) {
        expandTouchArea(view, context, 20, 20);
    }

    /**
     * Widens the touch area of the remove button, which sits at the right edge of its row, to the
     * left, top and bottom.
     */
    public void expandClickArea_(ImageView view, Context context) {
        expandTouchArea(view, context, 30, 0);
    }

    /**
     * dpLeftTopBottom is added on the left, top and bottom and dpRight on the right, both in dp
     * and converted with the screen density.
     */
    private void expandTouchArea(final View view, Context context, int dpLeftTopBottom, int dpRight) {
        final View parent = (View) view.getParent();
        // The TouchDelegate has to be set on the parent, so a view that is not yet attached to a
        // parent gets no wider area.
        if (parent == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0, 20 dp becomes 40 px and 30 dp becomes 60 px; the cast drops any
        // fraction.
        final int extra = (int) (dpLeftTopBottom * density);
        final int extraRight = (int) (dpRight * density);
        // Posting delays the work until after layout; before layout getHitRect would return an
        // empty rect and the delegate would cover nothing.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= extra;
                rect.top -= extra;
                rect.bottom += extra;
                rect.right += extraRight;
                // A view holds only one TouchDelegate, so this replaces any delegate set earlier
                // on the same parent, including one for a sibling.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    // ---------------------------------------------------------------- barcodes, raw files, states

    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The width and height are hints; the matrix may come back at another size, so the bitmap
        // is built from the matrix's own dimensions. Content the format cannot encode throws
        // WriterException to the caller.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Row-major layout: the pixel at (x, y) sits at y * width + x, so with a width of 200, (3,
        // 2) lands at index 403.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // A stride equal to the matrix width means the rows in the array follow each other with no
        // padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * A raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public String readRaw(Context context, int rawResId) {
        try {
            // An unknown resource id throws Resources.NotFoundException, which the general catch
            // turns into "".
            InputStream in = context.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream; each chunk copies only the bytes actually
            // read, not the whole 4096-byte buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // All the bytes are decoded at once at the end, so a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 51 name and code pairs, the 50 states plus the District of Columbia, with the full name
     * first and the code second.
     */
    private static final String[][] US_STATES = {
            {"Alabama", "AL"}, {"Alaska", "AK"}, {"Arizona", "AZ"}, {"Arkansas", "AR"}, {"California", "CA"},
            {"Colorado", "CO"}, {"Connecticut", "CT"}, {"Delaware", "DE"}, {"District of Columbia", "DC"},
            {"Florida", "FL"}, {"Georgia", "GA"}, {"Hawaii", "HI"}, {"Idaho", "ID"}, {"Illinois", "IL"},
            {"Indiana", "IN"}, {"Iowa", "IA"}, {"Kansas", "KS"}, {"Kentucky", "KY"}, {"Louisiana", "LA"},
            {"Maine", "ME"}, {"Maryland", "MD"}, {"Massachusetts", "MA"}, {"Michigan", "MI"}, {"Minnesota", "MN"},
            {"Mississippi", "MS"}, {"Missouri", "MO"}, {"Montana", "MT"}, {"Nebraska", "NE"}, {"Nevada", "NV"},
            {"New Hampshire", "NH"}, {"New Jersey", "NJ"}, {"New Mexico", "NM"}, {"New York", "NY"},
            {"North Carolina", "NC"}, {"North Dakota", "ND"}, {"Ohio", "OH"}, {"Oklahoma", "OK"}, {"Oregon", "OR"},
            {"Pennsylvania", "PA"}, {"Rhode Island", "RI"}, {"South Carolina", "SC"}, {"South Dakota", "SD"},
            {"Tennessee", "TN"}, {"Texas", "TX"}, {"Utah", "UT"}, {"Vermont", "VT"}, {"Virginia", "VA"},
            {"Washington", "WA"}, {"West Virginia", "WV"}, {"Wisconsin", "WI"}, {"Wyoming", "WY"}};

    /**
     * Built on the first call to convertState rather than in the constructor, then reused for the
     * life of the instance.
     */
    private Map<String, String> stateCodes;

    /**
     * The two-letter code of a US state given by name or code, e.g. "New York" gives "NY". An
     * unknown state gives the text "null", which the location lists treat as no state.
     */
    public String convertState(String state) {
        if (stateCodes == null) {
            stateCodes = new HashMap<>();
            for (String[] pair : US_STATES) {
                // Names are stored upper-cased and codes as they are, which is already upper case;
                // with the input also upper-cased, "new york", "New York" and "ny" all give "NY".
                stateCodes.put(pair[0].toUpperCase(), pair[1]);
                stateCodes.put(pair[1], pair[1]);
            }
        }
        // Surrounding spaces are trimmed; a null state turns into the text "NULL", which is not a
        // key, so it too gives "null".
        return String.valueOf(stateCodes.get(String.valueOf(state).trim().toUpperCase()));
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows the progress dialog through BaseActivity.showDialog. Another activity (or none, when a
     * fragment is detached) shows none; callers dismiss it inside try/catch.
     */
    public static void showDialog(Activity activity, CustomProgressDialog dialog) {
        // instanceof is false for null, so a null activity is skipped without an exception.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog(dialog);
        }
    }

    public void showMsgDialog(String title, String message, Activity activity) {
        AppConstants.showMsgDialog(title, message, activity);
    }

    /**
     * Both buttons call the one listener, which tells them apart by "which".
     */
    public void showDialogOK(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        // The button labels are fixed English strings rather than string resources.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    public void showDialogClose(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(AppConstants.CONSTANTTITLEMESSAGE)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Close", listener)
                .create()
                .show();
    }

    /**
     * "Update" hands over to the activity's onUpdateApp. A required update can't be put off; an
     * optional one offers "Later", which keeps the dialog away for this app version.
     */
    public void showUpdateDialog(String title, String message, final Activity activity, boolean isRequired) {
        // An empty title falls back to the app's constant title. A required update makes the
        // dialog non-cancelable, so the back key and outside taps do not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title.equals("") ? AppConstants.CONSTANTTITLEMESSAGE : title)
                .setMessage(message)
                .setCancelable(!isRequired)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the activity is called; the activity must
                        // implement ValidateTokenResponseListener, or the cast throws.
                        dialog.dismiss();
                        ((ValidateTokenResponseListener) activity).onUpdateApp();
                    }
                });
        if (!isRequired) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores the installed version name, so installing a different version makes
                    // isAppVersionUpdate false again and the optional dialog can come back.
                    new SPController(activity, PREFS_NAME).save(PREF_UPDATE_LATER_VERSION, getAppVersion(activity));
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * True once the user put off the optional update for the installed version.
     */
    public boolean isAppVersionUpdate(Activity activity) {
        // For example, with "2.1" saved and "2.1" installed this is true; after an update to "2.2"
        // it is false. Before any "Later", the stored default "" is compared instead.
        return new SPController(activity, PREFS_NAME).getValue(PREF_UPDATE_LATER_VERSION, "").equals(getAppVersion(activity));
    }

    /**
     * Asks the user to check the sign-up data (the message quotes the e-mail). "Confirm" sends the
     * e-mail sign-up with the device data the Facebook sign-up sends too; "Back" returns to the
     * form.
     */
    public void showBackConfirmMsgDialog(final Activity activity, String title, String message,
                                         final String firstName, final String lastName, final String email,
                                         final String password, final String phone, final String referralCode,
                                         final String marketingOptIn, final String dobDay, final String dobMonth,
                                         final String dobYear, final String favoriteLocationId) {
        new AlertDialog.Builder(activity)
                .setTitle(title.equals("") ? AppConstants.CONSTANTTITLEMESSAGE : title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dashes a grouping field inserts are removed, so "555-123-4567"
                        // becomes "5551234567"; this one value is both staged and sent.
                        String digits = phone.replace("-", "");
                        // Staged before the request so that a later saveUserData stores this
                        // user's values and not those of an earlier one.
                        setEmail(email);
                        setFirstName(firstName);
                        setLastName(lastName);
                        setPhoneNum(digits);
                        // Reads the device's ANDROID_ID from the secure settings as part of the
                        // request.
                        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The password fills two parameters of the request. The latitude and
                        // longitude come from BaseActivity's shared location object, which must
                        // not be null at this point.
                        SignUpModel.SignUpRequest request = new SignUpModel.SignUpRequest(email, firstName, lastName, digits,
                                androidId, dobDay, dobMonth, dobYear, password, password,
                                BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(),
                                AppConstants.DEVICE_TYPE, AppConstants.REGISTERTYPE, AppConstants.APPKEY, referralCode,
                                AppConstants.DEVICE_TYPE, AppConstants.getDeviceID(activity), getNotificationToken(),
                                manufacturer + " " + model, androidOS, marketingOptIn, favoriteLocationId);
                        // The request object is serialised with Connection's Gson and travels as
                        // the second parameter after the request type name.
                        new Connection(activity).execute(RequestType.EMAIL_SIGN_UP.name(), Connection.getGson().toJson(request));
                    }
                })
                .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // ---------------------------------------------------------------- state

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Replaces the context for every reader of getContext; an activity passed here stays
        // referenced until the next call.
        this.context = context;
    }

    public String getOpenPage() {
        return openPage;
    }

    public void setOpenPage(String openPage) {
        this.openPage = openPage;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public DataRestaurants getDataRestaurants() {
        // Returns the same object that was stored; no copy is made, so changes made through it are
        // visible to every screen.
        return dataRestaurants;
    }

    public void setDataRestaurants(DataRestaurants dataRestaurants) {
        this.dataRestaurants = dataRestaurants;
    }

    public List<OrderMenuModel.Category.Product> getProducts() {
        return products;
    }

    public void setProducts(List<OrderMenuModel.Category.Product> products) {
        this.products = products;
    }

    public OrderMenuModel.Category.Product getProduct() {
        return product;
    }

    public void setProduct(OrderMenuModel.Category.Product product) {
        this.product = product;
    }

    public String getSubTitleMenu() {
        return subTitleMenu;
    }

    public void setSubTitleMenu(String subTitleMenu) {
        this.subTitleMenu = subTitleMenu;
    }

    public String getServeyId() {
        return serveyId;
    }

    public void setServeyId(String serveyId) {
        this.serveyId = serveyId;
    }

    public Surveybean[] getSurveyArray() {
        return surveyArray;
    }

    public void setSurveyArray(Surveybean[] surveyArray) {
        this.surveyArray = surveyArray;
    }

    public boolean isCheckAlreadyPay() {
        return checkAlreadyPay;
    }

    public void setCheckAlreadyPay(boolean checkAlreadyPay) {
        this.checkAlreadyPay = checkAlreadyPay;
    }

    public EarnPayModel.EarnPayResponse getEarnPayResponse() {
        return earnPayResponse;
    }

    public void setEarnPayResponse(EarnPayModel.EarnPayResponse earnPayResponse) {
        this.earnPayResponse = earnPayResponse;
    }

    public ProfileResponse getProfile() {
        return profile;
    }

    public void setProfile(ProfileResponse profile) {
        this.profile = profile;
    }

    public List<RestaurantsResponse> getFavoriteRestaurants() {
        // Returns the live list that addFavoriteRestaurantsList appends to, not a copy.
        return favoriteRestaurantsList;
    }

    public void addFavoriteRestaurantsList(RestaurantsResponse restaurant) {
        favoriteRestaurantsList.add(restaurant);
    }

    /**
     * A flag of its own, apart from the list above: the location list was opened to choose the
     * favourite location.
     */
    public boolean isFavoriteRestaurants() {
        // Stored separately from the list, so an empty favourites list does not change this flag
        // and the flag does not change the list.
        return favoriteRestaurants;
    }

    public void setFavoriteRestaurants(boolean favoriteRestaurants) {
        this.favoriteRestaurants = favoriteRestaurants;
    }

    public List<RestaurantsResponse> getLocationList() {
        return locationList;
    }

    public void addLocationList(RestaurantsResponse restaurant) {
        locationList.add(restaurant);
    }

    public boolean isLocationFromInfo() {
        return locationFromInfo;
    }

    public void setLocationFromInfo(boolean locationFromInfo) {
        this.locationFromInfo = locationFromInfo;
    }

    public boolean isFromOrderHistory() {
        return fromOrderHistory;
    }

    public void setFromOrderHistory(boolean fromOrderHistory) {
        this.fromOrderHistory = fromOrderHistory;
    }

    public boolean isLocationFromSupport() {
        return locationFromSupport;
    }

    public void setLocationFromSupport(boolean locationFromSupport) {
        this.locationFromSupport = locationFromSupport;
    }

    public boolean isLocationServiceOff() {
        return locationServiceOff;
    }

    public void setLocationServiceOff(boolean locationServiceOff) {
        this.locationServiceOff = locationServiceOff;
    }

    public boolean isFromPayTutorial() {
        return fromPayTutorial;
    }

    public void setFromPayTutorial(boolean fromPayTutorial) {
        this.fromPayTutorial = fromPayTutorial;
    }

    public boolean isFromPay() {
        return fromPay;
    }

    public void setFromPay(boolean fromPay) {
        this.fromPay = fromPay;
    }

    public boolean isSupportFromPromoCode() {
        return supportFromPromoCode;
    }

    public void setSupportFromPromoCode(boolean supportFromPromoCode) {
        this.supportFromPromoCode = supportFromPromoCode;
    }

    public boolean isTermOfUse() {
        return termOfUse;
    }

    public void setTermOfUse(boolean termOfUse) {
        this.termOfUse = termOfUse;
    }

    public PayReceiptsCodeModel getPayReceiptsCodeModel() {
        return payReceiptsCodeModel;
    }

    public void setPayReceiptsCodeModel(PayReceiptsCodeModel payReceiptsCodeModel) {
        this.payReceiptsCodeModel = payReceiptsCodeModel;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public RewardResponse.Reward getReward() {
        return reward;
    }

    public void setReward(RewardResponse.Reward reward) {
        this.reward = reward;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public List<OrderMenuModel.Category> getCategories() {
        return categories;
    }

    public void setCategories(List<OrderMenuModel.Category> categories) {
        // Swaps the list reference; an empty list passed here stays empty until a caller adds to
        // it.
        this.categories = categories;
    }

    public String getrRootImagePath() {
        return rRootImagePath;
    }

    public void setrRootImagePath(String rRootImagePath) {
        this.rRootImagePath = rRootImagePath;
    }

    public AddBasketDataToOrder.BasketDataToOrderResponse getCurrentBasketData() {
        return currentBasketData;
    }

    public void setCurrentBasketData(AddBasketDataToOrder.BasketDataToOrderResponse currentBasketData) {
        this.currentBasketData = currentBasketData;
    }

    public OloRewardsData.Reward getChoosenOloReward() {
        return choosenOloReward;
    }

    public void setChoosenOloReward(OloRewardsData.Reward choosenOloReward) {
        this.choosenOloReward = choosenOloReward;
    }

    public String getSetOrderTime() {
        return setOrderTime;
    }

    public void setSetOrderTime(String setOrderTime) {
        this.setOrderTime = setOrderTime;
    }

    public List<RestaurantCalendar> getrCalendar() {
        return rCalendar;
    }

    public void setrCalendar(List<RestaurantCalendar> rCalendar) {
        // Replaces the calendar list as a whole; a list obtained earlier from getrCalendar keeps
        // its old entries.
        this.rCalendar = rCalendar;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public Integer getAdvanceOrderDays() {
        // Returns the boxed value; after setAdvanceOrderDays(null), unboxing the result would
        // throw NullPointerException.
        return advanceOrderDays;
    }

    public void setAdvanceOrderDays(Integer advanceOrderDays) {
        this.advanceOrderDays = advanceOrderDays;
    }

    public Integer getSpecialInstructionsMaxLength() {
        return specialInstructionsMaxLength;
    }

    public void setSpecialInstructionsMaxLength(Integer specialInstructionsMaxLength) {
        this.specialInstructionsMaxLength = specialInstructionsMaxLength;
    }

    public Integer getSalesItemId() {
        return salesItemId;
    }

    public void setSalesItemId(Integer salesItemId) {
        this.salesItemId = salesItemId;
    }

    public int getBasketCount() {
        return basketCount;
    }

    public void setBasketCount(int basketCount) {
        // Only stores the number; this class does not check it against the basket data or keep it
        // at zero or above.
        this.basketCount = basketCount;
    }

    public String getBasketData() {
        return basketData;
    }

    public void setBasketData(String basketData) {
        this.basketData = basketData;
    }

    public String getSupportedCardTypes() {
        return supportedCardTypes;
    }

    public void setSupportedCardTypes(String supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

    public List<DataPaymentOlo> getDataPaymentArray() {
        return dataPaymentArray;
    }

    public void addDataPaymentList(DataPaymentOlo dataPaymentOlo) {
        dataPaymentArray.add(dataPaymentOlo);
    }

    public String getReceiptMessage() {
        return receiptMessage;
    }

    public void setReceiptMessage(String receiptMessage) {
        this.receiptMessage = receiptMessage;
    }

    public String getSignInMessage() {
        return signInMessage;
    }

    public void setSignInMessage(String signInMessage) {
        this.signInMessage = signInMessage;
    }

    public String getPhoneNum() {
        // Returns the staged value in memory, not the stored one; after a restart it is null until
        // something sets it again.
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setEmail(String email) {
        // Stages the value only: getEmail reads the preferences, so it keeps returning the old
        // e-mail until saveUserData runs.
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public List<DataSubModifiers> getSubModifierList() {
        // The live list, which callers fill themselves; this class never clears it, so entries
        // stay until a caller removes them.
        return subModifierList;
    }

    public List<DataPaymentOlo> getNewDataPaymentArray() {
        return newDataPaymentArray;
    }
}
