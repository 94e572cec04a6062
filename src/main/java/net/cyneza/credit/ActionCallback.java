package net.cyneza.credit;

import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;

final class ActionCallback
    implements FormListener
{
    private BannerScheduler owner;
    ActionCallback(BannerScheduler bannerscheduler)
    {
        owner = bannerscheduler;
    }

    @Override
    public final void onCompleted()
    {
        // When owner.state is 3, completion schedules no further refresh.
        if (owner.state != 3)
        {
            owner.scheduleRefresh();
        }
    }

    @Override
    public final void onFormSelected(Form form)
    {
        if (owner.state != 3)
        {
            owner.pause2();
            owner.adInfo = form;
            // The state is checked again after pause2. If it has become 3, the form is stored but
            // not loaded or shown.
            if (owner.state != 3)
            {
                owner.resume();
                owner.adView.loadAd(owner.adInfo);
                owner.scheduleRefresh();
            }
        }
    }
}
