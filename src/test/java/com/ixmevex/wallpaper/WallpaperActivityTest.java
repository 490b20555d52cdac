/*
 * Checks, under Robolectric, what WallpaperActivity does on launch and through its buttons. This
 * covers the preferences and counters it writes, config sync with Firebase by version, preview
 * decoding, and setting, saving and sharing wallpapers. It also covers the storage-permission path
 * those actions wait on. Results are read from preferences, Robolectric shadows, and the text of
 * the mcguire confirmation screen.
 */
package com.ixmevex.wallpaper;

import static com.ixmevex.wallpaper.Launch.config;
import static com.ixmevex.wallpaper.Launch.idle;
import static com.ixmevex.wallpaper.Launch.launch;
import static com.ixmevex.wallpaper.Launch.prefs;
import static com.ixmevex.wallpaper.Launch.remote;
import static com.ixmevex.wallpaper.Launch.storedConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * FileProvider caches its path roots statically. Clearing the cache makes each test resolve
     * paths against its own app directories, not an earlier test's.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void launchFillsPreferencesStampsCountersAndListsWallpapers() {
        // A null config clears the remote node, so this launch runs on defaults.
        WallpaperActivity activity = launch(null).get();
        assertEquals("drawable", prefs().getString("platform", ""));
        assertEquals(1, prefs().getLong("surveyors", 0));
        assertEquals("launched", prefs().getString("mermaid", ""));
        // The exit placement's slot is drawn at random, so only its range 1 to 100 is checked.
        long slot = prefs().getLong("fiberglassplace22", 0);
        assertTrue(slot >= 1 && slot <= 100);
        Gallery gallery = activity.findViewById(R.id.narrator);
        assertEquals(3, gallery.getAdapter().getCount());
    }

    @Test
    public void firstLaunchStoresDefaultConfigAndCreatesTheRemoteOne() {
        // With no remote node, the default config is stored with version 100, and the same version
        // is written back to Firebase.
        launch(null);
        assertEquals(100, storedConfig().tourism);
        assertEquals("release", storedConfig().sheet);
        assertEquals(100, prefs().getLong("jignesh", 0));
        assertEquals(Long.valueOf(100), Launch.remoteVersion());
    }

    @Test
    public void remoteConfigWithAnotherVersionIsSynced() {
        AppConfig remote = config();
        remote.counselor = 42;
        // Launch stores this config under version 101, which differs from the default 100, so it
        // replaces the local config.
        launch(remote);
        assertEquals(42, storedConfig().counselor);
        assertEquals(101, prefs().getLong("jignesh", 0));
    }

    @Test
    public void remoteVersion999OrNoNetworkKeepsTheLocalConfig() {
        AppConfig remote = config();
        remote.counselor = 42;
        // A remote version of 999 is not synced, so counselor keeps its default of 3.
        remote(remote, 999);
        launch();
        assertEquals(3, storedConfig().counselor);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a version that differs is skipped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        remote(remote, 101);
        launch();
        assertEquals(3, storedConfig().counselor);
    }

    @Test
    public void dogsOneOpensTheOtherAppsScreen() {
        AppConfig remote = config();
        remote.dogs = 1;
        WallpaperActivity activity = launch(remote).get();
        assertEquals(bahaudeen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectingAnItemDecodesItIntoThePreviewAndCancelsTheOlderDecode() {
        WallpaperActivity activity = launch(null).get();
        Gallery gallery = activity.findViewById(R.id.narrator);
        // Picking item 1 and then item 2 before idling leaves the first decode running. The second
        // selection must cancel it, and the preview must end on the item-2 resource.
        activity.onItemSelected(gallery, null, 1, 1);
        WallpaperActivity.ImageLoadTask older = activity.loadTask;
        activity.onItemSelected(gallery, null, 2, 2);
        idle();
        assertTrue(older.isCancelled());
        ImageView preview = activity.findViewById(R.id.kudoz);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(R.drawable.ocean, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void setWallpaperCountsItAndConfirms() {
        WallpaperActivity activity = launch(null).get();
        // The estimate button sets the system wallpaper and raises both the held and frost
        // counters to 1.
        activity.findViewById(R.id.estimate).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, prefs().getLong("held", 0));
        assertEquals(1, prefs().getLong("frost", 0));
        assertEquals("Wallpaper set", confirmation(activity));
    }

    @Test
    public void saveCopiesTheImageOnceIntoDownloadsAndRegistersIt() throws Exception {
        WallpaperActivity activity = launch(null).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The file is copied only once, yet both clicks count in "fight", giving 2. Its size
        // equals the raw resource's size, and its path is registered with the media store.
        activity.findViewById(R.id.taxes).performClick();
        activity.findViewById(R.id.taxes).performClick();
        File saved = savedFile();
        long size = activity.getResources().openRawResource(R.drawable.dawn).available();
        assertEquals(size, saved.length());
        assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertEquals(2, prefs().getLong("fight", 0));
        assertEquals("Saved to Downloads: wallpaper_dawn_hd.png", confirmation(activity));
    }

    @Test
    public void shareHandsAProviderUriToAChooser() {
        WallpaperActivity activity = launch(null).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.breakout).performClick();
        assertShared(activity);
    }

    @Test
    public void deniedPermissionLeavesSaveAndShareUndoneUntilAGrant() {
        WallpaperActivity activity = launch(null).get();
        // Without the permission, the click only requests it. A denial leaves nothing saved, and a
        // later grant carries out the pending save.
        activity.findViewById(R.id.taxes).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile().exists());
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFile().exists());

        activity.findViewById(R.id.breakout).performClick();
        // Earlier started activities are cleared so that the null check sees only what the denial
        // itself started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertShared(activity);
    }

    private static File savedFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_dawn_hd.png");
    }

    private static void assertShared(WallpaperActivity activity) {
        // The chooser wraps a send intent whose stream Uri uses the package as its FileProvider
        // authority. It points to a copy at images/image_hd.png in the cache directory.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixmevex.wallpaper", shared.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "images/image_hd.png").exists());
    }

    /** Opens the confirmation screen that the activity started and returns its text. */
    static String confirmation(WallpaperActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(mcguire.class.getName(), next.getComponent().getClassName());
        // The screen is built with the very intent the activity started, so it reads the "upgrade"
        // text the activity stored.
        return Launch.shownText(Robolectric.buildActivity(mcguire.class, next).setup().get());
    }
}
