package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * What the game asks of the Android activity that hosts it: ads, rating, sharing, sign-in and
 * leaving the game.
 */
public interface IActivityRequestHandler {

    void gamePause(int count, int score);

    void share();

    void initAd();

    void showAds();

    boolean isAdOpen();

    void hideAds();

    boolean isChinese();

    boolean showBanner();

    boolean isVideoAvaiable();

    void playVideoAd();

    void exit();

    void commentLater();

    boolean isWXRegistered();

    void commentNow();

    void wechatShare();

    boolean isSignIn();

    void signIn(boolean silentSignIn);

    void gameResume();

    void submitScore(int score);

    String getCommentKey();

    void purchase(String productId, Actor beam);
}
