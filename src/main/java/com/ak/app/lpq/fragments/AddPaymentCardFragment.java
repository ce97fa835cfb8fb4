/*
 * Shows a form for adding a payment card (card number, expiration date, zip code, security code,
 * and a card type picked from an action sheet), then saves it as the order's credit card and opens
 * the pre-confirmation screen. onCreate reads the supported card types from the Engine singleton.
 * init, run from onCreateView, binds the fields, filters, watchers and listeners. Focus changes, a
 * shared text watcher and a touch listener together keep each field's right-hand clear icon and
 * the save button's enabled state in step. Save re-checks every field, updates the shared card
 * lists, pops the card back-stack entries and swaps in the pre-confirmation fragment, while a
 * layout listener hides save whenever the soft keyboard is open.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.CardNumberFilter;
import com.velsalor.zoes.kitchen.util.CreditCardNumberTextWatcher;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.ExpiredDatePickerFragment;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.com.le6end4.ordering.widgets.ActionSheet;

import java.util.List;

/**
 * One instance serves as click, focus and action-sheet listener for every field, so each callback
 * tells the fields apart by comparing the view or its id.
 */
public class AddPaymentCardFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,ActionSheet.ActionSheetListener {

    private TextView pageTitle;
    private ImageView btnSave;
    /**
     * btnPaymentType is also an EditText, but its value comes from the action sheet in
     * onOtherButtonClick rather than from typing.
     */
    private EditText tvCardNumber,tvExpirationDate,tvZipcode,tvSecurityCode;
    private EditText btnPaymentType;

    /**
     * Rebuilt each time it is needed, scaled to a global_margin square; the most recent build is
     * the one attached to whichever field shows it.
     */
    private Drawable iconRemove;
    private int basketCount = 0;

    /**
     * supportedCard holds the action-sheet titles split from supportedCardTypes, and a button
     * index from the sheet is an index into this array.
     */
    private String supportedCardTypes,supportedCard[];

