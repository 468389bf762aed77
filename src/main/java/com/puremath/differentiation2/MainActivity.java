/*
 * Runs a single-screen pager with coin and no-ads purchases. onCreate restores the coin count, the
 * premium and interstitial flags and the slide settings from SharedPreferences, wires the view
 * listeners, starts a connectivity thread and opens a billing connection that asks for the four
 * in-app prices. Bought items come back through onPurchasesUpdated and handlePurchase, which
 * consume coin packs or acknowledge the no-ads item through listener classes that write back into
 * the public fields here. A page move sets targetPage, calls slideToTarget while currentPage still
 * holds the old page, and then copies targetPage into currentPage and calls loadPage. An idle
 * countdown, restarted by each resetIdleTimer, decides after a minute whether the interstitial
 * shows.
 */
package com.puremath.differentiation2;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.main.BillingFlowLauncher;
import app.main.Coins10000PurchaseListener;
import app.main.Coins1ClickListener;
import app.main.Coins20000PurchaseListener;
import app.main.Coins2ClickListener;
import app.main.Coins3ClickListener;
import app.main.Coins5000PurchaseListener;
import app.main.ConnectivityChecker;
import app.main.DialogDismissListener;
import app.main.ModeSpinnerListener;
import app.main.NavigationItemListener;
import app.main.NoAdsClickListener;
import app.main.PageSeekListener;
import app.main.PremiumPurchaseListener;
import app.main.SkuDetailsListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A pager over numbered pages. Moving to another page costs coins; coins and "no ads" are bought
 * in-app, and the settings dialog tunes how the page slides in.
 */
