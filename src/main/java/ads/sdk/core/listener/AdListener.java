package ads.sdk.core.listener;

/**
 * Callbacks of a full-screen ad. They may arrive off the main thread.
 */
public interface AdListener {
    void onADClosed();

    void onAdClicked();

    void onAdError();

    void onAdShow();
}
