/*
 * Stores the default and user presets in one SQLite table keyed by a unique name. onCreate runs
 * when the database file is first created, making the table and seeding it. The readers and
 * writers then open the database lazily through getReadableDatabase and getWritableDatabase, and
 * update and delete find their row by Preset.getName.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import kx.com.app.equalizer.EQService;
import music.bassbooster.equalizer.R;

/**
 * The presets, kept in SQLite with a unique name. A new install holds the defaults: the levels of
 * EQService.presets under the names of the preset_valune array.
 */
public class PresetStore extends SQLiteOpenHelper {
    private final Context context;

    public PresetStore(Context context) {
        super(context, "presets.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE name is what makes insertOrThrow, and an update that renames, throw on a
        // duplicate.
        db.execSQL("CREATE TABLE presets (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
        // Pairs names by index with the rows of EQService.presets, so that array needs at least as
        // many rows, each with five levels, or seeding throws.
        String[] names = context.getResources().getStringArray(R.array.preset_valune);
        for (int i = 0; i < names.length; i++) {
            int[] levels = EQService.presets[i];
            db.insertOrThrow("presets", null, values(names[i], levels[0], levels[1], levels[2], levels[3], levels[4]));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(String name, int band1, int band2, int band3, int band4, int band5) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("band1", band1);
        values.put("band2", band2);
        values.put("band3", band3);
        values.put("band4", band4);
        values.put("band5", band5);
        return values;
    }

    /**
     * Takes the name apart from the levels, so updatePreset can rename a row while copying p's
     * levels.
     */
    private static ContentValues values(String name, Preset p) {
        return values(name, p.getBand1(), p.getBand2(), p.getBand3(), p.getBand4(), p.getBand5());
    }

    /**
     * The presets in the order they were stored.
     */
    public List<Preset> getPresets() {
        List<Preset> presets = new ArrayList<Preset>();
        // Orders by the autoincrement id, which is insertion order: the seeded defaults first,
        // then user presets as they were added.
        Cursor cursor = getReadableDatabase().query("presets", null, null, null, null, null, "_id");
        try {
            // Column indexes are looked up on each row; the finally still closes the cursor if a
            // lookup throws.
            while (cursor.moveToNext()) {
                Preset p = new Preset();
                p.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                p.setBand1(cursor.getInt(cursor.getColumnIndexOrThrow("band1")));
                p.setBand2(cursor.getInt(cursor.getColumnIndexOrThrow("band2")));
                p.setBand3(cursor.getInt(cursor.getColumnIndexOrThrow("band3")));
                p.setBand4(cursor.getInt(cursor.getColumnIndexOrThrow("band4")));
                p.setBand5(cursor.getInt(cursor.getColumnIndexOrThrow("band5")));
                presets.add(p);
            }
        } finally {
            cursor.close();
        }
        return presets;
    }

    /**
     * Throws when the name is already stored.
     */
    public void addPreset(Preset p) {
        getWritableDatabase().insertOrThrow("presets", null, values(p.getName(), p));
    }

    /**
     * Rewrites the row named p.getName() with name and p's levels. Throws SQLite's UNIQUE
     * constraint error when name belongs to another row.
     */
    public void updatePreset(Preset p, String name) {
        // The where clause uses the old name. If no row has it, nothing changes and nothing is
        // thrown.
        getWritableDatabase().update("presets", values(name, p), "name = ?", new String[]{p.getName()});
    }

    public void deletePreset(Preset p) {
        // Removes at most one row, since names are unique; an unknown name deletes nothing.
        getWritableDatabase().delete("presets", "name = ?", new String[]{p.getName()});
    }
}
