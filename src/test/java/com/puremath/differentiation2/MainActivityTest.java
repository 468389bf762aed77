/*
 * Drives MainActivity from end to end under Robolectric. The billing library's Store keeps owned
 * purchases and a paying flag per application, so each test can decide whether a buy screen
 * succeeds. The helpers start the activity and drain the main looper, push a buy through
 * ProxyBillingActivity, and check the coin charge rule shared by every way of moving pages. Tests
 * read back the SharedPreferences files the activity writes. Where a purchase or a settings
 * restart recreates the activity, the tests take the new instance from controller.
 */
package com.puremath.differentiation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import app.main.BillingFlowLauncher;
import app.main.Coins5000PurchaseListener;
import app.main.SettingsFragment;

import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Store;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Preferences written here and by the activity persist across start() calls within one test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This holds the most recently built controller. Tests call get() on it to reach the activity
     * after it has recreated itself.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the main looper lets the billing connection and price query finish, so the
        // prices are on the dialog labels when start() returns.
        idle();
        return controller.get();
    }

    private static void idle() {
        // idle() runs only tasks that are due now. Delayed work such as the idle countdown needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Clicks a purchase dialog button and returns the buy screen that the flow started. */
    private Intent clickToBuyScreen(MainActivity activity, int button) {
        // The dialog is opened first so that purchaseDialog exists before its buttons are looked
        // up.
        activity.showUnlockDialog();
        activity.purchaseDialog.findViewById(button).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each buy screen can be read
        // only once.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        assertFalse(activity.purchaseButton.isEnabled());
        return buy;
    }

    private void finishBuyScreen(Intent buy) {
        // Starting ProxyBillingActivity with the buy intent ends the flow. Whether it succeeds
        // depends on Store.setPaying.
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).setup();
        idle();
    }

    /**
     * With 25 coins the move must reach the given page and leave 15 coins, both shown and saved.
     * With 0 coins, starting again from page 1, the move must open the purchase dialog and stay on
     * page 1.
     */
    private void chargeRule(MainActivity activity, Runnable move, int page) {
        activity.coins = 25;
        move.run();
        assertEquals(page, activity.currentPage);
        assertEquals(15, activity.coins);
        assertEquals("15", prefs("fileCoins").getString("keyCoins", ""));
        activity.coins = 0;
        activity.targetPage = activity.currentPage = 1;
        move.run();
        assertTrue(activity.purchaseDialog.isShowing());
        assertEquals(1, activity.currentPage);
    }

    @Test
    public void startShowsPageOneAndStorePrices() {
        MainActivity activity = start();
        assertEquals("Page 1", activity.pageView.getText().toString());
        assertEquals("Coins: 0", activity.coinsText.getText().toString());
        assertEquals("0", prefs("fileCoins").getString("keyCoins", null));
        assertTrue(activity.billingClient.isReady());
        activity.purchaseButton.performClick();
        Button coins1 = activity.purchaseDialog.findViewById(R.id.coins1Button);
        assertEquals("5000 coins $0.99", coins1.getText().toString());
    }

    @Test
    public void modeSpinnerChargesAndMovesOrAsksToBuy() {
        MainActivity activity = start();
        AdapterView.OnItemSelectedListener listener = activity.modeSpinner.getOnItemSelectedListener();
        // Spinner position 3 is expected to land on page 5.
        chargeRule(activity, () -> listener.onItemSelected(activity.modeSpinner, null, 3, 3), 5);
        activity.coins = 25;
        activity.targetPage = activity.currentPage = 9;
        listener.onItemSelected(activity.modeSpinner, null, 3, 3);
        // From page 9 the move is backward, giving −0.5 at distance 0. The default flip negates
        // this to +0.5, which is 50 on a view 100 wide.
        assertEquals(50f, slideStartX(activity), 0.01f);
    }

    @Test
    public void pageSeekBarMovesAndTouchCharges() {
        MainActivity activity = start();
        activity.pageSeekBar.setProgress(7);
        assertEquals("Page 7", activity.pageView.getText().toString());
        // Progress 0 becomes page 1, and loadPage also moves the bar back to 1.
        activity.pageSeekBar.setProgress(0);
        assertEquals(1, activity.currentPage);
        assertEquals(1, activity.pageSeekBar.getProgress());
        // This is the listener that loadPage reattached after its own setProgress call.
        SeekBar.OnSeekBarChangeListener listener =
                shadowOf(activity.pageSeekBar).getOnSeekBarChangeListener();
        chargeRule(activity, () -> {
            listener.onStartTrackingTouch(activity.pageSeekBar);
            activity.pageSeekBar.setProgress(9);
        }, 9);
    }

    @Test
    public void purchaseDialogOffersPacksAndCloses() {
        MainActivity activity = start();
        activity.purchaseButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("20000 coins $2.99",
                ((Button) dialog.findViewById(R.id.coins3Button)).getText().toString());
        assertEquals("No ads $1.49",
                ((Button) dialog.findViewById(R.id.noAdsButton)).getText().toString());
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidStoreAddsNoCoins() {
        MainActivity activity = start();
        // With the store not paying, the flow ends without a purchase, so no coins are added and
        // the error branch re-enables the button.
        finishBuyScreen(clickToBuyScreen(activity, R.id.coins1Button));
        assertEquals(0, activity.coins);
        assertTrue(activity.purchaseButton.isEnabled());
    }

    @Test
    public void paidCoinsAreConsumedAddedOnceAndRearmed() {
        MainActivity activity = start();
        Store.setPaying(app, true);
        finishBuyScreen(clickToBuyScreen(activity, R.id.coins2Button));
        assertEquals(10000, activity.coins);
        assertEquals("10000", prefs("fileCoins").getString("keyCoins", ""));
        assertTrue(Store.owned(app).isEmpty());
        // A coin purchase is expected to record "1" in fileInterstitial. The recreated activity
        // reads that into interstitialState 2.
        assertEquals("1", prefs("fileInterstitial").getString("keyInterstitial", ""));
        assertEquals(2, controller.get().interstitialState);
        assertNotSame(activity, controller.get());

        // The test expects a repeat OK consume callback within about 4 seconds to add nothing.
        // After 4 seconds have passed, purchaseCallbackCount should be back at 0, and the next
        // callback adds 5000, giving 15000.
        new Coins5000PurchaseListener(activity).onConsumeResponse(BillingResults.OK, "again");
        assertEquals(10000, activity.coins);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(0, activity.purchaseCallbackCount);
        new Coins5000PurchaseListener(activity).onConsumeResponse(BillingResults.OK, "again");
        assertEquals(15000, activity.coins);
    }

    @Test
    public void paidPremiumIsAcknowledgedAndUnlocks() {
        MainActivity activity = start();
        Store.setPaying(app, true);
        finishBuyScreen(clickToBuyScreen(activity, R.id.noAdsButton));
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(app.getString(R.string.premium_text), activity.premiumText.getText().toString());
        assertEquals("1", prefs("filePremium").getString("keyPremium", ""));
        assertEquals("Welcome, Premium User!", ShadowToast.getTextOfLatestToast());
        // The no-ads item stays owned and is marked acknowledged rather than consumed.
        assertTrue(Store.owned(app).get(0).isAcknowledged());
        assertFalse(controller.get().showAds);
    }

    @Test
    public void restoreAtStartFollowsWhatTheStoreOwns() {
        // The premium purchase is made and completed before the activity starts, so only the
        // restore at start can unlock it.
        Store.setPaying(app, true);
        Store.buyIntent(app, "premium_no_ads");
        Store.finishPending(app);
        MainActivity activity = start();
        assertFalse(activity.showAds);
        assertFalse(activity.navigationView.getMenu().findItem(R.id.remove_ads).isVisible());
        assertTrue(Store.owned(app).get(0).isAcknowledged());

        Store.consume(app, Store.owned(app).get(0).getPurchaseToken());
        start();
        // Reading with a null default and getting "" shows that the key was written as empty, not
        // removed.
        assertEquals("", prefs("filePremium").getString("keyPremium", null));
    }

    @Test
    public void billingErrorsReachTheActivity() {
        MainActivity activity = start();
        activity.launchPurchase("no_such_sku");
        idle();
        assertEquals("Google Billing Unavailable, Retry!", ShadowToast.getTextOfLatestToast());

        // For a SKU the store does not sell, the launcher is expected to re-enable the button and
        // start no buy screen. The same is expected once the connection has ended.
        SkuDetails retired = new SkuDetails("{\"productId\":\"retired\",\"type\":\"inapp\"}");
        activity.purchaseButton.setEnabled(false);
        new BillingFlowLauncher(activity).onSkuDetailsResponse(BillingResults.OK, Collections.singletonList(retired));
        assertTrue(activity.purchaseButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.billingClient.endConnection();
        activity.purchaseButton.setEnabled(false);
        new BillingFlowLauncher(activity).onSkuDetailsResponse(BillingResults.OK, Store.details(app, Arrays.asList("get_coins1")));
        assertTrue(activity.purchaseButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void chooseMenuItem(MainActivity activity, int id) {
        // The test expects a click on navigationView to open a PopupMenu, whose click listener is
        // then given the chosen item.
        activity.navigationView.performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener()
                .onMenuItemClick(activity.navigationView.getMenu().findItem(id));
        idle();
    }

    @Test
    public void settingsRestoreSaveAndApplyOnRestart() {
        // commit() writes synchronously, so onCreate sees these values. keySound "1" means sound
        // off.
        prefs("fileSettings").edit().putString("keySpeed", "40").putString("keySound", "1").commit();
        MainActivity activity = start();
        chooseMenuItem(activity, R.id.settings);
        SettingsFragment settings =
                (SettingsFragment) activity.getFragmentManager().findFragmentByTag("settings");
        assertFalse(settings.isCancelable());
        assertEquals(40, settings.speedSeekBar.getProgress());
        assertFalse(settings.soundSwitch.isChecked());
        // Each control saves as soon as it changes. Distance is stored as "70", an unchecked flip
        // is stored as "1", and turning sound on removes keySound.
        settings.distanceSeekBar.setProgress(70);
        ((SwitchCompat) settings.flipSwitch).setChecked(false);
        settings.soundSwitch.setChecked(true);
        SharedPreferences saved = prefs("fileSettings");
        assertEquals("70", saved.getString("keyDistance", ""));
        assertEquals("1", saved.getString("keyFlip", ""));
        assertFalse(saved.contains("keySound"));

        settings.restartLabel.performClick();
        idle();
        MainActivity restarted = controller.get();
        assertNotSame(activity, restarted);
        restarted.targetPage = 5;
        MainActivity.slideToTarget(restarted);
        // The restarted activity read speed 40, which gives 600 − 5 × 40 = 400 ms. Distance 70
        // going forward from page 1 to 5, with flip off, starts the slide at 0.85 × 100 = 85.
        assertEquals(400, restarted.pageView.getAnimation().getDuration());
        assertEquals(85f, slideStartX(restarted), 0.01f);
    }

    /** Where the page's slide starts, for a view 100 wide. */
    private static float slideStartX(MainActivity activity) {
        Animation slide = activity.pageView.getAnimation();
        // Initializing with width 100 turns the RELATIVE_TO_SELF fractions into pixels.
        slide.initialize(100, 100, 100, 100);
        Transformation start = new Transformation();
        // The first getTransformation call fixes the start time at 0, so the matrix holds the
        // starting offset.
        slide.getTransformation(0, start);
        float[] values = new float[9];
        start.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void navigationMenuLaunchesNoAds() {
        MainActivity activity = start();
        chooseMenuItem(activity, R.id.remove_ads);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        Store.setPaying(app, true);
        finishBuyScreen(buy);
        assertEquals("premium_no_ads", Store.owned(app).get(0).getSku());
    }

    @Test
    public void interstitialShowsWhenIdleUnlessCoinsWereBought() throws Exception {
        MainActivity activity = start();
        // ConnectivityChecker sets networkState on its own thread, so the test polls up to 500 ×
        // 10 ms for it to reach 1.
        for (int i = 0; i < 500 && activity.networkState != 1; i++) {
            Thread.sleep(10);
        }
        // Advancing one idle minute lets the countdown call updateInterstitial.
        shadowOf(Looper.getMainLooper()).idleFor(MainActivity.IDLE_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.interstitialView.getVisibility());

        prefs("fileInterstitial").edit().putString("keyInterstitial", "1").commit();
        activity = start();
        // networkState is forced to 1 here, so only interstitialState 2 can be what keeps the view
        // hidden.
        activity.networkState = 1;
        shadowOf(Looper.getMainLooper()).idleFor(MainActivity.IDLE_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.interstitialView.getVisibility());
    }
}
