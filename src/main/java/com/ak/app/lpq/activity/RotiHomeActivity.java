/*
 * Hosts every screen of the app in one content container and swaps fragments there in response to
 * the five bottom navigation icons, push-notification extras, and callbacks that network requests
 * and fragments deliver through its many listener interfaces. Results from Connection requests are
 * routed to whichever attached fragment has the matching class, by scanning the support fragment
 * manager's fragment list. Navigation state lives mostly in the Engine singleton (open page,
 * location-from-info and order-history flags, site id, profile) and in the static nextPage field.
 * Those flags decide which back-stack tag a new screen gets, and the tag decides which of the
 * clearBackStack helpers later pops it.
 */
package com.ak.app.lpq.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ak.app.lpq.fragments.AddPaymentCardFragment;
import com.ak.app.lpq.fragments.ChangePasswordFragment;
import com.ak.app.lpq.fragments.EarnDoughFragment;
import com.ak.app.lpq.fragments.EarnPayFragment;
import com.ak.app.lpq.fragments.FavoriteLocationPageFragment;
import com.ak.app.lpq.fragments.FbLoginFragment;
import com.ak.app.lpq.fragments.HistoryFragment;
import com.ak.app.lpq.fragments.HomeFragment;
import com.ak.app.lpq.fragments.HowToUseFragment;
import com.ak.app.lpq.fragments.InfoFragment;
import com.ak.app.lpq.fragments.LocationOffPage;
import com.ak.app.lpq.fragments.LocationPageFragment;
import com.ak.app.lpq.fragments.LoginOptionFragment;
import com.ak.app.lpq.fragments.LoginPageFragment;
import com.ak.app.lpq.fragments.MenuOrderingFragment;
import com.ak.app.lpq.fragments.MyDoughFragment;
import com.ak.app.lpq.fragments.MyProfileFragment;
import com.ak.app.lpq.fragments.OloRewardsFragment;
import com.ak.app.lpq.fragments.OrderDoughFragment;
import com.ak.app.lpq.fragments.OrderHistoryFragment;
import com.ak.app.lpq.fragments.OrderItemDetailFragment;
import com.ak.app.lpq.fragments.OrderSummaryPageFragment;
import com.ak.app.lpq.fragments.PayConfirmationFragment;
import com.ak.app.lpq.fragments.PayFragment;
import com.ak.app.lpq.fragments.PayOptionFragment;
import com.ak.app.lpq.fragments.PayTutorialFragment;
import com.ak.app.lpq.fragments.PaymentConfirmationFragment;
import com.ak.app.lpq.fragments.PaymentPreConfirmationFragment;
import com.ak.app.lpq.fragments.PromoPageFragment;
import com.ak.app.lpq.fragments.ProvideFeedbackFragment;
import com.ak.app.lpq.fragments.ReceiptCompleteFragment;
import com.ak.app.lpq.fragments.ReferAFriendFragment;
import com.ak.app.lpq.fragments.RewardExpiredFragment;
import com.ak.app.lpq.fragments.SettingInfoFragment;
import com.ak.app.lpq.fragments.SignUpFragment;
import com.ak.app.lpq.fragments.SubMenuFragment;
import com.ak.app.lpq.fragments.SupportFragment;
import com.ak.app.lpq.fragments.UpdateProfileFragment;
import com.ak.app.lpq.interfaces.ActivityHistoryNoActivityListener;
import com.ak.app.lpq.interfaces.AsyncResponseListener;
import com.ak.app.lpq.interfaces.ChangeButtonListener;
import com.ak.app.lpq.interfaces.CheckPayCodeInterface;
import com.ak.app.lpq.interfaces.ChooseFavLocationListener;
import com.ak.app.lpq.interfaces.ChooseOloRewardListener;
import com.ak.app.lpq.interfaces.ClaimedRewardsActivityListener;
import com.ak.app.lpq.interfaces.CloseFragmentLocationListener;
import com.ak.app.lpq.interfaces.DatePickerListener;
import com.ak.app.lpq.interfaces.EarnDoughBarcodeListener;
import com.ak.app.lpq.interfaces.EarnPayListener;
import com.ak.app.lpq.interfaces.ErrorListener;
import com.ak.app.lpq.interfaces.FavoriteRestaurantsListener;
import com.ak.app.lpq.interfaces.FirebaseTokenListener;
import com.ak.app.lpq.interfaces.GetBasketDataAfterValidateListener;
import com.ak.app.lpq.interfaces.GetBasketDataListener;
import com.ak.app.lpq.interfaces.HistoryBasketDataListener;
import com.ak.app.lpq.interfaces.InfoUpdateProfileListener;
import com.ak.app.lpq.interfaces.LocationCallListener;
import com.ak.app.lpq.interfaces.LocationListener;
import com.ak.app.lpq.interfaces.LocationMapViewListener;
import com.ak.app.lpq.interfaces.LocationNotFoundListener;
import com.ak.app.lpq.interfaces.LocationOrderListener;
import com.ak.app.lpq.interfaces.MenuOptionGroupsListener;
import com.ak.app.lpq.interfaces.MenuOrderingListener;
import com.ak.app.lpq.interfaces.MyProfileListener;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.interfaces.OloOrderingRewardsListener;
import com.ak.app.lpq.interfaces.OpenFragmetListener;
import com.ak.app.lpq.interfaces.OrderHistoryListener;
import com.ak.app.lpq.interfaces.OrderItemDeletedListener;
import com.ak.app.lpq.interfaces.OrderItemDetailListener;
import com.ak.app.lpq.interfaces.PayConfirmationListener;
import com.ak.app.lpq.interfaces.PayOptionListener;
import com.ak.app.lpq.interfaces.PaymentCardCheckedListener;
import com.ak.app.lpq.interfaces.PaymentConfirmationListener;
import com.ak.app.lpq.interfaces.PaymentListListener;
import com.ak.app.lpq.interfaces.PushNotificationListener;
import com.ak.app.lpq.interfaces.PutOloRewardsListener;
import com.ak.app.lpq.interfaces.ReferFriendListeners;
import com.ak.app.lpq.interfaces.RemoveCreditCardListener;
import com.ak.app.lpq.interfaces.RewardDetailListener;
import com.ak.app.lpq.interfaces.RewardListener;
import com.ak.app.lpq.interfaces.RewardListener_OO;
import com.ak.app.lpq.interfaces.RewardsActivityListener;
import com.ak.app.lpq.interfaces.ServeyDataListener;
import com.ak.app.lpq.interfaces.ServeyIdListener;
import com.ak.app.lpq.interfaces.SubMenuOrderingListener;
import com.ak.app.lpq.interfaces.SupportLocationSearch;
import com.ak.app.lpq.interfaces.UpdateProfileListener;
import com.ak.app.lpq.interfaces.ValidateBasketListener;
import com.ak.app.lpq.interfaces.ValidateTokenListener;
import com.ak.app.lpq.interfaces.ValidateTokenResponseListener;
import com.ak.app.lpq.models.AddBasketDataToOrder;
import com.ak.app.lpq.models.ClaimedRewardActivity;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.EarnPayModel;
import com.ak.app.lpq.models.MenuDetailOptionsGroups;
import com.ak.app.lpq.models.OloRewardsData;
import com.ak.app.lpq.models.OrderHistoryResponse;
import com.ak.app.lpq.models.OrderMenuModel;
import com.ak.app.lpq.models.PayReceiptsCodeModel;
import com.ak.app.lpq.models.PaymentFinalConfirmation;
import com.ak.app.lpq.models.ProfileResponse;
import com.ak.app.lpq.models.ReferAFriendResponse;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.ak.app.lpq.models.RewardActivity;
import com.ak.app.lpq.models.RewardDetail;
import com.ak.app.lpq.models.RewardResponse;
import com.ak.app.lpq.models.Surveybean;
import com.ak.app.lpq.models.UpdateProfileResponse;
import com.ak.app.lpq.models.ValidateTokenRequest;
import com.ak.app.lpq.models.ValidateTokenResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;
import com.velsalor.zoes.kitchen.util.pushnotification.PushNotificationType;
import com.com.le6end4.ordering.data.OrderItemTemps;
import com.com.le6end4.ordering.data.OrderTemps;
import com.crashlytics.android.Crashlytics;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements each listener so that fragments and Connection callbacks can cast the shared activity
 * reference to the interface they need and call back here. Most callbacks either forward data to
 * one fragment type or replace the content frame with a new screen.
 */
