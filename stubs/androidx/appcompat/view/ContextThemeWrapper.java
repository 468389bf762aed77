// Stand-in for the support library's context theme wrapper, which no registry serves as a jar: it
// tells the theme resource it wraps.
package androidx.appcompat.view;

import android.content.Context;

/**
 * This stub extends the framework ContextThemeWrapper, whereas the real androidx class extends
 * ContextWrapper.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    private final int themeResId;

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    public int getThemeResId() {
        return themeResId;
    }
}
