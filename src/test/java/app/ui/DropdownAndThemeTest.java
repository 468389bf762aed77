/*
 * Robolectric checks for two app.ui helpers. The first is AccessibleDropdownTextView: with touch
 * exploration on, it opens its own listPopup instead of the text view's usual popup, puts the
 * picked item's text into the field and closes. The second is
 * ThemeOverlayHelper.wrapWithThemeOverlay: it wraps a context in the theme named by
 * materialThemeOverlay, lays a theme attribute over that, and returns the context unchanged when
 * there is nothing to apply or it is already wrapped.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.dropdown.AccessibleDropdownTextView;
import app.ui.theme.ThemeOverlayHelper;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropdownAndThemeTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh activity that
     * has been brought through resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AccessibleDropdownTextView readmeExample(boolean touchExploration) {
        AccessibilityManager accessibility =
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The mode is set before the layout is inflated and showDropDown runs, so the view sees it
        // when it opens its list.
        shadowOf(accessibility).setTouchExplorationEnabled(touchExploration);
        // the README's example
        activity.setContentView(com.puremath.differentiation2.R.layout.dropdown_example);
        AccessibleDropdownTextView dropdown =
                activity.findViewById(com.puremath.differentiation2.R.id.dropdown);
        dropdown.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, new String[] {"Red", "Green", "Blue"}));
        // TYPE_NULL makes the field non-editable, so the dropdown can only be changed by picking
        // an item.
        dropdown.setInputType(InputType.TYPE_NULL);
        dropdown.showDropDown();
        return dropdown;
    }

    @Test
    public void dropdownShowsItsOwnListUnderTouchExploration() {
        AccessibleDropdownTextView dropdown = readmeExample(true);
        List<Integer> clicked = new ArrayList<>();
        dropdown.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        assertTrue(dropdown.listPopup.isShowing());
        // Under touch exploration the custom popup is open while the text view's own popup reports
        // closed.
        assertFalse(dropdown.isPopupShowing());
        assertEquals("Colour", dropdown.getHint().toString());

        ListView list = dropdown.listPopup.getListView();
        // Position 1 of Red, Green, Blue is "Green". The click listener must receive that same
        // position, and the popup must close afterwards.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Green", dropdown.getText().toString());
        assertEquals(List.of(1), clicked);
        assertFalse(dropdown.listPopup.isShowing());
    }

    @Test
    public void dropdownWithoutTouchExplorationUsesTheTextViewsPopup() {
        AccessibleDropdownTextView dropdown = readmeExample(false);
        assertFalse(dropdown.listPopup.isShowing());
    }

    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        // A light theme resolves isLightTheme to non-zero data, and the dark Theme.Material
        // resolves it to 0.
        return value.data != 0;
    }

    /**
     * The overlay attribute is always the dark Theme.Material. A non-zero themeAttr adds
     * Theme.Material.Light under that attribute, and 0 adds nothing.
     */
    private AttributeSet attrs(int themeAttr) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@android:style/Theme.Material");
        if (themeAttr != 0) {
            builder.addAttribute(themeAttr, "@android:style/Theme.Material.Light");
        }
        return builder.build();
    }

    @Test
    public void themeOverlayWrapsAndAppliesTheThemeOnTop() {
        Context overlay = ThemeOverlayHelper.wrapWithThemeOverlay(activity, attrs(0), 0, 0);
        // This uses the stub wrapper's getThemeResId to show that the overlay's own theme resource
        // was used.
        assertEquals(android.R.style.Theme_Material, ((ContextThemeWrapper) overlay).getThemeResId());
        assertFalse(isLight(overlay));
        // A context that has already been wrapped is returned as it is, so the overlay is not
        // stacked twice.
        assertSame(overlay, ThemeOverlayHelper.wrapWithThemeOverlay(overlay, attrs(0), 0, 0));

        // Both android:theme and the Material theme attribute are applied over the dark overlay,
        // so the result is light.
        assertTrue(isLight(ThemeOverlayHelper.wrapWithThemeOverlay(
                activity, attrs(android.R.attr.theme), 0, 0)));
        assertTrue(isLight(ThemeOverlayHelper.wrapWithThemeOverlay(
                activity, attrs(R.attr.theme), 0, 0)));
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // Without materialThemeOverlay, no wrapper is made and the activity comes back unchanged.
        assertSame(activity, ThemeOverlayHelper.wrapWithThemeOverlay(activity, none, 0, 0));
    }
}
