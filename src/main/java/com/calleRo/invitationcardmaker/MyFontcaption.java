/*
 * A TextView that sets an asset font in all three constructors, so it gets the font whether built
 * in code or inflated from XML, with or without a default style. Each constructor calls setType
 * after super, applying the font with the normal style.
 */
package com.calleRo.invitationcardmaker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFontcaption extends TextView {
    public MyFontcaption(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setType(context);
    }

    public MyFontcaption(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setType(context);
    }

    public MyFontcaption(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // Loads the font from assets on every construction. A missing asset
        // makes createFromAsset throw here.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "LobsterTwo-BoldItalic.otf"), Typeface.NORMAL);
    }
}
