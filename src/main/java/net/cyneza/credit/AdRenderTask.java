/*
 * Wraps one transition as a Runnable that swaps two banner views inside a container.
 */
package net.cyneza.credit;

import android.view.ViewGroup;

import net.cyneza.credit.view.animation.Transition;

/**
 * 根据传过来的style属性,对view进行播放
 * 
 * 
 */
final class AdRenderTask implements Runnable
{
    private final Transition style;
    private AdView adView;
    private final ViewGroup container;

    AdRenderTask(AdView adView, Transition style, ViewGroup container)
    {
        this.adView = adView;
        this.style = style;
        this.container = container;
    }

    /**
     * 调用动画的播放功能,将两个View进行切换
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // The views are read from the AdView when the task runs, not when it is built, so it
        // animates whatever views the AdView holds at that moment.
        style.play(container, adView.previousView, adView.bannerView);
    }
}
