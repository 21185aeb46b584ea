// Stand-in for the legacy (before v20) com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
// (the served firebase-config no longer has developer mode).
package com.google.firebase.remoteconfig;

/**
 * State of the Remote Config instance: its settings.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
