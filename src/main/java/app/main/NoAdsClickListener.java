/*
 * Launches the premium_no_ads purchase through the activity's launchPurchase on click, the same
 * path the drawer's remove_ads item uses.
 */
package app.main;

import android.view.View;

import com.puremath.differentiation2.MainActivity;

public final class NoAdsClickListener implements View.OnClickListener {

  public final MainActivity activity;

  public NoAdsClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {

		activity.launchPurchase("premium_no_ads");
  }
}
