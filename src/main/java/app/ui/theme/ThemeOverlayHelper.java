/*
 * Resolves materialThemeOverlay for a view and returns a context themed with it. The view's own
 * android:theme or app:theme is layered on top, so the view's explicit theme wins over the
 * overlay.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wrap the given context with the theme overlay defined in the materialThemeOverlay attribute
 *
 */
public class ThemeOverlayHelper {

  /**
   * Index 0 is android:theme and index 1 is app:theme; the getResourceId calls below read them by
   * these positions.
   */
  public static final int[] THEME_ATTRS =
      new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

  public static Context wrapWithThemeOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int themeOverlayId = a.getResourceId(0, 0);
    a.recycle();
    // Compares the wrapper's theme resource id with the overlay id, so a context already wrapped
    // with this overlay is returned unchanged.
    boolean themeOverlayExists = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

    // If there is no theme overlay to apply or it is already applied, just return the context
    // immediately.
    if (themeOverlayId == 0 || themeOverlayExists) {
      return context;
    }
    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);

    // Apply the theme from android:theme, else from app:theme, on top of the overlay.
    TypedArray themeA = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int themeId = themeA.getResourceId(0, 0);
    int appTheme = themeA.getResourceId(1, 0);
    themeA.recycle();
    // Example: with android:theme unset and app:theme set, themeId starts at 0, so the app:theme
    // id is used. If both are unset, only the overlay applies.
    if (themeId == 0) {
      themeId = appTheme;
    }
    if (themeId != 0) {
      contextThemeWrapper.getTheme().applyStyle(themeId, true);
    }
    return contextThemeWrapper;
  }

}
