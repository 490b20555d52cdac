/*
 * Checks the screen that a launch opens when the config's dogs is 1: its texts, its own ad on the
 * place41 placement, its store tiles, its share menu and its exit tile. Each test reaches the
 * screen the way the app does, by launching WallpaperActivity and replaying the intent it started.
 */
package com.ixmevex.wallpaper;

import static com.ixmevex.wallpaper.Launch.config;
import static com.ixmevex.wallpaper.Launch.idle;
import static com.ixmevex.wallpaper.Launch.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class bahaudeenTest {

    /** Launches the app with a config whose dogs is 1 and opens the screen it routes to. */
    private static bahaudeen open(String ownAd) {
        AppConfig config = config();
        config.dogs = 1;
        // photoshop41 supplies this screen's own ad settings, which are counted under place41.
        config.photoshop41 = ownAd;
        WallpaperActivity activity = launch(config).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        bahaudeen screen = Robolectric.buildActivity(bahaudeen.class, next).setup().get();
        idle();
        return screen;
    }

    private static String text(bahaudeen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsTextsAndLoadsItsOwnAd() {
        // With 3 shows a day allowed, opening the screen counts one show under place41.
        bahaudeen screen = open("admob,ca-apps,3,3,0,1,1000,0");
        assertEquals("More from us", text(screen, R.id.lilly));
        assertEquals("Sky Walls", text(screen, R.id.bored));
        assertEquals("Desert Walls", text(screen, R.id.finding));
        assertEquals("Free", text(screen, R.id.mover));
        assertEquals(1, AdManager.todayShowCount(screen, "place41"));
    }

    @Test
    public void tileOpensTheStoreAppOrElseTheFallbackLink() {
        bahaudeen screen = open("");
        // No app resolves the market link here, so the tile falls back to the web store link.
        screen.findViewById(R.id.mark).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmevex.sky"),
                shadowOf(screen).getNextStartedActivity().getData());

        // A store activity registered for this exact market link lets the tile open that link in
        // the store app, with its package set.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri link = Uri.parse("market://details?id=com.ixmevex.sea");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), store);
        screen.findViewById(R.id.tetris).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(link, opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
    }

    @Test
    public void shareSendsTheAppLinkAndExitCloses() {
        bahaudeen screen = open("");
        // The share action sends this app's own store link as plain text.
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixmevex.wallpaper",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // The exit tile is the last child of the first row in mainLL, and clicking it finishes the
        // screen.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.mainLL)).getChildAt(0);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
    }
}
