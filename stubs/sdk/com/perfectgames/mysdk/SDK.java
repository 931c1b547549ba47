package com.perfectgames.mysdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK, which is not served here. It shows no real ads: initAd() puts a plain
 * banner placeholder with the word "Ad" into the container that init() got, no interstitial is
 * shown and no reward video is ever available.
 */
public class SDK {

    private static SDK instance;

    public boolean hasRewardVideo = false;
    /** Whether the host activity has paused the ads through onPause(). */
    public boolean paused;
    private Activity activity;
    private ViewGroup container;

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void initAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView banner = new TextView(activity);
                banner.setText("Ad");
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.DKGRAY);
                container.addView(banner);
            }
        });
    }

    public void showInterAd() {
    }

    public void rateToHuawei() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void esc() {
        activity.finish();
    }
}
