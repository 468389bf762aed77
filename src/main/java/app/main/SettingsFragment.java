/*
 * Shows a non-cancellable settings dialog whose controls start from, and write each change
 * straight back to, the shared preferences file fileSettings. The two seek bars store speed and
 * distance as decimal strings. The two switches store sound and flip as a key that is present when
 * off and absent when on. Each control is restored before its listener is attached, so loading
 * writes nothing. The restart label recreates the host activity without a transition and closes
 * the dialog.
 */
package app.main;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.puremath.differentiation2.R;

import java.util.Objects;

public class SettingsFragment extends DialogFragment {
    /**
     * All four preference handles below are loaded from the same file, so writes through one are
     * seen by the others.
     */
    public SharedPreferences soundPrefs;
    public SharedPreferences speedPrefs;
    public TextView restartLabel;
    public SwitchCompat soundSwitch;
    public SeekBar speedSeekBar;
    public SharedPreferences distancePrefs;
    public int distanceValue;
    public SwitchCompat flipSwitch;
    public SeekBar distanceSeekBar;
    public int speedValue;
    public SharedPreferences flipPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.dialog_settings, container, false);

        // getDialog() is null when the fragment is not shown as a dialog, and window setup is then
        // skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature is only accepted before the dialog's content is set, which happens
            // after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
            // Neither an outside tap nor back closes the dialog; the only dismiss() here is in the
            // restart label's handler.
            setCancelable(false);

            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }

        soundPrefs = getActivity().getSharedPreferences("fileSettings", Context.MODE_PRIVATE);
        speedPrefs = getActivity().getSharedPreferences("fileSettings", Context.MODE_PRIVATE);
        distancePrefs = getActivity().getSharedPreferences("fileSettings", Context.MODE_PRIVATE);
        flipPrefs = getActivity().getSharedPreferences("fileSettings", Context.MODE_PRIVATE);

        restartLabel = view.findViewById(R.id.restart_label);

        soundSwitch = view.findViewById(R.id.modeSoundSwitch);

        speedSeekBar = view.findViewById(R.id.speedSeekBar);
        flipSwitch = view.findViewById(R.id.modeFlipSwitch);
        distanceSeekBar = view.findViewById(R.id.distanceSeekBar);


        // Both bars range from 0 to 100.
        speedSeekBar.setMax(100);
        distanceSeekBar.setMax(100);

        // A missing or empty keySpeed starts the bar at 0; otherwise the stored text is parsed, so
        // a saved "37" restores progress 37.
        if (Objects.equals(speedPrefs.getString("keySpeed", ""), "")) {
            speedSeekBar.setProgress(0);
        } else {
            speedSeekBar.setProgress(Integer.parseInt(Objects.requireNonNull(speedPrefs.getString("keySpeed", ""))));
        }

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for every progress change and persists it at once with apply(), which writes
            // asynchronously.
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                speedValue = i;
                speedPrefs.edit().putString("keySpeed", String.valueOf(speedValue)).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (Objects.equals(distancePrefs.getString("keyDistance", ""), "")) {
            distanceSeekBar.setProgress(0);
        } else {
            distanceSeekBar.setProgress(Integer.parseInt(Objects.requireNonNull(distancePrefs.getString("keyDistance", ""))));
        }

        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                distanceValue = i;
                distancePrefs.edit().putString("keyDistance", String.valueOf(distanceValue)).apply();

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A present keySound means sound off, so the switch is unchecked; when the key is absent,
        // the switch keeps the state the layout gave it.
        if (!Objects.equals(soundPrefs.getString("keySound", ""), ""))
            soundSwitch.setChecked(false);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked removes the key and unchecked stores "1", the encoding the restore step
                // above reads back.
                if (b)
                    soundPrefs.edit().remove("keySound").apply();
                else
                    soundPrefs.edit().putString("keySound", "1").apply();
            }
        });

        // keyFlip uses the same present-means-off encoding as keySound.
        if (!Objects.equals(flipPrefs.getString("keyFlip", ""), ""))
            flipSwitch.setChecked(false);
        flipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    flipPrefs.edit().remove("keyFlip").apply();
                else
                    flipPrefs.edit().putString("keyFlip", "1").apply();
            }
        });

        restartLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition(0, 0) suppresses the animation of the rebuild, and
                // dismiss() then closes the dialog.
                getActivity().recreate();
                getActivity().overridePendingTransition(0, 0);
                dismiss();
            }
        });
        return view;
    }
}
