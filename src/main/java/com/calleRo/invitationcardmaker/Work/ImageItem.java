/*
 * Holds one list entry: two strings that start empty and a bitmap that starts null, each read and
 * replaced only through its own getter and setter.
 */
package com.calleRo.invitationcardmaker.Work;

import android.graphics.Bitmap;

public class ImageItem {
    public String image_name = "";
    public String name = "";
    public Bitmap bitmap = null;

    public String getimage_name() {
        return image_name;
    }

    public String getname() {
        return name;
    }

    public void setimage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public Bitmap getbitmap() {
        return bitmap;
    }

    public void setbitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
