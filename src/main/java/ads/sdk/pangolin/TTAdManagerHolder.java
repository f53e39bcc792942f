package ads.sdk.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.tools.photolab.effect.MainApplication;

/**
 * Holds the single ad manager. get() makes it with the application context when init has not run.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static synchronized void init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
    }

    public static synchronized TTAdManager get() {
        if (manager == null) {
            init(MainApplication.getContext());
        }
        return manager;
    }
}
