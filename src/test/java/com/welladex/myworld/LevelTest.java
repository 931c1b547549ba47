/*
 * Checks the level that MyGame builds from its map: the types it creates, the map's size of 200 by
 * 12 cells of 54 px, how each kind of enemy and platform moves over time, and the level's queries
 * for cells ahead and cells under a box. Most tests first move the hero near the actors under
 * test, because actors off the screen stay paused.
 */
package com.welladex.myworld;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The level that MyGame loads in the started MainActivity, and what its platforms and enemies do. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    final GameHost host = new GameHost();

    @Test
    public void theMapBuildsGroundEveryPlatformAndEveryEnemyWithItsData() {
        // Type ids as the map data uses them; each one must appear at least once among the level's
        // children.
        int[] platforms = {96, 139, 137, 136, 10002, 81, 10003, 1004, 140, 138};
        int[] enemies = {122, 6, 29, 30, 10001, 124, 131, 128, 125, 126, 10004, 1982, 1983, 127, 133, 1999, 132, 130,
                1987, 129, 238, 242, 246, 301};
        for (int type : platforms) assertNotNull("platform " + type, host.platform(type));
        for (int type : enemies) assertNotNull("enemy " + type, host.enemy(type));
        assertEquals(200 * 54, Settings.map_width, 0);
        assertEquals(12 * 54, Settings.map_height, 0);
        TiledMapActor level = host.level();
        // cell takes a column and a row and answers null for an empty cell; column 29, row 2 is a
        // slope bottom.
        assertNotNull(level.cell(0, 0));
        assertNull(level.cell(7, 2));
        assertEquals(TiledMapActor.slope_bottom, level.cell(29, 2).type);
        MoveActor beetle = host.enemy(MoveActor.beetle);
        // Start positions are cell positions times 54: column 7, row 2 gives (378, 108).
        assertEquals(7 * 54, beetle.startX, 0);
        assertEquals(2 * 54, beetle.startY, 0);
        assertEquals(2 * 54, host.platform(PlatformActor.platform_blue).max_fall_distance, 0);
        assertEquals(3 * 54, host.platform(PlatformActor.platform_pink).collision_bound.width, 0);
        // Every normal platform has a path, and exactly one of these paths loops; each boss shares
        // the screen's HP label.
        int loops = 0;
        for (Actor actor : level.getChildren()) {
            if (actor instanceof PlatformActor && ((PlatformActor) actor).mType == PlatformActor.platform_normal) {
                assertNotNull(((PlatformActor) actor).movePoints);
                if (((PlatformActor) actor).isLoop) loops++;
            }
            if (actor instanceof MoveActor && ((MoveActor) actor).isBoss()) {
                assertSame(host.screen().mBossHp, ((MoveActor) actor).mBossHp);
            }
        }
        assertEquals(1, loops);
        assertEquals(2 * 54, host.hero().posx, 0);
        assertEquals(54, host.hero().posy, 0);
    }

    @Test
    public void walkersFallThenTurnAtAWallAnEdgeAndASlopeBottom() {
        host.placeHero(12 * 54, 54);
        MoveActor beetle = host.enemy(MoveActor.beetle), spikeBeetle = host.enemy(MoveActor.spike_beetle);
        // The beetle first walks left and turns right at x 270, a wall 5 cells in, then turns left
        // again when its right edge reaches 594, within 2 px.
        assertTrue(host.until(() -> beetle.speedX > 0, 100));
        assertEquals(5 * 54, beetle.posx, 0);
        assertTrue(host.until(() -> beetle.speedX < 0, 200));
        assertEquals(11 * 54, beetle.posx + beetle.collision_bound.width, 2);
        // The spike beetle ends up 8 cells up, at 432.
        assertEquals(8 * 54, spikeBeetle.posy, 0);

        host.placeHero(30 * 54, 54);
        MoveActor turtle = host.enemy(MoveActor.turtle_red);
        assertTrue(host.until(() -> turtle.speedX > 0, 100));
        // The red turtle turns back with its right edge at 1566, the left side of the slope-bottom
        // cell in column 29.
        assertTrue(host.until(() -> turtle.speedX < 0, 200));
        assertEquals(29 * 54, turtle.posx + turtle.collision_bound.width, 2);
        assertEquals(2 * 54, turtle.posy, 0);
    }

    @Test
    public void flyersPatrolFlyAndDropAndTheBeeDivesOnceTheHeroIsToItsRight() {
        host.placeHero(41 * 54, 54);
        MoveActor bird = host.enemy(MoveActor.bird), spider = host.enemy(MoveActor.spider), bee = host.enemy(MoveActor.bee);
        float birdX = bird.posx, beeX = bee.posx;
        // The bird flies out 324 px, six cells, to the right and comes back to its start, each
        // within 1 px.
        assertTrue(host.until(() -> bird.state == MoveActor.STATE.FLY_LEFT, 400));
        assertEquals(birdX + 324, bird.posx, 1);
        assertTrue(host.until(() -> bird.state == MoveActor.STATE.FLY_RIGHT, 300));
        assertEquals(birdX, bird.posx, 1);
        // While the hero is at column 41 the bee keeps waiting and does not move.
        assertTrue(bee.isWaiting);
        assertEquals(beeX, bee.posx, 0);

        TiledMapActor level = host.level();
        host.placeHero(50 * 54, 54);
        // The spider touches down at 54 and stays there for 60 frames before rising.
        assertTrue(host.until(() -> spider.isColide, 250));
        assertEquals(54, spider.posy, 0);
        host.frames(60);
        assertEquals(54, spider.posy, 0);
        host.frames(60);
        assertTrue(spider.posy > 54);
        // With the hero at column 50 the bee has stopped waiting and moved right.
        assertFalse(bee.isWaiting);
        assertTrue(bee.posx > beeX);
        assertSame(level, host.level());

        host.placeHero(61 * 54, 4 * 54);
        MoveActor bumbleBee = host.enemy(MoveActor.bumble_bee), bat = host.enemy(MoveActor.bat);
        float bumbleBeeY = bumbleBee.posy, batX = bat.posx;
        host.frames(120);
        assertTrue(bumbleBee.posy < bumbleBeeY);
        // In 120 frames the bat moved exactly 240 px to the left, 2 px a frame.
        assertEquals(batX - 240, bat.posx, 0);
    }

    @Test
    public void theToadAndTheJumpBirdJump() {
        host.placeHero(69 * 54, 54);
        MoveActor toad = host.enemy(MoveActor.toad), jumpBird = host.enemy(MoveActor.jump_bird);
        float toadX = toad.posx;
        // The jump bird rises above six cells within 60 frames, and the toad jumps left and lands,
        // idle, at 216.
        assertTrue(host.until(() -> jumpBird.posy > 6 * 54, 60));
        assertTrue(host.until(() -> toad.state == MoveActor.STATE.JUMP_LEFT, 200));
        assertTrue(host.until(() -> toad.state.name().startsWith("IDLE"), 100));
        assertTrue(toad.posx < toadX);
        assertEquals(4 * 54, toad.posy, 0);
    }

    @Test
    public void trapsRiseSinkTurnLeapAndDrip() {
        host.placeHero(84 * 54, 54);
        MoveActor tree = host.enemy(MoveActor.tree_beetle), spike = host.enemy(MoveActor.spike), gear = host.enemy(MoveActor.gear);
        float treeY = tree.posy;
        // Both traps start out harmless.
        assertFalse(tree.isHarmful());
        assertFalse(spike.isHarmful());
        // The spike becomes harmful and visible once its internal box is at least 52 px tall.
        assertTrue(host.until(() -> spike.internal_bound.height >= 52, 200));
        assertTrue(spike.isHarmful() && spike.isVisible());
        assertTrue(tree.isHarmful());
        assertTrue(host.until(() -> tree.state == MoveActor.STATE.ACITIVE, 100));
        // When active, the tree beetle is 120 px above its start, within 0.5, and it returns there
        // once harmless again.
        assertEquals(treeY + 120, tree.posy, 0.5f);
        assertTrue(host.until(() -> !spike.isHarmful(), 200));
        assertTrue(host.until(() -> !tree.isHarmful(), 200));
        assertEquals(treeY, tree.posy, 0.5f);
        assertTrue(gear.getRotation() != 0);

        host.placeHero(100 * 54, 54);
        MoveActor fireball = host.enemy(MoveActor.fireball);
        assertTrue(host.until(() -> fireball.posy > 300, 200));
        // The fireball rises above 300 and falls back below 1, after which a drip is added as the
        // level's last child.
        assertTrue(host.until(() -> fireball.posy < 1, 150));
        assertTrue(host.until(() -> host.level().getChildren().peek() instanceof DripActor, 200));
        DripActor drip = (DripActor) host.level().getChildren().peek();
        assertTrue(host.until(() -> drip.getParent() == null, 60));
        // The drip leaves the level within 60 frames and goes back to dripPool, which then holds
        // one free drip.
        assertEquals(1, host.level().dripPool.getFree());
    }

    @Test
    public void bossesMoveAsScripted() {
        host.placeHero(175 * 54, 54);
        MoveActor boss1 = host.enemy(MoveActor.boss1);
        float boss1X = boss1.posx;
        host.frames(30);
        assertTrue(boss1.posx != boss1X);

        host.placeHero(198 * 54, 54);
        MoveActor boss2 = host.enemy(MoveActor.boss2), boss3 = host.enemy(MoveActor.boss3), boss4 = host.enemy(MoveActor.boss4);
        float x2 = boss2.posx, y2 = boss2.posy, x3 = boss3.posx, x4 = boss4.posx, y4 = boss4.posy;
        host.frames(240);
        // Within 240 frames all three later bosses move left, and the second and fourth also move
        // down.
        assertTrue(boss2.posx < x2 && boss2.posy < y2);
        assertTrue(boss3.posx < x3);
        assertTrue(boss4.posx < x4 && boss4.posy < y4);
    }

    @Test
    public void platformsFollowTheirPathsAndThePurpleOneFadesInItsCycle() {
        PlatformActor loop = null, pingPong = null;
        for (Actor actor : host.level().getChildren()) {
            // Among the platforms with paths, keeps one that loops and the last one that does not.
            if (actor instanceof PlatformActor && ((PlatformActor) actor).movePoints != null) {
                if (((PlatformActor) actor).isLoop) loop = (PlatformActor) actor;
                else pingPong = (PlatformActor) actor;
            }
        }
        PlatformActor purple = host.platform(PlatformActor.platform_purple);
        // Tracks the largest y of the loop and the largest x of the other over 200 frames.
        float maxY = loop.posy, maxX = pingPong.posx;
        for (int i = 0; i < 200; i++) {
            host.frames(1);
            maxY = Math.max(maxY, loop.posy);
            maxX = Math.max(maxX, pingPong.posx);
        }
        // After 200 frames the loop is back near (6264, 108), within 3 px, having peaked at 216.
        assertEquals(116 * 54, loop.posx, 3);
        assertEquals(2 * 54, loop.posy, 3);
        assertEquals(4 * 54, maxY, 0);
        // The other platform reached x 6912 and then turned back.
        assertEquals(128 * 54, maxX, 0);
        assertTrue(pingPong.posx < maxX);
        assertTrue(purple.canStand);
        // After 245 frames in all, the purple platform can no longer be stood on and is fully
        // transparent.
        host.frames(45);
        assertFalse(purple.canStand);
        assertEquals(0, purple.getColor().a, 0);
    }

    @Test
    public void actorsOffScreenPauseAndADeadOneOffScreenIsRemoved() {
        MoveActor bird = host.enemy(MoveActor.bird), bat = host.enemy(MoveActor.bat);
        float birdX = bird.posx;
        host.frames(120);
        // The bird, far from the hero, has not moved in 120 frames and is marked as off the
        // screen.
        assertEquals(birdX, bird.posx, 0);
        assertFalse(bird.isInScreen);
        // The bat, stomped while off the screen, is removed after one frame.
        bat.treaded();
        host.frames(1);
        assertNull(bat.getParent());
    }

    @Test
    public void pathsAreCellOffsetsThatLoopWhenTheyReturnAndOtherwiseTurnBack() {
        PlatformActor platform = host.platform(PlatformActor.platform_normal);
        float x = platform.posx, y = platform.posy;
        platform.isLoop = false;
        // "(2,0)" moves 108 px right and "(0,1)" moves 54 px down, so point 2 is (x + 108, y -
        // 54); the string gives three points in all.
        platform.setParam("(2,0);;(0,1)");
        assertEquals(3, platform.movePoints.size());
        assertEquals(x + 108, platform.movePoints.get(2).x, 0);
        assertEquals(y - 54, platform.movePoints.get(2).y, 0);
        assertFalse(platform.isLoop);
        assertSame(platform.movePoints.get(1), platform.next_point);
        // The path does not end where it starts, so at its last point the platform turns back
        // toward point 1 instead of looping.
        assertTrue(host.until(() -> platform.orientation == PlatformActor.ORIENTATION.MINUS, 80));
        assertSame(platform.movePoints.get(1), platform.next_point);
        assertEquals(x + 108, platform.posx, 0);
        assertEquals(y - 54, platform.posy, 3);
        // This path returns to its start, so isLoop becomes true.
        platform.setParam("(1,0);(-1,0)");
        assertTrue(platform.isLoop);
        // setPoints takes x, y pairs in pixels; afterwards next_point lies 54 px right of the
        // platform's current x.
        platform.setPoints(new float[]{-54, 0, 54, 0, 108, 0});
        assertEquals(platform.posx + 54, platform.next_point.x, 0);
    }

    @Test
    public void wallsEdgesAndSlopeBottomsAheadAreSeenOnTheSideOfTravel() {
        TiledMapActor level = host.level();
        // A walker 86 px wide whose right edge is at 592 still has ground ahead; 2 px on, at 594 =
        // 11 × 54, it has none.
        Rectangle walker = new Rectangle(11 * 54 - 88, 2 * 54, 86, 45);
        assertFalse(level.frontIsNull(walker, false));
        walker.x += 2;
        assertTrue(level.frontIsNull(walker, false));
        // With false the check looks past the right edge and with true past the left edge, as the
        // 2 px step shows.
        assertFalse(level.frontIsNull(walker, true));
        walker.x = 29 * 54 - 86;
        // Right edge at 1566, against the slope-bottom cell in column 29.
        assertTrue(level.frontIsSlopBottom(walker, false));
        assertFalse(level.frontIsSlopBottom(walker, true));
        ArrayList<MyCell> cells = new ArrayList<>();
        // The box spans x 107 to 163 and y 53 to 55, and three cells come back.
        level.getCollisionCells(cells, new Rectangle(107, 53, 56, 2));
        assertEquals(3, cells.size());
        // The list is filled anew on each call; the box covering exactly column 2, row 1 finds no
        // cell.
        level.getCollisionCells(cells, new Rectangle(108, 54, 54, 54));
        assertEquals(0, cells.size());
        host.placeHero(69 * 54, 54);
        MoveActor jumpBird = host.enemy(MoveActor.jump_bird);
        float top = 0;
        for (int i = 0; i < 60; i++) {
            host.frames(1);
            top = Math.max(top, jumpBird.posy + jumpBird.collision_bound.height);
        }
        // Over 60 frames the jump bird's top reaches 432, eight cells up, and goes no higher.
        assertEquals(8 * 54, top, 0);
    }
}
