// Stand-in for the support library's dialog fragment (shipped under this shortened name). It hands
// on to android.app.DialogFragment: b0 is its dialog, Y its cancelable flag, C its view factory.
package b.m.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends DialogFragment {
    public Dialog b0;
    public boolean Y = true;

    public View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        b0 = getDialog();
        View view = C(inflater, container, state);
        setCancelable(Y);
        return view;
    }

    public Activity N() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Activity f() {
        return getActivity();
    }

    public void X(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
