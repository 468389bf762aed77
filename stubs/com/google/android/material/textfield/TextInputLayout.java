// Stand-in for the material text input layout, which no registry serves as a jar: a layout that
// holds a text field and gives the android:hint it was given, with its hint enabled.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    private final CharSequence hint;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
    }

    public boolean isHintEnabled() {
        // Always true here, whereas the library's layout gives false once its hint is turned off.
        return true;
    }

    public CharSequence getHint() {
        return hint;
    }
}
