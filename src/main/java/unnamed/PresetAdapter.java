/*
 * Shows presets in a popup list by name only, one inflated preset_item row each.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import music.bassbooster.equalizer.R;

/**
 * The rows of the preset popup: one name each.
 */
public class PresetAdapter extends ArrayAdapter<Preset> {

    public PresetAdapter(Context context, List<Preset> presets) {
        super(context, R.layout.preset_item, presets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no recycled row is offered. A recycled row just has its text
        // replaced, so every field a row shows must be set here.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.preset_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.preset_name)).setText(getItem(position).getName());
        return view;
    }
}
