/*
 * Each act turns the run direction and gravity into a tentative move, resolves it against ground
 * cells, then walks the level's children to land on platforms, stomp or die to enemies, and die to
 * drips. run, jump and shoot only set fields or add a shot; the next act uses them. Death comes
 * from a harmful enemy, a drip, or falling below the map, and GameScreen reloads the level when it
 * sees isDead. Shots are separate actors added to the level group.
 */
package com.welladex.myworld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * The player's hero. It acts after the platforms and enemies of the level, so that what they did
 * this frame is where it lands, stomps or dies.
 */
public class Hero extends BaseActor {
    /**
     * Pixels per frame. With gravity 0.6 a jump moves up by 12.4, 11.8 and so on for 21 frames,
     * about 134 pixels, roughly two and a half cells.
     */
    static final float RUN_SPEED = 5, JUMP_SPEED = 13, SPRING_SPEED = 20, BOUNCE_SPEED = 8, SHOT_SPEED = 10;
    /** How far below a platform's or an enemy's top the feet may have been a frame ago to land on it. */
    static final float LANDING_STEP = 10;

    enum STATE {
        IDLE_LEFT, IDLE_RIGHT, RUN_LEFT, RUN_RIGHT, JUMP_LEFT, JUMP_RIGHT
    }

    STATE state = STATE.IDLE_RIGHT;
    GameScreen mGameScreen;
    /** -1 runs left, 1 runs right, 0 stands. */
    int direction;
    /**
     * onGround is cleared at the start of every act and set only by a landing, so it means landed
     * during the last act.
     */
    boolean facingLeft, onGround, isDead;
    /**
     * Reused each frame to avoid a new list per act.
     */
    final ArrayList<MyCell> collision = new ArrayList<>();
    final Rectangle dropBound = new Rectangle();
    /**
     * Two copies, one flipped, so the shared hero art is never flipped itself.
     */
    final TextureRegion right = getTextureRegion(Assets.hero), left = getTextureRegionFlip(Assets.hero);

    public Hero(TiledMapActor mTiledMapActor, GameScreen mGameScreen, float x, float y) {
        super(mTiledMapActor);
        this.mGameScreen = mGameScreen;
        posx = x;
        posy = y;
        hasGravity = true;
        internal_bound.set(0, 0, right.getRegionWidth(), right.getRegionHeight());
        collision_bound.set(posx, posy, internal_bound.width, internal_bound.height);
    }

    public void run(int direction) {
        this.direction = direction;
    }

    public void jump() {
        if (onGround) {
            // Cleared at once so a second touch before the next act cannot jump again.
            onGround = false;
            speedY = JUMP_SPEED;
        }
    }

    /**
     * Has no ground check: it replaces the vertical speed even in the air.
     */
    public void springUp() {
        speedY = SPRING_SPEED;
    }

    public void shoot() {
        // The shot starts at the front edge, at mid-height, and moves 10 pixels per frame toward
        // the facing side.
        mTiledMapActor.addActor(new Shot(mTiledMapActor, facingLeft ? posx : getRight(), posy + internal_bound.height / 2,
                facingLeft ? -SHOT_SPEED : SHOT_SPEED));
    }

