/*
 * Builds one player page as a centred, large TextView that shows the name passed in its arguments,
 * tinted with the host player's list colour.
 */
package fragment;

import dordelin.alldict.com.base.ui.activity.PlayerActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the player: the item's title, in the colour of its favourites list.
 */
public class PlayerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(32);
        // The fragment must be created with arguments holding a "name" string.
        view.setText(getArguments().getString("name"));
        // This only works when the host is PlayerActivity, because any other host fails the cast.
        view.setTextColor(((PlayerActivity) getActivity()).getThemeHelper().getColor());
        return view;
    }
}
