/*
 * Builds a sectioned information menu from three bundled JSON resources, shows it in a divided
 * vertical list, and turns item clicks into screen changes. onCreate builds the flat item list
 * first, so it already exists when onCreateView hands it to the adapter. Each section is a title
 * item followed by the entries parsed from its resource, in the order given by getInfoOrdering.
 * Clicks come back by position through the InfoItemClickListener callback. Most of them replace
 * the R.id.content container and push the change onto the back stack, often only after network and
 * login checks, and several set flags on the shared Engine singleton first.
 */
package com.ak.app.lpq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adapter.InfoAdapter;
import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.enums.InfoMenuType;
import com.ak.app.lpq.enums.InfoScreenItemType;
import com.ak.app.lpq.interfaces.InfoItemClickListener;
import com.ak.app.lpq.interfaces.InfoScreenItemView;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.InfoAboutUsList;
import com.ak.app.lpq.models.InfoHelpList;
import com.ak.app.lpq.models.InfoListProfile;
import com.ak.app.lpq.models.InfoMenu;
import com.ak.app.lpq.models.InfoScreenItem;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment implements View.OnClickListener , InfoItemClickListener {

    /**
     * Header label; only styled here, its text comes from the layout.
     */
    private TextView title;
    private RecyclerView recyclerView;
    private InfoAdapter adapter;
    /**
     * This and the next two fields are reassigned to fresh lists on every parse, and the parse
     * method returns the same list object it stores.
     */
    private List<InfoListProfile> infoProfileList = new ArrayList<>();
    private List<InfoAboutUsList> infoAboutUsList = new ArrayList<>();
    private List<InfoHelpList> infoHelpList = new ArrayList<>();
    /**
     * Flat mixed list of section titles and entries that the adapter displays; built once per
     * fragment instance in onCreate.
     */
    private List<InfoScreenItemView> listViews;

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building data here rather than in onCreateView means a view rebuilt from the back stack
        // reuses the same list instead of parsing again.
        initInfoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infomainpage, container, false);
        init(view);

        return view;
    }

    private void init(View view) {
        // Clears any pending page target in Engine, then tells the host activity the info item is
        // selected; the cast requires the activity to implement NavigationItemChangedListener,
        // otherwise it throws ClassCastException.
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter field outlives the view, so the first view creates the adapter and a later
        // recreated view only pushes listViews into it.
        setAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the line_full drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.line_full));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);


        title = (TextView) view.findViewById(R.id.infomainpage_relative_header_text);
        // Applies the Clarendon font helper at size 20 with colour hex 000000.
        AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
    }

    /**
     * With p profile, a about-us and h help entries, the result holds 3 + p + a + h items: a title
     * item before each section's entries.
     */
    private void initInfoData() {
        listViews = new ArrayList<>();
        List<InfoMenu> orders = getInfoOrdering(getContext());
        for (InfoMenu menu: orders) {
            // A menu type without a case adds nothing, so its section is omitted.
            switch (menu.getMenuItemType()){
                case PROFILE_TYPE:
                    listViews.add(new InfoScreenItem(getString(R.string.InfoProfileTitle),
                            InfoScreenItemType.PROFILE_TYPE_TITLE));
                    listViews.addAll(setProfileList());
                    break;
                case ABOUT_US_TYPE:
                    listViews.add(new InfoScreenItem(getString(R.string.InfoAboutUsTitle),
                            InfoScreenItemType.ABOUT_US_TYPE_TITLE));
                    listViews.addAll(setAboutUsList());
                    break;
                case HELP_TYPE:
                    listViews.add(new InfoScreenItem(getString(R.string.InfoHelpTitle),
                            InfoScreenItemType.HELP_TYPE_TITLE));
                    listViews.addAll(setHelpList());
                    break;
            }
        }
    }

    /**
     * Creates the adapter with this fragment as click listener on first use, otherwise refreshes
     * its data; both paths end with a full data-set refresh.
     */
    private void setAdapter() {
        if (null == adapter) {
            adapter = new InfoAdapter(getContext(), listViews, this);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setInfoData(listViews);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sections follow the order of this list, because initInfoData iterates it; the numeric values
     * 1, 2 and 3 passed to InfoMenu are not read by initInfoData.
     */
    private ArrayList<InfoMenu> getInfoOrdering(Context context) {
        ArrayList<InfoMenu> orders = new ArrayList<>();
        if (true) {

            orders.add(new InfoMenu(InfoMenuType.PROFILE_TYPE.name(),
                    context.getString(R.string.InfoProfileTitle), 1));

            orders.add(new InfoMenu(InfoMenuType.ABOUT_US_TYPE.name(),
                    context.getString(R.string.InfoAboutUsTitle), 2));

            orders.add(new InfoMenu(InfoMenuType.HELP_TYPE.name(),
                    context.getString(R.string.InfoHelpTitle), 3));
        }
        return orders;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Expects the raw resource to be a JSON object with an "items" array and wraps each element in
     * an InfoListProfile. A missing key or malformed JSON throws JSONException, which is only
     * printed, so the result is empty or holds the elements parsed before the failure.
     */
    private List<InfoListProfile> setProfileList() {

        String response = Engine.getInstance().readRaw(getActivity(), R.raw.profile_list);
        // A fresh list keeps a repeated parse from appending duplicates to earlier results.
        infoProfileList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray array = jsonResponse.getJSONArray("items");
            for(int i=0; i<array.length();++i){
                InfoListProfile objData = new InfoListProfile(array.getJSONObject(i));
                infoProfileList.add(objData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoProfileList;
    }

    /**
     * Same parse as setProfileList, reading about_us_list into InfoAboutUsList entries, with the
     * same partial-or-empty result on JSONException.
     */
    private List<InfoAboutUsList> setAboutUsList() {

        String response = Engine.getInstance().readRaw(getActivity(), R.raw.about_us_list);
        infoAboutUsList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray array = jsonResponse.getJSONArray("items");
            for(int i=0; i<array.length();++i){
                InfoAboutUsList objData = new InfoAboutUsList(array.getJSONObject(i));
                infoAboutUsList.add(objData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoAboutUsList;
    }

    /**
     * Same parse as setProfileList, reading help_list into InfoHelpList entries.
     */
    private List<InfoHelpList> setHelpList() {

        String response = Engine.getInstance().readRaw(getActivity(), R.raw.help_list);
        infoHelpList = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray array = jsonResponse.getJSONArray("items");
            for(int i=0; i<array.length();++i){
                InfoHelpList objData = new InfoHelpList(array.getJSONObject(i));
                infoHelpList.add(objData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoHelpList;
    }

    /**
     * Dispatches on fixed position values, and any other position does nothing. The transaction
     * opened here serves most cases. Pushed screens are tagged TAG_INFO, or TAG_SIGN for the login
     * screen, so Back returns to this list.
     */
    @Override
    public void onItemClick(int position) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 8:

                // Network must be available before AboutFragment opens; otherwise an alert dialog
                // is shown and the screen stays.
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    fragmentTransaction.replace(R.id.content,
                            new AboutFragment(), AppConstants.TAG_INFO);
                    fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                    fragmentTransaction.commit();
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            case 12:
                fragmentTransaction.replace(R.id.content,
                        new HowToUseFragment(), AppConstants.TAG_INFO);
                fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                fragmentTransaction.commit();
                break;
            // Sets two Engine flags before opening SupportFragment, using a second transaction of
            // its own.
            case 14:
                Engine.getInstance().setSupportFromPromoCode(false);
                Engine.getInstance().setLocationFromSupport(true);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content, new SupportFragment(), AppConstants.TAG_INFO);
                ft.addToBackStack(AppConstants.TAG_INFO);
                ft.commit();
                break;
            case 13:
                if (!AppConstants.isNetworkAvailable(getActivity())) {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                } else {
                    fragmentTransaction.replace(R.id.content, new FAQPageFragment(), AppConstants.TAG_INFO);
                    fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                    fragmentTransaction.commit();
                }
                break;
            // Marks Engine state as not favourites, coming from info and not from support before
            // anything else. If the permission check reports granted, the GPS state picks
            // LocationOffPage or starting GPS plus a LOCATION_OLO_API fetch. If it reports not
            // granted, nothing more happens here.
            case 9:
                Engine.getInstance().setFavoriteRestaurants(false);
                Engine.getInstance().setLocationFromInfo(true);
                Engine.getInstance().setLocationFromSupport(false);

                if (Engine.getInstance().checkAndRequestPermissions(getActivity())) {
                    Engine.getInstance().setLocationServiceOff(false);
                    if (!AppConstants.CheckEnableGPS(getActivity())) {
                        // Tagged TAG_LOC_OFF rather than TAG_INFO.
                        fragmentTransaction.replace(R.id.content, new LocationOffPage(), AppConstants.TAG_LOC_OFF);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_LOC_OFF);
                        fragmentTransaction.commit();
                    } else {
                        BaseActivity.startGPS();

                        if (AppConstants.isNetworkAvailable(getActivity()) ) {
                            // The fetch runs only with a network connection; without one an alert
                            // dialog is shown instead.
                            Engine.getInstance().fetchOLOCloudConnectSetting(getActivity(), RequestType.LOCATION_OLO_API);
                        }
                        else {
                            AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                        }
                    }
                }
                break;
            // Requires network. A logged-out user gets the login screen with showFeedbackPage
            // stored as the open page. A logged-in user starts a Connection task with
            // FETCH_SERVEY_ID and no screen change here.
            case 10:
                if (!AppConstants.isNetworkAvailable(getActivity())) {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                } else {
                    if (!Engine.getInstance().checkIfLogin(getActivity())) {
                        Engine.getInstance().setOpenPage(AppConstants.showFeedbackPage);
                        fragmentTransaction.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_SIGN);
                        fragmentTransaction.commit();
                        ((NavigationItemChangedListener) getContext()).onItemChanged(AppConstants.ITEM_INFO);
                    } else {
                        new Connection(getActivity()).execute(new String[]{RequestType.FETCH_SERVEY_ID.name()});
                    }
                }
                break;
            // Only shows the pay_message dialog; no navigation.
            case 5:
                AppConstants.showMsgDialogAlerts(getString(R.string.pay_message), getActivity());
                break;
            case 1:

                fragmentTransaction.replace(R.id.content,
                        new SettingInfoFragment(), AppConstants.TAG_INFO);
                fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                fragmentTransaction.commit();
                break;
            // Logged-in users start a GET_BRAINTREE_CLIENT_TOKEN request. Others go to login with
            // showPaymentPage stored, then the navigation item is reported again.
            case 2:
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    if (Engine.getInstance().checkIfLogin(getActivity())) {
                        new Connection(getActivity()).execute(new String[]{RequestType.GET_BRAINTREE_CLIENT_TOKEN.name()});
                    } else {
                        Engine.getInstance().setOpenPage(AppConstants.showPaymentPage);
                        fragmentTransaction.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_SIGN);
                        fragmentTransaction.commit();
                        ((NavigationItemChangedListener) getContext()).onItemChanged(AppConstants.ITEM_INFO);
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            // Same network-then-login gate as case 3, opening HistoryFragment or storing
            // showHistoryPage before login.
            case 4:
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    boolean isLogin = Engine.getInstance().checkIfLogin(getActivity());
                    if (isLogin) {
                        fragmentTransaction.replace(R.id.content,
                                new HistoryFragment(), AppConstants.TAG_INFO);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                        fragmentTransaction.commit();
                    } else {
                        Engine.getInstance().setOpenPage(AppConstants.showHistoryPage);
                        fragmentTransaction.replace(R.id.content,
                                new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_SIGN);
                        fragmentTransaction.commit();
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            // Network first, then login: logged in opens OrderHistoryFragment, otherwise
            // showOrderHistoryPage is stored in Engine and the login screen is pushed.
            case 3:
                if (AppConstants.isNetworkAvailable(getActivity())) {

                    if (Engine.getInstance().checkIfLogin(getActivity())) {
                        fragmentTransaction.replace(R.id.content,
                                new OrderHistoryFragment(), AppConstants.TAG_INFO);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                        fragmentTransaction.commit();
                    } else {
                        Engine.getInstance().setOpenPage(AppConstants.showOrderHistoryPage);
                        fragmentTransaction.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_SIGN);
                        fragmentTransaction.commit();
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            // Same gate for PromoPageFragment, storing showPromoPage when logged out; both
            // branches report the info item to the host afterwards.
            case 6:
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    if (Engine.getInstance().checkIfLogin(getActivity())) {
                        fragmentTransaction.replace(R.id.content,
                                new PromoPageFragment(), AppConstants.TAG_INFO);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
                        fragmentTransaction.commit();
                        ((NavigationItemChangedListener) getContext()).onItemChanged(AppConstants.ITEM_INFO);
                    } else {
                        Engine.getInstance().setOpenPage(AppConstants.showPromoPage);
                        fragmentTransaction.replace(R.id.content, new LoginOptionFragment(), AppConstants.TAG_SIGN);
                        fragmentTransaction.addToBackStack(AppConstants.TAG_SIGN);
                        fragmentTransaction.commit();
                        ((NavigationItemChangedListener) getContext()).onItemChanged(AppConstants.ITEM_INFO);
                    }
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
                break;
            default:
                break;
        }
    }

}
