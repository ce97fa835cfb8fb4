/*
 * Shows the user's past orders in a list. init marks order history as the open page in Engine,
 * tells the host activity to select the info navigation item, styles the title and asks Engine to
 * start the GET_ORDER_HISTORY fetch with the activity. showOrderHistory is the public entry that
 * takes the resulting response and builds the list from its orders.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.OrderHistoryAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.OrderHistoryResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.Utility;

import java.util.List;

public class OrderHistoryFragment extends Fragment implements View.OnClickListener {

    private TextView title;

    private OrderHistoryAdapter adapter;
    private ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_history, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        // Unlike the reward screens, which clear the open page, this one records
        // showOrderHistoryPage in Engine.
        Engine.getInstance().setOpenPage(AppConstants.showOrderHistoryPage);
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        title = (TextView) v.findViewById(R.id.order_history_title);

        lv = (ListView) v.findViewById(R.id.lvOrderHistory);

        AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());

        // The request goes through Engine's fetchOLOCloudConnectSetting with the activity rather
        // than directly through Connection.
        Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.GET_ORDER_HISTORY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void showOrderHistory(OrderHistoryResponse response) {
        createList(response);
    }

    /**
     * The orders from the response are handed straight to the adapter, and the ListView height is
     * then set to fit every row.
     */
    private void createList(OrderHistoryResponse response) {
        List<OrderHistoryResponse.Order> order = response.getOrders();
        adapter = new OrderHistoryAdapter(getContext(), R.layout.history_order_list, order);
        lv.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(lv);
        adapter.notifyDataSetChanged();
    }
}//end class
