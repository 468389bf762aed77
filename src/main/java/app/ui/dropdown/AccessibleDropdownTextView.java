package app.ui.dropdown;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.f.d_2;
import b.b.f.k0;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.theme.ThemeOverlayHelper;

/**
 * An auto-complete text view that shows its own list popup when touch exploration is enabled and
 * takes its hint from an enclosing TextInputLayout.
 */
public class AccessibleDropdownTextView extends d_2 {

  @Nullable public final AccessibilityManager accessibilityManager;
  @NonNull public final k0 listPopup;

  public AccessibleDropdownTextView(Context context, AttributeSet attrs) {
    super(ThemeOverlayHelper.wrapWithThemeOverlay(context, attrs, R.attr.autoCompleteTextViewStyle, 0),
        attrs, R.attr.autoCompleteTextViewStyle);

    accessibilityManager =
        (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    listPopup = new k0(getContext(), null, androidx.appcompat.R.attr.listPopupWindowStyle, 0);
    listPopup.p(true);
    listPopup.q = AccessibleDropdownTextView.this;
    listPopup.A.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    listPopup.m(getAdapter());
    listPopup.r = new DropdownItemClickListener(this);
  }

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
    while (parentView != null) {
      if (parentView instanceof TextInputLayout) {
        textInputLayout = (TextInputLayout) parentView;
        break;
      }
      parentView = parentView.getParent();
    }

    if (textInputLayout != null && textInputLayout.w) {
      return textInputLayout.getHint();
    }
    return super.getHint();
  }

  @Override
  public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
    super.setAdapter(adapter);
    listPopup.m(getAdapter());
  }

  @Override
  public void showDropDown() {
    if (getInputType() == InputType.TYPE_NULL
        && accessibilityManager != null
        && accessibilityManager.isTouchExplorationEnabled()) {
      // show the list popup directly if current input type is none and touch exploration is enabled
      listPopup.O();
    } else {
      super.showDropDown();
    }
  }
}
