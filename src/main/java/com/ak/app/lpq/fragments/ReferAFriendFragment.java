/*
 * Shows the signed-in user's referral code and lets them copy or share it. Each time the fragment
 * resumes, it clears the code field and starts a GET_REFER_A_FRIEND request through Connection;
 * onReferFriend then fills in the code and email body and enables the share button. The share
 * button copies the email body to the clipboard and opens a system share chooser, and touching the
 * end-side icon of the code field copies just the code.
 */
package com.ak.app.lpq.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.ReferAFriendResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

/**
 * Refer a friend
 */
public class ReferAFriendFragment extends Fragment {
    private TextView title, txtReferFriendDesc, txtReferFriendDesc1, txtReferFriend;
    private EditText etRefer;
    /**
     * Filled from the referral response and used as both the clipboard text and the shared text;
     * while it is empty, a share tap does nothing.
     */
    String emailBody = "";
    private ImageView btnShare;
    /**
     * Used only as the clip label, not as the copied text.
     */
    private String COPY_REFER_CODE = "COPY_REFER_CODE";
    private String referCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.refer_a_friend_layout,
                container, false);

        init(rootView);


        return rootView;
    }

    private void init(View view) {
        Engine.getInstance().setOpenPage(AppConstants.showReferAFriend);

        title = (TextView) view.findViewById(R.id.title_lbl);

        title.setText(getString(R.string.referafriend));

        txtReferFriend = (TextView) view.findViewById(R.id.txtReferFriend);
        txtReferFriendDesc = (TextView) view.findViewById(R.id.txtReferFriendDesc);
        txtReferFriendDesc1 = (TextView) view.findViewById(R.id.txtReferFriendDesc1);
        etRefer = (EditText) view.findViewById(R.id.etRefer);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);

        AppConstants.fontClarendonLTStd(title, 20, "000000", getActivity()
                .getAssets());
        AppConstants.fontClarendonLTStd(txtReferFriend, 29, "fcb32f", getActivity()
                .getAssets());
        AppConstants.fontSansRegularTextView(txtReferFriendDesc1, 15, "231f20", getActivity()
                .getAssets());

        AppConstants.fontClarendonLTStd(txtReferFriendDesc, 20, "000000", getActivity()
                .getAssets());

        AppConstants.fontSansRegularBoldTextView(etRefer, 18, "231f20", getActivity()
                .getAssets());

        // On a 0–255 alpha scale, 95 makes the button look dimmed; it stays disabled until a
        // non-empty referral code arrives.
        btnShare.setImageAlpha(95);
        btnShare.setEnabled(false);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (emailBody != null && !emailBody.equals("")) {

                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(COPY_REFER_CODE, emailBody);
                    clipboard.setPrimaryClip(clip);

                    share();
                }
            }
        });

        etRefer.setOnTouchListener(new touchListener());
    }

    private void share() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

        startActivity(Intent.createChooser(share, "Share!"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared before each fetch, so stale text is not shown while the new request
        // runs.
        etRefer.setText("");
        Connection connection = new Connection(getActivity());
        connection.execute(RequestType.GET_REFER_A_FRIEND.name());
    }

    /**
     * Takes the referral response. The code is non-empty: button alpha 225 and enabled. Otherwise:
     * dimmed to 95 and disabled, so the share button's state always matches the latest code.
     */
    public void onReferFriend(ReferAFriendResponse referFriend) {

        etRefer.setText(referFriend.getReferralCode());
        emailBody = referFriend.getEmailBody();
        referCode = referFriend.getReferralCode();

        if (referFriend.getReferralCode() != null && !referFriend.getReferralCode().equals("")) {
            btnShare.setImageAlpha(225);
            btnShare.setEnabled(true);
        } else {
            btnShare.setImageAlpha(95);
            btnShare.setEnabled(false);
        }
    }

    private class touchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (view == etRefer) {
                    try {

                        // Index 2 of getCompoundDrawables is the right-side drawable. With a
                        // 600-pixel-wide field and a 48-pixel icon, a release at x of 552 or more
                        // counts as a tap on the icon.
                        if (motionEvent.getX() >= (etRefer.getWidth() - etRefer.getCompoundDrawables()[2].getBounds().width())) {


                            if (!referCode.equals("")) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(COPY_REFER_CODE, referCode);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                            }
                            // Icon taps are consumed even when no code is loaded, so they never
                            // reach the text field.
                            return true;
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing right-side drawable, falls back to
                        // showing the keyboard for the field.
                        e.printStackTrace();
                        Engine.getInstance().showKeyboard(getActivity(), etRefer);
                    }
                }
            }
            // Returning false for other touches lets the EditText handle them normally.
            return false;
        }
    }
}
