/*
 * A full-screen barcode scanner whose layout is built in code: a top bar with instructions, the
 * ZBar camera view in the middle and a bottom bar that cancels. The camera starts in onResume and
 * stops in onPause, with this activity registered as the result handler. A scan with non-empty
 * contents returns to the caller as SCAN_RESULT with RESULT_OK. Back or a tap on the bottom bar
 * returns RESULT_CANCELED with the "is user leave scanner" flag set.
 */
package com.ak.app.lpq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsalor.zoes.kitchen.util.AppConstants;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SimpleScannerActivity extends Activity implements ZBarScannerView.ResultHandler {
    /**
     * Created in onCreate but attached to the window only when the delayed setContentView runs.
     * The camera follows onResume and onPause.
     */
    private ZBarScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZBarScannerView(SimpleScannerActivity.this);

        RelativeLayout rootLayout = new RelativeLayout(this);
        RelativeLayout scannerLayout = new RelativeLayout(this);
        RelativeLayout topLayout = new RelativeLayout(this);
        RelativeLayout bottomLayout = new RelativeLayout(this);

        TextView centerStartText = new TextView(this);
        TextView cancelButton = new TextView(this);

        RelativeLayout.LayoutParams scannerLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Both bars take a fixed height from the leyout_width_height dimension. getDimension
        // returns pixels as a float, and the int cast drops any fraction.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.leyout_width_height));

        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.leyout_width_height));

        RelativeLayout.LayoutParams textTitleLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Centres each label inside its own bar.
        textTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        centerStartText.setLayoutParams(textTitleLayoutParams);
        cancelButton.setLayoutParams(cancelLayoutParams);
        // The bars need these ids before the scanner's BELOW and ABOVE rules can refer to them.
        // Those rules stretch the scanner area to fill the space between the two bars.
        topLayout.setId(R.id.topBar);
        bottomLayout.setId(R.id.bottomBar);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scannerLayoutParams.addRule(RelativeLayout.BELOW,R.id.topBar);
        scannerLayoutParams.addRule(RelativeLayout.ABOVE,R.id.bottomBar);
        scannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancelButton.setText("CANCEL");
        centerStartText.setText("Center code below to scan");
        centerStartText.setTextColor(Color.BLACK);
        cancelButton.setTextColor(Color.BLACK);

        topLayout.setBackgroundResource(R.color.orange_background);
        bottomLayout.setBackgroundResource(R.color.orange_background);

        scannerLayout.setLayoutParams(scannerLayoutParams);
        topLayout.setLayoutParams(topLayoutParams);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        rootLayout.setLayoutParams(rootLayoutParams);

        scannerLayout.addView(mScannerView);
        topLayout.addView(centerStartText);
        bottomLayout.addView(cancelButton);
        // Children are added top bar first, then scanner, then bottom bar, so the bottom bar is
        // drawn last and sits above the scanner area.
        rootLayout.addView(topLayout);
        rootLayout.addView(scannerLayout);
        rootLayout.addView(bottomLayout);


        // Both labels go through the shared font helper with the same size and colour arguments,
        // on top of the black text colour set above.
        AppConstants.fontClarendonLTStd(cancelButton, 20, "000000", getAssets());
        AppConstants.fontClarendonLTStd(centerStartText, 20, "000000", getAssets());

        // Set the layout as the content view after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For the first 300 ms the activity shows no layout of its own, while onResume has
                // already started the camera on the not-yet-attached scanner view.
                setContentView(rootLayout);
            }
        },300);

        // A tap anywhere on the bottom bar cancels, not just on the CANCEL text. The flag is added
        // to the intent that launched this screen, and that same intent is returned, so its other
        // extras go back to the caller too.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent().putExtra("is user leave scanner", true);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                setResult(Activity.RESULT_CANCELED, getIntent());
                SimpleScannerActivity.this.finish();
                overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed because the default handling finishes the
        // activity. A result set after finishing is not delivered to the caller.
        getIntent().putExtra("is user leave scanner", true);
        setResult(Activity.RESULT_CANCELED, getIntent());
        super.onBackPressed();
        SimpleScannerActivity.this.finish();
        // Replaces the default exit animation with the slide animations, as the cancel bar and a
        // successful scan do.
        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    /**
     * Called by the scanner view for each decoded code. For contents "ABC123" the caller receives
     * RESULT_OK with SCAN_RESULT = "ABC123", and the screen finishes. Null or empty contents
     * return nothing. The preview resumes in every case, so an empty read lets scanning continue.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.v("TAG", rawResult.getContents()); // Prints scan results
        Log.v("TAG", rawResult.getBarcodeFormat().getName()); // Prints the scan format (qrcode, pdf417 etc.)


        String scanCode = rawResult.getContents();

        if (!TextUtils.isEmpty(scanCode)) {
            Intent result = new Intent();
            result.putExtra("SCAN_RESULT", scanCode);

            setResult(Activity.RESULT_OK, result);
            finish();
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
        }
        mScannerView.resumeCameraPreview(this);
    }
}
