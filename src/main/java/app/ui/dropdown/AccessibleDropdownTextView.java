/*
 * Builds an AutoCompleteTextView whose context is wrapped with the Material theme overlay and
 * which keeps a modal ListPopupWindow that mirrors its adapter. showDropDown uses that popup for
 * non-editable fields under touch exploration. DropdownItemClickListener handles picks from the
 * popup, and getHint defers to the nearest TextInputLayout.
 */
package app.ui.dropdown;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.theme.ThemeOverlayHelper;

/**
 * An auto-complete text view that shows its own list popup when touch exploration is enabled and
 * takes its hint from an enclosing TextInputLayout.
 */
public class AccessibleDropdownTextView extends AutoCompleteTextView {

  @Nullable public final AccessibilityManager accessibilityManager;
  @NonNull public final ListPopupWindow listPopup;

  public AccessibleDropdownTextView(Context context, AttributeSet attrs) {
    // The overlay has to be applied inside the super call, since nothing may run before it. The
    // popup then uses getContext(), which returns the wrapped context.
    super(ThemeOverlayHelper.wrapWithThemeOverlay(context, attrs, R.attr.autoCompleteTextViewStyle, 0),
        attrs, R.attr.autoCompleteTextViewStyle);

    // Fetched from the unwrapped context and may be null; showDropDown checks for null before
    // reading touch exploration.
    accessibilityManager =
        (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    listPopup = new ListPopupWindow(getContext(), null, androidx.appcompat.R.attr.listPopupWindowStyle, 0);
    listPopup.setModal(true);
    listPopup.setAnchorView(this);
    // INPUT_METHOD_NOT_NEEDED keeps the popup from interacting with the soft keyboard, and modal
    // mode makes it take focus and outside touches.
    listPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    listPopup.setAdapter(getAdapter());
    listPopup.setOnItemClickListener(new DropdownItemClickListener(this));
  }

  /**
   * Passing false to setText replaces the text without triggering filtering, so the list is not
   * re-filtered by the chosen value.
   */
  public static void replaceTextWithSelection(
      AccessibleDropdownTextView dropdown, Object selection) {
    CharSequence text = dropdown.convertSelectionToString(selection);
    dropdown.setText(text, false);
  }

  /**
   * Returns the hint of the parent TextInputLayout when that layout has its hint enabled,
   * otherwise the view's own hint.
   *
   * @return hint
   */
  @Nullable
  @Override
  public CharSequence getHint() {
    ViewParent parentView = getParent();
    TextInputLayout textInputLayout = null;
    // Stops at the nearest TextInputLayout ancestor, not only a direct parent, so layouts nested
    // in between still work.
    while (parentView != null) {
      if (parentView instanceof TextInputLayout) {
        textInputLayout = (TextInputLayout) parentView;
        break;
      }
      parentView = parentView.getParent();
    }

    if (textInputLayout != null && textInputLayout.isHintEnabled()) {
      return textInputLayout.getHint();
    }
    return super.getHint();
  }

  @Override
  public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
    // Copies the adapter stored by the superclass into the popup so both lists show the same
    // items; the constructor does the same for whatever adapter exists at that point.
    super.setAdapter(adapter);
    listPopup.setAdapter(getAdapter());
  }

  @Override
  public void showDropDown() {
    if (getInputType() == InputType.TYPE_NULL
        && accessibilityManager != null
        && accessibilityManager.isTouchExplorationEnabled()) {
      // show the list popup directly if current input type is none and touch exploration is enabled
      listPopup.show();
    } else {
      super.showDropDown();
    }
  }
}
