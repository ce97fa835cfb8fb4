/*
 * Lets the user request a password reset for an email address. A text watcher strips spaces and
 * validates the field on every change, enabling the reset button only for a well-formed address
 * and showing a clear icon while the field has text and focus. A touch on that icon empties the
 * field. A click on the enabled button sends the email as JSON through Connection when the network
 * is up, and otherwise shows an alert.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.ForgotPasswordModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.util.regex.Pattern;

public class ForgetPasswordFragment extends Fragment {

	private EditText emailEdit;
	private ImageView resetpasswordBtn;
	private TextView forgetpasswordHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,	Bundle savedInstanceState) {
        View view=inf.inflate(R.layout.info_forgetpassword,container,false);
        init(view);
        return view;
    }

    /**
     * Tells the host activity, which must implement NavigationItemChangedListener or the cast
     * throws, that the info item is current, then binds views and listeners.
     */
    private void init( View view) {
        Engine.getInstance().setOpenPage("");
        ((NavigationItemChangedListener) getActivity()).onItemChanged(AppConstants.ITEM_INFO);


        emailEdit = (EditText) view.findViewById(R.id.forgetpassword_edit_email);
        resetpasswordBtn = (ImageView) view.findViewById(R.id.forgetpassword_image_resetpassword);
        forgetpasswordHeader = (TextView) view.findViewById(R.id.forgetpassword_relative_header);

        // Gaining focus requests the keyboard; losing focus does nothing here.
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                    Engine.getInstance().showKeyboard(getActivity(),emailEdit);
            }
        });
        AppConstants.fontClarendonLTStd(forgetpasswordHeader, 20, "000000", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(emailEdit, 20, "231f20", getActivity().getAssets());
        SetTextWatcherForAmountEditView(emailEdit);

        // The button starts dimmed and disabled, and only the watcher's email check turns it on.
        resetpasswordBtn.setImageAlpha(95);
        resetpasswordBtn.setEnabled(false);

        resetpasswordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Engine.getInstance().hideSoftKeyboard(getActivity());
                // Without a connection no request is built and the user only sees an alert.
                if (AppConstants.isNetworkAvailable(getActivity())) {
                    ForgotPasswordModel requestModel = new ForgotPasswordModel(emailEdit.getText().toString(), "1", AppConstants.APPKEY);
                    // Gson turns the model into the JSON string that Connection receives alongside
                    // the FORGOT_PASSWORD request name.
                    String jsonPass = Connection.getGson().toJson(requestModel);
                    new Connection(getActivity()).execute(new String[] { RequestType.FORGOT_PASSWORD.name(), jsonPass });
                } else {
                    AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION), getActivity());
                }
            }
        });
    }

    private void SetTextWatcherForAmountEditView(EditText s) {

		// onTextChanged does all the work; beforeTextChanged and afterTextChanged are empty.
		s.addTextChangedListener(new TextWatcher() {

            private boolean isCharactersTwoDigits(EditText editText) {
                return editText.getText().toString().trim().length() >= 2;
            }

            private boolean isValidEmail(EditText editText) {
				return Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+").matcher(editText.getText().toString().trim()).matches();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The remove icon is rebuilt on every change and scaled to a square whose side is
				// the global_margin dimension in pixels.
				Bitmap bitmap = ((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.icon_remove)).getBitmap();
                
               
                int bitmapDimension=(int)getResources().getDimension(R.dimen.global_margin);
               
                int drawableHeight,drawableWidth;
                drawableHeight=bitmapDimension;
                drawableWidth=bitmapDimension;
               
              
                Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, drawableWidth, drawableHeight, true);
                BitmapDrawable drawable =  new BitmapDrawable(getActivity().getResources(), bitmapResized);

				if (emailEdit.getText().toString().contains(" ")) {
					emailEdit.setText(emailEdit.getText().toString()
							.replaceAll(" ", ""));
					emailEdit.setSelection(emailEdit.getText().length());
				}

				if (isValidEmail(emailEdit)) {
					try {
						resetpasswordBtn.setImageAlpha(225);
						resetpasswordBtn.setEnabled(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
                    resetpasswordBtn.setImageAlpha(95);
                    resetpasswordBtn.setEnabled(false);
                }

				// Each pass that shows the icon installs a new touchListener, which replaces the
				// previous one.
				if ((emailEdit.getText().toString().trim().length() > 0) && emailEdit.isFocused()) {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					emailEdit.setOnTouchListener(new touchListener());
				} else
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private class touchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v == emailEdit) {
					try {
						final int DRAWABLE_RIGHT = 2;
						// Index 2 is the right drawable, so a release within its width of the
						// right edge clears the field: x >= 552 on a 600 px field with a 48 px
						// icon. Clearing fires the watcher, which disables the button for the
						// empty text and removes the icon. A missing right drawable throws inside
						// the try, and the catch reopens the keyboard.
						if (event.getX() >= (emailEdit.getWidth() - emailEdit.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
							emailEdit.setText("");
							resetpasswordBtn.setImageAlpha(95);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Engine.getInstance().showKeyboard(getActivity(),emailEdit);
					}
				}
			}
			// Other events are not consumed, so the EditText still handles cursor placement and
			// focus.
			return false;
		}
	}
}
