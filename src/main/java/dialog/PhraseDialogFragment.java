/*
 * Copies a phrase's two HTML strings into the fragment's arguments. When the dialog is created, it
 * rebuilds the phrase from them and fills an item_phrase view through PhraseAdapter.showPhrase.
 */
package dialog;

import dordelin.alldict.idtr.R;

import adapter.PhraseAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import model.PhraseEntry;

/**
 * Shows one example phrase and its translation.
 */
public class PhraseDialogFragment extends DialogFragment {

    public void setPhrase(PhraseEntry phrase) {
        Bundle args = new Bundle();
        args.putString("original", phrase.getOriginal());
        args.putString("translation", phrase.getTranslation());
        // Arguments, unlike fields, survive the fragment being recreated. setPhrase must be called
        // before the dialog is created, since onCreateDialog reads them.
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no parent view yet, so the layout is inflated with a null root.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_phrase, null);
        PhraseAdapter.showPhrase(view, new PhraseEntry(getArguments().getString("original"),
                getArguments().getString("translation")));
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
