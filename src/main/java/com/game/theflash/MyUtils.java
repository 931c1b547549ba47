package com.game.theflash;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class MyUtils {

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return Vector2.dst(x1, y1, x2, y2);
    }

    /**
     * The overlap of the two rectangles, or null where they do not overlap; rectangles that only
     * touch do not.
     */
    public static Rectangle Intersect(Rectangle r1, Rectangle r2) {
        Rectangle overlap = new Rectangle();
        return Intersector.intersectRectangles(r1, r2, overlap) ? overlap : null;
    }

    public static void playSound(Sound sound) {
        sound.play();
    }
}
