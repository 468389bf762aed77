package app.main;

import android.os.CountDownTimer;

import com.puremath.differentiation2.MainActivity;

/**
 * Resets purchaseCallbackCount to zero when the countdown ends, so that the next purchase callback
 * counts again; ticks are ignored, so only total duration matters.
 */
public class FlagResetTimerAlt extends CountDownTimer {
    public final MainActivity activity;

    public FlagResetTimerAlt(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.purchaseCallbackCount = 0;
    }
}
