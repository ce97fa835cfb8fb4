package com.velsalor.zoes.kitchen.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request runs. It cannot be cancelled by the user; the caller
 * dismisses it when the reply arrives. A dismiss that comes before the fragment was added (the
 * add is posted) is kept and applied as soon as the dialog starts.
 */
public class CustomProgressDialog extends DialogFragment {

    private boolean dismissed;

    public CustomProgressDialog() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dismissed)
            dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        if (isAdded())
            dismissAllowingStateLoss();
    }
}
