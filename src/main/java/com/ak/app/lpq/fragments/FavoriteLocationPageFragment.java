/*
 * Shows the user's favorite restaurants in a list, lets them pick one and hand it to the host
 * activity, and runs favorite-location searches by name. The favorites are read from Engine once
 * in onCreate. init wires the adapter, save button, search field and keyboard watcher once for
 * each view. The public onLocationChoose stores a pick and arms save, and a save click passes the
 * pick's name and id to the activity's onCloseFragment.
 */
package com.ak.app.lpq.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.FavoriteLocationAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ChooseFavLocationListener;
import com.ak.app.lpq.interfaces.CloseFragmentLocationListener;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.List;

public class FavoriteLocationPageFragment extends Fragment {
	private RecyclerView recyclerView;
	private List<RestaurantsResponse> favoriteRestaurants;
	private FavoriteLocationAdapter adapter;
	private EditText search;
	private ImageView imgSave;
	/**
	 * Null until onLocationChoose runs; while it is null, tapping save does nothing.
	 */
	private RestaurantsResponse chooseFavLocation;
	private RelativeLayout rl, rlContentView;
	private TextView title,txtFavLocationDesc;
	/**
	 * Kept so onDestroyView can remove the exact listener that handleKeyboardShow added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    Context activityContext = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteRestaurants=Engine.getInstance().getFavoriteRestaurants();
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container,
			Bundle savedInstanceState) {
        View view=inf.inflate(R.layout.favorite_resautants,container,false);
        activityContext=getActivity();
        // Panning instead of resizing keeps the layout's size when the keyboard opens, so
        // handleKeyboardShow measures the keyboard from the visible frame.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard listener sits on the window; a view made again adds its own.
		rlContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
	}

	private void init(View view) {
		
		Engine.getInstance().setOpenPage("");
		recyclerView = (RecyclerView) view
				.findViewById(R.id.recyclerViewLocation);
		imgSave = (ImageView) view.findViewById(R.id.imgSave);
		search = (EditText) view.findViewById(R.id.search);
		rl = (RelativeLayout) view.findViewById(R.id.rl);
		rlContentView = (RelativeLayout) view.findViewById(R.id.rlContentView);
		title = (TextView) view.findViewById(R.id.title_lbl);
        txtFavLocationDesc=(TextView)view.findViewById(R.id.txtFavLocationDesc);
		title.setText(getString(R.string.LOCATIONS_TITLE));
		AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularBoldTextView(txtFavLocationDesc,16,"231f20",getActivity().getAssets());
		AppConstants.fontSansRegularTextView(search, 18, "231f20", getActivity().getAssets());
        // Save starts disabled and dimmed (alpha 95 of 255) until onLocationChoose raises it to
        // 225.
        imgSave.setEnabled(false);
        imgSave.setImageAlpha(95);
        // An empty list still gets an adapter and layout manager; the dialog only tells the user
        // there is nothing to pick.
        if(favoriteRestaurants.size()==0)
            AppConstants.showMsgDialog("",getString(R.string.NO_LOC_FOUND_txt),getActivity());
		// The host activity must implement ChooseFavLocationListener, and the save click below
		// needs CloseFragmentLocationListener; otherwise the casts throw ClassCastException.
		adapter = new FavoriteLocationAdapter(getContext(), favoriteRestaurants,(ChooseFavLocationListener) getActivity());
		
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
		adapter.selectItem(-1);
		adapter.notifyDataSetChanged();

		handleKeyboardShow();

		imgSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseFavLocation != null) {
					((CloseFragmentLocationListener) getActivity()).onCloseFragment(chooseFavLocation.getName(),chooseFavLocation.getId());
				}
			}
		});
		
		search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
				// Runs on every touch event, not just the release, so any touch on the field asks
				// for the keyboard.
				Engine.getInstance().showKeyboard(getActivity(),search);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						final int DRAWABLE_RIGHT = 2;
						// Index 2 of getCompoundDrawables is the right drawable. A release within
						// its width of the right edge counts as a tap on the search icon: on a 600
						// px field with a 48 px icon, x from 552 qualifies. With no right drawable
						// the null access throws, is caught, and the touch is not consumed.
						if (event.getX() >= (search.getWidth() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            Engine.getInstance().hideSoftKeyboard(getActivity());
                            // Spaces become '+' before sending, so 'New York' goes out as
                            // 'New+York'; the keyboard's search action below builds the same
                            // request.
                            new Connection(getActivity()).execute(new String[] {
                                    RequestType.GET_SEARCH_FAV_LOCATION.name(), search.getText().toString().replace(" ", "+") });
                            return true;
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions return false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				    Engine.getInstance().hideSoftKeyboard(getActivity());
				    new Connection(getActivity()).execute(new String[] {
		                    RequestType.GET_SEARCH_FAV_LOCATION.name(), search.getText().toString().replace(" ", "+") });
				    return true;
				}
				return false;
			}
        });
	}


    /**
     * A later call replaces the earlier pick.
     */
    public void onLocationChoose(RestaurantsResponse item) {
        imgSave.setImageAlpha(225);
		imgSave.setEnabled(true);
		chooseFavLocation = item;
	}

	private void handleKeyboardShow() {
		try {
			// The listener fires on each global layout pass, so rl is rechecked as the keyboard
			// opens or closes. An exception while registering is swallowed and rl then stays as
			// inflated.
			rlContentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					rlContentView.getWindowVisibleDisplayFrame(r);
					int screenHeight = rlContentView.getRootView().getHeight();

					// r.bottom is the position above soft keypad or device
					// button.
					// if keypad is shown, the r.bottom is smaller than that
					// before.
					int keypadHeight = screenHeight - r.bottom;

					// Root height minus the visible frame's bottom is the covered strip, and more
					// than 15% counts as the keyboard. With a 1920 px root, a bottom of 1100
					// leaves 820 > 288 and hides rl. A bottom of 1776 left by a navigation bar
					// gives 144 and keeps rl shown.
					if (keypadHeight > screenHeight * 0.15) {
						// keyboard is opened
						rl.setVisibility(View.GONE);
					} else {
						// keyboard is closed
						rl.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
