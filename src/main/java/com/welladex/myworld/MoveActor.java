/*
 * Runs every enemy and hazard on the map. The constructor uses the type code to choose sprites,
 * hit box, gravity and any looping scene2d action script. Each frame, act runs the actions, then
 * update, then aniCheck. update moves the actor through the overridden moveBy, which handles map
 * collision, wall turning and jump states, and then applies gravity; aniCheck picks the frame that
 * draw renders. Scene2d move actions also call that moveBy, so scripted paths keep posx, posy and
 * collision_bound in step. Bullets, stomps and bumps from below arrive through hitByBullet,
 * treaded and hitFromBottom, which change the state, speeds and flags that update and aniCheck
 * read.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.theflash.BezierMoveAction;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * All per-type differences live in switches and if-chains on mType. Adding a type means adding a
 * constructor case and an animation path in aniCheck, and updating whichever of update, treaded,
 * hitFromBottom, cantBeTreaded and isEnemy should treat it specially.
 */
public class MoveActor extends BaseActor {

    /**
     * Type codes for the four bosses. isBoss checks exactly these, and only these go through
     * bossHitByBullet and lose hp_count per hit.
     */
    public static final int boss1 = 50*4+38;
    public static final int boss2 = 50*4+42;
    public static final int boss3 = 50*4+46;
    public static final int boss4 = 50*6+1;

    /**
     * goblin is drawn from three separate regions in draw, and treaded does nothing to it beyond
     * playing the sound.
     */
    public static final int goblin = 50*200+7;
    static final int spikeplant = 50*200+1;

    static final int dripping_plant = 50*200+4;
    static final int spider = 133;

    static final int beetle = 124;
    static final int big_beetle = 131;
    static final int spike_beetle = 128;
    static final int tree_beetle = 129;
    static final int toad = 50*39+49;
    static final int bird = 125;
    static final int jump_bird = 132;
    static final int bumble_bee = 126;
    static final int turtle_red = 127;
    static final int turtle_blue = 1983;
    static final int bat = 130;
    static final int fireball = 1982;

    /**
     * The three spike types are the only ones that set alwaysRender, so their grow-and-shrink
     * cycle keeps running while they are off screen.
     */
    static final int spike = 6;
    static final int long_spike_down = 29;
    static final int long_spike_up = 30;

    static final int gear = 122;
    final float REVIVE_TIME = 3;
    /**
     * Used both as the toad's wait on the ground before each jump and as the tree_beetle's pause
     * at each end of its rise.
     */
    final float TOAD_IDLE_TIME = 2;
    /**
     * ignoreCollision skips both tile collision passes in moveBy. When hasGravity is also false,
     * it skips the wall and ledge turning as well.
     */
    boolean ignoreCollision = false;
    boolean ignoreBullet = false;
    /**
     * Once set, update stops all type behavior, moveBy moves without collision, and act removes
     * the actor as soon as it is off screen.
     */
    boolean isDead = false;
    /**
     * For turtles this field, not isHarmful, decides harm. It stays true until the out-of-shell
     * animation has finished.
     */
    boolean inShell =  false;
    /**
     * The tree_beetle and spike actions toggle this; the isHarmful method returns it for every
     * non-turtle type.
     */
    boolean isHarmful = true;
    /**
     * Scratch list handed to getCollisionCells with each candidate box; both collision passes then
     * walk it.
     */
    ArrayList<MyCell> collision = new ArrayList<>();
    /**
     * Set by any tile overlap in either collision pass; only the spider branch of update reads and
     * clears it.
     */
    boolean isColide = false;
    /**
     * Seconds a spider hangs still after touching a tile before it reverses.
     */
    final float WAIT_TIME = 1.5f;
    /**
     * Pixels per frame, since moveBy is fed speeds without delta.
     */
    float spider_speed = 1.3f;
    /**
     * Direction the spider will take next; it flips each time a wait ends.
     */
    boolean move_down = true;
    /**
     * Keeps the bee's attack path from being launched more than once.
     */
    boolean isWaiting = true;
    boolean alwaysRender = false;
    /**
     * Boss hits left. From 5, the fifth hit brings it to 0, which is the death branch.
     */
    int hp_count = 5;
    static final int bee = 50*39+37;
    /**
     * Multiplies movement and animation time in update. boss1 raises it by one per hit for a
     * while, so at 2 a speedX of -2 moves 4 px a frame.
     */
    float speedUPRate = 1;
    /**
     * Set through setBossHp and updated after every boss hit.
     */
    BossHp mBossHp;
    /**
     * Offsets added to posx and posy when a spike is built, so the box lines up with its tile.
     */
    int spike_offset_x = 0;
    int spike_offset_y = 0;
    /**
     * Height a spike grows to: 52 for spike and 218 for both long spikes.
     */
    int spike_height = 0;
    /**
     * The box as built, which a turtle gets back when it comes out of its shell.
     */
    final Rectangle walking_bound = new Rectangle();

