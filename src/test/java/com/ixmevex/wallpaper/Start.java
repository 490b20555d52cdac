/*
 * Launches WallpaperActivity with no assertions and prints what its screen holds: the gallery's
 * wallpaper count, the three button labels, and whether the preview has an image.
 */
package com.ixmevex.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part: launches WallpaperActivity as the launcher does and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        // AsyncTasks run inline, so the preview decode finishes before the screen is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Runs the work posted during launch, such as the config sync.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.narrator);
        System.out.println("Gallery holds " + gallery.getAdapter().getCount() + " wallpapers");
        for (int id : new int[] {R.id.estimate, R.id.taxes, R.id.breakout}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
        boolean preview = ((ImageView) activity.findViewById(R.id.kudoz)).getDrawable() != null;
        System.out.println("Preview shows the selected wallpaper: " + preview);
    }
}
