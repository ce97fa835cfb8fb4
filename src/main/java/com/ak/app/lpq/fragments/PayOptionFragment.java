/*
 * Shows the pay screen in one of two modes held in currentScreen: "pay_at_counter" shows a
 * one-time CODE_128 barcode fetched from the server, and "pay_at_table" lets the user type or scan
 * a code. The host activity is set in onAttach and again in onCreateView, and init, which uses it,
 * binds the views, shows the layout for the current mode and, in counter mode, starts
 * createBarcode. createBarcode shows a progress dialog and a hidden placeholder, requests a code
 * in the background, and passes it to refreshBarcode, sends the user to the tutorial page or shows
 * the server's notice. Clicks switch modes, open the scanner, submit a typed code, refetch the
 * barcode or request a Braintree token, and a scanner result comes back through onActivityResult
 * as a VERIFY_SCAN_CODE request. The keyboard listener that init registers is removed in
 * onDestroyView.
 */
package com.ak.app.lpq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.activity.RotiHomeActivity;
import com.ak.app.lpq.activity.SimpleScannerActivity;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.CustomTypefaceSpan;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;
import com.velsalor.zoes.kitchen.util.SetTextWatcherForAmountEditView;
import com.velsalor.zoes.kitchen.util.WebHTTPMethodClass;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import org.json.JSONObject;

public class PayOptionFragment extends Fragment implements View.OnClickListener {

