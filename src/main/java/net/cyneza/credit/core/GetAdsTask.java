/*
 * Fetches a batch of ad forms sized to a requested width and height, adds them to the ad manager
 * and reports to an optional listener. Arguments come from the Bundle keys amount, width, height
 * and observer. execute runs GetFormsTask synchronously and first drops uncached forms. When forms
 * were added it shows the next form; otherwise it calls onCompleted, so a listener always hears
 * back.
 */
package net.cyneza.credit.core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.FormDispatcher;
import net.cyneza.credit.form.FormListener;

public final class GetAdsTask extends AdTask {
    private static final String logTag = "------------->";
    private Context context;
    private FormListener observer;
    private int amount;
    private int width;
    private int height;

    public GetAdsTask(Context context, Bundle param) {
        super(param);
        this.observer = null;
        this.context = context;
        int amount = param.getInt("amount");
        this.amount = amount;
        int width = param.getInt("width");
        this.width = width;
        int height = param.getInt("height");
        this.height = height;
        
        // The listener travels inside a serializable ArrayList; only its first element is used,
        // and an empty or missing list leaves observer null.
        ArrayList list = (ArrayList) param.getSerializable("observer");
        if (list != null && list.size() > 0) {
            this.observer = (FormListener)list.get(0);
        }
    }

    @Override
    public void execute() {
        boolean workSucceed = false;

        GetFormsTask task = new GetFormsTask(this.context, this.amount, this.width, this.height);
        TaskResult result = task.execute();
       
        // Uncached forms are removed whether or not the request succeeded.
        CreditManager.getInstance().getAdManager().removeUncached();
        if (result != null && result.code == 0 && result.data != null) {
            ArrayList collection = (ArrayList) result.data;
            if (collection != null && collection.size() > 0) {
                workSucceed = CreditManager.getInstance().getAdManager().addForms(collection);
                if (workSucceed && this.observer != null) {
                    FormDispatcher.showNextForm(this.observer);
                }
            }
        }
        // This covers a failed request, an empty list and forms the ad manager refused alike.
        if (!workSucceed && this.observer != null) {
            this.observer.onCompleted();
        }
    }
}
