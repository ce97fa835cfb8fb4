/*
 * Lists the products of one menu category and offers a basket shortcut. onCreate copies the
 * subtitle and product list from the Engine, and init binds them into a single-column RecyclerView
 * through SubMenuAdapter. The navigation tab and the basket count are chosen from Engine flags and
 * OrderConstants. A basket tap with items first pops the code, summary and info back-stack
 * entries, then opens OrderSummaryPageFragment with a refresh flag under TAG_SUMMARY.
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
import android.widget.TextView;

import com.adapter.SubMenuAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.OrderMenuModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.com.le6end4.ordering.libs.OrderConstants;

import java.util.List;

public class SubMenuFragment extends Fragment {
    /**
     * ---------------------------------------------------------------------------------------------------------------
     * CONSTANTS && VARIABLES
     * ---------------------------------------------------------------------------------------------------------------
     */
    private SubMenuAdapter adapter;
    private RecyclerView recyclerView;
    private TextView subTitle, pageTitle;
    private String siteId, subTitleMenu;
    /**
     * Captured once in init. The click handler checks this stored count, not a fresh one, so items
     * added after the view was built do not change it until init runs again.
     */
    private int basketCount;
    /**
     * Taken from the Engine in onCreate and handed to the adapter as is.
     */
    private List<OrderMenuModel.Category.Product> products;
    private Button menu_text_basket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the current siteId
        siteId = Engine.getInstance().getSiteId();

        subTitleMenu = Engine.getInstance().getSubTitleMenu();

        // A null subtitle becomes "" so that the later check and the adapter never see null.
        if (subTitleMenu == null) {
            subTitleMenu = "";
        }
        // get the current products from the site order menu
        products = Engine.getInstance().getProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.online_menu_ordering, container, false);
        init(vw);
        return vw;
    }

    /**
     * ---------------------------------------------------------------------------------------------------------------
     * PRIVATE METHODS
     * ---------------------------------------------------------------------------------------------------------------
     */
    private void init(View vw) {
        Engine.getInstance().setOpenPage("");
        // Set the default value of the tab
        if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
            // Highlights the info tab when the location came from info or from order history; in
            // every other case the location tab is highlighted. The activity must implement
            // NavigationItemChangedListener.
            NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
            listener.onItemChanged(AppConstants.ITEM_INFO);
        } else {
            NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
            listener.onItemChanged(AppConstants.ITEM_LOCATION);
        }

        pageTitle = (TextView) vw.findViewById(R.id.pageTitle);
        menu_text_basket = (Button) vw.findViewById(R.id.menu_text_basket);

        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        recyclerView = (RecyclerView) vw.findViewById(R.id.recyclerViewMenu);
        subTitle = (TextView) vw.findViewById(R.id.subTitle);
        subTitle.setVisibility(View.VISIBLE);
        AppConstants.fontClarendonLTStd(subTitle, 20, "fcb32f", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(menu_text_basket, 13, "231f20", getActivity().getAssets());
        // An empty subtitle leaves the layout's own text; otherwise it is shown in upper case.
        if (subTitleMenu != null && !subTitleMenu.equals("")) {
            subTitle.setText(subTitleMenu.toUpperCase());
        }

        // For example, 3 items shows "3" on the button, and 0 leaves the button text empty.
        basketCount = OrderConstants.countOrderItem();
        if (basketCount > 0) {
            menu_text_basket.setText("" + basketCount);
        } else {
            menu_text_basket.setText("");
        }

        if (subTitleMenu == null) {
            subTitleMenu = "";
        }
        this.adapter = new SubMenuAdapter(getContext(), products, subTitleMenu);
        // A grid with a span count of 1 lays the products out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // listener
        menu_text_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a count of zero, the tap does nothing.
                if (basketCount > 0) {
                    // Clearing these entries before pushing keeps an earlier summary, code or info
                    // chain from staying under the new summary.
                    clearBackStackOrderRewards();

                    OrderSummaryPageFragment fragment = new OrderSummaryPageFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW, true);
                    fragment.setArguments(extras);

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
                        ft.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
                        ft.addToBackStack(AppConstants.TAG_SUMMARY);
                    } else {
                        ft.replace(R.id.content, fragment, AppConstants.TAG_SUMMARY);
                        ft.addToBackStack(AppConstants.TAG_SUMMARY);
                    }
                    ft.commit();
                }
            }
        });
    }

    /**
     * Queues three named pops in order: code, then summary, then info. Each removes entries down
     * to and including the newest entry with that name, and a name not on the stack pops nothing.
     * The whole step is skipped when the stack is empty.
     */
    public void clearBackStackOrderRewards(){
        FragmentManager manager = getActivity().getSupportFragmentManager();

        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            manager.popBackStack(AppConstants.TAG_CODE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStack(AppConstants.TAG_SUMMARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // clear info backstack
            manager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
