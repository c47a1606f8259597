package com.talvetor.palm.wuhantongji.xmpp;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the client of the push-message (XMPP) server, which is not rebuilt here. It keeps
 * only the member the app calls; a command is logged and nothing else happens, so there is no
 * push connection to open or close.
 */
public final class XmppServiceHelper {

    private static final String TAG = "XmppServiceHelper";

    private XmppServiceHelper() {
    }

    /**
     * Would pass a command (for example "loginout" after logout) to the push service.
     */
    public static void sendCommand(Context context, int type, String command) {
        Log.i(TAG, "push service not present, command ignored: " + type + " " + command);
    }
}
