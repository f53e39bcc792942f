package ads.sdk.core.listener;

/**
 * Callbacks of a splash ad. Timeout, skip, error and dismiss each end the splash.
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdTimeout();

    void onAdSkip();

    void onAdError();

    void onADDismissed();

    void onAdClick();
}
