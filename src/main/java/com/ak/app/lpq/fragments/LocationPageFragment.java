/*
 * Shows the restaurant locations held by the Engine singleton in a RecyclerView and lets the user
 * search locations from a text field. The list is read once in onCreate, init wires the views from
 * onCreateView, and onResume builds a fresh LocationAdapter each time the fragment resumes. A
 * search starts either from a tap on the field's right-hand drawable or from the keyboard's search
 * action. Either way it hides the keyboard and runs a Connection request of type
 * GET_SEARCH_LOCATION with the query text. The host activity is cast to several listener
 * interfaces, so it must implement all of them.
 */
package com.ak.app.lpq.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.LocationAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.LocationCallListener;
import com.ak.app.lpq.interfaces.LocationMapViewListener;
import com.ak.app.lpq.interfaces.LocationOrderListener;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.RestaurantsResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.List;

public class LocationPageFragment  extends Fragment
{
    private TextView title;   
    private EditText search;
    private LocationAdapter adapter;     
    private List<RestaurantsResponse> locationList;
    private RecyclerView recyclerView;   
    
    public LocationPageFragment()
    {
     	
    }
    public void onCreate(android.os.Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// The list reference is taken only here; onResume hands this same reference to every new
    	// adapter rather than reading Engine again.
    	locationList = Engine.getInstance().getLocationList();
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        final View view = inflater.inflate(R.layout.location_page, container, false);    
          init(view);
        return view;
    }    
    private void init(View view)
    {
    	Engine.getInstance().setOpenPage("");
    	// Highlights the Info navigation item when the location page was reached from the info
    	// section, otherwise the Location item; the cast throws ClassCastException if the activity
    	// does not implement NavigationItemChangedListener.
    	if(Engine.getInstance().isLocationFromInfo())
    		((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);
    	else
    		((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_LOCATION);
      	 recyclerView =(RecyclerView) view.findViewById(R.id.recyclerViewLocation);
      	 title=(TextView) view.findViewById(R.id.title_lbl);
       	 search=(EditText) view.findViewById(R.id.search);
                      
           AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity().getAssets());
           AppConstants.fontSansRegularTextView(search, 18, "231f20", getActivity().getAssets());
        
           LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
           recyclerView.setLayoutManager(layoutManager);           
        
           search.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event, including DOWN and MOVE, before the action is
                // checked.
                Engine.getInstance().showKeyboard(getActivity(), search);

				  if (event.getAction() == MotionEvent.ACTION_UP) 
		            {
		                // Index 2 of getCompoundDrawables is the right-hand drawable; if the field
		                // has none it is null, and the resulting exception is caught below, so the
		                // touch falls through and returns false. Example: in a 600px-wide field
		                // with a 48px-wide drawable, only taps at x >= 552 start the search.
		                try
		                {
		                    // a tap on the right-hand drawable starts the search
		                    if(event.getX() >= (search.getWidth() - search.getCompoundDrawables()[2].getBounds().width()))
		                    {	  	                    	
		                        Engine.getInstance().hideSoftKeyboard(getActivity());	                        
		                          // Spaces in the query become '+' before the query is passed,
		                          // after the request type name, as the Connection arguments;
		                          // returning true consumes the tap.
		                          new Connection(getActivity()).execute(new String[]{RequestType.GET_SEARCH_LOCATION.name(),search.getText().toString().replace(" ", "+")});
		                          return true;
		                    }	                   		                  
		                }
		                catch(Exception e)
		                {
		                	e.printStackTrace();
		                }	               
		            }
				// Returning false lets the EditText handle the touch itself, so ordinary taps in
				// the text area still behave normally.
				return false;
			}
       });    
           
        search.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action triggers the request; other actions return
				// false so the default editor handling applies.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					Engine.getInstance().hideSoftKeyboard(getActivity());
					new Connection(getActivity()).execute(new String[]{RequestType.GET_SEARCH_LOCATION.name(),search.getText().toString().replace(" ", "+")});
					return true;
				}
				return false;
			}
        });
           
    }    
    @Override
    public void onResume()
    {
		super.onResume();		
	    // The adapter is rebuilt on every resume from the list read in onCreate; the activity is
	    // cast to the map, call and order listener interfaces that the adapter receives.
	    adapter = new LocationAdapter(locationList,(LocationMapViewListener) getActivity(),(LocationCallListener) getActivity(), (LocationOrderListener) getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();        
    }
        
   
	public void onMapClick(String location)
	{
		// The location string is appended unchanged to a geo: URI and opened with ACTION_VIEW.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("geo:"+location));
		startActivity(intent);		
	}
	public void onCallClick(String phoneNo)
	{
		// Unlike onMapClick, no scheme is added here: phoneNo is parsed exactly as given and
		// opened in the dialer, which does not place the call itself.
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo));
		startActivity(i);
	}
}
