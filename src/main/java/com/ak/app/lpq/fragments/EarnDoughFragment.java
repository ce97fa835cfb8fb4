/*
 * Lets a signed-in user earn rewards either by entering or scanning a receipt barcode, or by
 * showing their own code as a barcode at the counter. The currentScreen field picks which of two
 * layouts is shown; init sets the starting layout and the table/counter toggle in onClick switches
 * it. In receipt mode, typed codes go out through the submit button and scanned codes come back
 * through onActivityResult from SimpleScannerActivity. Both paths wrap the code with the app key
 * and auth token in an EarnDoughBarcodeData, turn it into JSON and run a Connection with
 * EARN_DOUGH_BARCODE. In counter mode, prepareBarcode hides the barcode and a GET_USER_CODE
 * request is started; onRefreshBarcode then shows the code it is given.
 */
package com.ak.app.lpq.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.activity.SimpleScannerActivity;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.EarnDoughBarcodeData;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomTypefaceSpan;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;
import com.velsalor.zoes.kitchen.util.SetTextWatcherForAmountEditView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * The host activity must implement NavigationItemChangedListener, because init casts getActivity()
 * to it without a check and would throw ClassCastException otherwise.
 */
public class EarnDoughFragment extends Fragment implements View.OnClickListener {

    private LinearLayout payAtTable;
    private LinearLayout payAtCounter;
    private LinearLayout layout_counter;
    private LinearLayout layout_receipt;
    private ImageView scan_barcode;
    private ImageView submit_barcode;
    private ImageView refreshButton;
    private ImageView image_pay;
    private TextView payAtTableText;
    private TextView payAtCounterText;
    private EditText edit_barcode;

    private RelativeLayout barcodeLayout;
    private TextView codeText;
    private ImageView QRCode;

    private TextView pageTitle;
    private TextView txt_scan_at_the_register;
    private TextView txt_description_collect;
    private TextView textInstruction;
    private TextView or;

    private ImageView paymentSetting;
    private Drawable dRight;

    /**
     * Sent to the scanner under AppConstants.EXTRA_SCAN_ACCESS_FROM on both launch paths in
     * onClick.
     */
    private String accessingProject = "lpq";

