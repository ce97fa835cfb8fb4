package com.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a SpinnerAdapter and inserts a prompt row at position 0. Every other position maps to
 * position - 1 of the wrapped adapter.
 */
public class NothingSelectedSpinnerAdapter
    implements SpinnerAdapter, ListAdapter
{
    protected SpinnerAdapter adapter;
    protected Context context;
    protected int promptLayout;
    protected int dropDownPromptLayoutResourceId;
    protected LayoutInflater inflater;


    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int i, Context context1)
    {
        // A dropdown layout of -1 means the dropdown shows an empty View in place of a prompt.
        this(spinnerAdapter, i, -1, context1);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int i, int j, Context context1)
    {
        adapter = spinnerAdapter;
        context = context1;
        promptLayout = i;
        dropDownPromptLayoutResourceId = j;
        inflater = LayoutInflater.from(context1);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if (i == 0)
        {
            obj = getPromptView(viewgroup);
        } else
        {
            // convertView is passed as null, so prompt and item views are never mixed through
            // recycling.
            obj = adapter.getView(i - 1, null, viewgroup);
        }
        return ((View) (obj));
    }

    protected View getPromptView(ViewGroup viewgroup)
    {
        return inflater.inflate(promptLayout, viewgroup, false);
    }

    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if (i == 0)
        {
            if (dropDownPromptLayoutResourceId == -1)
            {
                obj = new View(context);
            } else
            {
                obj = getDropDownPromptView(viewgroup);
            }
        } else
        {
            obj = adapter.getDropDownView(i - 1, null, viewgroup);
        }
        return ((View) (obj));
    }

    protected View getDropDownPromptView(ViewGroup viewgroup)
    {
        return inflater.inflate(dropDownPromptLayoutResourceId, viewgroup, false);
    }

    public int getCount()
    {
        int i = adapter.getCount();
        int j;
        // An empty wrapped adapter yields 0, so the prompt never appears alone. E.g. 3 items → 4.
        if (i == 0)
        {
            j = 0;
        } else
        {
            j = i + 1;
        }
        return j;
    }

    public Object getItem(int i)
    {
        Object obj;
        if (i == 0)
        {
            // getItem(0) returns null, which callers must read as nothing selected.
            obj = null;
        } else
        {
            obj = adapter.getItem(i - 1);
        }
        return obj;
    }

    public int getItemViewType(int i)
    {
        // One view type matches the null convertView policy above.
        return 0;
    }

    public int getViewTypeCount()
    {
        return 1;
    }

    public long getItemId(int i)
    {
        long l;
        if (i >= 1)
        {
            l = adapter.getItemId(i - 1);
        } else
        {
            // The prompt row's id is -1.
            l = i - 1;
        }
        return l;
    }

    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    public void registerDataSetObserver(DataSetObserver datasetobserver)
    {
        adapter.registerDataSetObserver(datasetobserver);
    }

    public void unregisterDataSetObserver(DataSetObserver datasetobserver)
    {
        adapter.unregisterDataSetObserver(datasetobserver);
    }

    public boolean areAllItemsEnabled()
    {
        // Returns false because isEnabled(0) is false, which keeps the prompt row unselectable.
        return false;
    }

    public boolean isEnabled(int i)
    {
        boolean flag = true;
        if (i == 0)
        {
            flag = false;
        }
        return flag;
    }
}
