/*
 * Keeps the full entries list, a FavoriteEntryRecord followed by WordEntry translations. The shown
 * rows are derived from it on each count and bind, dropping translations whose name does not
 * contain the filter. Row 0 uses the header layout and the others a bare CheckBox. Ticks are
 * written straight into the WordEntry objects, so a row keeps its tick while it is filtered out.
 * The header's text field, add button, select-all box and list name all call back into
 * AddFavActivity.
 */
package adapter;

import dordelin.alldict.com.base.ui.activity.AddFavActivity;
import dordelin.alldict.idtr.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import db.AppDatabase;

import item.FavoriteEntryRecord;

import model.Dictionary;
import model.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * AddFavActivity's list: row 0 is the word and the favourites list it goes to (tapped, it offers
 * the others), with a field that filters the translations and adds one, and a tick for all; each
 * other row is a translation with its tick.
 */
public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list kept by reference: element 0 must be the FavoriteEntryRecord and every later
     * element a WordEntry, as the casts require.
     */
    private final List entries;
    private final AddFavActivity activity;
    /**
     * The empty filter matches every name, since contains("") is true.
     */
    private String filter = "";

    public WordListAdapter(List entries, AddFavActivity activity) {
        this.entries = entries;
        this.activity = activity;
    }

    /** Row 0, then the translations that contain the filter. */
    private List visibleRows() {
        // Rebuilt on every call, so changes to entries or the filter show at the next count or
        // bind. Example: translations abc, bcd and xyz with filter bc give the rows header, abc
        // and bcd.
        List rows = new ArrayList();
        rows.add(entries.get(0));
        for (int i = 1; i < entries.size(); i++) {
            // Matching is a case-sensitive substring test.
            if (((WordEntry) entries.get(i)).getName().contains(filter)) {
                rows.add(entries.get(i));
            }
        }
        return rows;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        // Filtering can drop or restore any number of rows, so the whole set is refreshed.
        notifyDataSetChanged();
    }

    public void setDictionary(Dictionary dictionary) {
        ((FavoriteEntryRecord) entries.get(0)).setDictionary(dictionary);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the position because visibleRows always puts the record first, so
        // position 0 always gets the header layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return visibleRows().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Translation rows need no layout: the CheckBox itself is the row view.
        View view = viewType == 0
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav_header, parent, false)
                : new CheckBox(parent.getContext());
        if (viewType == 0) {
            ((EditText) view.findViewById(R.id.etNewEntry)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    activity.setFilter(s.toString());
                }
            });
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = visibleRows().get(position);
        // The branch is chosen by the row's class rather than the view type; the two agree because
        // only position 0 holds the record.
        if (row instanceof FavoriteEntryRecord) {
            FavoriteEntryRecord record = (FavoriteEntryRecord) row;
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tvFavWord)).setText(record.getEntry().getTitle());
            TextView favList = view.findViewById(R.id.tvFavList);
            favList.setText(record.getDictionary().getName());
            favList.setOnClickListener(v -> chooseDictionary());
            EditText newEntry = view.findViewById(R.id.etNewEntry);
            // The field is read at click time, so the text sent is the text now in the field, the
            // same text that filters the list.
            view.findViewById(R.id.btnAddEntry).setOnClickListener(v -> activity.addEntry(newEntry.getText().toString()));
            CheckBox selectAll = view.findViewById(R.id.cbSelectAll);
            // isChecked is read after the click has toggled the box, so it is the new state.
            selectAll.setOnClickListener(v -> activity.selectAll(selectAll.isChecked()));
        } else {
            WordEntry entry = (WordEntry) row;
            CheckBox checkBox = (CheckBox) holder.itemView;
            checkBox.setText(entry.getName());
            // setChecked runs before the new listener is set, and the listener reacts to clicks,
            // not to check changes. Binding therefore never writes a tick into the entry the
            // recycled box showed before.
            checkBox.setChecked(entry.isSelected());
            checkBox.setOnClickListener(v -> entry.setSelected(checkBox.isChecked()));
        }
    }

    /** Offers the favourites lists by name; the chosen one is the list the word goes to. */
    private void chooseDictionary() {
        // The lists are read from the database on each tap. names[i] and dictionaries.get(i) share
        // an index, so the tapped position maps back to its Dictionary.
        List<Dictionary> dictionaries = AppDatabase.getInstance(activity).getDictionaries();
        String[] names = new String[dictionaries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = dictionaries.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> activity.setLanguage(dictionaries.get(which)))
                .show();
    }
}