    /**
     * onClick only ever stores "counter" or "receipt" here, and every check tests for "counter",
     * so any other value would behave as receipt mode. The starting value means a new instance
     * opens on the receipt layout.
     */
    private String currentScreen = "receipt";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.earn_dough_layout, container, false);
        init(mView);
        return mView;
    }

    private void init(View mView) {

        // The page is marked open here and cleared to an empty string near the end of init, so the
        // mark holds only while the setup in between runs.
        Engine.getInstance().setOpenPage(AppConstants.showEarnDoughPage);
        NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
        // Asks the host to highlight the rewards navigation item while this screen is shown.
        listener.onItemChanged(AppConstants.ITEM_REWARDS);

        paymentSetting = (ImageView) mView.findViewById(R.id.payment_setting_earn_dough);
        pageTitle = (TextView) mView.findViewById(R.id.earn_dough_relative_header);
        layout_counter = (LinearLayout) mView.findViewById(R.id.layout_counter);
        layout_receipt = (LinearLayout) mView.findViewById(R.id.layout_receipt);
        payAtTable = (LinearLayout) mView.findViewById(R.id.pay_at_table_earn_dough);
        image_pay = (ImageView) mView.findViewById(R.id.image_pay_earn_dough);
        edit_barcode = (EditText) mView.findViewById(R.id.edit_barcodet_earn_dough);
        scan_barcode = (ImageView) mView.findViewById(R.id.scan_barcode_earn_dough);
        submit_barcode = (ImageView) mView.findViewById(R.id.submit_earn_dough);
        refreshButton = (ImageView) mView.findViewById(R.id.refresh_button_earn_dough);
        barcodeLayout = (RelativeLayout) mView.findViewById(R.id.payScanBarcodeLayout_earn_dough);
        QRCode = (ImageView) mView.findViewById(R.id.payScanQRCode__earn_dough);
        codeText = (TextView) mView.findViewById(R.id.payScanUserCode_earn_dough);

        txt_scan_at_the_register = (TextView) mView.findViewById(R.id.txt_scan_at_the_register_earn_dough);
        txt_description_collect = (TextView) mView.findViewById(R.id.text_description_earn_dough);

        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txt_scan_at_the_register, 25, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txt_description_collect, 13, "231f20", getActivity().getAssets());

        // getDimension returns pixels as a float, and the cast truncates it; for example 16.75
        // becomes 16.
        int padding = (int) getActivity().getResources().getDimension(R.dimen.global_margin);
        codeText.setPadding(0, padding, 0, 0);
        // Submit starts disabled and dimmed (alpha 95 of 255). The text watcher attached just
        // below is what turns it on once the field holds non-blank text.
        submit_barcode.setEnabled(false);
        submit_barcode.setImageAlpha(95);
        payAtTable.setOnClickListener(this);
        paymentSetting.setOnClickListener(this);
        scan_barcode.setOnClickListener(this);
        submit_barcode.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        Engine.getInstance().setOpenPage("");

        // Shows the image and layout that match currentScreen, using the same pairing that onClick
        // applies when it toggles.
        if (currentScreen.equals("counter")) {
            image_pay.setImageResource(R.drawable.scan_counter);
            layout_counter.setVisibility(View.VISIBLE);
            layout_receipt.setVisibility(View.GONE);
        } else {
            image_pay.setImageResource(R.drawable.scan_receipt);
            layout_counter.setVisibility(View.GONE);
            layout_receipt.setVisibility(View.VISIBLE);
        }

        // Calls the private helper of the same name, not the util class. It adds the watcher that
        // enables or disables submit, separate from the watcher added two lines down.
        SetTextWatcherForAmountEditView(edit_barcode);

        // setFilters replaces any filters already on the field, and AllCaps upper-cases characters
        // as they are entered, so the text that submit sends is upper case.
        edit_barcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edit_barcode.addTextChangedListener(new SetTextWatcherForAmountEditView(getActivity(), edit_barcode, false));

        // Builds the description from four spans that all use the same colour; only the second
        // also gets the bold asset typeface. Each span's end index is the length of a repeated
        // literal, so if a sentence is edited, both copies must change together or the span will
        // not cover the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString forColor1 = new SpannableString("For your safety, codes are good for ");
        forColor1.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, "For your safety, codes are good for ".length(), 0);
        ssb.append(forColor1);

        SpannableString forBold = new SpannableString("one transaction only.");
        forBold.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, "one transaction only.".length(), 0);
        Typeface tfMedium = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.PT_Sans_Web_Regular_Bold);
        forBold.setSpan(new CustomTypefaceSpan("", tfMedium), 0, "one transaction only.".length(), 0);
        ssb.append(forBold);

        SpannableString forSpace = new SpannableString(" ");
        forSpace.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, " ".length(), 0);
        ssb.append(forSpace);

        SpannableString forColor2 = new SpannableString("Please tap above to refresh.");
        forColor2.setSpan(new ForegroundColorSpan(Color.parseColor("#231f20")), 0, "Please tap above to refresh.".length(), 0);
        ssb.append(forColor2);

        txt_description_collect.setText(ssb, EditText.BufferType.SPANNABLE);
        txt_description_collect.setMovementMethod(LinkMovementMethod.getInstance());
        txt_description_collect.setHighlightColor(Color.TRANSPARENT);

        // When the screen opens in counter mode, it shows the hidden placeholder first and then
        // asks for the user's code, the same order the toggle and refresh use.
        if (currentScreen.equals("counter")) {
            prepareBarcode();
            new Connection(getActivity()).execute(RequestType.GET_USER_CODE.name());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each press flips the mode. Entering counter mode always clears the old code and
            // starts a new GET_USER_CODE request; going back to receipt mode only swaps the
            // visible layout.
            case R.id.pay_at_table_earn_dough:
                if (currentScreen.equals("counter")) {
                    currentScreen = "receipt";
                    image_pay.setImageResource(R.drawable.scan_receipt);
                    layout_counter.setVisibility(View.GONE);
                    layout_receipt.setVisibility(View.VISIBLE);
                } else {
                    currentScreen = "counter";
                    prepareBarcode();
                    new Connection(getActivity()).execute(RequestType.GET_USER_CODE.name());
                    image_pay.setImageResource(R.drawable.scan_counter);
                    layout_counter.setVisibility(View.VISIBLE);
                    layout_receipt.setVisibility(View.GONE);
                }
                break;
            case R.id.scan_barcode_earn_dough:
                // On the Marshmallow-and-later path the scanner opens only when
                // checkAndRequestPermissionsCamera returns true; if it returns false, this click
                // launches nothing.
                if (Engine.getInstance().isCameraAvailable(getContext())) {
                    if (Engine.getInstance().checkMarshmallow()) {
                        if (Engine.getInstance().checkAndRequestPermissionsCamera(getActivity())) {
                            Intent intent = new Intent(getActivity(), SimpleScannerActivity.class);
                            // Passed unchanged to the scanner as its SCAN_MODES extra; the same
                            // array is built again in the other launch branch.
                            int[] formats = {93, 39, 128};
                            intent.putExtra("SCAN_MODES", formats);
                            intent.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM, accessingProject);
                            // The request code must match the check in onActivityResult, or the
                            // scan result is ignored.
                            startActivityForResult(intent, AppConstants.ZBAR_QR_SCANNER_REQUEST);
                            // Called right after startActivityForResult so the scanner opens with
                            // the slide-in and slide-out animations.
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    } else {
                        // Same launch as above, but with no runtime permission check.
                        Intent intent = new Intent(getActivity(), SimpleScannerActivity.class);
                        int[] formats = {93, 39, 128};
                        intent.putExtra("SCAN_MODES", formats);
                        intent.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM, accessingProject);
                        startActivityForResult(intent, AppConstants.ZBAR_QR_SCANNER_REQUEST);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                } else
                    AppConstants.showMsgDialog("Alert", getString(R.string.CAMERA_ERROR), getActivity());
                break;

            case R.id.submit_earn_dough:
                // The text is sent as shown, without trimming. The watcher trims only to decide
                // whether submit is enabled, so " AB1 " enables the button and goes out with its
                // spaces.
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    String barcode = edit_barcode.getText().toString();
                    EarnDoughBarcodeData bcData = new EarnDoughBarcodeData(AppConstants.APPKEY,
                            Engine.getInstance().getAuthToken(getContext()),
                            barcode);
                    // Connection.execute takes the request type name first and the JSON payload
                    // second, the same order used in onActivityResult.
                    final String earnDoughBarcodeData = Connection.getGson().toJson(bcData);
                    new Connection(getActivity()).execute(RequestType.EARN_DOUGH_BARCODE.name(), earnDoughBarcodeData);
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            case R.id.refresh_button_earn_dough:
                prepareBarcode();
                // Refresh repeats the counter-mode sequence: hide the code and refresh button,
                // then request a new user code.
                new Connection(getActivity()).execute(RequestType.GET_USER_CODE.name());
                break;
            case R.id.payment_setting_earn_dough:
                // The settings icon only starts a FETCH_SERVEY_ID request; nothing else on this
                // screen changes.
                new Connection(getActivity()).execute(RequestType.FETCH_SERVEY_ID.name());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the request code used when the scanner was launched are handled; all
        // others are passed to super and left alone.
        if (requestCode == AppConstants.ZBAR_QR_SCANNER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A scanned code is sent at once. It is not put in the edit field and not checked
                // for network, unlike the submit button path.
                String barcodeStr = data.getStringExtra("SCAN_RESULT");
                System.out.println("contents:" + barcodeStr);
                EarnDoughBarcodeData bcData = new EarnDoughBarcodeData(AppConstants.APPKEY,
                        Engine.getInstance().getAuthToken(getContext()),
                        barcodeStr);
                final String earnDoughBarcodeData = Connection.getGson().toJson(bcData);
                new Connection(getActivity()).execute(RequestType.EARN_DOUGH_BARCODE.name(), earnDoughBarcodeData);
            } else if (data != null && data.getBooleanExtra(AppConstants.PERMISSION_CAMERA_NEED, false)) {
                final SPController spController = new SPController(getActivity(), "myCustomSharedPrefs");
                if (spController.getValue(SPController.CAMERA_PERMISSION_DENIED, false)) {
                    Engine.getInstance().showDialogClose(getActivity(), getString(R.string.CameraPermissionDeniedDialogMessage),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            spController.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                } else {
                    Engine.getInstance().showDialogOK(getActivity(), getString(R.string.CameraPermissionDialogTitle),
                            getString(R.string.CameraPermissionDialogMessage),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            spController.save(SPController.CAMERA_PERMISSION_DENIED, true);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * Shows the refresh button and the barcode image, hidden by prepareBarcode, and draws
     * barcodeStr as CODE_128 at a size taken from the layout. For example, a 600x200 layout gives
     * width 700, temp 50 (integer division) and height 150. If encoding throws, the old bitmap
     * stays but the text below still changes.
     */
    public void onRefreshBarcode(String barcodeStr) {
        refreshButton.setVisibility(View.VISIBLE);

        QRCode.setVisibility(View.VISIBLE);
        try {
            int width, height;
            width = barcodeLayout.getWidth() + 100;
            int temp = barcodeLayout.getHeight() / 4;
            height = barcodeLayout.getHeight() - temp;
            Bitmap bitmap = Engine.getInstance().encodeAsBitmap(barcodeStr, BarcodeFormat.CODE_128, width, height);
            QRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        codeText.setText(barcodeStr);
    }

    /**
     * Clears the code text and hides the refresh button. It then draws a placeholder bitmap and
     * hides it with INVISIBLE rather than GONE, so the layout keeps its space until
     * onRefreshBarcode shows the real code.
     */
    private void prepareBarcode() {
        codeText.setText("");
        refreshButton.setVisibility(View.INVISIBLE);
        try {
            int width, height;
            width = barcodeLayout.getWidth() + 100;
            int temp = barcodeLayout.getHeight() / 4;
            height = barcodeLayout.getHeight() - temp;
            // placeholder barcode, hidden until the real user code arrives
            Bitmap bitmap = Engine.getInstance().encodeAsBitmap("999999", BarcodeFormat.CODE_128, width, height);
            QRCode.setImageBitmap(bitmap);
            QRCode.setVisibility(View.INVISIBLE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field fires the text watcher, which disables and dims submit again.
     */
    public void resetCode() {
        edit_barcode.setText("");
    }

    /**
     * Its name matches the imported util class, but this is a separate private method, called only
     * from init.
     */
    private void SetTextWatcherForAmountEditView(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every edit. Non-blank text gives alpha 225 and enables submit; anything
            // else gives alpha 95 and disables it. For example, "   " trims to length 0, so submit
            // stays off.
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

            // Uses a trimmed length above zero, so a field of only spaces counts as empty.
            private boolean filterLongEnough(EditText editText) {
                return editText.getText().toString().trim().length() > 0;
            }
        });
    }
}
