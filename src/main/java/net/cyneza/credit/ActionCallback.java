package net.cyneza.credit;

import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;

final class ActionCallback
    implements FormListener
{
    private BannerScheduler owner;
    ActionCallback(BannerScheduler owner)
    {
        this.owner = owner;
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
            BannerScheduler.finishRecord(owner);
            owner.adInfo = form;
            // The state is checked again: if the banner was paused meanwhile (3), the form is
            // stored but not loaded or shown.
            if (owner.state != 3)
            {
                BannerScheduler.startRecord(owner);
                owner.adView.loadAd(owner.adInfo);
                owner.scheduleRefresh();
            }
        }
    }
}
