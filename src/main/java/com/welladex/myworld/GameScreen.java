/*
 * Builds the world stage and the hud stage at one virtual size. The world stage holds one
 * TiledMapActor group with every level actor; the hud holds the boss label and messages, which
 * survive restarts. Each render acts the world, swaps in a freshly built level group from the same
 * loaded map if the hero died, then draws world and hud. Touches map to hero calls by their place
 * in real screen pixels, which resize records; until then both sizes are zero.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Plays the level: the map's world in one stage whose camera follows the hero, the boss's hit
 * points and messages in another. A dead hero restarts the level.
 */
public class GameScreen extends ScreenAdapter {
    /**
     * StretchViewport scales this size to any screen, stretching when the aspect differs.
     */
    static final float WIDTH = 960, HEIGHT = 540;

    final MyGame game;
    /**
     * Loaded once; every restart builds its level from this same map.
     */
    final TiledMap map = new TmxMapLoader().load("level.tmx");
    final Stage stage = new Stage(new StretchViewport(WIDTH, HEIGHT));
    final Stage hud = new Stage(new StretchViewport(WIDTH, HEIGHT));
    final Label.LabelStyle style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
    /**
     * TiledMapActor hands this label to a boss enemy when it builds one.
     */
    final BossHp mBossHp = new BossHp(style);
    TiledMapActor mTiledMapActor;
    int screenWidth, screenHeight;
    /** The pointer that holds a run, or -1. */
    int runPointer = -1;

    /**
     * Holding the left or right quarter of the screen runs that way; a touch in between jumps in
     * the lower half and shoots in the upper half. The back key leaves the game.
     */
    final InputAdapter input = new InputAdapter() {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            Hero hero = mTiledMapActor.getHero();
            // On a 1920-pixel-wide screen, x below 480 runs left and x from 1440 runs right.
            if (screenX < screenWidth / 4) {
                hero.run(-1);
                // Only this pointer's lift stops the run, so a second finger that jumps or shoots
                // leaves the run going; a newer run touch takes over.
                runPointer = pointer;
            } else if (screenX >= screenWidth * 3 / 4) {
                hero.run(1);
                runPointer = pointer;
            } else if (screenY >= screenHeight / 2) {
                hero.jump();
            } else {
                hero.shoot();
            }
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (pointer == runPointer) {
                mTiledMapActor.getHero().run(0);
                runPointer = -1;
            }
            return true;
        }

        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.BACK) {
                game.handler.exit();
                return true;
            }
            return false;
        }
    };

    public GameScreen(MyGame game) {
        this.game = game;
        mBossHp.setPosition(20, HEIGHT - 40);
        hud.addActor(mBossHp);
        loadLevel();
    }

    void loadLevel() {
        // Removes the old level group with all its actors before a new one is built.
        stage.clear();
        mTiledMapActor = new TiledMapActor(this, map);
        stage.addActor(mTiledMapActor);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(input);
        // Without catching it, the back key would reach the system instead of keyDown.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.4f, 0.7f, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        // Checked after acting, so a hero killed this frame is never drawn dead.
        if (mTiledMapActor.getHero().isDead) {
            loadLevel();
        }
        stage.draw();
        hud.act(delta);
        hud.draw();
    }

    @Override
    public void resize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        stage.getViewport().update(width, height);
        // Centring the hud camera puts its coordinates at 0 to 960 by 0 to 540, where the labels
        // are placed.
        hud.getViewport().update(width, height, true);
    }

    public void showBossDefeated() {
        Label label = new Label("Boss defeated", style);
        // The label's width comes from its text, so it is centred horizontally.
        label.setPosition((WIDTH - label.getWidth()) / 2, HEIGHT / 2);
        hud.addActor(label);
    }
}
