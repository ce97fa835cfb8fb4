/*
 * Wraps a SpinnerAdapter and puts a prompt row at position 0, shifting every wrapped item down by
 * one. For positions from 1 on, views, items and ids come from the wrapped adapter at position -
 * 1. Position 0 shows the prompt layout, returns a null item and is disabled. Data-set observers
 * register on the wrapped adapter, so its change notices reach the spinner directly.
 */
package com.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class NothingSelectedSpinnerAdapter
    implements SpinnerAdapter, ListAdapter
{
    protected SpinnerAdapter adapter;
    protected Context context;
    protected int promptLayout;
    protected int dropDownPromptLayoutResourceId;
    protected LayoutInflater inflater;


    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int promptLayout, Context context)
    {
        // -1 marks that there is no drop-down prompt layout. getDropDownView checks for it.
        this(spinnerAdapter, promptLayout, -1, context);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int promptLayout, int dropDownPromptLayout, Context context)
    {
        adapter = spinnerAdapter;
        this.context = context;
        this.promptLayout = promptLayout;
        dropDownPromptLayoutResourceId = dropDownPromptLayout;
        inflater = LayoutInflater.from(context);
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            return getPromptView(parent);
        } else
        {
            // The wrapped adapter always gets null instead of convertView, so it builds a new view
            // each time rather than reusing one that may be the prompt.
            return adapter.getView(position - 1, null, parent);
        }
    }

    protected View getPromptView(ViewGroup parent)
    {
        return inflater.inflate(promptLayout, parent, false);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            if (dropDownPromptLayoutResourceId == -1)
            {
                // With no drop-down prompt layout, row 0 in the open list is an empty View.
                return new View(context);
            } else
            {
                return getDropDownPromptView(parent);
            }
        } else
        {
            return adapter.getDropDownView(position - 1, null, parent);
        }
    }

    protected View getDropDownPromptView(ViewGroup parent)
    {
        return inflater.inflate(dropDownPromptLayoutResourceId, parent, false);
    }

    public int getCount()
    {
        int count = adapter.getCount();
        // An empty wrapped adapter gives 0, not 1, so no prompt row appears alone. Three wrapped
        // items give a count of 4.
        if (count == 0)
        {
            return 0;
        } else
        {
            return count + 1;
        }
    }

    public Object getItem(int position)
    {
        if (position == 0)
        {
            // A null item at position 0 lets callers treat a selection at 0 as nothing chosen.
            return null;
        } else
        {
            return adapter.getItem(position - 1);
        }
    }

    public int getItemViewType(int position)
    {
        // One shared view type, matching getViewTypeCount. Recycling causes no harm because
        // convertView is never passed on.
        return 0;
    }

    public int getViewTypeCount()
    {
        return 1;
    }

    public long getItemId(int position)
    {
        if (position >= 1)
        {
            return adapter.getItemId(position - 1);
        } else
        {
            // Position 0 gets id -1, below any shifted position.
            return position - 1;
        }
    }

    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    public void registerDataSetObserver(DataSetObserver observer)
    {
        adapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        adapter.unregisterDataSetObserver(observer);
    }

    public boolean areAllItemsEnabled()
    {
        // False because position 0 is disabled. isEnabled rejects only that position.
        return false;
    }

    public boolean isEnabled(int position)
    {
        return position != 0;
    }
}
