/*
 * Shows the About screen: inflates its layout, tells the host activity the info navigation item is
 * active, and styles the header and body text.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

public class AboutFragment extends Fragment {

    private TextView aboutText, aboutrotiHeader;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.info_about, container, false);
        init(rootView);
        return rootView;

    }

    private void init(View rootView) {

        // Clears Engine's open-page marker; the cast needs the host activity to implement
        // NavigationItemChangedListener, otherwise it throws ClassCastException.
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        aboutText = (TextView) rootView.findViewById(R.id.aboutroti_text_aboutans);
        aboutrotiHeader = (TextView) rootView.findViewById(R.id.aboutroti_relative_header);


        // Fonts load from the activity's assets, so the fragment must be attached here: the header
        // gets size 20 and the body size 15.
        AppConstants.fontClarendonLTStd(aboutrotiHeader, 20, "000000", getActivity().getAssets());

        AppConstants.fontSansRegularTextView(aboutText, 15, "231f20", getActivity().getAssets());


    }

}
