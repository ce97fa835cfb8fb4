/*
 * Runs each of the app's network calls as one AsyncTask. The caller passes a RequestType name plus
 * optional arguments. doInBackground builds the URL and body for that type and makes a blocking
 * HTTP call. onPostExecute then parses the JSON reply and hands the result to the calling Activity
 * by casting the context to a listener interface. A few types instead queue a Volley request, and
 * that request's own callbacks finish the work later. Replies often start a new Connection for the
 * next step, and steps share state through the Engine singleton, the static OrderTemps and
 * OrderItemTemps lists and the myCustomSharedPrefs preferences.
 */
package com.velsalor.zoes.kitchen.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ActivityHistoryNoActivityListener;
import com.ak.app.lpq.interfaces.AsyncResponseListener;
import com.ak.app.lpq.interfaces.CheckPayCodeInterface;
import com.ak.app.lpq.interfaces.ClaimedRewardsActivityListener;
import com.ak.app.lpq.interfaces.EarnDoughBarcodeListener;
import com.ak.app.lpq.interfaces.EarnPayListener;
import com.ak.app.lpq.interfaces.FavoriteRestaurantsListener;
import com.ak.app.lpq.interfaces.GetBasketDataListener;
import com.ak.app.lpq.interfaces.HistoryBasketDataListener;
import com.ak.app.lpq.interfaces.InfoUpdateProfileListener;
import com.ak.app.lpq.interfaces.LocationListener;
import com.ak.app.lpq.interfaces.MenuOptionGroupsListener;
import com.ak.app.lpq.interfaces.MenuOrderingListener;
import com.ak.app.lpq.interfaces.MyProfileListener;
import com.ak.app.lpq.interfaces.OloOrderingRewardsListener;
import com.ak.app.lpq.interfaces.OpenFragmetListener;
import com.ak.app.lpq.interfaces.OrderHistoryListener;
import com.ak.app.lpq.interfaces.PayConfirmationListener;
import com.ak.app.lpq.interfaces.PayOptionListener;
import com.ak.app.lpq.interfaces.PaymentConfirmationListener;
import com.ak.app.lpq.interfaces.PaymentListListener;
import com.ak.app.lpq.interfaces.PutOloRewardsListener;
import com.ak.app.lpq.interfaces.ReferFriendListeners;
import com.ak.app.lpq.interfaces.RewardListener;
import com.ak.app.lpq.interfaces.RewardListener_OO;
import com.ak.app.lpq.interfaces.RewardsActivityListener;
import com.ak.app.lpq.interfaces.ServeyDataListener;
import com.ak.app.lpq.interfaces.SupportLocationSearch;
import com.ak.app.lpq.interfaces.ValidateBasketListener;
import com.ak.app.lpq.interfaces.ValidateTokenListener;
import com.ak.app.lpq.models.AddBasketDataToOrder;
import com.ak.app.lpq.models.ChangePasswordModel;
import com.ak.app.lpq.models.ClaimedRewardActivity;
import com.ak.app.lpq.models.DataOrderItemCustomize;
import com.ak.app.lpq.models.DataOrderItems;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.DetailRestaurantData;
import com.ak.app.lpq.models.EarnDoughBarcodeData;
import com.ak.app.lpq.models.EarnDoughReferrialResponse;
import com.ak.app.lpq.models.EarnPayModel;
import com.ak.app.lpq.models.FbLoginSignUpModel;
import com.ak.app.lpq.models.ForgotPasswordModel;
import com.ak.app.lpq.models.LocationOloModel;
import com.ak.app.lpq.models.LoginModel;
import com.ak.app.lpq.models.MenuDetailOptionsGroups;
import com.ak.app.lpq.models.OloAuthToken;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.OrderHistoryResponse;
import com.ak.app.lpq.models.OrderMenuModel;
import com.ak.app.lpq.models.PayReceiptsCodeModel;
import com.ak.app.lpq.models.PaymentFinalConfirmation;
import com.ak.app.lpq.models.ProfileResponse;
import com.ak.app.lpq.models.PromoCodeModel;
import com.ak.app.lpq.models.PutOloRewardData;
import com.ak.app.lpq.models.ReferAFriendResponse;
import com.ak.app.lpq.models.RemoveOldCardModel;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.ak.app.lpq.models.RewardActivity;
import com.ak.app.lpq.models.RewardResponse;
import com.ak.app.lpq.models.SignUpModel;
import com.ak.app.lpq.models.SkipFeedbackModel;
import com.ak.app.lpq.models.Surveybean;
import com.ak.app.lpq.models.UpdateProfileModel;
import com.ak.app.lpq.models.UpdateProfileResponse;
import com.ak.app.lpq.models.ValidateTokenRequest;
import com.ak.app.lpq.models.ValidateTokenResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.data.DataOrder;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.data.OrderItemTemps;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.AppVolleyController;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.com.le6end4.ordering.libs.RemoveData;
import com.com.le6end4.ordering.libs.ServiceHandler;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String params are the input: params[0] must be the name() of a RequestType, and the meaning
 * of params[1] and params[2] depends on that type. The returned String is the raw reply body. It
 * is null when the type hands its work to a Volley request or when no case sets it.
 */
public class Connection extends AsyncTask<String, Void, String> {

    /**
     * Basket id read from the createfromorder reply in createBasketFromOrder; it is written into
     * the first OrderTemps entry before HistoryBasketDataListener is told.
     */
    private String basketid_order_history = "";
    /**
     * Identifier passed as params[2] to GET_DETAIL_RESTAURANT_DATA_HISTORY and forwarded unchanged
     * as params[1] of the GET_HISTORY_BASKET_DATA request started once the restaurant details
     * arrive.
     */
    private String historyBasketIdIdentifier = "";
    /**
     * Progress dialog shown from onPreExecute. dismissDialog closes it at the end of
     * onPostExecute, in paths that return early, in handleOloApiRequest, or from the validateToken
     * callbacks.
     */
    private CustomProgressDialog dialog;
    /**
     * Written from params[0] in doInBackground and read on the UI thread by onPostExecute and
     * handleOloApiRequest to pick the reply handler; AsyncTask makes the background write visible
     * to those reads.
     */
    private RequestType requestType;
    /**
     * Raw reply of the blocking calls. Types that queue a Volley request leave it null, and so
     * does FETCH_SERVEY_DATA with no survey id, so onPostExecute then only dismisses the dialog.
     */
    private String result;
    /**
     * Parsed from params[1] of FATCH_PAYMENT_LIST. When true the payment list in Engine is rebuilt
     * without calling onValidateBasket; when false the validate flow continues to its listener.
     */
    private boolean fetchPaymentListUpdate = false;
    private Context context;
    /**
     * Filled from the authtoken key of the OLO_AUTH_TOKEN reply and then saved as
     * PREFOLO_AUTHTOKEN; if the key is missing it stays empty and the empty text is saved.
     */
    String oloAuthToken = "";
    /**
     * Value of RemoveData.getStatus() for REMOVE_ITEM_ORDER; onPostExecute compares it with the
     * literal "success" to choose between the item-deleted dialog and the error dialog.
     */
    String statusCon;
    /**
     * Last location parsed in the BROWSE_LOCATIONS branch; each parsed model is also wrapped in a
     * RestaurantsResponse and added to Engine's location list.
     */
    private LocationOloModel model;
    /**
     * Set by the types whose replies are parsed by handleOloApiRequest. For these types a reply
     * without a "status" of "true" goes there instead of to the generic error handling in
     * onPostExecute.
     */
    private boolean isOloApiRequest = false;
    /**
     * Set only by the two-argument constructor. REMOVE_ITEM_ORDER reads its id, so that type must
     * be started through that constructor.
     */
    private AddBasketDataToOrder.BasketDataToOrderResponse.Product product;
    /**
     * Code sent with PAY_SUBMIT_BARCODE_NUM or VERIFY_SCAN_CODE, kept so onPostExecute can pass it
     * to onEarnPay together with the parsed receipt.
     */
    private String payCode;

    /**
     * The context is cast to Activity for dialogs and to a different listener interface per reply
     * type. It must therefore be an Activity that implements the listener of every type started
     * with it, or the cast throws.
     */
    public Connection(Context context) {
        this.context = context;
    }

    /**
     * Used for REMOVE_ITEM_ORDER, which removes this product's id from the cached basket.
     */
    public Connection(Context context, AddBasketDataToOrder.BasketDataToOrderResponse.Product product) {
        this.context = context;
        this.product = product;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog is created on first use and shown
     * through Engine with the context cast to Activity, so a non-Activity context fails here
     * before any request is made.
     */
    @Override
    protected void onPreExecute() {
        if (dialog == null)
            dialog = new CustomProgressDialog();

        Engine.showDialog((Activity) context, dialog);
    }

    /**
     * Runs off the UI thread. Each case builds its URL from AppConstants, OLOApi and string
     * resources and adds tokens from Engine or shared preferences. It then makes a blocking call
     * through WebHTTPMethodClass or ServiceHandler and stores the reply in the result field.
     */
    @Override
    protected String doInBackground(String... params) {
        String json;
        // valueOf throws IllegalArgumentException for a params[0] that is not an exact RequestType
        // name, e.g. "login" instead of "LOGIN".
        requestType = RequestType.valueOf(params[0]);
        Log.e("TypeShow", requestType.toString());
        switch (requestType) {
            case FB_SIGN_UP:

                json = params[1];
                // The caller's JSON is read into the request model and written back by the model's
                // own toJson. Gson ignores keys that the model does not declare, so those keys
                // never reach the server. The same pattern is used by the other POST cases that
                // parse params[1].
                FbLoginSignUpModel.RequestFbLoginSignUp model = getGson().fromJson(json, FbLoginSignUpModel.RequestFbLoginSignUp.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_FbSignUp), model.toJson());
                break;

            case GET_ACCESS_TOKEN:

                // The query carries the app key and Engine's stored auth token. The reply's
                // access_token is what onPostExecute uses to continue the sign-in chain.
                String accessToken = String.format("appkey=%s&auth_token=%s", AppConstants.APPKEY, Engine.getInstance().getAuthToken(context));
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_AccessToken), accessToken);
                break;

            case OLO_AUTH_TOKEN:
                // params[1] is the access token from the GET_ACCESS_TOKEN reply. It is wrapped
                // with the provider constant and Engine's phone number, then serialized with
                // getGson, so @Expose flags on OloAuthToken apply.
                isOloApiRequest = true;
                json = params[1];
                OloAuthToken oloAuthTokenRequest = new OloAuthToken(AppConstants.PROVIDER, json, Engine.getInstance().getPhoneNum());

