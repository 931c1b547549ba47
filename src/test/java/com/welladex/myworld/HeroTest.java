/*
 * Moves the hero through GameScreen's input processor and through direct Hero calls, while
 * GameHost renders frames of 1/60 s, and checks running, jumping, shooting, falling, walls, the
 * camera, platforms, stomps, head bumps, level restarts and boss hits. Positions are given in
 * 54-pixel map cells, and the ground's top is at 54. A test moves the hero near the enemy or
 * platform it needs and renders one frame first, because actors away from the screen stay paused.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The hero in the level that MyGame loads in the started MainActivity, driven through GameScreen's input. */
@RunWith(RobolectricTestRunner.class)
public class HeroTest {
    final GameHost host = new GameHost();
    /**
     * Read after GameHost has created the game, so this is the processor that GameScreen
     * registered.
     */
    final InputProcessor input = Gdx.input.getInputProcessor();

    /**
     * Sets the hero 10 px in from the platform's left edge, on its top, and renders one frame so
     * the platform sees the hero standing on it.
     */
    PlatformActor standOn(int type) {
        PlatformActor platform = host.platform(type);
        host.placeHero(platform.posx + 10, platform.getTop());
        host.frames(1);
        return platform;
    }

    @Test
    public void holdingTheSideQuartersRunsAndTheMiddleJumpsBelowAndShootsAbove() {
        // With a 1280-wide screen, x 100 lies in the left quarter, 1200 in the right quarter and
        // 640 in the middle; touch y grows downward, so 600 is near the bottom and 100 near the
        // top.
        Hero hero = host.placeHero(12 * 54, 54);
        input.touchDown(100, 600, 0, 0);
        host.frames(10);
        assertEquals(Hero.STATE.RUN_LEFT, hero.state);
        // Ten frames moved the hero 50 px, which is 5 px a frame.
        assertEquals(12 * 54 - 50, hero.posx, 0);
        input.touchUp(100, 600, 0, 0);
        host.frames(1);
        assertEquals(Hero.STATE.IDLE_LEFT, hero.state);
        // The right side is held with pointer 1, so its touchUp must use the same pointer.
        input.touchDown(1200, 600, 1, 0);
        host.frames(10);
        assertEquals(Hero.STATE.RUN_RIGHT, hero.state);
        input.touchUp(1200, 600, 1, 0);
        input.touchDown(640, 600, 0, 0);
        host.frames(1);
        assertEquals(Hero.STATE.JUMP_RIGHT, hero.state);
        // A second jump touch while airborne leaves speedY as it was, so the hero cannot jump
        // again in the air.
        float speedY = hero.speedY;
        input.touchDown(640, 600, 0, 0);
        assertEquals(speedY, hero.speedY, 0);
        input.touchDown(640, 100, 0, 0);
        // A new shot is added as the level's last child, which peek returns.
        assertTrue(host.level().getChildren().peek() instanceof Hero.Shot);
    }

    @Test
    public void fromItsStartTheHeroHopsByTouchesOntoATurtleThatGoesIntoItsShellAndComesOutAsItWent() {
        TiledMapActor level = host.level();
        MoveActor turtle = host.enemy(MoveActor.turtle_blue);
        // A copy of the walking box, to compare once the turtle has come out of its shell.
        Rectangle walkingBox = new Rectangle(turtle.internal_bound);
        input.touchDown(1200, 600, 1, 0);
        assertTrue(host.until(() -> {
            // Jumps again each frame the hero is back on the ground, while pointer 1 keeps running
            // right, for up to 450 frames.
            if (host.hero().onGround) input.touchDown(640, 600, 0, 0);
            return turtle.inShell;
        }, 450));
        // The level was not replaced, so the hero did not die on the way.
        assertSame(level, host.level());
        input.touchUp(1200, 600, 1, 0);
        // Moves the hero away before waiting for the turtle to come out.
        host.placeHero(30 * 54, 54);
        assertTrue(host.until(() -> !turtle.inShell, 300));
        assertEquals(walkingBox, turtle.internal_bound);
        assertEquals(walkingBox.width, turtle.collision_bound.width, 0);
    }

