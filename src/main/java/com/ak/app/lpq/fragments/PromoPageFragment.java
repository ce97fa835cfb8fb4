/*
 * Lets a signed-in user submit a promo code. init wires the views, fonts and listeners and starts
 * the submit button dimmed and disabled; the public onButtonChange turns it on or off. On submit,
 * onClick checks the network first and then the login. With a session, it sends the code together
 * with the app key and the stored auth token as a PROMO_CODE request through Connection; without
 * one, it swaps in LoginOptionFragment. The contact link sets a flag on Engine and opens
 * SupportFragment.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.PromoCodeModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SPController;
import com.velsalor.zoes.kitchen.util.SetTextWatcherForAmountEditView;

public class PromoPageFragment extends Fragment implements View.OnClickListener {

    private EditText promocodeEdit;
    private ImageView submitBtn, logoutBtn;
    private TextView promocodeHeader, gotPromoCodeText, pageTitleText, contactText, caseText,contactLinkText;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info_promocode, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        // Records this page as the open one in Engine and highlights the info navigation item; the
        // host activity must implement NavigationItemChangedListener or the cast throws.
        Engine.getInstance().setOpenPage(AppConstants.showPromoPage);
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        promocodeEdit = (EditText) view.findViewById(R.id.promocode_edit_promo);
        submitBtn = (ImageView) view.findViewById(R.id.promocode_image_submit);
        gotPromoCodeText = (TextView) view.findViewById(R.id.promocode_edit_gotcode);
        titleText = (TextView) view.findViewById(R.id.promocode_edit_title);
        caseText = (TextView) view.findViewById(R.id.promocode_edit_case);
        contactText = (TextView) view.findViewById(R.id.promocode_edit_contactus);
        promocodeHeader = (TextView) view.findViewById(R.id.promocode_relative_header);
        pageTitleText = (TextView) view.findViewById(R.id.promocode_page_title);
        contactLinkText = (TextView) view.findViewById(R.id.promocode_edit_contactus_link);
        //Dim the button
        submitBtn.setEnabled(false);
        // 95 is the dimmed alpha out of 255; onButtonChange uses the same value for invalid input
        // and 225 for valid input.
        submitBtn.setImageAlpha(95);

        // Reject any input containing whitespace
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // A space character anywhere in the inserted chunk drops the whole chunk, so
                // pasting "AB C" inserts nothing rather than "ABC"; returning null keeps the input
                // unchanged. isSpaceChar matches Unicode space separators, not tabs or line
                // breaks.
                for (int i = start; i < end; i++) {

                    if (Character.isSpaceChar(source.charAt(i))) {

                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces every filter already on the EditText, including any length limit
        // from the layout, with this single one.
        promocodeEdit.setFilters(new InputFilter[]{filter});

        promocodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Engine.getInstance().showKeyboard(getActivity(), promocodeEdit);
                }
            }
        });

        AppConstants.fontClarendonLTStd(promocodeHeader, 20, "000000", getActivity().getAssets());
        AppConstants.fontBaileySanITCStdBookBoldTextView(pageTitleText, 26, "F5F5F5", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(gotPromoCodeText, 28, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(caseText, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(contactText, 16, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(contactLinkText, 20, "fcb32f", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(promocodeEdit, 20, "231f20", getActivity().getAssets());

        promocodeEdit.addTextChangedListener(new SetTextWatcherForAmountEditView(getActivity(),
                promocodeEdit, false));

        contactLinkText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promocode_image_submit:
                Engine.getInstance().hideSoftKeyboard(getActivity());
                // The network is checked before the login, so an offline user sees the alert even
                // when signed out.
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    if (Engine.getInstance().checkIfLogin(getActivity())) {
                        // The auth token comes from the "myCustomSharedPrefs" preferences with an
                        // empty default; the code text is sent as typed, already free of space
                        // characters because of the filter.
                        SPController sp = new SPController(getActivity(),
                                "myCustomSharedPrefs");
                        String authToken = sp.getValue(
                                SPController.PREFAUTH_TOKEN, "");
                        PromoCodeModel.PromoCodeRequest promocdereq = new PromoCodeModel.PromoCodeRequest(
                                AppConstants.APPKEY, authToken, promocodeEdit.getText().toString());
                        String json = Connection.getGson().toJson(
                                promocdereq);
                        Connection connection = new Connection(
                                getActivity());
                        // The request type is passed as the enum constant's name, alongside the
                        // JSON body built by Gson.
                        connection.execute(RequestType.PROMO_CODE.name(), json);
                    } else {
                        // Records the promo page as open again before replacing it with the login
                        // options under the TAG_SIGN back-stack name, so pressing back returns to
                        // this page.
                        Engine.getInstance().setOpenPage(AppConstants.showPromoPage);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        ft.addToBackStack(AppConstants.TAG_SIGN);
                        ft.commit();
                        ((NavigationItemChangedListener)getContext()).onItemChanged(AppConstants.ITEM_INFO);
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            case R.id.promocode_edit_contactus_link:

                // Set before the transaction, so the flag is already in Engine when
                // SupportFragment runs its own setup.
                Engine.getInstance().setSupportFromPromoCode(true);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content, new SupportFragment(), AppConstants.TAG_INFO);
                ft.addToBackStack(AppConstants.TAG_INFO);
                ft.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Public so that code outside this fragment can enable submit once the typed code is valid;
     * 225 gives the near-opaque look, and 95 restores the dimmed state set in init.
     */
    public void onButtonChange(boolean hasValidData) {

        if (hasValidData) {

            submitBtn.setImageAlpha(225);
            submitBtn.setEnabled(true);

        } else {

            submitBtn.setImageAlpha(95);
            submitBtn.setEnabled(false);

        }
    }
}
