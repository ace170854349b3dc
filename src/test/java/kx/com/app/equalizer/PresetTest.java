/*
 * Robolectric tests that drive the preset list of the equalizer screen: picking, saving,
 * replacing, renaming and deleting presets. Each test launches the screen, opens the preset popup,
 * and then acts on its rows or on the dialog it opens. Results are checked in three places: the
 * shown preset name, the persisted list read back through PresetStore, and the band levels held by
 * the service binder.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import music.bassbooster.equalizer.R;
import unnamed.Preset;
import unnamed.PresetStore;

public class PresetTest extends EqualizerTestBase {

    private List<Preset> stored() {
        // A new PresetStore is built on each call, so assertions see what was persisted rather
        // than a list the screen holds in memory.
        return new PresetStore(app).getPresets();
    }

    private View popupView(int id) {
        // Reads from the latest popup window, so openPresets must run first or the view comes from
        // a stale popup.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void pick(int position) {
        ListView list = openPresets();
        // The clicked row view is built fresh from the adapter; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the rename/delete dialog of a row and returns its name field. */
    private EditText longPress(int position) {
        ListView list = openPresets();
        // The long-click listener is invoked directly with a null row view, so the handler must
        // work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
        return (EditText) dialogView(R.id.rename_etv);
    }

    private void clickInDialog(int id) {
        dialogView(id).performClick();
        idle();
    }

    @Test
    public void pickingAPresetSetsTheSlidersAndTheService() throws Exception {
        launch();
        ListView list = openPresets();
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pop", ((TextView) row.findViewById(R.id.preset_name)).getText().toString());

        pick(1);
        assertEquals("Pop", text(R.id.preset_tv));
        int[] pop = EQService.presets[1];
        // Slider progress is the band level offset by 15, so the third band of Pop should read
        // pop[2] plus 15.
        assertEquals(pop[2] + 15, ((SeekBar) activity.findViewById(R.id.eq_bar3)).getProgress());
        for (int i = 0; i < 5; i++) {
            assertEquals(pop[i], binder().getBandLevel(i));
        }
        openPresets();
        // Once a named preset is shown, the popup hides its save row.
        assertEquals(View.GONE, popupView(R.id.save_user).getVisibility());
    }

    @Test
    public void savingRefusesAnEmptyNameAndStoresANewOne() {
        launch();
        openPresets();
        assertEquals(View.VISIBLE, popupView(R.id.save_user).getVisibility());
        popupView(R.id.save_user).performClick();
        idle();
        clickInDialog(R.id.save);
        assertEquals("Enter a preset name", ShadowToast.getTextOfLatestToast());
        assertEquals(6, stored().size());

        ((EditText) dialogView(R.id.rename_etv)).setText("Mine");
        clickInDialog(R.id.save);
        assertEquals("Mine", text(R.id.preset_tv));
        Preset mine = stored().get(6);
        assertEquals("Mine", mine.getName());
        // The new preset records the current slider levels, 15 for the first band and 5 for the
        // fifth.
        assertEquals(15, mine.getBand1());
        assertEquals(5, mine.getBand5());
    }

    @Test
    public void savingAStoredNameAsksBeforeReplacingIt() {
        launch();
        openPresets();
        popupView(R.id.save_user).performClick();
        idle();
        ((EditText) dialogView(R.id.rename_etv)).setText("Pop");
        // The same save view is kept and clicked twice, once before cancel and once before
        // replace, because cancelling leaves the name dialog in place.
        View save = dialogView(R.id.save);
        save.performClick();
        idle();
        clickInDialog(R.id.cancel);
        // Cancelling leaves the stored Pop bands untouched and the shown name stays User.
        assertEquals(EQService.presets[1][0], stored().get(1).getBand1());
        assertEquals("User", text(R.id.preset_tv));

        save.performClick();
        idle();
        clickInDialog(R.id.replace);
        Preset pop = stored().get(1);
        assertEquals("Pop", pop.getName());
        assertEquals(15, pop.getBand1());
        assertEquals(-2, pop.getBand3());
        // Replacing overwrites index 1 in place, so the count stays at 6.
        assertEquals(6, stored().size());
        assertEquals("Pop", text(R.id.preset_tv));
    }

    @Test
    public void renamingRefusesEmptyAndTakenNames() {
        launch();
        pick(1);
        EditText name = longPress(1);
        assertEquals("Pop", name.getText().toString());
        name.setText("");
        clickInDialog(R.id.save);
        assertEquals("Enter a preset name", ShadowToast.getTextOfLatestToast());

        name.setText("Vocal");
        clickInDialog(R.id.save);
        assertEquals("A preset of this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("Pop", stored().get(1).getName());
        assertEquals("Pop", text(R.id.preset_tv));

        name.setText("Party");
        clickInDialog(R.id.save);
        assertEquals("Party", stored().get(1).getName());
        // Renaming changes only the name; the bands keep the built-in Pop levels.
        assertEquals(EQService.presets[1][0], stored().get(1).getBand1());
        assertEquals("Party", text(R.id.preset_tv));
        assertEquals("Party", EQService.presetName);
    }

    @Test
    public void deletingAPresetRemovesItAndTheShownOneFallsBackToUser() {
        launch();
        pick(1);
        longPress(0);
        clickInDialog(R.id.delete);
        assertEquals(5, stored().size());
        // Deleting row 0 while Pop is shown keeps Pop displayed.
        assertEquals("Pop", text(R.id.preset_tv));

        // Row 0 is now Pop, so this delete removes the shown preset and the display falls back to
        // User.
        longPress(0);
        clickInDialog(R.id.delete);
        assertEquals(4, stored().size());
        assertEquals("Bass and treble", stored().get(0).getName());
        assertEquals("User", text(R.id.preset_tv));
        openPresets();
        assertEquals(View.VISIBLE, popupView(R.id.save_user).getVisibility());
    }
}