    /**
     * Keeps the box with the position, so actions that move the hero move its box too.
     */
    @Override
    public void moveBy(float x, float y) {
        posx += x;
        posy += y;
        collision_bound.setPosition(posx, posy);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isDead) return;
        // Feet height before this frame's move, used by the landing tests.
        float oldY = posy;
        speedX = direction * RUN_SPEED;
        speedY -= gravity;
        onGround = false;
        // The box goes where the speeds would take it; hitCell corrects the box, and the position
        // is copied from it afterwards. Standing on a cell top at 108, gravity sinks the box to
        // 107.4, the cell's overlap is BOTTOM, and y returns to 108 with onGround set.
        collision_bound.setPosition(posx + speedX, posy + speedY);
        mTiledMapActor.getCollisionCells(collision, collision_bound);
        for (MyCell cell : collision) {
            hitCell(cell);
        }
        posx = collision_bound.x;
        posy = collision_bound.y;
        // The children include the hero itself and shots, which match no branch.
        SnapshotArray<Actor> actors = mTiledMapActor.getChildren();
        for (int i = 0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            if (actor instanceof PlatformActor) {
                standOn((PlatformActor) actor, oldY);
            } else if (actor instanceof MoveActor) {
                meet((MoveActor) actor, oldY);
            } else if (actor instanceof DripActor) {
                dropBound.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
                if (collision_bound.overlaps(dropBound)) isDead = true;
            }
        }
        if (getTop() < 0) isDead = true;
        // With no direction the last facing stays.
        if (direction != 0) facingLeft = direction < 0;
        if (!onGround) {
            state = facingLeft ? STATE.JUMP_LEFT : STATE.JUMP_RIGHT;
        } else if (direction != 0) {
            state = facingLeft ? STATE.RUN_LEFT : STATE.RUN_RIGHT;
        } else {
            state = facingLeft ? STATE.IDLE_LEFT : STATE.IDLE_RIGHT;
        }
    }

    /** Lands on, bumps into or is pushed out of a ground cell that the moved box overlaps. */
    void hitCell(MyCell cell) {
        // Null for a cell the box only touches.
        Rectangle hit = MyUtils.Intersect(collision_bound, cell.getBound());
        if (hit == null) return;
        // At a corner, an overlap taller than wide means the side was hit, so the box is pushed
        // sideways; otherwise it falls through to landing. Overlapping a wall corner 5 wide and 30
        // tall pushes the box back 5.
        switch (MarioUtil.getHitPosition(hit, collision_bound, cell.getBound())) {
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                if (hit.height > hit.width) {
                    pushOut(hit);
                    break;
                }
            case BOTTOM:
                collision_bound.y = cell.getTop();
                speedY = 0;
                onGround = true;
                break;
            case TOP_LEFT:
            case TOP_RIGHT:
                if (hit.height > hit.width) {
                    pushOut(hit);
                    break;
                }
            // Only a rising hero is stopped and bumps enemies; a falling one is merely placed
            // under the cell.
            case TOP:
                collision_bound.y = cell.getY() - collision_bound.height;
                if (speedY > 0) {
                    speedY = 0;
                    bump(cell);
                }
                break;
            // LEFT and RIGHT overlaps push sideways.
            default:
                pushOut(hit);
        }
    }

    private void pushOut(Rectangle hit) {
        // An overlap starting right of the box's left edge means the cell lies right, so the box
        // moves left by the overlap width.
        collision_bound.x += hit.x > collision_bound.x ? -hit.width : hit.width;
    }

    /** A head bump hits every live enemy standing on the cell from below. */
    void bump(MyCell cell) {
        SnapshotArray<Actor> actors = mTiledMapActor.getChildren();
        for (int i = 0; i < actors.size; i++) {
            if (actors.get(i) instanceof MoveActor) {
                MoveActor enemy = (MoveActor) actors.get(i);
                Rectangle bound = enemy.collision_bound;
                // An enemy counts as on the cell only if its y equals the cell top exactly and its
                // box reaches horizontally into the cell.
                if (!enemy.isDead && enemy.getY() == cell.getTop() && bound.x < cell.getRight() && bound.x + bound.width > cell.getX()) {
                    enemy.hitFromBottom();
                }
            }
        }
    }

    /** Lands on a platform that it falls onto while the platform can be stood on. */
    void standOn(PlatformActor platform, float oldY) {
        platform.checkHeroOn();
        // Needs a hero not rising, feet a frame ago at most LANDING_STEP below the top, and
        // overlap now. With top 200, oldY 195 lands; oldY 185, coming from below, passes through.
        if (platform.canStand && speedY <= 0 && oldY >= platform.getTop() - LANDING_STEP
                && collision_bound.overlaps(platform.collision_bound)) {
            posy = platform.getTop();
            collision_bound.y = posy;
            speedY = 0;
            onGround = true;
            platform.setHeroStanding(true);
        }
    }

    /** Falling onto an enemy that can be stomped stomps it; touching a harmful one kills. */
    void meet(MoveActor enemy, float oldY) {
        // Dead enemies neither hurt nor can be stomped.
        if (enemy.isDead || !collision_bound.overlaps(enemy.collision_bound)) return;
        // A stomp needs a strictly falling hero; walking into an enemy at speed zero counts as
        // touching it.
        if (!enemy.cantBeTreaded() && speedY < 0 && oldY >= enemy.getTop() - LANDING_STEP) {
            enemy.treaded();
            speedY = BOUNCE_SPEED;
        } else if (enemy.isHarmful()) {
            isDead = true;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(facingLeft ? left : right, posx, posy);
    }

    /**
     * A shot flies straight until it hits a live enemy that takes bullets, a ground cell, or
     * leaves the screen.
     */
    static class Shot extends Image {
        final TiledMapActor mTiledMapActor;
        final float speed;
        final Rectangle bound = new Rectangle();
        final ArrayList<MyCell> cells = new ArrayList<>();

        Shot(TiledMapActor mTiledMapActor, float x, float y, float speed) {
            super(Assets.bullet);
            this.mTiledMapActor = mTiledMapActor;
            this.speed = speed;
            setPosition(x, y);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // A fixed step each frame, whatever delta is.
            moveBy(speed, 0);
            bound.set(getX(), getY(), getWidth(), getHeight());
            mTiledMapActor.getCollisionCells(cells, bound);
            // A shot that starts in ground or off screen ends this frame without hitting anything.
            boolean done = !cells.isEmpty() || !mTiledMapActor.isInViewPort(bound);
            SnapshotArray<Actor> actors = mTiledMapActor.getChildren();
            // The loop stops at the first hit, so a shot hits at most one enemy.
            for (int i = 0; i < actors.size && !done; i++) {
                if (actors.get(i) instanceof MoveActor) {
                    MoveActor enemy = (MoveActor) actors.get(i);
                    if (!enemy.isDead && !enemy.ignoreBullet && bound.overlaps(enemy.collision_bound)) {
                        enemy.hitByBullet();
                        done = true;
                    }
                }
            }
            if (done) remove();
        }
    }
}
