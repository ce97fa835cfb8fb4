/*
 * Presents the login choices (Facebook, email sign-up, login and forgotten password) and navigates
 * to the matching fragment when one is tapped. init binds the four views and registers this
 * fragment as their single click listener, and onClick dispatches on the view id. Each navigation
 * replaces the R.id.content container with a new fragment, tagged and added to the back stack as
 * TAG_INFO, so Back returns to this screen.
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
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;

/**
 * Login Options
 */
public class LoginOptionFragment  extends Fragment implements View.OnClickListener
{
    private TextView forgetPasswordText;
	private ImageView signupFB,signupEmail,loginBtn;

	public LoginOptionFragment()
	{
     	
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.info_loginoption, container, false);       
        init(view);
        return view;
    }    
    private void init(View view)
    {
    	// Clears the open-page value held by Engine, as LocationPageFragment also does during its
    	// setup.
    	Engine.getInstance().setOpenPage("");
    	signupFB =(ImageView) view.findViewById(R.id.loginoption_image_facebook);
        signupEmail =(ImageView) view.findViewById(R.id.loginoption_image_signup);
        loginBtn =(ImageView) view.findViewById(R.id.loginoption_image_login);
        forgetPasswordText=(TextView)view.findViewById(R.id.login_text_forgetpassword_main);
        AppConstants.fontSansRegularBoldTextView(forgetPasswordText, 15,"231f20", getActivity().getAssets());

        signupFB.setOnClickListener(this);
        signupEmail.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }
    @Override
    public void onClick(View view)
    {
    	// A transaction is begun on every click but only committed in the branches that navigate;
    	// a view id not listed in the switch leaves it uncommitted.
    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
    	switch(view.getId())
    	{
    	case R.id.loginoption_image_facebook:
    		// Only the Facebook route checks connectivity first; without a network an alert dialog
    		// is shown and no fragment is replaced.
    		if(AppConstants.isNetworkAvailable(getActivity()))
    		{
    			fragmentTransaction.replace(R.id.content, new FbLoginFragment(),AppConstants.TAG_INFO);
    			fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
    			fragmentTransaction.commit();
    		}
    		else
    		{
    			AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
    		}
    		break;
    		
    	case R.id.loginoption_image_signup:
    		// Sign-up and login open without any network check.
    		fragmentTransaction.replace(R.id.content, new SignUpFragment(),AppConstants.TAG_INFO);
			fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
			fragmentTransaction.commit();
    		break;
    	case R.id.loginoption_image_login:
    		fragmentTransaction.replace(R.id.content, new LoginPageFragment(),AppConstants.TAG_INFO);
			fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
			fragmentTransaction.commit();
    		break;
    	
    	case R.id.login_text_forgetpassword_main:
    		// The keyboard is hidden before switching to the password reset page.
    		Engine.getInstance().hideSoftKeyboard(getActivity());
    		fragmentTransaction.replace(R.id.content, new ForgetPasswordFragment(),AppConstants.TAG_INFO);
			fragmentTransaction.addToBackStack(AppConstants.TAG_INFO);
			fragmentTransaction.commit();
    		break;
    	}
    }
}
