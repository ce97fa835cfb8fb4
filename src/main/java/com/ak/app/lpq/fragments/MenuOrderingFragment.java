/*
 * Shows the ordering menu as a single-column list of categories, plus a basket button that opens
 * the order summary. Categories are read from the Engine singleton once in onCreate and passed to
 * a new adapter each time init builds the view. init also tells the host activity which navigation
 * item to mark, and it reads the basket count once. A basket tap first clears earlier reward-code,
 * summary and info entries from the back stack, then pushes a fresh summary page, so only one of
 * each stays stacked.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.MenuOrderingAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.OrderMenuModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.com.le6end4.ordering.libs.OrderConstants;

import java.util.List;

public class MenuOrderingFragment extends Fragment {
    private List<OrderMenuModel.Category> categories;
	private TextView pageTitle;
	private RecyclerView recyclerView;
	private MenuOrderingAdapter adapter;
	private int basketCount;
	private Button menu_text_basket;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read only here, so a view rebuilt when the fragment comes back from the back stack
		// reuses the list fetched at creation.
		categories = Engine.getInstance().getCategories();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View menuordering = inflater.inflate(R.layout.online_menu_ordering, container, false);
		init(menuordering);
		return menuordering;
	}

	private void init(View view) {
		Engine.getInstance().setOpenPage("");
		// Arriving from the info page or from order history marks the info item; any other route
		// marks the location item. The cast throws if the host activity does not implement
		// NavigationItemChangedListener.
		if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
			((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
		} else {
			((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
		}
		pageTitle = (TextView) view.findViewById(R.id.pageTitle);
		menu_text_basket = (Button) view.findViewById(R.id.menu_text_basket);
		AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewMenu);
		LinearLayout llSubTitle = (LinearLayout) view.findViewById(R.id.llSubTitle);
		llSubTitle.setPadding(0, 0, 0, 0);
		// A snapshot of the basket size: the click listener reads this field, so a count of 0 here
		// leaves the button inert until init runs again. For example, 3 items shows "3", while 0
		// shows an empty label.
		basketCount = OrderConstants.countOrderItem();
		if (basketCount > 0) {
			menu_text_basket.setText(basketCount + "");
		} else {
			menu_text_basket.setText("");
		}
		AppConstants.fontSansRegularTextView(menu_text_basket, 13, "231f20", getActivity().getAssets());
		adapter = new MenuOrderingAdapter(getContext(), categories, Engine.getInstance().getrRootImagePath());
		// A span count of one makes the grid a plain vertical list.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
		menu_text_basket.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (basketCount > 0) {
					// Called before the new transaction, so the queued pops run first and the
					// summary lands on a trimmed stack.
					clearBackStackOrderRewards();
					OrderSummaryPageFragment orderSummaryPageFragment = new OrderSummaryPageFragment();
					Bundle bundle = new Bundle();
					// Asks the summary page to reload its content when it opens.
					bundle.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW, true);
					orderSummaryPageFragment.setArguments(bundle);
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
						fragmentTransaction.replace(R.id.content, orderSummaryPageFragment, AppConstants.TAG_SUMMARY);
						fragmentTransaction.addToBackStack(AppConstants.TAG_SUMMARY);
					} else {
						fragmentTransaction.replace(R.id.content, orderSummaryPageFragment, AppConstants.TAG_SUMMARY);
						fragmentTransaction.addToBackStack(AppConstants.TAG_SUMMARY);
					}
					fragmentTransaction.commit();
				}
			}
		});
	}

	/**
	 * Pops the entries tagged TAG_CODE, TAG_SUMMARY and TAG_INFO in turn, each together with
	 * everything above it; a tag that is not on the stack leaves the stack unchanged. The pops are
	 * queued rather than run at once. TAG_CODE is also the tag MyDoughFragment gives the
	 * redeem-reward page.
	 */
	public void clearBackStackOrderRewards() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		int backStackCount = fm.getBackStackEntryCount();
		if (backStackCount > 0) {
			fm.popBackStack(AppConstants.TAG_CODE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_SUMMARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
