/*
 * Drives the payment step before an order is placed. It shows the basket subtotal, tax, discount
 * and total, the restaurant's address and phone, the pickup time, the user's payment methods and a
 * phone field, then posts a payment confirmation when the user taps confirm. init binds views and
 * listeners, disables confirm and asks Connection for the validated basket. setPaymenyList, called
 * from outside with the profile, fills the card list and totals from the Engine singleton. A
 * 12-character phone entry triggers a server PUT, and a reply re-enables confirm when a card is
 * checked. paymentCards and paymentCardSelected are shared across these steps and read by the
 * getters that build the confirmation body.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.CreditCardAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.enums.PaymentType;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.interfaces.RemoveCreditCardListener;
import com.ak.app.lpq.models.AddBasketDataToOrder;
import com.ak.app.lpq.models.DataRestaurants;
import com.ak.app.lpq.models.PaymentConfirmation;
import com.ak.app.lpq.models.ProfileResponse;
import com.ak.app.lpq.models.UpdateProfileModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.PhoneNumberFilter;
import com.velsalor.zoes.kitchen.util.PhoneNumberTextWatcher;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;
import com.velsalor.zoes.kitchen.util.Utility;
import com.velsalor.zoes.kitchen.util.WebHTTPMethodClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.AppVolleyController;
import com.com.le6end4.ordering.libs.OrderConstants;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement NavigationItemChangedListener and RemoveCreditCardListener,
 * because init and setPaymenyList cast getActivity() to them and a different activity would throw
 * ClassCastException.
 */
public class PaymentPreConfirmationFragment extends Fragment implements View.OnClickListener {

