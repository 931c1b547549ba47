package com.welladex.myworld;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class MarioUtil {

    /** Draws the debugging outlines of actors. */
    public static ShapeRenderer renderer;

    public enum HitPosition {
        LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * On which side or corner of the moving box the overlap with a cell lies. An overlap that
     * touches both or neither of two opposite sides of the box lies on neither of them; when it
     * lies on no side at all, the side is the one toward the cell's centre.
     */
    public static HitPosition getHitPosition(Rectangle hit, Rectangle box, Rectangle cell) {
        int h = side(hit.x <= box.x, hit.x + hit.width >= box.x + box.width);
        int v = side(hit.y <= box.y, hit.y + hit.height >= box.y + box.height);
        if (h == 0 && v == 0) {
            float dx = cell.x + cell.width / 2 - (box.x + box.width / 2);
            float dy = cell.y + cell.height / 2 - (box.y + box.height / 2);
            if (Math.abs(dx) > Math.abs(dy)) {
                h = dx < 0 ? -1 : 1;
            } else {
                v = dy < 0 ? -1 : 1;
            }
        }
        if (v < 0) return h < 0 ? HitPosition.BOTTOM_LEFT : h > 0 ? HitPosition.BOTTOM_RIGHT : HitPosition.BOTTOM;
        if (v > 0) return h < 0 ? HitPosition.TOP_LEFT : h > 0 ? HitPosition.TOP_RIGHT : HitPosition.TOP;
        return h < 0 ? HitPosition.LEFT : HitPosition.RIGHT;
    }

    private static int side(boolean low, boolean high) {
        return low == high ? 0 : low ? -1 : 1;
    }
}
