/*
 * Shows a screen of eight image tiles whose titles and link ids all come from the "energetic"
 * shared preferences, and may show an ad. onCreate reads the stored strings into fields once, and
 * openLink and the share menu use those fields later. Tapping a tile builds a view intent from a
 * stored prefix plus the tile's id and sends it to a stored target package, or else opens the id
 * under another stored base. At the end of onCreate, ad settings are decoded from stored JSON and
 * passed to AdManager, and results from launched activities are forwarded back to AdManager.
 */
package com.ixmevex.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class bahaudeen extends Activity {
    String truth;
    SharedPreferences prefs;
    String shareText;
    String shareType;
    SharedPreferences.Editor editor;
    /**
     * defaultValue is the fallback for every getString call here, so a missing key gives an empty
     * string instead of null.
     */
    String netscape,apprentice,vyom,defaultValue="";
    /**
     * packageName (key "pencil") is the package openLink prefers, and uriPrefix (key "roundtable")
     * is put in front of each tile id when openLink builds its URI.
     */
    String packageName,depths,uriPrefix;
    /**
     * Public with a single View parameter, which is the signature a layout android:onClick
     * attribute needs; it just closes this screen.
     */
    public void exits(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby);
        prefs = getSharedPreferences("energetic", Context.MODE_PRIVATE);

        // These fields are read only here, so later taps and shares use the preference values as
        // they were when the screen was created.
        truth = prefs.getString("truth",defaultValue);
        depths = prefs.getString("depths",defaultValue);
        uriPrefix = prefs.getString("roundtable",defaultValue);
        shareText = prefs.getString("retention",defaultValue);
        apprentice = prefs.getString("apprentice",defaultValue);
        netscape = prefs.getString("netscape",defaultValue);
        packageName = prefs.getString("pencil",defaultValue);
        shareType = prefs.getString("kumar",defaultValue);
        vyom=prefs.getString("vyom",defaultValue);
        // Copies "truth" into "mermaid" in the same store; coupe writes this key from "deborah",
        // so whichever screen is created last sets it.
        getSharedPreferences("energetic", Context.MODE_PRIVATE).edit().putString("mermaid", truth).apply();

        // Each of the eight tiles repeats one pattern: a title from its own key, a second line
        // from the shared "powered" key, and an image whose click opens the id stored under a
        // third key.
        TextView tv1 = findViewById(R.id.bored);
        tv1.setText(prefs.getString("aviv",defaultValue));

        TextView tvs1 = findViewById(R.id.lilly);
        tvs1.setText(prefs.getString("throwing",defaultValue));

        final ImageView iv1 = findViewById(R.id.mark);

        TextView tv2 = findViewById(R.id.abhinanda);
        tv2.setText(prefs.getString("powered",defaultValue));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile passes its own preference key, and openLink prefixes the stored id with
                // "roundtable".
                openLink(bahaudeen.this, prefs.getString("hypothesis",defaultValue));
            }
        });

        TextView tv21 = findViewById(R.id.vardhana);
        tv21.setText(prefs.getString("boasts",defaultValue));

        final ImageView iv21 = findViewById(R.id.tetris);

        TextView tv22 = findViewById(R.id.sussex);
        tv22.setText(prefs.getString("powered",defaultValue));
        iv21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("fishery",defaultValue));
            }
        });

        TextView tv31 = findViewById(R.id.tours);
        tv31.setText(prefs.getString("principal",defaultValue));

        final ImageView iv31 = findViewById(R.id.lortab);

        TextView tv32 = findViewById(R.id.signature);
        tv32.setText(prefs.getString("powered",defaultValue));
        iv31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("anterior",defaultValue));
            }
        });

        TextView tv41 = findViewById(R.id.urgency);
        tv41.setText(prefs.getString("arabian",defaultValue));

        final ImageView iv41 = findViewById(R.id.copied);

        TextView tv42 = findViewById(R.id.meeting);
        tv42.setText(prefs.getString("powered",defaultValue));
        iv41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("visitor",defaultValue));
            }
        });

        TextView tv51 = findViewById(R.id.claim);
        tv51.setText(prefs.getString("overture",defaultValue));

        final ImageView iv51 = findViewById(R.id.software);

        TextView tv52 = findViewById(R.id.roma);
        tv52.setText(prefs.getString("powered",defaultValue));
        iv51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("swords",defaultValue));
            }
        });

        TextView tv61 = findViewById(R.id.hemamdar);
        tv61.setText(prefs.getString("contest",defaultValue));

        final ImageView iv61 = findViewById(R.id.ratnakar);

        TextView tv62 = findViewById(R.id.providing);
        tv62.setText(prefs.getString("powered",defaultValue));
        iv61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("senses",defaultValue));
            }
        });

        TextView tv71 = findViewById(R.id.georgian);
        tv71.setText(prefs.getString("likes",defaultValue));

        final ImageView iv71 = findViewById(R.id.nuclei);

        TextView tv72 = findViewById(R.id.parallel);
        tv72.setText(prefs.getString("powered",defaultValue));
        iv71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("insomnia",defaultValue));
            }
        });

        TextView tv81 = findViewById(R.id.finding);
        tv81.setText(prefs.getString("simmons",defaultValue));

        final ImageView iv81 = findViewById(R.id.vocals);

        TextView tv82 = findViewById(R.id.mover);
        tv82.setText(prefs.getString("powered",defaultValue));
        iv81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(bahaudeen.this, prefs.getString("frustrated",defaultValue));
            }
        });

        RelativeLayout rl = findViewById(R.id.mainLL);
        // The drawable set a few lines below replaces this background, so the black only shows if
        // that drawable fails to draw.
        rl.setBackgroundColor(Color.rgb(0, 0, 0));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.worried);
        Drawable d5 = new BitmapDrawable(bitmap);
        rl.setBackgroundDrawable(d5);

        // The "hafiz" JSON is mapped onto AppConfig. An absent photoshop41 field becomes "" so
        // AdPlacement always gets a string.
        AppConfig settings = new Gson().fromJson(prefs.getString("hafiz",defaultValue), AppConfig.class);
        if (settings.photoshop41 == null) {
            settings.photoshop41 = "";
        }

        AdManager.loadSettings(bahaudeen.this);
        AdPlacement ads = new AdPlacement(settings.photoshop41);
        // Both daily counters are looked up under the depths key, so the limits apply to that key
        // and not to this screen alone.
        long showCount = AdManager.todayShowCount(bahaudeen.this, depths);
        long clickCount = AdManager.todayClickCount(bahaudeen.this, depths);

        // The && chain short-circuits, so shouldShowAd runs only after the cheaper checks pass. A
        // missing "luxury" counts as 0 and passes; a missing "lodging" counts as false and blocks
        // the block.
        if (showCount < ads.maxShowsPerDay && clickCount < ads.maxClicksPerDay && prefs.getLong("luxury", 0) < 1 && prefs.getBoolean("lodging", false) && AdManager.shouldShowAd(bahaudeen.this, depths, ads.perDayDataThreshold, ads.everyNthClickSafe, ads.maxDailyDataThreshold)) {
            // setNetwork runs before loadAndShow.
            AdManager.setNetwork(ads.networkName);
            AdManager.loadAndShow(ads.adUnitId, bahaudeen.this, ads.countdownMillis, depths);
        }
    }

    /**
     * Inflating R.menu.menu provides the action_share item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The shared text is the stored "retention" prefix followed by this app's package name,
        // and its MIME type comes from "kumar". Both are sent with no chooser.
        if (id == R.id.action_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,shareText + getPackageName());
            intent.setType(shareType);
            startActivity(intent);
            return true;
        }
        // Menu items other than share go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only forwards to the base class and holds no pause logic.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    public void openLink(Context context, String id) {
        boolean activityFound = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix+ id));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);

        // Stops at the first resolved activity whose app package equals packageName. The flags
        // start it in its own task, reset that task if needed, and clear activities above it.
        for (int i = 0; i < info.size(); i++) {
            ResolveInfo resolveInfo = info.get(i);
            String thePackageName = resolveInfo.activityInfo.applicationInfo.packageName;

            if (thePackageName.equals(packageName)) {
                ActivityInfo ai = resolveInfo.activityInfo;
                ComponentName cn = new ComponentName(ai.applicationInfo.packageName, ai.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);
                activityFound = true;
                break;
            }
        }

        // If no activity from the preferred package resolves, the same id is opened under the
        // shareText base instead of uriPrefix. If nothing handles that URI either, startActivity
        // throws ActivityNotFoundException.
        if (!activityFound) {
            Intent intent2 = new Intent("android.intent.action.VIEW",
                    Uri.parse(shareText + id));
            context.startActivity(intent2);
        }
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every result is forwarded to AdManager.onActivityResult whatever its request code, without calling
     * super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onActivityResult(requestCode,resultCode,data);
    }
}
