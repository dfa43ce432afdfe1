/*
 * Spinner adapter that draws each OptionItem as a padded TextView, reusing convertView when it is
 * a TextView. The row at the selected position is bold, and a sorted item gets a right-hand arrow
 * whose direction follows isDescending. select only moves the index, so the bold face moves at the
 * next getView.
 */
package adapter;

import dordelin.alldict.idtr.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import model.OptionItem;

import java.util.List;

/**
 * The choices of a player spinner: the selected one in bold, sort choices with an up or down
 * arrow.
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    private final List items;
    private int selected;

    public OptionAdapter(Context context, List items, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public void select(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays tied to an item only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionItem item = (OptionItem) items.get(position);
        // A reused view keeps its old typeface and drawable, so both are set again on every call
        // below.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setText(item.getLabel());
        view.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
        int arrow = item.isDescending() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
        // A resource id of 0 means no drawable, so unsorted items show no arrow, and an arrow left
        // on a reused view is cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSorted() ? arrow : 0, 0);
        return view;
    }
}
