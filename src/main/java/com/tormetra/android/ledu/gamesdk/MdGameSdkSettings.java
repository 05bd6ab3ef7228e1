package com.tormetra.android.ledu.gamesdk;

/** Settings of the SDK's screens: the orientation they use, 18 for portrait. */
public class MdGameSdkSettings {
    private final int screenOrientation = 18;

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