    @Test
    public void theHeroFallsLandsOnGroundIsStoppedByWallsAndTheCameraFollows() {
        Hero hero = host.placeHero(12 * 54, 5 * 54);
        assertTrue(host.until(() -> hero.onGround, 60));
        assertEquals(54, hero.posy, 0);
        Camera camera = host.level().getCamera();
        // The camera keeps within 6 px of the hero in x, while its y stays at half of
        // GameScreen.HEIGHT.
        assertEquals(hero.posx, camera.position.x, 6);
        assertEquals(GameScreen.HEIGHT / 2, camera.position.y, 0);
        host.placeHero(2 * 54, 54);
        // Running left from x 108 for 20 frames stops at 54, and the camera then stays at WIDTH /
        // 2 near the map's left side.
        hero.run(-1);
        host.frames(20);
        assertEquals(54, hero.posx, 0);
        assertEquals(GameScreen.WIDTH / 2, camera.position.x, 0);
    }

    @Test
    public void platformsCarryThrowAndSinkTheHeroStandingOnThem() {
        PlatformActor bridge = standOn(PlatformActor.platform_bridge);
        host.frames(5);
        assertTrue(bridge.isHeroStanding);
        // Standing on the bridge keeps the hero at 54, the same height as the ground.
        assertEquals(54, host.hero().posy, 0);

        PlatformActor moving = null;
        for (Actor actor : host.level().getChildren()) {
            // Keeps the last moving platform that turns back rather than loops.
            if (actor instanceof PlatformActor && ((PlatformActor) actor).movePoints != null && !((PlatformActor) actor).isLoop) {
                moving = (PlatformActor) actor;
            }
        }
        standOn(moving.mType);
        // The hero's offset from the moving platform stays within 0.01 px over 20 frames, so it is
        // carried along.
        float offset = host.hero().posx - moving.posx;
        host.frames(20);
        assertEquals(offset, host.hero().posx - moving.posx, 0.01f);
        assertEquals(moving.getTop(), host.hero().posy, 0.01f);

        standOn(PlatformActor.platform_spring);
        // The spring throws the hero above y 300 within 60 frames.
        assertTrue(host.until(() -> host.hero().posy > 300, 60));

        // The falling platform is looked up now, before standing on it, so that it can be checked
        // after the hero leaves.
        PlatformActor blue = standOn(PlatformActor.platform_blue), fall = host.platform(PlatformActor.platform_fall);
        host.frames(10);
        assertTrue(blue.posy < blue.START_Y);
        assertEquals(blue.getTop(), host.hero().posy, 0);
        standOn(PlatformActor.platform_fall);
        host.frames(10);
        assertTrue(fall.posy < fall.START_Y);
        host.placeHero(2 * 54, 54);
        host.frames(1);
        // Recorded one frame after the hero leaves; 60 frames later the blue one is back at
        // START_Y, but the falling one has not moved.
        float fallY = fall.posy;
        host.frames(60);
        assertEquals(blue.START_Y, blue.posy, 0);
        assertEquals(fallY, fall.posy, 0);
    }

    @Test
    public void brokenGhostAndPurplePlatformsLetTheHeroDrop() {
        PlatformActor broken = standOn(PlatformActor.platform_broken);
        // The broken platform still holds the hero after 55 frames, and within 10 more it is
        // removed from the level and the hero is no longer on the ground.
        host.frames(55);
        assertTrue(host.hero().onGround);
        host.frames(10);
        assertNull(broken.getParent());
        assertFalse(host.hero().onGround);

        // Back on the ground between platforms, so each one is tested from rest.
        host.placeHero(2 * 54, 54);
        PlatformActor ghost = standOn(PlatformActor.platform_ghost);
        // Once canStand turns false, two frames are enough for the hero to drop below the ghost
        // platform's top.
        assertTrue(host.until(() -> !ghost.canStand, 120));
        host.frames(2);
        assertTrue(host.hero().posy < ghost.getTop());

        host.placeHero(2 * 54, 54);
        PlatformActor purple = standOn(PlatformActor.platform_purple);
        assertTrue(host.hero().onGround);
        assertTrue(host.until(() -> !purple.canStand, 300));
        host.frames(2);
        assertTrue(host.hero().posy < purple.getTop());
    }

