/*
 * Applies a pick from the dropdown's list popup. It resolves the chosen item, writes it into the
 * text field, forwards the click to the listener registered on the text view and then dismisses
 * the popup.
 */
package app.ui.dropdown;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

/**
 * Handles clicks on the items of the dropdown's list popup.
 */
public class DropdownItemClickListener implements AdapterView.OnItemClickListener {

  public final AccessibleDropdownTextView dropdown;

  public DropdownItemClickListener(AccessibleDropdownTextView dropdown) {
    this.dropdown = dropdown;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ListPopupWindow dropDownList = dropdown.listPopup;
    // A negative position means no row was clicked, so the list's current selection is used while
    // the popup shows, and null otherwise.
    Object selectedItem =
        position < 0
            ? (dropDownList.isShowing() ? dropDownList.getListView().getSelectedItem() : null)
            : dropdown.getAdapter().getItem(position);
    AccessibleDropdownTextView.replaceTextWithSelection(dropdown, selectedItem);
    AdapterView.OnItemClickListener userOnItemClickListener = dropdown.getOnItemClickListener();
    if (userOnItemClickListener != null) {
      if (view != null && position >= 0) {
        userOnItemClickListener.onItemClick(dropDownList.getListView(), view, position, id);
      } else {
        // Without a usable view or position, the list's selected view, position and id are sent
        // instead; a hidden popup gives null, -1 and Long.MIN_VALUE.
        view = dropDownList.isShowing() ? dropDownList.getListView().getSelectedView() : null;
        position = dropDownList.isShowing() ? dropDownList.getListView().getSelectedItemPosition() : -1;
        id = dropDownList.isShowing() ? dropDownList.getListView().getSelectedItemId() : Long.MIN_VALUE;
        userOnItemClickListener.onItemClick(dropDownList.getListView(), view, position, id);
      }
    }
    dropdown.listPopup.dismiss();
  }
}
