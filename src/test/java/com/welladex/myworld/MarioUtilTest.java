/*
 * MarioUtil.getHitPosition tells which side or corner of a moving box met a 54-pixel cell, working
 * from the overlap that MyUtils.Intersect returns, and these cases cover each result.
 */
package com.welladex.myworld;

import com.badlogic.gdx.math.Rectangle;
import com.game.theflash.MyUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MarioUtilTest {

    /**
     * Builds the cell from its bottom-left corner and passes the overlap, the box and the cell.
     */
    static MarioUtil.HitPosition hit(Rectangle box, float cellX, float cellY) {
        Rectangle cell = new Rectangle(cellX, cellY, 54, 54);
        return MarioUtil.getHitPosition(MyUtils.Intersect(box, cell), box, cell);
    }

    @Test
    public void theOverlapTellsTheSideOrCornerOfTheMovingBox() {
        Rectangle box = new Rectangle(100, 100, 40, 60);
        // The box spans 100 to 140 by 100 to 160; this cell overlaps the whole width but only y
        // 100 to 104, so it is below.
        assertEquals(MarioUtil.HitPosition.BOTTOM, hit(box, 90, 50));
        assertEquals(MarioUtil.HitPosition.TOP, hit(box, 90, 155));
        assertEquals(MarioUtil.HitPosition.LEFT, hit(box, 50, 103));
        assertEquals(MarioUtil.HitPosition.RIGHT, hit(box, 135, 103));
        // Overlaps of 4 by 4 at the box's lower-left corner give BOTTOM_LEFT.
        assertEquals(MarioUtil.HitPosition.BOTTOM_LEFT, hit(box, 50, 50));
        // An overlap of 10 px in x and 4 px in y at the lower right still counts as a corner.
        assertEquals(MarioUtil.HitPosition.BOTTOM_RIGHT, hit(box, 130, 50));
        assertEquals(MarioUtil.HitPosition.TOP_LEFT, hit(box, 50, 150));
        assertEquals(MarioUtil.HitPosition.TOP_RIGHT, hit(box, 130, 150));
        // A box wider than the cell, standing across it, lands on it.
        assertEquals(MarioUtil.HitPosition.BOTTOM, hit(new Rectangle(80, 100, 100, 40), 100, 50));
        // A box inside the cell is pushed toward the side away from the cell's centre.
        assertEquals(MarioUtil.HitPosition.TOP, hit(new Rectangle(10, 2, 20, 20), 0, 0));
        assertEquals(MarioUtil.HitPosition.RIGHT, hit(new Rectangle(2, 20, 20, 10), 0, 0));
        // Edges that only touch at x 140 give no overlap and null.
        assertNull(MyUtils.Intersect(box, new Rectangle(140, 100, 54, 54)));
    }
}