    private TextView title, txtOrderDate, txtOrderAddress, txtStreeAdress, txtPaymentBy;
    private ImageView imgAddCard, imgConfirm;
    private LinearLayout llBigL, credit_card_list_item;
    private RelativeLayout rlTotal, rlTax, rlreward, rlsubTotal;
    private ListView lvCreditCard;
    private EditText etPhoneNum;
    private TextView txtDescriptionPhone, totalPriceTxt, totalTxt, txtPhoneLbl, rewardTxt, rewardNameTxt, rewardDiscountTxt, taxTxt, taxPriceTxt, subTotalTxt, subTotalPriceTxt;
    /**
     * Created in init with pattern "0.00", so every price gets exactly two decimals: 7 becomes
     * "7.00" and 3.456 becomes "3.46".
     */
    DecimalFormat priceFormat;
    /**
     * Holds the saved payment methods read from Engine in setPaymenyList; they are copied into
     * paymentCards rather than displayed directly.
     */
    List<DataPaymentOlo> paymentOptions;
    /**
     * Backing list for the adapter. The index passed to removeCreditCard and onPaymentCardSelected
     * is a position in this list, so it must stay in the same order the adapter shows.
     */
    List<DataPaymentOlo> paymentCards = new ArrayList<>();
    private CreditCardAdapter adapter;
    /**
     * The card that confirm will charge, set by checkConfirmBtn or onPaymentCardSelected. The
     * getExpirate, getCardNumber, getAccountId, getSecurityCode and getZip helpers read it and
     * fall back to 0 or "" while it is null.
     */
    private DataPaymentOlo paymentCardSelected;
    /**
     * Profile phone number as formatted by setPhoneNumIfExist; the focus listener reformats it
     * into the dashed form when the field gains focus.
     */
    private String phoneNum;
    /**
     * Profile passed to setPaymenyList, kept so updateProfile can resend its favourite location,
     * birth date and marketing choice along with the new phone.
     */
    private ProfileResponse checkProfileUpdate;
    /**
     * A single shared instance, so the remove-then-add pairs in the focus listener never leave it
     * registered more than once.
     */
    private final PhoneNumberTextWatcher phoneWatcher = new PhoneNumberTextWatcher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.payment_pre_confirmation, container, false);
        init(view);
        return view;
    }


    private void init(View view) {
        // Clears the open-page marker that onClick sets before sending an unauthenticated user to
        // login, so returning to this screen resets it.
        Engine.getInstance().setOpenPage("");

        // Highlights the Info navigation item when the flow started from the info page or order
        // history, and Location otherwise.
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        } else {
            ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
        }
        title = (TextView) view.findViewById(R.id.title_lbl);
        totalPriceTxt = (TextView) view.findViewById(R.id.totalPriceTxt);
        totalTxt = (TextView) view.findViewById(R.id.totalTxt);
        txtOrderDate = (TextView) view.findViewById(R.id.txtOrderDate);
        txtOrderAddress = (TextView) view.findViewById(R.id.txtOrderAddress);
        txtStreeAdress = (TextView) view.findViewById(R.id.txtStreeAdress);
        txtPaymentBy = (TextView) view.findViewById(R.id.txtPaymentBy);
        imgAddCard = (ImageView) view.findViewById(R.id.imgAddCard);
        imgConfirm = (ImageView) view.findViewById(R.id.imgConfirm);
        lvCreditCard = (ListView) view.findViewById(R.id.lvCreditCard);
        etPhoneNum = (EditText) view.findViewById(R.id.etPhoneNum);
        txtDescriptionPhone = (TextView) view.findViewById(R.id.txtDescriptionPhone);
        txtPhoneLbl = (TextView) view.findViewById(R.id.txtPhoneLbl);

        rlreward = (RelativeLayout) view.findViewById(R.id.rlreward);
        rewardTxt = (TextView) view.findViewById(R.id.rewardTxt);
        rewardNameTxt = (TextView) view.findViewById(R.id.rewardNameTxt);
        rewardDiscountTxt = (TextView) view.findViewById(R.id.rewardDiscountTxt);
        taxTxt = (TextView) view.findViewById(R.id.taxTxt);
        taxPriceTxt = (TextView) view.findViewById(R.id.taxPriceTxt);
        subTotalTxt = (TextView) view.findViewById(R.id.subTotalTxt);
        subTotalPriceTxt = (TextView) view.findViewById(R.id.subTotalPriceTxt);
        rlsubTotal = (RelativeLayout) view.findViewById(R.id.rlsubTotal);
        rlTax = (RelativeLayout) view.findViewById(R.id.rlTax);
        rlTotal = (RelativeLayout) view.findViewById(R.id.rlTotal);
        llBigL = (LinearLayout) view.findViewById(R.id.llBigL);

        credit_card_list_item = (LinearLayout) view.findViewById(R.id.credit_card_list_item);

        title.setText(getString(R.string.PAYMENT_TITLE));

        // Starts the phone field without focus, so the focus listener's reformatting and clear
        // icon only run once the user enters the field.
        etPhoneNum.clearFocus();
        priceFormat = new DecimalFormat("0.00");
        AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(totalTxt, 30, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtOrderDate, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtOrderAddress, 14, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(totalPriceTxt, 30, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtStreeAdress, 15, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtPaymentBy, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(etPhoneNum, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(txtDescriptionPhone, 13, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtPhoneLbl, 14, "231f20", getActivity().getAssets());

        //reward
        AppConstants.fontSansRegularTextView(subTotalPriceTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(subTotalTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(rewardTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(rewardNameTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(rewardDiscountTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(taxTxt, 17, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(taxPriceTxt, 17, "231f20", getActivity().getAssets());

        // The add-card image is handled by this fragment's onClick, while confirm gets its own
        // listener below because it builds and sends the payment body.
        imgAddCard.setOnClickListener(this);
        imgConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and phone come from the "myCustomSharedPrefs" store and email comes from
                // Engine, so the phone sent in the body is the stored one, not the text in
                // etPhoneNum.
                SPController spController = new SPController(getActivity(), "myCustomSharedPrefs");
                String firstName = spController.getValue(SPController.PREFFIRST_NAME, "");
                String lastName = spController.getValue(SPController.PREFLAST_NAME, "");
                String phone = spController.getValue(SPController.PREFPHONENUMBER, "");
                String email = Engine.getInstance().getEmail(getContext());

                // A non-zero or unknown basket total means a payment account must be sent; a zero
                // total takes the else branch, which sends no card fields and an empty phone.
                if (Engine.getInstance().getCurrentBasketData() == null || Engine.getInstance().getCurrentBasketData().getTotal() == null || Engine.getInstance().getCurrentBasketData().getTotal() !=0 && Engine.getInstance().getCurrentBasketData().getTotal() !=0 && Engine.getInstance().getCurrentBasketData().getTotal() !=0) {
                    String json;

                    // When no card is both selected and checked, tapping confirm sends nothing.
                    if (paymentCardSelected != null && paymentCardSelected.isChecked()) {
                        // A card flagged as just added is sent as a credit card with its number,
                        // expiry, security code and zip, plus the account id, which is 0 when the
                        // card has none.
                        if (paymentCardSelected.isJustAdded()) {
                            PaymentConfirmation paymentConfirmation = new PaymentConfirmation(PaymentType.creditcard.name(), "user", firstName, lastName, email,
                                    phone, Engine.getInstance().getOloAuthToken(getContext()), true, getCardNumber(), getExpirateYear(),
                                    getExpirateMonth(), getSecurityCode(), getZip(), getAccountId());

                            json = Connection.getGson().toJson(paymentConfirmation);
                            // Runs on the thread-pool executor, so the confirmation does not wait
                            // behind other Connection tasks queued on AsyncTask's serial default
                            // executor.
                            new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.POST_PAYMENT_CONFIRM.name(), json);
                        } else if (paymentCardSelected.getAccountType().equals("payinstore")) {
                            // A pay-in-store option is sent with the cash model, which carries
                            // only the user's contact details and token and no card fields.
                            PaymentConfirmation.PaymentConfirmationCash paymentConfirmation = new PaymentConfirmation.PaymentConfirmationCash(PaymentType.cash.name(), "user", firstName, lastName, email,
                                    phone, Engine.getInstance().getOloAuthToken(getContext()));

                            json = Connection.getGson().toJson(paymentConfirmation);
                            new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.POST_PAYMENT_CONFIRM.name(), json);
                        } else {
                            // Any other checked option is treated as a saved billing account;
                            // getAccountId parses its stored id, for example "42" becomes 42.
                            PaymentConfirmation paymentConfirmation = new PaymentConfirmation(PaymentType.billingaccount.name(), "user", firstName, lastName, email,
                                    phone, Engine.getInstance().getOloAuthToken(getContext()), true, getCardNumber(), getExpirateYear(),
                                    getExpirateMonth(), getSecurityCode(), getZip(), getAccountId());

                            json = Connection.getGson().toJson(paymentConfirmation);
                            new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.POST_PAYMENT_CONFIRM.name(), json);
                        }
                    }
                }else{
                    // Zero-total order: the cash-shaped body carries no card data and an empty
                    // phone, even though its type is credit card.
                    PaymentConfirmation.PaymentConfirmationCash paymentConfirmation = new PaymentConfirmation.PaymentConfirmationCash(PaymentType.creditcard.name(), "user", firstName, lastName, email,
                            "", Engine.getInstance().getOloAuthToken(getContext()));

                    String json = Connection.getGson().toJson(paymentConfirmation);
                    new Connection(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.POST_PAYMENT_CONFIRM.name(), json);

                }
            }
        });


        // Attaches the validation watcher, which is separate from phoneWatcher; this one calls the
        // server and toggles confirm.
        SetTextWatcherForAmountEditView(etPhoneNum);

        etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Rebuilds the remove icon scaled to the global_margin dimension as a square
                // bitmap each time focus changes.
                Bitmap bitmap = ((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.icon_remove)).getBitmap();
                int dimen = (int) getResources().getDimension(R.dimen.global_margin);
                BitmapDrawable removeIcon = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(bitmap, dimen, dimen, true));

                if (hasFocus) {
                    Engine.getInstance().showKeyboard(getContext(), etPhoneNum);
                    if (etPhoneNum.getText().toString().length() > 0) {

                        if (phoneNum != null && !phoneNum.equals("") && etPhoneNum.isFocused()) {

                            // Strips the punctuation from the profile number and inserts dashes,
                            // for example "(555) 123-4567" becomes "5551234567" and then
                            // "555-123-4567". That is 12 characters, exactly the length filter and
                            // the validation threshold.
                            phoneNum = phoneNum.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                            phoneNum = phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, phoneNum.length());
                            etPhoneNum.setText(phoneNum);

                        }
                        // Removing before adding keeps phoneWatcher registered once, however many
                        // times the field regains focus.
                        etPhoneNum.removeTextChangedListener(phoneWatcher);
                        etPhoneNum.addTextChangedListener(phoneWatcher);
                        // The length limit of 12 fits the dashed form "555-123-4567". Filters
                        // replace any set earlier, so repeated focus does not stack them.
                        etPhoneNum.setFilters(new InputFilter[]{new PhoneNumberFilter(), new InputFilter.LengthFilter(12)});

                        // Shows the clear icon at the right edge; touchListener detects taps on
                        // that area and empties the field.
                        etPhoneNum.setCompoundDrawablesWithIntrinsicBounds(null, null, removeIcon, null);
                        etPhoneNum.setOnTouchListener(new touchListener());

                    } else {
                        etPhoneNum.removeTextChangedListener(phoneWatcher);
                        etPhoneNum.addTextChangedListener(phoneWatcher);
                        etPhoneNum.setFilters(new InputFilter[]{new PhoneNumberFilter(), new InputFilter.LengthFilter(12)});
                        // With an empty field there is nothing to clear, so the right-hand icon is
                        // removed.
                        etPhoneNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });

        // Confirm starts dimmed (alpha 95) and disabled. It is enabled later by a phone validation
        // reply, by picking a card with a non-empty phone, or by a zero basket total.
        imgConfirm.setEnabled(false);
        imgConfirm.setImageAlpha(95);

        refreshView();
    }

    /**
     * Asks Connection for the validated basket using the first OrderTemps entry's basket id, or an
     * empty id when that list is empty. This also runs after every card removal.
     */
    private void refreshView() {
        String basketId = "";
        if (OrderTemps.getArrayList().size() > 0) {
            basketId = OrderTemps.getArrayList().get(0).getBasketId();
        }
        // Uses plain execute, so this request goes through AsyncTask's serial default executor,
        // unlike the confirm requests.
        new Connection(getActivity()).execute(RequestType.GET_BASKET_DATA_AFTER_VALIDATE.name(), basketId);
    }

    /**
     * Rebuilds the screen from data already held by Engine. The adapter must exist before
     * checkConfirmBtn, because that method calls adapter.selectItem, and the list height is
     * measured after the adapter is set.
     */
    public void setPaymenyList(ProfileResponse checkProfileUpdate) {
        llBigL.setVisibility(View.VISIBLE);
        if (Engine.getInstance().getCurrentBasketData() != null)
            createBasketDataAfterValidate(Engine.getInstance().getCurrentBasketData());
        this.checkProfileUpdate = checkProfileUpdate;
        // Clearing before addAll keeps repeated calls from duplicating cards in the list.
        if (paymentCards.size() > 0) {
            paymentCards.clear();
        }
        paymentOptions = Engine.getInstance().getDataPaymentArray();
        paymentCards.addAll(paymentOptions);
        // A card held in OrderConstants is appended after the saved methods, so it is always the
        // last row.
        if (OrderConstants.getCreditCard() != null)
            paymentCards.add(OrderConstants.getCreditCard());
        if (paymentCards.size() > 0) {
            // A list whose only entry is pay-in-store keeps the plain add_card icon; any other
            // non-empty list shows new_credit_card.
            if (checkPaymentMethod(paymentCards))
                imgAddCard.setImageResource(R.drawable.new_credit_card);
            else
                imgAddCard.setImageResource(R.drawable.add_card);
        } else {
            imgAddCard.setImageResource(R.drawable.add_card);
        }
        adapter = new CreditCardAdapter(getContext(), R.layout.credit_card_list_item, paymentCards, (RemoveCreditCardListener) getActivity());
        lvCreditCard.setAdapter(adapter);
        //set list view heigth to fit all cards.
        Utility.setListViewHeightBasedOnChildren(lvCreditCard);
        checkConfirmBtn();
        setPhoneNumIfExist(checkProfileUpdate);
        adapter.notifyDataSetChanged();
        // Restaurant data is read without a null check, so Engine must already hold it when this
        // method runs.
        DataRestaurants dataRestaurants = Engine.getInstance().getDataRestaurants();
        txtOrderAddress.setText(dataRestaurants.getSiteName());
        // Restaurant phone in parenthesized form, e.g. "555-123-4567" -> "(555) 123-4567". Fewer
        // than 6 digits after stripping are shown as they are, and no number shows nothing.
        String phoneNum = dataRestaurants.getSitePhone() == null ? "" : dataRestaurants.getSitePhone();
        phoneNum = phoneNum.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
        if (phoneNum.length() >= 6)
            phoneNum = "(" + phoneNum.substring(0, 3) + ") " + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, phoneNum.length());
        txtStreeAdress.setText(dataRestaurants.getSiteAddress() + "\n" + phoneNum);
        // Locale.US keeps day and month names in English whatever the device language. When
        // OrderConstants has no pickup time, Engine's stored order-time string is shown instead.
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM d, yyyy h:mm aa", Locale.US);
        Date pickupTime = OrderConstants.getPickupTime();
        String date = "";
        if (pickupTime == null)
            date = Engine.getInstance().getSetOrderTime();
        else
            date = df.format(pickupTime);
        txtOrderDate.setText(date);

        //is it first time use this page
        //true if first
        SPController spController = new SPController(getActivity(), "myCustomSharedPrefs");
        // The flag defaults to true and is saved as false before the dialog opens, so the
        // first-payment message appears once for this preferences store.
        boolean check = spController.getValue("IS_IT_ORDER_FIRST_TIME", true);

        if (check) {
            spController.save("IS_IT_ORDER_FIRST_TIME", false);
            AppConstants.showMsgDialog(" ", getString(R.string.FirstPaymentMsg), getActivity());
        }

        // For a zero total the payment section and add-card icon are hidden and confirm is enabled
        // without a card or phone. This matches the else branch of the confirm click.
        if(Engine.getInstance().getCurrentBasketData() != null && Engine.getInstance().getCurrentBasketData().getTotal() != null && (Engine.getInstance().getCurrentBasketData().getTotal() ==0 || Engine.getInstance().getCurrentBasketData().getTotal() == 0 || Engine.getInstance().getCurrentBasketData().getTotal() == 0)){
            txtPaymentBy.setVisibility(View.GONE);
            credit_card_list_item.setVisibility(View.GONE);
            imgAddCard.setVisibility(View.GONE);

            //make confirm button enabled
            imgConfirm.setEnabled(true);
            imgConfirm.setImageAlpha(225);
        }
    }

    /**
     * Returns false only when the list is exactly one pay-in-store option. The caller handles the
     * empty list before calling, so an empty list never reaches the index.
     */
    private boolean checkPaymentMethod(List<DataPaymentOlo> paymentCards) {
        if (paymentCards.size() == 1 && paymentCards.get(0).getAccountType().equals("payinstore"))
            return false;
        return true;
    }

    /**
     * Shows the three price rows whenever a response exists. Each price text is replaced only when
     * its value is non-null, so a missing value leaves the previous text in place.
     */
    private void createBasketDataAfterValidate(AddBasketDataToOrder.BasketDataToOrderResponse basketDataToOrderResponse) {
        if (basketDataToOrderResponse != null) {
            rlsubTotal.setVisibility(View.VISIBLE);
            rlTax.setVisibility(View.VISIBLE);
            rlTotal.setVisibility(View.VISIBLE);
            if (basketDataToOrderResponse.getSubtotal() != null) {
                subTotalPriceTxt.setText("$ " + priceFormat.format(basketDataToOrderResponse.getSubtotal()));
            }
            if (basketDataToOrderResponse.getSalestax() != null) {
                taxPriceTxt.setText("$ " + priceFormat.format(basketDataToOrderResponse.getSalestax()));
            }
            if (basketDataToOrderResponse.getTotal() != null) {
                totalPriceTxt.setText("$ " + priceFormat.format(basketDataToOrderResponse.getTotal()));
            }
            // The reward row needs both a non-empty discounts list and a positive discount amount.
            // It shows the first discount's description, and a discount of 2.5 displays as "-$
            // 2.50".
            if (basketDataToOrderResponse.getDiscounts() != null && basketDataToOrderResponse.getDiscounts().size() > 0
                    && basketDataToOrderResponse.getDiscount() > 0) {
                rlreward.setVisibility(View.VISIBLE);
                rewardNameTxt.setText(basketDataToOrderResponse.getDiscounts().get(0).getDescription());
                rewardDiscountTxt.setText("-$ " + priceFormat.format(basketDataToOrderResponse.getDiscount()));
            } else {
                rlreward.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Centres any non-empty profile phone, but fills the field only when the number has at least
     * 10 characters.
     */
    private void setPhoneNumIfExist(ProfileResponse checkProfileUpdate) {

        if (checkProfileUpdate != null && checkProfileUpdate.getUser().getPhoneNumber() != null && !checkProfileUpdate.getUser().getPhoneNumber().equals("")) {
            etPhoneNum.setGravity(Gravity.CENTER);
            if (checkProfileUpdate.getUser().getPhoneNumber() != null && checkProfileUpdate.getUser().getPhoneNumber()!="null" && !checkProfileUpdate.getUser().getPhoneNumber().equals("") && checkProfileUpdate.getUser().getPhoneNumber().length() >= 10) {
                phoneNum = checkProfileUpdate.getUser().getPhoneNumber();
                phoneNum = phoneNum.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                // Reformats with parentheses, for example "555-123-4567" becomes "5551234567" and
                // then "(555) 123-4567". This text is what the focus listener later converts to
                // dashes.
                phoneNum = "(" + phoneNum.substring(0, 3) + ") " + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, phoneNum.length());
                etPhoneNum.setText(phoneNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-card image is routed here; other views fall to the default branch.
        switch (v.getId()) {
            case R.id.imgAddCard:
                // A logged-in user goes to AddPaymentCardFragment, placed in R.id.content under
                // TAG_CARD on the back stack so Back returns here. Both entry paths open the same
                // screen.
                if (Engine.getInstance().checkIfLogin(getContext())) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (Engine.getInstance().isFromOrderHistory() || Engine.getInstance().isLocationFromInfo()) {
                        transaction.replace(R.id.content, new AddPaymentCardFragment(), AppConstants.TAG_CARD);
                        transaction.addToBackStack(AppConstants.TAG_CARD);
                    } else {
                        transaction.replace(R.id.content, new AddPaymentCardFragment(), AppConstants.TAG_CARD);
                        transaction.addToBackStack(AppConstants.TAG_CARD);
                    }
                    transaction.commit();
                } else {
                    // A user who is not logged in gets the open-page marker set to the
                    // payment-card page and is sent to the login fragment. init clears that marker
                    // when this screen is built again.
                    Engine.getInstance().setOpenPage(AppConstants.showpaymentCardPageView);

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.content, new LoginPageFragment(), AppConstants.TAG_INFO);
                    transaction.addToBackStack(AppConstants.TAG_INFO);
                    transaction.commit();
                }
                break;

            default:
                break;
        }
    }


    /**
     * When the screen pauses, a just-added card with an empty account id is dropped from the list
     * and cleared from OrderConstants, so an unsaved card does not stay as the pending credit
     * card.
     */
    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < paymentCards.size(); i++) {
            if (paymentCards.get(i).isJustAdded() && paymentCards.get(i).getAccountId().equals("")) {
                OrderConstants.setCreditCard(null);
                paymentCards.remove(i);
            }
        }
    }

    /**
     * An unsaved just-added card is removed locally. Any other card with an account id is deleted
     * on the server, and the payment list is fetched again. In every case the basket is then
     * re-requested.
     */
    public void removeCreditCard(int i) {
        if (paymentCards.size() > 0 && paymentCards.get(i).isJustAdded() && paymentCards.get(i).getAccountId().equals("")) {
            OrderConstants.setCreditCard(null);
            paymentCards.remove(i);
            adapter.notifyDataSetChanged();
        } else {
            if (paymentCards.size() > 0 && !paymentCards.get(i).getAccountId().equals("")) {
                new Connection(getActivity()).execute(RequestType.DELETE_BILLINGACCOUNT_CARD.name(), paymentCards.get(i).getAccountId());
            }
            new Connection(getActivity()).execute(RequestType.FATCH_PAYMENT_LIST.name(), "true");
        }
        refreshView();
    }


    /**
     * Takes the part after the slash, so "08/27" gives 27, and returns 0 when there is no date. A
     * date with no slash or a non-numeric part makes the parse throw.
     */
    private int getExpirateYear() {
        int expiration = 0;
        if (paymentCardSelected != null && paymentCardSelected.getExpirationDate() != null && paymentCardSelected.getExpirationDate()!="null" && !paymentCardSelected.getExpirationDate().equals(""))
            expiration = Integer.parseInt(paymentCardSelected.getExpirationDate().split("/")[1]);
        return expiration;


    }

    /**
     * Takes the part before the slash, so "08/27" gives 8, and returns 0 when there is no date.
     */
    private int getExpirateMonth() {
        int expiration = 0;
        if (paymentCardSelected != null && paymentCardSelected.getExpirationDate()!= null && paymentCardSelected.getExpirationDate()!="null" && !paymentCardSelected.getExpirationDate().equals(""))
            expiration = Integer.parseInt(paymentCardSelected.getExpirationDate().split("/")[0]);
        return expiration;

    }

    private String getCardNumber() {
        String cardNumber = "";
        if (paymentCardSelected != null && paymentCardSelected.getAccountNumber() != null)
            cardNumber = paymentCardSelected.getAccountNumber();
        return cardNumber;
    }

    /**
     * Parses the stored account id, for example "42" becomes 42. A null or empty id gives 0, which
     * is boxed into the returned Integer.
     */
    private Integer getAccountId() {
        int accountId = 0;
        if (paymentCardSelected != null && paymentCardSelected.getAccountId() != null && !paymentCardSelected.getAccountId().equals(""))
            accountId = !paymentCardSelected.getAccountId().equals("") ? Integer.parseInt(paymentCardSelected.getAccountId()) : 0;
        return accountId;
    }

    private String getSecurityCode() {
        String securityCode = "";
        if (paymentCardSelected != null && paymentCardSelected.getSecurityCode() != null)
            securityCode = paymentCardSelected.getSecurityCode();
        return securityCode;
    }

    private String getZip() {
        String zip = "";
        if (paymentCardSelected != null && paymentCardSelected.getZipCode() != null)
            zip = paymentCardSelected.getZipCode();
        return zip;
    }

    /**
     * Finds the first checked card in list order, marks it selected in the adapter and stores it
     * as paymentCardSelected. It returns whether any card is checked and does not change the
     * confirm button; its callers do that.
     */
    private boolean checkConfirmBtn() {
        boolean isSelected = false;
        for (int i = 0; i < paymentCards.size(); i++) {
            if (paymentCards.get(i).isChecked()) {
                adapter.selectItem(i);
                isSelected = true;
                paymentCardSelected = paymentCards.get(i);
                break;
            }
        }
        return isSelected;
    }

    /**
     * Works like a radio group. Cards are compared by reference, so only the tapped object is
     * checked even if another card holds equal data. Confirm is then enabled only when a card is
     * checked and the phone field has any text.
     */
    public void onPaymentCardSelected(int i) {
        DataPaymentOlo paymentOlo = paymentCards.get(i);
        for (int j = 0; j < paymentCards.size(); j++) {
            if (paymentCards.get(j) == paymentOlo) {
                paymentOlo.setChecked(true);
                paymentCardSelected = paymentOlo;
            } else
                paymentCards.get(j).setChecked(false);
        }
        adapter.selectItem(i);
        if (checkConfirmBtn() && !etPhoneNum.getText().toString().equals("")) {

            imgConfirm.setEnabled(true);
            imgConfirm.setImageAlpha(225);

        } else {

            imgConfirm.setEnabled(false);
            imgConfirm.setImageAlpha(95);
        }
    }


    /**
     * Fires on each edit. When the trimmed text reaches 12 characters it sends the number for
     * validation; shorter text or an empty field disables confirm.
     */
    private void SetTextWatcherForAmountEditView(EditText mEdtEnterPhone) {

        TextWatcher watcher = new TextWatcher() {

            // The icon is scaled once when the watcher is created and reused for every edit.
            Drawable d = getActivity().getResources().getDrawable(R.drawable.icon_remove);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            int dimen = (int) getResources().getDimension(R.dimen.global_margin);
            BitmapDrawable removeIcon = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(bitmap, dimen, dimen, true));

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (filterLongEnough(etPhoneNum)) {
                    etPhoneNum.setGravity(Gravity.CENTER);
                    try {
                        JSONObject mJSONObject = new JSONObject();
                        try {
                            mJSONObject.put("contactdetails", etPhoneNum.getText().toString());
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // The users endpoint is built from the site URL with "restaurants"
                        // removed, followed by "users/", the auth token, the validation path and
                        // the API key.
                        String URL = OLOApi.siteUrl.replace("restaurants", "") + "users/"
                                + Engine.getInstance().getOloAuthToken(getContext()) + getString(R.string.ApiCall_ValidatePhoneNum) + OLOApi.key;
                        validatePhoneNumber(URL, mJSONObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    imgConfirm.setEnabled(false);
                    imgConfirm.setImageAlpha(95);
                }

                // The clear icon is shown only while the field has focus, which matches the focus
                // listener.
                if (etPhoneNum.getText().length() > 0) {
                    etPhoneNum.setGravity(Gravity.CENTER);
                    if (etPhoneNum.isFocused()) {

                        etPhoneNum.setCompoundDrawablesWithIntrinsicBounds(null, null, removeIcon, null);
                        etPhoneNum.setOnTouchListener(new touchListener());

                    } else {
                        etPhoneNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }


                } else {
                    imgConfirm.setEnabled(false);
                    imgConfirm.setImageAlpha(95);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            // A threshold of 12 characters matches the dashed form "555-123-4567", so ten bare
            // digits such as "5551234567" never trigger validation.
            private boolean filterLongEnough(EditText mEdtEnterPhone) {
                return mEdtEnterPhone.getText().toString().trim().length() >= 12;
            }
        };

        mEdtEnterPhone.addTextChangedListener(watcher);

    }

    /**
     * Sends a Volley PUT with the contact-details JSON. On any non-null reply it updates the
     * profile, shows the reply's "message" when there is one, and enables confirm if a card is
     * checked and the field has text. A failed request is only logged, so confirm keeps its state.
     */
    private void validatePhoneNumber(String url, String body) {

        JsonObjectRequest jsonObjReq = null;
        try {
            jsonObjReq = new JsonObjectRequest(Request.Method.PUT, url, new JSONObject(body),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            if (response != null) {

                                updateProfile();

                                String message = "";

                                if (response.has("message")) {

                                    try {
                                        message = response.getString("message");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (message != null && !message.equals(""))
                                    AppConstants.showMsgDialog("", message, getActivity());


                                if (checkConfirmBtn() && !etPhoneNum.getText().toString().equals("")) {
                                    //make confirm button enabled
                                    imgConfirm.setEnabled(true);
                                    imgConfirm.setImageAlpha(225);
                                } else {

                                    imgConfirm.setEnabled(false);
                                    imgConfirm.setImageAlpha(95);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppVolleyController.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Does nothing without a stored profile user. Otherwise it resends the profile with the phone
     * from the field, uses empty strings for missing location and birth-date parts, and turns the
     * marketing choice into a string.
     */
    private void updateProfile() {

        if (checkProfileUpdate != null && checkProfileUpdate.getUser() != null) {

            String FavoriteLocation = "";
            String DobDay = "";
            String DobMonth = "";
            String DobYear = "";

            if (checkProfileUpdate.getUser().getFavoriteLocation() != null && !checkProfileUpdate.getUser().getFavoriteLocation().equals(""))
                FavoriteLocation = checkProfileUpdate.getUser().getFavoriteLocation();
            if (checkProfileUpdate.getUser().getDobDay() != null && !checkProfileUpdate.getUser().getDobDay().toString().equals(""))
                DobDay = checkProfileUpdate.getUser().getDobDay().toString();
            if (checkProfileUpdate.getUser().getDobMonth() != null && !checkProfileUpdate.getUser().getDobMonth().toString().equals(""))
                DobMonth = checkProfileUpdate.getUser().getDobMonth().toString();
            if (checkProfileUpdate.getUser().getDobYear() != null && !checkProfileUpdate.getUser().getDobYear().toString().equals(""))
                DobYear = checkProfileUpdate.getUser().getDobYear().toString();

            UpdateProfileModel mUpdateProfileModel = new UpdateProfileModel(etPhoneNum.getText().toString(), FavoriteLocation,
                    DobDay, DobMonth, DobYear, "" + checkProfileUpdate.getUser().getMarketingOptin(), AppConstants.APPKEY, Engine.getInstance().getAuthToken(getActivity()));

            String json = Connection.getGson().toJson(mUpdateProfileModel);
            // Posted on the thread pool through UpdateProfileTask, not Connection.
            new UpdateProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.UPDATE_PROFILE_FROM_OLO.name(), json);
        }
    }


    /**
     * Runs the profile update off the main thread. It parses the JSON back into
     * UpdateProfileModel, posts model.toJson() to the update-profile path, and returns the
     * response body to onPostExecute, which passes it to the base implementation.
     */
    private class UpdateProfileTask extends AsyncTask<String, Integer, String> {

        String responseBody = "";

        private RequestType requestType;
        String secondaryText = "";

        @Override
        protected String doInBackground(String... params) {
            return executeRequest(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String executeRequest(String... params) {
            // params[0] must be a RequestType name, or valueOf throws. Any type other than
            // UPDATE_PROFILE_FROM_OLO returns the initial empty body.
            requestType = RequestType.valueOf(params[0]);
            switch (requestType) {

                case UPDATE_PROFILE_FROM_OLO:

                    String json = params[1];
                    UpdateProfileModel mUpdateProfileModel = Connection.getGson().fromJson(json, UpdateProfileModel.class);
                    responseBody = WebHTTPMethodClass.executeHttPost(getString(R.string.ApiCall_UpdateProfile), mUpdateProfileModel.toJson());
                    break;

                default:
                    break;
            }
            return responseBody;
        }

        protected void deliverResult(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Clears the phone field when a tap ends on its right-hand icon.
     */
    private class touchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Handles only the finger-up event on the phone field; every other event returns
            // false, so normal editing and cursor placement still happen.
            if (event.getAction() == MotionEvent.ACTION_UP && v == etPhoneNum) {
                try {
                    // tap on the clear icon at the right edge empties the field
                    if (event.getX() >= (etPhoneNum.getWidth() - etPhoneNum.getCompoundDrawables()[2].getBounds().width())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgConfirm.setEnabled(false);
                                imgConfirm.setImageAlpha(95);
                                etPhoneNum.setText("");
                            }
                        });
                        // Returning true consumes the tap, so it does not also move the cursor or
                        // reopen the keyboard.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Engine.getInstance().showKeyboard(getActivity(), etPhoneNum);
                }
            }
            return false;
        }
    }
}