    private LinearLayout payAtCounter, payAtTable;
    private TextView pageTitle, payAtCounterText, payAtTableText;
    private RotiHomeActivity activity;
    /**
     * tap_to_reveal_blured_ is bound in init but no other code here reads it.
     */
    private ImageView paymentSetting, scan_barcode, submit_barcode, image_pay, refreshButton, QRCode, tap_to_reveal_blured_;
    private RelativeLayout barcodeLayout;
    private LinearLayout layout_pay_at_table, layout_pay_at_counter;
    private RelativeLayout.LayoutParams parameter;
    private EditText edit_barcode;
    private TextView codeText, txt_description_collect, txt_scan_at_the_register, textInstruction;
    /**
     * Created in createBarcode.onPreExecute and dismissed in its onPostExecute; each new fetch
     * replaces the field with a fresh dialog.
     */
    private CustomProgressDialog dialog;
    private TextView or;
    /**
     * Passed to SimpleScannerActivity as EXTRA_SCAN_ACCESS_FROM with every scan request.
     */
    private String accessingProject = "lpq";
    /**
     * Either "pay_at_counter" or "pay_at_table". The default is counter mode, so the first init
     * starts a barcode fetch, and being an instance field the chosen mode survives when the same
     * fragment instance recreates its view.
     */
    private String currentScreen = "pay_at_counter";
    private LinearLayout contentView;
    /**
     * Kept in a field so onDestroyView can remove the very listener instance that
     * handleKeboardShow added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_option_layout, container, false);
        // Must run before init, because init calls methods on activity straight away.
        initActivity();
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // contentView and keyboardListener are both assigned during init, so this relies on
        // onCreateView having completed.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that are not a RotiHomeActivity leave activity unchanged here, but initActivity
        // casts unconditionally and would throw ClassCastException for such a host.
        if (context instanceof RotiHomeActivity) {
            activity = (RotiHomeActivity) context;
        }
    }

    private void initActivity() {
        activity = (RotiHomeActivity) getActivity();
    }

    private void init(View view) {

        // Clears the engine's open-page marker and reports the pay item to the host through
        // onItemChanged before any view is bound.
        Engine.getInstance().setOpenPage("");
        activity.onItemChanged(AppConstants.ITEM_PAY);

        paymentSetting = (ImageView) view.findViewById(R.id.payment_setting);
        pageTitle = (TextView) view.findViewById(R.id.pay_scan_relative_header);
        payAtCounter = (LinearLayout) view.findViewById(R.id.pay_at_counter);
        layout_pay_at_table = (LinearLayout) view.findViewById(R.id.layout_pay_at_table);
        layout_pay_at_counter = (LinearLayout) view.findViewById(R.id.layout_pay_at_counter);
        payAtTable = (LinearLayout) view.findViewById(R.id.pay_at_table);
        image_pay = (ImageView) view.findViewById(R.id.image_pay);
        edit_barcode = (EditText) view.findViewById(R.id.edit_barcode_collect);
        scan_barcode = (ImageView) view.findViewById(R.id.scan_barcode_collect);
        submit_barcode = (ImageView) view.findViewById(R.id.submit_collect);
        refreshButton = (ImageView) view.findViewById(R.id.refresh_button_collect);
        barcodeLayout = (RelativeLayout) view.findViewById(R.id.payScanBarcodeLayout_);
        QRCode = (ImageView) view.findViewById(R.id.payScanQRCode_);
        codeText = (TextView) view.findViewById(R.id.payScanUserCode_);
        txt_scan_at_the_register = view.findViewById(R.id.txt_scan_at_the_register);
        txt_description_collect = view.findViewById(R.id.text_description_collect);
        tap_to_reveal_blured_ = (ImageView) view.findViewById(R.id.tap_to_reveal_blured_);

        contentView = (LinearLayout) view.findViewById(R.id.llPayment);


        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", activity.getAssets());
        AppConstants.fontSansRegularTextView(txt_scan_at_the_register, 25, "231f20", activity.getAssets());
        AppConstants.fontSansRegularTextView(txt_description_collect, 13, "231f20", activity.getAssets());
        AppConstants.fontSansRegularTextView(edit_barcode, 20, "231f20", activity.getAssets());

        // The global margin dimension, converted to whole pixels, becomes the top padding of the
        // code text under the barcode.
        int margin = (int) getActivity().getResources().getDimension(R.dimen.global_margin);
        codeText.setPadding(0, margin, 0, 0);

        // Submit starts disabled and faded to alpha 95 of 255, and the watcher added next enables
        // it only once the field holds non-blank text.
        submit_barcode.setEnabled(false);
        submit_barcode.setImageAlpha(95);
        SetTextWatcherForAmountEditView(edit_barcode);

        // AllCaps upper-cases every typed character before the watchers see it.
        edit_barcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // A second, separate watcher from the util package is also attached to the same field.
        edit_barcode.addTextChangedListener(new SetTextWatcherForAmountEditView(activity, edit_barcode, false));
        payAtCounter.setOnClickListener(this);
        payAtTable.setOnClickListener(this);
        paymentSetting.setOnClickListener(this);
        scan_barcode.setOnClickListener(this);
        submit_barcode.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        Engine.getInstance().setOpenPage("");
        // Picks which of the two layouts is visible from currentScreen. The barcode fetch below
        // runs only in counter mode, because the table layout shows no barcode.
        if (currentScreen.equals("pay_at_table")) {
            image_pay.setImageResource(R.drawable.pay_at_table);
            layout_pay_at_table.setVisibility(View.VISIBLE);
            layout_pay_at_counter.setVisibility(View.GONE);
        } else {
            image_pay.setImageResource(R.drawable.pay_at_counter);
            layout_pay_at_table.setVisibility(View.GONE);
            layout_pay_at_counter.setVisibility(View.VISIBLE);
        }
        if (!currentScreen.equals("pay_at_table")) {
            new createBarcode().execute();
        }
        // Builds the four-part notice under the barcode. Every span uses the same dark colour, and
        // only "one transaction only." also gets the bold typeface loaded from assets.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString safetyText = new SpannableString("For your safety, codes are good for ");
        safetyText.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, ("For your safety, codes are good for ").length(), 0);
        builder.append(safetyText);

        String text = "one transaction only.";
        SpannableString transactionText = new SpannableString(text);
        transactionText.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, text.length(), 0);
        Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), AppConstants.PT_Sans_Web_Regular_Bold);
        transactionText.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, text.length(), 0);
        builder.append(transactionText);

        SpannableString space = new SpannableString(" ");
        space.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, (" ").length(), 0);
        builder.append(space);

        SpannableString refreshText = new SpannableString("Please tap above to refresh.");
        refreshText.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, ("Please tap above to refresh.").length(), 0);
        builder.append(refreshText);

        txt_description_collect.setText(builder, TextView.BufferType.SPANNABLE);
        txt_description_collect.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps touches on the text from leaving a coloured selection.
        txt_description_collect.setHighlightColor(Color.TRANSPARENT);

        // Registered last, after contentView has been bound.
        handleKeboardShow();
    }


    /**
     * Hides the payment-settings button while the soft keyboard is open. The listener fires on
     * every layout pass of contentView until onDestroyView removes it.
     */
    private void handleKeboardShow() {
        try {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentView.getRootView().getHeight();
                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // If more than 15% of the root height is hidden, the keyboard counts as open.
                    // Example: root 2000 px and r.bottom 1200 gives keypad 800 > 300, so the
                    // button is hidden; a 100 px navigation bar alone gives 100 < 300, so it stays
                    // visible.
                    if (keypadHeight > screenHeight * 0.15) { // kb is opened
                        paymentSetting.setVisibility(View.GONE);
                    } else {
                        paymentSetting.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pay_at_counter view opens PayFragment in place of R.id.content and adds it to
            // the back stack under TAG_PAY, so Back returns to this screen.
            case R.id.pay_at_counter:
                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                PayFragment fragment = new PayFragment();
                transaction.replace(R.id.content, fragment, AppConstants.TAG_PAY);
                transaction.addToBackStack(AppConstants.TAG_PAY);
                transaction.commit();
                break;

            case R.id.pay_at_table:
                // Toggles the mode. Only a switch to counter mode fetches a fresh barcode;
                // switching to table mode just swaps the visible layout.
                if (currentScreen.equals("pay_at_table")) {
                    currentScreen = "pay_at_counter";
                    new createBarcode().execute();
                    image_pay.setImageResource(R.drawable.pay_at_counter);
                    layout_pay_at_table.setVisibility(View.GONE);
                    layout_pay_at_counter.setVisibility(View.VISIBLE);
                } else {
                    currentScreen = "pay_at_table";
                    image_pay.setImageResource(R.drawable.pay_at_table);
                    layout_pay_at_table.setVisibility(View.VISIBLE);
                    layout_pay_at_counter.setVisibility(View.GONE);
                }
                break;

            case R.id.scan_barcode_collect:
                // No camera shows an error dialog. On Marshmallow and later the scanner starts
                // only if the permission check returns true; otherwise this click starts nothing.
                if (Engine.getInstance().isCameraAvailable(getContext())) {
                    if (Engine.getInstance().checkMarshmallow()) {
                        // marshmellow device.
                        if (Engine.getInstance().checkAndRequestPermissionsCamera(activity)) {

                            Intent intent = new Intent(activity, SimpleScannerActivity.class);
                            // The scan-mode ints are passed to the scanner unchanged. The request
                            // code must match the case in onActivityResult.
                            intent.putExtra("SCAN_MODES", new int[]{93, 39, 128});
                            intent.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM, accessingProject);
                            startActivityForResult(intent, AppConstants.ZBAR_QR_SCANNER_REQUEST);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    } else {
                        Intent intent = new Intent(activity, SimpleScannerActivity.class);
                        intent.putExtra("SCAN_MODES", new int[]{93, 39, 128});
                        intent.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM, accessingProject);
                        startActivityForResult(intent, AppConstants.ZBAR_QR_SCANNER_REQUEST);
                        activity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.CAMERA_ERROR), activity);
                }

                break;


            case R.id.submit_collect:
                // getting barcode number
                if (AppConstants.isNetworkAvailable(activity)) {
                    // Sends the field text as typed, upper-cased by the filter and not trimmed;
                    // the button can only be pressed once the trimmed text is non-empty.
                    String barcode_num = edit_barcode.getText().toString();
                    new Connection(activity).execute(RequestType.PAY_SUBMIT_BARCODE_NUM.name(), barcode_num);
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                            activity);
                }
                break;

