/*
 * Shows the reward held by the Engine singleton and runs a two-step redemption against the server.
 * When the view is built, it fills the labels from that reward and starts a location lookup that
 * stores the first nearby restaurant's id. Tapping Redeem Now posts a claim flagged "true", and
 * the reply's warning text is shown in a confirmation dialog. Choosing Redeem there posts the same
 * claim flagged "false", and the parsed reply goes to the host activity as a RewardDetailListener.
 * Every request runs through the inner SendRequest task, which shares the progress dialog and both
 * ids with the fragment.
 */
package com.ak.app.lpq.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.interfaces.RewardDetailListener;
import com.ak.app.lpq.models.GetRewardsLocation;
import com.ak.app.lpq.models.RewardDetail;
import com.ak.app.lpq.models.RewardResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.WebHTTPMethodClass;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.libs.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemRewardsAfterLocation extends Fragment {
    private CustomProgressDialog dialog;
    private TextView title_lbl, txtCongrats, txtRewardName, txtRewardDesc, txtExpiresDate;
    private ImageView imgRedeemNow;
    /**
     * Copied from the current reward in init; it stays null when Engine holds no reward, and
     * String.valueOf then sends the text "null" as the reward id.
     */
    private Integer rewardId;
    /**
     * Set only by a successful location response that lists at least one restaurant, so a claim
     * sent before that response arrives carries a null location.
     */
    private Integer locationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.redeem_rewards_location, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_REWARDS);

        title_lbl = (TextView) view.findViewById(R.id.title_lbl);
        txtExpiresDate = (TextView) view.findViewById(R.id.txtExpiresDate);
        txtCongrats = (TextView) view.findViewById(R.id.txtCongrats);
        txtRewardName = (TextView) view.findViewById(R.id.txtRewardName);
        txtRewardDesc = (TextView) view.findViewById(R.id.txtRewardDesc);
        imgRedeemNow = (ImageView) view.findViewById(R.id.imgRedeemNow);

        title_lbl.setText(getString(R.string.REDEEM_YOUR_REWARDS_TITLE));
        AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(txtCongrats, 28, "fcb32f", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtRewardName, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtRewardDesc, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtExpiresDate, 17, "231f20", getActivity().getAssets());


        // The reward is shared state read from the Engine singleton; when it is null, the labels
        // keep their layout text and rewardId stays null.
        RewardResponse.Reward reward = Engine.getInstance().getReward();

        if (reward != null) {

            String stExpiresDate = reward.getExpiryDate();
            Date expiresDate = null;
            // A failed parse leaves expiresDate null, so the expiry label is simply not set.
            try {
                expiresDate = AppConstants.makeDate(stExpiresDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (expiresDate != null) {
                // Formats as two-digit month, two-digit day and four-digit year joined by slashes,
                // shown after the "Expires: " prefix.
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                stExpiresDate = sdf1.format(expiresDate);
                txtExpiresDate.setText("Expires: " + stExpiresDate);
            }

            txtRewardName.setText(getString(R.string.REWARD_NAME_TXT, reward.getName()));

            rewardId = reward.getId();

        }

        // First step of redemption: the claim is built with "true" as its last argument and sent
        // as a GET_REDEEM_WARNING request, whose reply only opens the confirmation dialog.
        imgRedeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RewardDetail rewardDetail = new RewardDetail(AppConstants.APPKEY, Engine.getInstance().getAuthToken(getContext()), String.valueOf(rewardId), BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), locationId, "true");
                String stRewardDetail = Connection.getGson().toJson(rewardDetail);

                new SendRequest().execute(RequestType.GET_REDEEM_WARNING.name(), stRewardDetail);
            }
        });

        // The location lookup starts as soon as the view is built, so that locationId is ready
        // before the user taps Redeem Now.
        getRewardLocationView();
    }

    private void getRewardLocationView() {
        new SendRequest().execute(RequestType.GET_REWARDS_LOCATION.name());
    }

    private void showRedeemDialog(String title, String desc) {

        showConfirmMsgDialog(title, desc, getActivity());
    }

    /**
     * One instance per request. The first argument names the RequestType; for the two claim
     * requests, the second is the JSON body to post.
     */
    private class SendRequest extends AsyncTask<String, Void, String> {
        private String result;
        private RequestType requestType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog is created for each request and stored in the fragment field,
            // so handleResponse can dismiss it when the reply arrives.
            dialog = new CustomProgressDialog();
            Engine.getInstance().showDialog(getActivity(), dialog);
        }

        @Override
        protected String doInBackground(String... strings) {

            return fetchFromServer(strings);
        }

        @Override
        protected void onPostExecute(String s) {

            handleResponse(s);
        }

        protected String fetchFromServer(String... strings) {

            // valueOf throws IllegalArgumentException if the first argument is not an exact
            // RequestType constant name.
            requestType = RequestType.valueOf(strings[0]);
            switch (requestType) {
                case GET_REWARDS_LOCATION:

                    // Locale.US with %f makes coordinates print with a dot and six decimals, so a
                    // latitude of 40.5 appears as lat=40.500000.
                    String url = String.format(Locale.US, "%s/rewards/locate?auth_token=%s&appkey=%s&lat=%f&lng=%f", AppConstants.BASE_URL, Engine.getInstance().getAuthToken(getContext()), AppConstants.APPKEY, BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude());

                    result = new ServiceHandler().makeServiceCall(url, 1, OLOApi.rHeader);
                    break;

                case GET_REDEEM_WARNING:
                    result = WebHTTPMethodClass.executeHttPost("/rewards/claim", strings[1]);
                    break;

                case GET_REWARDS_DETAIL:
                    result = WebHTTPMethodClass.executeHttPost("/rewards/claim", strings[1]);
                    break;

            }

            // The response text stays in the result field and the method returns null;
            // handleResponse reads that field, not its parameter.
            return null;
        }

        protected void handleResponse(String s) {

            String result_status = "", notice = "";
            // A null or empty response skips all handling and falls through to dismissing the
            // progress dialog.
            if (result != null && !result.equals("")) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(result);

                    if (jsonObj != null) {

                        if (jsonObj.has("status")) {
                            result_status = jsonObj.getString("status");
                        }
                        if (jsonObj.has("notice")) {
                            notice = jsonObj.getString("notice");
                        }

                    }
                } catch (JSONException e) {
                    // After a parse failure, status stays "" and notice is cleared, so each case
                    // takes its failure branch without showing a message.
                    e.printStackTrace();
                    notice = "";
                }

                switch (requestType) {
                    case GET_REWARDS_LOCATION:
                        if (result_status.equals("true")) {

                            GetRewardsLocation getRewardsLocation = Connection.getGson().fromJson(result, GetRewardsLocation.class);

                            // Only the first restaurant in the list is used; an empty list leaves
                            // locationId unchanged.
                            if (getRewardsLocation != null && getRewardsLocation.getRestaurants().size() > 0) {
                                locationId = getRewardsLocation.getRestaurants().get(0).getId();
                            }
                        } else {
                            if (!notice.equals(""))
                                AppConstants.showMsgDialog("", notice, getActivity());
                        }

                        break;

                    case GET_REDEEM_WARNING:
                        String warn_tile = "";
                        String warn_body = "";
                        if (jsonObj != null) {
                            try {
                                if (jsonObj.has("warn_tile")) {
                                    warn_tile = jsonObj.getString("warn_tile");
                                }
                                if (jsonObj.has("warn_body")) {
                                    warn_body = jsonObj.getString("warn_body");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog opens for any non-empty reply, even when both keys are
                        // missing, in which case its title and message are empty.
                        showRedeemDialog(warn_tile, warn_body);
                        break;
                    case GET_REWARDS_DETAIL:

                        if (result_status.equals("true")) {

                            final RewardDetail.RewardDetailResponse rewardDetailResponse = Connection.getGson().fromJson(result, RewardDetail.RewardDetailResponse.class);
                            // isAdded guards against the fragment having been detached while the
                            // request ran, before the activity is cast to the listener.
                            if (rewardDetailResponse != null && isAdded()) {

                                RewardDetailListener rewardDetailListener = (RewardDetailListener) getActivity();
                                if (rewardDetailListener != null)
                                    rewardDetailListener.onRewardDetail(rewardDetailResponse);

                            }
                        } else {
                            if (!notice.equals(""))
                                AppConstants.showMsgDialog("", notice, getActivity());
                        }

                        break;
                }
            }

            // The progress dialog is dismissed on every path, and any exception from the dismissal
            // is ignored.
            try {
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Second step of redemption, reached only from the dialog's Redeem button: the same claim is
     * sent with "false" as a GET_REWARDS_DETAIL request.
     */
    private void redeemConfirm() {
        RewardDetail rewardDetail = new RewardDetail(AppConstants.APPKEY, Engine.getInstance().getAuthToken(getContext()), String.valueOf(rewardId), BaseActivity.getGetLatLongObj().getLatitude(), BaseActivity.getGetLatLongObj().getLongitude(), locationId, "false");
        String stRewardDetail = Connection.getGson().toJson(rewardDetail);

        new SendRequest().execute(RequestType.GET_REWARDS_DETAIL.name(), stRewardDetail);
    }


    /**
     * The dialog cannot be cancelled by back or outside taps, so the user must pick Cancel, which
     * does nothing more, or Redeem, which sends the final claim.
     */
    private void showConfirmMsgDialog(String title, String desc, Activity activity) {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    activity);

            // set dialog message
            alertDialogBuilder
                    .setMessage(desc)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Redeem", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            redeemConfirm();


                        }
                    });

            // create alert dialog
            AlertDialog mExitDialog = alertDialogBuilder.create();

            mExitDialog.setTitle(title);

            // show it

            if (!mExitDialog.isShowing()) {
                mExitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
