/*
 * Applies a successful premium purchase to the activity. On the first successful result it hides
 * the ad view, shows the premium text, re-enables the purchase button, stores keyPremium as "1"
 * and recreates the activity.
 */
package app.main;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.puremath.differentiation2.MainActivity;
import com.puremath.differentiation2.R;

public final class PremiumPurchaseListener {

  public final MainActivity activity;

  public PremiumPurchaseListener(MainActivity activity) {
    this.activity = activity;
  }


  /**
   * Non-zero response codes are ignored without any feedback to the user.
   */
  public final void unlockPremium(BillingResult billingResult) {
    if (billingResult.responseCode == 0) {
show_premium_purchase:
      {
        // only the first successful callback unlocks premium
        if (++activity.purchaseCallbackCount != 1) {
          break show_premium_purchase;
        }
        activity.adView.setVisibility(View.GONE);
        activity.premiumText.setText(R.string.premium_text);
        activity.purchaseButton.setEnabled(true);
        Toast.makeText(activity, "Welcome, Premium User!", Toast.LENGTH_LONG).show();
        activity.premiumPrefs.edit().putString("keyPremium", "1").apply();
        activity.recreate();
        new FlagResetTimer(activity, 4000L, 4000L).start();
      }
    }


  }
}
