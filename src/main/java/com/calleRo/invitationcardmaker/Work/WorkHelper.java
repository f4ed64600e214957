/*
 * Holds a bitmap and a path in static fields shared across the process.
 */
package com.calleRo.invitationcardmaker.Work;

import android.app.Application;
import android.graphics.Bitmap;

public class WorkHelper extends Application {

    public static Bitmap bitFinal=null;
    public static String bit_path="";

}
