/*
 * Shows the terms of use or the privacy policy in a JavaScript-enabled, zoomable WebView, chosen
 * by Engine.isTermOfUse() when the view is built. The inner Callback client shows a progress
 * dialog from page start until finish or error, keeping it in the fragment's dialog field. Without
 * a network connection an alert is shown instead of loading.
 */
package com.ak.app.lpq.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;

public class TermOfUsePrivacyPolicy extends Fragment {
	/**
	 * Both addresses are read from AppConstants when the fragment is created.
	 */
	private String URL = AppConstants.URL_PRIVACY_URL;
	private String URLTermOfUse = AppConstants.URL_TERMS_OF_USE;
	private WebView webView;
	private CustomProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.info_termsofusage, container,
				false);
		init(view);
		return view;
	}

	private void init(View view) {
		Engine.getInstance().setOpenPage("");
		webView = (WebView) view
				.findViewById(R.id.termsofusage_browser_webview);
		TextView pageTitle = (TextView) view.findViewById(R.id.pay_page_relative_header);
		AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
		Engine.getInstance().setWebView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// refreshView sets a fresh Callback again after starting the load; each Callback is an
		// inner class sharing the fragment's dialog field, so swapping clients keeps track of an
		// open dialog.
		webView.setWebViewClient(new Callback());
		// This will let your users zoom in and out.
		webView.getSettings().setBuiltInZoomControls(true);
		refreshView();
	}

	/* Shows a progress dialog while a page is loading */
	public class Callback extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new dialog is made on every page start, and the one of a page start before it (a
			// redirect) is dismissed. The field keeps only the latest one, which onPageFinished or
			// onReceivedError dismisses.
			if (dialog != null)
				dialog.dismiss();
			dialog = new CustomProgressDialog();
			Engine.getInstance().showDialog(getActivity(), dialog);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e("URL", url);
			try {
				// The field is not cleared after dismissal, so the next onPageStarted dismisses
				// the same dialog again before replacing it.
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception ex) {

			}
		}

		/**
		 * This overload exists only from API 23, hence the lint suppression; on older devices it
		 * is not called and only onPageFinished dismisses the dialog. It also fires for failed
		 * sub-resources, so the dialog can close while the main page is still loading.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception ex) {

			}
		}
	}

	private void refreshView() {
		// When offline, only the alert is shown: nothing loads, so no page start occurs and no
		// progress dialog appears.
		if (AppConstants.isNetworkAvailable(getActivity())) {
			if (Engine.getInstance().isTermOfUse()) {
				webView.loadUrl(URLTermOfUse);
				webView.setWebViewClient(new Callback());
			} else {
				webView.loadUrl(URL);
				webView.setWebViewClient(new Callback());
			}

		} else {
			AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
		}
	}
}