public class MainActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * This value is used both as the countdown length and as its tick interval, so the ticks carry
     * no work and only onFinish matters.
     */
    public static final long IDLE_MILLIS = 60000L;

    public BillingClientImpl billingClient;
    /**
     * Stored as a decimal string under keyCoins. PageSeekListener can take it below zero, for
     * example from 5 to -5.
     */
    public int coins;
    public SharedPreferences coinsPrefs;
    public SharedPreferences premiumPrefs;
    public SharedPreferences interstitialPrefs;
    /**
     * Must stay non-null, because updateInterstitial unboxes it.
     */
    public Boolean showAds = Boolean.TRUE;
    public View adView;
    public View interstitialView;
    public TextView premiumText;
    public TextView coinsText;
    public TextView pageView;
    public Button purchaseButton;
    public Spinner modeSpinner;
    public SeekBar pageSeekBar;
    public PageSeekListener seekListener;
    public NavigationView navigationView;
    public Dialog purchaseDialog;
    public int purchaseCallbackCount;
    /**
     * A value of 2 means a coin purchase was recorded as "1" in fileInterstitial, and it keeps the
     * interstitial hidden. Any other value does not block it.
     */
    public int interstitialState;
    /**
     * Volatile because updateInterstitial reads it on the main thread while ConnectivityChecker
     * runs on its own thread with this activity. Only the value 1 lets the interstitial show.
     */
    public volatile int networkState;
    /**
     * While true, starting a seek drag either charges coins or opens the purchase dialog.
     */
    public boolean featuresEnabled = true;
    public int targetPage = 1;
    public int currentPage = 1;
    /**
     * The four prices stay empty until they are set, so the dialog labels then read only the pack
     * size, such as "5000 coins ".
     */
    public String coins1Price = "";
    public String coins2Price = "";
    public String coins3Price = "";
    public String noAdsPrice = "";
    public int speed;
    public int distance;
    public boolean flip;
    public boolean sound;
    public CountDownTimer idleTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        interstitialView = findViewById(R.id.interstitialView);
        premiumText = findViewById(R.id.premiumText);
        coinsText = findViewById(R.id.coinsText);
        pageView = findViewById(R.id.pageView);
        purchaseButton = findViewById(R.id.purchaseButton);
        modeSpinner = findViewById(R.id.modeSpinner);
        pageSeekBar = findViewById(R.id.pageSeekBar);
        navigationView = findViewById(R.id.navigationView);
        navigationView.inflateMenu(R.menu.navigation);

        coinsPrefs = getSharedPreferences("fileCoins", MODE_PRIVATE);
        premiumPrefs = getSharedPreferences("filePremium", MODE_PRIVATE);
        interstitialPrefs = getSharedPreferences("fileInterstitial", MODE_PRIVATE);
        String savedCoins = coinsPrefs.getString("keyCoins", "");
        // A missing or empty key gives 0 coins. A stored value that is not an integer throws here.
        coins = savedCoins.isEmpty() ? 0 : Integer.parseInt(savedCoins);
        updateCoins();
        // Only the exact string "1" counts as premium. It hides the ad, shows the premium text and
        // hides the remove-ads menu group, and any other value leaves ads on.
        if ("1".equals(premiumPrefs.getString("keyPremium", ""))) {
            showAds = Boolean.FALSE;
            adView.setVisibility(View.GONE);
            premiumText.setText(R.string.premium_text);
            navigationView.getMenu().setGroupVisible(R.id.remove_ads_group_id, false);
        }
        if ("1".equals(interstitialPrefs.getString("keyInterstitial", ""))) {
            interstitialState = 2;
        }
        // The keys that SettingsFragment writes; its restart label recreates this activity.
        SharedPreferences settings = getSharedPreferences("fileSettings", MODE_PRIVATE);
        speed = parseSetting(settings.getString("keySpeed", ""));
        distance = parseSetting(settings.getString("keyDistance", ""));
        // The sound and flip settings are inverted: a missing or empty key means on, and any
        // stored text means off. For example, keySound "1" gives sound false.
        sound = settings.getString("keySound", "").isEmpty();
        flip = settings.getString("keyFlip", "").isEmpty();

        // This must be created before loadPage, which reattaches seekListener to the bar.
        // Otherwise the bar would be left with a null listener.
        seekListener = new PageSeekListener(this);
        loadPage();
        modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        purchaseButton.setOnClickListener(v -> showUnlockDialog());
        interstitialView.setOnClickListener(v -> interstitialView.setVisibility(View.GONE));

        // Runs off the main thread, so its result reaches updateInterstitial through the volatile
        // networkState.
        new Thread(new ConnectivityChecker(this)).start();

        billingClient = new BillingClientImpl(this, this);
        billingClient.startConnection(result -> {
            // Only a response code of 0 queries the prices. On any other code the four price
            // strings stay empty.
            if (result.responseCode == 0) {
                billingClient.querySkuDetails(Arrays.asList("get_coins1", "get_coins2",
                        "get_coins3", "premium_no_ads"), "inapp", new SkuDetailsListener(this));
            }
        });
        // Starts the first one-minute idle countdown, which every later resetIdleTimer call
        // restarts.
        resetIdleTimer();
    }

    /**
     * Follows the same rule as the coin count: empty gives 0, and any other text must be an
     * integer.
     */
    private static int parseSetting(String value) {
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so that its onFinish cannot change the views of a destroyed
        // activity. idleTimer is set at the end of onCreate.
        idleTimer.cancel();
        billingClient.endConnection();
        super.onDestroy();
    }

    /** Asks for the SKU's details; BillingFlowLauncher then opens the buy screen. */
    public void launchPurchase(String sku) {
        // The button stays disabled while the flow runs. onPurchasesUpdated enables it again on an
        // error or a null list.
        purchaseButton.setEnabled(false);
        billingClient.querySkuDetails(Collections.singletonList(sku), "inapp",
                new BillingFlowLauncher(this));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // On success each purchase is handed on, and the button is not re-enabled in this method.
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            purchaseButton.setEnabled(true);
        }
    }

    public void handlePurchase(Purchase purchase) {
        // A pending or other non-purchased state is skipped, so it is neither consumed nor
        // acknowledged.
        if (purchase.getPurchaseState() != Purchase.PURCHASED) {
            return;
        }
        String token = purchase.getPurchaseToken();
        // Coin packs are consumed so the same SKU can be bought again. The no-ads item is only
        // acknowledged, so it stays owned. An unknown SKU is ignored.
        switch (purchase.getSku()) {
            case "get_coins1":
                billingClient.consume(token, new Coins5000PurchaseListener(this));
                break;
            case "get_coins2":
                billingClient.consume(token, new Coins10000PurchaseListener(this));
                break;
            case "get_coins3":
                billingClient.consume(token, new Coins20000PurchaseListener(this));
                break;
            case "premium_no_ads":
                // An already acknowledged premium purchase does nothing here. In the method
                // reference the new PremiumPurchaseListener is created at once, before acknowledge
                // runs.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledge(token, new PremiumPurchaseListener(this)::unlockPremium);
                }
                break;
            default:
                break;
        }
    }

    public void saveCoins() {
        // apply() writes in the background, and the count is stored as text for the string parse
        // in onCreate.
        coinsPrefs.edit().putString("keyCoins", String.valueOf(coins)).apply();
    }

    public void updateCoins() {
        // Every coin change that goes through here is both shown and saved.
        coinsText.setText("Coins: " + coins);
        saveCoins();
    }

    public void showUnlockDialog() {
        // The dialog and its click listeners are built only once. Later calls only refresh the
        // labels, so prices that arrive after the first show appear on the next open.
        if (purchaseDialog == null) {
            purchaseDialog = new Dialog(this);
            purchaseDialog.setContentView(R.layout.dialog_purchase);
            purchaseDialog.findViewById(R.id.coins1Button).setOnClickListener(new Coins1ClickListener(this));
            purchaseDialog.findViewById(R.id.coins2Button).setOnClickListener(new Coins2ClickListener(this));
            purchaseDialog.findViewById(R.id.coins3Button).setOnClickListener(new Coins3ClickListener(this));
            purchaseDialog.findViewById(R.id.noAdsButton).setOnClickListener(new NoAdsClickListener(this));
            purchaseDialog.findViewById(R.id.closeButton).setOnClickListener(new DialogDismissListener(this));
        }
        ((Button) purchaseDialog.findViewById(R.id.coins1Button)).setText("5000 coins " + coins1Price);
        ((Button) purchaseDialog.findViewById(R.id.coins2Button)).setText("10000 coins " + coins2Price);
        ((Button) purchaseDialog.findViewById(R.id.coins3Button)).setText("20000 coins " + coins3Price);
        ((Button) purchaseDialog.findViewById(R.id.noAdsButton)).setText("No ads " + noAdsPrice);
        purchaseDialog.show();
    }

    /**
     * Slides the page view in from the side of travel, from currentPage (still the old page) to
     * targetPage. Speed 0 to 100 shortens the slide from 600 to 100 ms, distance 0 to 100 makes it
     * start from half to all of the view's width away, flip mirrors the side, sound clicks.
     */
    public static void slideToTarget(MainActivity activity) {
        // A move to an equal or higher page counts as forward. For example, target 5 from page 1
        // with distance 70 gives 1 × 170 / 200 = 0.85 of the width, and with distance 0 it gives
        // 0.5.
        float from = (activity.targetPage >= activity.currentPage ? 1f : -1f)
                * (100 + activity.distance) / 200f;
        if (activity.flip) {
            from = -from;
        }
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // For example, speed 40 gives 600 − 200 = 400 ms.
        slide.setDuration(600 - 5L * activity.speed);
        activity.pageView.startAnimation(slide);
        if (activity.sound) {
            activity.pageView.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    /**
     * Shows page currentPage and keeps the page seek bar on it. Its listener is off meanwhile, so
     * that moving the bar doesn't slide a second time, from the page just set.
     */
    public void loadPage() {
        pageView.setText("Page " + currentPage);
        pageSeekBar.setOnSeekBarChangeListener(null);
        pageSeekBar.setProgress(currentPage);
        pageSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void resetIdleTimer() {
        // Cancelling the old countdown keeps only one running, and each call restarts the full
        // minute.
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        idleTimer = new CountDownTimer(IDLE_MILLIS, IDLE_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // CountDownTimer calls onFinish on the thread that created it, which here is the
                // main thread, so views can be changed directly.
                updateInterstitial();
            }
        }.start();
    }

    /** The interstitial shows when ads are on, the network is up and no coin purchase stopped it. */
    public void updateInterstitial() {
        // For example, ads on, networkState 1 and interstitialState 0 give VISIBLE, while
        // interstitialState 2 gives GONE. Visibility is set either way, so a later check can hide
        // the view again.
        boolean show = showAds && networkState == 1 && interstitialState != 2;
        interstitialView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
