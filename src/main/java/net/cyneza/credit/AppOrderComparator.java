/*
 * Orders apps for the app list by ascending priority, then by descending score.
 */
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
    public final int compare(Object first, Object second)
    {
        AppInfo left = (AppInfo)first;
        AppInfo right = (AppInfo)second;
        int order;
        // A null on either side compares as equal.
        if(left==null || right==null) {        	
        	order=0;
        } else {
        	if(left.priority==right.priority) {
        		// For equal priority the higher score comes first. For example, scores 5 and 8
        		// give -(5 - 8) = 3, so the score-8 app sorts before the score-5 one.
        		order = -(left.score - right.score);
        	} else {
        		order = left.priority - right.priority;
        	}
        }
        return order;
    }

    AppOrderComparator(CynezaAppListActivity activity)
    {
        super();
        this.activity = activity;
    }
}
