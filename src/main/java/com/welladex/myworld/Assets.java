/*
 * Loads every texture and sound of the level into static fields that actors read directly, so load
 * must run before any actor is built; MyGame.create calls it first. Single pictures become one
 * region covering the whole texture, strips are cut into equal-width frames, and sounds come from
 * internal files. The regions are shared by every actor, which is why BaseActor copies them before
 * flipping.
 */
package com.welladex.myworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's art and sounds, loaded from the files in assets. An animation's file holds its frames
 * side by side.
 */
public class Assets {

    /**
     * Each array holds a strip's frames in order, left to right, so index 0 is the leftmost
     * drawing.
     */
    public static TextureRegion[] spike_beetle, cactus, Jump_bird, DrippingPlant, snail_green, snail_green_intoshell,
            snail_red, snail_red_intoshell, Bird, BumbleBee, spider, Toad, bat, bee, beetle, big_beetle, dragon,
            flydragon, ghost, pumkin, Goblin_arm, spring;
    /**
     * Each of these regions covers a whole texture of its own.
     */
    public static TextureRegion gear, spike, spike_down, white, Toad_Jump, Toad_Fly, beetle_dead, big_beetle_dead,
            fire_ball, Goblin_body, Goblin_head, spikeplant, platform_normal, platform_blue, clond, platform_broken0,
            platform_broken1, platform_purpel, platform_pink, platform_red, hero, bullet, drip;
    public static Sound sound_hitbybullet, sound_lasthit, sound_treat;

    /**
     * Creates Texture objects, so it needs the graphics context that exists once create runs.
     */
    public static void load() {
        // The count must match the drawings in the file; with a wrong count frames are cut across
        // drawings. A 120-pixel-wide strip with count 2 gives two 60-pixel frames.
        spike_beetle = frames("spike_beetle.png", 2);
        cactus = frames("cactus.png", 3);
        Jump_bird = frames("jump_bird.png", 2);
        DrippingPlant = frames("dripping_plant.png", 3);
        snail_green = frames("snail_green.png", 2);
        snail_green_intoshell = frames("snail_green_intoshell.png", 3);
        snail_red = frames("snail_red.png", 2);
        snail_red_intoshell = frames("snail_red_intoshell.png", 3);
        Bird = frames("bird.png", 2);
        BumbleBee = frames("bumble_bee.png", 2);
        spider = frames("spider.png", 2);
        Toad = frames("toad.png", 2);
        bat = frames("bat.png", 2);
        bee = frames("bee.png", 2);
        beetle = frames("beetle.png", 2);
        big_beetle = frames("big_beetle.png", 2);
        dragon = frames("dragon.png", 2);
        flydragon = frames("flydragon.png", 2);
        ghost = frames("ghost.png", 2);
        pumkin = frames("pumkin.png", 2);
        Goblin_arm = frames("goblin_arm.png", 5);
        spring = frames("spring.png", 4);
        gear = region("gear.png");
        spike = region("spike.png");
        spike_down = region("spike_down.png");
        white = region("white.png");
        Toad_Jump = region("toad_jump.png");
        Toad_Fly = region("toad_fly.png");
        beetle_dead = region("beetle_dead.png");
        big_beetle_dead = region("big_beetle_dead.png");
        fire_ball = region("fire_ball.png");
        Goblin_body = region("goblin_body.png");
        Goblin_head = region("goblin_head.png");
        spikeplant = region("spikeplant.png");
        platform_normal = region("platform_normal.png");
        platform_blue = region("platform_blue.png");
        // The field named clond holds cloud.png.
        clond = region("cloud.png");
        platform_broken0 = region("platform_broken0.png");
        platform_broken1 = region("platform_broken1.png");
        platform_purpel = region("platform_purple.png");
        platform_pink = region("platform_pink.png");
        platform_red = region("platform_red.png");
        hero = region("hero.png");
        bullet = region("bullet.png");
        drip = region("drip.png");
        sound_hitbybullet = sound("hitbybullet.wav");
        sound_lasthit = sound("lasthit.wav");
        sound_treat = sound("treat.wav");
    }

    static TextureRegion region(String file) {
        return new TextureRegion(new Texture(file));
    }

    /**
     * Integer division drops leftover pixels: a 100-pixel strip with count 3 gives three 33-pixel
     * frames and one unused column. Since each tile is the full height, split yields exactly one
     * row, taken as [0].
     */
    static TextureRegion[] frames(String file, int count) {
        Texture texture = new Texture(file);
        return TextureRegion.split(texture, texture.getWidth() / count, texture.getHeight())[0];
    }

    /**
     * Internal files are read from the packaged assets.
     */
    static Sound sound(String file) {
        return Gdx.audio.newSound(Gdx.files.internal(file));
    }
}
