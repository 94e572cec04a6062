/*
 * Runs a click on an ad. If the network is up, it opens the ad's click target through UrlHandler;
 * otherwise it shows the network prompt. The network check uses the SDK-wide context from
 * CreditManager, while the URL is opened from the ad view's own context.
 */
package net.cyneza.credit;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.model.AdData;
import net.cyneza.credit.link.NetworkChecker;
import net.cyneza.credit.link.UrlHandler;

/**
 * 广告点击打开
 * 
 * 
 */

final class AdOpenTask
    implements Runnable
{   
    private AdView adView;
    private final AdData item;

    AdOpenTask(AdView adView, AdData item)
    {
        this.adView = adView;
        this.item = item;
    }

    /**
     * 判断网络是否可用, 可用时打开广告链接
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {        
        if((new NetworkChecker(CreditManager.getInstance().getContext())).isNetworkAvailable()) {
        	(new UrlHandler(this.adView.getContext())).openUrl(item.clickEffect);
        	if(adView.holder!=null) {
        	}
        	
        	//如果网络没有连接,那么我们需要弹出提示
        } else {
        	(new NetworkChecker(CreditManager.getInstance().getContext())).showNetworkDialog();
        }
        
        
    }
}
