package ads.sdk.pangolin;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that holds its owner weakly, so queued messages do not keep the
 * owner alive.
 */
public class WeakHandler<T> extends Handler {
    public final WeakReference<T> reference;

    public WeakHandler(T object) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(object);
    }
}
