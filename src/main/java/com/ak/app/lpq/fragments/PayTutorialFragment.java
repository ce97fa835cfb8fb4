/*
 * Shows the pay tutorial page: it marks the tutorial as the engine's open page, reports the pay
 * navigation item to the host, and applies the fonts to the page's labels. Tapping the payment
 * image sets the engine's from-pay-tutorial flag and then requests a Braintree client token
 * through Connection, the same request PayOptionFragment sends from its payment-settings button.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

public class PayTutorialFragment extends Fragment {

    private TextView pay_page_relative_header, loginoption_text_welcome, pay_page_text_payment_icon_one, pay_page_title_payment_icon_one;
    private TextView pay_page_text_payment_icon_two, pay_page_title_payment_icon_two, loginoption_text_returningusers;
    private ImageView pay_page_image_payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_page, container, false);
        init(view);

        return view;
    }

    private void init(View view) {

        // Unlike PayOptionFragment, which clears the marker, this sets it to showPayTutorialPage.
        // The cast on the next line throws ClassCastException if the host does not implement
        // NavigationItemChangedListener.
        Engine.getInstance().setOpenPage(AppConstants.showPayTutorialPage);
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_PAY);

        pay_page_relative_header = (TextView) view.findViewById(R.id.pay_page_relative_header);
        loginoption_text_welcome = (TextView) view.findViewById(R.id.loginoption_text_welcome);
        pay_page_text_payment_icon_one = (TextView) view.findViewById(R.id.pay_page_text_payment_icon_one);
        pay_page_title_payment_icon_one = (TextView) view.findViewById(R.id.pay_page_title_payment_icon_one);
        pay_page_text_payment_icon_two = (TextView) view.findViewById(R.id.pay_page_text_payment_icon_two);
        pay_page_title_payment_icon_two = (TextView) view.findViewById(R.id.pay_page_title_payment_icon_two);
        loginoption_text_returningusers = (TextView) view.findViewById(R.id.loginoption_text_returningusers);
        pay_page_image_payment = (ImageView) view.findViewById(R.id.pay_page_image_payment);
        /**
         * loading font family
         **/
        AppConstants.fontClarendonLTStd(pay_page_relative_header, 20, "000000", getActivity().getAssets());
        // The section titles use the bold sans face at 17, and their descriptions use the regular
        // face at 14.
        AppConstants.fontSansRegularTextView(loginoption_text_welcome, 15, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(pay_page_title_payment_icon_one, 17, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(pay_page_text_payment_icon_one, 14, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(pay_page_title_payment_icon_two, 17, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(pay_page_text_payment_icon_two, 14, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(loginoption_text_returningusers, 17, "000000", getActivity().getAssets());

        pay_page_image_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the engine singleton before the token request starts, so it
                // is already in place when the request runs.
                Engine.getInstance().setFromPayTutorial(true);
                new Connection(getActivity()).execute(RequestType.GET_BRAINTREE_CLIENT_TOKEN.name());
            }
        });
    }
}
