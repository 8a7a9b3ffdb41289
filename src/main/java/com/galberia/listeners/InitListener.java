/*
 * Callbacks for start-up checks; AppInitializer calls only the first three.
 */
package com.galberia.listeners;

/**
 * What AppInitializer tells its activity.
 */
public interface InitListener {
    void onInitReady();

    void onVerification(String error, boolean verified);

    void onInitFailed();

    void onRegistrationError(String error, String payloadToBeSent);
}
