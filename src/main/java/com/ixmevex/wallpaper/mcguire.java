/*
 * Shows one line of white 20sp text centred on a screen built entirely in code, with no layout
 * resource. The text comes from the "upgrade" key of the "energetic" preferences, so whoever
 * starts this screen must write that key first.
 */
package com.ixmevex.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Confirmation screen opened after a wallpaper is set or saved. It shows the "upgrade" text
 * stored just before it starts.
 */
public class mcguire extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textLabel = new TextView(this);
        // A missing key gives an empty string, so the screen still opens, only blank.
        textLabel.setText(getSharedPreferences("energetic", MODE_PRIVATE).getString("upgrade", ""));
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textLabel.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textLabel, rlp);
        setContentView(relativeLayout);
    }
}
