package net.cyneza.credit;

import java.util.Comparator;

import net.cyneza.credit.model.AppInfo;

final class AppOrderComparator
    implements Comparator
{
	
    private CynezaAppListActivity activity;

    /*
     * Compares two applications by priority, then by score (descending).
     */
    @Override
    public final int compare(Object obj, Object obj1)
    {
        AppInfo appinfo = (AppInfo)obj;
        AppInfo appinfo1 = (AppInfo)obj1;
        int j;
        // A null on either side compares as equal, so nulls keep no fixed position.
        if(appinfo==null || appinfo1==null) {        	
        	j=0;
        } else {
        	if(appinfo.priority==appinfo1.priority) {
        		j = -(appinfo.score - appinfo1.score);
        	} else {
        		j = appinfo.priority - appinfo1.priority;
        	}
        }
        return j;
    }

    AppOrderComparator(CynezaAppListActivity miidiapplistactivity)
    {
        super();
        activity = miidiapplistactivity;
    }
}
