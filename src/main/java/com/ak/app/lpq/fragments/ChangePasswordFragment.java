/*
 * Change-password screen: three password fields share a text watcher that strips spaces and
 * enables the submit image only when the old password is non-empty and both new fields hold at
 * least six characters. Focus and text changes track, per field, whether it has been masked
 * through Engine.hidePassword, using the three isXTyped flags as state shared between
 * onFocusChange and the watcher. A touch listener on each field toggles visibility when a tap
 * lands on the right-hand drawable. Tapping submit turns the three values, the app key and the
 * auth token into JSON for Connection, or shows a dialog when offline.
 */
package com.ak.app.lpq.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.ChangePasswordModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

public class ChangePasswordFragment extends Fragment implements
                        View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The three inputs; each gets this fragment as its focus listener and its own copy of the same
     * space-stripping watcher.
     */
    private EditText     oldpwdEdit, newpwdEdit, repwdEdit;


    /**
     * Set once the field has been masked during the current run of non-empty, focused typing, so
     * the watcher calls hidePassword once rather than on every keystroke; it resets when the field
     * empties or loses focus during a text change.
     */
    private boolean isOldPasswordTyped;
    private boolean isNewPasswordTyped;
    private boolean isRepeatPasswordTyped;

    /**
     * submitBtn starts disabled and dimmed, and only the watcher changes that.
     */
    private ImageView     submitBtn, logoutBtn;

    private RelativeLayout contentView;

    private TextView pageTitle, changepasswordRelativeHeaderTextView;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.info_changepassword,
                container, false);
        init(rootView);
        return rootView;

    }

    private void init(View rootView) {

        // Records this page in Engine's shared open-page state and tells the host activity, which
        // must implement NavigationItemChangedListener, that the info item is active.
        Engine.getInstance().setOpenPage(AppConstants.showResetPasswordPage);
        ((NavigationItemChangedListener)getActivity()).onItemChanged(AppConstants.ITEM_INFO);
        oldpwdEdit = (EditText) rootView.findViewById(R.id.changepassword_edit_oldpassword);
        newpwdEdit = (EditText) rootView.findViewById(R.id.changepassword_edit_newpassword);
        repwdEdit = (EditText) rootView.findViewById(R.id.changepassword_edit_repeatpassword);
        submitBtn = (ImageView) rootView.findViewById(R.id.changepassword_image_submit);
        pageTitle =(TextView) rootView.findViewById(R.id.pageTitle);
        changepasswordRelativeHeaderTextView =
                (TextView) rootView.findViewById(R.id.changepassword_relative_header);

        // Listeners are attached only after all views are found, because onFocusChange and the
        // watcher read every field, not only the one that fired.
        oldpwdEdit.setOnFocusChangeListener(this);
        newpwdEdit.setOnFocusChangeListener(this);
        repwdEdit.setOnFocusChangeListener(this);
        SetTextWatcherForAmountEditView(oldpwdEdit);
        SetTextWatcherForAmountEditView(newpwdEdit);
        SetTextWatcherForAmountEditView(repwdEdit);
        // Alpha 95 out of 255 dims the disabled submit; the watcher raises it to 225 once the
        // input is valid.
        submitBtn.setImageAlpha(95);
        submitBtn.setEnabled(false);
         AppConstants.fontClarendonLTStd(changepasswordRelativeHeaderTextView,
                 20, "000000", getActivity().getAssets());

        AppConstants.fontBaileySanITCStdBookBoldTextView(pageTitle, 25, "F5F5F5",
                getActivity().getAssets());

        AppConstants.fontSansRegularTextView(oldpwdEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(newpwdEdit, 20, "231f20", getActivity().getAssets());
        AppConstants.fontSansRegularTextView(repwdEdit, 20, "231f20", getActivity().getAssets());


        submitBtn.setOnClickListener(this);

        contentView = (RelativeLayout) rootView.findViewById(R.id.rlContent);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus on a field shows the keyboard for it and removes the compound drawables from the
        // other two fields.
        if (v == oldpwdEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), oldpwdEdit);
            newpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            repwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            // A non-empty field is masked again and gets a fresh touch listener; an empty one
            // loses its typed flag and its drawables, so the next keystroke masks it.
            if (filterLongEnough(oldpwdEdit)) {
                Engine.getInstance().hidePassword(getActivity(), oldpwdEdit);
                oldpwdEdit.setOnTouchListener(new touchListener());
            } else {
                isOldPasswordTyped = false;
                oldpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }

        }
        // Same handling for the new-password field.
        if (v == newpwdEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), newpwdEdit);
            repwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            oldpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            if (filterLongEnough(newpwdEdit)) {
                Engine.getInstance().hidePassword(getActivity(), newpwdEdit);
                newpwdEdit.setOnTouchListener(new touchListener());
            } else {
                isNewPasswordTyped = false;
                newpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }
        // Same handling for the repeat field.
        if (v == repwdEdit && hasFocus) {
            Engine.getInstance().showKeyboard(getActivity(), repwdEdit);
            newpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            oldpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            if (filterLongEnough(repwdEdit)) {
                Engine.getInstance().hidePassword(getActivity(), repwdEdit);
                repwdEdit.setOnTouchListener(new touchListener());
            } else {
                isRepeatPasswordTyped = false;
                repwdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Offline taps only show the alert, and no request is built.
        if (v == submitBtn) {
            if (AppConstants.isNetworkAvailable(getActivity())) {
                String authToken = Engine.getInstance().getAuthToken(getContext());
                // A new Connection is built on each tap, so repeated taps send repeated requests.
                Connection mConnection = new Connection(getActivity());
                // The request carries the app key, the auth token from Engine and the three texts
                // as they stand after the watcher removed spaces.
                ChangePasswordModel.ChangePasswordRequest mChangePasswordRequest =
                        new ChangePasswordModel.ChangePasswordRequest(AppConstants.APPKEY, authToken,
                        oldpwdEdit.getText().toString(), newpwdEdit.getText().toString(),
                        repwdEdit.getText().toString());
                // Serialized with Connection's shared Gson and passed with the CHANGE_PASSWORD
                // enum name as the first argument.
                String data = Connection.getGson().toJson(mChangePasswordRequest);
                mConnection.execute(RequestType.CHANGE_PASSWORD.name(), data);
            } else {
                // The dialog text comes from string resources, and getString needs the fragment to
                // be attached.
                AppConstants.showMsgDialog("Alert", getString(R.string.ERRORNETWORKCONNECTION),
                        getActivity());
            }
        }
    }

    /**
     * Each field gets its own watcher instance, but every one of them checks and cleans all three
     * fields.
     */
    private void SetTextWatcherForAmountEditView(final EditText amountEditText) {
        amountEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                /* validation starts */
                if (oldpwdEdit.getText().toString().contains(" ")) {

                    // Calling setText inside onTextChanged fires this watcher again; the nested
                    // call finds no spaces and falls through, so the recursion stops after one
                    // level. Moving the selection to the end keeps the cursor after the last
                    // character; for example, typing "ab c" becomes "abc" with the cursor after c.
                    oldpwdEdit.setText(oldpwdEdit.getText().toString()
                            .replaceAll(" ", ""));
                    oldpwdEdit.setSelection(oldpwdEdit.getText().length());
                }
                if (newpwdEdit.getText().toString().contains(" ")) {

                    newpwdEdit.setText(newpwdEdit.getText().toString()
                            .replaceAll(" ", ""));
                    newpwdEdit.setSelection(newpwdEdit.getText().length());
                }
                if (repwdEdit.getText().toString().contains(" ")) {

                    repwdEdit.setText(repwdEdit.getText().toString()
                            .replaceAll(" ", ""));
                    repwdEdit.setSelection(repwdEdit.getText().length());
                }
                /* validation ends */

                if (filterLongEnough(oldpwdEdit) &&
                        filterLongEnoughPassword(newpwdEdit)
                        && filterLongEnoughPassword(repwdEdit)
                        ) {
                    // Reached only when the old field has at least one character after trimming
                    // and the new and repeat fields have at least six each; for example, old "x",
                    // new "abc123" and repeat "abc12" keep submit disabled until repeat gets a
                    // sixth character.
                    try {
                        submitBtn.setImageAlpha(225);
                        submitBtn.setEnabled(true);

                    } catch (Exception e) {
                        // An error while enabling is only logged, and the button keeps its
                        // previous state.
                        e.printStackTrace();
                    }
                } else {
                                    /* disable submit button */
                    submitBtn.setImageAlpha(95);
                    // Any failing condition dims and disables submit again, so deleting a
                    // character can undo an earlier enable.
                    submitBtn.setEnabled(false);
                }
                // Masking and the touch listener apply only to the focused field, and each
                // keystroke installs a new touchListener that replaces the previous one.
                if (filterLongEnough(oldpwdEdit) && oldpwdEdit.isFocused()) {
                    if (!isOldPasswordTyped) {
                        isOldPasswordTyped = true;
                        Engine.getInstance().hidePassword(getActivity(),
                                oldpwdEdit);
                    }
                    oldpwdEdit.setOnTouchListener(new touchListener());

                } else {
                    // Empty or unfocused fields drop their flag and their compound drawables.
                    isOldPasswordTyped = false;
                    oldpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);

                }
                if (filterLongEnough(newpwdEdit) && newpwdEdit.isFocused()) {
                    if (!isNewPasswordTyped) {
                        isNewPasswordTyped = true;
                        Engine.getInstance().hidePassword(getActivity(),
                                newpwdEdit);
                    }
                    newpwdEdit.setOnTouchListener(new touchListener());

                } else {
                    isNewPasswordTyped = false;
                    newpwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);

                }
                if (filterLongEnough(repwdEdit) && repwdEdit.isFocused()) {
                    if (!isRepeatPasswordTyped) {
                        isRepeatPasswordTyped = true;
                        Engine.getInstance().hidePassword(getActivity(),
                                repwdEdit);
                    }
                    repwdEdit.setOnTouchListener(new touchListener());

                } else {
                    isRepeatPasswordTyped = false;
                    repwdEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            public void afterTextChanged(Editable s) {

            }

            // Six-character minimum after trimming, applied only to the new and repeat fields.
            private boolean filterLongEnoughPassword(EditText ed) {
                return ed.getText().toString().trim().length() >= 6;
            }
        });
    }

    /**
     * Non-empty after trimming, so a value of only tabs or other whitespace counts as empty.
     */
    private boolean filterLongEnough(EditText editTextField) {
        return editTextField.getText().toString().trim().length() > 0;
    }

    /**
     * Toggles a field between masked and visible when a finger lifts over its right-hand compound
     * drawable.
     */
    private class touchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is handled, so a toggle happens once per tap; down and move events
            // return false and reach the EditText.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v == oldpwdEdit) {
                    try {
                        // getCompoundDrawables()[2] is the right drawable, and the hit zone is its
                        // width measured from the right edge: width 600 with a 48-wide icon means
                        // x of 552 or more. With no right drawable this line throws, and the catch
                        // shows the keyboard instead.
                        if (event.getX() >= (oldpwdEdit.getWidth() - oldpwdEdit
                                .getCompoundDrawables()[2].getBounds()
                                .width())) {
                            // The text-password input type is treated as the hidden state. If it
                            // matches, showPassword runs; otherwise the type is set to it and
                            // hidePassword runs.
                            if (oldpwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

                                Engine.getInstance()
                                        .showPassword(getActivity(),
                                                oldpwdEdit);
                            } else {
                                oldpwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                Engine.getInstance()
                                        .hidePassword(getActivity(),
                                                oldpwdEdit);
                            }
                            // Returning true consumes the tap, so the EditText doesn't also handle
                            // it.
                            return true;
                        }

                    } catch (Exception ex) {
                        // A failure here, such as a missing right drawable, falls back to showing
                        // the keyboard and then to the false return.
                        ex.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(),
                                oldpwdEdit);
                    }
                }
                // Same toggle for the new-password field.
                if (v == newpwdEdit) {
                    try {
                        if (event.getX() >= (newpwdEdit.getWidth() - newpwdEdit
                                .getCompoundDrawables()[2].getBounds()
                                .width())) {
                            if (newpwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

                                Engine.getInstance()
                                        .showPassword(getActivity(),
                                                newpwdEdit);
                            } else {
                                newpwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                Engine.getInstance()
                                        .hidePassword(getActivity(),
                                                newpwdEdit);
                            }
                            return true;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(),
                                newpwdEdit);
                    }
                }
                // Same toggle for the repeat field.
                if (v == repwdEdit) {
                    try {
                        if (event.getX() >= (repwdEdit.getWidth() - repwdEdit
                                .getCompoundDrawables()[2].getBounds()
                                .width())) {
                            if (repwdEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

                                Engine.getInstance()
                                        .showPassword(getActivity(),
                                                repwdEdit);
                            } else {
                                repwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                Engine.getInstance()
                                        .hidePassword(getActivity(),
                                                repwdEdit);

                            }
                            return true;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(),
                                repwdEdit);
                    }
                }
            }
            // Taps outside the icon, and every other action, fall through to normal EditText touch
            // handling.
            return false;
        }

    }

}
