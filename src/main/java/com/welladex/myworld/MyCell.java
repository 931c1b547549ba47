/*
 * A fixed 54-pixel square at its column and row, with a tile type and the art TiledMapActor draws.
 * Column 3, row 2 covers x 162 to 216 and y 108 to 162.
 */
package com.welladex.myworld;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * A ground cell of the map: what actors stand on and bump into.
 */
public class MyCell {
    final Rectangle bound;
    final int type;
    final TextureRegion region;

    public MyCell(int column, int row, int type, TextureRegion region) {
        bound = new Rectangle(column * 54, row * 54, 54, 54);
        this.type = type;
        this.region = region;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public Rectangle getBound() {
        return bound;
    }

    public float getX() {
        return bound.x;
    }

    public float getY() {
        return bound.y;
    }

    public float getRight() {
        return bound.x + bound.width;
    }

    public float getTop() {
        return bound.y + bound.height;
    }
}
