package com.ixmevex.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: launches WallpaperActivity as the launcher does, with a remote config in place. */
class Launch {
    static final String CONFIG_PATH = "configs/wallpaper";

    /** A config as the remote would hold it, with every ad placement empty. */
    static AppConfig config() {
        AppConfig config = new AppConfig();
        config.tourism = 100;
        config.counselor = 10;
        config.pembroke = 2;
        config.sheet = "release";
        return config;
    }

    /** Puts config in Firebase under the given version; a null config clears the node. */
    static void remote(AppConfig config, long version) {
        VersionedConfig node = null;
        if (config != null) {
            node = new VersionedConfig();
            node.religion = version;
            node.boycott = config;
        }
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).setValue(node);
    }

    /** Launches with config in Firebase under another version than the app's, so it is synced. */
    static ActivityController<WallpaperActivity> launch(AppConfig config) {
        remote(config, 101);
        return launch();
    }

    static ActivityController<WallpaperActivity> launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WallpaperActivity> controller =
                Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Long remoteVersion() {
        Long[] version = new Long[1];
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).child("religion")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        version[0] = snapshot.getValue(Long.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        return version[0];
    }

    static AppConfig storedConfig() {
        return new Gson().fromJson(prefs().getString("hafiz", ""), AppConfig.class);
    }

    /** The text of a screen whose view is built in code: a layout holding one TextView. */
    static String shownText(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("energetic", 0);
    }
}
