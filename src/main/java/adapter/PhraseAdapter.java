/*
 * Binds PhraseEntry items to rows inflated from item_phrase and fills them through the static
 * showPhrase. The phrase dialog also calls showPhrase on its own copy of that layout. A tap passes
 * the bound phrase to the activity's showPhraseDialog.
 */
package adapter;

import dordelin.alldict.com.base.ui.activity.PhraseActivity;
import dordelin.alldict.idtr.R;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.PhraseEntry;

import java.util.List;

/**
 * Example phrases, each original above its translation; a tap opens the phrase dialog.
 */
public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list: each element must be a PhraseEntry, as onBindViewHolder casts it.
     */
    private final List phrases;
    private final PhraseActivity activity;

    public PhraseAdapter(List phrases, PhraseActivity activity) {
        this.phrases = phrases;
        this.activity = activity;
    }

    /** Shows a phrase's two HTML parts in a view inflated from item_phrase. */
    public static void showPhrase(View view, PhraseEntry phrase) {
        ((TextView) view.findViewById(R.id.tvOriginal)).setText(Html.fromHtml(phrase.getOriginal()));
        ((TextView) view.findViewById(R.id.tvTranslation)).setText(Html.fromHtml(phrase.getTranslation()));
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's size parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phrase, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhraseEntry phrase = (PhraseEntry) phrases.get(position);
        showPhrase(holder.itemView, phrase);
        // The phrase is captured on each bind, so a recycled row opens the phrase it currently
        // shows.
        holder.itemView.setOnClickListener(v -> activity.showPhraseDialog(phrase));
    }
}
