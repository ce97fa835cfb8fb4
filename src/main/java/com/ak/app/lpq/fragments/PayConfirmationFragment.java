/*
 * Shows the result of a payment using the EarnPayResponse kept in Engine. onCreate caches that
 * response. init styles the texts, picks the confirmation message by comparing the response
 * message with checkText, and shows the billed amount in dollars. It also wires the feedback
 * button to start a survey request. A null response is treated as already paid: it shows the
 * already-paid message and "$0.00", and the button asks for a survey id instead of survey data.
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
import com.ak.app.lpq.models.EarnPayModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

public class PayConfirmationFragment extends Fragment {
    private TextView pageTitle, textYourCheck, textPaymentConfirmed, textCheckTotal, text_total, textInstruction;
    private ImageView btnProvideFeedback;
    /**
     * Read once in onCreate, so a response stored in Engine after this fragment is created is not
     * picked up.
     */
    private EarnPayModel.EarnPayResponse earnPayResponse;
    /**
     * Compared case-insensitively with the server message; any other text selects the already-paid
     * message.
     */
    private String checkText = "Payment Confirmed.";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        earnPayResponse = Engine.getInstance().getEarnPayResponse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pay_confirmation, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        Engine.getInstance().setOpenPage("");
        pageTitle = (TextView) v.findViewById(R.id.activity_scan_relative_header);
        textPaymentConfirmed = (TextView) v.findViewById(R.id.text_payment_confirmed);
        textYourCheck = (TextView) v.findViewById(R.id.text_your_check);
        textInstruction = (TextView) v.findViewById(R.id.text_instruction);
        btnProvideFeedback = (ImageView) v.findViewById(R.id.btn_provide_feedback);
        textCheckTotal = (TextView) v.findViewById(R.id.text_check_total);
        text_total = (TextView) v.findViewById(R.id.text_total);

        int fontSize = (int) getResources().getDimension(R.dimen.text_size_20);
        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(textYourCheck, 40, "fcb32f", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(textPaymentConfirmed, 15, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(textCheckTotal, 18, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(text_total, 18, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(textInstruction, 15, "000000", getActivity().getAssets());

        if (earnPayResponse != null) {
            // The response message must be non-null here, since equalsIgnoreCase is called on it.
            if (earnPayResponse.getMessage().equalsIgnoreCase(checkText)) {
                textPaymentConfirmed.setText(getString(R.string.PaymentConfirmation));
            } else {
                textPaymentConfirmed.setText(getString(R.string.PaymentConfirmationAlreadyPay));
            }
        } else
            textPaymentConfirmed.setText(getString(R.string.PaymentConfirmationAlreadyPay));


        if (earnPayResponse != null) {
            // The billed amount is parsed with Float.valueOf, so it must be a numeric string. For
            // example, "12.5" becomes 12.5, is formatted as "12.50" and is shown as "$12.50".
            String billedFormatted = String.format("%.2f", Float.valueOf(earnPayResponse.getAmountBilled()));
            textCheckTotal.setText("$" + billedFormatted);
        } else
            textCheckTotal.setText("$0.00");

        btnProvideFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a response that names a survey, the survey and receipt ids are stored first
                // and survey data is fetched for that id; a response without a survey id asks for
                // nothing. Without a response, the already-paid flag is set and only a survey id is
                // requested.
                if (earnPayResponse != null) {
                    if (earnPayResponse.getSurveyId() != null) {
                        // The survey id is stored in Engine before the fetch starts, which makes
                        // it available while the survey data request is running.
                        Engine.getInstance().setServeyId(earnPayResponse.getSurveyId().toString());
                        // The receipt id is dereferenced whenever a survey id is present, so the
                        // two must arrive together.
                        Engine.getInstance().setReceiptId(earnPayResponse.getReceiptId().toString());
                        new Connection(getActivity()).execute(RequestType.FETCH_SERVEY_DATA.name(), earnPayResponse.getSurveyId().toString());
                    }
                } else {
                    // Setting the already-paid flag before the request puts it in Engine by the
                    // time the survey-id request runs.
                    Engine.getInstance().setCheckAlreadyPay(true);
                    new Connection(getActivity()).execute(RequestType.FETCH_SERVEY_ID.name());
                }
            }
        });
    }
}
