/*
 * Shows a full-screen black page with one centred white line of text taken from the "fade" extra.
 * If the "nihal" extra holds a positive number of milliseconds, a timer ends the page after that
 * long and returns RESULT_OK with an extra named by the stored "address" preference. The timer is
 * cancelled in onDestroy.
 */
package com.ixmevex.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class coupe extends Activity{
    /**
     * Delay in milliseconds; 0 or less means no timer, so the page stays until the user leaves it.
     */
    long delay;
    String text,resultKey;
    SharedPreferences prefs;
    Bundle extras;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the delay is 0 and the text is empty, so the page shows nothing and never
        // closes by itself.
        extras = getIntent().getExtras();
        if (extras == null) {
            delay = 0;
            text = "";
        } else {
            delay = extras.getLong("nihal");
            text = extras.getString("fade");
        }

        prefs = getSharedPreferences("energetic", MODE_PRIVATE);
        resultKey = prefs.getString("address","");
        // Sets the shared "mermaid" key from "deborah", overwriting the value bahaudeen writes
        // there.
        getSharedPreferences("energetic", MODE_PRIVATE).edit().putString("mermaid", prefs.getString("deborah","")).apply();

        // requestWindowFeature must run before setContentView or the framework throws, which is
        // why it comes ahead of the layout code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textLabel = new TextView(this);

        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(rlp2);

        textLabel.setText(text);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textLabel.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textLabel, rlp);
        setContentView(relativeLayout);

        if (delay > 0) {
            // The interval equals the whole delay, so only onFinish matters; for example, a delay
            // of 3000 finishes the page about three seconds after start.
            timer = new CountDownTimer(delay, delay) {
                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    Intent resultIntent = new Intent();
                    // The value is always empty, so only the presence of the resultKey extra tells
                    // the caller anything.
                    resultIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed or recreated before the delay ends sets no result.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
