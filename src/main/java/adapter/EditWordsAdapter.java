/*
 * Shows translations as full-width edit fields tinted with the theme colour. Each holder carries
 * its own TextWatcher, which writes the field's text straight into the WordEntry it is bound to.
 * The list that getItems returns therefore holds what was typed. addItem appends a blank entry in
 * the adapter's language id.
 */
package adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import model.ThemeHelper;
import model.WordEntry;

import java.util.List;

/**
 * One editable row per translation; the text of a row goes back into its WordEntry.
 */
public class EditWordsAdapter extends RecyclerView.Adapter<EditWordsAdapter.Holder> {

    /**
     * Raw list of WordEntry objects kept by reference: addItem and the watchers change it in
     * place, and getItems hands back this same list.
     */
    private final List items;
    private final ThemeHelper themeHelper;
    private final int langId;
    private final Activity activity;

    public EditWordsAdapter(List items, ThemeHelper themeHelper, int langId, Activity activity) {
        this.items = items;
        this.themeHelper = themeHelper;
        this.langId = langId;
        this.activity = activity;
    }

    /** Adds an empty row in the translations' language. */
    public void addItem() {
        items.add(new WordEntry("", langId));
        // Only the new last position is announced, so rows already shown are not rebound.
        notifyItemInserted(items.size() - 1);
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditText edit = new EditText(activity);
        edit.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewCompat.setBackgroundTintList(edit, ColorStateList.valueOf(themeHelper.getColor()));
        return new Holder(edit);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // entry is set before setText because setText fires afterTextChanged. That callback then
        // writes the row's own name back into the right entry, not into the entry this recycled
        // holder showed before.
        holder.entry = (WordEntry) items.get(position);
        holder.edit.setText(holder.entry.getName());
    }

    static class Holder extends RecyclerView.ViewHolder implements TextWatcher {

        final EditText edit;
        WordEntry entry;

        Holder(EditText edit) {
            super(edit);
            this.edit = edit;
            // The watcher is added once per holder, not on each bind, so recycled holders never
            // pile up listeners.
            edit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // entry is null only between construction and the first bind, so text events in that
            // window are ignored.
            if (entry != null) {
                entry.setName(s.toString());
            }
        }
    }
}
