package com.velsalor.zoes.kitchen.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.ak.app.lpq.interfaces.DatePickerListener;

import java.util.Calendar;

/**
 * Card expiry picker, starting at the current month. The pick goes to the activity's onDateChoose
 * as the text "MM/yyyy" and then day, month (1-based) and year, the order every receiver reads
 * them in; the card form shows only month and year.
 */
public class ExpiredDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        int monthOfYear = month + 1;
        ((DatePickerListener) getActivity()).onDateChoose(String.format("%02d/%d", monthOfYear, year), day, monthOfYear, year);
    }
}
