/*
 * Shows language pairs as plain text rows built in code, with no layout file. Binding sets each
 * row's name and a click listener that asks the activity to open a web address ending in the
 * pair's code.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.LanguagePair;

import java.util.List;

/**
 * One row per language pair, showing its name; a tap opens that dictionary's store page.
 */
public class DictListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list: each element must be a LanguagePair, because onBindViewHolder casts it.
     */
    private final List pairs;
    private final Activity activity;

    public DictListAdapter(List pairs, Activity activity) {
        this.pairs = pairs;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setTextSize(18);
        view.setPadding(32, 24, 32, 24);
        // The empty anonymous subclass is there only because RecyclerView.ViewHolder is abstract;
        // the row needs no extra fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguagePair pair = (LanguagePair) pairs.get(position);
        ((TextView) holder.itemView).setText(pair.getName());
        // The listener is replaced on every bind, so a recycled row opens the pair it now shows.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=dordelin.alldict." + pair.getCode()))));
    }
}
