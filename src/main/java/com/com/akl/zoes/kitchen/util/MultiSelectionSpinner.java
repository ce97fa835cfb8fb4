/*
 * Turns a spinner into a multi-select control for one survey question. setItems loads the labels,
 * their matching ids and a cleared set of check flags. performClick opens a check-box dialog over
 * those arrays. Each toggle updates the flags, redraws the one-line summary and pushes the
 * comma-joined ids to ProvideFeedbackFragment. The arrays start empty, so setItems must run before
 * the first tap.
 */
package com.com.akl.zoes.kitchen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ak.app.lpq.fragments.ProvideFeedbackFragment;
import com.ak.app.lpq.models.Questions;

/**
 * A spinner for a survey question with several answers: a tap opens a dialog of check boxes, and
 * the spinner shows the checked labels. Every change stores the checked choice ids in the
 * question's slot of ProvideFeedbackFragment.answersId and lets the form update its submit button.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    private String[] ids = new String[0];
    private boolean[] selection = new boolean[0];
    private Questions[] questions;
    private String questionType;
    private int questionIndex;
    private final ArrayAdapter<String> simpleAdapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter holds exactly one entry, the summary text, so the spinner's only row shows
        // the current selection. The initial empty entry gives it a row before setItems runs.
        simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simpleAdapter);
        simpleAdapter.add("");
    }

    public void setItems(String[] labels, String[] ids, Questions[] questions, String questionType, int questionIndex) {
        this.items = labels;
        this.ids = ids;
        // labels and ids must be the same length. getSelectedItemsAsString walks ids and reads
        // selection at each index, and selection is sized from labels.
        this.selection = new boolean[labels.length];
        this.questions = questions;
        this.questionType = questionType;
        this.questionIndex = questionIndex;
        showSelection();
    }

    @Override
    public boolean performClick() {
        // The dialog is given the selection array itself, so it opens with the current ticks. OK
        // has no handler because each tick is already applied in onClick.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton("OK", null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row's position in items, so it also indexes ids and selection.
        selection[which] = isChecked;
        showSelection();
        String selected = getSelectedItemsAsString();
        ProvideFeedbackFragment.answersId[questionIndex] = selected;
        ProvideFeedbackFragment.activateButtonSubmit(questions, questionType, selected);
    }

    /** The checked choice ids joined by ",", or "" when none is checked. */
    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        // For example, ids {"4","7","9"} with the first and third checked gives "4,9".
        for (int i = 0; i < ids.length; i++) {
            if (selection[i]) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(ids[i]);
            }
        }
        return sb.toString();
    }

    private void showSelection() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                if (sb.length() > 0)
                    sb.append(", ");
                sb.append(items[i]);
            }
        }
        // Clearing first keeps the adapter at a single entry.
        simpleAdapter.clear();
        simpleAdapter.add(sb.toString());
    }
}
