/*
 * Shows the launcher screen with its toolbar installed as the action bar, and opens the settings,
 * other-dictionaries or billing screen from the toolbar menu.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The launcher: a toolbar whose menu opens the settings, the other dictionaries and the
 * remove-ads screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar for onCreateOptionsMenu's entries to appear
        // in it.
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_more_dict) {
            startActivity(new Intent(this, MoreDictActivity.class));
        } else if (id == R.id.action_remove_ads) {
            startActivity(new Intent(this, BillingActivity.class));
        } else {
            // Any other item goes to the superclass, which decides whether it is consumed, and the
            // three handled items answer true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
