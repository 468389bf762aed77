/*
 * Handles the consume result for the 10000-coin product. On the first successful consume it adds
 * 10000 coins to the stored balance, re-enables the purchase button, sets the interstitial state
 * and flag, and recreates the activity.
 */
package app.main;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.puremath.differentiation2.MainActivity;

import java.util.Objects;

public final class Coins10000PurchaseListener implements ConsumeResponseListener {

	public final MainActivity activity;

	public Coins10000PurchaseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
		if (billingResult.responseCode == 0) {
show_adding_tooptip:
			{
				// only the first successful callback adds the coins
				if (++activity.purchaseCallbackCount != 1) {
					break show_adding_tooptip;
				}

				// The balance is re-read from keyCoins rather than taken from activity.coins, and
				// it must parse as an int. Example: a stored "250" becomes 10250.
				String coinsStr = activity.coinsPrefs.getString("keyCoins", "");
				Objects.requireNonNull(coinsStr);
				activity.coins = Integer.parseInt(coinsStr);
				activity.coins = activity.coins + 10000;
				activity.saveCoins();

				activity.purchaseButton.setEnabled(true);
				activity.interstitialState = 2;
				activity.updateInterstitial();

				activity.interstitialPrefs.edit().putString("keyInterstitial", "1").apply();

				Toast.makeText(activity, "If Coins Not Added, Restart App", Toast.LENGTH_LONG).show();
				activity.recreate();
				new FlagResetTimer(activity, 4000L, 4000L).start();
			}
		}
	}
}
