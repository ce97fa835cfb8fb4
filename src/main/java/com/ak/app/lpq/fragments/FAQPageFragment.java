/*
 * Shows the FAQ web page in the info section and offers a bar that opens the support screen. init
 * marks the info item as active in the hosting activity. It then sets up the WebView with
 * JavaScript and a fixed user agent, stores it in Engine and loads the FAQ URL. The Callback
 * client pairs each page load with a progress dialog held in the dialog field.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;

public class FAQPageFragment extends Fragment {

    private WebView webView;
    private TextView faqEmail;
    private TextView faqRelativeHeader;
    private RelativeLayout emailBar;
    /**
     * Kept across Callback calls so a load's dialog can be dismissed by a later callback.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.info_faq,
                container, false);

        init(rootView);

        return rootView;
    }


    /**
     * The hosting activity must implement NavigationItemChangedListener, or the cast throws
     * ClassCastException.
     */
    private void init(View rootView) {
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);

        faqEmail = (TextView) rootView.findViewById(R.id.faqEmail);
        faqRelativeHeader = (TextView) rootView.findViewById(R.id.faq_relative_header);
        webView = (WebView) rootView.findViewById(R.id.faq_webview);


        AppConstants.fontClarendonLTStd(faqRelativeHeader, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(faqEmail, 18, "231f20", getActivity().getAssets());


        emailBar = (RelativeLayout) rootView.findViewById(R.id.emailBar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every request sends this fixed mobile-browser user-agent string instead of the WebView
        // default.
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

        Engine.getInstance().setWebView(webView);


        webView.loadUrl(AppConstants.URL_FAQ);

        webView.setWebViewClient(new Callback());

        // Clears the promo-code support flag in Engine, then swaps SupportFragment into the
        // content container. The swap is added to the back stack under TAG_INFO, so Back returns
        // to the FAQ.
        emailBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Engine.getInstance().setSupportFromPromoCode(false);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content, new SupportFragment(), AppConstants.TAG_INFO);
                fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                fragmentTransaction.commit();
            }
        });
    }


    /**
     * Each page start dismisses the previous dialog (a redirect starts a page before the last one
     * finished), creates a new one and replaces the stored reference. Finish and error
     * dismiss only the current one, and dismissal errors are ignored. This onReceivedError
     * overload is also called for failed subresources, not only the main page.
     */
    public class Callback extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (dialog != null)
                dialog.dismiss();
            dialog = new CustomProgressDialog();
            Engine.getInstance().showDialog(getActivity(), dialog);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs each finished URL at error level.
            Log.e("URL", url);
            try {
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                if (dialog != null)
                    dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
}
