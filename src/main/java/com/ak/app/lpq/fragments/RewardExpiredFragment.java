/*
 * Shows a reward's redemption screen. The reward detail comes from the fragment arguments and the
 * current reward comes from the shared Engine, and these fill the styled labels with the expiry
 * date and reward name. If the reward is not expired and the detail carries a non-empty code, the
 * barcode area is revealed, a one-second countdown sized from the detail's timer is started, and a
 * task is posted that draws a CODE_128 barcode when it completes. When the countdown ends, the
 * barcode area gives way to the expired label. The countdown is cancelled with the view, and the
 * button pops the back stack through the code entry.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.RewardDetail;
import com.ak.app.lpq.models.RewardResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RewardExpiredFragment extends Fragment {
    /*
    ---------------------------------------------------------------------------------------------------------------
    CONSTANTS && VARIABLES
    ---------------------------------------------------------------------------------------------------------------
    */
    public static final String EXTRA_REWARD_EXPIRED_DATA = "EXTRA_REWARD_EXPIRED_DATA";

    /**
     * Read from the arguments in onCreateView, and only its reward code and timer are used.
     * Because init runs right after it is set, it is never null while the screen is built, as long
     * as the arguments held it.
     */
    private RewardDetail.RewardDetailResponse mRewardDetailResponse;
    private ImageView imgBarcode, imgBlured, imgRedeemNow;
    private TextView title_lbl, txtExpiresDate, txtCongrats, txtRewardName, txtRewardDesc, txtScanDesc,txtCode,txtCodeIsExpired,txtCodeExpired,txtCodeExpiredDesc;
    private RelativeLayout barcodeLayout;
    /**
     * Stays null unless an unexpired reward with a non-empty code started a countdown, which is
     * why onDestroyView checks it before cancelling.
     */
    private CountDown timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be present and hold a parcelable under EXTRA_REWARD_EXPIRED_DATA,
        // otherwise this call or the later getRewardCode call throws. The value is read again each
        // time a view is created.
        mRewardDetailResponse = getArguments().getParcelable(EXTRA_REWARD_EXPIRED_DATA);

        View vw = inflater.inflate(R.layout.reward_expired, container, false);
        init(vw);
        return vw;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown belongs to this view; a view made again starts its own.
        if (timer != null)
            timer.cancel();
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    PRIVATE METHODS
    ---------------------------------------------------------------------------------------------------------------
    */
    private void init(View vw) {
        Engine.getInstance().setOpenPage("");
        // Set the default value of the tab
        NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
        // The host activity must implement NavigationItemChangedListener, or this cast throws
        // ClassCastException; it highlights the rewards tab.
        listener.onItemChanged(AppConstants.ITEM_REWARDS);
        title_lbl = (TextView) vw.findViewById(R.id.title_lbl);
        txtExpiresDate = (TextView) vw.findViewById(R.id.txtExpiresDate);
        txtCongrats = (TextView) vw.findViewById(R.id.txtCongrats);
        txtRewardName = (TextView) vw.findViewById(R.id.txtRewardName);
        txtRewardDesc = (TextView) vw.findViewById(R.id.txtRewardDesc);
        txtScanDesc = (TextView) vw.findViewById(R.id.txtScanDesc);
        txtCode = (TextView) vw.findViewById(R.id.txtCode);

        txtCodeIsExpired = (TextView) vw.findViewById(R.id.txtCodeIsExpired);
        txtCodeExpired = (TextView) vw.findViewById(R.id.txtCodeExpired);

        imgBarcode = (ImageView) vw.findViewById(R.id.imgBarcode);
        imgBlured = (ImageView) vw.findViewById(R.id.imgBlured);
        barcodeLayout = (RelativeLayout) vw.findViewById(R.id.barcodeLayout);

        imgRedeemNow = (ImageView) vw.findViewById(R.id.imgRedeemNow);

        txtCodeExpiredDesc = (TextView) vw.findViewById(R.id.txtCodeExpiredDesc);


        title_lbl.setText(getString(R.string.REDEEM_YOUR_REWARDS_TITLE));
        AppConstants.fontClarendonLTStd(title_lbl, 20, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(txtCongrats, 28, "fcb32f", getActivity().getAssets());

        AppConstants.fontSansRegularBoldTextView(txtRewardName, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtRewardDesc, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtExpiresDate, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtScanDesc, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtCode, 19, "231f20", getActivity().getAssets());

        AppConstants.fontSansRegularTextView(txtCodeExpiredDesc, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtCodeExpired, 28, "231f20", getActivity().getAssets());

        // The reward shown comes from the Engine singleton, not from the arguments. When it is
        // null, only the fonts are applied and the button listener below is still attached.
        RewardResponse.Reward reward = Engine.getInstance().getReward();

        if (reward != null) {

            String expirydate = reward.getExpiryDate();
            Date d = null;
            try {
                // A parse failure is only printed, so d stays null and the label reads "Expires: "
                // with nothing after it.
                d = AppConstants.makeDate(expirydate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String reportDate = d != null ? dateFormat.format(d) : "";

            txtExpiresDate.setText("Expires: " + reportDate);
            txtRewardName.setText(getString(R.string.REWARD_NAME_TXT, reward.getName()));

            // An unexpired reward whose code is null or empty matches neither inner case, so the
            // barcode area and expired label keep their layout defaults and no countdown starts.
            if (!reward.getExpired()) {
                if(mRewardDetailResponse.getRewardCode()!=null&&!mRewardDetailResponse.getRewardCode().equals("")){

                    barcodeLayout.setVisibility(View.VISIBLE);
                    txtCodeIsExpired.setVisibility(View.GONE);
                    imgRedeemNow.setImageResource(R.drawable.done);

                    // The detail's timer is in seconds. For example, 300 becomes 300000 ms, which
                    // gives about 300 one-second ticks before onFinish.
                    long future=  TimeUnit.SECONDS.toMillis(mRewardDetailResponse.getRewardTimer());

                    timer = new CountDown(future, 1000);
                    timer.start();

                    // generate a barcode
                    new createBarcode(mRewardDetailResponse.getRewardCode()).execute();
                }
            } else {
                // An expired reward gets no countdown and no barcode; only the expired label is
                // shown.
                barcodeLayout.setVisibility(View.GONE);
                txtCodeIsExpired.setVisibility(View.VISIBLE);
            }

        }

        // The same button appears as "done" or as "return" depending on state, but in every state
        // it clears back to the code entry.
        imgRedeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBackStack();
            }
        });
    }

    // pop the back stack up to and including the reward code entry
    private void clearBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();

        int backStackEntryCount = manager.getBackStackEntryCount();
        // popBackStack with a name and POP_BACK_STACK_INCLUSIVE removes entries down to and
        // including the newest entry with that name. If no entry has that name, nothing is popped.
        if (backStackEntryCount > 0) {
            manager.popBackStack(AppConstants.TAG_CODE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    private void prepareBarcode(String data) {
        try {
            // The barcode is made 100 px wider than the layout, and its height is three quarters
            // of the blurred image height using integer division. For example, a height of 200
            // gives 200 - 50 = 150. Both sizes are read at render time, not when the view is
            // inflated.
            int width=barcodeLayout.getWidth()+100;
            int height=imgBlured.getHeight()-imgBlured.getHeight()/4;

            // generate for CODE_128
            Bitmap bitmap = Engine.getInstance().encodeAsBitmap(data, BarcodeFormat.CODE_128, width, height);
            imgBarcode.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // If encoding fails, the image keeps whatever it showed before, but the code text
            // below is still set.
            e.printStackTrace();
        }
        // The plain code is shown whether or not the bitmap was produced.
        txtCode.setText(data);
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    INNER CLASS
    ---------------------------------------------------------------------------------------------------------------
    */
    private class createBarcode extends AsyncTask<Void, Void, Void> {
        private String rewardCode;

        public createBarcode(String rewardCode) {
            this.rewardCode = rewardCode;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No work runs off the main thread. Rendering happens in onPostExecute on the UI
            // thread, where the views may be touched.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // render barcode
            renderBarcode("");
        }

        /**
         * Uses the code captured by the constructor rather than the argument. Any exception from
         * prepareBarcode is caught and printed, so a failed render leaves the rest of the screen
         * working.
         */
        protected void renderBarcode(String txt) {
            try {
                if (rewardCode != null && !rewardCode.equals("")) {
                    prepareBarcode(rewardCode);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class CountDown  extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows minutes and zero-padded leftover seconds. For example, 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, so the label shows "2:05".
            txtCodeExpired.setText("" + String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            );
        }
        @Override
        public void onFinish() {
            // When the countdown ends, the screen switches to the expired state: the barcode and
            // expiry date are hidden, the label shows 0:00, and the button image changes to the
            // return graphic.
            barcodeLayout.setVisibility(View.GONE);
            txtCodeIsExpired.setVisibility(View.VISIBLE);
            txtExpiresDate.setVisibility(View.INVISIBLE);
            txtCodeExpired.setText("0:00");
            imgRedeemNow.setImageResource(R.drawable.return_to_my_dough);
        }
    }


}
