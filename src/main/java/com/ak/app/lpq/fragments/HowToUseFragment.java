/*
 * Tutorial page with Done and Home image buttons. On view creation it clears Engine's open-page
 * marker, marks the info navigation item and sets the title font. Done pops one back-stack entry.
 * If the IS_IT_TUTORIAL_SHOWN flag is set, it first marks the home item and clears that flag. Home
 * pops back through the TAG_INFO entry and replaces the content area with a new HomeFragment that
 * is not on the back stack.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.SPController;

public class HowToUseFragment extends Fragment {

    private TextView howToUseText;
    private ImageView buttonDone;
    private ImageView buttonHome;

    public HowToUseFragment() {

        // empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewFaq = inflater.inflate(R.layout.how_to_use_new, container, false);
        init(viewFaq);

        return viewFaq;
    }

    private void init(View v) {

        // An empty open-page value means no tracked page is open while the tutorial shows.
        Engine.getInstance().setOpenPage("");
        final NavigationItemChangedListener listener = (NavigationItemChangedListener) getActivity();
        listener.onItemChanged(AppConstants.ITEM_INFO);
        howToUseText = (TextView) v.findViewById(R.id.howToUseText);

        buttonDone = (ImageView) v.findViewById(R.id.done_tutorial);
        buttonHome = (ImageView) v.findViewById(R.id.home_tutorial);
        AppConstants.fontClarendonLTStd(howToUseText, 20, "000000",
                getActivity().getAssets());

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPController sm = new SPController(getActivity(), "myCustomSharedPrefs");
                // When the flag is set, Done also moves the navigation highlight to home and
                // resets the flag, so this happens once per time the flag is set.
                if (sm.getValue("IS_IT_TUTORIAL_SHOWN", false)) {
                    final NavigationItemChangedListener listener = (NavigationItemChangedListener) getContext();
                    listener.onItemChanged(AppConstants.ITEM_HOME);
                    sm.save("IS_IT_TUTORIAL_SHOWN", false);
                }
                getFragmentManager().popBackStack();
            }
        });

        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pop is queued before the replace, and FragmentManager runs pending
                // operations in order, so the new HomeFragment lands on the trimmed stack.
                clearBackStackTutorial();
                FragmentTransaction fragmentTransaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                HomeFragment homeFragment = new HomeFragment();
                fragmentTransaction.replace(R.id.content, homeFragment);
                // A plain commit throws IllegalStateException if it runs after the activity has
                // saved its state.
                fragmentTransaction.commit();
            }
        });
    }

    private void clearBackStackTutorial() {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();

        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // Pops the entry named TAG_INFO and everything above it; if no entry has that name,
            // nothing is popped.
            mFragmentManager.popBackStack(AppConstants.TAG_INFO, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

}
