// Stand-in for the support library's context theme wrapper (shipped under this shortened name):
// field a is the theme resource it wraps.
package b.b.e;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class c_2 extends ContextThemeWrapper {
    public final int a;

    public c_2(Context base, int themeResId) {
        super(base, themeResId);
        a = themeResId;
    }
}
