/*
 * Drives playback of a dictionary's word list, one pager page per word. PlaybackManager is a
 * shared singleton that holds the items and the current index. This screen sends action intents to
 * PlayerService and listens for PLAY_ACTION broadcasts carrying a "methode" extra, which move that
 * index and the pager. The type and order spinners save their positions to Preferences, and
 * applyPlayback then rebuilds the list and its pages. onCreate must apply the dictionary's theme
 * before inflating the layout.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.OptionAdapter;
import adapter.SectionsPagerAdapter;

import dordelin.alldict.com.base.service.PlayerService;
import dordelin.alldict.com.base.util.ViewPagerCustomDuration;
import dordelin.alldict.idtr.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import model.Dictionary;
import model.OptionItem;
import model.ThemeHelper;
import model.WordEntry;

import fragment.PlayerFragment;

import helper.PlaybackManager;

import util.LanguageUtils;
import util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four player buttons and as the selection listener for both
 * spinners.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Dictionary dictionary;
    private ViewPagerCustomDuration pager;
    private ImageButton playPauseButton;
    private Spinner typeSpinner, orderSpinner;
    private PlaybackReceiver playbackReceiver;
    /**
     * Derived from the dictionary colour in onCreate and exposed through getThemeHelper; null if
     * the screen finished early for lack of a dictionary.
     */
    private ThemeHelper themeHelper;

    /**
     * Each page selection stores the position in PlaybackManager and asks the service to play it.
     * ViewPager also reports selections caused by setCurrentItem when the page changes, so moves
     * made by PlaybackReceiver send action.play as well.
     */
    private void setupPager() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PlaybackManager.getInstance().setPosition(position);
                Intent intent = new Intent(PlayerActivity.this, PlayerService.class);
                intent.setAction("action.play");
                startService(intent);
            }
        });
        // Keeps one page loaded on each side, and turns off clipping so neighbouring pages stay
        // visible inside the padding.
        pager.setOffscreenPageLimit(1);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setScrollDurationFactor(2);
    }

    /**
     * Resolves a theme attribute, following references, and returns its data, which for a colour
     * attribute is the colour itself. It must run after setTheme so it reads the dictionary's
     * theme.
     */
    private int resolveThemeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Positions matter: the selected index is what Preferences stores and restores, so reordering
     * these items changes what saved values mean.
     */
    private List buildTypeItems() {
        List items = new ArrayList();
        items.add(new OptionItem(getString(R.string.all), OptionItem.Kind.ALL, false, false));
        items.add(new OptionItem(getString(R.string.word), OptionItem.Kind.WORD, false, false));
        items.add(new OptionItem(getString(R.string.translation), OptionItem.Kind.TRANSLATION, false, false));
        return items;
    }

    /**
     * Labels repeat (name twice, date twice), and the Kind of each item tells them apart. As with
     * the types, the stored preference is the index into this list.
     */
    private List buildOrderItems() {
        List items = new ArrayList();
        items.add(new OptionItem(getString(R.string.sort_by_name), OptionItem.Kind.NAME_UP, false, true));
        items.add(new OptionItem(getString(R.string.sort_by_date), OptionItem.Kind.DATE_DOWN, true, true));
        items.add(new OptionItem(getString(R.string.sort_by_name), OptionItem.Kind.NAME_DOWN, true, true));
        items.add(new OptionItem(getString(R.string.sort_by_date), OptionItem.Kind.DATE_UP, false, true));
        items.add(new OptionItem(getString(R.string.random), OptionItem.Kind.RANDOM, false, false));
        return items;
    }

    /**
     * The cast relies on the spinner adapter holding OptionItem entries.
     */
    private OptionItem.Kind getSelectedType() {
        return ((OptionItem) typeSpinner.getSelectedItem()).getKind();
    }

    private void showPauseIcon() {
        playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
    }

    private void showPlayIcon() {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
        }
    }

    /**
     * Sent from onDestroy and when onCreate has no dictionary.
     */
    private void stopPlaybackService() {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("action.stopforeground");
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        // Each button sends one action to PlayerService. Play/pause switches to the pause icon at
        // once, without waiting for a broadcast.
        switch (v.getId()) {
            case R.id.btnNext:
                Intent nextIntent = new Intent(PlayerActivity.this, PlayerService.class);
                nextIntent.setAction("action.next");
                PlayerActivity.this.startService(nextIntent);
                break;
            case R.id.btnPrevious:
                Intent prevIntent = new Intent(PlayerActivity.this, PlayerService.class);
                prevIntent.setAction("action.prev");
                PlayerActivity.this.startService(prevIntent);
                break;
            case R.id.btnPlayPause:
                Intent streamIntent = new Intent(this, PlayerService.class);
                streamIntent.setAction("action.stream");
                startService(streamIntent);
                showPauseIcon();
                break;
            case R.id.btnInterval:
                int ms = Preferences.getInstance(this).getPauseInterval();
                // The interval is stored in milliseconds and shown in seconds, so 1500 appears as
                // 1.5.
                LanguageUtils.getInstance(this).showMessage(getString(R.string.pause_interval) + ": " + ms / 1000.0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keeps screen on

        Bundle args = getIntent().getExtras();
        if (args != null) {
            dictionary = new Dictionary(args.getInt("id"), args.getString("name"), args.getString("color"), args.getString("image"));
        }
        // Without a dictionary the screen stops the service and finishes without a layout.
        // onDestroy copes with this because playbackReceiver is still null.
        if (dictionary == null) {
            stopPlaybackService();
            finish();
            return;
        }
        // setTheme has to come before setContentView so the layout inflates with the dictionary's
        // colours; the bar colours are then resolved from that theme.
        themeHelper = ThemeHelper.fromColor(dictionary.getColor());
        setTheme(themeHelper.getThemeResId());
        // The status and navigation bar colour setters exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(resolveThemeColor(R.attr.colorPrimary));
            getWindow().setStatusBarColor(resolveThemeColor(R.attr.colorPrimaryDark));
        }
        setContentView(R.layout.activity_player);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }
        pager = findViewById(R.id.pager);
        playPauseButton = findViewById(R.id.btnPlayPause);
        findViewById(R.id.btnPrevious).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        findViewById(R.id.btnInterval).setOnClickListener(this);

        TextView playOnInfo = findViewById(R.id.tvPlayOnInfo);
        playOnInfo.setText(getString(R.string.play) + ":");
        playPauseButton.setOnClickListener(this);
        orderSpinner = findViewById(R.id.spPlayerOrder);
        typeSpinner = findViewById(R.id.spPlayerType);

        // The adapter gets the stored index and the spinner is set to it, so the saved order shows
        // as selected.
        OptionAdapter sortAdapter = new OptionAdapter(this, buildOrderItems(), Preferences.getInstance(this).getOrder());
        orderSpinner.setAdapter(sortAdapter);
        orderSpinner.setSelection(Preferences.getInstance(this).getOrder());
        orderSpinner.setOnItemSelectedListener(this);

        OptionAdapter typeAdapter = new OptionAdapter(this, buildTypeItems(), Preferences.getInstance(this).getType());
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setSelection(Preferences.getInstance(this).getType());
        typeSpinner.setOnItemSelectedListener(this);

        // The page listener is attached before applyPlayback builds the pages; applyPlayback also
        // needs both spinners to have adapters, since it reads their selected items.
        setupPager();
        applyPlayback();
    }

    @Override
    protected void onDestroy() {
        // Stops the service even when onCreate finished early; the receiver is only unregistered
        // if onResume registered it.
        super.onDestroy();
        stopPlaybackService();
        if (playbackReceiver != null) this.unregisterReceiver(playbackReceiver);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position,
                               long id) {
        // Calls with a null view are ignored. Otherwise the chosen position is marked in the
        // adapter and saved, and the playback list is rebuilt, which also resets the icon to play.
        if (view != null) {
            switch (parent.getId()) {
                case R.id.spPlayerType:
                    OptionAdapter typeAdapter = (OptionAdapter) typeSpinner.getAdapter();
                    typeAdapter.select(position);
                    typeAdapter.notifyDataSetChanged();
                    Preferences.getInstance(this).setType(position);
                    break;
                case R.id.spPlayerOrder:
                    OptionAdapter sortAdapter = (OptionAdapter) orderSpinner.getAdapter();
                    sortAdapter.select(position);
                    sortAdapter.notifyDataSetChanged();
                    Preferences.getInstance(PlayerActivity.this).setOrder(position);
                    break;
            }
            applyPlayback();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered once on the first resume and kept across pauses until onDestroy, so
        // broadcasts still move the pager while the screen is in the background.
        if (playbackReceiver == null) { // Register the receiver
            IntentFilter filter = new IntentFilter();
            filter.addAction("PLAY_ACTION");
            playbackReceiver = new PlaybackReceiver();
            registerReceiver(playbackReceiver, filter);
        }
    }

    public ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    /**
     * Replaces the whole adapter with one PlayerFragment per item, passing its title and its
     * index. Page i therefore matches PlaybackManager index i, which PlaybackReceiver relies on
     * when it calls setCurrentItem.
     */
    public void refreshPages() {
        if (pager != null) {
            List items = PlaybackManager.getInstance().getItems();
            SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < items.size(); i++) {
                WordEntry word = (WordEntry) items.get(i);
                String title = word.getTitle();
                Bundle args = new Bundle();
                args.putString("name", title);
                args.putInt("id", i);
                PlayerFragment fragment = new PlayerFragment();
                fragment.setArguments(args);
                adapter.addFragment(fragment, title);
            }
            pager.setAdapter(adapter);
        }
    }

    /**
     * Hands the selected type to PlaybackManager before prepare receives the dictionary and the
     * selected order item, then resets the icon and rebuilds the pages from the new items.
     */
    public void applyPlayback() {
        PlaybackManager.getInstance().setOrderType(getSelectedType());
        PlaybackManager.getInstance().prepare(this, dictionary, (OptionItem) orderSpinner.getSelectedItem());
        playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
        refreshPages();
    }

    public class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "methode" extra are ignored.
            if (intent == null || !intent.hasExtra("methode"))
                return;
            String type = intent.getStringExtra("methode");
            switch (type) {
                // A play report shows the pause icon, advances PlaybackManager and moves the pager
                // to the new index; only a stop report switches back to the play icon.
                case "action.play":
                    showPauseIcon();
                    PlaybackManager.getInstance().next();
                    pager.setCurrentItem(PlaybackManager.getInstance().getCurrentIndex());
                    break;
                case "action.next":
                    PlaybackManager.getInstance().next();
                    pager.setCurrentItem(PlaybackManager.getInstance().getCurrentIndex());
                    break;
                case "action.prev":
                    PlaybackManager.getInstance().previous();
                    pager.setCurrentItem(PlaybackManager.getInstance().getCurrentIndex());
                    break;
                case "action.stop":
                    showPlayIcon();
                    break;
            }

        }

    }
}
