/*
 * Dismisses the activity's purchaseDialog when the attached view is clicked; the dialog must
 * already exist, because the field is used without a null check.
 */
package app.main;

import android.view.View;

import com.puremath.differentiation2.MainActivity;

public final class DialogDismissListener implements View.OnClickListener {

  public final MainActivity activity;

  public DialogDismissListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.purchaseDialog.dismiss();
  }
}