    private DatePicker datePicker;
    /**
     * Written only by onDateChoose; the field text is what checkPayment and save actually read.
     */
    private Integer expiryDay, expiryMonth, expiryYear;
    private RelativeLayout rlContentView;
    /**
     * Held so onDestroyView can unregister the same listener instance that handleKeyboardShow
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;


    /**
     * Rejects a whole insertion if any character in it is a space: returning "" drops the chunk,
     * returning null keeps it as typed. For example, pasting "4111 1111" inserts nothing at all,
     * not "41111111".
     */
    private InputFilter spaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int k = start; k < end; k++) {
                if (Character.isSpaceChar(source.charAt(k))) {
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay and take no arguments.
     */
    public AddPaymentCardFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so supportedCard is ready before any action sheet can
        // open. A value such as "A/B/C" gives three titles.
        supportedCardTypes = Engine.getInstance().getSupportedCardTypes();
        supportedCard = supportedCardTypes.split("/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_payment_card,container, false);
        init(view);
        return  view;
    }

    @Override
    public void onDestroyView() {
        // The listener holds references to rlContentView and btnSave, so it is removed before the
        // view is torn down; rlContentView is set in init, which must have run.
        rlContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    private void init(View view){

        // Records on the Engine singleton that the card page is the open page.
        Engine.getInstance().setOpenPage(AppConstants.showpaymentCardPageView);

        // The host activity must implement NavigationItemChangedListener or this cast throws
        // ClassCastException. The highlighted item is INFO when entered from location info or
        // order history, LOCATION otherwise, and the same flags choose the back-stack tag on save.
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()){
            ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        }else {
            ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
        }

        pageTitle = (TextView)view.findViewById(R.id.pageTitle);
        tvCardNumber = (EditText)view.findViewById(R.id.tvCardNumber);
        tvExpirationDate = (EditText)view.findViewById(R.id.tvExpirationDate);
        tvZipcode = (EditText)view.findViewById(R.id.tvZipcode);
        tvSecurityCode = (EditText)view.findViewById(R.id.tvSecurityCode);
        btnPaymentType = (EditText)view.findViewById(R.id.btnPaymentType);
        btnSave = (ImageView)view.findViewById(R.id.btnSave);
        rlContentView = (RelativeLayout)view.findViewById(R.id.rlSave);

        pageTitle.setText(getString(R.string.PAYMENT_TITLE));

        AppConstants.fontSansRegularTextView(tvCardNumber,16,"231f20",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(tvExpirationDate,16,"231f20",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(tvZipcode,16,"231f20",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(tvSecurityCode,16,"231f20",getActivity().getAssets());
        AppConstants.fontSansRegularTextView(btnPaymentType,16,"231f20",getActivity().getAssets());


        AppConstants.fontClarendonLTStd(pageTitle,20,"231f20",getActivity().getAssets());


        // Counted once per view creation from the current order items.
        basketCount = OrderConstants.countOrderItem();



        btnPaymentType.setOnClickListener(this);

        // Filters run in array order on each insertion: space rejection, then CardNumberFilter,
        // then a cap of 19 characters. That cap and checkPayment's minimum of 18 leave 18 or 19
        // accepted characters.
        tvCardNumber.addTextChangedListener(new CreditCardNumberTextWatcher());
        tvCardNumber.setFilters(new InputFilter[]{spaceFilter, new CardNumberFilter(), new InputFilter.LengthFilter(19)});

        // The same watcher logic goes on all five fields, and any edit re-evaluates every field's
        // icon and the save button, not just the edited one.
        SetTextWatcherForAmountEditView(tvCardNumber);
        SetTextWatcherForAmountEditView(tvExpirationDate);
        SetTextWatcherForAmountEditView(tvSecurityCode);
        SetTextWatcherForAmountEditView(tvZipcode);
        SetTextWatcherForAmountEditView(btnPaymentType);

        // onFocusChange moves the clear icon to the focused field and opens the keyboard, date
        // picker or action sheet as fits that field.
        tvCardNumber.setOnFocusChangeListener(this);
        tvExpirationDate.setOnFocusChangeListener(this);
        tvSecurityCode.setOnFocusChangeListener(this);
        btnPaymentType.setOnFocusChangeListener(this);
        tvZipcode.setOnFocusChangeListener(this);

        // A tap on the expiration field opens the date picker even when it already has focus,
        // since focus changes alone would not fire again.
        tvExpirationDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Save starts dimmed and disabled; the text watcher and checkPayment switch it between
        // alpha 95 and 225 as fields fill.
        btnSave.setImageAlpha(95);
        btnSave.setEnabled(false);

        handleKeyboardShow();

        tvExpirationDate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Long clicks are turned off on the expiration field, and the listener above returns false
        // so it consumes none.
        tvExpirationDate.setLongClickable(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every focus event, gained or lost, reloads and rescales the remove icon before any
        // branch runs; a lost-focus event does nothing else.
        iconRemove = getResources().getDrawable(R.drawable.icon_remove);

        Drawable arrowPayment = getResources().getDrawable(R.drawable.arrow_birthday);

        Bitmap bitmap = ((BitmapDrawable) iconRemove).getBitmap();
        int height = (int) getResources().getDimension(R.dimen.global_margin);
        int width = (int) getResources().getDimension(R.dimen.global_margin);
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        iconRemove = new BitmapDrawable(getResources(), bitmapResized);


        // Each branch clears the right-hand icon on the other text fields. Payment type shows the
        // arrow only while empty. The focused field gets the remove icon plus a fresh
        // touchListener only if it already has text.
        if (v == tvCardNumber && hasFocus){

            Engine.getInstance().showKeyboard(getContext(),tvCardNumber);

            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);


            if(btnPaymentType.getText().toString().length() > 0) {
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
            }else{
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
            }

            if(tvCardNumber.getText().toString().length() > 0) {
                tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                tvCardNumber.setOnTouchListener(new touchListener());
            }else{
                tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

        }

        // Expiration date and payment type hide the keyboard because their values come from a
        // picker, not typing.
        if(v == tvExpirationDate && hasFocus) {

            Engine.getInstance().hideSoftKeyboard(getActivity());

            tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            if(btnPaymentType.getText().toString().length() > 0) {
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
            }else{
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
            }

            if(tvExpirationDate.getText().toString().length() > 0) {
                tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                tvExpirationDate.setOnTouchListener(new touchListener());
            }else{
                tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }


            // Opens the picker under the tag "datePicker"; the chosen date arrives through
            // onDateChoose.
            ExpiredDatePickerFragment newFragment = new ExpiredDatePickerFragment();
            newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }

        // Same pattern as the card number branch, applied to the zip code field.
        if(v == tvZipcode && hasFocus) {

            Engine.getInstance().showKeyboard(getContext(),tvZipcode);

            tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            if(btnPaymentType.getText().toString().length() > 0) {
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
            }else{
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
            }

            if(tvZipcode.getText().toString().length() > 0) {
                tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                tvZipcode.setOnTouchListener(new touchListener());
            }else{
                tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }

        // Same pattern again for the security code field.
        if(v == tvSecurityCode && hasFocus) {

            Engine.getInstance().showKeyboard(getContext(),tvSecurityCode);

            tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            if(btnPaymentType.getText().toString().length() > 0) {
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
            }else{
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
            }

            if(tvSecurityCode.getText().toString().length() > 0) {
                tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                tvSecurityCode.setOnTouchListener(new touchListener());
            }else{
                tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }

        // Unlike the other branches, a non-empty payment type gets the remove icon here rather
        // than no icon.
        if(v == btnPaymentType && hasFocus){

            Engine.getInstance().hideSoftKeyboard(getActivity());


            tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            if(btnPaymentType.getText().toString().length() > 0) {
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                btnPaymentType.setOnTouchListener(new touchListener());
            }else{
                btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
            }

            // The activity theme is switched to the action-sheet style before the sheet is built;
            // onClick does the same. Selections come back through onOtherButtonClick.
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(getContext(), getFragmentManager())
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles(supportedCard)
                    .setCancelableOnTouchOutside(true).setListener(this).show();

        }
    }

    /**
     * Checks fields in order: card number (at least 18 characters), expiration, zip, security
     * code, then payment type, which must be non-empty and not equal "Payment type" in any case.
     * The first failure dims and disables save; passing every check enables it. It returns whether
     * all passed, so save is re-validated on tap even if the watcher enabled the button.
     */
    private boolean checkPayment(){
        boolean isOk = true;

        // An empty string already fails the length test, so the equals check never changes the
        // outcome.
        if(tvCardNumber.getText().toString().equals("") || tvCardNumber.getText().toString().length() < 18){
            isOk = false;

            btnSave.setImageAlpha(95);
            btnSave.setEnabled(false);

        }else if(tvExpirationDate.getText().toString().equals("") || tvExpirationDate.getText().toString().trim().length() == 0 ){

            isOk = false;

            btnSave.setImageAlpha(95);
            btnSave.setEnabled(false);

        }else if(tvZipcode.getText().toString().equals("") || tvZipcode.getText().toString().trim().length() == 0 ){

            isOk  = false;

            btnSave.setImageAlpha(95);
            btnSave.setEnabled(false);

        }else if(tvSecurityCode.getText().toString().equals("") || tvSecurityCode.getText().toString().trim().length() == 0 ){

            isOk  = false;

            btnSave.setImageAlpha(95);
            btnSave.setEnabled(false);

        }else if(btnPaymentType.getText().toString().equals("") || btnPaymentType.getText().toString().length() == 0 || btnPaymentType.getText().toString().equalsIgnoreCase("Payment type")){

            isOk = false;

            btnSave.setImageAlpha(95);
            btnSave.setEnabled(false);

        }else {

            isOk = true;

            // The enabled alpha matches the one the text watcher uses.
            btnSave.setImageAlpha(225);
            btnSave.setEnabled(true);
        }

        return  isOk;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // No keyboard is shown; the date only comes from the picker.
            case R.id.tvExpirationDate:{
                Engine.getInstance().hideSoftKeyboard(getActivity());
                ExpiredDatePickerFragment newFragment = new ExpiredDatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }

            break;
            case R.id.btnPaymentType:{
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getContext(), getFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(supportedCard)
                        .setCancelableOnTouchOutside(true).setListener(this).show();
            }
            break;

            case R.id.btnSave:{

                Engine.getInstance().hideSoftKeyboard(getActivity());

                // The save path runs only when checkPayment passes; otherwise the button is just
                // dimmed and disabled again.
                if(checkPayment()) {

                    // The new card is built from the field texts as shown, with card number and
                    // expiration in their displayed format.
                    DataPaymentOlo creditcard = new DataPaymentOlo("", "CreditCard", "", btnPaymentType.getText().toString(), "", tvCardNumber.getText().toString(),
                            tvExpirationDate.getText().toString(), tvSecurityCode.getText().toString(), tvZipcode.getText().toString(), true, true, 0.0);

                    List<DataPaymentOlo> cardArray = Engine.getInstance().getNewDataPaymentArray();

                    // Unchecks every saved card so the new card is the only selection.
                    for (DataPaymentOlo cardObject : Engine.getInstance().getDataPaymentArray()) {
                        if (cardObject.isChecked())
                            cardObject.setChecked(false);
                    }

                    // Walks backwards so removing an entry does not shift the indices still to be
                    // visited. For example, with flags [false, true, true], indices 2 then 1 are
                    // removed and index 0 stays.
                    for (int i = cardArray.size() - 1; i >= 0; i--) {
                        if (cardArray.get(i).isJustAdded())
                            cardArray.remove(i);
                    }

                    // The new card is stored as the order's credit card before navigation, so the
                    // pre-confirmation fragment can read it.
                    OrderConstants.setCreditCard(creditcard);

                    // Pops first so the card screens leave the back stack before the new fragment
                    // is added.
                    clearBackStack();

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    // The back-stack tag is TAG_ORDER for the ordering flow and TAG_INFO when
                    // entered from location info or order history, matching the navigation item
                    // chosen in init.
                    if (!Engine.getInstance().isLocationFromInfo() && !Engine.getInstance().isFromOrderHistory()) {
                        ft.replace(R.id.content, new PaymentPreConfirmationFragment(), AppConstants.TAG_ORDER);
                        ft.addToBackStack(AppConstants.TAG_ORDER);
                    } else {
                        ft.replace(R.id.content, new PaymentPreConfirmationFragment(), AppConstants.TAG_INFO);
                        ft.addToBackStack(AppConstants.TAG_INFO);
                    }

                    // commit is asynchronous, like the pop in clearBackStack; both run later on
                    // the main thread in the order they were requested.
                    ft.commit();
                }
            }

            break;
        }
    }

    /**
     * Pops every entry down to and including the most recent one named TAG_CARD; with an empty
     * back stack nothing is popped.
     */
    private void clearBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0){
            // If no entry carries TAG_CARD, the framework pops nothing.
            fm.popBackStack(AppConstants.TAG_CARD, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }

    /**
     * Dismissal needs no handling; the field keeps whatever it held.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Maps the tapped index to a title in supportedCard: indices 0, 1 and 2 map directly, and
     * every other index takes element 3.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if(index == 0){
            btnPaymentType.setText(supportedCard[0]);
        }else if(index == 1) {
            btnPaymentType.setText(supportedCard[1]);
        }
        else if(index == 2) {
            btnPaymentType.setText(supportedCard[2]);
        }
        else {
            btnPaymentType.setText(supportedCard[3]);
        }

        // After a selection, the field shows the scaled remove icon and a touchListener, so a tap
        // on the icon resets it to the placeholder.
        iconRemove = getResources().getDrawable(R.drawable.icon_remove);

        Bitmap bitmap = ((BitmapDrawable) iconRemove).getBitmap();
        int height = (int) getResources().getDimension(R.dimen.global_margin);
        int width = (int) getResources().getDimension(R.dimen.global_margin);
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        iconRemove = new BitmapDrawable(getResources(), bitmapResized);
        btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
        btnPaymentType.setOnTouchListener(new touchListener());

    }


    /**
     * Tells a tap on the right-hand icon apart from a tap on the text by position, acting only on
     * ACTION_UP. For example, a field 600 px wide with a 48 px icon clears on any release at x of
     * 552 or more.
     */
    private class touchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Down and move events fall through to return false, so the EditText still handles
            // them normally.
            if(event.getAction() == MotionEvent.ACTION_UP){

                if(v == tvCardNumber){
                    try {
                        // getX and getWidth are both measured within the field. The tap counts as
                        // hitting the clear icon when it lands within one icon width of the
                        // field's right edge. Index 2
                        // of getCompoundDrawables is the right-hand drawable. When none is set it
                        // is null, and the catch path shows the keyboard instead of clearing.
                        if(event.getX() >= (tvCardNumber.getWidth() - tvCardNumber.getCompoundDrawables()[2].getBounds().width())){
                            tvCardNumber.setText("");
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getContext(),tvCardNumber);
                    }
                }

                if(v == tvZipcode){
                    try {
                        if(event.getX() >= (tvZipcode.getWidth() - tvZipcode.getCompoundDrawables()[2].getBounds().width())){
                            tvZipcode.setText("");
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getContext(),tvZipcode);
                    }
                }
                if(v == tvSecurityCode){
                    try {
                        if(event.getX() >= (tvSecurityCode.getWidth() - tvSecurityCode.getCompoundDrawables()[2].getBounds().width())){
                            tvSecurityCode.setText("");
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getContext(),tvSecurityCode);
                    }
                }

                if(v == btnPaymentType){
                    try {
                        if(event.getX() >= (btnPaymentType.getWidth() - btnPaymentType.getCompoundDrawables()[2].getBounds().width())){
                            // Instead of an empty string, payment type goes back to the
                            // placeholder text and the arrow icon; checkPayment treats the
                            // "Payment type" text as unset.
                            btnPaymentType.setText(getString(R.string.PaymentTypeTxt));
                            Drawable arrowPayment = getResources().getDrawable(R.drawable.arrow_birthday);
                            btnPaymentType.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowPayment,null);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getContext(),btnPaymentType);
                    }
                }

                if(v == tvExpirationDate){
                    try {
                        if(event.getX() >= (tvExpirationDate.getWidth() - tvExpirationDate.getCompoundDrawables()[2].getBounds().width())){

                            tvExpirationDate.setText("");
                            // The icon is also removed here, because the expiration field gets no
                            // text-watcher icon update of its own.
                            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getContext(),tvExpirationDate);
                    }
                }

            }
            // Returning false when no icon was hit lets the EditText move the cursor and take
            // focus as usual.
            return false;
        }
    }

    /**
     * Every edit to any watched field rebuilds the remove icon. The card number, zip and security
     * code fields show it only when they both have non-blank text and hold focus. Save is enabled
     * when card number, zip, security code and payment type are all non-blank; expiration is not
     * checked here, and checkPayment applies the full rules on tap.
     */
    private void SetTextWatcherForAmountEditView(EditText view) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                iconRemove = getResources().getDrawable(R.drawable.icon_remove);

                Bitmap bitmap = ((BitmapDrawable) iconRemove).getBitmap();
                int height = (int) getResources().getDimension(R.dimen.global_margin);
                int width = (int) getResources().getDimension(R.dimen.global_margin);
                Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, width, height, true);
                iconRemove = new BitmapDrawable(getResources(), bitmapResized);

                // Focus is required, so typing in one field strips the icon from the others even
                // if they have text.
                if (filterLongEnough(tvCardNumber) && tvCardNumber.isFocused()) {
                    tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                    tvCardNumber.setOnTouchListener(new touchListener());
                }else{
                    tvCardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if (filterLongEnough(tvZipcode) && tvZipcode.isFocused()) {
                    tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                    tvZipcode.setOnTouchListener(new touchListener());
                }else{
                    tvZipcode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if (filterLongEnough(tvSecurityCode) && tvSecurityCode.isFocused()) {
                    tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
                    tvSecurityCode.setOnTouchListener(new touchListener());
                }else{
                    tvSecurityCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // Since btnPaymentType is an EditText, the EditText overload runs for it, and a
                // non-blank placeholder counts as filled at this point.
                if (filterLongEnough(tvCardNumber) && filterLongEnough(tvZipcode) && filterLongEnough(tvSecurityCode) && filterLongEnough(btnPaymentType)){
                    btnSave.setImageAlpha(225);
                    btnSave.setEnabled(true);
                }else{
                    btnSave.setImageAlpha(95);
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // True for any text with at least one non-space character after trimming, so "  "
            // fails and "1" passes.
            private boolean filterLongEnough(EditText view) {
                return view.getText().toString().trim().length() > 0;
            }

            private boolean filterLongEnough(Button view) {
                return view.getText().toString().trim().length() > 0;
            }

            private boolean filterLongEnoughPhone(EditText view) {
                return view.getText().toString().trim().length() >= 12;
            }
        });
    }

    /**
     * Receives a chosen date and fills the expiration field; tag is not read.
     */
    public void onDateChoose(String tag, int day, int month, int year){

        // %02d pads to at least two digits and never truncates: month 3 with year 27 gives
        // "03/27", while year 2027 gives "03/2027".
        tvExpirationDate.setText(String.format("%02d/%02d", month, year));

        expiryDay = Integer.valueOf(day);
        expiryMonth = Integer.valueOf(month);
        expiryYear = Integer.valueOf(year);

        // The formatted text is never empty, so the remove icon and touchListener are always
        // attached here; this uses getActivity(), so it needs the fragment to be attached.
        if(tvExpirationDate.getText().toString().trim().length() > 0) {
            iconRemove = getActivity().getResources().getDrawable(R.drawable.icon_remove);

            Bitmap bitmap = ((BitmapDrawable) iconRemove).getBitmap();
            int height = (int) getResources().getDimension(R.dimen.global_margin);
            int width = (int) getResources().getDimension(R.dimen.global_margin);
            Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, width, height, true);
            iconRemove = new BitmapDrawable(getActivity().getResources(), bitmapResized);

            tvExpirationDate.setCompoundDrawablesWithIntrinsicBounds(null, null, iconRemove, null);
            tvExpirationDate.setOnTouchListener(new touchListener());
        }
    }

    /**
     * A layout listener on the content view shows or hides save as the keyboard opens and closes;
     * onDestroyView removes it. Any exception while registering it is swallowed.
     */
    private void handleKeyboardShow() {
        try {

            rlContentView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            rlContentView.getWindowVisibleDisplayFrame(r);
                            // The root view height serves as the full screen height to compare the
                            // visible frame against.
                            int screenHeight = rlContentView.getRootView().getHeight();

                            // r.bottom is the position above soft keypad or device button.
                            // if keypad is shown, the r.bottom is smaller than that before.
                            int keypadHeight = screenHeight - r.bottom;

                            // The threshold is 15 percent of root height: with a 2000 px root,
                            // r.bottom at 1200 gives 800 > 300 and hides save, while r.bottom at
                            // 1950 gives 50 and shows it.
                            if (keypadHeight > screenHeight * 0.15) {

                                // keyboard is opened
                                btnSave.setVisibility(View.GONE);
                            } else {

                                // keyboard is closed
                                btnSave.setVisibility(View.VISIBLE);

                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                };

                                handler.postDelayed(runnable, 200);
                            }
                        }
                    });
        } catch (Exception e) {

        }

    }
}
