/*
 * Shows a confirmation screen with three styled text views and an image button. Tapping the button
 * pops the back-stack entries tagged TAG_DOUGH, TAG_FEEDBACK and TAG_PAY.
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

public class FeedbackConfirmationFragment extends Fragment {
	
	private TextView pageTitle, redeemtitleTV,redeemtitleTV1;
	private ImageView viewMyGoodiesImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    @Override
    public View onCreateView(LayoutInflater inf,ViewGroup container,Bundle savedInstanceState){
        View view=inf.inflate(R.layout.feedback_confirmation,container,false);
        init(view);
        return view;
    }

	private void init( View view) {

		Engine.getInstance().setOpenPage("");
		
		redeemtitleTV = (TextView)view.findViewById(R.id.completegoalreceipt_text_receivedreceipt);
		redeemtitleTV1 = (TextView)view.findViewById(R.id.completegoalreceipt_text_receivedreceipt_1);
		pageTitle = (TextView)view.findViewById(R.id.completegoalreceiptprogress_relative_header);
		viewMyGoodiesImageView = (ImageView)view.findViewById(R.id.completegoalreceipt_text_view_my_goodies);
		
		AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(redeemtitleTV, 47, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(redeemtitleTV1, 22, "231f20", getActivity().getAssets());
		
		viewMyGoodiesImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    clearBackStack();
			}
		});
	}

	private void clearBackStack(){
		android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		// With an empty stack nothing is requested and the tap has no effect.
		if (count > 0) {
			// Each named pop with POP_BACK_STACK_INCLUSIVE removes that entry and every entry
			// added after it, and a name not on the stack pops nothing. The three requests are
			// queued and run in this order, so a name already removed by an earlier pop matches
			// nothing later.
			manager.popBackStack(AppConstants.TAG_DOUGH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			manager.popBackStack(AppConstants.TAG_FEEDBACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			manager.popBackStack(AppConstants.TAG_PAY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