public class RotiHomeActivity extends BaseActivity implements
        ActivityHistoryNoActivityListener, AsyncResponseListener, ChangeButtonListener,
        CheckPayCodeInterface, ChooseFavLocationListener, ChooseOloRewardListener,
        ClaimedRewardsActivityListener, CloseFragmentLocationListener,
        DatePickerListener, EarnDoughBarcodeListener, EarnPayListener,
        ErrorListener, FavoriteRestaurantsListener, FirebaseTokenListener,
        GetBasketDataAfterValidateListener, GetBasketDataListener,
        HistoryBasketDataListener, InfoUpdateProfileListener, LocationCallListener,
        LocationListener, LocationMapViewListener, LocationNotFoundListener,
        LocationOrderListener, MenuOptionGroupsListener, MenuOrderingListener,
        MyProfileListener, NavigationItemChangedListener,
        OloOrderingRewardsListener, OpenFragmetListener,
        OrderHistoryListener, OrderItemDeletedListener, OrderItemDetailListener,
        PayConfirmationListener, PayOptionListener, PaymentCardCheckedListener, PushNotificationListener,
        PaymentConfirmationListener, PaymentListListener, PutOloRewardsListener,
        ReferFriendListeners, RemoveCreditCardListener, RewardDetailListener,
        RewardListener, RewardListener_OO, RewardsActivityListener,
        ServeyDataListener, ServeyIdListener, SubMenuOrderingListener, SupportLocationSearch,
        UpdateProfileListener, ValidateBasketListener, ValidateTokenListener, ValidateTokenResponseListener, View.OnClickListener {

    // These are the five bottom-bar icons. Each is bound in initHomeView with this activity as its
    // click listener. onItemChanged swaps their on and off drawables to mark the current section.
    private ImageView navHome, navDough, navPay, navOrder, navInfo;
    // This is the page key opened when the user confirms a push dialog. handleTypeM sets it to
    // earnDoughView for points or rewards pushes. It is static because handleTypeM is static.
    // While it stays empty, startFragment("") only pops sign-in entries and opens nothing.
    private static String nextPage = "";
    // The analytics instance is obtained in onCreate after the layout and push handling are set
    // up.
    private FirebaseAnalytics mFirebaseAnalytics;

    // The steps run in this order: crash reporting, layout, Engine context, a network warning, the
    // home screen, the deferred app-link fetch, analytics, and push handling last. The push dialog
    // and any page it opens are therefore placed over the HomeFragment that initHomeView has
    // already committed.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Crashlytics is registered through Fabric before the layout is inflated, so it is active
        // for everything that follows in this method.
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
        setContentView(R.layout.base_activity);
        // Engine keeps a context for its own work, so it is pointed at this activity before any
        // Engine call below. onResume sets it again.
        Engine.getInstance().setContext(activity);
        // A missing network only shows an alert here. Setup continues, and the home screen still
        // loads.
        if(!AppConstants.isNetworkAvailable(getApplicationContext())){
            AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), activity);
        }
        initHomeView();

        // The completion handler has an empty body, so the fetched deferred link data does not
        // affect navigation in this class.
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        handlePushNotification();
    }

    // Reads four string extras from the launching intent. Each may be null when the activity was
    // started normally, so every use is guarded by null-and-empty checks. The type decides where
    // the OK button of the dialog leads; the body decides whether a dialog appears at all.
    private  void  handlePushNotification(){
        Intent intent = getIntent();
        String pushNotificationType = intent.getStringExtra("type");
        String pushNotificationTitle = intent.getStringExtra("title");
        String pushNotificationBody = intent.getStringExtra("body");
        String pushNotificationUrl = intent.getStringExtra("url");
        // Any non-empty type other than the plain-message code goes to handleTypeM. For example, a
        // points type sets nextPage to earnDoughView before the dialog below is built. The null
        // check must come first because handleTypeM calls equals on the value.
        if (pushNotificationType != null && !pushNotificationType.isEmpty() && !pushNotificationType.equals(PushNotificationType.PUSH_NOTIFICATION_MSG.getCode())) {
            handleTypeM(pushNotificationType);
        }
        // A dialog is shown only when the body is non-empty. For the URL type with a non-empty
        // url, the URL is appended after a blank line so the user sees where OK will lead. For
        // other types the url extra is still passed, so a non-empty one still makes OK open the
        // browser.
        if (pushNotificationBody != null && !pushNotificationBody.isEmpty()) {
            if (PushNotificationType.PUSH_NOTIFICATION_URL.getCode().equals(pushNotificationType) && pushNotificationUrl != null && !pushNotificationUrl.isEmpty())
                showPushDialog(pushNotificationTitle, pushNotificationBody + "\n\n" + pushNotificationUrl, pushNotificationUrl);
            else
                showPushDialog(pushNotificationTitle, pushNotificationBody, pushNotificationUrl);
        }
    }
    // Precondition: the type is non-null, because equals is called on it directly. Points and
    // rewards types set both Engine's open page and nextPage to earnDoughView. URL and message
    // types change nothing here. Every other code is treated as an expired session: the static
    // activity reference is cast to PushNotificationListener, and onSessionExpired is called,
    // which clears stored login data.
    public static void handleTypeM(String pushNotificationType)
    {
        if (pushNotificationType.equals(PushNotificationType.PUSH_NOTIFICATION_POINTS.getCode()) || (pushNotificationType.equals(PushNotificationType.PUSH_NOTIFICATION_REWARDS.getCode()))) {
            Engine.getInstance().setOpenPage( AppConstants.earnDoughView);
            nextPage = AppConstants.earnDoughView;
        } else if (!(pushNotificationType.equals(PushNotificationType.PUSH_NOTIFICATION_URL.getCode())) && !(pushNotificationType.equals(PushNotificationType.PUSH_NOTIFICATION_MSG.getCode()))) {
            ((PushNotificationListener) activity).onSessionExpired();
        }
    }
    // The dialog cannot be cancelled, so OK is the only way out. On OK, a non-empty URL wins over
    // nextPage. Only without a URL does startFragment run with the stored page key.
    private void showPushDialog(String pushNotificationTitle, String pushNotificationBody, String pushNotificationUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pushNotificationBody).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                if(pushNotificationUrl != null && !pushNotificationUrl.isEmpty())
                    openUrlInBrowser(pushNotificationUrl);
                else
                    ((OpenFragmetListener)activity).startFragment(nextPage);
            }
        });
        AlertDialog alertDialog = builder.create();
        // The title is set on the built dialog rather than on the builder; a null title simply
        // shows none.
        alertDialog.setTitle(pushNotificationTitle);
        alertDialog.show();
    }
    private void openUrlInBrowser(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
    // Runs on every return to the foreground. Resetting Engine's context keeps later Engine work
    // tied to this activity. The token check is skipped while Engine's fbLogin flag is set.
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setContext(activity);
        if(!Engine.getInstance().fbLogin){
            validateToken();
        }
    }

    // Wraps Engine's stored notification token in a ValidateTokenRequest labelled "FCM",
    // serialises it with the shared Gson instance, and sends it as a VALIDATE_TOKEN request.
    // onValidateToken takes the ValidateTokenResponse. onTokenReceived calls this again whenever a
    // new token arrives.
    private void validateToken() {
        String firebaseToken = Engine.getInstance().getNotificationToken();
        ValidateTokenRequest vt = new ValidateTokenRequest(firebaseToken,"FCM");
        String jsonData = Connection.getGson().toJson(vt);
        Connection connection = new Connection(activity);
        connection.execute(RequestType.VALIDATE_TOKEN.name(),jsonData);

    }


    private void initHomeView() {
        // Clearing the open page here means onLogoutValidateToken will not push the login screen
        // unless some later flow sets a page again.
        Engine.getInstance().setOpenPage("");
        navHome = (ImageView) findViewById(R.id.navHome);
        navDough = (ImageView) findViewById(R.id.navDough);
        navPay = (ImageView) findViewById(R.id.navPay);
        navOrder = (ImageView) findViewById(R.id.navOrder);
        navInfo = (ImageView) findViewById(R.id.navInfo);


        navHome.setOnClickListener(this);
        navDough.setOnClickListener(this);
        navPay.setOnClickListener(this);
        navOrder.setOnClickListener(this);
        navInfo.setOnClickListener(this);
        // HomeFragment is committed without addToBackStack. It is the base screen that remains
        // when clearBackStack pops every entry.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new HomeFragment());
        fm.commit();

        // Detects the soft keyboard from layout changes so that the bottom tab bar hides while
        // typing. Any exception, such as a missing view, is swallowed, so the activity still runs
        // without this behaviour.
        try {

            final FrameLayout contentView = (FrameLayout) findViewById(R.id.content);
            final LinearLayout tabView = (LinearLayout) findViewById(R.id.tabView);
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);

                    // This is the space below the visible window frame. For example, with a 2000
                    // px root and a keyboard that leaves the visible bottom at 1200, the
                    // difference is 800, which exceeds 15% (300), so the tab bar hides. A system
                    // bar leaving the bottom at 1900 gives 100, so the bar stays visible.
                    final int heightDiff = contentView.getRootView().getHeight() - (r.bottom);

                    if (heightDiff > contentView.getRootView().getHeight() * 0.15) { // if more than 15% of the screen, its probably a keyboard...
                        tabView.setVisibility(FrameLayout.GONE);
                    } else {

                        // The bar is shown again 100 ms later on a new Handler rather than at
                        // once. This listener fires on every global layout pass, so repeated
                        // passes each post another show.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabView.setVisibility(FrameLayout.VISIBLE);
                            }
                        }, 100);

                    }

                }
            });

        } catch (Exception ignored) {

        }
    }

    // Sets each of the five icons on or off independently. At most one icon is lit, the one whose
    // constant equals item. A value that matches none turns all five off. Note the pairings:
    // ITEM_REWARDS lights navDough and ITEM_LOCATION lights navOrder. A null item would throw,
    // because equals is called on it.
    @Override
    public void onItemChanged(String item) {

        if (item.equals(AppConstants.ITEM_PAY)) {
            navPay.setImageResource(R.drawable.nav_pay_on);
        } else {
            navPay.setImageResource(R.drawable.nav_pay_off);
        }
        if (item.equals(AppConstants.ITEM_REWARDS)) {
            navDough.setImageResource(R.drawable.nav_dough_on);
        } else {
            navDough.setImageResource(R.drawable.nav_dough_off);
        }
        if (item.equals(AppConstants.ITEM_HOME)) {
            navHome.setImageResource(R.drawable.nav_home_on);
        } else {
            navHome.setImageResource(R.drawable.nav_home_off);
        }
        if (item.equals(AppConstants.ITEM_LOCATION)) {
            navOrder.setImageResource(R.drawable.nav_order_on);
        } else {
            navOrder.setImageResource(R.drawable.nav_order_off);
        }
        if (item.equals(AppConstants.ITEM_INFO)) {
            navInfo.setImageResource(R.drawable.nav_info_on);
        } else {
            navInfo.setImageResource(R.drawable.nav_info_off);
        }


    }

    // Results for requests started by this activity are not delivered to fragments automatically.
    // Each attached fragment is therefore given the result first, including the Braintree and
    // scanner results. Fragment lists can contain null slots, hence the null check.
    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The Braintree result is acted on here only when Engine's pay-tutorial flag is set, and
        // for any result code. onPayOption clears that flag, after which only the fragments above
        // see such results.
        if (requestCode == AppConstants.BraintreePaymentActivityRequestCode) {
            if(Engine.getInstance().isFromPayTutorial()){
                if(AppConstants.isNetworkAvailable(activity)){
                    // A logged-in user gets a CHECK_PAY_CODE request straight away. Otherwise the
                    // open page is set to "payOptionView", the key startFragment answers with that
                    // same request, and the login options screen is pushed under TAG_SIGN.
                    // startFragment pops TAG_SIGN before opening its target.
                    if (Engine.getInstance().checkIfLogin(activity)) {
                        new Connection(activity).execute(RequestType.CHECK_PAY_CODE.name());
                    } else {
                        Engine.getInstance().setOpenPage("payOptionView");
                        FragmentTransaction loginFm = activity.getSupportFragmentManager().beginTransaction();
                        loginFm.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        loginFm.addToBackStack(AppConstants.TAG_SIGN);
                        loginFm.commit();
                    }
                }
                else{
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), activity);
                }

            }

        }
    }

    // Reached after startFragment(showPaymentPage) sends GET_BRAINTREE_CLIENT_TOKEN. The token is
    // passed to MyBraintreeActivity under the drop-in client-token extra key. The request code
    // brings the result back to onActivityResult above.
    @Override
    public void getBraintreeClientToken(String token) {
        Intent intent = new Intent(RotiHomeActivity.this, MyBraintreeActivity.class);
        intent.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", token);
        startActivityForResult(intent, AppConstants.BraintreePaymentActivityRequestCode);
    }

    // Every attached non-null fragment is checked. An attached SettingInfoFragment has onResume
    // called directly to refresh it. Each other fragment causes a replace with a new
    // SettingInfoFragment under TAG_INFO. With no attached fragments, nothing changes on screen.
    @SuppressLint("RestrictedApi")
    @Override
    public void onLogout() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof SettingInfoFragment) {
                    fragment.onResume();
                } else {

                    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    fm.replace(R.id.content, new SettingInfoFragment(), AppConstants.TAG_INFO);
                    fm.addToBackStack(AppConstants.TAG_INFO);
                    fm.commit();
                }
            }
        }

    }

    // Pushes the login options screen only when Engine's open page is non-empty, the page a login
    // is meant to resume. commitAllowingStateLoss lets the commit go through even if this runs
    // from a network callback after the activity's state has been saved.
    public void onLogoutValidateToken() {
        if(!Engine.getInstance().getOpenPage().equals("")) {
            FragmentTransaction loginFm = getSupportFragmentManager().beginTransaction();
            loginFm.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
            loginFm.addToBackStack(AppConstants.TAG_SIGN);
            loginFm.commitAllowingStateLoss();
        }
    }

    // Maps a page key to a screen. It first pops any sign-in entries so that the login screens do
    // not sit under the target. Most keys replace the content frame with a new fragment on the
    // back stack, and most use TAG_INFO. A few keys start a request instead, and the screen
    // appears when the answer arrives. An unknown or empty key does nothing beyond the sign-in
    // pop.
    @Override
    public void startFragment(String openPage) {
        clearBackStackSign();
        if (openPage.equals(AppConstants.showResetPasswordPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new ChangePasswordFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showPromoPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new PromoPageFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showSettingInfoPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new SettingInfoFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showTutorialPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new HowToUseFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
            ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_INFO);
        } else if (openPage.equals(AppConstants.showPaymentPage)) {
            // No screen opens yet. The client token request is answered through
            // getBraintreeClientToken, which launches the payment activity.
            new Connection(activity).execute(RequestType.GET_BRAINTREE_CLIENT_TOKEN.name());
        } else if (openPage.equals(AppConstants.showFeedbackPage)) {

            // The feedback screen is opened from the survey callbacks below once the survey id or
            // data arrive. Meanwhile the Info icon is lit.
            new Connection(activity).execute(RequestType.FETCH_SERVEY_ID.name());
            ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_INFO);
        } else if (openPage.equals(AppConstants.showPayTutorialPage)) {
            // The pay tutorial starts from an empty back stack, so back from it returns to the
            // home screen.
            clearBackStack();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new PayTutorialFragment(), AppConstants.TAG_PAY_TUT);
            fm.addToBackStack(AppConstants.TAG_PAY_TUT);
            fm.commit();
            ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_PAY);
        } else if (openPage.equals(AppConstants.showPayPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new PayFragment(), AppConstants.TAG_PAY);
            fm.addToBackStack(AppConstants.TAG_PAY);
            fm.commit();

            ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_PAY);
        } else if (openPage.equals("payOptionView")) {
            // This is the same literal that onActivityResult stores as the open page for a user
            // who must log in first. The pay-code answer reaches onCheckPayCode.
            new Connection(this).execute(RequestType.CHECK_PAY_CODE.name());
        } else if (openPage.equals(AppConstants.earnDoughView)) {
            // This is the target of points and rewards push notifications via nextPage. The stack
            // is emptied first, so MyDoughFragment sits directly over home under TAG_DOUGH.
            clearBackStack();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new MyDoughFragment(), AppConstants.TAG_DOUGH);
            fm.addToBackStack(AppConstants.TAG_DOUGH);
            fm.commit();
        } else if (openPage.equals(AppConstants.showLoginPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new LoginPageFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showHistoryPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new HistoryFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals("orderSummaryPageView")) {
            clearBackStackOrder();
            OrderSummaryPageFragment fragment = new OrderSummaryPageFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW, true);
            fragment.setArguments(arguments);

            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
                fm.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
                fm.addToBackStack(AppConstants.TAG_SUMMARY);
            } else {
                fm.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
                fm.addToBackStack(AppConstants.TAG_SUMMARY);
            }
            fm.commit();
        } else if (openPage.equals(AppConstants.showpaymentCardPageView)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new AddPaymentCardFragment(), AppConstants.TAG_CARD);
            fm.addToBackStack(AppConstants.TAG_CARD);
            fm.commit();
        } else if (openPage.equals(AppConstants.showMyProfilePage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new MyProfileFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showEarnDoughPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new EarnDoughFragment(), AppConstants.TAG_REWARDS);
            fm.addToBackStack(AppConstants.TAG_REWARDS);
            fm.commit();
        } else if (openPage.equals(AppConstants.showOrderHistoryPage)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new OrderHistoryFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showReceiptSkip)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new ReceiptCompleteFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        } else if (openPage.equals(AppConstants.showReferAFriend)) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new ReferAFriendFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
            fm.commit();
        }
    }

    // When the framework fragment manager has entries, all of them are popped in one step.
    // Otherwise a WebView held by Engine takes the back press and goes back a page if it can. Only
    // when it cannot, or when none is held, is the reference dropped and the default back handling
    // run. onCloseFragment and onUpdateProfileSuccess_ use this to leave the current screen.
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack(null, getFragmentManager().POP_BACK_STACK_INCLUSIVE);
        } else {
            if (Engine.getInstance().getWebView() != null) {
                if (Engine.getInstance().getWebView().canGoBack()) {
                    Engine.getInstance().getWebView().goBack();
                } else {
                    Engine.getInstance().setWebView(null);
                    super.onBackPressed();
                }
            } else {
                Engine.getInstance().setWebView(null);
                super.onBackPressed();
            }


        }
    }

    // Passes the enabled state to whichever promo or profile-update form is attached. Other
    // fragments ignore it.
    @SuppressLint("RestrictedApi")
    @Override
    public void onButtonChange(boolean status) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof PromoPageFragment) {
                    ((PromoPageFragment) fragment).onButtonChange(status);

                } else if (fragment instanceof UpdateProfileFragment) {
                    ((UpdateProfileFragment) fragment).onButtonChange(status);
                }


            }
        }
    }

    // When the location screen is not opened from Info, the whole stack is cleared and the page is
    // tagged TAG_ORDER. When it is opened from Info, only the existing TAG_INFO entries are popped
    // and the page goes under TAG_INFO. The pops are queued before the commit, so they run first.
    @Override
    public void showLocation() {
        if (!Engine.getInstance().isLocationFromInfo()) {
            clearBackStack();
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

        if (Engine.getInstance().isLocationFromInfo()) {
            getSupportFragmentManager().popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.replace(R.id.content, new LocationPageFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, new LocationPageFragment(), AppConstants.TAG_ORDER);
            fm.addToBackStack(AppConstants.TAG_ORDER);
        }
        fm.commit();
    }

    // Hands the tapped address to the attached location list, which handles the map action.
    @SuppressLint("RestrictedApi")
    @Override
    public void onMapViewClick(String address) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof LocationPageFragment) {
                    ((LocationPageFragment) fragment).onMapClick(address);

                }
            }
        }

    }


    // Hands the tapped phone number to the attached location list, which handles the call.
    @SuppressLint("RestrictedApi")
    @Override
    public void onLocationCallClick(String phone) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof LocationPageFragment) {
                    ((LocationPageFragment) fragment).onCallClick(phone);

                }
            }
        }
    }

    // Selecting a restaurant starts a fresh ordering flow: the order-history flag is cleared, and
    // the restaurant becomes Engine's site. The basket lists are emptied only when the
    // restaurant's external partner id differs from the current site id. For example, with site
    // "12", choosing restaurant "12" keeps the basket, while "15" clears both lists. Detail
    // settings are then fetched with GET_DETAIL_RESTAURANT_DATA.
    @Override
    public void onOrderClick(RestaurantsResponse restaurantsResponse) {
        
        if(AppConstants.isNetworkAvailable(RotiHomeActivity.this)) {
            
            Engine.getInstance().setFromOrderHistory(false);
            if(!restaurantsResponse.getExternalPartnerId().equals(Engine.getInstance().getSiteId())) {
                OrderTemps.getArrayList().clear();
                OrderItemTemps.getArrayList().clear();
            }
            Engine.getInstance().setSiteId(restaurantsResponse.getExternalPartnerId());
            final DataRestaurants data = new DataRestaurants(restaurantsResponse.getName(), restaurantsResponse.getAddress(), restaurantsResponse.getPhoneNumber());
            Engine.getInstance().setDataRestaurants(data);
            Engine.getInstance().fetchOLOCloudConnectSetting(activity, RequestType.GET_DETAIL_RESTAURANT_DATA);
        }
        else{
            AppConstants.showMsgDialog("", getString(R.string.ERRORNETWORKCONNECTION), RotiHomeActivity.this);
        }

    }


    // Pops earlier menu and info entries so that only one menu screen is on the stack. The menu
    // goes under TAG_INFO when the flow began from Info or order history. Popping TAG_INFO, as
    // showLocation does from Info, then removes the whole ordering flow in one step.
    @Override
    public void setMenuOrdering() {

        clearBackStackOrderMenu();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            fm.replace(R.id.content, new MenuOrderingFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, new MenuOrderingFragment(), AppConstants.TAG_MENU);
            fm.addToBackStack(AppConstants.TAG_MENU);
        }
        fm.commit();
    }

    // The product list and title are stored on Engine, not in fragment arguments, before
    // SubMenuFragment is created. The tag follows the same rule as the main menu: TAG_INFO for
    // Info or history flows, TAG_SUBMENU otherwise.
    @Override
    public void showSubMenu(Integer categoryId, List<OrderMenuModel.Category.Product> products, String title) {

        Engine.getInstance().setProducts(products);
        Engine.getInstance().setSubTitleMenu(title);

        clearBackStackOrderSubMenu();

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (Engine.getInstance().isFromOrderHistory() || Engine.getInstance().isLocationFromInfo()) {
            fm.replace(R.id.content, new SubMenuFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, new SubMenuFragment(), AppConstants.TAG_SUBMENU);
            fm.addToBackStack(AppConstants.TAG_SUBMENU);
        }
        fm.commit();


    }

    // The item detail always goes under TAG_INFO, whatever flow it came from.
    @Override
    public void showDetailOrderPage() {

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new OrderItemDetailFragment(), AppConstants.TAG_INFO);
        fm.addToBackStack(AppConstants.TAG_INFO);
        fm.commit();
    }

    // The survey id is kept on Engine for the feedback screen, which is given no arguments.
    @Override
    public void showProvideFeedback(String serveyId) {

        Engine.getInstance().setServeyId(serveyId);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new ProvideFeedbackFragment(), AppConstants.TAG_FEEDBACK);
        fm.addToBackStack(AppConstants.TAG_FEEDBACK);
        fm.commit();

    }

    // The survey array goes to Engine. Unless Engine's already-paid flag is set, dough, feedback
    // and pay entries are popped first so that the feedback screen replaces them. Otherwise it is
    // stacked on top of them.
    @Override
    public void onFetchServeyData(Surveybean[] surveyArray) {

        Engine.getInstance().setSurveyArray(surveyArray);
        if (!Engine.getInstance().isCheckAlreadyPay()) {
            clearBackStackPay();
        }


        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new ProvideFeedbackFragment(), AppConstants.TAG_FEEDBACK);
        fm.addToBackStack(AppConstants.TAG_FEEDBACK);
        fm.commit();
    }

    // Passes the code link from a pay-code check to the attached PayFragment so that it redraws
    // its barcode.
    @SuppressLint("RestrictedApi")
    @Override
    public void onCheckPayCode(String codeLink) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof PayFragment) {
                    ((PayFragment) fragment).refreshBarcode(codeLink);
                }
            }
        }
    }

    // A null response still opens the confirmation screen. In that case Engine keeps whatever
    // earn-pay response it held before, and the pay-related entries are not popped.
    @Override
    public void onPayConfirmation(EarnPayModel.EarnPayResponse response) {
        if (response != null) {
            Engine.getInstance().setEarnPayResponse(response);
            clearBackStackPay();
        }

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new PayConfirmationFragment(), AppConstants.TAG_PAY);
        fm.addToBackStack(AppConstants.TAG_PAY);
        fm.commit();
    }

    // Forwards reward data to the attached MyDoughFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onRewardSuccess(RewardResponse response) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof MyDoughFragment) {
                    ((MyDoughFragment) fragment).onRewardSuccess(response);
                }
            }
        }


    }

    // Forwards the new barcode URL to the attached EarnDoughFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onRefreshBarcode(String barcodeURL) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof EarnDoughFragment) {
                    ((EarnDoughFragment) fragment).onRefreshBarcode(barcodeURL);
                }
            }
        }
    }

    // Delivers the menu option groups to the attached item detail screen.
    @SuppressLint("RestrictedApi")
    @Override
    public void onOptionGroups(MenuDetailOptionsGroups optionGroups) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof OrderItemDetailFragment) {
                    ((OrderItemDetailFragment) fragment).onOptionGroups(optionGroups);
                }
            }
        }

    }

    // Delivers basket contents to the attached order summary.
    @SuppressLint("RestrictedApi")
    @Override
    public void onGrabBasketData(AddBasketDataToOrder.BasketDataToOrderResponse basketData) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof OrderSummaryPageFragment) {
                    ((OrderSummaryPageFragment) fragment).grabBasketData(basketData);
                }
            }
        }

    }

    // After a basket is validated, the pre-confirmation screen is tagged TAG_INFO for Info or
    // history flows and TAG_ORDER otherwise. This matches the tags clearBackStackOrder pops once
    // payment completes.
    @Override
    public void onValidateBasket() {

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();


        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            fm.replace(R.id.content, new PaymentPreConfirmationFragment(), AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, new PaymentPreConfirmationFragment(), AppConstants.TAG_ORDER);
            fm.addToBackStack(AppConstants.TAG_ORDER);
        }
        fm.commit();

    }

    // The location picker is dismissed through onBackPressed first. The chosen restaurant name and
    // id then go to whichever profile form is attached: update profile, sign-up or the Facebook
    // login form.
    @SuppressLint("RestrictedApi")
    @Override
    public void onCloseFragment(String restaurantName, int restaurantId) {

        onBackPressed();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof UpdateProfileFragment) {
                    ((UpdateProfileFragment) fragment).onFavLocationChoosed(restaurantName, restaurantId);
                } else if (fragment instanceof SignUpFragment) {
                    ((SignUpFragment) fragment).onFavLocationChoosed(restaurantName, restaurantId);
                } else if (fragment instanceof FbLoginFragment) {
                    ((FbLoginFragment) fragment).onFavLocationChoosed(restaurantName, restaurantId);
                }


            }
        }
    }

    // Hands the profile, whose payment list is used, to the attached pre-confirmation screen.
    @SuppressLint("RestrictedApi")
    @Override
    public void setPaymentList(ProfileResponse profile) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof PaymentPreConfirmationFragment) {
                    ((PaymentPreConfirmationFragment) fragment).setPaymenyList(profile);
                }


            }
        }
    }

    // Forwards rewards activity to the attached HistoryFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onRewardsActivitySuccess(RewardActivity rewardsActivities) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof HistoryFragment) {
                    ((HistoryFragment) fragment).onRewardsActivitySuccess(rewardsActivities);

                }
            }
        }

    }

    // Forwards the loaded profile to the attached MyProfileFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onProfileSuccess(ProfileResponse profileResponse) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof MyProfileFragment) {
                    ((MyProfileFragment) fragment).onProfileSuccess(profileResponse);

                }
            }
        }
    }

    // The profile is stored on Engine before UpdateProfileFragment is created, so the form has it
    // without fragment arguments.
    @Override
    public void onInfoProfileSuccess(ProfileResponse profileResponse) {

        Engine.getInstance().setProfile(profileResponse);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new UpdateProfileFragment(), AppConstants.TAG_INFO);
        fm.addToBackStack(AppConstants.TAG_INFO);
        fm.commit();


    }

    // A transaction is begun up front but is committed only in the home, info and location-off
    // paths. The dough and pay icons show a message dialog and do not navigate.
    @Override
    public void onClick(View view) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.navHome:
                ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_HOME);
                // Home and Info empty the back stack and then add their screen under a null name.
                // clearBackStack's first pop removes such unnamed entries as well.
                clearBackStack();
                fm.replace(R.id.content, new HomeFragment());
                fm.addToBackStack(null);
                fm.commit();
                break;
            case R.id.navDough:

                AppConstants.showMsgDialogAlerts(getString(R.string.my_dough_message), RotiHomeActivity.this);
                break;
            case R.id.navPay:
                AppConstants.showMsgDialogAlerts(getString(R.string.pay_message_new), RotiHomeActivity.this);
                break;
            // Ordering starts fresh: favourites, from-Info and from-support flags are cleared, so
            // later screens in this flow take the TAG_ORDER tags.
            case R.id.navOrder:
                ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_LOCATION);
                Engine.getInstance().setFavoriteRestaurants(false);
                Engine.getInstance().setLocationFromInfo(false);
                Engine.getInstance().setLocationFromSupport(false);

                // When Engine reports the permissions are not yet held, nothing more happens here,
                // and the location case of onRequestPermissionsResult continues the flow. With GPS
                // enabled, tracking starts and the location settings request is sent if a network
                // exists. With GPS disabled, the location-off page is shown instead.
                if (Engine.getInstance().checkAndRequestPermissions(RotiHomeActivity.this)) {
                    Engine.getInstance().setLocationServiceOff(false);

                    if (AppConstants.CheckEnableGPS(activity)) {
                        startGPS();
                        if(AppConstants.isNetworkAvailable(activity)) {
                            Engine.getInstance().fetchOLOCloudConnectSetting(activity, RequestType.LOCATION_OLO_API);
                        }
                        else{
                            AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), activity);
                        }

                    } else {
                        fm.replace(R.id.content, new LocationOffPage(), AppConstants.TAG_LOC_OFF);
                        fm.addToBackStack(AppConstants.TAG_LOC_OFF);
                        fm.commit();
                    }
                }

                break;
            case R.id.navInfo:

                clearBackStack();
                ((NavigationItemChangedListener) activity).onItemChanged(AppConstants.ITEM_INFO);
                fm.replace(R.id.content, new InfoFragment());
                fm.addToBackStack(null);
                fm.commit();
                break;
        }
    }

    // Saves the returned phone number to shared preferences only when the server sent one, then
    // leaves the update screen through onBackPressed.
    @Override
    public void onUpdateProfileSuccess_(UpdateProfileResponse profileResponse) {
        SPController spControl = new SPController(getApplicationContext(), "myCustomSharedPrefs");

        if (profileResponse.getUser().getPhoneNumber() != null){
            spControl.save(SPController.PREFPHONENUMBER, profileResponse.getUser().getPhoneNumber());
        }
        onBackPressed();

    }

    // Forwards reward data to the attached OrderDoughFragment, which is separate from the
    // MyDoughFragment handled by onRewardSuccess.
    @SuppressLint("RestrictedApi")
    @Override
    public void onRewardSuccess_OO(RewardResponse response) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof OrderDoughFragment) {
                    ((OrderDoughFragment) fragment).onRewardSuccess(response);
                }
            }
        }
    }

    // Shows the location-off page under TAG_LOC_OFF, which clearBackStack also pops.
    @Override
    public void onLocationNotFound() {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new LocationOffPage(), AppConstants.TAG_LOC_OFF);
        fm.addToBackStack(AppConstants.TAG_LOC_OFF);
        fm.commit();
    }

    // Pops any earlier favourites entry so that only one favourites page is on the stack.
    @Override
    public void onFavoriteRestaurants() {
        clearBackStackFav();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new FavoriteLocationPageFragment(), AppConstants.TAG_FAV);
        fm.addToBackStack(AppConstants.TAG_FAV);
        fm.commit();
    }

    // The reaction depends on which fragment is attached. The order summary is told about the
    // error. An attached ChangePasswordFragment is replaced by the settings screen. The earn-dough
    // screen resets its code.
    @SuppressLint("RestrictedApi")
    @Override
    public void onErrorReceived() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof OrderSummaryPageFragment) {
                    ((OrderSummaryPageFragment) fragment).onErrorRecevied();
                } else if (fragment instanceof ChangePasswordFragment) {
                    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    fm.replace(R.id.content, new SettingInfoFragment(), AppConstants.TAG_INFO);
                    fm.addToBackStack(AppConstants.TAG_INFO);
                    fm.commit();
                } else if (fragment instanceof EarnDoughFragment) {
                    ((EarnDoughFragment) fragment).resetCode();
                }
            }
        }

    }

    // Passes the order history response to the attached list screen.
    @SuppressLint("RestrictedApi")
    @Override
    public void showOrderHistory(OrderHistoryResponse orderHistoryResponse) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof OrderHistoryFragment) {
                    ((OrderHistoryFragment) fragment).showOrderHistory(orderHistoryResponse);
                }
            }
        }


    }

    // Passes the card number to the attached pre-confirmation screen so it can drop that card.
    @SuppressLint("RestrictedApi")
    @Override
    public void removeCreditCard(int number) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof PaymentPreConfirmationFragment) {
                    ((PaymentPreConfirmationFragment) fragment).removeCreditCard(number);
                }
            }
        }

    }

    // The reward is passed as a parcelable argument under "EXTRA_REWARD_EXPIRED_DATA". The screen
    // is tagged TAG_DOUGH, so clearBackStack and clearBackStackPay remove it.
    @Override
    public void onRewardDetail(RewardDetail.RewardDetailResponse reward) {

        RewardExpiredFragment fragment = new RewardExpiredFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_REWARD_EXPIRED_DATA", reward);
        fragment.setArguments(arguments);
        fm.replace(R.id.content, fragment, AppConstants.TAG_DOUGH);
        fm.addToBackStack(AppConstants.TAG_DOUGH);
        fm.commit();


    }

    // Clearing the pay-tutorial flag stops onActivityResult from sending further pay-code checks
    // after Braintree results. The pay options screen is then placed over an empty stack.
    @Override
    public void onPayOption() {

        clearBackStack();
        if (Engine.getInstance().isFromPayTutorial()) {
            Engine.getInstance().setFromPayTutorial(false);
        }


        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content, new PayOptionFragment(), AppConstants.TAG_PAY);
        fm.addToBackStack(AppConstants.TAG_PAY);
        fm.commit();
    }

    // Forwards claimed-reward activity to the attached HistoryFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onClaimedRewardsActivitySuccess(ClaimedRewardActivity rewardActivities) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof HistoryFragment) {
                    ((HistoryFragment) fragment).onClaimedRewardsActivitySuccess(rewardActivities);

                }
            }
        }

    }

    // Pops the info, order and summary entries of the finished order before showing the
    // confirmation. The payment data travels as a parcelable argument. The tag is TAG_INFO for
    // Info or history flows and TAG_ORDER otherwise.
    @Override
    public void onPaymentCompleted(PaymentFinalConfirmation paymentConfirmation) {

        clearBackStackOrder();
        PaymentConfirmationFragment fragment = new PaymentConfirmationFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(PaymentConfirmationFragment.EXTRA_PAYMENT_CONFIRM_DATA, paymentConfirmation);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(arguments);
        if (Engine.getInstance().isFromOrderHistory() || ((Engine.getInstance().isLocationFromInfo()))) {
            fm.replace(R.id.content, fragment, AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, fragment, AppConstants.TAG_ORDER);
            fm.addToBackStack(AppConstants.TAG_ORDER);
        }
        fm.commit();

    }

    // Passes the chosen card index to the attached pre-confirmation screen.
    @SuppressLint("RestrictedApi")
    @Override
    public void onPaymentCardSelected(int cardIndex) {


        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof PaymentPreConfirmationFragment) {
                    ((PaymentPreConfirmationFragment) fragment).onPaymentCardSelected(cardIndex);
                }
            }
        }
    }

    // Pops code and summary entries, then shows a summary that refreshes itself. The entry is
    // tagged TAG_SUMMARY whichever flags are set.
    @Override
    public void onHistoryBasketData() {

        clearBackStackOrderRewards();
        OrderSummaryPageFragment fragment = new OrderSummaryPageFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW, true);
        fragment.setArguments(arguments);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            fm.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
            fm.addToBackStack(AppConstants.TAG_SUMMARY);
        } else {
            fm.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
            fm.addToBackStack(AppConstants.TAG_SUMMARY);
        }
        fm.commit();
    }

    // Each popBackStack with a name and the inclusive flag removes the most recent entry with that
    // name and everything added after it. A name not on the stack does nothing. For example, from
    // [TAG_ORDER, TAG_MENU, TAG_SUBMENU, TAG_SUMMARY], the TAG_ORDER pop removes all four entries.
    // The pops are queued, so they run before any transaction the caller commits afterwards.
    public void clearBackStackOrder() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_ORDER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_SUMMARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    // Removes the code and summary entries so that a new summary can replace them after history or
    // rewards changes.
    public void clearBackStackOrderRewards() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_CODE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_SUMMARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // A null name with the inclusive flag pops every entry, leaving the HomeFragment added by
    // initHomeView without a back-stack entry. The guard skips everything when the stack is
    // already empty.
    private void clearBackStack() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.getBackStackEntryAt(0);

            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_DOUGH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_ORDER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_PAY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_SUMMARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_CODE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_MENU, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_SUBMENU, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_LOC_OFF, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops submenu and info entries so that a new submenu replaces the previous one.
    public void clearBackStackOrderSubMenu() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_SUBMENU, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops menu and info entries so that a new menu replaces the previous one.
    public void clearBackStackOrderMenu() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_MENU, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops dough, feedback and pay entries, used before pay confirmation and before feedback
    // unless a payment was already made.
    private void clearBackStackPay() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_DOUGH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_FEEDBACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_PAY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops only the pay tutorial entries.
    private void clearBackStackPayTutorial() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_PAY_TUT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops the login options screen and anything above it. startFragment runs this before opening
    // any page.
    private void clearBackStackSign() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_SIGN, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Pops the favourites page and anything above it, used before showing it again.
    private void clearBackStackFav() {

        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {

            manager.popBackStack(AppConstants.TAG_FAV, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // Passes the chosen restaurant to the attached favourites page.
    @SuppressLint("RestrictedApi")
    @Override
    public void onLocationChoose(RestaurantsResponse model) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof FavoriteLocationPageFragment) {
                    ((FavoriteLocationPageFragment) fragment).onLocationChoose(model);
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final SPController spControl = new SPController(activity, "myCustomSharedPrefs");

        // An empty results array, as for an interrupted request, leaves both cases without any
        // action.
        switch (requestCode) {

            case AppConstants.ACCESS_LOCATION_REQUESTS: {

                // The map is seeded with a granted value, and the real results then overwrite it.
                // If fine location is absent from the results, the check below treats it as
                // granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for ACCESS_FINE_LOCATION
                    if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Permission granted

                        startGPS();
                        // After a grant, the service-off flag is cleared and the location settings
                        // request is sent so that the list can load near the user.
                        Engine.getInstance().setLocationServiceOff(false);
                        Engine.getInstance().fetchOLOCloudConnectSetting(activity, RequestType.LOCATION_OLO_API);


                    } else {
                        // Permission Denied

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // The rationale dialog's OK asks for the permission again. Cancel
                            // marks location services off and still fetches the settings, so
                            // locations load without the user's position.
                            showDialogOK("Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    Engine.getInstance().checkAndRequestPermissions(RotiHomeActivity.this);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Engine.getInstance().setLocationServiceOff(true);
                                                    Engine.getInstance().fetchOLOCloudConnectSetting(activity, RequestType.LOCATION_OLO_API);
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // A denial without a rationale, such as the user choosing never to be
                            // asked, loads locations with the service marked off.
                            Engine.getInstance().setLocationServiceOff(true);
                            Engine.getInstance().fetchOLOCloudConnectSetting(activity, RequestType.LOCATION_OLO_API);

                        }
                    }
                }
            }
            break;
            case AppConstants.MY_PERMISSIONS_REQUESTS: {

                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for CAMERA
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // Permission granted: open the barcode scanner

                        final Intent intentData = new Intent(this, SimpleScannerActivity.class);
                        // The scanner is started for a result with the given mode values and an
                        // access-from extra of "lpq". Its result arrives in onActivityResult under
                        // the scanner request code and is forwarded to fragments there.
                        intentData.putExtra("SCAN_MODES", new int[]{
                                93,
                                39,
                                128,
                        });
                        intentData.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM, "lpq");
                        startActivityForResult(intentData, AppConstants.ZBAR_QR_SCANNER_REQUEST);
                        // A grant resets the saved camera-denied flag, so a later permanent denial
                        // shows no close dialog until Cancel is pressed in a rationale dialog
                        // again.
                        spControl.save(SPController.CAMERA_PERMISSION_DENIED, false);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);


                    } else {
                        // Permission Denied

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                            // OK re-requests camera access through Engine. Cancel saves the denied
                            // flag that the branch below checks.
                            Engine.getInstance().showDialogOK(activity,  getString(R.string.CameraPermissionDialogTitle), getString(R.string.CameraPermissionDialogMessage),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    dialog.dismiss();
                                                    Engine.getInstance().checkAndRequestPermissionsCamera(RotiHomeActivity.this);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    spControl.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                                    dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // The close dialog appears only when the denied flag was saved
                            // earlier. A first denial without a rationale, with the flag still
                            // false, shows nothing.
                            if(spControl.getValue(SPController.CAMERA_PERMISSION_DENIED,false))
                                Engine.getInstance().showDialogClose(activity, getString(R.string.CameraPermissionDeniedDialogMessage),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        dialog.dismiss();
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        spControl.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        });

                        }
                    }
                }
            }
            break;
        }
    }

    // Both buttons share one listener, which tells them apart by the which argument, as the
    // location rationale case does.
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    // Passes the picked date to whichever form is attached: sign-up, Facebook login, profile
    // update or card entry. The card entry form uses it too.
    @SuppressLint("RestrictedApi")
    @Override
    public void onDateChoose(String date, int year, int month, int day) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof SignUpFragment) {
                    ((SignUpFragment) fragment).onDateChoose(date, year, month, day);
                } else if (fragment instanceof FbLoginFragment) {
                    ((FbLoginFragment) fragment).onDateChoose(date, year, month, day);
                } else if (fragment instanceof UpdateProfileFragment) {
                    ((UpdateProfileFragment) fragment).onDateChoose(date, year, month, day);
                } else if (fragment instanceof AddPaymentCardFragment) {
                    ((AddPaymentCardFragment) fragment).onDateChoose(date, year, month, day);
                }
            }
        }

    }

    // Tells the attached SupportFragment that a location was found.
    @SuppressLint("RestrictedApi")
    @Override
    public void onLocationFound() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).onLocationFound();
                }
            }
        }


    }

    // Tells the attached HistoryFragment there is no activity to show.
    @SuppressLint("RestrictedApi")
    @Override
    public void noActivity() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof HistoryFragment) {
                    ((HistoryFragment) fragment).noActivity();

                }
            }
        }
    }

    @Override
    public void onItemDeleted() {

        // The basket id comes from the first order entry. With an empty list, an empty id is sent
        // with the GET_BASKET_DATA request.
        String basketId = "";
        if (com.com.le6end4.ordering.data.OrderTemps.getArrayList().size() > 0) {

            basketId = com.com.le6end4.ordering.data.OrderTemps.getArrayList().get(0).getBasketId();
        }
        new Connection(activity).execute(RequestType.GET_BASKET_DATA.name(), basketId);

    }

    @Override
    public void createBasketDataAfterValidate(AddBasketDataToOrder.BasketDataToOrderResponse basket) {

    }

    // Delivers the rewards list to the attached OloRewardsFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onRewardsSuccess(List<OloRewardsData.Reward> rewards) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof OloRewardsFragment) {
                    ((OloRewardsFragment) fragment).setRewards(rewards);

                }
            }
        }
    }

    // Tells the attached OloRewardsFragment that there are no rewards.
    @SuppressLint("RestrictedApi")
    @Override
    public void onEmptyRewards() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof OloRewardsFragment) {
                    ((OloRewardsFragment) fragment).setEmptyRewards();

                }
            }
        }
    }

    // Passes the chosen reward to the attached OloRewardsFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onChooseReward(OloRewardsData.Reward reward) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof OloRewardsFragment) {
                    ((OloRewardsFragment) fragment).onChooseReward(reward);

                }
            }
        }
    }

    // Unlike onHistoryBasketData, the summary is told not to refresh. It is tagged TAG_INFO for
    // Info or history flows, so clearBackStackOrder's TAG_INFO pop removes it too.
    @Override
    public void onSuccessResponse() {
        clearBackStackOrderRewards();
        OrderSummaryPageFragment fragment = new OrderSummaryPageFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW, false);
        fragment.setArguments(arguments);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            fm.replace(R.id.content, fragment, AppConstants.TAG_INFO);
            fm.addToBackStack(AppConstants.TAG_INFO);
        } else {
            fm.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
            fm.addToBackStack(AppConstants.TAG_SUMMARY);
        }
        fm.commit();
    }

    // The pay code travels as a fragment argument, while the receipts model is stored on Engine.
    // The screen is tagged TAG_PAY, so the pay clear helpers remove it.
    @Override
    public void onEarnPay(PayReceiptsCodeModel receiptsCodeModel, String code) {

        EarnPayFragment fragment = new EarnPayFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EarnPayFragment.EXTRA_PAY_CODE, code);
        Engine.getInstance().setPayReceiptsCodeModel(receiptsCodeModel);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(arguments);
        fm.replace(R.id.content, fragment, AppConstants.TAG_PAY);
        fm.addToBackStack(AppConstants.TAG_PAY);
        fm.commit();
    }

    // Passes the referral response to the attached ReferAFriendFragment.
    @SuppressLint("RestrictedApi")
    @Override
    public void onReferFriend(ReferAFriendResponse response) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {

                if (fragment instanceof ReferAFriendFragment) {
                    ((ReferAFriendFragment) fragment).onReferFriend(response);
                }
            }
        }
    }

    @Override
    public void onValidateToken(ValidateTokenResponse response) {
        // A forced logout happens only when the check succeeded, the user is reported inactive,
        // and a stored auth token exists, so a logged-out user is not logged out again. Stored
        // login ids and tokens and both order lists are cleared, and the Facebook session ends.
        // The login screen is pushed if a page is pending, and the server's message is shown.
        if(response.getStatus() && !response.getUserActivityStatus() && !Engine.getInstance().getAuthToken(this).equals("")){
            String message = response.getValidateMessage();
            SPController spControl = new SPController(this,"myCustomSharedPrefs");
            spControl.save(SPController.PREFLOGINID, "");
            spControl.save(SPController.PREFAUTH_TOKEN, "");
            spControl.save(SPController.PREFOLO_AUTHTOKEN, "");
            com.com.le6end4.ordering.data.OrderTemps.getArrayList().clear();
            com.com.le6end4.ordering.data.OrderItemTemps.getArrayList().clear();
            Engine.getInstance().logoutWithFB();
            onLogoutValidateToken();
            Engine.getInstance().showMsgDialog(getString(R.string.app_name),message,this);

        }
        // A required update always shows the titled dialog. An optional one shows an untitled
        // dialog only while Engine's isAppVersionUpdate returns false.
        if(response.getUpdateAvailable()){
            if(response.getIsRequired()){
                Engine.getInstance().showUpdateDialog(getString(R.string.UpdateTitle),response.getUpdateMessage(),activity,response.getIsRequired());
            }
            else{
                if(!Engine.getInstance().isAppVersionUpdate(activity))
                    Engine.getInstance().showUpdateDialog("",response.getUpdateMessage(),activity,response.getIsRequired());
            }
        }
    }

    @Override
    public void onUpdateApp() {
        // Opens the store listing for this package. When no app handles the store scheme,
        // ActivityNotFoundException is caught and a message is shown instead.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Engine.getInstance().showMsgDialog("","Couldn't launch the market",activity);
        }
    }

    // Clears the same stored ids, tokens and order lists as the forced logout in onValidateToken.
    // Unlike that path, it ends on the settings screen through onLogout rather than the login
    // screen. handleTypeM calls it for unrecognised push types.
    @Override
    public void onSessionExpired() {
        SPController spControl = new SPController(this,"myCustomSharedPrefs");
        spControl.save(SPController.PREFLOGINID, "");
        spControl.save(SPController.PREFAUTH_TOKEN, "");
        spControl.save(SPController.PREFOLO_AUTHTOKEN, "");
        com.com.le6end4.ordering.data.OrderTemps.getArrayList().clear();
        com.com.le6end4.ordering.data.OrderItemTemps.getArrayList().clear();
        Engine.getInstance().logoutWithFB();
        onLogout();
    }

    @Override
    public void onTokenReceived(String token) {
        // validateToken reads the token from Engine rather than from this argument.
        validateToken();
    }
}
