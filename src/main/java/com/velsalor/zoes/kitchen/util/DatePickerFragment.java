package com.velsalor.zoes.kitchen.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.ak.app.lpq.interfaces.DatePickerListener;

import java.util.Calendar;

/**
 * Birthday picker, capped at today. The pick goes to the activity's onDateChoose as the text
 * "M/d/yyyy" and then day, month (1-based) and year, the order every receiver reads them in.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        int monthOfYear = month + 1;
        ((DatePickerListener) getActivity()).onDateChoose(monthOfYear + "/" + day + "/" + year, day, monthOfYear, year);
    }
}
