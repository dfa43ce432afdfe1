package adapter;

import dordelin.alldict.com.base.ui.activity.AddFavActivity;
import dordelin.alldict.idtr.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import item.FavoriteEntryRecord;

import model.Dictionary;
import model.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * AddFavActivity's list: row 0 is the word and the favourites list it goes to, with a field to
 * add a translation and a tick for all; each other row is a translation with its tick.
 */
public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List entries;
    private final AddFavActivity activity;
    private String filter = "";

    public WordListAdapter(List entries, AddFavActivity activity) {
        this.entries = entries;
        this.activity = activity;
    }

    /** Row 0, then the translations that contain the filter. */
    private List visibleRows() {
        List rows = new ArrayList();
        rows.add(entries.get(0));
        for (int i = 1; i < entries.size(); i++) {
            if (((WordEntry) entries.get(i)).getName().contains(filter)) {
                rows.add(entries.get(i));
            }
        }
        return rows;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void setDictionary(Dictionary dictionary) {
        ((FavoriteEntryRecord) entries.get(0)).setDictionary(dictionary);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return visibleRows().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == 0
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav_header, parent, false)
                : new CheckBox(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = visibleRows().get(position);
        if (row instanceof FavoriteEntryRecord) {
            FavoriteEntryRecord record = (FavoriteEntryRecord) row;
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tvFavWord)).setText(record.getEntry().getTitle());
            ((TextView) view.findViewById(R.id.tvFavList)).setText(record.getDictionary().getName());
            EditText newEntry = view.findViewById(R.id.etNewEntry);
            view.findViewById(R.id.btnAddEntry).setOnClickListener(v -> activity.addEntry(newEntry.getText().toString()));
            CheckBox selectAll = view.findViewById(R.id.cbSelectAll);
            selectAll.setOnClickListener(v -> activity.selectAll(selectAll.isChecked()));
        } else {
            WordEntry entry = (WordEntry) row;
            CheckBox checkBox = (CheckBox) holder.itemView;
            checkBox.setText(entry.getName());
            checkBox.setChecked(entry.isSelected());
            checkBox.setOnClickListener(v -> entry.setSelected(checkBox.isChecked()));
        }
    }
}
