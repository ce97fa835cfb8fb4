/*
 * Lets the user pick a tip on a bill, sign on screen and submit the payment. init reads the due
 * total from the code model held in Engine and shows it with a default 20% tip. It then routes the
 * preset tip buttons, the custom-percentage field and the pay button to this fragment. onClick and
 * onTextChanged keep finalTip and finalTotal current. When a signature exists, Pay runs
 * payPayment, which posts the pay code, tip and signature JPEG as a multipart form off the UI
 * thread, then parses the JSON reply and either hands the result to the activity or shows the
 * server's message.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.PayConfirmationListener;
import com.ak.app.lpq.models.EarnPayModel;
import com.ak.app.lpq.models.PayReceiptsCodeModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.com.akl.zoes.kitchen.util.SignatureView;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * Acts as the click listener for all six buttons and as the text watcher of the custom-tip field.
 */
public class EarnPayFragment extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Argument key for the pay code read in onCreateView; the caller must put it in the fragment's
     * arguments.
     */
    public static String EXTRA_PAY_CODE = "EXTRA_PAY_CODE";
    public static String EXTRA_DUE_TOTAL = "EXTRA_DUE_TOTAL";
    private TextView txtSubtotal, txtTotalSubtotal, txtTip, txtTotalTip, txtTotalAmount,
            txtTotalAmountValue, pageTitle, textSignature;
    private TextView textAdjustTip;
    private ImageView btnCancel, btnPay, btn18, btn20, btn22, btnOther;

    private EditText softKeyTrigger, focusCatcher;
    /**
     * Passed to the SignatureView constructor while still false; the pay decision later reads the
     * view's own flag, not this field.
     */
    private boolean userDrawSignature = false;
    private PayReceiptsCodeModel payReceiptsCodeModel;

    /**
     * Tip as a two-decimal US-locale string such as "5.00", sent as the tip form field; every tip
     * path rewrites it.
     */
    private String finalTip = "";
    /**
     * Bill plus tip, used here only for display.
     */
    private double finalTotal = 0.00;
    private String payCode;
    private SignatureView signatureView;
    private LinearLayout layoutSignatureContainer;

    /**
     * Empty until init reads it from the model.
     */
    private String dueTotal = "";
    /**
     * Normalized copy of dueTotal that every later tip calculation starts from.
     */
    private String subtotal;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so the model must already be stored in Engine before this fragment is
        // created; init takes the due total from it.
        payReceiptsCodeModel = Engine.getInstance().getPayReceiptsCodeModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Throws if the fragment was created without an arguments bundle.
        payCode = getArguments().getString(EXTRA_PAY_CODE);

        View rootView = inflater.inflate(R.layout.earn_pay,
                container, false);

        // Pan rather than resize, so the keyboard for the custom tip field moves the window
        // instead of shrinking the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        init(rootView);

        return rootView;
    }


    private void init(View rootView) {

        Engine.getInstance().setOpenPage("");

        pageTitle = (TextView) rootView.findViewById(R.id.pageTitle);

        btnCancel = (ImageView) rootView.findViewById(R.id.btn_cancel);


        btnPay = (ImageView) rootView.findViewById(R.id.btn_pay);


        txtSubtotal = (TextView) rootView.findViewById(R.id.txt_subtotal);
        txtTotalSubtotal = (TextView) rootView.findViewById(R.id.txt_total_subtotal);


        txtTip = (TextView) rootView.findViewById(R.id.txt_tip);
        txtTotalTip = (TextView) rootView.findViewById(R.id.txt_total_tip);

        textAdjustTip = (TextView) rootView.findViewById(R.id.text_adjusttip);


        txtTotalAmount = (TextView) rootView.findViewById(R.id.txt_total_amount);

        txtTotalAmountValue = (TextView) rootView.findViewById(R.id.txt_total_amount_value);

        textSignature = (TextView) rootView.findViewById(R.id.text_signature);

        layoutSignatureContainer = (LinearLayout) rootView.findViewById(R.id.layout_signature_container);

        btn18 = (ImageView) rootView.findViewById(R.id.btn18);
        btn20 = (ImageView) rootView.findViewById(R.id.btn20);
        btn22 = (ImageView) rootView.findViewById(R.id.btn22);
        btnOther = (ImageView) rootView.findViewById(R.id.btnOther);
        softKeyTrigger = (EditText) rootView.findViewById(R.id.softKeyTrigger);
        focusCatcher = (EditText) rootView.findViewById(R.id.focusCatcher);


        // The pay button is handed to the signature view at construction; the view's own flag
        // later decides whether Pay may proceed.
        signatureView = new SignatureView(getContext(), btnPay, userDrawSignature);


        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(textAdjustTip, 18, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(textSignature, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtSubtotal, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTotalSubtotal, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTip, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTotalTip, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTotalAmount, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtTotalAmountValue, 18, "000000", getActivity().getAssets());


        // Only a present check is read; otherwise dueTotal keeps its empty default.
        if (payReceiptsCodeModel != null && payReceiptsCodeModel.getCheck() != null && !payReceiptsCodeModel.getCheck().equals("null")) {

            dueTotal = payReceiptsCodeModel.getCheck().getCheck().getMeal().getDueTotal();
        }

        // Turns a comma decimal such as "12,50" into "12.50" so Double.valueOf can parse it. An
        // empty dueTotal reaches Double.valueOf below and throws NumberFormatException.
        if (dueTotal.contains(",")) {
             dueTotal = dueTotal.replace(",", ".");
        }
        txtTotalSubtotal.setText(" $" + String.format("%.2f", Double.valueOf(dueTotal)));


        // Default tip is 20%: a due total of 25.00 gives a tip of 5.00 and a total of 30.00.
        String dueTip = String.format(Locale.US, "%.2f", 0.20 * Double.valueOf(dueTotal).doubleValue());
        txtTotalTip.setText(" $" + dueTip);

        finalTotal = Double.valueOf(dueTotal).doubleValue() + 0.20 * Double.valueOf(dueTotal).doubleValue();
        txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));

        // default tip
        finalTip = String.format(Locale.US, "%.2f", Double.valueOf(dueTip));
        subtotal = dueTotal;


        btn18.setOnClickListener(this);
        btn20.setOnClickListener(this);
        btn22.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnPay.setOnClickListener(this);


        // Only the custom field is watched; the preset buttons set the tip directly in onClick.
        softKeyTrigger.addTextChangedListener(this);

        userDrawSignature = false;

        layoutSignatureContainer.addView(signatureView);


        // Pay starts faded (alpha 95 of 255) and disabled; this fragment itself only ever disables
        // it.
        btnPay.setImageAlpha(95);
        btnPay.setEnabled(false);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            // Preset 18%. The custom field is cleared before the math because clearing fires
            // onTextChanged, which resets the tip to zero; done afterwards it would overwrite the
            // preset. With a subtotal of 25.00 the tip is 4.50 and the total 29.50.
            case R.id.btn18:
                Engine.getInstance().hideSoftKeyboard(getActivity());
                focusCatcher.requestFocus();
                softKeyTrigger.setText("");
                // The clicked button gets its plain drawable and the other three their _on
                // versions; the other presets follow the same pattern.
                btn18.setImageResource(R.drawable.ep_18);
                btn20.setImageResource(R.drawable.ep_20_on);
                btn22.setImageResource(R.drawable.ep_22_on);
                btnOther.setImageResource(R.drawable.ep_other_on);


                finalTip = String.format(Locale.US, "%.2f", Double.valueOf(subtotal).doubleValue() * 0.18);
                txtTotalTip.setText(" $" + finalTip);

                finalTotal = Double.valueOf(subtotal) + Double.valueOf(subtotal) * 0.18;
                txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));

                break;

            case R.id.btn20:
                Engine.getInstance().hideSoftKeyboard(getActivity());
                focusCatcher.requestFocus();
                softKeyTrigger.setText("");
                btn18.setImageResource(R.drawable.ep_18_on);
                btn20.setImageResource(R.drawable.ep_20);
                btn22.setImageResource(R.drawable.ep_22_on);
                btnOther.setImageResource(R.drawable.ep_other_on);


                // 20%: a subtotal of 25.00 gives a tip of 5.00 and a total of 30.00.
                finalTip = String.format(Locale.US, "%.2f", Double.valueOf(subtotal).doubleValue() * 0.2);
                txtTotalTip.setText(" $" + finalTip);

                finalTotal = Double.valueOf(subtotal) + Double.valueOf(subtotal) * 0.2;
                txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));
                break;


            case R.id.btn22:
                Engine.getInstance().hideSoftKeyboard(getActivity());
                focusCatcher.requestFocus();
                softKeyTrigger.setText("");
                btn18.setImageResource(R.drawable.ep_18_on);
                btn20.setImageResource(R.drawable.ep_20_on);
                btn22.setImageResource(R.drawable.ep_22);
                btnOther.setImageResource(R.drawable.ep_other_on);


                // 22%: a subtotal of 25.00 gives a tip of 5.50 and a total of 30.50.
                finalTip = String.format(Locale.US, "%.2f", Double.valueOf(subtotal).doubleValue() * 0.22);
                txtTotalTip.setText(" $" + finalTip);

                finalTotal = Double.valueOf(subtotal) + Double.valueOf(subtotal) * 0.22;
                txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));

                break;

            // Custom tip: the field is focused but not cleared, and the screen drops to no tip
            // until onTextChanged recomputes it from what is typed.
            case R.id.btnOther:
                btn18.setImageResource(R.drawable.ep_18_on);
                btn20.setImageResource(R.drawable.ep_20_on);
                btn22.setImageResource(R.drawable.ep_22_on);
                btnOther.setImageResource(R.drawable.ep_other);


                softKeyTrigger.requestFocus();


                finalTip = String.format(Locale.US, "%.2f", Double.valueOf("0"));
                txtTotalTip.setText(" $" + String.format("%.2f", Double.valueOf("0")));

                finalTotal = Double.valueOf(subtotal);
                txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));

                // The keyboard is requested 200 ms later through a post on the field, not within
                // this click.
                softKeyTrigger.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Engine.getInstance().showKeyboard(getContext(), softKeyTrigger);
                    }
                }, 200);

                break;




            // Hides the keyboard and returns to the previous back-stack entry.
            case R.id.btn_cancel:

                Engine.getInstance().hideSoftKeyboard(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;


            case R.id.btn_pay:


                // The view's flag decides. Without a drawn signature, Pay is disabled again and an
                // error dialog is shown.
                if (!signatureView.getUserDrawSignature()) {
                    btnPay.setImageAlpha(95);
                    btnPay.setEnabled(false);

                    AppConstants.showMsgDialog("", getString(R.string.SIGNATURE_ERROR), getActivity());
                } else {

                    Bitmap bitmap = signatureView.getSignature();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    // The URL is the HTTPS base plus the endpoint path from resources; uploadData
                    // reads the signature again itself.
                    new payPayment().execute(AppConstants.BASE_URL_HTTPS + getString(R.string.ApiCall_EarnPayment));

                }
            default:
                break;

        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Treats the typed text as a percentage. "15" on a 25.00 subtotal gives 0.15 × 25.00 = a tip
     * of 3.75 and a total of 28.75.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        if (!softKeyTrigger.getText().toString().equals("")) {
            double tipPercentage = 0;
            double tip = 0;
            // Unparsable text leaves tipPercentage at 0, so the tip shows 0.00 and the total
            // equals the subtotal.
            try {
                tipPercentage = Double.valueOf(softKeyTrigger.getText().toString()) / 100;
            } catch (Exception e) {

            }


            tip = tipPercentage * Double.valueOf(subtotal);
            finalTip = String.format(Locale.US, "%.2f", Double.valueOf(tip));
            txtTotalTip.setText(" $" + finalTip);


            finalTotal = Double.valueOf(subtotal) + (tipPercentage * Double.valueOf(subtotal));
            txtTotalAmountValue.setText(" $" + String.format("%.2f", finalTotal));
        } else if (softKeyTrigger.getText().toString().equals("")) {

            // Empty field: no tip, and the displayed total is the subtotal alone.
            txtTotalTip.setText(" $" + String.format("%.2f", Double.valueOf("0")));
            finalTip = String.format(Locale.US, "%.2f", Double.valueOf("0"));

            finalTotal = 0;
            txtTotalAmountValue.setText(" $" + String.format("%.2f", Double.valueOf(subtotal) + finalTotal));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    /**
     * Runs on the AsyncTask worker thread. It posts auth_token, appkey, code and tip as text parts
     * plus the signature as a JPEG part, and returns the response body as a string. Any exception
     * is printed and yields the empty string, which handleResponse treats as no reply.
     */
    private String uploadData(String jsonURL) {

        String result = "";
        try {

            HttpClient httpClient = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(jsonURL);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            Bitmap bitmap = signatureView.getSignature();

            builder.addPart("auth_token", new StringBody(Engine.getInstance().getAuthToken(getContext()), ContentType.TEXT_PLAIN));
            builder.addPart("appkey", new StringBody(AppConstants.APPKEY, ContentType.TEXT_PLAIN));
            builder.addPart("code", new StringBody(payCode, ContentType.TEXT_PLAIN));
            // finalTip is read when the upload runs, so it carries whichever tip was set last.
            builder.addPart("tip", new StringBody(finalTip, ContentType.TEXT_PLAIN));

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            byte[] image_byte_array = byteArrayOutputStream.toByteArray();

            // signatureName
            String name = "signature_" + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpeg";

            builder.addBinaryBody(
                    "signature",
                    image_byte_array,
                    ContentType.create("image/jpeg"),
                    name
            );

            httpPost.setEntity(builder.build());

            HttpResponse response = httpClient.execute(httpPost, localContext);

            result = AppConstants.inputStreamToString(response.getEntity().getContent()).toString();

            Log.i("ResponseString", result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Wraps uploadData in an AsyncTask. onPreExecute shows the progress dialog on the UI thread,
     * doInBackground uploads on a worker, and onPostExecute passes the reply to handleResponse
     * back on the UI thread.
     */
    private class payPayment extends AsyncTask<String, String, String> {

        CustomProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            return requestUpload(params);
        }

        @Override
        protected void onPostExecute(String result) {

            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new CustomProgressDialog();
            Engine.getInstance().showDialog(getActivity(), progressDialog);

        }

        protected String requestUpload(String... urls) {

            // Only the first URL is used.
            return uploadData(urls[0]);
        }

        protected void handleResponse(String jsonValue) {


            try {

                // Dismissed first, on every outcome; a failure of the dismiss itself is ignored.
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {

            }

            // An empty reply, as when the upload threw, closes the dialog without any message.
            if (jsonValue != null && !jsonValue.equals("")) {

                try {

                    JSONObject jsonResponce = new JSONObject(jsonValue);
                    Log.i("elang", "elang :" + jsonResponce);

                    // The status is compared as text, so a JSON true or the string "true" in any
                    // letter case passes.
                    if (jsonResponce.getString("status").equalsIgnoreCase("true")) {
                        // successfully upload signature

                        EarnPayModel.EarnPayResponse responseModel = Connection.getGson().fromJson(jsonValue.toString(), EarnPayModel.EarnPayResponse.class);

                        if (responseModel.getStatus()) {

                            // Survey and receipt ids are stored only when a survey id is present.
                            if (responseModel.getSurveyId() != null) {
                                Engine.getInstance().setServeyId(responseModel.getSurveyId().toString());
                                Engine.getInstance().setReceiptId(responseModel.getReceiptId().toString());
                            }

                            // Flags the pay in Engine, then calls the hosting activity, which must
                            // implement PayConfirmationListener; a failed cast lands in the catch
                            // below.
                            Engine.getInstance().setFromPay(true);

                            ((PayConfirmationListener) getActivity()).onPayConfirmation(responseModel);
                        }


                    } else {
                        // A false status shows the server's message field.
                        AppConstants.showMsgDialog("", jsonResponce.getString("message"), getActivity());
                    }


                } catch (Exception e) {
                    // Parse errors, missing fields and a failed listener cast all end here, with
                    // the exception message shown in a dialog.
                    e.printStackTrace();

                    Log.i("elang", "elang :" + e.getMessage());
                    AppConstants.showMsgDialog("", e.getMessage(), getActivity());
                }


            }


        }
    }

}
