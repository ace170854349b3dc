/*
 * Runs the equalizer screen: five band seekbars, two rotary knobs for bass boost and virtualizer
 * strength, a preset popup, and an on/off button, all driving a bound IEqualizerService. onCreate
 * starts EQService if its static flag says it is not running, loads presets, registers uiReceiver,
 * wires the views and posts alignSeekBarsRunnable. That runnable waits for the first layout, sizes
 * the seekbars, and only then binds; onServiceConnected copies the service's state into the views
 * and sets serviceReady. Seekbar progress 0..30 stands for band level -15..+15 through a fixed
 * offset of 15. The presets list, customPreset and the static EQService.presetName are shared by
 * the matching, save, rename and delete paths.
 */
package kx.com.app.equalizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import music.bassbooster.equalizer.R;
import unnamed.AdItem;
import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.IEqualizerService;
import unnamed.Preset;
import unnamed.PresetAdapter;
import unnamed.PresetStore;
import unnamed.ServiceUtils;
import unnamed.SessionTracker;
import unnamed.UiHelper;

/**
 * The equalizer activity allows configuring the equalizer via the user interface.
 */
@SuppressLint("NewApi")
public class EQActivity extends Activity implements View.OnClickListener, AdLoadListener {
    private Dialog cancelDialog;

    private View cancelButton;
    //the seekbars for controlling frequency bands, and their title, and value
    private SeekBar band1SeekBar;
    private SeekBar band2SeekBar;
    private SeekBar band3SeekBar;
    private SeekBar band4SeekBar;
    private SeekBar band5SeekBar;

    /**
     * Each label shows its band's level as plain integer text, written by the seekbar listener;
     * the save dialogs parse these labels with Integer.parseInt, so they must hold only a number.
     */
    private TextView band1Label;
    private TextView band2Label;
    private TextView band3Label;
    private TextView band4Label;
    private TextView band5Label;

    /**
     * Filled from IEqualizerService.getBandLabels once the service is connected.
     */
    private TextView band1Title;
    private TextView band2Title;
    private TextView band3Title;
    private TextView band4Title;
    private TextView band5Title;
    private View backButton;
    private ImageView musicIcon;
    private ImageView onOffButton;
    private TextView presetNameView;

    /**
     * Background arcs behind the knobs, set to a full 360 degrees in initViews; bassArc and
     * virtualizerArc are the moving arcs drawn over them.
     */
    ArcProgressView leftArc;
    ArcProgressView rightArc;
    ArcProgressView bassArc;
    ArcProgressView virtualizerArc;
    Vibrator vibrator;
    private RotatView bassKnob;
    private RotatView virtualizerKnob;
    /**
     * Last detent index, 0..12, reached by each knob; a change of index triggers a short
     * vibration, and onServiceConnected seeds it from the service's strength.
     */
    int bassLevelStep;
    int virtualizerLevelStep;
    private ListView presetListView;
    private TextView savePresetButton;
    /**
     * Loaded in onCreate and reloaded each time the popup is built; positions in the popup list
     * index straight into this list, and the matching loops compare its band values with the
     * service's levels.
     */
    private List<Preset> presets;
    private PopupWindow presetPopup;
    /**
     * Set only after the first layout pass; it stays null until then, and onDestroy unbinds only
     * when it is non-null.
     */
    private ServiceUtils.ServiceToken serviceBinding;
    /**
     * True when the current band levels match no preset; showPresetPopup shows the save button
     * only in that case.
     */
    boolean customPreset = false;
    private IEqualizerService equalizerService = null;
    /**
     * False until onServiceConnected finishes its first fill of the views. While false, the
     * seekbar listener neither sends levels to the service nor renames the preset, so the
     * setProgress calls made during that fill are not sent back. It also suppresses knob and
     * seekbar vibration.
     */
    private boolean serviceReady = false;
    /**
     * Spacers whose vertical margins alignSeekBarsRunnable sets to the same value as the seekbar
     * thumb offset and padding.
     */
    private View band1Spacer;
    private View band2Spacer;
    private View band3Spacer;
    private View band4Spacer;
    private View band5Spacer;
    /**
     * Starts as true and is checked before each vibration.
     */
    private boolean vibrateEnabled = true;
    private PresetStore presetStore;
    private AudioManager audioManager;

    /**
     * Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so both
     * large and xlarge screens count; onCreate uses it to pick free or portrait orientation.
     */
    public static boolean isLargeScreen(Context _context) {

        int screenLayout = _context.getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        return false;
    }

