/*
 * Starts the purchase flow for the get_coins1 product by passing its SKU id to the activity's
 * launchPurchase on click.
 */
package app.main;

import android.view.View;

import com.puremath.differentiation2.MainActivity;

public final class Coins1ClickListener implements View.OnClickListener {

  public final MainActivity activity;

  public Coins1ClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
		activity.launchPurchase("get_coins1");
  }
}
