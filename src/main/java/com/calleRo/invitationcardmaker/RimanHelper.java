/*
 * Static fields carry the chosen event, frame, message list and message between screens.
 */
package com.calleRo.invitationcardmaker;

import android.app.Application;

public class RimanHelper extends Application {
    public static int current_event_pos = 0;
    public static int current_frame_pos = 0;
    public static String[] list_content = null;
    public static String msg_details;
}
