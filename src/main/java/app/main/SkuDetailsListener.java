/*
 * Takes the SKU details query result and stores each known product's display price on the
 * activity. When premium_no_ads is present, it re-checks owned in-app purchases to restore the
 * premium state. Unknown SKUs are ignored, and a non-zero response code leaves all prices
 * untouched.
 */
package app.main;

import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.puremath.differentiation2.MainActivity;
import com.puremath.differentiation2.R;

import java.util.List;

public final class SkuDetailsListener implements SkuDetailsResponseListener {

  public final MainActivity activity;

  public SkuDetailsListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
    if (billingResult.responseCode == 0 &&
        !list.isEmpty()) {
      for (final SkuDetails skuDetails : (List<SkuDetails>) list) {
        if (skuDetails.getSku().equals("get_coins1")) {
          activity.coins1Price = skuDetails.getPrice();
        } else if (skuDetails.getSku().equals("get_coins2")) {
          activity.coins2Price = skuDetails.getPrice();
        } else if (skuDetails.getSku().equals("get_coins3")) {
          activity.coins3Price = skuDetails.getPrice();
        } else if (skuDetails.getSku().equals("premium_no_ads")) {
          activity.noAdsPrice = skuDetails.getPrice();

          // The owned purchases are fetched inline, once for each premium_no_ads entry in the
          // list.
          List<Purchase> purchasesList = activity.billingClient.queryPurchases("inapp").getPurchasesList();

          // keyPremium is cleared first, so it ends as "1" only when an owned purchase has the
          // premium_no_ads SKU; with no such purchase, the stored premium state stays off.
          activity.premiumPrefs.edit().putString("keyPremium", "").apply();

          for (final Purchase purchase : purchasesList) {
            // Every owned purchase, coin products included, goes to handlePurchase before the
            // premium check.
            activity.handlePurchase(purchase);

show_premium:
            {
              if (purchase.getSku().equals("premium_no_ads")) {
                activity.showAds = Boolean.FALSE;
                activity.adView.setVisibility(View.GONE);
                activity.premiumText.setText(R.string.premium_text);
                activity.purchaseButton.setEnabled(true);
                activity.navigationView.getMenu().setGroupVisible(R.id.remove_ads_group_id, false);
                activity.premiumPrefs.edit().putString("keyPremium", "1").apply();
              }
            }
          }
        }
      }
    }
  }
}
