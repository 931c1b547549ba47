package com.welladex.myworld;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.game.theflash.IActivityRequestHandler;

/**
 * The game that MainActivity runs: it loads the art, lets the activity set up its ads and plays
 * the level.
 */
public class MyGame extends Game {
    final IActivityRequestHandler handler;

    public MyGame(IActivityRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void create() {
        Assets.load();
        MarioUtil.renderer = new ShapeRenderer();
        handler.initAd();
        setScreen(new GameScreen(this));
    }
}
