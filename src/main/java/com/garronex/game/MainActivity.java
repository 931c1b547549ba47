/*
 * Hosts the libGDX game inside an Android activity and acts as the game's handler for platform
 * requests. onCreate builds a full-screen root layout holding the game view, with a second
 * full-size overlay layout on top that is handed to the SDK singleton as its ad container. Ad
 * visibility requests are posted as message codes to mHandler, which toggles the overlay;
 * lifecycle calls are forwarded to the SDK. Many request methods return fixed values or do
 * nothing.
 */
package com.garronex.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.welladex.myworld.MyGame;
import com.perfectgames.mysdk.SDK;

public class MainActivity extends AndroidApplication implements
        IActivityRequestHandler {

    public final int COUNT = 2;
    SharedPreferences sp;
    /**
     * These codes are used as Message.what values and are read only by mHandler's switch.
     */
    final int
            RATE = 0,
            SHOW_AD = 1,
            HIDE_AD = 2,
            SHARE = 3;
    RelativeLayout layout;
    String app_name;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // This local layout shadows the field: it is the root, and the game view is added to it
        // first.
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        layout.addView(initializeForView(new MyGame(this)));

        // The overlay is added after the game view, so it draws above it and covers the whole
        // screen.
        this.layout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.addView(this.layout, params);
        sp = getSharedPreferences("hero", MODE_PRIVATE);
        sdk = SDK.getInstance();
        // The SDK receives the overlay as its container, so showing or hiding the overlay shows or
        // hides whatever the SDK puts in it.
        sdk.init(this, this.layout);

    }

    public void hideBanner() {
        // Posts the same HIDE_AD message as hideAds.
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    public void rate() {
        sdk.rateToHuawei();
    }

    private void showFullAd() {
        sdk.showInterAd();
    }

    @Override
    public void gamePause(int count, int score) {
    }

    protected void onResume() {
        super.onResume();
        // sdk is set in onCreate, which runs before onResume.
        sdk.onResume();
    }

    protected void onPause() {
        super.onPause();
        sdk.onPause();

    }

    SDK sdk;
    static int pause_count;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so views are changed there even when requests come from the game's render thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    layout.setVisibility(View.GONE);
                    break;
                case RATE:
                    // Opens the store page with an ACTION_VIEW intent.
                    Intent marketIntent = new Intent();
                    marketIntent
                            .setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.sevenstar.carspa"));
                    marketIntent.setAction(Intent.ACTION_VIEW);
                    startActivity(marketIntent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void share() {

    }

    @Override
    public void initAd() {
        sdk.initAd();
    }

    @Override
    public void showAds() {
        // isAdOpen returns false here, so this call posts no message.
        if (isAdOpen()) {
            mHandler.sendEmptyMessage(SHOW_AD);
        }
    }

    @Override
    public boolean isAdOpen() {
        return false;
    }

    @Override
    public void hideAds() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    @Override
    public boolean isChinese() {
        return true;
    }


    @Override
    public boolean showBanner() {
        return true;
    }


    @Override
    public boolean isVideoAvaiable() {
        // Reports the SDK's hasRewardVideo flag as it stands at the time of the call.
        return sdk.hasRewardVideo;
    }

    @Override
    public void playVideoAd() {

    }

    @Override
    public void exit() {
        sdk.esc();
    }


    /**
     * Empty, so the back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void commentLater() {

    }

    @Override
    public boolean isWXRegistered() {
        return false;
    }

    @Override
    public void commentNow() {

    }

    @Override
    public void wechatShare() {
    }

    @Override
    public boolean isSignIn() {
        return false;
    }

    @Override
    public void signIn(boolean silentSignIn) {
    }

    @Override
    public void gameResume() {
    }


    @Override
    public void submitScore(int score) {
    }

    @Override
    public String getCommentKey() {
        return "";
    }

    @Override
    public void purchase(String productId, Actor beam) {
    }

}
