/*
 * Takes the SKU details query result and, for the first returned SKU, builds purchase parameters,
 * checks them against the capability flags of the activity's billingClient, fills an extras Bundle
 * and starts ProxyBillingActivity with the returned buy intent. Control runs through nested
 * labeled blocks. Breaking out of show_native_checkout ends the call without reporting anything.
 * Breaking out of verify_billing_client falls through to the single call that reports the chosen
 * BillingResult to the purchases listener. A successful launch and a non-zero response code from
 * the buy-intent bundle both return early, so that final report is reached only for the failure
 * results set inside the block.
 */
package app.main;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentWithExtraParams;
import com.android.billingclient.api.PlainBuyIntent;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.SkuReplacementBuyIntent;
import com.puremath.differentiation2.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingFlowLauncher implements SkuDetailsResponseListener {

  /**
   * Supplies the billingClient, the launching Intent that is read for PROXY_PACKAGE, and the
   * context used for the Toast and for starting ProxyBillingActivity.
   */
  public final MainActivity activity;

  public BillingFlowLauncher(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * A non-zero response code shows a retry Toast, and a null or empty list ends the call; neither
   * case reports a BillingResult to the purchases listener.
   */
  @Override
  public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
show_native_checkout:
    {
      if (billingResult.responseCode != 0) {
        Toast.makeText(activity, "Google Billing Unavailable, Retry!", Toast.LENGTH_LONG).show();
        break show_native_checkout;
      }
      if (list == null) {
        break show_native_checkout;
      }
      if (list.size() <= 0) {
        break show_native_checkout;
      }
      // Only the first SkuDetails is purchased and any further entries are ignored, so
      // skuDetailsList holds exactly one element.
      SkuDetails firstSkuDetails = (SkuDetails) list.get(0);
      ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
      skuDetailsList.add(firstSkuDetails);

verify_valid_parameters:
      {
        if (!skuDetailsList.isEmpty()) {
          break verify_valid_parameters;
        }
        throw new IllegalArgumentException("SkuDetails must be provided.");
      }
      // A null first item makes this throw IllegalArgumentException out of the listener callback.
      for (int i = 0, j = skuDetailsList.size(); i < j; i = i + 1) {
        SkuDetails skuDetails = skuDetailsList.get(i);
        if (skuDetails == null) {
          throw new IllegalArgumentException("SKU cannot be null.");
        }
      }
// The type and package checks apply only with two or more SKUs: each SKU must share the first
// one's c() and d() values unless either side's c() equals play_pass_subs.
show_native_checkout_flow:
      {
        if (skuDetailsList.size() <= 1) {
          break show_native_checkout_flow;
        }
        SkuDetails skuDetails2 = skuDetailsList.get(0);
        String skuType1 = skuDetails2.c();
        int i = 0;
        for (int j = skuDetailsList.size(); i < j; i = i + 1) {
          SkuDetails skuDetails3 = skuDetailsList.get(i);
          if (!skuType1.equals("play_pass_subs") && !skuDetails3.c()
              .equals("play_pass_subs") && !skuType1.equals(skuDetails3.c())) {
            throw new IllegalArgumentException("SKUs should have the same type.");
          }
        }

        String skusPackageName = skuDetails2.d();
        i = 0;
        for (int skusSize = skuDetailsList.size(); i < skusSize; i = i + 1) {
          SkuDetails skuDetails3 = skuDetailsList.get(i);
          if (!skuType1.equals("play_pass_subs") && !skuDetails3.c()
              .equals("play_pass_subs") && !skusPackageName.equals(skuDetails3.d())) {
            throw new IllegalArgumentException(
                "All SKUs must have the same package name.");
          }
        }
      }
      BillingFlowParams billingParams = new BillingFlowParams();
      // Flag a is true when the first SKU's d() is non-empty. Because b, e, c and d are null, f is
      // 0 and h is false, a alone decides hasExtraParams below.
      billingParams.a = !skuDetailsList.get(0).d().isEmpty();
      billingParams.b = null;
      billingParams.e = null;
      billingParams.c = null;
      billingParams.d = null;
      billingParams.f = 0;
      billingParams.g = skuDetailsList;
      billingParams.h = false;

      BillingClientImpl billingClient = activity.billingClient;

      BillingResult result;
verify_billing_client:
      {
        // A client that is not ready skips all building and reports SERVICE_DISCONNECTED through
        // the final listener call.
        if (!billingClient.isReady()) {
          result = BillingResults.SERVICE_DISCONNECTED;

        } else {
          ArrayList skuList = new ArrayList();
          skuList.addAll(billingParams.g);

          // The first SKU drives the type check, the log message and the buy intent; its d() later
          // also decides isSupported.
          SkuDetails skudetails = (SkuDetails) skuList.get(0);
          String type = skudetails.c();

          // Each capability check maps an unset client flag to its own NOT_SUPPORTED result: the
          // subs type needs h, a replaced SKU needs i, extra params need k, and more than one SKU
          // needs p.
          if (type.equals("subs") && !billingClient.h) {
            c.c.b.a.e.e.a_2.b("BillingClient",
                "Current client doesn't support subscriptions.");
            result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
            break verify_billing_client;
          }
          String oldSku = billingParams.c;
          if (oldSku != null && !billingClient.i) {
            c.c.b.a.e.e.a_2
                .b("BillingClient", "Current client doesn't support subscriptions update.");
            result = BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
            break verify_billing_client;

          }
          // Example: with a SKU whose d() is "pkg", a is true, so hasExtraParams stays true and
          // the client must have k set. With an empty d(), every condition holds and it becomes
          // false.
          boolean hasExtraParams = true;
          if (!billingParams.h && billingParams.b == null && billingParams.e == null
              && billingParams.f == 0 && !billingParams.a) {
            hasExtraParams = false;
          }
          if (hasExtraParams && !billingClient.k) {
            c.c.b.a.e.e.a_2.b("BillingClient",
                "Current client doesn't support extra params for buy intent.");
            result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
            break verify_billing_client;
          }
          if (skuList.size() > 1 && !billingClient.p) {
            c.c.b.a.e.e.a_2
                .b("BillingClient", "Current client doesn't support multi-item purchases.");
            result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
            break verify_billing_client;
          }
          // comma-separated list of the SKUs, used in the log messages
          String skus = "";
          // A ", " separator follows every entry except the last, so three SKUs yield two
          // separators.
          for (int i = 0; i < skuList.size(); i++) {
            String prefix = String.valueOf(skus);
            String sku = String.valueOf(skuList.get(i));
            skus = c.b.b.a.a_2.e(new StringBuilder(prefix.length() + sku.length()), prefix, sku);
            if (i < skuList.size() - 1) {
              skus = String.valueOf(skus).concat(", ");
            }
          }
          String outputMsg = "Constructing buy intent for " + skus + ", item type: " + type;
          c.c.b.a.e.e.a_2.a("BillingClient", outputMsg);

          Callable callable;
          // With k set, every optional parameter goes into a Bundle for BuyIntentWithExtraParams.
          // Otherwise the Bundle is never built, and either the SKU replacement or the plain buy
          // intent callable is used.
          if (billingClient.k) {
            Bundle extraParams = new Bundle();
            // The library version is always put in this Bundle. The other keys are added only when
            // their source value is non-zero, non-empty or true.
            extraParams.putString("playBillingLibraryVersion", billingClient.libraryVersion);
            if (billingParams.f != 0) {
              extraParams.putInt("prorationMode", billingParams.f);
            }
            if (!TextUtils.isEmpty(billingParams.b)) {
              extraParams.putString("accountId", billingParams.b);
            }
            if (!TextUtils.isEmpty(billingParams.e)) {
              extraParams.putString("obfuscatedProfileId", billingParams.e);
            }
            if (billingParams.h) {
              extraParams.putBoolean("vr", true);
            }

            if (!TextUtils.isEmpty(billingParams.c)) {
              ArrayList<String> newArrayList = new ArrayList<>();
              newArrayList
                  .addAll(Arrays.asList(new String[]{billingParams.c}));
              extraParams.putStringArrayList("skusToReplace", newArrayList);
            }
            if (!TextUtils.isEmpty(billingParams.d)) {
              extraParams.putString("oldSkuPurchaseToken", billingParams.d);
            }
            if (!TextUtils.isEmpty(null)) {
              extraParams.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty(null)) {
              extraParams.putString("paymentsPurchaseParams", null);
            }

            // enablePendingPurchases is sent only when both client flags l and q are set.
            if (billingClient.l && billingClient.q) {
              extraParams.putBoolean("enablePendingPurchases", true);
            }
            ArrayList<String> skuDetailsTokens = new ArrayList<>();
            ArrayList<String> offerIdTokens = new ArrayList<>();
            ArrayList<String> offerIds = new ArrayList<>();
            ArrayList<Integer> offerTypes = new ArrayList<>();

            int skuCount = skuList.size();
            boolean hasOfferIdTokens = false;
            boolean hasOfferIds = false;
            boolean hasOfferTypes = false;
            // The three offer lists get one entry per SKU, even when it is empty or 0, so their
            // indexes line up with skuList. skuDetailsTokens keeps only non-empty tokens and can
            // therefore be shorter.
            for (int i = 0; i < skuCount; ++i) {
              SkuDetails skuDetails = (SkuDetails) skuList.get(i);
              if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"));

              }

              // The offer id token is read by parsing field a with JSONObject, not from b.
              // Malformed JSON leaves it empty instead of failing the launch.
              String originalJson = skuDetails.a;
              String offerToken = "";

              try {
                offerToken = new JSONObject(originalJson).optString("offer_id_token");
              } catch (JSONException e) {
                // the offer token stays empty
              }


              String offerId = skuDetails.b.optString("offer_id");
              int offerType = skuDetails.b.optInt("offer_type");
              offerIdTokens.add(offerToken);
              hasOfferIdTokens |= !TextUtils.isEmpty(offerToken);
              offerIds.add(offerId);
              hasOfferIds |= !TextUtils.isEmpty(offerId);
              offerTypes.add(offerType);
              hasOfferTypes |= offerType != 0;
            }

            // Each offer list is sent only if at least one SKU had a value. An offer id token also
            // needs flag n; without it, OFFER_ID_TOKEN_NOT_SUPPORTED is reported.
            if (!skuDetailsTokens.isEmpty()) {
              extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
            }
            if (hasOfferIdTokens) {
              if (!billingClient.n) {
                result = BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED;
                break verify_billing_client;
              } else {
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
              }
            }
            if (hasOfferIds) {
              extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
            }
            if (hasOfferTypes) {
              extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
            }

            boolean isSupported = false;
            if (!TextUtils.isEmpty(skudetails.d())) {
              extraParams.putString("skuPackageName", skudetails.d());
              isSupported = true;
            }

            if (!TextUtils.isEmpty(null)) {
              extraParams.putString("accountName", null);
            }

            // Extra SKUs start at index 1 because the first SKU is passed to the callable
            // directly; their types go in a parallel list with matching indexes.
            if (skuList.size() > 1) {
              ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
              ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
              for (int i = 1; i < skuList.size(); i++) {
                additionalSkus.add(((SkuDetails) skuList.get(i)).getSku());
                additionalSkuTypes.add(((SkuDetails) skuList.get(i)).c());
              }

              extraParams.putStringArrayList("additionalSkus", additionalSkus);
              extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
            }

            // PROXY_PACKAGE comes from the Intent that started the activity. Its versionName is
            // looked up by package name, and a package that isn't installed is recorded as
            // "package not found" instead of aborting the launch.
            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
              String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
              extraParams.putString("proxyPackage", proxyPackage);
              try {
                extraParams.putString("proxyPackageVersion",
                    billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
              } catch (PackageManager.NameNotFoundException e) {
                extraParams.putString("proxyPackageVersion", "package not found");
              }
            }

            // billingStatus is 15 when flag o is set and the first SKU has a non-empty d();
            // otherwise it is 9 if l is set, 7 if params h is true, and 6 in every other case.
            // Example: o set but d() empty skips 15 and falls to the l test.
            int billingStatus;
            if (billingClient.o && isSupported) {
              billingStatus = 15;
            } else {
              if (billingClient.l) {
                billingStatus = 9;
              } else if (billingParams.h) {
                billingStatus = 7;
              } else {
                billingStatus = 6;
              }
            }
            callable = new BuyIntentWithExtraParams(billingClient, billingStatus, skudetails, type, billingParams,
                extraParams);
          } else {
            callable = oldSku != null
                ? new SkuReplacementBuyIntent(billingClient, billingParams, skudetails)
                : new PlainBuyIntent(billingClient, skudetails, type);
          }

          // executeAsync is given 5000L and future.get waits at most 5000 ms, so this callback
          // blocks its thread for up to five seconds.
          Future future = billingClient.executeAsync(callable, 5000L, null);
          try {
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = c.c.b.a.e.e.a_2.d(buyIntentBundle, "BillingClient");
            c.c.b.a.e.e.a_2.e(buyIntentBundle, "BillingClient");
            // A non-zero code in the bundle goes to notifyPurchasesUpdated and returns, bypassing
            // the listener call at the end of the method.
            if (responseCode != 0) {
              c.c.b.a.e.e.a_2.b("BillingClient",
                  "Unable to buy item, Error response code: " + responseCode);
              BillingResult errorResult = new BillingResult();
              errorResult.responseCode = responseCode;
              billingClient.notifyPurchasesUpdated(errorResult);
              return;
            }

            // The PendingIntent under the bundle's BUY_INTENT key is forwarded to
            // ProxyBillingActivity, which is started from the activity.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
          } catch (TimeoutException | CancellationException e) {
            c.c.b.a.e.e.a_2.b("BillingClient",
                "Time out while launching billing flow: ; for sku: " + skus + "; try to reconnect");
            result = BillingResults.SERVICE_TIMEOUT;
            break verify_billing_client;
          } catch (Exception e) {
            c.c.b.a.e.e.a_2.b("BillingClient",
                "Exception while launching billing flow: ; for sku: " + skus
                    + "; try to reconnect");
            result = BillingResults.SERVICE_DISCONNECTED;
            break verify_billing_client;
          }
          result = BillingResults.OK;
          return;
        }
      }
      // Reached by every break out of verify_billing_client and by the not-ready case; the
      // purchase list passed here is always null.
      billingClient.broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
    }
  }
}
