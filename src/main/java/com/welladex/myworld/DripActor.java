package com.welladex.myworld;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

/**
 * A drop from the dripping plant. It falls until it reaches ground or leaves the map, then goes
 * back to the pool it came from.
 */
public class DripActor extends Image {
    static final float SPEED = 6;
    final TiledMapActor mTiledMapActor;
    final Rectangle bound = new Rectangle();
    final ArrayList<MyCell> cells = new ArrayList<>();

    public DripActor(TiledMapActor mTiledMapActor) {
        super(Assets.drip);
        this.mTiledMapActor = mTiledMapActor;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        moveBy(0, -SPEED);
        bound.set(getX(), getY(), getWidth(), getHeight());
        mTiledMapActor.getCollisionCells(cells, bound);
        if (!cells.isEmpty() || getTop() < 0) {
            remove();
            mTiledMapActor.dripPool.free(this);
        }
    }
}
