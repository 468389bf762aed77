/*
 * Turns page seek bar moves into page changes on MainActivity and charges coins when a drag
 * begins. It works by writing straight into the activity's public page and coin fields and then
 * calling back into the activity's slide, load and dialog methods.
 */
package app.main;

import android.widget.SeekBar;

import com.puremath.differentiation2.MainActivity;

public class PageSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public PageSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's progress is the page number itself, and loadPage later sets the bar back from
        // currentPage.
        activity.targetPage = progress;
        // Progress 0 becomes page 1, so pages start at 1.
        if (activity.targetPage <= 0)
            activity.targetPage = 1;
        MainActivity.slideToTarget(activity);
        // Set only after slideToTarget, which therefore still sees the previous page here.
        activity.currentPage = activity.targetPage;
        // loadPage detaches this listener while it sets the bar's progress, so its own setProgress
        // call does not re-enter onProgressChanged.
        activity.loadPage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.featuresEnabled) {
            // Any positive balance is charged 10, so 5 drops to -5.
            if (activity.coins > 0) {
                activity.coins -= 10;
                activity.updateCoins();
            } else {
                activity.showUnlockDialog();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
