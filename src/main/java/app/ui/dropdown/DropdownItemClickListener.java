package app.ui.dropdown;

import android.view.View;
import android.widget.AdapterView;

import b.b.f.k0;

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
    k0 dropDownList = dropdown.listPopup;
    Object selectedItem =
        position < 0
            ? (dropDownList.P() ? dropDownList.d.getSelectedItem() : null)
            : dropdown.getAdapter().getItem(position);
    AccessibleDropdownTextView.replaceTextWithSelection(dropdown, selectedItem);
    AdapterView.OnItemClickListener userOnItemClickListener = dropdown.getOnItemClickListener();
    if (userOnItemClickListener != null) {
      if (view != null && position >= 0) {
        userOnItemClickListener.onItemClick(dropDownList.d, view, position, id);
      } else {
        view = dropDownList.P() ? dropDownList.d.getSelectedView() : null;
        position = dropDownList.P() ? dropDownList.d.getSelectedItemPosition() : -1;
        id = dropDownList.P() ? dropDownList.d.getSelectedItemId() : Long.MIN_VALUE;
        userOnItemClickListener.onItemClick(dropDownList.d, view, position, id);
      }
    }
    dropdown.listPopup.dismiss();
  }
}
