/*
 * Shows a completion page, recording showReceiptSkip as the open page in Engine and styling its
 * header and two text lines. Its view-my-goodies button unwinds the back stack through
 * clearBackStack instead of opening a new fragment.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

public class ReceiptCompleteFragment extends Fragment
{
	private TextView redeemtitleTV;
	private TextView redeemtitleTV1;
	private ImageView viewMyGoodiesImageView;
	private TextView pageTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.life_completegoalreceipt, container, false);
		init(view);
		return view;
	}

	private void init(View view)
	{
		Engine.getInstance().setOpenPage(AppConstants.showReceiptSkip);
		redeemtitleTV = (TextView)view.findViewById(R.id.completegoalreceipt_text_receivedreceipt);
		redeemtitleTV1 = (TextView)view.findViewById(R.id.completegoalreceipt_text_receivedreceipt_1);
		pageTitle = (TextView)view.findViewById(R.id.completegoalreceiptprogress_relative_header);
		viewMyGoodiesImageView = (ImageView)view.findViewById(R.id.completegoalreceipt_text_view_my_goodies);

		AppConstants.fontClarendonLTStd(pageTitle, 20, 
				"000000",getActivity().getAssets());	

		AppConstants.fontSansRegularTextView(redeemtitleTV, 47, 
				"231f20",getActivity().getAssets());

		AppConstants.fontSansRegularTextView(redeemtitleTV1, 22, 
				"231f20",getActivity().getAssets());		


		viewMyGoodiesImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearBackStack();
			}
		});
	}

	/**
	 * Pops the dough, feedback and pay entries (inclusive) off the back stack.
	 */
	private void clearBackStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// The count check only skips the pops when the back stack is empty; each named pop removes
		// the latest entry with that name and every entry above it, and a name with no entry pops
		// nothing.
		if (fm.getBackStackEntryCount() > 0) {
			// The pops are queued and run in this order: dough first, the entry
			// PaymentConfirmationFragment adds, then feedback, then pay, so the later pops can
			// still find entries lying below a popped one.
			fm.popBackStack(AppConstants.TAG_DOUGH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_FEEDBACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_PAY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

}
