/*
 * Forwards full-screen and splash ad requests from callers to the shared PangolinAdProvider
 * instance. If no provider comes back, the caller's listener gets onAdError instead. AdManager
 * keeps no state except its own lazily created instance.
 */
package ads.sdk.pangolin;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.sdk.core.listener.AdListener;
import ads.sdk.core.listener.SplashAdListener;

public class AdManager {
    public static AdManager instance;

    /**
     * Creates the instance on the first call; locking on the class stops two threads from each
     * creating one.
     */
    public static AdManager getInstance(){
        synchronized (AdManager.class){
            if(instance == null){
                instance = new AdManager();
            }
            return instance;
        }
    }

    /**
     * load is passed on unchanged; the provider shows the video as soon as it is cached only when
     * load is true.
     */
    public void showFullScreenAd(Activity activity, int level, AdListener listener, boolean load){
        PangolinAdProvider p = PangolinAdProvider.getInstance();
        if(p!=null){
            p.loadFullScreenVideoAd(activity,level,listener,load);
        }else{
            listener.onAdError();
        }
    }


    public void showSplashAd(Activity activity, TextView skipView, RelativeLayout layoutLogo, ViewGroup container, int time, SplashAdListener callback){
        PangolinAdProvider p = PangolinAdProvider.getInstance();
        if(p!=null){
            p.showSplashAd(activity,skipView,layoutLogo,container,time,callback);
        }else{
            callback.onAdError();
        }
    }
}
