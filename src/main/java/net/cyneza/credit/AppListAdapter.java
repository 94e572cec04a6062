/*
 * Backs a list of app offers. The adapter holds a caller-supplied list of AppInfo and builds one
 * AppItemView per row, filled from the entry and its cached icon. Every install button gets the
 * same click listener. setItems replaces the whole list, and the count, item and id methods read
 * it directly. In those three methods a null list counts as empty.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.model.AppInfo;
import net.cyneza.credit.view.AppItemView;

final class AppListAdapter extends BaseAdapter
{

    private Activity context;
    private View.OnClickListener clickListener;
    private ArrayList items;

    public AppListAdapter(Activity context){
        clickListener = new EmptyClickListener(this);
        this.context = context;
    }

    public final ArrayList getItems()
    {
        return items;
    }

    public final void setItems(ArrayList items)
    {
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        int i;
        if (items != null)
        {
            i = items.size();
        }
        else
        {
            i = 0;
        }
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        Object obj;
        if (items != null && items.size() > i)
        {
            obj = items.get(i);
        }
        else
        {
            obj = null;
        }
        return obj;
    }

    @Override
    public final long getItemId(int pos){
    	long offerId = 0L;
    	// Row ids come from appId parsed as a long. A null list, a position past the end, or an id
    	// that is not a decimal long (such as "abc") all give 0, so different rows can share id 0.
    	if(items != null && items.size() > pos) {
    		String id = ((AppInfo)items.get(pos)).appId;
        	
            try
            {            	
                offerId = Long.parseLong(id);                
            }
            catch (Exception e){}
        }
        
        return offerId;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup){    	
        AppItemView itemView;
        // Unlike getCount, this assumes items is non-null. A new row view is built on every call.
        // The recycled view is returned only when the stored entry is null.
        AppInfo appInfo = (AppInfo)items.get(pos);
        if(appInfo != null) {
            AppItemView appItemView = new AppItemView(context);
            appItemView.setEnabled(true);
            appItemView.bind(appInfo);
            // Icons are looked up in CreditManager's requestParams map, keyed by the icon URL.
            // When no bitmap is cached, the icon is left as bind set it.
            Bitmap pic = (Bitmap) CreditManager.getInstance().requestParams.get(appInfo.iconUrl);
            
            if(pic != null){
                appItemView.icon.setImageBitmap(pic);					//按图标url取已缓存的图片
            }            
            
            appItemView.installButton.setOnClickListener(clickListener);
            
            itemView = appItemView;
        }
        else
        {
            itemView = (AppItemView)view;
        }
        return itemView;
    }
}
