/*
 * Shows an action sheet as a plain fragment added over android.R.id.content, not as a dialog. The
 * Builder packs the titles and the outside-tap flag into arguments and hands over the listener.
 * onCreateView builds the dim backdrop and bottom panel from those arguments. dismiss removes the
 * fragment, and onDestroyView reports the close. mIsCancel starts true and only an other-button
 * tap clears it, which is how onDismiss tells a choice from a cancel.
 */
package com.com.le6end4.ordering.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A bottom sheet of buttons over a dimmed screen, laid over the activity's content: one button per
 * "other" title, then a cancel button. A tap on an other button reports its index (its position in
 * setOtherButtonTitles); every close reports onDismiss, with isCancel false only after such a tap.
 */
public class ActionSheet extends Fragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    private ActionSheetListener mListener;
    /**
     * Guards dismiss, so a second tap or outside touch during removal does not queue another
     * remove transaction.
     */
    private boolean mDismissed;
    private boolean mIsCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp in pixels, used for the panel padding and the gap above cancel; at density 3.0 it
        // is 24 px.
        int margin = (int) (8 * density);

        FrameLayout root = new FrameLayout(context);
        View background = new View(context);
        // Alpha 136 of 255 dims the screen to about half. The full-size backdrop also catches taps
        // meant for the content below.
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from arguments at tap time. When it is false, the backdrop
                // swallows taps without closing the sheet.
                if (getArguments().getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE))
                    dismiss();
            }
        });
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(margin, margin, margin, margin);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Copying i into a final local gives each listener its own index, equal to the
                // title's position.
                final int index = i;
                Button button = createButton(context, titles[i], Color.rgb(0, 122, 255));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mIsCancel is cleared before dismiss, so onDismiss reports false when it
                        // runs later in onDestroyView. onOtherButtonClick is called right away,
                        // before onDismiss.
                        mIsCancel = false;
                        dismiss();
                        if (mListener != null)
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                });
                panel.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The cancel button always exists; with no cancel title set, its text is null and shows
        // blank.
        Button cancel = createButton(context, args.getString(ARG_CANCEL_TITLE), Color.rgb(255, 59, 48));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        panel.addView(cancel, cancelParams);

        // Gravity.BOTTOM pins the panel to the bottom of the screen while the backdrop fills the
        // rest.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static Button createButton(Context context, String title, int textColor) {
        Button button = new Button(context);
        button.setText(title);
        button.setAllCaps(false);
        button.setTextColor(textColor);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    public void setListener(ActionSheetListener listener) {
        mListener = listener;
    }

    public void show(FragmentManager manager, String tag) {
        // Adding into android.R.id.content overlays the activity's whole content view.
        // commitAllowingStateLoss lets the sheet show even after state is saved, at the cost that
        // the transaction may be lost.
        manager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed)
            return;
        mDismissed = true;
        // getFragmentManager is null once the fragment is detached, so dismiss then only sets the
        // flag.
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs on any removal, including the host activity going away, so onDismiss
        // is also reported then, with isCancel still true.
        if (mListener != null)
            mListener.onDismiss(this, mIsCancel);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.setListener(mListener);
            // Every sheet is added under the tag "actionSheet", so two open sheets cannot be told
            // apart by tag.
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}