    /**
     * Binder callbacks for the equalizer service; the connection is made from
     * alignSeekBarsRunnable through ServiceUtils.bindToService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {

            equalizerService = IEqualizerService.Stub.asInterface(service);
            if (equalizerService != null) {
                try {
                    equalizerService.isEnabled();
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                // Clears the static EQService.firstToggle flag once this screen has a live
                // service.
                EQService.firstToggle = false;

                try {
                    // A range of 30 gives 31 positions, so progress p maps to level p - 15; for
                    // example a level of -3 is shown as progress 12 and +15 as progress 30.
                    band1SeekBar.setMax(30);
                    band2SeekBar.setMax(30);
                    band3SeekBar.setMax(30);
                    band4SeekBar.setMax(30);
                    band5SeekBar.setMax(30);
                    // The seekbar listener still fires here and updates the band labels, but
                    // serviceReady is false, so nothing is sent back to the service.
                    band1SeekBar.setProgress(equalizerService.getBandLevel(0) + 15);
                    band2SeekBar.setProgress(equalizerService.getBandLevel(1) + 15);
                    band3SeekBar.setProgress(equalizerService.getBandLevel(2) + 15);
                    band4SeekBar.setProgress(equalizerService.getBandLevel(3) + 15);
                    band5SeekBar.setProgress(equalizerService.getBandLevel(4) + 15);


                    // The label array must hold at least five entries; a shorter one throws, and
                    // the catch below skips the rest of the setup, including the knobs and the
                    // on/off look.
                    String[] bandsTitle = equalizerService.getBandLabels();
                    band1Title.setText(bandsTitle[0]);
                    band2Title.setText(bandsTitle[1]);
                    band3Title.setText(bandsTitle[2]);
                    band4Title.setText(bandsTitle[3]);
                    band5Title.setText(bandsTitle[4]);

                    // The first preset whose five levels all equal the service's current levels
                    // sets the name and breaks; each non-matching preset checked before that sets
                    // the user name, so with no match the screen ends on the user name with
                    // customPreset true. With an empty list the loop does not run and the name
                    // view keeps its previous text. Each check makes five service calls.
                    for (int i = 0; i < presets.size(); i++) {
                        if (equalizerService.getBandLevel(0) == presets.get(i).getBand1() && equalizerService.getBandLevel(1) == presets.get(i).getBand2() && equalizerService.getBandLevel(2) == presets.get(i).getBand3() && equalizerService.getBandLevel(3) == presets.get(i).getBand4() && equalizerService.getBandLevel(4) == presets.get(i).getBand5()) {
                            presetNameView.setText(presets.get(i).getName());
                            EQService.presetName = presets.get(i).getName();
                            if (equalizerService != null) {
                                equalizerService.notifyPresetChanged(true);
                            }
                            customPreset = false;
                            break;
                        } else {
                            presetNameView.setText(R.string.user);
                            EQService.presetName = getString(R.string.user);
                            if (equalizerService != null) {
                                equalizerService.notifyPresetChanged(true);
                            }
                            customPreset = true;
                        }
                    }

                    // The knob and its arc get the same degree, so the arc starts where the knob
                    // points. The strength is scaled by EQService.maxBassStrength to the knob's
                    // degreeRange and offset by startDegree.
                    float bassBoost_level = equalizerService.getBassStrength();
                    // For example, a strength of half the maximum places the knob and arc at
                    // startDegree plus half of degreeRange.
                    bassKnob.setDegree(bassBoost_level / EQService.maxBassStrength * bassKnob.degreeRange + bassKnob.startDegree);
                    bassArc.setDegree(bassBoost_level / EQService.maxBassStrength * bassKnob.degreeRange + bassKnob.startDegree);

                    // For example, half the maximum strength gives 0.5 * 12 = step 6, so the first
                    // turn does not vibrate unless it crosses into another step.
                    bassLevelStep = (int) (bassBoost_level / EQService.maxBassStrength * 12);
                    float virtual_level = equalizerService.getVirtualizerStrength();
                    virtualizerKnob.setDegree(virtual_level / EQService.maxVirtualizerStrength * virtualizerKnob.degreeRange + virtualizerKnob.startDegree);
                    virtualizerArc.setDegree(virtual_level / EQService.maxVirtualizerStrength * virtualizerKnob.degreeRange + virtualizerKnob.startDegree);
                    // Same step bookkeeping as the bass knob, but the virtualizer strength is
                    // scaled by EQService.maxVirtualizerStrength.
                    virtualizerLevelStep = (int) (virtual_level / EQService.maxVirtualizerStrength * 12);

                    // The greys and whites used here match those in the updateui branch of
                    // uiReceiver; change them together to keep the two paths looking the same.
                    if (!equalizerService.isEnabled()) {

                        band1SeekBar.setEnabled(false);
                        band2SeekBar.setEnabled(false);
                        band3SeekBar.setEnabled(false);
                        band4SeekBar.setEnabled(false);
                        band5SeekBar.setEnabled(false);
                        presetNameView.setEnabled(false);
                        onOffButton.setImageResource(R.drawable.eq_off);
                        virtualizerKnob.setEnabled(false);
                        bassKnob.setEnabled(false);
                        band1Label.setTextColor(Color.rgb(82, 82, 82));
                        band2Label.setTextColor(Color.rgb(82, 82, 82));
                        band3Label.setTextColor(Color.rgb(82, 82, 82));
                        band4Label.setTextColor(Color.rgb(82, 82, 82));
                        band5Label.setTextColor(Color.rgb(82, 82, 82));

                        presetNameView.setTextColor(Color.rgb(82, 82, 82));

                        bassArc.setImageResource(R.drawable.progress_bar_bg_off);
                        virtualizerArc.setImageResource(R.drawable.progress_bar_bg_off);

                    } else {
                        presetNameView.setEnabled(true);
                        onOffButton.setImageResource(R.drawable.eq_on);
                        virtualizerKnob.setEnabled(true);
                        bassKnob.setEnabled(true);

                        presetNameView.setTextColor(Color.rgb(209, 209, 209));

                        band1Label.setTextColor(Color.rgb(255, 255, 255));
                        band2Label.setTextColor(Color.rgb(255, 255, 255));
                        band3Label.setTextColor(Color.rgb(255, 255, 255));
                        band4Label.setTextColor(Color.rgb(255, 255, 255));
                        band5Label.setTextColor(Color.rgb(255, 255, 255));

                        bassArc.setImageResource(R.drawable.progress_bar_bg_on);
                        virtualizerArc.setImageResource(R.drawable.progress_bar_bg_on);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when the block above threw, so the listeners start sending changes once
                // the connection callback has run.
                serviceReady = true;
            } else {
                // With no service stub, serviceReady stays false and no control ever reaches the
                // service.
                Toast.makeText(EQActivity.this, "Connect to the service Erro, please try to restart the app.", Toast.LENGTH_LONG).show();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // serviceReady is left unchanged; each listener checks equalizerService for null
            // before calling it.
            equalizerService = null;
        }
    };
    /**
     * Handles the three actions registered in onCreate: exit shows a toast and finishes, the sound
     * state action shows the music icon only while no music plays, and the update action re-reads
     * the enabled flag from the service and greys or restores the controls.
     */
    private BroadcastReceiver uiReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.volumebooster.equalizer.bassbooster.exit")) {
                Toast.makeText(EQActivity.this, getString(R.string.toast_eq_stop), Toast.LENGTH_SHORT).show();
                finish();
            } else if (intent.getAction().equals("com.volumebooster.equalizer.bassbooster.sound_state_change")) {

                // The receiver is registered before initViews runs, so the views may still be null
                // when a broadcast arrives.
                if (musicIcon != null) {
                    if (audioManager.isMusicActive()) {
                        musicIcon.setVisibility(View.GONE);
                    } else {
                        musicIcon.setVisibility(View.VISIBLE);

                    }
                }
            } else if (intent.getAction().equals("com.volumebooster.equalizer.bassbooster.updateui")) {
                // Before binding, or after the service is lost, the update broadcast changes
                // nothing.
                if (equalizerService != null) {
                    try {
                        if (!equalizerService.isEnabled()) {
                            band1SeekBar.setEnabled(false);
                            band2SeekBar.setEnabled(false);
                            band3SeekBar.setEnabled(false);
                            band4SeekBar.setEnabled(false);
                            band5SeekBar.setEnabled(false);
                            presetNameView.setEnabled(false);
                            presetNameView.setTextColor(Color.rgb(82, 82, 82));
                            onOffButton.setImageResource(R.drawable.eq_off);
                            virtualizerKnob.setEnabled(false);
                            bassKnob.setEnabled(false);
                            bassArc.setImageResource(R.drawable.progress_bar_bg_off);
                            virtualizerArc.setImageResource(R.drawable.progress_bar_bg_off);
                            band1Label.setTextColor(Color.rgb(82, 82, 82));
                            band2Label.setTextColor(Color.rgb(82, 82, 82));
                            band3Label.setTextColor(Color.rgb(82, 82, 82));
                            band4Label.setTextColor(Color.rgb(82, 82, 82));
                            band5Label.setTextColor(Color.rgb(82, 82, 82));

                        } else {
                            band1SeekBar.setEnabled(true);
                            band2SeekBar.setEnabled(true);
                            band3SeekBar.setEnabled(true);
                            band4SeekBar.setEnabled(true);
                            band5SeekBar.setEnabled(true);
                            presetNameView.setEnabled(true);
                            presetNameView.setTextColor(Color.rgb(209, 209, 209));
                            band1Label.setTextColor(Color.rgb(255, 255, 255));
                            band2Label.setTextColor(Color.rgb(255, 255, 255));
                            band3Label.setTextColor(Color.rgb(255, 255, 255));
                            band4Label.setTextColor(Color.rgb(255, 255, 255));
                            band5Label.setTextColor(Color.rgb(255, 255, 255));

                            onOffButton.setImageResource(R.drawable.eq_on);
                            virtualizerKnob.setEnabled(true);
                            bassKnob.setEnabled(true);
                            virtualizerArc.setImageResource(R.drawable.progress_bar_bg_on);
                            bassArc.setImageResource(R.drawable.progress_bar_bg_on);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * Polls every 50 ms until the equalizer layout has a non-zero size, then sizes the seekbars
     * from the thumb width and binds the service. Because binding happens last, onServiceConnected
     * always sets progress on seekbars that already have their final padding.
     */
    Runnable alignSeekBarsRunnable = new Runnable() {
        @Override
        public void run() {
            View eqLayout = findViewById(R.id.equalizer_layout);
            if ((eqLayout == null) || (eqLayout.getWidth() <= 0) || (eqLayout.getHeight() <= 0)) {
                // If either the layout or its size is not calculated by the rendering system, delay again
                handler.postDelayed(this, 50);
            } else {

                handler.removeCallbacks(this);
                int topMargin = 0;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Uses 45 percent of the thumb's width; for example a 60 px thumb gives 27 px.
                    topMargin = (int) ((band1SeekBar.getThumb().getBounds().width() * 0.45));
                    if (topMargin == 0) {
                        // Fallback of 30 dp rounded to pixels; at density 2.0 this is 30 * 2.0 +
                        // 0.5 = 60.5, truncated to 60.
                        topMargin = (int) ((30) * getResources().getDisplayMetrics().density + 0.5f);
                    }
                } else {
                    topMargin = (int) ((30) * getResources().getDisplayMetrics().density + 0.5f);
                }
                // Covers the case where the value computed above still rounds to zero.
                if (topMargin == 0) {
                    topMargin = (int) ((30) * getResources().getDisplayMetrics().density + 0.5f);
                }


                // One LayoutParams object is given to all five spacers, so every spacer shares the
                // same margins; the cast requires band1Spacer to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams spacerParams = (RelativeLayout.LayoutParams) band1Spacer.getLayoutParams();


                spacerParams.setMargins(0, topMargin, 0, topMargin);


                // The thumb offset, left and right padding and spacer margins all use the same
                // value, so the five bars and their spacers stay in line.
                band1SeekBar.setThumbOffset(topMargin);
                band1SeekBar.setPadding(topMargin, 0, topMargin, 0);
                band1Spacer.setLayoutParams(spacerParams);

                band2SeekBar.setThumbOffset(topMargin);
                band2SeekBar.setPadding(topMargin, 0, topMargin, 0);
                band2Spacer.setLayoutParams(spacerParams);

                band3SeekBar.setThumbOffset(topMargin);
                band3SeekBar.setPadding(topMargin, 0, topMargin, 0);
                band3Spacer.setLayoutParams(spacerParams);

                band4SeekBar.setThumbOffset(topMargin);
                band4SeekBar.setPadding(topMargin, 0, topMargin, 0);
                band4Spacer.setLayoutParams(spacerParams);

                band5SeekBar.setThumbOffset(topMargin);
                band5SeekBar.setPadding(topMargin, 0, topMargin, 0);
                band5Spacer.setLayoutParams(spacerParams);
                serviceBinding = ServiceUtils.bindToService(EQActivity.this, serviceConnection);

                // Without a binding the screen closes, because no control could reach the service.
                if (serviceBinding == null) {
                    finish();
                }
            }
        }
    };

    /**
     * Builds a new popup each time it is called from onClick, reloading presets so saves, renames
     * and deletes show up; the caller shows it. The list listeners use the presetPopup field,
     * which is assigned at the end of this method before any of them can run.
     */
    private void showPresetPopup() {
        presetPopup = null;
        presets = presetStore.getPresets();
        View view = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        presetListView = (ListView) view.findViewById(R.id.preset_list);
        savePresetButton = (TextView) view.findViewById(R.id.save_user);
        // Button - "Save"
        savePresetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The popup is closed before the save dialog opens so both are not on screen at
                // once.
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }

                // The dialog is shown before its window gets content; its background is made
                // transparent so only the inflated layout is drawn.
                final Dialog saveDialog = new Dialog(EQActivity.this);
                saveDialog.show();
                saveDialog.setCanceledOnTouchOutside(false);
                Window window = saveDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final View view = LayoutInflater.from(EQActivity.this).inflate(R.layout.save_preset, null);
                window.setContentView(view);
                final EditText nameInput = (EditText) view.findViewById(R.id.rename_etv);
                nameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard up so the name can be typed at once; each exit path of
                // the dialog hides it again.
                imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                View saveButton = view.findViewById(R.id.save);

                saveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty name shows a hint toast and keeps the dialog open; a name of
                        // only spaces is not empty and is accepted.
                        if (!nameInput.getText().toString().equals("")) {
                            Preset preset = new Preset();
                            preset.setName(nameInput.getText().toString());
                            // Band values come from the labels, which the seekbar listener keeps
                            // in the -15..+15 level scale, not the 0..30 progress scale.
                            preset.setBand1(Integer.parseInt(band1Label.getText().toString()));
                            preset.setBand2(Integer.parseInt(band2Label.getText().toString()));
                            preset.setBand3(Integer.parseInt(band3Label.getText().toString()));
                            preset.setBand4(Integer.parseInt(band4Label.getText().toString()));
                            preset.setBand5(Integer.parseInt(band5Label.getText().toString()));
                            try {
                                // Any exception thrown by addPreset opens the replace dialog
                                // below, and the save dialog stays open behind it.
                                presetStore.addPreset(preset);
                                // On success the new name is shown, published through
                                // EQService.presetName and reported to the service, and
                                // customPreset becomes false because the levels now match a saved
                                // preset.
                                presetNameView.setText(nameInput.getText().toString());
                                EQService.presetName = nameInput.getText().toString();
                                if (equalizerService != null) {
                                    equalizerService.notifyPresetChanged(true);
                                }
                                customPreset = false;
                                InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                                }
                                saveDialog.dismiss();
                            } catch (Exception e) {
                                //用户输入完成后，提示控件
                                final Dialog replaceDialog = new Dialog(EQActivity.this);
                                replaceDialog.show();
                                replaceDialog.setCanceledOnTouchOutside(false);
                                Window window = replaceDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                final View view = LayoutInflater.from(EQActivity.this).inflate(R.layout.replace_preset, null);

                                window.setContentView(view);


                                final View replaceButton = view.findViewById(R.id.replace);
                                replaceButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        Preset preset = new Preset();

                                        preset.setName(nameInput.getText().toString());
                                        preset.setBand1(Integer.parseInt(band1Label.getText().toString()));
                                        preset.setBand2(Integer.parseInt(band2Label.getText().toString()));
                                        preset.setBand3(Integer.parseInt(band3Label.getText().toString()));
                                        preset.setBand4(Integer.parseInt(band4Label.getText().toString()));
                                        preset.setBand5(Integer.parseInt(band5Label.getText().toString()));
                                        // Rebuilds the preset from the labels at the moment
                                        // Replace is pressed and passes it with the typed name to
                                        // updatePreset, then closes both dialogs.
                                        presetStore.updatePreset(preset, nameInput.getText().toString());
                                        presetNameView.setText(nameInput.getText().toString());
                                        EQService.presetName = nameInput.getText().toString();
                                        try {
                                            if (equalizerService != null) {
                                                equalizerService.notifyPresetChanged(true);
                                            }
                                        } catch (RemoteException e) {
                                        }
                                        customPreset = false;
                                        InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm.isActive()) {
                                            imm.hideSoftInputFromWindow(replaceButton.getWindowToken(), 0);
                                        }
                                        replaceDialog.dismiss();
                                        saveDialog.dismiss();
                                    }
                                });
                                View cancelReplaceButton = view.findViewById(R.id.cancel);
                                cancelReplaceButton.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View arg0) {
                                        // Closes only the replace dialog, leaving the save dialog
                                        // open so another name can be entered.
                                        replaceDialog.cancel();
                                    }

                                });

                            }

                        } else {
                            Toast.makeText(EQActivity.this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


                // Hides the keyboard and closes the save dialog without storing anything.
                View cancelSaveButton = view.findViewById(R.id.cancel);
                cancelSaveButton.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View v) {


                        InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                        }
                        saveDialog.dismiss();

                    }
                });


            }
        });
        // Saving is offered only when the current levels match no preset.
        if (customPreset) {
            savePresetButton.setVisibility(View.VISIBLE);
        } else {
            savePresetButton.setVisibility(View.GONE);
        }
        // The adapter gets the same list the listeners read, so a click position always indexes
        // the row that was shown.
        PresetAdapter adapter = new PresetAdapter(this, presets);
        presetListView.setAdapter(adapter);

        // The item which be pressed on the list
        presetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a preset sets its name, then moves the five seekbars. Each move runs the
            // seekbar listener, which sends the level to the service and reruns the matching loop,
            // so the shown name may switch to the user name in between and settles on the first
            // preset whose levels equal the final ones.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presetNameView.setText(presets.get(position).getName());
                EQService.presetName = presets.get(position).getName();
                customPreset = false;
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                try {
                    if (equalizerService != null) {
                        equalizerService.notifyPresetChanged(true);
                    }
                    // Preset values are levels in -15..+15; adding 15 converts them to seekbar
                    // progress.
                    band1SeekBar.setProgress(presets.get(position).getBand1() + 15);
                    band2SeekBar.setProgress(presets.get(position).getBand2() + 15);
                    band3SeekBar.setProgress(presets.get(position).getBand3() + 15);
                    band4SeekBar.setProgress(presets.get(position).getBand4() + 15);
                    band5SeekBar.setProgress(presets.get(position).getBand5() + 15);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Long press
        presetListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // A long press opens the edit dialog with the preset's name filled in, offering delete
            // and rename; it returns false, so the long press is reported as not consumed.
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                if (vibrateEnabled) {

                    // Pattern of 0 ms delay then 30 ms on; the repeat index -1 plays it once.
                    vibrator.vibrate(new long[]{0, 30}, -1);


                }
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }

                final Dialog editDialog = new Dialog(EQActivity.this);
                editDialog.show();
                editDialog.setCanceledOnTouchOutside(false);
                Window window = editDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final View view2 = LayoutInflater.from(EQActivity.this).inflate(R.layout.edit_preset, null);
                window.setContentView(view2);
                final EditText nameInput = (EditText) view2.findViewById(R.id.rename_etv);

                nameInput.setText(presets.get(position).getName());

                nameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                View deleteButton = view2.findViewById(R.id.delete);
                deleteButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The in-memory list is not changed by deletePreset, so
                        // presets.get(position) below still returns the deleted entry for the name
                        // check.
                        presetStore.deletePreset(presets.get(position));


                        // When the deleted preset is the one named on screen, the name falls back
                        // to the user string and customPreset becomes true so the save button
                        // shows next time.
                        if (presetNameView.getText().equals(presets.get(position).getName())) {
                            presetNameView.setText(R.string.user);
                            EQService.presetName = getString(R.string.user);
                            if (equalizerService != null) {
                                try {
                                    equalizerService.notifyPresetChanged(true);
                                } catch (RemoteException e) {
                                }
                            }
                            customPreset = true;


                        }

                        InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                        }
                        editDialog.dismiss();


                    }
                });

                View renameButton = view2.findViewById(R.id.save);
                renameButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (!nameInput.getText().toString().equals("")) {
                            try {
                                // Renames the stored preset. The on-screen name and
                                // EQService.presetName change only when the renamed preset is the
                                // one currently shown.
                                presetStore.updatePreset(presets.get(position), nameInput.getText().toString());

                                if (presetNameView.getText().equals(presets.get(position).getName())) {
                                    presetNameView.setText(nameInput.getText().toString());
                                    EQService.presetName = nameInput.getText().toString();
                                    if (equalizerService != null) {
                                        equalizerService.notifyPresetChanged(true);
                                    }
                                    customPreset = false;
                                }


                                InputMethodManager imm = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                                }
                                editDialog.dismiss();
                            } catch (Exception e) {
                                // Only an exception whose message starts with UNIQUE shows the
                                // duplicate-name toast; other exceptions are ignored and the
                                // dialog stays open.
                                if (e.getMessage().startsWith("UNIQUE")) {
                                    Toast.makeText(EQActivity.this, getString(R.string.toast_isHavePreset), Toast.LENGTH_SHORT).show();

                                }
                            }


                        } else {
                            Toast.makeText(EQActivity.this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                return false;
            }
        });
        // The popup is as wide as the name view it drops down from; a non-null background with
        // outside-touchable and focusable set lets an outside touch or the back key dismiss it.
        presetPopup = new PopupWindow(view, presetNameView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        presetPopup.setOutsideTouchable(true);
        presetPopup.setBackgroundDrawable(new BitmapDrawable());
        presetPopup.setFocusable(true);
        presetPopup.setAnimationStyle(R.style.popwin_anim_style);

    }

    /**
     * Looks up every view and wires its listener; onCreate calls it after setContentView and
     * before the layout runnable, so all fields used by onServiceConnected are set before binding.
     */
    public void initViews() {
        //振动服务


        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // A long press on the back button sends the close action to EQService and finishes
        // the screen. A plain click goes to AdManager.handleBack, the same as the back key.
        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startService(new Intent(EQActivity.this, EQService.class).setAction("com.volumebooster.equalizer.bassbooster.colse"));
                if (vibrateEnabled) {

                    vibrator.vibrate(new long[]{0, 30}, -1);

                }
                finish();
                Toast.makeText(EQActivity.this, getString(R.string.toast_eq_stop), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        presetNameView = (TextView) findViewById(R.id.preset_tv);
        presetNameView.setOnClickListener(this);
        musicIcon = (ImageView) findViewById(R.id.play);
        musicIcon.setOnClickListener(this);
        onOffButton = (ImageView) findViewById(R.id.eq_off_on_btn);
        onOffButton.setOnClickListener(this);
        bassKnob = (RotatView) findViewById(R.id.bassRotatView);
        bassKnob.setArc(42);
        // Each turn of the bass knob sends a new strength to the service, moves the bass arc and
        // may vibrate; with no service bound the turn only moves the knob.
        bassKnob.setOnChangeListener(new RotatView.OnChangeListener() {
            @Override
            public void onChange(float degree) {
                try {
                    if (equalizerService != null) {
                        // The knob's getTurnedFraction value is used twice: scaled by 12 it gives the
                        // detent step, and scaled by EQService.maxBassStrength it gives the strength
                        // sent to the service.
                        int currentLevelStep = (int) (bassKnob.getTurnedFraction() * 12);

                        // Vibrates once each time the knob crosses into another of its 12 steps.
                        if (bassLevelStep != currentLevelStep) {
                            if (vibrateEnabled && serviceReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            bassLevelStep = currentLevelStep;
                        }

                        // The fraction is truncated to an integer strength; for example a fraction
                        // of 0.5 with a maximum of 1000 sends 500.
                        equalizerService.setBassStrength((int) (bassKnob.getTurnedFraction() * EQService.maxBassStrength));

                        bassArc.setDegree(bassKnob.getDegree());


                        // Adds a tick whenever the truncated degree is a multiple of 22, for
                        // example 44.7 becomes 44, so one change can vibrate twice when it also
                        // crossed a step.
                        if ((int) bassKnob.getDegree() % 22 == 0) {

                            if (vibrateEnabled && serviceReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
        virtualizerKnob = (RotatView) findViewById(R.id.virtualizerRotatView);
        virtualizerKnob.setArc(42);

        // Mirrors the bass knob listener, driving setVirtualizerStrength and virtualizerArc.
        virtualizerKnob.setOnChangeListener(new RotatView.OnChangeListener() {
            @Override
            public void onChange(float degree) {
                try {
                    if (equalizerService != null) {
                        // Same step and tick logic as the bass knob, with the strength scaled by
                        // EQService.maxVirtualizerStrength.
                        int currentLevelStep = (int) (virtualizerKnob.getTurnedFraction() * 12);

                        if (virtualizerLevelStep != currentLevelStep) {
                            if (vibrateEnabled && serviceReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            virtualizerLevelStep = currentLevelStep;
                        }

                        // Same truncation as the bass path, scaled by
                        // EQService.maxVirtualizerStrength.
                        equalizerService.setVirtualizerStrength((int) (virtualizerKnob.getTurnedFraction() * EQService.maxVirtualizerStrength));

                        virtualizerArc.setDegree(virtualizerKnob.getDegree());


                        if ((int) virtualizerKnob.getDegree() % 22 == 0) {

                            if (vibrateEnabled && serviceReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                        }

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
        // Both background arcs are drawn as full circles once; only the foreground arcs move
        // later.
        leftArc = (ArcProgressView) findViewById(R.id.bassboot_level_bg);

        leftArc.setImageResource(R.drawable.progress_bar_bg);

        leftArc.setDegree(360);
        rightArc = (ArcProgressView) findViewById(R.id.virtualizer_level_bg);

        rightArc.setImageResource(R.drawable.progress_bar_bg);
        rightArc.setDegree(360);
        bassArc = (ArcProgressView) findViewById(R.id.bassboot_level);
        virtualizerArc = (ArcProgressView) findViewById(R.id.virtualizer_level);
        band1SeekBar = (SeekBar) findViewById(R.id.eq_bar1);
        band2SeekBar = (SeekBar) findViewById(R.id.eq_bar2);
        band3SeekBar = (SeekBar) findViewById(R.id.eq_bar3);
        band4SeekBar = (SeekBar) findViewById(R.id.eq_bar4);
        band5SeekBar = (SeekBar) findViewById(R.id.eq_bar5);
        band1Spacer = findViewById(R.id.bar1_bg);
        band2Spacer = findViewById(R.id.bar2_bg);
        band3Spacer = findViewById(R.id.bar3_bg);
        band4Spacer = findViewById(R.id.bar4_bg);
        band5Spacer = findViewById(R.id.bar5_bg);
        band1Label = (TextView) findViewById(R.id.bar1_bottom_tv);
        band2Label = (TextView) findViewById(R.id.bar2_bottom_tv);
        band3Label = (TextView) findViewById(R.id.bar3_bottom_tv);
        band4Label = (TextView) findViewById(R.id.bar4_bottom_tv);
        band5Label = (TextView) findViewById(R.id.bar5_bottom_tv);

        band1Title = (TextView) findViewById(R.id.bar1_top_tv);
        band2Title = (TextView) findViewById(R.id.bar2_top_tv);
        band3Title = (TextView) findViewById(R.id.bar3_top_tv);
        band4Title = (TextView) findViewById(R.id.bar4_top_tv);
        band5Title = (TextView) findViewById(R.id.bar5_top_tv);

        // Parallel arrays let one loop build the five listeners; band captures the loop index so
        // each listener knows which band it drives.
        SeekBar[] bandsSeekBars = {band1SeekBar, band2SeekBar, band3SeekBar, band4SeekBar, band5SeekBar};
        final TextView[] bandsLabels = {band1Label, band2Label, band3Label, band4Label, band5Label};
        for (int i = 0; i < bandsSeekBars.length; i++) {
            final int band = i;
            bandsSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {

                        // Sends progress minus 15 as the band level, so progress 20 becomes +5;
                        // before the service is bound and ready nothing is sent.
                        if (equalizerService != null && serviceReady) {
                            equalizerService.setBandLevel(band, progress - 15);

                            // Reads all five levels back from the service after the change and
                            // reruns the same first-match search used in onServiceConnected,
                            // updating the name, EQService.presetName and customPreset.
                            for (int i = 0; i < presets.size(); i++) {
                                if (equalizerService.getBandLevel(0) == presets.get(i).getBand1() && equalizerService.getBandLevel(1) == presets.get(i).getBand2() && equalizerService.getBandLevel(2) == presets.get(i).getBand3() && equalizerService.getBandLevel(3) == presets.get(i).getBand4() && equalizerService.getBandLevel(4) == presets.get(i).getBand5()) {

                                    presetNameView.setText(presets.get(i).getName());
                                    EQService.presetName = presets.get(i).getName();
                                    if (equalizerService != null) {
                                        equalizerService.notifyPresetChanged(true);
                                    }
                                    customPreset = false;
                                    break;
                                } else {
                                    if (serviceReady) {
                                        presetNameView.setText(R.string.user);
                                        EQService.presetName = getString(R.string.user);
                                        if (equalizerService != null) {
                                            equalizerService.notifyPresetChanged(true);
                                        }
                                        customPreset = true;
                                    }

                                }
                            }
                        }
                        // The label is updated even before the service is ready, which is how
                        // onServiceConnected's setProgress calls fill the labels later read by the
                        // save dialogs.
                        bandsLabels[band].setText(progress - 15 + "");

                        // Vibrates on every progress change once the service is ready, including
                        // changes made by picking a preset.
                        if (vibrateEnabled && serviceReady) {
                            vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    //广告

    @Override
    public void onAdsLoaded(ArrayList<AdItem> videos) {
        // Stores the loaded ad items in AdManager and displays them.
        AdManager.setAds(videos);
        AdManager.displayAds();
    }

    @Override
    public void onBackPressed() {
        // The back key is handed to AdManager.handleBack; the back button click takes the same
        // path.
        AdManager.handleBack(this);
    }


    @Override
    public void onClick(View v) {

        if (v == cancelButton) {
            cancelDialog.cancel();
        } else if (v == backButton) {

            AdManager.handleBack(this);

        } else if (v == onOffButton) {
            try {
                // Before the service is bound, or after it is lost, the tap does nothing.
                if (equalizerService == null) {
                    return;
                }
                // Flips the service's enabled state; nothing on screen changes here, the greyed or
                // normal look is applied by the updateui branch of uiReceiver or on reconnect.
                boolean isEnabled = equalizerService.isEnabled();
                equalizerService.setEnabled(!isEnabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else if (v == presetNameView) {
            //dismiss popup window, if it is already shown
            if (presetPopup != null && presetPopup.isShowing()) {
                presetPopup.dismiss();
            } else {
                //show popup if it is not visible
                showPresetPopup();
                // A new popup is built on each opening and anchored directly under the preset
                // name.
                presetPopup.showAsDropDown(v, 0, 0);
            }
        } else if (v == musicIcon) {
            try {
                // Opens a music player through the generic music player intent action; any failure
                // shows a toast instead.
                Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Sorry, Can not start your music application, you can start it manually, then, you will get a good sound effect.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The service is started before the activity sets up, using the static
        // EQService.serviceRunning flag to avoid starting it twice.
        if (!EQService.serviceRunning) {
            startService(new Intent(this, EQService.class));
        }
        super.onCreate(icicle);

        // No Action Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On KitKat the bars are made translucent; from Lollipop on these flags are cleared below
        // and replaced by transparent bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Large screens may rotate freely; other screens are held in portrait.
        if (isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            //if not Tablet PC will lock the activity to the portrait orientation so that a linear layout can be used
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.equalizer_layout);
        UiHelper.apply(this);

        // make status bar and navigation bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        presetStore = new PresetStore(this);
        // Presets are loaded before binding so onServiceConnected has a list to match the
        // service's levels against.
        presets = presetStore.getPresets();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.volumebooster.equalizer.bassbooster.exit");
        intentFilter.addAction("com.volumebooster.equalizer.bassbooster.updateui");
        intentFilter.addAction("com.volumebooster.equalizer.bassbooster.sound_state_change");

        // Registered here and unregistered in onDestroy, so the receiver keeps running while the
        // activity is paused.
        registerReceiver(uiReceiver, intentFilter);

        initViews();
        if (audioManager.isMusicActive()) {
            musicIcon.setVisibility(View.GONE);

        } else {
            musicIcon.setVisibility(View.VISIBLE);

        }
        // Starts the layout wait; the service binding happens only once this runnable sees a
        // measured layout.
        handler.post(alignSeekBarsRunnable);

        AdManager.init(this, EQActivity.this, "mediagift.xml");


        AdManager.loadAds();

        AdManager.startAds();
        View copyRight = findViewById(R.id.title);
        // Tapping the title opens a store search, falling back to the web store when no app
        // handles the market link.
        copyRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDeveloperPage();
            }

            private void openDeveloperPage() {
                try {
                    String url = "market://search?q=pub:Sample+Developer";
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    String url = "http://play.google.com/store/search?q=pub:Sample+Developer";
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(rateIntent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown reverses onCreate: ads released, receiver unregistered, pending layout work
        // removed and the service unbound.
        AdManager.release();
        if (uiReceiver != null) {
            unregisterReceiver(uiReceiver);
        }
        // Stops the listeners from sending changes or vibrating during teardown.
        serviceReady = false;
        // A screen closed before its first layout must not bind afterwards.
        handler.removeCallbacks(alignSeekBarsRunnable);


        if (serviceBinding != null) {
            ServiceUtils.unbindFromService(serviceBinding);
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {

        super.onPause();
        // SessionTracker.onPause is paired with SessionTracker.onResume in onResume.
        SessionTracker.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);

        // Re-checks playback on return, matching onCreate and uiReceiver: the music icon is hidden
        // while music plays and shown otherwise.
        if (musicIcon != null) {
            if (audioManager.isMusicActive()) {
                musicIcon.setVisibility(View.GONE);
            } else {
                musicIcon.setVisibility(View.VISIBLE);

            }
        }


    }
}
