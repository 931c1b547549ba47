package com.welladex.myworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor of the level that moves in map pixels: posx/posy is the bottom left of its box, and
 * speeds are pixels per frame. Subclasses draw their frame after this sets the batch to the
 * actor's colour, so that fades show.
 */
public class BaseActor extends Actor {
    float posx, posy;
    float speedX, speedY;
    float gravity = 0.6f;
    boolean hasGravity;
    boolean isInScreen;
    float stateTime;
    /** internal_bound: the box's offset in the frame and its size; collision_bound: the box in the map. */
    Rectangle internal_bound = new Rectangle();
    Rectangle collision_bound = new Rectangle();
    Vector2 tempPos = new Vector2();
    TiledMapActor mTiledMapActor;

    public BaseActor(TiledMapActor mTiledMapActor) {
        this.mTiledMapActor = mTiledMapActor;
    }

    public void checkInScreen() {
        isInScreen = mTiledMapActor.isInViewPort(collision_bound);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    }

    /** A copy, so that flipping or cropping it leaves the shared art as it is. */
    public TextureRegion getTextureRegion(TextureRegion region) {
        return new TextureRegion(region);
    }

    public TextureRegion[] getTextureRegion(TextureRegion[] regions) {
        TextureRegion[] copies = new TextureRegion[regions.length];
        for (int i = 0; i < regions.length; i++) {
            copies[i] = getTextureRegion(regions[i]);
        }
        return copies;
    }

    /** A copy flipped to face the other way. */
    public TextureRegion getTextureRegionFlip(TextureRegion region) {
        TextureRegion copy = getTextureRegion(region);
        copy.flip(true, false);
        return copy;
    }

    public TextureRegion[] getTextureRegionFlip(TextureRegion[] regions) {
        TextureRegion[] copies = getTextureRegion(regions);
        for (TextureRegion copy : copies) {
            copy.flip(true, false);
        }
        return copies;
    }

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
}
