/*
 * Click listener whose onClick has an empty body, so clicks on install buttons that use it have no
 * effect.
 */
package net.cyneza.credit;

import android.view.View;

/**
 * the listener that has no effect 
 * 
 * 
 */
final class EmptyClickListener
    implements android.view.View.OnClickListener
{

    private AppListAdapter adapter;

    EmptyClickListener(AppListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
