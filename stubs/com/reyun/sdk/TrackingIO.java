// Stand-in for the Reyun ad-tracking service's TrackingIO: it only logs.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("TrackingIO", "init " + appKey + " channel " + channelId);
    }
}