                json = getGson().toJson(oloAuthTokenRequest);

                String oloAuthTokenApi = OLOApi.userUrl + context.getString(R.string.ApiCall_OloAuthToken) + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(oloAuthTokenApi, ServiceHandler.POST, OLOApi.rHeader, null, json);
                break;

            case CHECK_PAY_CODE:
                // Here json holds the auth token, not a JSON body. Latitude and longitude are read
                // from BaseActivity.getGetLatLongObj() and appended with default string
                // conversion.
                json = Engine.getInstance().getAuthToken(context);
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_CheckPayCode), "appkey=" + AppConstants.APPKEY + "&auth_token=" + json + "&lat=" + BaseActivity.getGetLatLongObj().getLatitude() + "&long=" + BaseActivity.getGetLatLongObj().getLongitude());

                break;

            case GET_BRAINTREE_CLIENT_TOKEN:
                // Reads the auth token directly from the myCustomSharedPrefs file instead of
                // through Engine; an unset preference gives the empty default.
                json = new SPController(context, "myCustomSharedPrefs").getValue(SPController.PREFAUTH_TOKEN, "");
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_BrainTree), "appkey=" + AppConstants.APPKEY + "&auth_token=" + json);

                break;
            case REMOVE_OLD_CARD:
                json = params[1];
                RemoveOldCardModel.RemoveOldCardRequest removeOldCardRequest = getGson().fromJson(json, RemoveOldCardModel.RemoveOldCardRequest.class);
                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_RemoveOldCard), removeOldCardRequest.toJson());
                break;

            case SUBMIT_LOGOUT:
                json = params[1];
                // params[1] is the auth token being logged out; the local logout cleanup only
                // happens in onPostExecute after a "true" status.
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_Logout), "auth_token=" + json + "&appkey=" + AppConstants.APPKEY);
                break;

            case CHANGE_PASSWORD:
                json = params[1];
                ChangePasswordModel.ChangePasswordRequest changePasswordRequest = getGson().fromJson(json, ChangePasswordModel.ChangePasswordRequest.class);
                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_ChangePassword), changePasswordRequest.toJson());
                break;

            case EMAIL_SIGN_UP:

                json = params[1];

                SignUpModel.SignUpRequest request = getGson().fromJson(json, SignUpModel.SignUpRequest.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_EmailSingUp), request.toJson());

                break;

            case UPDATE_PROFILE:

                json = params[1];
                UpdateProfileModel updateProfileModel = getGson().fromJson(json, UpdateProfileModel.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_UpdateProfile), updateProfileModel.toJson());
                break;

            case PROMO_CODE:

                json = params[1];
                PromoCodeModel.PromoCodeRequest promocodeRequest = getGson().fromJson(json, PromoCodeModel.PromoCodeRequest.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_PromoCode), promocodeRequest.toJson());
                break;

            case GET_FAVORITE_RESAURANTS:
                // Locale.US keeps a decimal point in %f whatever the device locale, and %f prints
                // six decimals, so latitude 40.7128 becomes 40.712800 in the URL.
                String urlApi = String.format(Locale.US, "%s/restaurants/nearby?appkey=%s&lat=%f&long=%f&authtoken=%s",
                        AppConstants.BASE_URL, AppConstants.APPKEY, BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), Engine.getInstance().getAuthToken(context));

                result = new ServiceHandler().makeServiceCall(urlApi, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case LOCATION_OLO_API:

                // Same nearby URL as GET_FAVORITE_RESAURANTS. Only onPostExecute differs: this
                // type fills Engine's location list and filters by online ordering, while the
                // other fills favorites.
                String urlOloApi = String.format(Locale.US, "%s/restaurants/nearby?appkey=%s&lat=%f&long=%f&authtoken=%s",
                        AppConstants.BASE_URL, AppConstants.APPKEY, BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), Engine.getInstance().getAuthToken(context));

                result = new ServiceHandler().makeServiceCall(urlOloApi, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case BROWSE_LOCATIONS:

                isOloApiRequest = true;
                // Indexed format arguments: %1$s is OLOApi.siteUrl and %2$s the key, giving
                // siteUrl/near?key=...
                String getRestauarant = String.format("%1$s/near?key=%2$s", OLOApi.siteUrl, OLOApi.key);

                result = new ServiceHandler().makeServiceCall(getRestauarant, ServiceHandler.GET, OLOApi.rHeader);
                break;


            case GET_ORDER_HISTORY:
                isOloApiRequest = true;
                // The OLO auth token is a path segment here: userUrl/{token}/recentorders?key=...
                String historyOloApi = String.format("%1$s/%2$s/recentorders?key=%3$s", OLOApi.userUrl, Engine.getInstance().getOloAuthToken(context), OLOApi.key);

                result = new ServiceHandler().makeServiceCall(historyOloApi, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case GET_DETAIL_RESTAURANT_DATA_HISTORY:
                isOloApiRequest = true;
                // params[1] is the restaurant id placed in the URL. params[2] is stored for the
                // GET_HISTORY_BASKET_DATA request that handleOloApiRequest starts after these
                // details are parsed.
                historyBasketIdIdentifier = params[2];
                String getRestaurantDetailHistory = String.format("%1$s/%2$s?key=%3$s", OLOApi.siteUrl, params[1], OLOApi.key);

                result = new ServiceHandler().makeServiceCall(getRestaurantDetailHistory, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case GET_DETAIL_RESTAURANT_DATA:
                isOloApiRequest = true;
                // A successful reply here leads handleOloApiRequest to start GET_ORDER_MENU with
                // the restaurant id read from the reply.
                String getRestaurantDetail = String.format("%1$s/%2$s?key=%3$s", OLOApi.siteUrl, params[1], OLOApi.key);

                result = new ServiceHandler().makeServiceCall(getRestaurantDetail, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case GET_ORDER_MENU:
                isOloApiRequest = true;
                String getOrderMenu = String.format("%1$s/%2$s/menu?key=%3$s", OLOApi.siteUrl, params[1], OLOApi.key);

                result = new ServiceHandler().makeServiceCall(getOrderMenu, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case ADD_TO_ORDER:

                isOloApiRequest = true;

                // Creates a basket at orderUrl/create. handleOloApiRequest reads the id of the new
                // basket and passes it as params[1] of ADD_TO_ORDER_PRODUCT_KEY.
                String createOrderApi = OLOApi.orderUrl + "/create?key=" + OLOApi.key;

                // With a non-empty OLO auth token the basket is created with the site id and that
                // token, otherwise with the site id alone. Engine's site id must be a decimal
                // integer string, or parseInt throws on this background thread.
                if (Engine.getInstance().getOloAuthToken(context) != null && !Engine.getInstance().getOloAuthToken(context).equals("")) {
                    AddBasketDataToOrder.CreateOrderKeyOloToken requestOloToken = new AddBasketDataToOrder.CreateOrderKeyOloToken(Integer.parseInt(Engine.getInstance().getSiteId()), Engine.getInstance().getOloAuthToken(context));

                    // The request object is written with getGson and read back into the same type.
                    // The model's own toJson then produces the body.
                    json = getGson().toJson(requestOloToken);

                    AddBasketDataToOrder.CreateOrderKeyOloToken model2 = getGson().fromJson(json, AddBasketDataToOrder.CreateOrderKeyOloToken.class);

                    result = new ServiceHandler().makeServiceCall(createOrderApi, ServiceHandler.POST, OLOApi.rHeader, null, model2.toJson());
                } else {
                    AddBasketDataToOrder.CreateOrderKey createOrderKey = new AddBasketDataToOrder.CreateOrderKey(Integer.parseInt(Engine.getInstance().getSiteId()));
                    json = getGson().toJson(createOrderKey);

                    AddBasketDataToOrder.CreateOrderKey model2 = getGson().fromJson(json, AddBasketDataToOrder.CreateOrderKey.class);

                    result = new ServiceHandler().makeServiceCall(createOrderApi, ServiceHandler.POST, OLOApi.rHeader, null, model2.toJson());
                }

                break;

            case ADD_TO_ORDER_PRODUCT_KEY:

                isOloApiRequest = true;
                json = params[1];
                // params[1] is the basket id from the ADD_TO_ORDER reply. The posted body is
                // whatever text Engine.getBasketData() currently holds.
                String addKey = OLOApi.orderUrl + "/" + json + context.getString(R.string.ApiCall_productKey) + OLOApi.key;
                result = new ServiceHandler().makeServiceCall(addKey, ServiceHandler.POST, OLOApi.rHeader, null, Engine.getInstance().getBasketData());

                break;

            case GET_OLO_REWARDS:
                isOloApiRequest = true;
                // Falls back to an empty basket id when no order is cached, so the URL still
                // builds. A null membership id falls back to empty the same way.
                String basketId = OrderTemps.getArrayList().size() > 0 ? OrderTemps.getArrayList().get(0).getBasketId() : "";
                String membershipId = Engine.getInstance().getMembershipId() != null ? Engine.getInstance().getMembershipId() : "";

                // The URL is joined from three string resources around the basket id, the OLO auth
                // token, the membership id and the key; each resource supplies the path or query
                // text between its neighbours.
                String getReward = OLOApi.orderUrl + "/" + basketId + context.getString(R.string.ApiCall_OloRewards) + Engine.getInstance().getOloAuthToken(context) + context.getString(R.string.ApiCall_OloRewards_1) + membershipId + context.getString(R.string.ApiCall_OloRewards_2) + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(getReward, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case PUT_OLO_REWARD:
                isOloApiRequest = true;
                json = params[1];
                String basketIdTemp = OrderTemps.getArrayList().size() > 0 ? OrderTemps.getArrayList().get(0).getBasketId() : "";
                String putReward = OLOApi.orderUrl + "/" + basketIdTemp + context.getString(R.string.ApiCall_PutOloRewards) + OLOApi.key;

                // The reward is sent by putOloReward through Volley, so result stays null. The
                // reply is then handled in putOloReward's listeners, not in onPostExecute.
                PutOloRewardData rewardData = getGson().fromJson(json, PutOloRewardData.class);

                putOloReward(putReward, rewardData.toJson());
                break;

            case GET_SUB_MENU_MODIFIERS:
                isOloApiRequest = true;
                json = params[1];

                // params[1] is inserted as menuUrl/{params[1]} and followed by the modifiers
                // resource and key; handleOloApiRequest passes non-empty option groups to
                // MenuOptionGroupsListener.
                String subMenuModifiers = OLOApi.menuUrl + "/" + json + context.getString(R.string.ApiCall_Modifiers) + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(subMenuModifiers, ServiceHandler.GET, OLOApi.rHeader);

                break;

            case EARN_PAY_PAYMENT:

                json = params[1];
                EarnPayModel.EarnPayRequest earnPayRequest = getGson().fromJson(json, EarnPayModel.EarnPayRequest.class);
                // Posted through Volley by fetchEarnPaymentResponse, so result stays null and that
                // method's listener drives the survey steps that follow.
                fetchEarnPaymentResponse(AppConstants.BASE_URL_HTTPS + context.getString(R.string.ApiCall_EarnPayment), earnPayRequest.toJson());

                break;

            case FETCH_SERVEY_ID:

                String fetchSurveyIdParam = "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(context);

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_SurveyId), fetchSurveyIdParam);

                break;

            case FETCH_SERVEY_DATA:

                json = params[1];
                String fetchServeyParam = "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(context);

                // With a null or empty survey id no request is made and result keeps its prior
                // value, null for a fresh instance, so onPostExecute only dismisses the dialog.
                if (json != null && !json.equals("")) {
                    result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_Survey) + json, fetchServeyParam);
                }
                break;

            case EARN_DOUGH_BARCODE:
                json = params[1];

                EarnDoughBarcodeData dataBarcode = getGson().fromJson(json, EarnDoughBarcodeData.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_EarnDoughBarcode), dataBarcode.toJson());

                break;

            case PAY_SUBMIT_BARCODE_NUM:

                json = params[1];

                // Kept so onPostExecute can hand the submitted code to onEarnPay along with the
                // parsed receipt.
                payCode = json;
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_PayReceiptsCode), "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(context) + "&code=" + json);
                Log.e("PAY_SUBMIT_BARCODE_NUM", result);
                break;
            case VERIFY_SCAN_CODE:

                // Same endpoint and parameters as PAY_SUBMIT_BARCODE_NUM; onPostExecute handles
                // both replies in one shared case.
                payCode = params[1];
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_PayReceiptsCode), "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(context) + "&code=" + payCode);

                break;

            case USER_PAY_CODE:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_PayCode), "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(context) + "&lat=" + BaseActivity.getGetLatLongObj().getLatitude() + "&long=" + BaseActivity.getGetLatLongObj().getLongitude());

                break;

            // Both types send the same request. onPostExecute routes GET_REWARDS to RewardListener
            // and GET_REWARDS_OO to RewardListener_OO.
            case GET_REWARDS:
            case GET_REWARDS_OO:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_GetReward), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY + "&locale=" + AppConstants.LOCALE_HEADER_VALUE);

                break;

            case GET_USER_CODE:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_UserCode), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY);

                break;

            case LOGIN:

                json = params[1];
                LoginModel loginModel = getGson().fromJson(json, LoginModel.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.ApiCall_Login), loginModel.toJson());
                break;

            case FORGOT_PASSWORD:

                json = params[1];
                ForgotPasswordModel forgotPasswordModel = getGson().fromJson(json, ForgotPasswordModel.class);

                result = WebHTTPMethodClass.executeHttPost(context.getString(R.string.Api_Call_ForgetPassword), forgotPasswordModel.toJson());
                break;

            case GET_BASKET_DATA:
            case GET_BASKET_DATA_AFTER_VALIDATE:

                isOloApiRequest = true;
                // params[1] is the basket id. Both types share this request and differ only in the
                // step handleOloApiRequest takes after the reply.
                String basketDataApi = OLOApi.orderUrl + "/" + params[1] + "?key=" + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(basketDataApi, ServiceHandler.GET, OLOApi.rHeader);

                break;

            case GET_HISTORY_BASKET_DATA:

                isOloApiRequest = true;

                // org.json's put throws only for a null name or a non-finite number. Neither can
                // occur for this literal key and string value, so the body is {"id": params[1]}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", params[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The format places the OLO auth token in the authtoken query parameter and the
                // key last.
                String createFromOrderApi = String.format("%1$s/createfromorder?authtoken=%2$s&key=%3$s", OLOApi.orderUrl, Engine.getInstance().getOloAuthToken(context), OLOApi.key);
                // The past order id is posted as {"id": ...}. createBasketFromOrder handles the
                // reply.
                createBasketFromOrder(createFromOrderApi, jsonObject.toString());
                break;

            case REMOVE_ITEM_ORDER:
                // Needs a cached basket in OrderTemps and the product constructor. RemoveData gets
                // the context, basket id and product id on this background thread, and its
                // getStatus text is kept for onPostExecute.
                String basketId1 = OrderTemps.getArrayList().get(0).getBasketId();
                RemoveData removeData = new RemoveData(context, basketId1, product.getId());
                statusCon = removeData.getStatus();

                break;

            case VALIDATE_BASKET:

                isOloApiRequest = true;
                json = params[1];

                // POST with an empty body. handleOloApiRequest reads basketid and tax on success,
                // or a code with a message on failure.
                String validateBasketApi = String.format("%s/%s/validate?key=%s", OLOApi.orderUrl, json, OLOApi.key);

                result = new ServiceHandler().makeServiceCall(validateBasketApi, ServiceHandler.POST, OLOApi.rHeader, null, "");

                break;

            case FATCH_PAYMENT_LIST:

                isOloApiRequest = true;
                // params[1] is expected to be "true" or "false"; parseBoolean treats any other
                // text, null included, as false.
                fetchPaymentListUpdate = Boolean.parseBoolean((params[1]));
                // Needs a cached basket: get(0) throws on an empty OrderTemps list.
                String basketIdPaymentList = OrderTemps.getArrayList().get(0).getBasketId();
                // This local shadows the oloAuthToken field; the field is left untouched here.
                String oloAuthToken = Engine.getInstance().getOloAuthToken(context);
                String paymentListApi = OLOApi.userUrl + "/" + oloAuthToken + context.getString(R.string.ApiCall_BillingAccount) + OLOApi.key + "&basket=" + basketIdPaymentList;

                result = new ServiceHandler().makeServiceCall(paymentListApi, ServiceHandler.GET, OLOApi.rHeader);
                break;

            case VALIDATE_TOKEN:

                json = params[1];

                ValidateTokenRequest validateTokenRequest = getGson().fromJson(json, ValidateTokenRequest.class);

                // Handed to validateToken, which queues a Volley POST with appkey and auth_token
                // headers; result stays null here.
                validateToken(AppConstants.BASE_URL_HTTPS_V2 + "/user/validate_token", validateTokenRequest.toJson());

                break;

            case FETCH_ACTIVITY_HISTORY:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_ViewActivityHistory), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY + "&locale=" + AppConstants.LOCALE_HEADER_VALUE);
                break;

            case FETCH_CLAIMED_HISTORY:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_ViewRewardsHistory), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY);
                break;

            case USER_PROFILE:
            case CHECK_USER_PROFILE:

                // USER_PROFILE and CHECK_USER_PROFILE share this request. onPostExecute sends the
                // parsed profile to MyProfileListener or to PaymentListListener depending on the
                // type.
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_UserProfile), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY);
                break;

            case USER_PROFILE_FOR_UPDATE:

                // Same profile request again; this type's reply is routed to
                // InfoUpdateProfileListener.
                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_UserProfile), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY);
                break;

            case GET_SEARCH_LOCATION:
            case GET_SEARCH_FAV_LOCATION:

                // params[1] is the search text placed in the search query parameter. Coordinates
                // are formatted with Locale.US as in the nearby lookup.
                json = params[1];
                String searchUrl = String.format(Locale.US, "%s/restaurants/nearby?appkey=%s&lat=%f&long=%f&search=%s",
                        AppConstants.BASE_URL, AppConstants.APPKEY, BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), json);

                result = new ServiceHandler().makeServiceCall(searchUrl, ServiceHandler.GET, OLOApi.rHeader);

                break;

            case POST_PAYMENT_CONFIRM:

                isOloApiRequest = true;
                // Needs a cached basket. params[1] is the payment JSON posted as given to the
                // basket's payment-confirm path.
                String basketIdPay = OrderTemps.getArrayList().get(0).getBasketId();
                json = params[1];

                String paymentConfirmApi = OLOApi.orderUrl + "/" + basketIdPay + context.getString(R.string.ApiCall_PaymentConfirm) + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(paymentConfirmApi, ServiceHandler.POST, OLOApi.rHeader, null, json);
                break;

            case DELETE_BILLINGACCOUNT_CARD:
                isOloApiRequest = true;

                json = params[1];

                // params[1] is the billing account id, inserted into the path between the
                // billing-account resource and ?key=.
                String deleteCardApi = OLOApi.userUrl + "/" + Engine.getInstance().getOloAuthToken(context) + context.getString(R.string.ApiCall_BillingAccount_) + json + "?key=" + OLOApi.key;
                result = new ServiceHandler().makeServiceCall(deleteCardApi, ServiceHandler.DELETE, OLOApi.rHeader);
                break;

            case GET_MEMBERSHIP_ID:

                // Uses Engine's auth token rather than the OLO auth token and sends both flag
                // parameters as false. This type does not set isOloApiRequest, and onPostExecute
                // shows no error dialog for it.
                String basketIdMembership = OrderTemps.getArrayList().size() > 0 ? OrderTemps.getArrayList().get(0).getBasketId() : "";

                String getMembership = OLOApi.orderUrl + "/" + basketIdMembership + context.getString(R.string.ApiCall_GetMembershipId) + Engine.getInstance().getAuthToken(context) + context.getString(R.string.ApiCall_GetMembershipId_1) + "false" + context.getString(R.string.ApiCall_GetMembershipId_2) + "false" + "&key=" + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(getMembership, ServiceHandler.GET, OLOApi.rHeader);

                break;

            case REMOVE_OLO_REWARDS:
                isOloApiRequest = true;

                json = params[1];
                String basketIdRemoveRewards = OrderTemps.getArrayList().size() > 0 ? OrderTemps.getArrayList().get(0).getBasketId() : "";

                // params[1] is the reward id appended after the remove-rewards path of the cached
                // basket. The reply refreshes the basket in handleOloApiRequest.
                String removeRewards = OLOApi.orderUrl + "/" + basketIdRemoveRewards + context.getString(R.string.ApiCall_RemoveOloRewards) + json + "?key=" + OLOApi.key;

                result = new ServiceHandler().makeServiceCall(removeRewards, ServiceHandler.DELETE, OLOApi.rHeader);
                break;

            case SKIP_FEEDBACK:

                // The skip endpoint is BASE_URL, a slash and a resource path. The body is
                // SkipFeedbackModel's toJson of params[1], posted with OLOApi.rHeader.
                String feedback = AppConstants.BASE_URL + "/" + context.getString(R.string.ApiCall_SkipFeedback);

                json = params[1];
                SkipFeedbackModel feedbackModel = getGson().fromJson(json, SkipFeedbackModel.class);

                result = new ServiceHandler().makeServiceCall(feedback, ServiceHandler.POST, OLOApi.rHeader, null, feedbackModel.toJson());
                break;

            case GET_REFER_A_FRIEND:

                result = WebHTTPMethodClass.httpGetService(context.getString(R.string.ApiCall_ReferAFriend), "auth_token=" + Engine.getInstance().getAuthToken(context) + "&appkey=" + AppConstants.APPKEY + "&locale=" + AppConstants.LOCALE_HEADER_VALUE);
                break;

        }
        // Null for types that queue a Volley request and for any type without a case here, so
        // onPostExecute skips parsing for them.
        return result;
    }

    /**
     * Sends a reward as a Volley PUT. On success it refreshes the cached basket the same way
     * handleOloApiRequest does for REMOVE_OLO_REWARDS, then calls
     * PutOloRewardsListener.onSuccessResponse. Its listeners, not onPostExecute, handle the reply.
     */
    private void putOloReward(String api, String json) {
        JsonObjectRequest objectRequest = null;

        try {
            // The body string must be a JSON object; a parse failure is caught and its trace
            // printed.
            objectRequest = new JsonObjectRequest(Request.Method.PUT, api, new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {
                                // The reply is parsed twice: into the basket model, and as raw
                                // JSON only to look for a message key. A non-empty message is
                                // shown and wins over the basket data.
                                AddBasketDataToOrder.BasketDataToOrderResponse basketDataToOrderResponse = getGson().fromJson(response.toString(), AddBasketDataToOrder.BasketDataToOrderResponse.class);

                                String errorMessage = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());

                                    if (jsonObject.has("message")) {
                                        errorMessage = jsonObject.getString("message");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (errorMessage != null && !errorMessage.equals("")) {
                                    AppConstants.showMsgDialog("", errorMessage, (Activity) context);
                                } else if (basketDataToOrderResponse != null) {

                                    // Needs a cached order in OrderTemps. The basket id and sales
                                    // tax from the reply overwrite the cached values.
                                    OrderTemps.getArrayList().get(0).setBasketId(basketDataToOrderResponse.getId());
                                    OrderTemps.getArrayList().get(0).setTaxAmount(basketDataToOrderResponse.getSalestax().floatValue());

                                    List<AddBasketDataToOrder.BasketDataToOrderResponse.Product> productList = basketDataToOrderResponse.getProducts();


                                    // For each returned product, every cached item whose sales
                                    // item id equals the product id takes that id as its menu item
                                    // id and the product's base cost as its price. For example,
                                    // product 501 at 6.5 sets price 6.5 on each cached item with
                                    // sales item id 501. Items that match no product keep their
                                    // values.
                                    for (int i = 0; i < productList.size(); i++) {

                                        Integer productId = productList.get(i).getId();
                                        Float price = productList.get(i).getBasecost();

                                        for (int j = 0; j < OrderItemTemps.getArrayList().size(); j++) {
                                            DataOrderItems orderItemsTemps = OrderItemTemps.getArrayList().get(j);

                                            if (orderItemsTemps.getSalesItemId().equals(productId)) {
                                                orderItemsTemps.setMenuItemId(productId);
                                                orderItemsTemps.setSalesItemPrice(price.floatValue());
                                            }
                                        }
                                    }


                                    // The whole reply is stored as Engine's current basket before
                                    // the listener is told, so the listener can read it from
                                    // there.
                                    Engine.getInstance().setCurrentBasketData(basketDataToOrderResponse);

                                    ((PutOloRewardsListener) context).onSuccessResponse();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                // Only a 400 reply that carries a body shows a message, taken from the body's
                // message key through trimMessage. Other statuses, and errors without a network
                // response, are only logged.
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());

                    NetworkResponse responses = error.networkResponse;

                    if (responses != null && responses.data != null) {
                        switch (responses.statusCode) {
                            case 400:
                                // new String(bytes) decodes the body with the platform default
                                // charset.
                                String json = new String(responses.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    AppConstants.showMsgDialog("", json, (Activity) context);
                                }
                                break;
                        }
                    }
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppVolleyController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * Returns the value under key in a JSON object text. For example, {"message":"Card declined"}
     * with key "message" gives "Card declined". A body that is not a JSON object, or that lacks
     * the key, gives null, and callers then skip the dialog.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            // getString turns non-string values into text, so {"message":5} gives "5".
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    /**
     * Posts the token request through Volley with appkey and auth_token headers.
     * ValidateTokenListener is called only when the parsed status is true, and a 403 reply shows
     * the body's notice text.
     */
    public void validateToken(String api, String json) {
        JsonObjectRequest objectRequest = null;

        try {
            objectRequest = new JsonObjectRequest(Request.Method.POST, api, new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Both listeners dismiss the dialog, so it closes whether the reply
                            // succeeds or fails.
                            dismissDialog();
                            ValidateTokenResponse validateTokenResponse = getGson().fromJson(response.toString(), ValidateTokenResponse.class);
                            if (validateTokenResponse.getStatus()) {
                                ((ValidateTokenListener) context).onValidateToken(validateTokenResponse);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());

                    dismissDialog();

                    NetworkResponse responses = error.networkResponse;

                    if (responses != null && responses.data != null) {
                        switch (responses.statusCode) {
                            case 403:
                                String json = new String(responses.data);
                                json = trimMessage(json, "notice");
                                if (json != null) {
                                    AppConstants.showMsgDialog("", json, (Activity) context);
                                }
                                break;
                        }
                    }
                }
            }
            ) {
                // Replaces Volley's default header map. The app key and Engine's current auth
                // token are read when Volley asks for headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String authToken = Engine.getInstance().getAuthToken(context);

                    headers.put("appkey", AppConstants.APPKEY);
                    headers.put("auth_token", authToken);

                    return headers;
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppVolleyController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * Posts the past order id to createfromorder and rebuilds the local order from the reply. Both
     * static order lists are cleared, one OrderTemps entry is made for the current site and menu,
     * and one OrderItemTemps entry is made per product. The new basket id is stored before
     * HistoryBasketDataListener is told.
     */
    private void createBasketFromOrder(String api, final String json) {
        JsonObjectRequest objectRequest = null;

        try {
            objectRequest = new JsonObjectRequest(Request.Method.POST, api, new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {
                                // Clearing comes first, so a reply that then fails to parse leaves
                                // no cached order, and the listener is not called in that case.
                                OrderTemps.getArrayList().clear();
                                OrderItemTemps.getArrayList().clear();

                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());

                                    String productName = "";
                                    String productChoiceId = "";

                                    JSONArray jsonArray = jsonObject.getJSONArray("products");

                                    List<DataOrderItemCustomize> dataOrderItemCustomizeList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject productObject = jsonArray.getJSONObject(i);
                                        // Each product starts with its own choices and name.
                                        productName = "";
                                        productChoiceId = "";
                                        dataOrderItemCustomizeList = new ArrayList<>();

                                        JSONArray choicesArray = productObject.getJSONArray("choices");
                                        // Engine's sales item id is set to the product id and read
                                        // back for the OrderItemTemps constructor, where it is
                                        // passed twice.
                                        Engine.getInstance().setSalesItemId(productObject.getInt("id"));
                                        int qty = productObject.getInt("quantity");
                                        double price = productObject.getDouble("totalcost");
                                        // getString throws when specialinstructions is missing,
                                        // which aborts the whole rebuild through the catch below.
                                        String notes = productObject.getString("specialinstructions");
                                        for (int j = 0; j < choicesArray.length(); j++) {
                                            JSONObject choicesObject = choicesArray.getJSONObject(j);
                                            // Choice names are joined with newlines, so choices
                                            // Cheese and Bacon give "Cheese\nBacon\n" as the item
                                            // name.
                                            productName = productName + choicesObject.getString("name") + "\n";
                                            // The cost double goes through its decimal string to a
                                            // float, e.g. 0.5 becomes "0.5" and then 0.5f.
                                            dataOrderItemCustomizeList.add(new DataOrderItemCustomize(productObject.getInt("id"),
                                                    choicesObject.getInt("id"),
                                                    choicesObject.getString("name"),
                                                    Float.parseFloat(choicesObject.getDouble("cost") + "")));
                                            // Choice ids collect as a comma-terminated list; ids
                                            // 12 and 34 give "12,34," at this point.
                                            productChoiceId = String.format("%s%d,", productChoiceId, choicesObject.getInt("id"));
                                        }

                                        // Drops the trailing comma, so "12,34," becomes "12,34";
                                        // with no choices the string stays empty and is left
                                        // alone.
                                        if (productChoiceId.length() > 0) {
                                            productChoiceId = productChoiceId.substring(0, productChoiceId.length() - 1);
                                        }

                                        // Wrapped in double quotes, giving "\"12,34\"", or "\"\""
                                        // when the product has no choices.
                                        productChoiceId = "\"" + productChoiceId + "\"";

                                        // Because the list was cleared above, the size check makes
                                        // only the first product create the order entry.
                                        if (OrderTemps.getArrayList().size() <= 0)
                                            // add order temps object if temp array list empty
                                            new OrderTemps(Integer.parseInt(Engine.getInstance().getSiteId()), Engine.getInstance().getMenuId(), "", "", 0.0, 0.0, 0.0, "");

                                        // add temp order items
                                        new OrderItemTemps(Engine.getInstance().getSalesItemId(), "", Engine.getInstance().getSalesItemId(), productName, price, qty, notes, dataOrderItemCustomizeList);
                                    }

                                    // The basket id comes from the reply's id key. Without it
                                    // getString throws and the listener is not called.
                                    basketid_order_history = response.getString("id");
                                    OrderTemps.getArrayList().get(0).setBasketId(basketid_order_history);

                                    ((HistoryBasketDataListener) context).onHistoryBasketData();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                // Errors here are only logged; the caller gets no callback and the cached order is
                // left as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppVolleyController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * Posts the earn-pay request through Volley. When the reply status is true, it stores the
     * survey and receipt ids in Engine if a survey id came back, then starts FETCH_SERVEY_ID
     * either way. A false status or an error ends the flow here.
     */
    private void fetchEarnPaymentResponse(String api, final String json) {
        JsonObjectRequest objectRequest = null;

        try {
            objectRequest = new JsonObjectRequest(Request.Method.POST, api, new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {
                                EarnPayModel.EarnPayResponse earnPayResponse = getGson().fromJson(response.toString(), EarnPayModel.EarnPayResponse.class);

                                if (earnPayResponse.getStatus()) {
                                    if (earnPayResponse.getSurveyId() != null) {
                                        Engine.getInstance().setServeyId(earnPayResponse.getSurveyId().toString());
                                        // The receipt id is stored only when a survey id is
                                        // present in the same reply.
                                        Engine.getInstance().setReceiptId(earnPayResponse.getReceiptId().toString());
                                    }
                                    // A new Connection is needed because an AsyncTask instance can
                                    // run only once.
                                    new Connection(context).execute(RequestType.FETCH_SERVEY_ID.name());

                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppVolleyController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * Loads a menu through Volley and applies it like the GET_ORDER_MENU case. Non-empty
     * categories replace Engine's categories and image root and trigger setMenuOrdering. An empty
     * list or any error shows the BLANKMESSAGEREPLACEMENT dialog. The context parameter shadows
     * the field.
     */
    private void fetchOrderSiteFromServer(String menuApiUrl, final Context context) {
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, menuApiUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("OrderingApp", response.toString());


                OrderMenuModel orderMenuModel = getGson().fromJson(response.toString(), OrderMenuModel.class);

                List<OrderMenuModel.Category> categoryList = orderMenuModel.getCategories();
                String rootImagePath = orderMenuModel.getImagepath();

                if (categoryList.size() > 0) {
                    // Set order menu data
                    if (Engine.getInstance().getCategories() != null && Engine.getInstance().getCategories().size() > 0)
                        Engine.getInstance().getCategories().clear();

                    Engine.getInstance().setCategories(categoryList);
                    Engine.getInstance().setrRootImagePath(rootImagePath);

                    ((MenuOrderingListener) context).setMenuOrdering();
                } else {
                    AppConstants.showMsgDialog("", context.getString(R.string.BLANKMESSAGEREPLACEMENT), (Activity) context);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("OrderingApp", "Error: " + error.getMessage());
                Log.d("OrderingApp", "fetchOrderSiteFromServer Error: " + error.getMessage());
                AppConstants.showMsgDialog("", context.getString(R.string.BLANKMESSAGEREPLACEMENT), (Activity) context);
            }
        });
        // Queued with an empty tag through AppVolleyController.
        AppVolleyController.getInstance().addToRequestQueue(objectRequest, "");
    }

    /**
     * Runs on the UI thread with doInBackground's reply. It parses the reply as one JSON object
     * and branches on its status key. "true" runs the per-type success handler; otherwise
     * isOloApiRequest decides between handleOloApiRequest and the generic error handling. Paths
     * that return early dismiss the dialog themselves.
     */
    @Override
    protected void onPostExecute(String result) {
        JSONObject obj = null;
        JSONArray jsonArray = null;
        String json;
        // REMOVE_ITEM_ORDER never parses a reply. The item-deleted dialog appears whenever a reply
        // came back, and the error message when none did. The dialog is dismissed first because
        // the return skips the call at the end.
        if (requestType.name().equals(RequestType.REMOVE_ITEM_ORDER.name())) {
            dismissDialog();
            if ("success".equals(statusCon))
                AppConstants.showDialogItemDelete("", "Item deleted", ((Activity) context));
            else
                AppConstants.showMsgDialog("", context.getString(R.string.ERRORR_ORDER_SUMMARY), (Activity) context);
            return;
        }
        // A null or empty reply skips all parsing; only the final dismissDialog runs.
        if (result != null && !result.equals("")) {

            try {
                String status = "";
                String message = "";

                obj = new JSONObject(result);

                if (obj.has("status")) {
                    status = obj.getString("status");
                }

                // Only the text "true" counts. A JSON boolean true is also read by getString as
                // "true", while a missing status stays empty and fails.
                if (status != null && !status.equals("") && status.equals("true")) {

                    switch (requestType) {
                        case FB_SIGN_UP:

                            String authToken = "";

                            if (obj.has("auth_token")) {
                                authToken = obj.getString("auth_token");
                            }

                            // The token is saved through Engine before GET_ACCESS_TOKEN is
                            // started, because that request reads the auth token back from Engine.
                            Engine.getInstance().saveDataFbSignUp(((Activity) context), authToken);
                            new Connection(context).execute(RequestType.GET_ACCESS_TOKEN.name());
                            break;

                        case GET_ACCESS_TOKEN:
                            // When OrderConstants.isCloudSettingLoaded is false,
                            // Engine.fetchOLOCloudConnectSetting gets the access token. Otherwise
                            // the next step, OLO_AUTH_TOKEN, is started with it, and its reply
                            // opens the page from getOpenPage.
                            if (obj.getBoolean("status")) {
                                String token = obj.getString("access_token");

                                if (!OrderConstants.isCloudSettingLoaded) {
                                    Engine.getInstance().fetchOLOCloudConnectSetting(context, token);
                                } else {
                                    new Connection(context).execute(RequestType.OLO_AUTH_TOKEN.name(), token);
                                }
                            }  else {
                                ((OpenFragmetListener) context).startFragment((Engine.getInstance().getOpenPage()));
                            }


                            break;

                        case CHECK_PAY_CODE:

                            if (status != null && !status.equals("") && status.equals("true")) {
                                // getString throws when code is missing. A JSON null is read as
                                // the text "null" and, like an empty code, opens the pay tutorial
                                // page instead of the pay option.
                                String code = obj.getString("code");

                                if (!"null".equals(code) && code != null && !code.equals("")) {
                                    Engine.getInstance().setPayCode(code);
                                    ((PayOptionListener) context).onPayOption();
                                } else {
                                    ((OpenFragmetListener) context).startFragment(AppConstants.showPayTutorialPage);
                                }

                            } else {
                                AppConstants.showMsgDialog("", context.getString(R.string.error_txt_pay_check), (Activity) context);
                            }

                            break;
                        case GET_BRAINTREE_CLIENT_TOKEN:
                            if (status != null && !status.equals("") && status.equals("true")) {
                                // client_token must be present, or getString throws and the
                                // failed-request dialog appears.
                                String clientToken = obj.getString("client_token");
                                ((AsyncResponseListener) context).getBraintreeClientToken(clientToken);
                            }

                            break;

                        case SUBMIT_LOGOUT:
                            // To remove login id we will set blank
                            SPController sp = new SPController(context, "myCustomSharedPrefs");
                            sp.save(SPController.PREFLOGINID, "");
                            sp.save(SPController.PREFAUTH_TOKEN, "");
                            sp.save(SPController.PREFOLO_AUTHTOKEN, "");

                            OrderTemps.getArrayList().clear();
                            OrderItemTemps.getArrayList().clear();

                            Engine.getInstance().logoutWithFB();

                            ((AsyncResponseListener) context).onLogout();

                            break;

                        case CHANGE_PASSWORD:

                            try {

                                // A new auth_token in the reply replaces the saved one, so later
                                // requests use the token issued after the password change.
                                if (obj.has("auth_token")) {
                                    String authToken1 = obj.getString("auth_token");
                                    new SPController(context, "myCustomSharedPrefs").save(SPController.PREFAUTH_TOKEN, authToken1);
                                }
                                message = "";
                                if (obj.has("notice")) {
                                    message = obj.getString("notice");
                                }
                                // Any exception in this block is swallowed, so the failed-request
                                // dialog from the outer catch is not shown for it.
                                AppConstants.showDialogChPass("Success", message, (Activity) context);
                            } catch (Exception i) {

                            }

                            break;

                        case EMAIL_SIGN_UP:
                            String emailAuthToken = "";

                            if (obj.has("auth_token")) {
                                emailAuthToken = obj.getString("auth_token");
                            }

                            // Like FB_SIGN_UP, this saves the token and starts GET_ACCESS_TOKEN.
                            // After the switch, the reply's notice is kept as the sign-in message
                            // that handleOloApiRequest shows once OLO_AUTH_TOKEN replies.
                            Engine.getInstance().saveDataEmailSignUp(((Activity) context), emailAuthToken);
                            new Connection(context).execute(RequestType.GET_ACCESS_TOKEN.name());

                            break;

                        case UPDATE_PROFILE:

                            // message overrides notice when both are present; either may be empty.
                            UpdateProfileResponse profileResponse = getGson().fromJson(result.toString(), UpdateProfileResponse.class);

                            if (profileResponse != null) {
                                String errorMessage = "";
                                if (obj.has("notice")) {
                                    errorMessage = obj.getString("notice");
                                }

                                if (obj.has("message")) {
                                    errorMessage = obj.getString("message");
                                }

                                // Returns early, so the dialog is dismissed here and the notice
                                // handling after the switch is skipped.
                                dismissDialog();
                                AppConstants.showMsgDialogUpdateProfile(errorMessage, (Activity) context, profileResponse);
                                return;
                            }
                            break;

                        case PROMO_CODE:

                            // A promo code reply may carry an auth_token that replaces the saved
                            // one. Its notice is shown in a Success dialog after the switch.
                            if (obj.has("auth_token")) {
                                String auth_token = obj.getString("auth_token");
                                new SPController(context, "myCustomSharedPrefs").save(SPController.PREFAUTH_TOKEN, auth_token);
                            }

                            break;

                        case GET_FAVORITE_RESAURANTS:
                        case GET_SEARCH_FAV_LOCATION:

                            try {
                                // Without a restaurants array jsonArray stays null and length()
                                // below throws. The outer catch then shows the failed-request
                                // dialog.
                                jsonArray = obj.getJSONArray("restaurants");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Favorites are emptied before refilling, so
                            // FavoriteRestaurantsListener sees only this reply's restaurants, or
                            // none.
                            if (Engine.getInstance().getFavoriteRestaurants() != null && Engine.getInstance().getFavoriteRestaurants().size() > 0)
                                Engine.getInstance().getFavoriteRestaurants().clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    json = jsonArray.getJSONObject(i).toString();
                                    RestaurantsResponse restaurants = getGson().fromJson(json, RestaurantsResponse.class);
                                    if (restaurants != null) {
                                        Engine.getInstance().addFavoriteRestaurantsList(restaurants);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ((FavoriteRestaurantsListener)(context)).onFavoriteRestaurants();
                            break;

                        case LOCATION_OLO_API:
                        case GET_SEARCH_LOCATION:

                            try {
                                jsonArray = obj.getJSONArray("restaurants");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // An empty array empties the location list, tells
                            // SupportLocationSearch if isLocationFromSupport is set, and shows
                            // NO_LOC_FOUND_txt.
                            if (jsonArray.length() > 0) {
                                if (Engine.getInstance().getLocationList() != null && Engine.getInstance().getLocationList().size() > 0)
                                    Engine.getInstance().getLocationList().clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        json = jsonArray.getJSONObject(i).toString();

                                        RestaurantsResponse restaurants = getGson().fromJson(json, RestaurantsResponse.class);

                                        if (restaurants != null) {
                                            // Unless isLocationFromInfo is set, only restaurants
                                            // whose online-order support status is true are added.
                                            if (!Engine.getInstance().isLocationFromInfo()) {
                                                if (restaurants.getOnlineOrderSupportStatus()) {
                                                    Engine.getInstance().addLocationList(restaurants);
                                                }
                                            } else {
                                                Engine.getInstance().addLocationList(restaurants);
                                            }
                                        }
                                        // The listener is called inside the loop, once per
                                        // restaurant, after that restaurant has been added or
                                        // skipped.
                                        if (Engine.getInstance().isLocationFromSupport()) {
                                            ((SupportLocationSearch) context).onLocationFound();
                                        } else {
                                            ((LocationListener) context).showLocation();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (Engine.getInstance().getLocationList() != null && Engine.getInstance().getLocationList().size() > 0)
                                    Engine.getInstance().getLocationList().clear();
                                if (Engine.getInstance().isLocationFromSupport()) {
                                    ((SupportLocationSearch) context).onLocationFound();
                                }
                                AppConstants.showMsgDialog("", context.getString(R.string.NO_LOC_FOUND_txt), (Activity) context);
                            }
                            break;

                        case FETCH_SERVEY_ID:

                            // A survey id leads to FETCH_SERVEY_DATA. Otherwise a pending receipt
                            // message is shown once and then cleared, or ERRORFAILEDAPIREQUEST
                            // appears when there is none.
                            String surveyId = obj.getString("survey_id");

                            if (surveyId != null && !"null".equals(surveyId) && !surveyId.equals("")) {
                                Engine.getInstance().setServeyId(surveyId);

                                // The survey id goes in params[1]; doInBackground appends it to
                                // the survey resource path.
                                new Connection(context).execute(RequestType.FETCH_SERVEY_DATA.name(), surveyId);
                            } else {
                                if (Engine.getInstance().getReceiptMessage() != null && !Engine.getInstance().getReceiptMessage().equals("")) {
                                    AppConstants.showMsgDialog("Success", Engine.getInstance().getReceiptMessage(), (Activity) context);
                                    Engine.getInstance().setReceiptMessage("");
                                } else {
                                    AppConstants.showMsgDialog("", context.getString(R.string.ERRORFAILEDAPIREQUEST), (Activity) context);
                                }
                            }

                            break;

                        case FETCH_SERVEY_DATA:

                            // getString returns the text of the survey value whether it is a JSON
                            // array or a string that holds one, and JSONArray parses either form.
                            JSONArray surveyArray = new JSONArray(obj.getString("survey"));

                            Surveybean[] surveyDetails = getGson().fromJson(surveyArray.toString(), Surveybean[].class);

                            if (surveyDetails != null) {
                                ((ServeyDataListener) context).onFetchServeyData(surveyDetails);
                            }

                            break;

                        case EARN_DOUGH_BARCODE:

                            String receiptMessage = "";
                            String serveyId = "";

                            // message overrides notice. survey_id and receipt_id are both optional
                            // keys.
                            if (obj.has("notice")) {
                                receiptMessage = obj.getString("notice");
                            }

                            if (obj.has("message")) {
                                receiptMessage = obj.getString("message");
                            }

                            if (obj.has("survey_id")) {
                                serveyId = obj.getString("survey_id");
                            }

                            if (obj.has("receipt_id")) {
                                Engine.getInstance().setReceiptId(obj.getString("receipt_id"));
                            }

                            // A JSON null arrives as the text "null" and is ignored like an empty
                            // message.
                            if (receiptMessage != null && !"null".equals(receiptMessage) && !receiptMessage.equals("")) {
                                Engine.getInstance().setReceiptMessage(receiptMessage);
                            }

                            // With a survey id, the message is only stored, FETCH_SERVEY_DATA is
                            // started and setFromPay(true) is recorded. Without one, the message
                            // is shown at once and the method returns after dismissing.
                            if (serveyId != null && !"null".equals(serveyId) && !serveyId.equals("")) {
                                Engine.getInstance().setServeyId(serveyId);
                                new Connection(context).execute(RequestType.FETCH_SERVEY_DATA.name(), serveyId);
                                Engine.getInstance().setFromPay(true);
                            } else {
                                dismissDialog();
                                AppConstants.showMsgDialog("Success", receiptMessage, (Activity) context);
                                return;
                            }

                            break;

                        case PAY_SUBMIT_BARCODE_NUM:
                        case VERIFY_SCAN_CODE:

                            PayReceiptsCodeModel payReceiptsCodeModel = getGson().fromJson(result.toString(), PayReceiptsCodeModel.class);

                            if (payReceiptsCodeModel != null) {
                                // Zero due is matched as text: only "0.00", "0.0" and "0" call
                                // onPayConfirmation with null. Any other text, e.g. "5.25" or
                                // "0.000", calls onEarnPay with the receipt and the code that was
                                // sent.
                                String dueTotal = payReceiptsCodeModel.getCheck().getCheck().getMeal().getDueTotal();
                                if (dueTotal.equals("0.00") || dueTotal.equals("0.0") || dueTotal.equals("0")) {
                                    ((PayConfirmationListener) context).onPayConfirmation(null);
                                } else {
                                    ((EarnPayListener) context).onEarnPay(payReceiptsCodeModel, payCode);
                                }
                            }
                            break;

                        case USER_PAY_CODE:

                            // This local shadows the payCode field; only the local reaches
                            // onCheckPayCode.
                            String payCode = obj.getString("code");

                            ((CheckPayCodeInterface) context).onCheckPayCode(payCode);

                            break;

                        case GET_REWARDS:

                            // RewardResponse is parsed from the same reply text that was already
                            // read into obj.
                            RewardResponse rewardResponse = getGson().fromJson(result.toString(), RewardResponse.class);

                            if (rewardResponse != null) {
                                ((RewardListener) context).onRewardSuccess(rewardResponse);
                            }
                            break;

                        // The OO listener is called even if Gson returns null for the reply.
                        case GET_REWARDS_OO:

                            ((RewardListener_OO) context).onRewardSuccess_OO(getGson().fromJson(result.toString(), RewardResponse.class));
                            break;

                        case GET_USER_CODE:

                            // usercode must be present, or getString throws and the failed-request
                            // dialog appears.
                            String usercode = obj.getString("usercode");
                            ((EarnDoughBarcodeListener) context).onRefreshBarcode(usercode);

                            break;

                        case LOGIN:
                            String authTokenLogin = "";

                            if (obj.has("auth_token")) {
                                authTokenLogin = obj.getString("auth_token");
                            }

                            // saveLoginData gets the token, possibly empty, before
                            // GET_ACCESS_TOKEN starts the same chain that the sign-up types use.
                            Engine.getInstance().saveLoginData(context, authTokenLogin);
                            new Connection(context).execute(RequestType.GET_ACCESS_TOKEN.name());

                            break;

                        // Opens the login page; the reply's notice then appears in a Success
                        // dialog after the switch.
                        case FORGOT_PASSWORD:

                            ((OpenFragmetListener) context).startFragment(AppConstants.showLoginPage);

                            break;

                        case FETCH_ACTIVITY_HISTORY:

                            RewardActivity rewardActivity = getGson().fromJson(result.toString(), RewardActivity.class);

                            if (rewardActivity != null) {
                                ((RewardsActivityListener) context).onRewardsActivitySuccess(rewardActivity);
                            }
                            break;

                        case FETCH_CLAIMED_HISTORY:

                            ClaimedRewardActivity claimedRewards = getGson().fromJson(result.toString(), ClaimedRewardActivity.class);

                            if (claimedRewards != null) {
                                ((ClaimedRewardsActivityListener) context).onClaimedRewardsActivitySuccess(claimedRewards);
                            }
                            break;

                        case USER_PROFILE:
                            ProfileResponse profileResponse1 = getGson().fromJson(result.toString(), ProfileResponse.class);

                            if (profileResponse1 != null) {
                                ((MyProfileListener) context).onProfileSuccess(profileResponse1);
                            }
                            break;

                        case CHECK_USER_PROFILE:
                            // CHECK_USER_PROFILE is started after GET_BASKET_DATA_AFTER_VALIDATE
                            // stores the basket, so this profile reaches the payment list screen.
                            ProfileResponse profileResponse2 = getGson().fromJson(result.toString(), ProfileResponse.class);

                            if (profileResponse2 != null) {
                                ((PaymentListListener) context).setPaymentList(profileResponse2);
                            }
                            break;

                        case USER_PROFILE_FOR_UPDATE:
                            ProfileResponse profileResponse3 = getGson().fromJson(result.toString(), ProfileResponse.class);

                            if (profileResponse3 != null) {
                                ((InfoUpdateProfileListener) context).onInfoProfileSuccess(profileResponse3);
                            }
                            break;

                        // Opens the receipt-skip page when the skip is confirmed.
                        case SKIP_FEEDBACK:

                            ((OpenFragmetListener) context).startFragment(AppConstants.showReceiptSkip);

                            break;

                        case GET_REFER_A_FRIEND:
                            ReferAFriendResponse referAFriendResponse = getGson().fromJson(result, ReferAFriendResponse.class);

                            if (referAFriendResponse != null) {
                                ((ReferFriendListeners) context).onReferFriend(referAFriendResponse);
                            }
                            break;

                        case EARN_DOUGH_REFERRAL_REQUEST:

                            EarnDoughReferrialResponse referrialResponse = getGson().fromJson(result.toString(), EarnDoughReferrialResponse.class);
                            if (referrialResponse != null) {

                            }
                            break;


                    }

                    // After a successful switch, some types use the reply's notice. EMAIL_SIGN_UP
                    // stores it as the sign-in message, and the four types below show it in a
                    // Success dialog, even when it is empty.
                    String statusMessage = "";
                    if (obj.has("notice")) {
                        statusMessage = obj.getString("notice");
                    }

                    if (requestType.name().equals(RequestType.EMAIL_SIGN_UP.name())) {
                        Engine.getInstance().setSignInMessage(statusMessage);
                    }

                    if (requestType.name().equals(RequestType.SUBMIT_LOGOUT.name()) || requestType.name().equals(RequestType.FB_SIGN_UP.name()) || requestType.name().equals(RequestType.PROMO_CODE.name()) || requestType.name().equals(RequestType.FORGOT_PASSWORD.name())) {
                        AppConstants.showMsgDialog("Success", statusMessage, (Activity) context);
                    }


                } else {
                    // For the types that set isOloApiRequest, a reply without a "true" status is
                    // parsed by handleOloApiRequest, which dismisses the dialog itself before this
                    // return.
                    if (isOloApiRequest) {
                        handleOloApiRequest(requestType, result, obj);
                        return;
                    } else {

                        // For other types a non-true status means an error, and message overrides
                        // notice.
                        String errorMassage = "";

                        if (obj.has("notice")) {
                            errorMassage = obj.getString("notice");
                        } else {
                            errorMassage = "";
                        }

                        if (obj.has("message")) {
                            errorMassage = obj.getString("message");
                        }

                        Engine.getInstance().logoutWithFB();

                        // An empty error text shows nothing. REMOVE_OLD_CARD stays silent and
                        // CHANGE_PASSWORD uses the dialog that starts a new intent.
                        // FETCH_ACTIVITY_HISTORY tells its listener there is no activity,
                        // GET_MEMBERSHIP_ID shows nothing, and every other type gets a plain
                        // dialog.
                        if ((!requestType.name().equals(RequestType.LOCATION_OLO_API.name()) || !requestType.name().equals(RequestType.OLO_AUTH_TOKEN.name())) && !errorMassage.equals("")) {
                            if (requestType.name().equals(RequestType.REMOVE_OLD_CARD.name())) {
                                return;
                            }

                            if (requestType.name().equals(RequestType.CHANGE_PASSWORD.name())) {
                                AppConstants.showMessageDialogWithNewIntent(errorMassage, (Activity) context);

                            } else {
                                if (requestType.name().equals(RequestType.FETCH_ACTIVITY_HISTORY.name()) || requestType.name().equals(RequestType.FETCH_ACTIVITY_HISTORY.name())) {
                                    ((ActivityHistoryNoActivityListener) context).noActivity();
                                } else {
                                    if (!requestType.name().equals(RequestType.GET_MEMBERSHIP_ID.name())) {
                                        AppConstants.showMsgDialog("", errorMassage, (Activity) context);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers JSON errors and failed casts. A context that lacks the needed listener
                // throws ClassCastException and also ends here with ERRORFAILEDAPIREQUEST.
                AppConstants.showMsgDialog("", context.getString(R.string.ERRORFAILEDAPIREQUEST), (Activity) context);
            }
        }

        // Reached by the success path, by non-OLO errors and by empty replies; the paths that
        // return early dismiss the dialog on their own.
        dismissDialog();
    }

    /**
     * Handles replies of the isOloApiRequest types. It first shows any pending sign-in message
     * after OLO_AUTH_TOKEN. A notice or message key then counts as an error and ends handling.
     * Only without one is the reply parsed per type, and several types start the next Connection
     * of the ordering chain.
     */
    private void handleOloApiRequest(RequestType requestType, String response, JSONObject obj) {

        if (!requestType.name().equals(RequestType.ADD_TO_ORDER.name()) || !requestType.name().equals(RequestType.GET_ACCESS_TOKEN.name()) || !requestType.name().equals(RequestType.OLO_AUTH_TOKEN.name())) {
            dismissDialog();
        }

        if (requestType == RequestType.OLO_AUTH_TOKEN) {
            // The sign-in message was stored by EMAIL_SIGN_UP's success handling in onPostExecute.
            if (Engine.getInstance().getSignInMessage() != null && !Engine.getInstance().getSignInMessage().equals("")) {
                AppConstants.showMsgDialog("", Engine.getInstance().getSignInMessage(), (Activity) context);
            }
        }

        // Get Error Message
        String errorMassage = "";
        try {
            if (obj.has("notice")) {
                errorMassage = obj.getString("notice");
            } else {
                errorMassage = "";
            }

            if (obj.has("message")) {
                errorMassage = obj.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logout
        Engine.getInstance().logoutWithFB();

        // show error message if present
        if (!errorMassage.equals("")) {
            // One exact server message, held in the MESSAGE_REWARD_FROM_OLO_SERVER resource, is
            // replaced by the error_reward_message text. Any other message is shown as sent.
            if (errorMassage.equals(context.getString(R.string.MESSAGE_REWARD_FROM_OLO_SERVER))) {
                AppConstants.showMsgDialog("", context.getString(R.string.error_reward_message), (Activity) context);
            } else {
                AppConstants.showMsgDialog("", errorMassage, (Activity) context);
            }
            return;
        }

        // otherwise parse the response
        switch (requestType) {

            // This branch finishes the sign-in chain that begins with LOGIN or a sign-up.
            case OLO_AUTH_TOKEN:
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("authtoken")) {
                        // A missing authtoken leaves the field empty, and that empty value is
                        // still saved below.
                        oloAuthToken = jsonObject.getString("authtoken");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new SPController(context, "myCustomSharedPrefs").save(SPController.PREFOLO_AUTHTOKEN, oloAuthToken);
                // Clears Engine's fbLogin flag and opens the page returned by Engine.getOpenPage.
                Engine.getInstance().fbLogin = false;

                ((OpenFragmetListener) context).startFragment(Engine.getInstance().getOpenPage());
                break;

            case BROWSE_LOCATIONS: {
                try {
                    // result and response hold the same text here; obj is parsed again from it.
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray jsonArray = null;
                try {
                    jsonArray = obj.getJSONArray("restaurants");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Engine.getInstance().getLocationList() != null && Engine.getInstance().getLocationList().size() > 0)
                    Engine.getInstance().getLocationList().clear();

                // Each location also sets Engine's special-instructions limit, so the last
                // location's value is the one kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String json = jsonArray.getJSONObject(i).toString();

                        model = getGson().fromJson(json, LocationOloModel.class);

                        if (model != null) {
                            Engine.getInstance().setSpecialInstructionsMaxLength(model.getSpecialinstructionsmaxlength());
                            Engine.getInstance().addLocationList(new RestaurantsResponse(model));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((LocationListener) context).showLocation();


                break;
            }

            case LOCATION_OLO_API:
            case GET_ORDER_HISTORY:
                // The recent-orders reply reaches OrderHistoryListener as one parsed object.
                OrderHistoryResponse orderHistoryResponse1 = getGson().fromJson(response, OrderHistoryResponse.class);

                if (orderHistoryResponse1 != null) {
                    ((OrderHistoryListener) context).showOrderHistory(orderHistoryResponse1);
                }
                break;

            case GET_DETAIL_RESTAURANT_DATA_HISTORY:
                DetailRestaurantData restaurantHistoryData = getGson().fromJson(response, DetailRestaurantData.class);

                if (restaurantHistoryData != null) {

                    // The restaurant's card types, instruction limit and advance-order days are
                    // stored first. Then GET_HISTORY_BASKET_DATA is started with the identifier
                    // kept from params[2].
                    Engine.getInstance().setSupportedCardTypes(restaurantHistoryData.getSupportedcardtypes());
                    Engine.getInstance().setSpecialInstructionsMaxLength(restaurantHistoryData.getSpecialinstructionsmaxlength());
                    Engine.getInstance().setAdvanceOrderDays(restaurantHistoryData.getAdvanceorderdays());

                    DataRestaurants dataRestaurants = new DataRestaurants(restaurantHistoryData.getName(), restaurantHistoryData.getStreetaddress(),
                            restaurantHistoryData.getTelephone());

                    Engine.getInstance().setDataRestaurants(dataRestaurants);

                    new Connection(context).execute(RequestType.GET_HISTORY_BASKET_DATA.name(), historyBasketIdIdentifier);


                }
                break;

            case GET_DETAIL_RESTAURANT_DATA:
                DetailRestaurantData restaurantData = getGson().fromJson(response, DetailRestaurantData.class);

                if (restaurantData != null) {
                    // When no items are cached, both lists are cleared, which also drops a
                    // leftover OrderTemps entry. When items are cached, both lists are kept.
                    if (OrderItemTemps.getArrayList().size() == 0) {
                        OrderItemTemps.getArrayList().clear();
                        OrderTemps.getArrayList().clear();
                    }
                    Engine.getInstance().setSupportedCardTypes(restaurantData.getSupportedcardtypes());
                    Engine.getInstance().setSpecialInstructionsMaxLength(restaurantData.getSpecialinstructionsmaxlength());
                    Engine.getInstance().setAdvanceOrderDays(restaurantData.getAdvanceorderdays());

                    // The restaurant id from the reply becomes params[1] of GET_ORDER_MENU, whose
                    // reply fills Engine's categories.
                    new Connection(context).execute(RequestType.GET_ORDER_MENU.name(), restaurantData.getId().toString());
                }
                break;

            case GET_ORDER_MENU:
                // Same handling as the listener in fetchOrderSiteFromServer.
                OrderMenuModel orderMenuModel = getGson().fromJson(result.toString(), OrderMenuModel.class);

                List<OrderMenuModel.Category> categoryList = orderMenuModel.getCategories();
                String rootImagePath = orderMenuModel.getImagepath();

                if (categoryList.size() > 0) {
                    // Set order menu data
                    if (Engine.getInstance().getCategories() != null && Engine.getInstance().getCategories().size() > 0)
                        Engine.getInstance().getCategories().clear();

                    Engine.getInstance().setCategories(categoryList);
                    Engine.getInstance().setrRootImagePath(rootImagePath);

                    ((MenuOrderingListener) context).setMenuOrdering();
                } else {
                    AppConstants.showMsgDialog("", context.getString(R.string.BLANKMESSAGEREPLACEMENT), (Activity) context);
                }
                break;

            case ADD_TO_ORDER:

                String basketId = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the id is missing, the trace is printed and the chained request is still
                    // sent with an empty basket id.
                    basketId = jsonObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Connection(context).execute(RequestType.ADD_TO_ORDER_PRODUCT_KEY.name(), basketId);

                break;
            case ADD_TO_ORDER_PRODUCT_KEY:
            case GET_BASKET_DATA:
            case GET_BASKET_DATA_AFTER_VALIDATE:

                // Shared by three types. A message key is shown and stops handling. Otherwise the
                // cached basket id, tax and item prices are refreshed, and each type then takes
                // its own next step.
                AddBasketDataToOrder.BasketDataToOrderResponse basketDataToOrderResponse = getGson().fromJson(result.toString(), AddBasketDataToOrder.BasketDataToOrderResponse.class);

                String errorMessage1 = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("message")) {
                        errorMessage1 = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (errorMessage1 != null && !errorMessage1.equals("")) {
                    AppConstants.showMsgDialog("", errorMessage1, (Activity) context);
                    return;
                }

                if (basketDataToOrderResponse != null) {


                    // get taxes and save in data
                    OrderTemps.getArrayList().get(0).setBasketId(basketDataToOrderResponse.getId());
                    OrderTemps.getArrayList().get(0).setTaxAmount(basketDataToOrderResponse.getSalestax().floatValue());

                    List<AddBasketDataToOrder.BasketDataToOrderResponse.Product> productList = basketDataToOrderResponse.getProducts();


                    // Matching works as in putOloReward: each cached item whose sales item id
                    // equals a returned product id takes that product's base cost.
                    for (int i = 0; i < productList.size(); i++) {

                        Integer productId = productList.get(i).getId();
                        Float price = productList.get(i).getBasecost();

                        for (int j = 0; j < OrderItemTemps.getArrayList().size(); j++) {
                            DataOrderItems orderItemsTemps = OrderItemTemps.getArrayList().get(j);

                            if (orderItemsTemps.getSalesItemId().equals(productId)) {
                                orderItemsTemps.setMenuItemId(productId);
                                orderItemsTemps.setSalesItemPrice(price.floatValue());
                            }
                        }
                    }

                    // ADD_TO_ORDER_PRODUCT_KEY ends the add-to-order chain with setMenuOrdering.
                    // GET_BASKET_DATA passes the basket to its listener.
                    // GET_BASKET_DATA_AFTER_VALIDATE stores the basket in Engine and starts
                    // CHECK_USER_PROFILE.
                    if (requestType.name().equals(RequestType.ADD_TO_ORDER_PRODUCT_KEY.name())) {
                        ((MenuOrderingListener) context).setMenuOrdering();
                    } else if (requestType.name().equals(RequestType.GET_BASKET_DATA.name())) {
                        ((GetBasketDataListener) context).onGrabBasketData(basketDataToOrderResponse);
                    } else if (requestType.name().equals(RequestType.GET_BASKET_DATA_AFTER_VALIDATE.name())) {
                        Engine.getInstance().setCurrentBasketData(basketDataToOrderResponse);
                        new Connection(context).execute(RequestType.CHECK_USER_PROFILE.name());

                    }
                }
                break;

            case GET_OLO_REWARDS:
                OloRewardsData oloRewardsData = getGson().fromJson(result.toString(), OloRewardsData.class);

                // A non-empty rewards list goes to onRewardsSuccess; a null reply, a null list or
                // an empty list goes to onEmptyRewards.
                if (oloRewardsData != null && oloRewardsData.getRewards() != null && oloRewardsData.getRewards().size() > 0) {
                    List<OloRewardsData.Reward> rewards = oloRewardsData.getRewards();

                    if (rewards != null && rewards.size() > 0) {
                        ((OloOrderingRewardsListener) context).onRewardsSuccess(rewards);
                    }
                } else {
                    ((OloOrderingRewardsListener) context).onEmptyRewards();
                }
                break;

            case GET_SUB_MENU_MODIFIERS:

                MenuDetailOptionsGroups menuDetailOptionsGroups = getGson().fromJson(result.toString(), MenuDetailOptionsGroups.class);

                // Only a non-empty option-group list reaches the listener; an empty one produces
                // no callback.
                if (menuDetailOptionsGroups != null && menuDetailOptionsGroups.getOptiongroups().size() > 0) {
                    ((MenuOptionGroupsListener) context).onOptionGroups(menuDetailOptionsGroups);
                }
                break;

            case VALIDATE_BASKET:

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String errorMessage = "";

                    // A code key marks a failed validation, and only then is message read and
                    // shown.
                    if (jsonObject.has("code")) {
                        errorMessage = jsonObject.getString("message");
                    }

                    if (errorMessage != null && !errorMessage.equals("")) {
                        AppConstants.showMsgDialog("", errorMessage, (Activity) context);
                    } else {
                        try {
                            // The basket id and tax overwrite the cached order, then
                            // FATCH_PAYMENT_LIST is started with "false" so that onValidateBasket
                            // follows. Any exception here, such as a missing key or no cached
                            // order, is swallowed and nothing follows.
                            String basketIdno = jsonObject.getString("basketid");
                            OrderTemps.getArrayList().get(0).setBasketId(basketIdno);

                            Double tax = jsonObject.getDouble("tax");
                            OrderTemps.getArrayList().get(0).setTaxAmount(tax);

                            new Connection(context).execute(RequestType.FATCH_PAYMENT_LIST.name(), String.valueOf(false));
                        } catch (Exception e) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Fetch payment list
            case FATCH_PAYMENT_LIST:

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("billingaccounts");

                    String accountId = "";
                    String accountType = "";
                    String expiration = "";
                    String cardSuffix = "";
                    String cardType = "";
                    String description = "";
                    Double balance = 0.0;
                    String suffixCard = "";

                    // The payment list in Engine is rebuilt from scratch on each fetch.
                    if (Engine.getInstance().getDataPaymentArray().size() > 0)
                        Engine.getInstance().getDataPaymentArray().clear();

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            if (jsonObject1.has("accountid"))
                                accountId = jsonObject1.getString("accountid");

                            if (jsonObject1.has("accounttype"))
                                accountType = jsonObject1.getString("accounttype");

                            if (jsonObject1.has("expiration"))
                                expiration = jsonObject1.getString("expiration");

                            if (jsonObject1.has("cardsuffix"))
                                cardSuffix = jsonObject1.getString("cardsuffix");

                            if (jsonObject1.has("cardtype"))
                                cardType = jsonObject1.getString("cardtype");

                            if (jsonObject1.has("description"))
                                description = jsonObject1.getString("description");

                            if (expiration != null && !"null".equals(expiration) && !expiration.equals("")) {
                                // The expiration is split on "-" and its two parts are swapped
                                // around a slash, so a value with parts A-B gives "B/A". A value
                                // without a dash throws an index exception that this catch does
                                // not take, and onPostExecute's catch then shows the
                                // failed-request dialog.
                                suffixCard = String.format("%s/%s", expiration.split("-")[1], expiration.split("-")[0]);
                            }

                            if (jsonObject1.has("balance") && !jsonObject1.isNull("balance")) {
                                // The balance number sits in a nested balance object and is read
                                // only when that key is present and not null.
                                balance = jsonObject1.getJSONObject("balance").getDouble("balance");
                             }

                            DataPaymentOlo dataPaymentOlo = new DataPaymentOlo(accountId, accountType, cardSuffix, cardType,
                                    description, "", suffixCard, "", "", false, false, balance);

                            // Credit cards with a suffix, and pay-in-store accounts, are rebuilt
                            // with the last boolean argument true instead of false. Only
                            // "CreditCard", "creditcard" and "payinstore" match, as exact text.
                            if (dataPaymentOlo.getAccountType().equals("CreditCard") || dataPaymentOlo.getAccountType().equals("creditcard")) {

                                if (dataPaymentOlo.getCardSuffix() != null && !dataPaymentOlo.isChecked()) {
                                    dataPaymentOlo = new DataPaymentOlo(accountId, accountType, cardSuffix, cardType,
                                            description, "", suffixCard, "", "", false, true, balance);
                                }
                            }

                            if (dataPaymentOlo.getAccountType().equals("payinstore")) {
                                dataPaymentOlo = new DataPaymentOlo(accountId, accountType, cardSuffix, cardType,
                                        description, "", suffixCard, "", "", false, true, balance);
                            }

                            Engine.getInstance().addDataPaymentList(dataPaymentOlo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fetch with update false, as chained from VALIDATE_BASKET, calls
                // onValidateBasket; a fetch with params[1] "true" only refreshes Engine's list.
                if (!fetchPaymentListUpdate)
                    ((ValidateBasketListener) context).onValidateBasket();
                break;

            case POST_PAYMENT_CONFIRM:
                PaymentFinalConfirmation paymentConfirmation = getGson().fromJson(response, PaymentFinalConfirmation.class);

                if (paymentConfirmation != null) {
                    // After a confirmed payment the stored credit card and both cached order lists
                    // are cleared before the listener gets the confirmation.
                    OrderConstants.setCreditCard(null);

                    OrderTemps.getArrayList().clear();
                    OrderItemTemps.getArrayList().clear();

                    ((PaymentConfirmationListener) context).onPaymentCompleted(paymentConfirmation);
                }
                break;

            case REMOVE_OLO_REWARDS:
                // Same basket refresh as putOloReward's success path, but without its message
                // check. It needs a cached order for get(0).
                AddBasketDataToOrder.BasketDataToOrderResponse basketBaseData1 = getGson().fromJson(response.toString(), AddBasketDataToOrder.BasketDataToOrderResponse.class);

                OrderTemps.getArrayList().get(0).setBasketId(basketBaseData1.getId());
                OrderTemps.getArrayList().get(0).setTaxAmount(basketBaseData1.getSalestax().floatValue());

                List<AddBasketDataToOrder.BasketDataToOrderResponse.Product> productList1 = basketBaseData1.getProducts();


                for (int i = 0; i < productList1.size(); i++) {

                    Integer productId = productList1.get(i).getId();
                    Float price = productList1.get(i).getBasecost();

                    for (int j = 0; j < OrderItemTemps.getArrayList().size(); j++) {
                        DataOrderItems orderItemsTemps = OrderItemTemps.getArrayList().get(j);

                        if (orderItemsTemps.getSalesItemId().equals(productId)) {
                            orderItemsTemps.setMenuItemId(productId);
                            orderItemsTemps.setSalesItemPrice(price.floatValue());
                        }
                    }
                }


                Engine.getInstance().setCurrentBasketData(basketBaseData1);

                ((PutOloRewardsListener) context).onSuccessResponse();
                break;

        }


    }

    public static Gson getGson() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        Expose expose = f.getAnnotation(Expose.class);
                        return expose != null && !expose.serialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        Expose expose = f.getAnnotation(Expose.class);
                        return expose != null && !expose.deserialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    /**
     * Closes the progress dialog if one was created. Any exception from dismiss is swallowed, so
     * the several paths above can each call it without checking whether it is still showing.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