    @Test
    public void fallingOntoAnEnemyStompsItAndBouncesWhileHarmfulOnesDropsAndPitsRestartTheLevel() {
        host.placeHero(12 * 54, 54);
        host.frames(1);
        MoveActor beetle = host.enemy(MoveActor.beetle);
        // The hero starts 20 px above the beetle, so it falls onto it; the stomp kills it and sets
        // the hero's speedY to BOUNCE_SPEED.
        Hero hero = host.placeHero(beetle.posx + 20, beetle.getTop() + 20);
        assertTrue(host.until(() -> beetle.isDead, 20));
        assertEquals(Hero.BOUNCE_SPEED, hero.speedY, 0);

        host.placeHero(30 * 54, 54);
        host.frames(1);
        MoveActor turtle = host.enemy(MoveActor.turtle_red);
        host.placeHero(turtle.posx + 40, turtle.getTop() + 20);
        assertTrue(host.until(() -> turtle.inShell, 20));
        // Beside the turtle in its shell, at the same height: after a frame the shell does no harm
        // and the hero is still alive.
        host.placeHero(turtle.posx + 40, turtle.posy);
        host.frames(1);
        assertFalse(turtle.isHarmful() || hero.isDead);

        TiledMapActor level = host.level();
        host.placeHero(95 * 54, 54);
        host.frames(1);
        // The level object is replaced, and the new one starts the hero at x 108.
        assertNotSame(level, host.level());
        assertEquals(2 * 54, host.hero().posx, 0);

        TiledMapActor level2 = host.level();
        host.placeHero(98 * 54 + 8, 54);
        // At 98 cells plus 8 px the level is replaced within 250 frames, and at 102 cells within
        // 60.
        assertTrue(host.until(() -> host.level() != level2, 250));

        TiledMapActor level3 = host.level();
        host.placeHero(102 * 54, 54);
        assertTrue(host.until(() -> host.level() != level3, 60));
    }

    @Test
    public void shotsFlyTheWayTheHeroFacesAndHitTheFirstLiveEnemyThatTakesBullets() {
        // One frame of running left makes the hero face left, so the shot flies left and is
        // removed within 10 frames.
        host.hero().run(-1);
        host.frames(1);
        host.hero().run(0);
        host.hero().shoot();
        Actor shot = host.level().getChildren().peek();
        assertTrue(host.until(() -> shot.getParent() == null, 10));

        Hero hero = host.placeHero(93 * 54, 54);
        hero.run(1);
        host.frames(1);
        hero.run(0);
        MoveActor plant = host.enemy(MoveActor.spikeplant);
        // With ignoreBullet set, the shot moves SHOT_SPEED each frame past the plant, leaves the
        // level within 60 frames and the plant survives.
        plant.ignoreBullet = true;
        hero.shoot();
        Actor passing = host.level().getChildren().peek();
        float x = passing.getX();
        host.frames(1);
        assertEquals(x + Hero.SHOT_SPEED, passing.getX(), 0);
        assertTrue(host.until(() -> passing.getParent() == null, 60));
        assertFalse(plant.isDead);
        plant.ignoreBullet = false;
        hero.shoot();
        assertTrue(host.until(() -> plant.isDead, 30));
        assertEquals(MoveActor.STATE.DEAD_FLIP, plant.state);
        // The shot that kills the plant is removed too, so the level's last child is no longer a
        // Shot.
        assertFalse(host.level().getChildren().peek() instanceof Hero.Shot);
    }

    @Test
    public void aHeadBumpHitsTheEnemyStandingOnTheCellFromBelow() {
        host.placeHero(60 * 54, 54);
        host.frames(1);
        MoveActor toad = host.enemy(MoveActor.toad);
        host.placeHero(toad.posx + 10, 54);
        host.frames(1);
        // The hero jumps from the ground under the toad; the toad dies flipped and the hero's
        // upward speed is cut to within 0.6 of zero.
        host.hero().jump();
        assertTrue(host.until(() -> toad.isDead, 20));
        assertEquals(MoveActor.STATE.DEAD_FLIP, toad.state);
        assertEquals(0, host.hero().speedY, 0.6f);
    }

    @Test
    public void bossHitsShowTheHitPointsLeftAndTheLastShowsBossDefeated() {
        host.placeHero(175 * 54, 54);
        host.frames(1);
        MoveActor boss = host.enemy(MoveActor.boss1);
        // Four hits show 4 down to 1, and the fifth kills the boss, so it starts with five hit
        // points.
        for (int hp = 4; hp > 0; hp--) {
            boss.hitByBullet();
            assertEquals("Boss HP: " + hp, host.screen().mBossHp.getText().toString());
        }
        boss.hitByBullet();
        assertTrue(boss.isDead);
        assertEquals("Boss HP: 0", host.screen().mBossHp.getText().toString());
        // The message is the last actor added to the HUD stage.
        Actor message = host.screen().hud.getActors().peek();
        assertEquals("Boss defeated", ((Label) message).getText().toString());
        assertSame(host.screen().mBossHp, boss.mBossHp);
    }
}
