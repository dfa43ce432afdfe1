/*
 * Starts the launcher activity with native graphics and draws its whole window into a bitmap,
 * which is written as a PNG. It checks one pixel of the toolbar for the theme colour. It then
 * clicks three menu items in turn and checks that each one starts its own screen.
 */
package dordelin.alldict.com.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Also the README's start command: the launcher's screen is drawn to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsDrawsItsScreenAndEachMenuItemOpensItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out. Native graphics mode
        // is what makes draw() produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If the target folder does not
        // exist, the FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View toolbar = activity.findViewById(R.id.toolbar);
        int[] location = new int[2];
        toolbar.getLocationInWindow(location);
        // Samples x 2, y two pixels below the toolbar's top in window coordinates. That point lies
        // inside the toolbar and must equal theme_blue.
        assertEquals(activity.getColor(R.color.theme_blue), bitmap.getPixel(2, location[1] + 2));

        int[] items = {R.id.action_settings, R.id.action_more_dict, R.id.action_remove_ads};
        Class<?>[] screens = {SettingsActivity.class, MoreDictActivity.class, BillingActivity.class};
        // items[i] pairs with screens[i]. Each getNextStartedActivity call consumes one started
        // intent, so each check sees only the start caused by its own click.
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