    /**
     * Stores the given position as both the current and the start point and defaults to walking
     * left, then configures the actor per type. The shared tail sizes collision_bound from the
     * chosen box, so any case that shifts posx or posy must do it inside the switch.
     */
    public MoveActor(TiledMapActor mTiledMapActor, int type, int x, int y){
        super(mTiledMapActor);
        this.mTiledMapActor = mTiledMapActor;
        mType = type;
        posx = x;
        posy = y;
        startX = posx;
        startY = posy;
        state = STATE.RUN_LEFT;
        switch (mType){
            case spike_beetle:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.spike_beetle));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.spike_beetle));
                hasGravity = true;
                internal_bound.set(0,8,136,70);
                speedX = -2;
                break;
            case tree_beetle:
                // Starts harmless. Its loop waits two seconds, turns harmful, rises twice its 60
                // px box height (120 px) in one second, plays the active animation, holds two
                // seconds, drops back and turns harmless again, six seconds per cycle.
                state = STATE.IDEL;
                aniIdle = new Animation<TextureRegion>(0.15f, new TextureRegion[]{getTextureRegion(Assets.cactus[1])});
                aniActive = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.cactus));
                aniInActive = new Animation<TextureRegion>(0.15f, new TextureRegion[]{getTextureRegion(Assets.cactus[1])});
                aniActive.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                hasGravity = false;
                ignoreCollision = true;
                // Nudges the sprite 17 px right and 10 px down from the given cell position.
                posx += 17;
                posy -= 10;
                internal_bound.set(15,0,81,60);
                isHarmful = false;
                // Actions.delay runs the wrapped flag setter only after the wait. The moveBy
                // actions reach this class's moveBy override, which keeps posx, posy and
                // collision_bound in step.
                addAction(Actions.forever(Actions.sequence(Actions.delay(TOAD_IDLE_TIME, new Action() {
                    @Override
                    public boolean act(float delta) {
                        isHarmful = true;
                        return true;
                    }
                }),Actions.moveBy(0,internal_bound.height*2,1),
                        new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Resetting stateTime makes the ping-pong active animation start from its
                        // first frame.
                        stateTime = 0;
                        state = STATE.ACITIVE;
                        return true;
                    }
                }, Actions.delay(TOAD_IDLE_TIME,new Action() {
                            @Override
                            public boolean act(float delta) {
                                state = STATE.INACTIVITE;
                                return true;
                            }
                        }

                ),
                        Actions.moveBy(0,-internal_bound.height*2,1),
                        new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDEL;
                        isHarmful = false;
                        return true;
                    }
                }
                )));
                break;
            case gear:
                // Spins 180 degrees every two seconds, forever; draw applies that rotation about
                // the 81,81 origin.
                state = STATE.IDEL;
                hasGravity = false;
                ignoreBullet = true;
                ignoreCollision = true;
                aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{Assets.gear});
                internal_bound.set(22,22,116,116);
                // Moving the position to the box corner leaves the sprite where it was, because
                // draw subtracts internal_bound.x and y again.
                posx += internal_bound.x;
                posy += internal_bound.y;
                setOrigin(81,81);
                addAction(Actions.forever(Actions.rotateBy(180, 2f)));
                break;
            case spike:
            case long_spike_down:
            case long_spike_up:
                // Spikes start invisible with a zero-height box. The loop below changes the box
                // height and the drawn region height together, 4 px per frame.
                alwaysRender = true;
                state = STATE.IDEL;
                hasGravity = false;
                ignoreBullet = true;
                ignoreCollision = true;
                if(mType == spike){
                    aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{Assets.spike});
                    spike_offset_x = 4;
                    spike_offset_y = 8;
                    internal_bound.set(4,0,46,0);
                    spike_height = 52;
                } else if (mType == long_spike_down){
                    aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{Assets.spike_down});
                    spike_offset_x = 6;
                    spike_offset_y = 2;
                    internal_bound.set(0,0,42,0);
                    spike_height = 218;
                } else if(mType == long_spike_up){
                    aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{Assets.spike_down});
                    spike_offset_x = 6;
                    spike_offset_y = -170;
                    internal_bound.set(0,0,42,0);
                    spike_height = 218;
                    // The origin is the center of the 42 by 218 box, so the 180 degree turn flips
                    // the spike in place. update then keeps its collision box hanging from the
                    // top.
                    setOrigin(21,109);
                    setRotation(180f);
                }
                posx += spike_offset_x;
                posy += spike_offset_y;
                setVisible(false);
                isHarmful = false;
                // the spike grows until spike_height, then shrinks back and hides
                addAction(Actions.forever(Actions.sequence(Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The first call of each growth phase makes the spike visible and harmful.
                        // The action returns false until done, so it runs once per act call and
                        // grows one step per frame.
                        if(!isHarmful){
                            setVisible(true);
                            isHarmful = true;
                        }
                        boolean done = false;
                        if (isHarmful) {
                            internal_bound.height += 4;
                            collision_bound.height += 4;
                            // From 0, a spike reaches 52 after 13 frames. A long spike passes 218
                            // and stops at 220 after 55 frames, because the test is >= rather than
                            // exact.
                            if (internal_bound.height >= spike_height) {
                                done = true;
                            }
                            // Crops the current frame so only the grown part is drawn.
                            // currentFrame is already set by then, because the 2 s delay outlasts
                            // the first aniCheck.
                            currentFrame.setRegionHeight((int) internal_bound.height);
                        }
                        return done;
                    }
                }), Actions.delay(2,new Action() {
                            @Override
                            public boolean act(float delta) {
                                internal_bound.height -= 4;
                                collision_bound.height -= 4;
                                boolean done = false;
                                // Shrinking stops at the first height at or under 10. From 52 that
                                // is 8, after 11 frames, so later cycles regrow from 8 in 11
                                // frames rather than 13.
                                if (internal_bound.height<= 10) {
                                    isHarmful = false;
                                    done = true;
                                }
                                currentFrame.setRegionHeight((int) internal_bound.height);
                                return done;
                            }
                        }

                ))));
                break;
            case jump_bird:
                // One left and one right animation serve idle, jump and fall alike, so only
                // direction changes what is drawn.
                aniIdleLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Jump_bird));
                aniIdleRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.Jump_bird));
                jump_left = aniIdleLeft;
                jump_right = aniIdleRight;
                fly_left = jump_left;
                fly_right = aniIdleRight;
                hasGravity = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(0,0,79,70);
                break;
            case dripping_plant:
                // Every 2.8 s: after two seconds it restarts the ping-pong active animation, and
                // 0.8 s later it drops one drip and goes back to idle.
                state = STATE.IDEL;
                aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{getTextureRegion(Assets.DrippingPlant[0])});
                aniActive = new Animation<TextureRegion>(0.1f,getTextureRegion(Assets.DrippingPlant));
                aniActive.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                internal_bound.set(67,25,60,70);
                hasGravity = false;
                ignoreCollision = true;
                addAction(Actions.forever(Actions.sequence(Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        stateTime = 0;
                        state = STATE.ACITIVE;
                        return true;
                    }
                }), Actions.delay(0.8f,new Action() {
                            @Override
                            public boolean act(float delta) {
                                dripping();
                                state = STATE.IDEL;
                                return true;
                            }
                        }

                ))));
                break;
            case turtle_blue:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.snail_green));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.snail_green));
                inShellLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.snail_green_intoshell));
                inShellRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.snail_green_intoshell));
                hasGravity = true;
                speedX = -2;
                // Walking box; the constructor tail copies it into walking_bound so it can be
                // restored after the shell.
                internal_bound.set(10,4, 52,40);
                break;
            case bird:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Bird));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.Bird));
                hasGravity = false;
                internal_bound.set(5,3, 95,62);
                // Forever: pause 0.5 s and face right, glide 324 px right over 4 s with sine
                // easing, pause and face left, then glide back. The net move per 9 s cycle is
                // zero.
                addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.FLY_RIGHT;
                        return true;
                    }
                }), Actions.moveBy(324,0,4, Interpolation.sine), Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.FLY_LEFT;
                        return true;
                    }
                }), Actions.moveBy(-324,0,4, Interpolation.sine))));
                break;
            case bumble_bee:
                // Only a left animation is built, which aniCheck uses for RUN_LEFT. The loop bobs
                // 324 px up over 5 s and back down, 11 s per cycle.
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.BumbleBee));
                aniLeft.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                hasGravity = false;
                internal_bound.set(5,3, 95,62);
                addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f, Actions.moveBy(0,324,5, Interpolation.sine)), Actions.delay(0.5f, Actions.moveBy(0,-324,5, Interpolation.sine)))));
                break;
            case turtle_red:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.snail_red));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.snail_red));
                inShellLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.snail_red_intoshell));
                inShellRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.snail_red_intoshell));
                hasGravity = true;
                speedX = -2;
                internal_bound.set(0,8, 115,58);
                break;
            case spider:
                // The body is moved 50 px down and 10 px right, while startY is set 18 px above
                // the given y to anchor the silk thread. It starts descending at spider_speed
                // pixels per frame.
                aniIdle = new Animation<TextureRegion>(0.5f, getTextureRegion(Assets.spider));
                aniIdle.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                silk = new TextureRegion(Assets.white);
                internal_bound.set(16,3,90,107);
                posy -= 50;
                posx += 10;
                startY = posy + 50 + 18;
                speedY = -spider_speed;
                state = STATE.IDEL;
                hasGravity = false;
                break;
            case toad:
                // Separate frames for standing, rising and falling; moveBy chooses among them from
                // the signs of the speeds.
                aniIdleLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Toad));
                aniIdleRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.Toad));
                jump_left = new Animation<TextureRegion>(0.1f, new TextureRegion(Assets.Toad_Jump));
                jump_right = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.Toad_Jump));
                fly_left = new Animation<TextureRegion>(0.1f, new TextureRegion(getTextureRegion(Assets.Toad_Fly)));
                fly_right= new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.Toad_Fly));
                hasGravity = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(65,37,63,56);
                break;
            case bat:
                // Flies level at 2 px per frame to the left. With no gravity and ignoreCollision
                // set, moveBy never turns it, so it keeps going until it leaves the map and is
                // removed.
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.bat));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.bat));
                speedX = -2;
                internal_bound.set(0,25,104,72);
                hasGravity = false;
                ignoreCollision = true;
                break;
            case bee:
                // Placed 80 px lower than given. It hovers until the hero passes it, and update
                // then launches its path.
                aniLeft = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.bee));
                aniRight = new Animation<TextureRegion>(0.15f, getTextureRegionFlip(Assets.bee));
                internal_bound.set(20,22,32,25);
                hasGravity = false;
                posy -= 80;
                ignoreCollision = true;
                break;
            case beetle:
                // Walks at 2 px per frame under gravity and turns at walls and ledges through
                // moveBy.
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.beetle));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.beetle));
                hasGravity = true;
                internal_bound.set(8,4, 86,45);
                speedX = -2;
                break;
            case big_beetle:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.big_beetle));
                aniRight = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.big_beetle));
                hasGravity = true;
                internal_bound.set(4,4, 156,53);
                speedX = -2;
                break;
            case boss1:
                // Walks with gravity like the beetles. It starts in IDLE_LEFT, but moveBy replaces
                // that with RUN_LEFT on the first step because speedX is negative.
                aniLeft = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.dragon));
                aniRight = new Animation<TextureRegion>(0.15f, getTextureRegionFlip(Assets.dragon));
                speedX = -2;
                hasGravity = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(5,5,106,81);
                break;
            case boss2:
                aniIdleLeft = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.flydragon));
                aniIdleRight = new Animation<TextureRegion>(0.15f, getTextureRegionFlip(Assets.flydragon));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(16,16,100,74);
                // One cycle: wait 3 s, fly 650 px left over 2 s while swooping 300 px down and
                // back up, face right, wait 3 s, fly back the same way, face left. That is 10 s
                // per loop with no net drift.
                SequenceAction flyMove = Actions.sequence();
                flyMove.addAction(Actions.delay(3));
                flyMove.addAction(Actions.parallel(Actions.moveBy(-650,0, 2),
                        Actions.sequence(Actions.moveBy(0,-300,1, Interpolation.pow2Out),Actions.moveBy(0,300,1, Interpolation.pow2In))));
                flyMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                flyMove.addAction(Actions.delay(3));
                flyMove.addAction(Actions.parallel(Actions.moveBy(650,0, 2),
                        Actions.sequence(Actions.moveBy(0,-300,1, Interpolation.pow2Out),Actions.moveBy(0,300,1, Interpolation.pow2In))));
                flyMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                addAction(Actions.forever(flyMove));
                break;
            case boss3:
                aniIdleLeft = new Animation<TextureRegion>(0.2f, getTextureRegion(Assets.ghost));
                aniIdleRight = new Animation<TextureRegion>(0.2f, getTextureRegionFlip(Assets.ghost));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(21,8,80,110);
                // Six 2 s legs after a 1 s wait, 13 s in all: left 700; right 700 while rising
                // 200; left 700 while rising 200; right 700; then left and right while sinking 200
                // each. x and y both end where they began.
                SequenceAction ghostMove = Actions.sequence();
                final float ghostMoveTime = 2;
                final float ghostMoveHorizon = 700;
                final float ghostMoveVertical = 200;
                ghostMove.addAction(Actions.delay(1));
                ghostMove.addAction(Actions.moveBy(-ghostMoveHorizon,0, ghostMoveTime, Interpolation.sineIn));
                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostMove.addAction(Actions.parallel(Actions.moveBy(ghostMoveHorizon,0, ghostMoveTime, Interpolation.sineIn), Actions.moveBy(0,ghostMoveVertical,ghostMoveTime)));
                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                ghostMove.addAction(Actions.parallel(Actions.moveBy(-ghostMoveHorizon,0, ghostMoveTime,Interpolation.sineIn), Actions.moveBy(0,ghostMoveVertical,ghostMoveTime)));

                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostMove.addAction(Actions.moveBy(ghostMoveHorizon,0,  ghostMoveTime,Interpolation.sineIn));
                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                ghostMove.addAction(Actions.parallel(Actions.moveBy(-ghostMoveHorizon,0, ghostMoveTime,Interpolation.sineIn), Actions.moveBy(0,-ghostMoveVertical,ghostMoveTime)));

                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostMove.addAction(Actions.parallel(Actions.moveBy(ghostMoveHorizon,0, ghostMoveTime,Interpolation.sineIn), Actions.moveBy(0,-ghostMoveVertical,ghostMoveTime)));
                ghostMove.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                addAction(Actions.forever(ghostMove));
                break;
            case boss4:
                aniIdleLeft = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.pumkin));
                aniIdleRight = new Animation<TextureRegion>(0.15f, getTextureRegionFlip(Assets.ghost));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(8,6,72,110);
                // After a 2 s wait: dive 150 left and 250 down over 1.5 s, slide left, climb 150
                // left and 250 up, then mirror the three moves rightward. The net move over the 10
                // s cycle is zero.
                SequenceAction pumkinMove = Actions.sequence();
                // pumkinMoveHorizon = 400 / 1 = 400 px.
                final float pumkinMoveTime = 1.5f;
                final float pumkinMoveHorizonTime = 1;
                final float pumkinMoveHorizon = 400f/pumkinMoveHorizonTime;
                final float pumkinMoveDistanceX = 150f;
                final float pumkinMoveVertical = 250f;
                pumkinMove.addAction(Actions.delay(2));
                pumkinMove.addAction(Actions.moveBy(-pumkinMoveDistanceX,-pumkinMoveVertical, pumkinMoveTime, Interpolation.sineIn));
                pumkinMove.addAction(Actions.moveBy(-pumkinMoveHorizon,0, pumkinMoveHorizonTime, Interpolation.sineIn));
                pumkinMove.addAction(Actions.moveBy(-pumkinMoveDistanceX,pumkinMoveVertical, pumkinMoveTime, Interpolation.sineIn));
                pumkinMove.addAction(Actions.moveBy(pumkinMoveDistanceX,-pumkinMoveVertical,pumkinMoveTime, Interpolation.sineIn));

                pumkinMove.addAction(Actions.moveBy(pumkinMoveHorizon,0, pumkinMoveHorizonTime,Interpolation.sineIn));


                pumkinMove.addAction(Actions.moveBy(pumkinMoveDistanceX,pumkinMoveVertical,pumkinMoveTime, Interpolation.sineIn));
                addAction(Actions.forever(pumkinMove));
                break;
            case fireball:
                state = STATE.IDEL;
                // Starts from height 0. Each fireball first waits a random 0 to 1 s so a row of
                // them is out of step. It then loops forever: rise 400 px in 1 s and fall back in
                // 1 s, turning 90 degrees on each half, then rest 2 s.
                aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{getTextureRegion(Assets.fire_ball)});
                internal_bound.set(5, 5, 30, 30);
                setOrigin(20, 20);
                posy = 0;
                addAction(Actions.sequence(Actions.delay(MathUtils.random()), Actions.forever(Actions.sequence(Actions.parallel(Actions.rotateBy(90, 1, Interpolation.sineIn), Actions.moveBy(0,400,1, Interpolation.sineOut)),
                        Actions.parallel(Actions.rotateBy(90, 1, Interpolation.sineOut), Actions.moveBy(0,-400,1, Interpolation.sineIn)), Actions.delay(2)))));
                hasGravity = false;
                ignoreCollision = true;
                break;

            case goblin:
                // Only the arm is animated; draw places the fixed body and head regions around it.
                // The state is left at IDEL here.
                state = STATE.IDEL;
                aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{getTextureRegion(Assets.Goblin_arm[4])});
                aniActive = new Animation<TextureRegion>(0.1f,getTextureRegion(Assets.Goblin_arm));
                internal_bound.set(67, 25, 60, 70);
                hasGravity = false;
                ignoreCollision = true;
                goblin_body = new TextureRegion(Assets.Goblin_body);
                goblin_head = new TextureRegion(Assets.Goblin_head);
                break;
            case spikeplant:
                state = STATE.IDEL;
                aniIdle = new Animation<TextureRegion>(0.1f,new TextureRegion[]{getTextureRegion(Assets.spikeplant)});
                hasGravity = false;
                internal_bound.set(0, 0, 54, 54);
                break;
        }
        // collision_bound takes the box size, but its x and y are the actor position itself, not
        // position plus box offset; draw subtracts the offset instead.
        collision_bound.set(posx,posy,internal_bound.width, internal_bound.height);
        walking_bound.set(internal_bound);
    }

    /**
     * Must be called for a boss before its first bullet hit, because bossHitByBullet calls
     * mBossHp.setHp with no null check.
     */
    public void setBossHp(BossHp mBossHp) {
        this.mBossHp = mBossHp;
    }

    /**
     * Each state picks an animation in aniCheck. update, moveBy, the actions and the hit handlers
     * move the actor between states.
     */
    enum STATE{
        IDEL,ACITIVE,INACTIVITE,
        RUN_LEFT, RUN_RIGHT,
        IDLE_LEFT, IDLE_RIGHT,
        JUMP_LEFT,JUMP_RIGHT,
        FLY_LEFT,FLY_RIGHT,
        DEAD_LEFT, DEAD_RIGHT,INSHELL_LEFT,INSHELL_RIGHT, OUTSHELL_LEFT, OUTSHELL_RIGHT, DEAD_FLIP,}

    /**
     * A type leaves the animations it never assigns null, so its states must only lead to
     * animations it built.
     */
    Animation<TextureRegion> aniIdle, aniActive,aniIdleLeft, aniIdleRight,
            jump_left, jump_right, fly_left, fly_right, aniLeft,aniRight, inShellLeft,inShellRight;
    /**
     * Chosen by aniCheck each frame. The death flips and the spike crop change the region the
     * animation returned, not a copy.
     */
    TextureRegion currentFrame, goblin_body, goblin_head, silk;
    int mType;
    /**
     * When true, draw also outlines the collision box.
     */
    boolean renderShaper = false;
    STATE state;
    /**
     * For the spider, startY marks the top of the silk line drawn above it.
     */
    float startX, startY;
    Animation<TextureRegion> aniInActive;
    /**
     * One timer shared by the turtle, toad, jump_bird, spider and bee branches of update. Each
     * type only ever enters one of them.
     */
    float timer;
    TiledMapActor mTiledMapActor;

    /**
     * Unless alwaysRender is set, an actor off screen is frozen: no actions, no update, no frame
     * change. A dead one is removed right there, which ends death falls that leave the view.
     */
    @Override
    public void act(float delta) {
        checkInScreen();
        if (!isInScreen && !alwaysRender) {
            if (isDead) {
                remove();
            }
            return;
        }
        // Actions run before update, so scripted moves and flag changes are seen by this frame's
        // update and aniCheck.
        super.act(delta);
        update(delta);
        aniCheck();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isInScreen) return;
        super.draw(batch, parentAlpha);
        if (mType == goblin) {
            // Head at posx-8, posy+50, rotated -30 degrees about 39,0; arm at posx-90, posy-30,
            // rotated -30 degrees about 140,69.
            batch.draw(goblin_body, posx, posy);
            batch.draw(goblin_head, posx-8, posy + 50, 39,0,goblin_head.getRegionWidth(),goblin_head.getRegionHeight(),1,1,-30);
            batch.draw(currentFrame,posx-90, posy -30, 140,69,currentFrame.getRegionWidth(),currentFrame.getRegionHeight(),1,1,-30);
        } else {
            if(mType == spider && state != STATE.DEAD_FLIP) {
                // A 3 px wide strip from posy+100 up to startY+100. At spawn, startY - posy is 68,
                // and the strip shortens as the spider climbs.
                batch.draw(silk, posx + 42, posy + 100, 0, 0, 3, startY - posy, 1, 1, 0);
            }
            // The frame is drawn at the position minus the box offset, so the box sits inside the
            // sprite. Origin and rotation come from the Actor, which the gear, long_spike_up and
            // fireball set.
            batch.draw(currentFrame, posx - internal_bound.x, posy - internal_bound.y, getOriginX(), getOriginY(),currentFrame.getRegionWidth(),currentFrame.getRegionHeight(),1,1, getRotation());
        }
        // Sends the queued sprites before the batch may be ended for the debug outline.
        batch.flush();
        if(renderShaper) {
            // The batch has to end before ShapeRenderer begins and begin again afterwards, because
            // the caller keeps drawing with it.
            batch.end();
            MarioUtil.renderer.setProjectionMatrix(mTiledMapActor.getCamera().combined);
            MarioUtil.renderer.begin(ShapeRenderer.ShapeType.Line);
            MarioUtil.renderer.rect(collision_bound.x, collision_bound.y,
                    internal_bound.width, internal_bound.height);
            MarioUtil.renderer.end();
            batch.begin();
        }
    }

    /**
     * Advances time, moves, applies gravity, then runs the behavior for the type, which is skipped
     * once the actor is dead.
     */
    public void update(float delta) {
        stateTime += delta * speedUPRate;
        // Speeds are pixels per frame, not per second: moveBy gets speedX times speedUPRate with
        // no delta, while stateTime does use delta.
        moveBy(speedX*speedUPRate, speedY* speedUPRate);
        // Gravity comes after the move. A speedY zeroed by a floor hit inside moveBy is therefore
        // read by moveBy's jump-state logic before gravity pulls it negative again.
        speedDownY();
        if (isDead) return;
        // After 3 s in the shell, the shell animation is set to REVERSED and restarted from 0,
        // which aniCheck plays as coming out.
        if ((mType == turtle_blue || mType == turtle_red) && (state == STATE.INSHELL_LEFT || state == STATE.INSHELL_RIGHT)) {
            timer += delta;
            if (timer >= 3) {
                stateTime = 0;
                timer = 0;
                if (state == STATE.INSHELL_LEFT) {
                    inShellLeft.setPlayMode(Animation.PlayMode.REVERSED);
                    state = STATE.OUTSHELL_LEFT;
                } else {
                    inShellRight.setPlayMode(Animation.PlayMode.REVERSED);
                    state = STATE.OUTSHELL_RIGHT;
                }
            }
        } else if (mType == toad && (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)) {
            timer += delta;
            if (timer >= TOAD_IDLE_TIME) {
                timer = 0;
                if (state == STATE.IDLE_LEFT) {
                    state = STATE.JUMP_LEFT;
                    speedY = 8;
                    speedX = -4;
                } else {
                    state = STATE.JUMP_RIGHT;
                    speedY = 8;
                    speedX = 4;
                }
            }
        } else if (mType == jump_bird && (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)) {
            timer += delta;
            if (timer >= 0.01f) {
                timer = 0;
                if (state == STATE.IDLE_LEFT) {
                    state = STATE.JUMP_LEFT;
                    speedY = 16;
                    speedX = -4;
                } else {
                    state = STATE.JUMP_RIGHT;
                    speedY = 16;
                    speedX = 4;
                }
            }
        } else if(mType == spider && isColide){
            speedY = 0;
            timer += delta;
            if(timer >= WAIT_TIME){
                isColide = false;
                move_down = !move_down;
                timer = 0;
                speedY = (move_down? -1:1)*spider_speed;
            }
        }
        else if(mType == bee) {
            timer += delta;
            if (isWaiting && mTiledMapActor.getHero().posx > (posx + 150)) {
                final float heroX = mTiledMapActor.getHero().posx;
                final float heroY = mTiledMapActor.getHero().posy;
                isWaiting = false;
                state = STATE.RUN_RIGHT;
                // Both parts last distance / 100 seconds. A hero 200 px away at the same height
                // gives 2 s each.
                float distance = MyUtils.getDistance(posx, posy, heroX, heroY);
                float ratebee = 100;
                float duration = distance/ratebee;
                BezierMoveAction bezierMoveAction1 = new BezierMoveAction();
                ArrayList<Vector2> bezierPoints1 = new ArrayList<Vector2>();
                // With the bee at 0,0 and the hero at 200,0, the first list is (0,0), (100,100),
                // (350,200), (450,100).
                bezierPoints1.add(new Vector2(posx, posy));
                bezierPoints1.add(new Vector2((posx + heroX) / 2f, (posy + heroY) / 2f+ 100));
                bezierPoints1.add(new Vector2((heroX + 150), heroY+200));
                bezierPoints1.add(new Vector2(((3 * heroX) - posx) / 2f + 150, (posy + heroY) / 2f+ 100));
                bezierMoveAction1.setDuration(duration);
                bezierMoveAction1.setBezierPoints(bezierPoints1);

                BezierMoveAction bezierMoveAction2 = new BezierMoveAction();
                ArrayList<Vector2> bezierPoints2 = new ArrayList<Vector2>();
                // Starts at the first list's last point so the parts join. The last two points sit
                // at absolute heights 0 and -200 whatever the hero's height: (650,0) and
                // (850,-200) in the same example.
                bezierPoints2.add(new Vector2(((3 * heroX) - posx) / 2f + 150, (posy + heroY) / 2f+ 100));
                bezierPoints2.add(new Vector2((2 * heroX - posx + 250), 0));
                bezierPoints2.add(new Vector2((2 * heroX - posx + 450), -200));
                bezierMoveAction2.setBezierPoints(bezierPoints2);
                bezierMoveAction2.setDuration(duration);


                // The sequence runs the second part only after the first finishes.
                addAction(Actions.sequence(bezierMoveAction1, bezierMoveAction2));
            }
        } else if(mType == long_spike_up){
            // moveBy has just reset collision_bound.y to posy, so this offset keeps the box top at
            // posy + spike_height while the spike grows. At height 40 the box starts 178 above
            // posy.
            collision_bound.y += spike_height - collision_bound.height;
        }
    }

    /**
     * Gravity is subtracted from speedY once per frame. The actor is removed once its top is 100
     * px below the map bottom, which clears dead actors that fell.
     */
    public void speedDownY(){
        if(hasGravity) {
            speedY -= gravity;
        }
        if(getTop() <= -100) remove();
    }

    /**
     * Called by update and by every scene2d move action. It proposes a new box, removes the actor
     * if it left the map sideways, turns walkers at walls and ledges, resolves tile overlaps,
     * commits posx and posy, and derives run, jump and idle states from the speeds.
     */
    @Override
    public void moveBy(float x, float y) {
        // Dead actors pass through tiles and the map edges, so they can fall off the bottom.
        if (isDead) {
            posx = posx + x;
            posy = posy + y;
            collision_bound.x = posx;
            collision_bound.y = posy;
            return;
        }
        tempPos.x = posx;
        tempPos.y = posy;
        tempPos.x += x;
        // Clamps the box top to the map height. With map_height 1000 and a 56 px box, a move from
        // 950 by +10 gives 960, which is clamped to 944.
        if(tempPos.y+y > Settings.map_height - internal_bound.getHeight())
            tempPos.y = Settings.map_height - internal_bound.getHeight();
        else
            tempPos.y += y;

        collision_bound.x = tempPos.x;
        collision_bound.y = tempPos.y;

        // Leaving past either side of the map removes the actor.
        if (collision_bound.x + collision_bound.width < 0 || collision_bound.x > Settings.map_width) {
            remove();
            return;
        }
        mTiledMapActor.getCollisionCells(collision, collision_bound);
        // Walkers turn around when either map query reports true for the facing direction. Toads
        // and jump birds are left out because they stand still between jumps.
        if ((hasGravity || !ignoreCollision) && mType != jump_bird && mType != toad) {
            if (mTiledMapActor.frontIsNull(collision_bound, speedX < 0) || mTiledMapActor.frontIsSlopBottom(collision_bound, speedX < 0)) {
                speedX *= -1;
            }
        }
        if (!ignoreCollision){
            // Both passes adjust collision_bound and the speeds in place; the second sees what the
            // first changed.
            collision_check1();
            collision_check2();
        }
        // posx still holds the previous position until here, which collision_check2 relies on when
        // it compares the resolved x with posx.
        posx = collision_bound.x;
        posy = collision_bound.y;
        // After every move, the direction state follows the sign of speedX and overrides any state
        // set by an action; a zero speedX leaves the state alone.
        if (speedX > 0) state = STATE.RUN_RIGHT;
        else if (speedX < 0) state = STATE.RUN_LEFT;
        // For toads and jump birds, speedY == 0 means a floor hit just happened, so they stop and
        // stand facing the same way. Otherwise the signs pick jump (rising) or fly (falling)
        // frames.
        if (mType == toad || mType == jump_bird ) {
            if (speedY == 0) {
                speedX = 0;
                if (state == STATE.FLY_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT) {
                    state = STATE.IDLE_LEFT;
                } else if(state == STATE.FLY_RIGHT || state == STATE.RUN_RIGHT || state == STATE.JUMP_RIGHT){
                    state = STATE.IDLE_RIGHT;
                }
            } else {
                if (speedX > 0) {
                    if (speedY > 0) {
                        state = STATE.JUMP_RIGHT;
                    } else {
                        state = STATE.FLY_RIGHT;
                    }
                } else if(speedX < 0){
                    if (speedY > 0) {
                        state = STATE.JUMP_LEFT;
                    } else {
                        state = STATE.FLY_LEFT;
                    }
                }
            }
        }
    }

    /**
     * First pass: turns on side hits, bounces down on head hits, and lands on floor hits. Corner
     * hits only count as head bumps or landings, so grazing corners are left for the second pass.
     */
    public void collision_check1(){
        for (int i = 0; i < collision.size(); i++) {
            MyCell mCell = collision.get(i);
            Rectangle intersertRect = MyUtils.Intersect(collision_bound, mCell.getBound());
            if (intersertRect != null) {
                isColide = true;
                switch (MarioUtil.getHitPosition(intersertRect, collision_bound, mCell.getBound())) {
                    case RIGHT:
                        if (speedX > 0) {
                            speedX *= -1;
                            collision_bound.x = mCell.getX() - collision_bound.width;
                        }
                        break;
                    case TOP_RIGHT:
                    case TOP_LEFT:
                        // A head bump counts only when moving up and the overlap covers over half
                        // the box. For an 86 px box, a 50 px overlap qualifies and sends the box
                        // below the cell.
                        if (intersertRect.width > collision_bound.width/2 && speedY > 0) {
                            speedY *= -1;
                            collision_bound.y = mCell.getY() - collision_bound.height;
                        }
                        break;
                    case BOTTOM_LEFT:
                    case BOTTOM_RIGHT:
                        // Lands only when the overlap is no taller than it is wide, for example 20
                        // wide by 6 tall; a tall, thin overlap is a side touch.
                        if (intersertRect.height <= intersertRect.width) {
                            collision_bound.y = mCell.getTop();
                            speedY = 0;
                        }
                        break;
                    case BOTTOM:
                        speedY = 0;
                        collision_bound.y = mCell.getTop();
                        break;
                    case TOP:
                        speedY *= -1;
                        collision_bound.y = mCell.getY() - collision_bound.height;
                        break;
                    case LEFT:
                        if(speedX < 0){
                            speedX *= -1;
                            collision_bound.x = mCell.getRight();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Second pass over the same cells. Where a corner touch is not a head bump or landing, it
     * pushes the box out sideways and turns it, so it handles walls met at a corner.
     */
    public void collision_check2(){
        for (int i = 0; i < collision.size(); i++) {
            MyCell mCell = collision.get(i);
            Rectangle intersertRect = MyUtils.Intersect(collision_bound, mCell.getBound());

            if (intersertRect != null) {
                isColide = true;
                switch (MarioUtil.getHitPosition(intersertRect, collision_bound, mCell.getBound())) {
                    case RIGHT:
                        if (speedX > 0) {
                            speedX *= -1;
                            collision_bound.x = mCell.getX() - collision_bound.width;
                        }
                        break;
                    case TOP_RIGHT:
                        // As in the first pass, a head bump needs upward speed and an overlap
                        // wider than half the box; otherwise the box is pushed left of the cell.
                        if (intersertRect.width > collision_bound.width/2 && speedY > 0) {
                            speedY *= -1;
                            collision_bound.y = mCell.getY() - collision_bound.height;
                        } else {
                            collision_bound.x = mCell.getX() - collision_bound.width;
                        }

                        if (speedX > 0) {
                            speedX *= -1;
                        }
                        break;
                    case TOP_LEFT:
                        if (intersertRect.width > collision_bound.width/2 && speedY > 0) {
                            speedY *= -1;
                            collision_bound.y = mCell.getY() - collision_bound.height;
                        } else {
                            collision_bound.x = mCell.getRight();
                        }
                        if (speedX < 0)
                            speedX *= -1;
                        break;
                    case BOTTOM_LEFT:
                        if (intersertRect.height <= intersertRect.width) {
                            collision_bound.y = mCell.getTop();
                            speedY = 0;
                        } else {
                            collision_bound.x = mCell.getRight();
                        }
                        // The resolved x equal to posx means the box is back at last frame's x
                        // with no horizontal progress, so the walker turns.
                        if (collision_bound.x == posx)
                            speedX *= -1;
                        break;
                    case BOTTOM_RIGHT:
                        if (intersertRect.height <= intersertRect.width) {
                            collision_bound.y = mCell.getTop();
                            speedY = 0;
                        } else {
                            collision_bound.x = mCell.getX() - collision_bound.width;
                        }

                        if (collision_bound.x == posx)
                            speedX *= -1;
                        break;
                    case BOTTOM:
                        speedY = 0;
                        collision_bound.y = mCell.getTop();
                        break;
                    case TOP:
                        speedY *= -1;
                        collision_bound.y = mCell.getY() - collision_bound.height;
                        break;
                    case LEFT:
                        if (speedX < 0) {
                            speedX *= -1;
                            collision_bound.x = mCell.getRight();
                        }

                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Most states loop their key frames. The into-shell states play once, and the out-of-shell
     * states use the play mode set in update, which is REVERSED.
     */
    public void aniCheck(){
        switch (state) {
            case IDEL:
                currentFrame = aniIdle.getKeyFrame(stateTime, true);
                break;
            case ACITIVE:
                currentFrame = aniActive.getKeyFrame(stateTime, true);
                break;
            case INACTIVITE:
                currentFrame = aniInActive.getKeyFrame(stateTime, true);
                break;
            case IDLE_LEFT:
                currentFrame = aniIdleLeft.getKeyFrame(stateTime, true);
                break;
            case IDLE_RIGHT:
                currentFrame = aniIdleRight.getKeyFrame(stateTime, true);
                break;
            case JUMP_LEFT:
                currentFrame = jump_left.getKeyFrame(stateTime, true);
                break;
            case JUMP_RIGHT:
                currentFrame = jump_right.getKeyFrame(stateTime, true);
                break;
            case FLY_RIGHT:
            case RUN_RIGHT:
                if(mType == toad || mType == jump_bird) currentFrame = fly_right.getKeyFrame(stateTime, true);
                else currentFrame = aniRight.getKeyFrame(stateTime, true);
                break;
            case FLY_LEFT:
            case RUN_LEFT:
                if(mType == toad || mType == jump_bird) {
                    currentFrame = fly_left.getKeyFrame(stateTime, true);
                }
                else currentFrame = aniLeft .getKeyFrame(stateTime, true);
                break;
            case DEAD_LEFT:
                // Builds a fresh dead region on each call, flipped horizontally for DEAD_RIGHT.
                // Other types keep their last frame in these states.
                if (mType == beetle) {
                    currentFrame = new TextureRegion(Assets.beetle_dead);
                } else if (mType == big_beetle) {
                    currentFrame = new TextureRegion(Assets.big_beetle_dead);
                }
                break;
            case DEAD_RIGHT:
                if (mType == beetle) {
                    currentFrame = new TextureRegion(Assets.beetle_dead);
                    currentFrame.flip(true, false);
                } else if (mType == big_beetle) {
                    currentFrame = new TextureRegion(Assets.big_beetle_dead);
                    currentFrame.flip(true, false);
                }
                break;
            case INSHELL_LEFT:
                if(mType == turtle_blue || mType == turtle_red) {
                    currentFrame = inShellLeft.getKeyFrame(stateTime, false);
                    if (inShellLeft.isAnimationFinished(stateTime)) {
                        // Shifting posx by the change in box x keeps the sprite still: a red
                        // turtle with box x 0 moves posx 36 right and is drawn at posx - 36, the
                        // same spot. Once the box is set, later frames shift by 0.
                        posx += 36 - internal_bound.x;
                        internal_bound.set(36,8,68,56);
                        collision_bound.setSize(internal_bound.width,internal_bound.height);
                    }
                }
                break;
            case INSHELL_RIGHT:
                if(mType == turtle_blue || mType == turtle_red) {
                    currentFrame = inShellRight.getKeyFrame(stateTime, false);
                    if (inShellRight.isAnimationFinished(stateTime)) {
                        posx += 10 - internal_bound.x;
                        internal_bound.set(10,0,68,56);
                        collision_bound.setSize(internal_bound.width,internal_bound.height);
                    }
                }
                break;
            case OUTSHELL_LEFT:
                // When the reversed animation ends, the turtle walks on at 2 px per frame in the
                // way it faced and turns harmful again.
                currentFrame = inShellLeft.getKeyFrame(stateTime);
                if (inShellLeft.isAnimationFinished(stateTime)) {
                    state = STATE.RUN_LEFT;
                    speedX = -2;
                    inShell = false;
                    // Restores the walking box, with the same posx shift that keeps the sprite
                    // still.
                    posx += walking_bound.x - internal_bound.x;
                    internal_bound.set(walking_bound);
                    collision_bound.setSize(internal_bound.width,internal_bound.height);
                }
                break;
            case OUTSHELL_RIGHT:
                currentFrame = inShellRight.getKeyFrame(stateTime);
                if (inShellRight.isAnimationFinished(stateTime)) {
                    state = STATE.RUN_RIGHT;
                    speedX = 2;
                    inShell = false;
                    posx += walking_bound.x - internal_bound.x;
                    internal_bound.set(walking_bound);
                    collision_bound.setSize(internal_bound.width,internal_bound.height);
                }
                break;
            // Keeps the frame that was flipped upside down at death.
            case DEAD_FLIP:
                break;
        }
    }

    /**
     * Spikes ignore bullets, and bosses lose a hit point instead. Every other type dies at once,
     * its scripted movement is cleared, and it hops up at 5 px per frame and falls under gravity
     * until speedDownY or act removes it.
     */
    public void hitByBullet(){
        if (mType == spike) return;
        if (isBoss()) {
            bossHitByBullet();
            return;
        }
        MyUtils.playSound(Assets.sound_hitbybullet);
        isDead = true;
        clearActions();
        state = STATE.DEAD_FLIP;
        currentFrame.flip(false, true);
        speedX = 0;
        speedY = 5;
        hasGravity = true;
    }

    /**
     * Each hit costs one of hp_count and blinks the boss while it ignores bullets. At 0 the boss
     * dies like a shot enemy and the defeat screen is shown.
     */
    public void bossHitByBullet(){
        switch (mType) {
            case boss1:
                MyUtils.playSound(Assets.sound_hitbybullet);
                hp_count--;
                // boss1 speeds up on each hit, and the speed-up only wears off after the blink and
                // four more seconds.
                speedUPRate += 1;
                if (hp_count > 0) {
                    ignoreBullet = true;
                    // Turns boss1 toward the hero: it reverses when the hero is on its left and it
                    // walks right, or on its right and it walks left.
                    if ((mTiledMapActor.getHero().posx <= posx && speedX > 0) || (mTiledMapActor.getHero().posx > posx && speedX < 0))
                        speedX *= -1;
                    // Four fades to 0.2 and back take 0.8 s, and bullets are ignored until then. A
                    // hit between 0.8 s and 4.8 s raises speedUPRate again before the earlier
                    // drop, for example to 3.
                    addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.alpha(0.2f, 0.1f), Actions.alpha(1f, 0.1f))), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    ignoreBullet = false;
                                    return true;
                                }
                            },
                            Actions.delay(4, new Action() {
                                @Override
                                public boolean act(float delta) {
                                    speedUPRate -= 1;
                                    return true;
                                }
                            })));
                } else {
                    MyUtils.playSound(Assets.sound_lasthit);
                    isDead = true;
                    clearActions();
                    state = STATE.DEAD_FLIP;
                    currentFrame.flip(false, true);
                    speedX = 0;
                    speedY = 6;
                    hasGravity = true;
                    // Death clears the actions too, so the pending speed drop never runs.
                    mTiledMapActor.getHero().mGameScreen.showBossDefeated();
                }
                break;
            case boss2:
            case boss3:
            case boss4:
                MyUtils.playSound(Assets.sound_hitbybullet);
                hp_count--;
                if (hp_count > 0) {
                    ignoreBullet = true;
                    addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.alpha(0.2f, 0.1f), Actions.alpha(1f, 0.1f))), new Action() {
                        @Override
                        public boolean act(float delta) {
                            ignoreBullet = false;
                            return true;
                        }
                    }));
                } else {
                    MyUtils.playSound(Assets.sound_lasthit);

                    isDead = true;
                    clearActions();
                    state = STATE.DEAD_FLIP;
                    currentFrame.flip(false, true);
                    speedX = 0;
                    speedY = 6;
                    hasGravity = true;
                    mTiledMapActor.getHero().mGameScreen.showBossDefeated();
                }
                break;
        }
        // Runs for every boss hit, including the fatal one, so the bar shows 0 at death.
        mBossHp.setHp(hp_count);
    }

    public boolean isBoss(){
        return mType == boss1 || mType == boss2 || mType == boss3 || mType == boss4;
    }

    /**
     * Flyers and the spike plant ignore a bump from below. Other types die, flip upside down and
     * pop up at 8 px per frame.
     */
    public void hitFromBottom(){
        if(mType == bat || mType == bird || mType == bumble_bee || mType == spikeplant) return;
        isDead = true;
        state = STATE.DEAD_FLIP;
        currentFrame.flip(false, true);
        speedX = 0;
        speedY = 8;
    }

    /**
     * Types that hurt the hero even when landed on from above; all four bosses are included
     * through isBoss.
     */
    public boolean cantBeTreaded(){
        return mType == gear || mType == spikeplant || mType == spike
                || mType == long_spike_down || mType == long_spike_up
                || mType == tree_beetle || mType == fireball || isBoss() || mType == spike_beetle;
    }

    /**
     * The stomp sound plays for every type, even those the switch leaves unchanged.
     */
    public void treaded(){
        MyUtils.playSound(Assets.sound_treat);
        switch (mType){
            case goblin:
                break;
            case turtle_blue:
            case turtle_red:
                // A running turtle stops and plays its into-shell animation from the start; update
                // later brings it back out.
                if(state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
                    inShell = true;
                    stateTime = 0;
                    speedX = 0;
                    if (state == STATE.RUN_LEFT) {
                        inShellLeft.setPlayMode(Animation.PlayMode.NORMAL);
                        state = STATE.INSHELL_LEFT;
                    } else {
                        inShellRight.setPlayMode(Animation.PlayMode.NORMAL);
                        state = STATE.INSHELL_RIGHT;
                    }
                } else isDead = true;
                break;
            case bumble_bee:
            case bat:
            case bird:
            case spider:
            case jump_bird:
            case toad:
            case bee:
                // Flyers and jumpers lose their scripted paths and fall under gravity in the
                // DEAD_FLIP state.
                isDead = true;
                clearActions();
                hasGravity = true;
                state = STATE.DEAD_FLIP;
                break;
            case spike_beetle:
                break;
            case beetle:
                // Beetles freeze in their dead frame, facing as they ran, fade out over one second
                // and then remove themselves.
                isDead = true;
                if(state == STATE.RUN_RIGHT) state = STATE.DEAD_RIGHT;
                else state = STATE.DEAD_LEFT;
                speedX = 0;
                speedY = 0;
                hasGravity = false;
                addAction(Actions.sequence(Actions.alpha(0,1), Actions.removeActor()));
                break;
            case big_beetle:
                isDead = true;
                if(state == STATE.RUN_RIGHT) state = STATE.DEAD_RIGHT;
                else state = STATE.DEAD_LEFT;
                speedX = 0;
                speedY = 0;
                hasGravity = false;
                addAction(Actions.sequence(Actions.alpha(0,1), Actions.removeActor()));
                break;
        }
    }

    /**
     * Turtles are harmful only while out of the shell; other types return the field.
     */
    public boolean isHarmful() {
        if (mType == turtle_blue || mType == turtle_red) {
            return !inShell;
        }
        return isHarmful;
    }

    /**
     * Takes a drip from the map's pool, places it 20 px right of and 20 px below the position, and
     * adds it beside this actor, which must already have a parent.
     */
    public void dripping(){
        DripActor actor = mTiledMapActor.dripPool.obtain();
        actor.setPosition(posx + 20,posy - 20);
        getParent().addActor(actor);
    }

    /**
     * Same drop as dripping; the actor must already have a parent.
     */
    public void shoot(){
        DripActor actor = mTiledMapActor.dripPool.obtain();
        actor.setPosition(posx + 20,posy - 20);
        getParent().addActor(actor);
    }


    /**
     * Logs under the tag "Monster".
     */
    public void logI(String msg){
        Gdx.app.log("Monster", msg);
    }

    /**
     * Every type above but goblin.
     */
    public static boolean isEnemy(int mType){
        // Static, so it checks the code passed in; the parameter shadows the mType field.
        return mType == gear || mType == spike || mType == long_spike_down || mType == long_spike_up || mType == spikeplant || mType == beetle || mType == big_beetle
                || mType == spike_beetle || mType == bird || mType == bumble_bee || mType == dripping_plant || mType == fireball || mType == turtle_blue
                || mType == turtle_red || mType == spider || mType == toad  || mType == jump_bird || mType == bat || mType == bee
                || mType == tree_beetle || mType == boss1 || mType == boss2 || mType == boss3 || mType ==boss4;
    }
}