            case R.id.refresh_button_collect:
                // Each tap requests a brand-new code, hiding the current barcode while the request
                // runs.
                new createBarcode().execute();
                break;
            case R.id.payment_setting:

                // Asks Connection for a Braintree client token, naming the request by its
                // RequestType enum name.
                new Connection(activity).execute(RequestType.GET_BRAINTREE_CLIENT_TOKEN.name());
                break;

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AppConstants.ZBAR_QR_SCANNER_REQUEST:
                // On RESULT_OK, data is read without a null check, and the raw SCAN_RESULT string
                // is sent for verification.
                if (resultCode == Activity.RESULT_OK) {

                    String contents = data.getStringExtra("SCAN_RESULT");
                    System.out.println("contents:" + contents);
                    new Connection(activity).execute(RequestType.VERIFY_SCAN_CODE.name(), contents);

                } else if (data != null && data.getBooleanExtra
                        (AppConstants.PERMISSION_CAMERA_NEED, false)) {
                    // The file name "myCustomSharedPrefs" selects which preference store holds the
                    // denied flag.
                    final SPController prefs = new SPController(activity, "myCustomSharedPrefs");
                    if (prefs.getValue(SPController.CAMERA_PERMISSION_DENIED, false)) {
                        Engine.getInstance().showDialogClose(activity, getString(R.string
                                        .CameraPermissionDeniedDialogMessage),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int choice) {
                                        switch (choice) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // The negative choice in either dialog stores the
                                                // flag as true, so later refusals take the first
                                                // branch and show the close-style dialog.
                                                prefs.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                                dialog.dismiss();
                                                break;

                                            case DialogInterface.BUTTON_POSITIVE:
                                                dialog.dismiss();
                                                break;

                                        }
                                    }
                                });

                    } else {
                        Engine.getInstance().showDialogOK(activity, getString(R.string
                                .CameraPermissionDialogTitle), getString(R.string
                                .CameraPermissionDialogMessage), new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int choice) {
                                switch (choice) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        prefs.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the server's code as a CODE_128 bitmap sized from barcodeLayout: 100 px wider and a
     * quarter shorter. Example: a 600×200 layout gives 700×150, since 200/4 = 50 and 200 − 50 =
     * 150. If encoding fails, only the stack trace is printed, and the code text is still set.
     */
    public void refreshBarcode(String code) {
        refreshButton.setVisibility(View.VISIBLE);
        QRCode.setVisibility(View.VISIBLE);
        try {
            int bcWidth = barcodeLayout.getWidth();
            bcWidth += 100;
            int height = barcodeLayout.getHeight();
            int adjVal = height / 4;
            height = height - adjVal;
            Bitmap bm = Engine.getInstance().encodeAsBitmap(code, BarcodeFormat.CODE_128, bcWidth, height);
            QRCode.setImageBitmap(bm);
        } catch (WriterException e) {

            e.printStackTrace();
        }
        codeText.setText(code);

    }

    /**
     * Runs in onPreExecute, before the network call. It empties the old code text, hides the
     * refresh button until refreshBarcode shows it again, and draws a placeholder at the same size
     * as the real barcode.
     */
    private void prepareBarcode() {
        // Clear out any old codes so that we don't accidentally display an old one
        codeText.setText("");
        QRCode.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        // Lay out a placeholder barcode, then hide it
        try {
            int bcWidth = barcodeLayout.getWidth();
            bcWidth += 100;
            int height = barcodeLayout.getHeight();
            int adjVal = height / 4;
            height = height - adjVal;
            Bitmap bm = Engine.getInstance().encodeAsBitmap("999999", BarcodeFormat.CODE_128, bcWidth, height);
            QRCode.setImageBitmap(bm);
            // INVISIBLE keeps the placeholder's space in the layout, unlike GONE, so the area does
            // not collapse while the real code loads.
            QRCode.setVisibility(View.INVISIBLE);
        } catch (WriterException e) {

            e.printStackTrace();
        }

    }

    //=========================================code for creating new barcode====================================
    private class createBarcode extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread: it shows the progress dialog and the placeholder before
         * doInBackground starts the request.
         */
        @Override
        protected void onPreExecute() {
            dialog = new CustomProgressDialog();
            Engine.showDialog(activity, dialog);
            prepareBarcode();
        }


        @Override
        protected String doInBackground(String... params) {

            final String apiName = getString(R.string.ApiCall_PayCode);
            // The query string carries the app key, the auth token and the last known latitude and
            // longitude, joined as plain name=value pairs without URL encoding.
            final String appKey = "appkey=" + AppConstants.APPKEY + "&auth_token=" + Engine.getInstance().getAuthToken(getContext()) + "&lat=" + BaseActivity.getGetLatLongObj().getLatitude() + "&long=" + BaseActivity.getGetLatLongObj().getLongitude();
            // Returns the raw response body, which onPostExecute parses on the UI thread.
            return WebHTTPMethodClass.httpGetService(apiName, appKey);
        }

        @Override
        protected void onPostExecute(String response) {

            String status = "";
            try {
                // The dialog is dismissed inside a try block, so a failed dismiss does not stop
                // the response from being handled.
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception e) {

            }
            String notice = "";
            // A null or empty body only dismisses the dialog: the placeholder stays hidden and no
            // message is shown.
            if (response != null && !response.equals("")) {
                try {

                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.has("status")) {

                        status = mainObject.getString("status");
                    }

                    // Success requires status to read as the text "true"; Android's getString
                    // turns a JSON boolean true into "true" as well.
                    if (status != null && !status.equals("") && status.equals("true")) {

                        // reading barcode number
                        String imgString = mainObject.getString("code");

                        // getString returns the text "null" for a JSON null, so a null or empty
                        // code sends the user to the pay tutorial page instead of drawing a
                        // barcode.
                        if (!imgString.equals("null") && !imgString.equals("")) {

                            refreshBarcode(imgString);

                            QRCode.setVisibility(View.VISIBLE);
                        } else {

                            activity.startFragment(AppConstants.showPayTutorialPage);
                        }

                    } else {

                        // When both keys exist, "message" overwrites "notice", and a dialog
                        // appears only if the result is non-empty.
                        if (mainObject.has("notice")) {
                            notice = mainObject.getString("notice");
                        }
                        if (mainObject.has("message")) {
                            notice = mainObject.getString("message");
                        }
                        if (!notice.equals("")) {
                            AppConstants.showMsgDialog("", notice, activity);
                        }

                    }

                } catch (Exception e) {
                    // Parse errors, including a missing "code" key on success, are only printed.
                    e.printStackTrace();
                }
            }
        }
    }

    //----------------------code for enable disable button----------------------
    private void SetTextWatcherForAmountEditView(final EditText editText) {
        // Enables submit at alpha 225 while the field holds non-blank text and disables it at
        // alpha 95 otherwise. Example: "  " trims to length 0, so the button stays disabled.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (filterLongEnough(editText)) {
                    try {
                        submit_barcode.setImageAlpha(225);
                        submit_barcode.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    submit_barcode.setImageAlpha(95);
                    submit_barcode.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private boolean filterLongEnough(EditText editText) {
                // Reads the EditText directly rather than the CharSequence argument; both hold the
                // same text when onTextChanged runs.
                return editText.getText().toString().trim().length() > 0;
            }
        });
    }
}
