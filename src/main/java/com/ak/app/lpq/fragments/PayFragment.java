/*
 * Shows the pay screen in one of two modes, pay at counter or pay at table, held in the
 * currentScreen field and switched by tapping the pay-at-table view. In counter mode a
 * createBarcode task first draws a hidden placeholder CODE_128 image. It then reads the pay code
 * kept by Engine and either draws it with refreshBarcode or asks the hosting activity to open the
 * pay tutorial page. A typed barcode is sent through Connection once a text watcher enables the
 * submit button. Camera scans come back through onActivityResult and are sent for verification.
 * The hosting activity must implement NavigationItemChangedListener and OpenFragmetListener,
 * because init and applyPayCode cast it to both.
 */
package com.ak.app.lpq.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.ak.app.lpq.interfaces.OpenFragmetListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SetTextWatcherForAmountEditView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class PayFragment extends Fragment implements View.OnClickListener{

    private ImageView paymentSetting,image_pay,scan_barcode,submit_barcode,refreshButton,QRCode,tap_to_reveal_blured_;
    private LinearLayout payAtCounter,layout_pay_at_table,layout_pay_at_counter,payAtTable;
    private TextView pageTitle,or,txt_scan_at_the_register,txt_description_collect,codeText,payAtCounterText,payAtTableText,textInstruction;
    private EditText edit_barcode;
    /**
     * accessingProject is passed to the scanner as EXTRA_SCAN_ACCESS_FROM. currentScreen holds
     * either "pay_at_counter" or "pay_at_table" and starts as counter, so a newly created fragment
     * opens in counter mode.
     */
    private String accessingProject="lpq",currentScreen="pay_at_counter";
    private RelativeLayout.LayoutParams parameter;
    private RelativeLayout barcodeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pay_page_new, container, false);

        init(v);

        return v;
    }

    private void init (View v){
        // Marks the pay page as open and highlights the pay navigation item; the cast throws
        // ClassCastException if the activity does not implement NavigationItemChangedListener.
        Engine.getInstance().setOpenPage(AppConstants.showPayPage);
        ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_PAY);
        paymentSetting = (ImageView)v.findViewById(R.id.payment_setting_pay);
        pageTitle = (TextView)v.findViewById(R.id.pay_scan_relative_header_pay);
        payAtCounter = (LinearLayout)v.findViewById(R.id.pay_at_counter_pay);
        layout_pay_at_table = (LinearLayout)v.findViewById(R.id.layout_pay_at_table_pay);
        layout_pay_at_counter = (LinearLayout)v.findViewById(R.id.layout_pay_at_counter_pay);
        payAtTable = (LinearLayout)v.findViewById(R.id.pay_at_table_pay);
        image_pay = (ImageView)v.findViewById(R.id.image_pay_pay);
        edit_barcode= (EditText)v.findViewById(R.id.edit_barcode_collect_pay);
        scan_barcode = (ImageView)v.findViewById(R.id.scan_barcode_collect_pay);
        submit_barcode = (ImageView)v.findViewById(R.id.submit_collect_pay);
        refreshButton = (ImageView)v.findViewById(R.id.refresh_button_collect_pay);
        barcodeLayout = (RelativeLayout) v.findViewById(R.id.payScanBarcodeLayout__pay);
        QRCode = (ImageView)v.findViewById(R.id.payScanQRCode__pay);
        codeText = (TextView)v.findViewById(R.id.payScanUserCode__pay);
        txt_scan_at_the_register = (TextView)v.findViewById(R.id.txt_scan_at_the_register_pay);
        txt_description_collect = (TextView)v.findViewById(R.id.text_description_collect_pay);
        tap_to_reveal_blured_ = (ImageView) v.findViewById(R.id.tap_to_reveal_blured__pay);

        //font
        AppConstants.fontClarendonLTStd(pageTitle,20,"000000",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txt_scan_at_the_register,25,"231f20",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txt_description_collect,13,"231f20",getActivity().getAssets());

        // Submit starts disabled and dimmed to alpha 95 out of 255; the local watcher added below
        // raises it to 225 and enables it once the trimmed text is non-empty.
        submit_barcode.setEnabled(false);
        submit_barcode.setImageAlpha(95);
        // The field ends up with two watchers: the local one that toggles submit, and a
        // SetTextWatcherForAmountEditView built with false. The AllCaps filter upper-cases typed
        // letters before either watcher sees the text.
        SetTextWatcherForAmountEditView(edit_barcode);
        edit_barcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edit_barcode.addTextChangedListener(new SetTextWatcherForAmountEditView(getActivity(),edit_barcode,false));

        payAtCounter.setOnClickListener(this);
        payAtTable.setOnClickListener(this);
        paymentSetting.setOnClickListener(this);
        scan_barcode.setOnClickListener(this);
        submit_barcode.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // Clears the open-page marker that was set at the start of init, now that every view is
        // wired.
        Engine.getInstance().setOpenPage("");
        // Counter mode starts createBarcode, whose onPreExecute runs prepareBarcode on the UI
        // thread before the pay code is applied. Table mode only swaps the header image and which
        // layout is visible.
        if(currentScreen.equals("pay_at_table")){
            image_pay.setBackgroundResource(R.drawable.pay_at_table);
            layout_pay_at_table.setVisibility(View.VISIBLE);
            layout_pay_at_counter.setVisibility(View.GONE);
        }else{
            new createBarcode().execute();
            image_pay.setBackgroundResource(R.drawable.pay_at_counter);
            layout_pay_at_table.setVisibility(View.GONE);
            layout_pay_at_counter.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        // Replaces the content container with a new PayFragment under TAG_PAY and adds it to the
        // back stack, so back returns here; the new instance opens in counter mode because
        // currentScreen defaults to it.
        switch (view.getId()){
            case R.id.pay_at_counter_pay:
                PayFragment paymentFrgment = new PayFragment();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                transaction.replace(R.id.content,paymentFrgment, AppConstants.TAG_PAY);
                transaction.addToBackStack(AppConstants.TAG_PAY);
                transaction.commit();
                break;
            case R.id.scan_barcode_collect_pay:

                // The scanner opens only when a camera is available; otherwise an alert dialog
                // with CAMERA_ERROR is shown.
                if(Engine.getInstance().isCameraAvailable(getContext())){
                    Intent scanIntent = new Intent(getActivity(), SimpleScannerActivity.class);
                    // CODE_93, CODE_39 and CODE_128 symbologies
                    scanIntent.putExtra("SCAN_MODES", new int[]{93, 39, 128});
                    scanIntent.putExtra(AppConstants.EXTRA_SCAN_ACCESS_FROM,accessingProject);
                    // The request code must match the check in onActivityResult.
                    startActivityForResult(scanIntent,AppConstants.ZBAR_QR_SCANNER_REQUEST);
                    getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }else{
                    AppConstants.showMsgDialog("Alert",getString(R.string.CAMERA_ERROR),getActivity());
                }
                break;
            case R.id.submit_collect_pay:
                // Sends the field's text, already upper-cased by the filter, as
                // PAY_SUBMIT_BARCODE_NUM. The button is enabled by the trimmed length, but the
                // untrimmed text is what gets sent.
                if(AppConstants.isNetworkAvailable(getActivity())){
                    String barcode = edit_barcode.getText().toString();
                    new Connection(getActivity()).execute(RequestType.PAY_SUBMIT_BARCODE_NUM.name(),barcode);
                }else{
                    AppConstants.showMsgDialog("Alert",getString(R.string.ERRORNETWORKCONNECTION),getActivity());
                }
                break;
            case R.id.refresh_button_collect_pay:
                // Draws the hidden placeholder first, then requests USER_PAY_CODE; unlike submit,
                // this path makes no network check.
                prepareBarcode();
                new Connection(getActivity()).execute(RequestType.USER_PAY_CODE.name());
                break;
            case R.id.payment_setting_pay:
                new Connection(getActivity()).execute(RequestType.GET_BRAINTREE_CLIENT_TOKEN.name());
                break;
            case R.id.pay_at_table_pay:
                // Going from table to counter rebuilds the barcode with a new createBarcode. Going
                // from counter to table only swaps visibility and the header image, leaving the
                // drawn barcode as it was.
                if(currentScreen.equals("pay_at_table")){
                    currentScreen = "pay_at_counter";
                    new createBarcode().execute();
                    image_pay.setBackgroundResource(R.drawable.pay_at_counter);
                    layout_pay_at_table.setVisibility(View.GONE);
                    layout_pay_at_counter.setVisibility(View.VISIBLE);
                }else{
                    currentScreen = "pay_at_table";
                    image_pay.setBackgroundResource(R.drawable.pay_at_table);
                    layout_pay_at_table.setVisibility(View.VISIBLE);
                    layout_pay_at_counter.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scanner request code that return RESULT_OK are handled, so
        // cancelled scans do nothing. The SCAN_RESULT text is printed and sent as
        // VERIFY_SCAN_CODE.
        if (requestCode == AppConstants.ZBAR_QR_SCANNER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String barcode = data.getStringExtra("SCAN_RESULT");
                System.out.println("contents:" + barcode);
                new Connection(getActivity()).execute(RequestType.VERIFY_SCAN_CODE.name(),barcode);
            }
        }
    }

    /*
    * This method is used to show the bar code image
    */
    public void refreshBarcode(String qrCodeData) {
        refreshButton.setVisibility(View.VISIBLE);
        QRCode.setVisibility(View.VISIBLE);
        try {
            // Width is the container width plus 100 pixels. Height is three quarters of the
            // blurred image height using integer division; for example, a 400-pixel image gives
            // 400 - 100 = 300.
            int bc_width = barcodeLayout.getWidth()+100;
            int bc_heigth;
            bc_heigth = tap_to_reveal_blured_.getHeight() - tap_to_reveal_blured_.getHeight()/4;
            Bitmap bitmap = Engine.getInstance().encodeAsBitmap(qrCodeData,BarcodeFormat.CODE_128, bc_width, bc_heigth);
            QRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the previous bitmap stays, yet the code text below is still set.
            e.printStackTrace();
        }
        codeText.setText(qrCodeData);
        // Sets a 20-pixel top margin on the code text; the cast requires the view's parent to be a
        // RelativeLayout.
        parameter = (RelativeLayout.LayoutParams) codeText.getLayoutParams();
        parameter.setMargins(0, 20, 0, 0);
        codeText.setLayoutParams(parameter);
    }

    /*
    * This task is used to prepare bar code
    */
    private void prepareBarcode(){
        try{
            // Encodes the fixed "999999" at the full blurred image height, unlike the three
            // quarters used in refreshBarcode. It is then set INVISIBLE, so it keeps its space in
            // the layout without showing.
            int bc_width = barcodeLayout.getWidth()+100;
            int bc_heigth = tap_to_reveal_blured_.getHeight();
            Bitmap bitmap = Engine.getInstance().encodeAsBitmap("999999",BarcodeFormat.CODE_128, bc_width, bc_heigth);
            QRCode.setImageBitmap(bitmap);
            QRCode.setVisibility(View.INVISIBLE);
        }catch(WriterException e){
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute draws the placeholder on the UI thread and doInBackground returns what loadCode
     * gives. onPostExecute hands that to applyPayCode, which reads the code from Engine rather
     * than from its argument.
     */
    private class createBarcode extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... strings) {
            return loadCode(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            applyPayCode(s);
        }

        @Override
        protected void onPreExecute() {
            prepareBarcode();
        }

        protected String loadCode(String... strings) {
            return null;
        }

        protected void applyPayCode(String response) {
            try{
                String code = Engine.getInstance().getPayCode();
                // The code counts as missing when it is the literal text "null" or empty, and in
                // that case the activity opens the pay tutorial page. Any exception here,
                // including a failed cast of the activity, is only printed, and the screen stays
                // as drawn.
                if ( !"null".equals(code) && !code.equals("")) {
                    refreshBarcode(code);
                    QRCode.setVisibility(View.VISIBLE);
                } else {
                    OpenFragmetListener listener = (OpenFragmetListener) getActivity();
                    listener.startFragment(AppConstants.showPayTutorialPage);
                }


            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /*
    * This method is used to enable submit button based on the barcode numbers
    */
    private void SetTextWatcherForAmountEditView(final  EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit. filterLongEnough trims before counting, so whitespace such
                // as "  " keeps submit disabled and dimmed, while "A1" enables it at alpha 225.
                if (filterLongEnough(editText)) {
                    try{
                        submit_barcode.setImageAlpha(225);
                        submit_barcode.setEnabled(true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    submit_barcode.setImageAlpha(95);
                    submit_barcode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            private boolean filterLongEnough(EditText editText) {
                return editText.getText().toString().trim().length() > 0;
            }
        });
    }
}
