/*
 * Maps each spinner selection to a page number on the shared activity and navigates there,
 * charging 10 coins per move when the activity's featuresEnabled flag is set. onItemSelected
 * resets the idle timer and picks the target page from the position. It then always slides, syncs
 * currentPage and reloads, even when no new page was chosen. The listener writes activity fields
 * directly, so it relies on targetPage, currentPage and coins keeping their meaning across the
 * activity's other methods.
 */
package app.main;

import android.view.View;
import android.widget.AdapterView;

import com.puremath.differentiation2.MainActivity;

public class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Activity whose public fields this listener reads and changes; it is fixed at construction.
     */
    public final MainActivity activity;

    public ModeSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs first on every selection, including ones that change no page, so any spinner
        // interaction counts as activity.
        activity.resetIdleTimer();
        // Positions map to pages non-linearly: 1 to 1, 2 to 2, 3 to 5, 4 to 8, 5 to 9, 6 to 13, 7
        // to 17, 8 to 18, 9 to 22, 10 to 22, 11 to 24, 12 to 27, 13 to 28, 14 to 32, 15 to 33, 16
        // to 39. Position 0 and anything above 16 match no branch and leave targetPage as it was.
        if (position == 1) {
            // With featuresEnabled set, each move is paid for; when it is clear, the same page is
            // chosen at no cost.
            if(activity.featuresEnabled) {
                // Any positive balance passes this check, so a balance of 4 becomes -6 after the
                // 10-coin charge; updateCoins runs only after coins has already changed.
                if(activity.coins > 0) {
                    activity.targetPage = 1;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    // With no coins targetPage is not updated, yet the code after the branches
                    // still slides to and reloads whatever targetPage already held.
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 1;
            }
        }
        // Each remaining block repeats the same charge-or-unlock pattern; only the page number
        // differs.
        if (position == 2) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 2;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 2;
            }
        }
        if (position == 3) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 5;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 5;
            }
        }
        if (position == 4) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 8;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 8;
            }
        }
        if (position == 5) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 9;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 9;
            }
        }
        if (position == 6) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 13;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 13;
            }
        }
        if (position == 7) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 17;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 17;
            }
        }
        if (position == 8) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 18;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 18;
            }
        }
        if (position == 9) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 22;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 22;
            }
        }
        // Positions 9 and 10 both lead to page 22.
        if (position == 10) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 22;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 22;
            }
        }

        if (position == 11) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 24;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 24;
            }
        }
        if (position == 12) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 27;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 27;
            }
        }
        if (position == 13) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 28;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 28;
            }
        }
        if (position == 14) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 32;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 32;
            }
        }
        if (position == 15) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 33;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 33;
            }
        }
        // Position 16 is the last mapped one; any spinner entry past it selects no page.
        if (position == 16) {
            if(activity.featuresEnabled) {
                if(activity.coins > 0) {
                    activity.targetPage = 39;
                    activity.coins-=10;
                    activity.updateCoins();
                }else{
                    activity.showUnlockDialog();
                }
            } else {
                activity.targetPage = 39;
            }
        }

        // slideToTarget runs before currentPage is overwritten, so at that point currentPage still
        // holds the page shown before this selection and targetPage holds the new one.
        MainActivity.slideToTarget(activity);
        // From here both fields agree until the next selection.
        activity.currentPage = activity.targetPage;
        // loadPage runs last, once currentPage is set, so it sees the page just chosen.
        activity.loadPage();
    }

    /**
     * Clearing the selection does nothing: no timer reset, charge or navigation.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
