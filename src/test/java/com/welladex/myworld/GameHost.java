package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garronex.game.MainActivity;
import com.garronex.game.StandInGL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity under Robolectric and plays the GL thread's part, which never runs here:
 * the game is created on the GPU stand-in, given a screen size and rendered a frame at a time.
 */
public class GameHost {
    public static final int SCREEN_WIDTH = 1280, SCREEN_HEIGHT = 720;

    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public final MyGame game = (MyGame) activity.getApplicationListener();

    public GameHost() {
        Gdx.gl = Gdx.gl20 = StandInGL.create();
        game.create();
        game.resize(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    public TiledMapActor level() {
        return screen().mTiledMapActor;
    }

    public Hero hero() {
        return level().getHero();
    }

    /** The hero's position and state, then every enemy alive and every platform of the level. */
    public String report() {
        Hero hero = hero();
        StringBuilder report = new StringBuilder(String.format("hero at (%.0f, %.0f) %s%n", hero.posx, hero.posy, hero.state));
        for (Actor actor : level().getChildren()) {
            if (actor instanceof MoveActor && !((MoveActor) actor).isDead) {
                MoveActor enemy = (MoveActor) actor;
                report.append(String.format("enemy %d at (%.0f, %.0f) %s%n", enemy.mType, enemy.posx, enemy.posy, enemy.state));
            } else if (actor instanceof PlatformActor) {
                PlatformActor platform = (PlatformActor) actor;
                report.append(String.format("platform %d at (%.0f, %.0f)%n", platform.mType, platform.posx, platform.posy));
            }
        }
        return report.toString();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            screen().render(1 / 60f);
        }
    }

    /** Renders frames until the condition holds, at most the given count; says whether it held. */
    public boolean until(BooleanSupplier condition, int count) {
        for (int i = 0; i < count && !condition.getAsBoolean(); i++) {
            screen().render(1 / 60f);
        }
        return condition.getAsBoolean();
    }

    public MoveActor enemy(int type) {
        for (Actor actor : level().getChildren()) {
            if (actor instanceof MoveActor && ((MoveActor) actor).mType == type) return (MoveActor) actor;
        }
        return null;
    }

    public PlatformActor platform(int type) {
        for (Actor actor : level().getChildren()) {
            if (actor instanceof PlatformActor && ((PlatformActor) actor).mType == type) return (PlatformActor) actor;
        }
        return null;
    }

    /** Puts the hero's bottom left at the map pixel, at rest. */
    public Hero placeHero(float x, float y) {
        Hero hero = hero();
        hero.moveBy(x - hero.posx, y - hero.posy);
        hero.speedY = 0;
        return hero;
    }
}
