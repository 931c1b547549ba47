/*
 * Builds one platform from a tile type code and grid cell, then moves it each frame by its type's
 * rule: sinking under the hero, breaking, springing, fading or following a path. Position lives in
 * posx/posy rather than in the Actor fields, and the getX/getY overrides expose it. Other code
 * reports contact through setHeroStanding, which sets isActived for update to act on. The moveBy
 * override also carries the hero by the same delta and then clears isHeroStanding, so contact has
 * to be reported again each frame for the hero to keep riding.
 */
package com.welladex.myworld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class PlatformActor extends Image {
    static final int platform_bridge = 96;
    static final int platform_normal = 139;
    static final int platform_blue = 137;
    static final int platform_broken = 136;
    static final int platform_cloud = 10002;
    static final int platform_spring = 81;
    static final int platform_pink = 10003;
    static final int platform_purple = 1004;
    static final int platform_fall = 140;
    static final int platform_ghost = 138;

    /**
     * Size of the platform, and an offset that draw subtracts from posx/posy when placing the
     * texture.
     */
    Rectangle internal_bound = new Rectangle();
    /**
     * Hit box; its x and y are re-synced to posx/posy after each move.
     */
    Rectangle collision_bound = new Rectangle();
    int mType;
    float posx;
    float posy;
    boolean isInScreen = false;
    /**
     * Seconds accumulated since a broken platform was first activated, compared against
     * BROKEN_TIME.
     */
    float dispear_time;
    float speedX;
    float speedY;
    float move_speed = 2.7f;
    /**
     * Path vertices in world coordinates, set by setParam or setPoints; null means the platform
     * does not travel.
     */
    ArrayList<Vector2> movePoints;
    Vector2 next_point;
    int point_index;
    boolean isLoop = false;
    boolean isHeroStanding = false;
    ORIENTATION orientation = ORIENTATION.PLUS;
    boolean renderShaper = false;
    TiledMapActor mTiledMapActor;
    TextureRegion region;
    TextureRegion region2;
    final int BROKEN_TIME = 1;
    final int DISPEAR_TIME = 3;
    final int WAIT_TIME = 5;
    /**
     * Set by setHeroStanding; blue and fall platforms clear it after one step, so they move only
     * on frames when contact was reported.
     */
    boolean isActived = false;
    boolean isHidding = false;
    boolean isLaunch = false;
    final float DROP_DOWN_STEP = 6.75f;
    /**
     * Default sink limit of 20 cells (1080 units); blue platforms override it from setParam.
     */
    float max_fall_distance = 20 * 54;
    float START_Y;
    boolean canStand = true;
    /**
     * Frame counter for the spring animation; 0 means idle and lets a new launch start.
     */
    int launch_time = 0;
    int widthRate = 1;


    /**
     * Grid x and y are multiplied by 54, so cell (10, 5) starts at (540, 270); START_Y keeps that
     * base height for the sinking types.
     */
    public PlatformActor(TiledMapActor mTiledMapActor, int type, int x, int y, TextureRegion texture) {
        this.mTiledMapActor = mTiledMapActor;
        mType = type;

        posx = x * 54;
        posy = y * 54;
        START_Y = posy;

        switch (mType) {

            case PlatformActor.platform_bridge:
                region = new TextureRegion(texture);
                internal_bound.set(0, 0, 54, 54);
                collision_bound.set(0, 0, 54, 54);
                break;
            case PlatformActor.platform_normal:
                region = new TextureRegion(Assets.platform_normal);
                internal_bound.set(0, 0, 54 * 3, 42);
                collision_bound.set(0, 0, 54 * 3, 42);
                break;
            case PlatformActor.platform_blue:
                region = new TextureRegion(Assets.platform_blue);
                internal_bound.set(0, 0, 54 * 3, 42);
                collision_bound.set(0, 0, 54 * 3, 42);
                break;
            case PlatformActor.platform_cloud:
                region = new TextureRegion(Assets.clond);
                internal_bound.set(0, 15, 54, 24);
                // A cloud sits 30 units (2 × 15) above its cell, and draw subtracts the 15 offset,
                // so its image appears 15 units above the cell.
                posy += internal_bound.y * 2;
                collision_bound.set(0, 15, 54, 24);
                break;
            case PlatformActor.platform_broken:
                region = new TextureRegion(Assets.platform_broken0);
                region2 = new TextureRegion(Assets.platform_broken1);
                internal_bound.set(0, 0, 160, 42);
                collision_bound.set(0, 0, 160, 42);
                break;
            case PlatformActor.platform_spring:
                region = new TextureRegion(Assets.spring[0]);
                internal_bound.set(0, 0, 54, 37);
                collision_bound.set(0, 0, 54, 37);
                break;

            case PlatformActor.platform_ghost:
                region = new TextureRegion(Assets.platform_purpel);
                internal_bound.set(0, 0, 54 * 3, 42);
                collision_bound.set(0, 0, 54 * 3, 42);
                // Pivot at the left edge, mid-height, for the shake rotations that update adds
                // once the hero lands.
                setOrigin(0, region.getRegionHeight() / 2);
                break;

            case PlatformActor.platform_purple:
                region = new TextureRegion(Assets.platform_purpel);
                internal_bound.set(0, 0, 54, 54);
                collision_bound.set(0, 0, 54, 54);
                // Repeats forever: after 3 s it fades out over 1 s and becomes unstandable, then
                // after 5 s it fades in over 1 s and becomes standable again.
                addAction(Actions.forever(Actions.sequence(Actions.delay(DISPEAR_TIME, Actions.fadeOut(1)), new Action() {
                    @Override
                    public boolean act(float delta) {
                        canStand = false;
                        return true;
                    }
                }, Actions.delay(WAIT_TIME, Actions.fadeIn(1)), new Action() {
                    @Override
                    public boolean act(float delta) {
                        canStand = true;
                        return true;
                    }
                })));
                break;

            case PlatformActor.platform_pink:
                region = new TextureRegion(Assets.platform_pink);
                internal_bound.set(0, 0, 160, 34);
                collision_bound.set(0, 0, 160, 34);
                break;
            case PlatformActor.platform_fall:
                region = new TextureRegion(Assets.platform_red);
                internal_bound.set(0, 0, 54 * 3, 42);
                collision_bound.set(0, 0, 54 * 3, 42);
                break;
        }

        collision_bound.x = getX();
        collision_bound.y = getY();
    }

    /**
     * Widens both bounds to w cells; w = 3 gives 162.
     */
    public void setWidthRate(int w) {
        widthRate = w;
        internal_bound.setWidth(54 * w);
        collision_bound.setWidth(54 * w);
    }

    /**
     * The meaning of str depends on the type: blue reads it as a sink depth in cells, normal reads
     * it as a path, and other types ignore it.
     */
    public void setParam(String str) {

        switch (mType) {
            case platform_blue:
                // For example "4" lets the platform sink 216 units below START_Y.
                max_fall_distance = Integer.parseInt(str) * 54;
                break;

            case platform_normal:
                ArrayList<Vector2> array = new ArrayList<Vector2>();

                // path given as relative cell offsets "(dx,dy);(dx,dy);..."
                String[] strings = str.split(";");
                // The path starts at the platform's own position, so index 0 is its current spot.
                float nextX = posx;
                float nextY = posy;
                array.add(new Vector2(nextX, nextY));

                for (int i = 0; i < strings.length; i++) {
                    // Pieces of four characters or fewer after trimming, such as empty ones, are
                    // skipped; "(1,0)" has five.
                    if (strings[i].trim().length() <= 4) continue;
                    str = strings[i].substring(1, strings[i].length() - 1);
                    // Parses the untrimmed piece, so "(2,-1)" gives dx = 2, dy = -1, which moves
                    // the point 108 right and 54 up because dy is subtracted.
                    int dx = Integer.parseInt(str.substring(0, str.indexOf(",")));
                    int dy = Integer.parseInt(str.substring(str.indexOf(",") + 1, str.length()));

                    nextX += dx * 54;
                    nextY -= dy * 54;
                    array.add(new Vector2(nextX, nextY));
                }
                // A path whose offsets add up to zero ends back at the start and is treated as a
                // closed loop.
                if (nextX == posx && nextY == posy) {
                    isLoop = true;
                }

                setPoints(array);
                break;
        }

    }

    /**
     * Restarts the spring only when launch_time is 0, so standing on it again mid-bounce does not
     * reset the animation.
     */
    public void setHeroStanding(boolean isHeroStanding) {
        this.isHeroStanding = isHeroStanding;
        isActived = true;
        if (launch_time == 0) {
            isLaunch = true;
        }
    }

    /**
     * Takes flat x,y pairs relative to the platform's position; for example {0,0, 108,0} gives two
     * points.
     */
    public void setPoints(float[] points) {
        if (points.length < 4 || points.length % 2 != 0)
            throw new IllegalArgumentException("points must contain at least 3 points.");
        ArrayList<Vector2> points2 = new ArrayList<Vector2>();
        for (int i = 0; i < points.length / 2; i++) {
            points2.add(new Vector2(posx + points[2 * i], posy + points[2 * i + 1]));
        }

        setPoints(points2);
    }

    public void setPoints(ArrayList<Vector2> points) {
        movePoints = points;
        // Picks the point that the platform heads to first, based on which segment already
        // contains its position.
        point_index = getIndex();
        next_point = movePoints.get(point_index);
    }


    @Override
    public void moveBy(float x, float y) {
        // A spring does not travel: the delta changes its height, so its top moves up or down
        // while its base stays put.
        if (mType == platform_spring) {
            collision_bound.height += y;
            internal_bound.height += y;
        } else {
            posx += x;
            posy += y;
        }

        collision_bound.x = getX();
        collision_bound.y = getY();
        // Moves the hero by the same delta so it rides the platform, then clears the flag until
        // contact is reported again.
        if (isHeroStanding) {
            mTiledMapActor.getHero().moveBy(x, y);
            isHeroStanding = false;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(region, posx - internal_bound.x, posy - internal_bound.y);
        if (region2 != null) {
            batch.draw(region2, posx - internal_bound.x, posy - internal_bound.y);
        }
        if (renderShaper) {
            // The batch is ended before the shape renderer draws the debug outline in camera space
            // and is begun again afterwards, because the two cannot draw at the same time.
            batch.end();
            MarioUtil.renderer.setProjectionMatrix(mTiledMapActor.getCamera().combined);
            MarioUtil.renderer.begin(ShapeRenderer.ShapeType.Line);
            MarioUtil.renderer.rect(getX(), getY(), internal_bound.width, internal_bound.height);
            MarioUtil.renderer.end();
            batch.begin();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(delta);
    }

    public void update(float delta) {
        switch (mType) {

            case PlatformActor.platform_bridge:
                break;
            case PlatformActor.platform_normal:

                break;
            case PlatformActor.platform_blue:
                // While active it sinks 6.75 per frame until it is max_fall_distance below
                // START_Y; otherwise it rises by at most 2.25 per frame, so a 10-unit gap closes
                // in steps of 2.25, 2.25, 2.25, 2.25 and 1.
                if (isActived) {
                    if ((START_Y - posy) < max_fall_distance) {
                        moveBy(0, -DROP_DOWN_STEP);
                    }
                    isActived = false;
                } else {
                    if (posy < START_Y) {
                        float s = START_Y - posy;
                        moveBy(0, s > DROP_DOWN_STEP / 3 ? DROP_DOWN_STEP / 3 : s);
                    }
                }

                break;
            case PlatformActor.platform_cloud:
                break;
            case PlatformActor.platform_broken:
                if (isActived) {
                    dispear_time += delta;
                    // After BROKEN_TIME seconds of accumulated active time the platform is swapped
                    // for its falling halves.
                    if (dispear_time >= BROKEN_TIME) {
                        broken();
                    }
                }
                break;
            case PlatformActor.platform_spring:
                if (isLaunch) {
                    launch_time++;
                    // The frame index is launch_time / 5: ticks 1–4 use frame 0, 5–9 frame 1,
                    // 10–14 frame 2 and tick 15 frame 3.
                    region = new TextureRegion(Assets.spring[launch_time / 5]);
                    if (launch_time <= 5) {
                        // On tick 5 the hero is launched and the spring grows by 27; it shrinks by
                        // 16 on tick 10 and by 11 on tick 15, a net change of 0, and the counter
                        // is reset.
                        if (launch_time == 5) {
                            if (isHeroStanding) {
                                mTiledMapActor.getHero().springUp();
                            }
                            moveBy(0, 27);
                        }
                    } else if (launch_time <= 15) {
                        if (launch_time == 10) {
                            moveBy(0, -16);
                        } else if (launch_time == 15) {
                            moveBy(0, -11);
                            launch_time = 0;
                            isLaunch = false;
                        }
                    }
                }

                break;

            case PlatformActor.platform_ghost:
                // isHidding stops a second sequence from being queued while one is running.
                if (isActived && !isHidding) {
                    isHidding = true;
                    // After 0.2 s it shakes four times (−5, +10, −5 degrees, 0.12 s each, 0.48 s
                    // in total) while fading to half alpha. It then fades out over 0.4 s and
                    // becomes unstandable, and after 1 s it fades back in over 0.5 s and resets.
                    addAction(Actions.sequence(Actions.delay(0.2f),Actions.parallel(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.rotateBy(-5, 0.03f), Actions.rotateBy(10, 0.06f), Actions.rotateBy(-5, 0.03f))))
                            , Actions.alpha(0.5f, 0.48f)), Actions.alpha(0, 0.4f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            canStand = false;
                            return true;
                        }
                    }, Actions.delay(1f, Actions.alpha(1, 0.5f)), new Action() {
                        @Override
                        public boolean act(float delta) {
                            isActived = false;
                            isHidding = false;
                            canStand = true;
                            return true;
                        }
                    }));
                }
                break;
            case PlatformActor.platform_purple:
                break;
            case PlatformActor.platform_pink:
                break;
            case platform_fall:
                if (isActived) {
                    // Sinks 6.75 per active frame but stops exactly at the limit: at 1077 below
                    // START_Y, 1077 + 6.75 exceeds 1080, so it moves the last 3.
                    if ((START_Y - getY() + DROP_DOWN_STEP) <= max_fall_distance) {
                        moveBy(0, -DROP_DOWN_STEP);
                    } else {
                        moveBy(0, START_Y - getY() - max_fall_distance);
                    }
                    isActived = false;
                }
        }
        checkInScreen();

        // Only platforms with a path take part in the path-following below.
        if (movePoints == null || movePoints.size() == 0) return;

        if (MyUtils.getDistance(posx, posy, next_point.x, next_point.y) == 0) {
            // In a loop the last point repeats the first, so the index wraps to 1 rather than 0 to
            // avoid a zero-length step.
            if (isLoop) {

                point_index++;
                if (point_index > movePoints.size() - 1) {
                    point_index = 1;
                }
            } else {
                //判断要走的点
                if (orientation == ORIENTATION.PLUS) {
                    // Ping-pong: with 3 points, moving past index 2 goes to index 1 and reverses,
                    // and moving below 0 goes to index 1 and turns forward again.
                    point_index++;
                    if (point_index > movePoints.size() - 1) {
                        point_index -= 2;
                        orientation = ORIENTATION.MINUS;
                    }
                } else {
                    point_index--;
                    if (point_index < 0) {
                        point_index += 2;
                        orientation = ORIENTATION.PLUS;
                    }
                }
            }
            next_point = movePoints.get(point_index);
        }

        float distance = MyUtils.getDistance(posx, posy, next_point.x, next_point.y);
        // acos of the y share gives the angle from vertical, so sin is the x share, which is
        // always positive; directionX supplies its sign.
        float angle = (float) Math.acos((next_point.y - posy) / distance);

        // The step is capped at move_speed, and never exceeds the remaining distance, so the
        // platform lands on the point rather than overshooting it.
        distance = distance > move_speed ? move_speed : distance;

        int directionX = posx < next_point.x ? 1 : -1;
        // Toward (3, 4) from (0, 0): the distance is 5, the cosine is 0.8 and the sine is 0.6, so
        // a 2.7 step gives speedX 1.62 and speedY 2.16.
        speedX = (float) (Math.sin(angle) * distance) * directionX;
        speedY = (float) (Math.cos(angle) * distance);

        moveBy(speedX, speedY);

    }


    public void checkInScreen() {

        // Tests the hit box, kept in step with the position by moveBy, against the map's viewport.
        isInScreen = mTiledMapActor.isInViewPort(collision_bound);
    }

    /**
     * Contact ends as soon as the hero is in any state other than idle or running, for example
     * when jumping.
     */
    public void checkHeroOn() {
        Hero.STATE state = mTiledMapActor.getHero().state;
        if (isHeroStanding && state != Hero.STATE.IDLE_LEFT && state != Hero.STATE.IDLE_RIGHT &&
                state != Hero.STATE.RUN_LEFT && state != Hero.STATE.RUN_RIGHT) {
            isHeroStanding = false;
        }
    }

    /**
     * getParent is called before remove(), which detaches this actor from its parent. Each half
     * rotates the opposite way around a pivot 10 units in from its own outer edge, fades out and
     * removes itself.
     */
    public void broken() {
        final Image image = new Image(Assets.platform_broken0);
        final Image image2 = new Image(Assets.platform_broken1);

        image.setPosition(posx, posy);
        image2.setPosition(posx, posy);

        getParent().addActor(image);
        getParent().addActor(image2);
        remove();

        image.setOrigin(10, 16);
        image2.setOrigin(image2.getWidth() - 10, 16);
        image.addAction(Actions.sequence(Actions.alpha(0.5f), Actions.rotateBy(-115, 0.6f, Interpolation.sine), Actions.rotateBy(45, 0.2f, Interpolation.sine), Actions.rotateBy(-20, 0.1f, Interpolation.sine), Actions.alpha(0, 0.1f), Actions.removeActor()));
        image2.addAction(Actions.sequence(Actions.alpha(0.5f), Actions.rotateBy(115, 0.6f, Interpolation.sine), Actions.rotateBy(-45, 0.2f, Interpolation.sine), Actions.rotateBy(20, 0.1f, Interpolation.sine), Actions.alpha(0, 0.1f), Actions.removeActor()));

    }

    /**
     * Returns the end index of the first segment whose bounding box contains the current position;
     * loops also test the closing segment back to point 0. If no segment contains it, the result
     * is -1.
     */
    public int getIndex() {
        Vector2 position = new Vector2(posx, posy);

        if (!isLoop) {
            for (int i = 0; i < movePoints.size() - 1; i++) {

                Vector2 p1 = movePoints.get(i);
                Vector2 p2 = movePoints.get(i + 1);
                if (inRange(p1, p2, position)) {
                    return i + 1;
                }
            }
        } else {
            for (int i = 0; i < movePoints.size(); i++) {

                Vector2 p1 = movePoints.get(i);
                Vector2 p2 = movePoints.get((i + 1) % movePoints.size());

                if (inRange(p1, p2, position)) {
                    return (i + 1) % movePoints.size();
                }
            }
        }
        return -1;
    }


    /**
     * True when x0 lies between x and y inclusive, in either order: inRange(5, 1, 3) is true.
     */
    public boolean inRange(float x, float y, float x0) {
        if (x0 >= x && x0 <= y || x0 <= x && x0 >= y) {
            return true;
        }

        return false;
    }

    /**
     * A point is on a segment's bounding box when both of its coordinates lie within the segment's
     * range.
     */
    public boolean inRange(Vector2 point1, Vector2 point2, Vector2 point0) {
        return inRange(point1.x, point2.x, point0.x) && inRange(point1.y, point2.y, point0.y);
    }

    /**
     * These overrides make Actor code read posx/posy instead of its own position fields.
     */
    @Override
    public float getX() {
        return posx;
    }

    @Override
    public float getY() {
        return posy;
    }

    @Override
    public float getRight() {
        return posx + internal_bound.width;
    }

    @Override
    public float getTop() {
        return posy + internal_bound.height;
    }

    public float getCenterX() {
        return posx + internal_bound.width / 2;
    }

    public float getCenterY() {
        return posy + internal_bound.height / 2;
    }

    /**
     * True only for the ten type codes listed as constants above.
     */
    public static boolean isPlatform(int type) {
        return type == PlatformActor.platform_normal
                || type == PlatformActor.platform_blue
                || type == PlatformActor.platform_bridge
                || type == PlatformActor.platform_broken
                || type == PlatformActor.platform_cloud
                || type == PlatformActor.platform_spring
                || type == PlatformActor.platform_pink
                || type == PlatformActor.platform_purple
                || type == PlatformActor.platform_fall
                || type == platform_ghost
                ;
    }


    /**
     * Direction of travel along a path that is not a loop: PLUS moves to higher indices, MINUS to
     * lower ones.
     */
    enum ORIENTATION {
        MINUS, PLUS;
    }
}
