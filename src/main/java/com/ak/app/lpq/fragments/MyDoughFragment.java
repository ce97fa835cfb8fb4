/*
 * Shows the user's reward balance, a bread image that tracks milestone progress, and the rewards
 * the balance can already pay for. init sets up views and fonts, marks the rewards navigation item
 * and starts a GET_REWARDS request through Connection. onRewardSuccess takes a parsed
 * RewardResponse, stores the spendable balance in the points field, then calls createRewardView,
 * which filters by that field, so the two steps must run in this order. The inner GetRewards task
 * shows a progress dialog, fetches /rewards with the auth token, app key and locale, and passes a
 * successful reply to onRewardSuccess. Tapping the bread opens the earn page; tapping an unexpired
 * reward stores it in Engine and opens the redeem page.
 */
package com.ak.app.lpq.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.GetRewardsAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.RewardResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.Utility;
import com.velsalor.zoes.kitchen.util.WebHTTPMethodClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDoughFragment extends Fragment implements View.OnClickListener {
    private TextView rewardTextView1;
	private TextView scrollText;
	private TextView rewardTextView;
    private TextView rewardpointsvalueTextView;
	private TextView rewardpointsTextView;
	private LinearLayout scanReceiptBtn;
	private LinearLayout earnDough;
	private TextView enjoyMyGoodiesHeader;
	private TextView scanReceiptText;
	private TextView displayCodeText;
	private TextView or;
	private ListView lv;
	private GetRewardsAdapter adapter;
	public double mTotalPoint = 0;
	private ImageView bread;
	private List<RewardResponse.Reward> rewards;
	private CustomProgressDialog dialog;
	/**
	 * Holds the affordable subset of the rewards. The adapter and the item click handler both read
	 * this one list, so it is cleared and refilled rather than replaced.
	 */
	private List<RewardResponse.Reward> displayRewards = new ArrayList<RewardResponse.Reward>();
	private Integer locationId;
	private Integer rewardId;
	/**
	 * The spendable balance, set in onRewardSuccess and used as the cost cutoff in
	 * createRewardView.
	 */
	private int points;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View earnDough = inflater.inflate(R.layout.earn_dough, container, false);
		init(earnDough);
		return earnDough;
	}

	private void init(View view) {
		Engine.getInstance().setOpenPage(AppConstants.earnDoughView);
		((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_REWARDS);
		scrollText = (TextView) view.findViewById(R.id.scrollText);
		rewardpointsTextView = (TextView) view.findViewById(R.id.enjoy_mygoodies_text_rewardpoints);
		rewardpointsvalueTextView = (TextView) view.findViewById(R.id.enjoy_mygoodies_text_rewardpointsvalue);
		rewardTextView = (TextView) view.findViewById(R.id.enjoy_mygoodies_text_rewardsText);
		rewardTextView1 = (TextView) view.findViewById(R.id.enjoy_mygoodies_text_rewardsText1);
		enjoyMyGoodiesHeader = (TextView) view.findViewById(R.id.enjoy_mygoodies_relative_header);
		scanReceiptText = (TextView) view.findViewById(R.id.scan_receipt_text);
		displayCodeText = (TextView) view.findViewById(R.id.display_code_text);
		or = (TextView) view.findViewById(R.id.or);
		bread = (ImageView) view.findViewById(R.id.bread);
		lv = (ListView) view.findViewById(R.id.lvRewards);
		AppConstants.fontClarendonLTStd(enjoyMyGoodiesHeader, 20, "000000", getActivity().getAssets());
		AppConstants.fontChronicleTextG1RomanProTextView(or, 20, "F5F5F5", getActivity().getAssets());
		AppConstants.fontBaileySanITCStdBookRegularTextView(rewardpointsTextView, 20, "bababa", getActivity().getAssets());
		AppConstants.fontBaileySanITCStdBookRegularTextView(rewardpointsvalueTextView, 20, "F5F5F5", getActivity().getAssets());
		AppConstants.fontChronicleTextG1RomanProTextView(scanReceiptText, 12, "F5F5F5", getActivity().getAssets());
		AppConstants.fontChronicleTextG1RomanProTextView(displayCodeText, 12, "F5F5F5", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(rewardTextView, 20, "231f20", getActivity().getAssets());
		AppConstants.fontSansRegularTextView(scrollText, 20, "231f20", getActivity().getAssets());
		AppConstants.fontClarendonLTStd(rewardTextView1, 22, "fcb32f", getActivity().getAssets());
		// Left blank until the rewards response fills in the balance.
		rewardpointsvalueTextView.setText(" ");
		scanReceiptBtn = (LinearLayout) view.findViewById(R.id.scan_receipt);
		earnDough = (LinearLayout) view.findViewById(R.id.earnd_dough);
		earnDough.setOnClickListener(this);
		scanReceiptBtn.setOnClickListener(this);
		bread.setOnClickListener(this);
		// Each newly built view starts a fresh rewards fetch, so coming back from the back stack
		// reloads the balance.
		refreshView();
	}

	private void refreshView() {
		new Connection(getActivity()).execute(new String[] { RequestType.GET_REWARDS.name() });
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bread:
				// The earn page opens only when a network is available; otherwise an alert shows
				// the network error text.
				if (AppConstants.isNetworkAvailable(getActivity())) {
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.content, new EarnDoughFragment(), AppConstants.TAG_DOUGH);
					fragmentTransaction.addToBackStack(AppConstants.TAG_DOUGH);
					// commitAllowingStateLoss still commits after the activity has saved its
					// state, at the cost of this transaction possibly not being restored.
					fragmentTransaction.commitAllowingStateLoss();
				} else {
					AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
				}
				break;
			default:
				break;
		}
	}

	public void onRewardSuccess(RewardResponse response) {
		// This local points holds milestone points and drives the image, while the field
		// this.points holds the spendable balance and drives the list filter.
		int points = response.getBalance().getMilestonePoints();
		this.points = response.getBalance().getPoints();
		// Zero or less shows the plain bread, and 1 through 7 pick bread_1 to bread_7; for
		// example, 3 selects bread_3. Values above 7 match no branch and leave the image as it
		// was.
		if (points <= 0) {
			bread.setImageResource(R.drawable.bread);
		} else if (points == 1) {
			bread.setImageResource(R.drawable.bread_1);
		} else if (points == 2) {
			bread.setImageResource(R.drawable.bread_2);
		} else if (points == 3) {
			bread.setImageResource(R.drawable.bread_3);
		} else if (points == 4) {
			bread.setImageResource(R.drawable.bread_4);
		} else if (points == 5) {
			bread.setImageResource(R.drawable.bread_5);
		} else if (points == 6) {
			bread.setImageResource(R.drawable.bread_6);
		} else if (points == 7) {
			bread.setImageResource(R.drawable.bread_7);
		}
		rewardpointsvalueTextView.setText(String.valueOf(response.getBalance().getPoints()));
		// A null or empty reward list shows the no-reward text in place of the list.
		if (response.getRewards() != null && response.getRewards().size() > 0) {
			scrollText.setVisibility(View.GONE);
			createRewardView(response.getRewards());
		} else {
			scrollText.setVisibility(View.VISIBLE);
			scrollText.setText(getString(R.string.No_Reward_txt));
		}
	}

	private void createRewardView(final List<RewardResponse.Reward> rewardList) {
		// Cleared so that a repeated response does not append duplicates.
		if (displayRewards.size() > 0) {
			displayRewards.clear();
		}
		for (int i = 0; i < rewardList.size(); i++) {
			// A reward is kept when its cost is at most the balance. With a balance of 40, a
			// reward costing 40 is kept and one costing 50 is dropped.
			if (rewardList.get(i).getPoints() <= points) displayRewards.add(rewardList.get(i));
		}
		// Every reward may cost too much even when the response had some, so the no-reward text is
		// shown here as well; the list is still bound, but empty.
		if (displayRewards.size() == 0) {
			scrollText.setVisibility(View.VISIBLE);
			scrollText.setText(getString(R.string.No_Reward_txt));
		}
		adapter = new GetRewardsAdapter(getContext(), R.layout.enjoy_mygodie_reward_list, displayRewards);
		lv.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(lv);
		adapter.notifyDataSetChanged();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, final View vItem, int position, long id) {
				// the list shows only the affordable rewards, so the position refers to displayRewards
				RewardResponse.Reward clickedReward = displayRewards.get(position);
				// Taps on expired rewards do nothing.
				if (clickedReward.getExpired() == false) {
					rewardId = clickedReward.getId();
					// Engine carries the chosen reward to RedeemRewardsAfterLocation, which is
					// created without arguments.
					Engine.getInstance().setReward(clickedReward);
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.content, new RedeemRewardsAfterLocation(), AppConstants.TAG_CODE);
					// Tagged TAG_CODE, the same tag MenuOrderingFragment pops when the basket is
					// opened.
					fragmentTransaction.addToBackStack(AppConstants.TAG_CODE);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		});
	}

	/**
	 * Fetches rewards off the main thread and handles the reply on it; onPreExecute opens the
	 * dialog that handleResponse later closes.
	 */
	private class GetRewards extends AsyncTask<String, Void, String> {
		private String result = "";

		@Override protected String doInBackground(String... params) {
			return requestRewards(params);
		}

		@Override protected void onPostExecute(String result) {
			handleResponse(result);
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog();
			Engine.getInstance().showDialog(getActivity(), dialog);
		}

		/**
		 * Builds the query from the auth token, app key and locale; the values are appended as
		 * they are, without URL encoding.
		 */
		protected String requestRewards(String... urls) {
			String isURL = "/rewards";
			String parameter = "auth_token=" + Engine.getInstance().getAuthToken(getContext());
			parameter += "&appkey=" + AppConstants.APPKEY;
			parameter += "&locale=" + AppConstants.LOCALE_HEADER_VALUE;
			this.result = WebHTTPMethodClass.httpGetService(isURL, parameter);
			return this.result;
		}

		protected void handleResponse(String result) {
			try {
				// Errors from dismissing are swallowed, so a dialog whose window is gone does not
				// stop the response handling.
				if (dialog != null) dialog.dismiss();
			} catch (Exception ex) {
			}
			// A null or empty body is dropped without any message.
			if (result != null && !result.equals("")) {
				String status = "";
				String notice = "";
				try {
					JSONObject mainObject = new JSONObject(result);
					if (mainObject.has("status")) status = mainObject.getString("status");
					if (mainObject.has("notice")) notice = mainObject.getString("notice");
					// When both keys are present, message overrides notice.
					if (mainObject.has("message")) notice = mainObject.getString("message");
					// Only the exact string "true" counts as success; the whole body is then
					// parsed again with Gson into RewardResponse.
					if (status != null && !status.equals("") && status.equals("true")) {
						RewardResponse rewardResponse = Connection.getGson().fromJson(result, RewardResponse.class);
						if (rewardResponse != null) {
							onRewardSuccess(rewardResponse);
						}
					} else if (!notice.equals("")) {
						AppConstants.showMsgDialog("", notice, getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
