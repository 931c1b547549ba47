package com.game.theflash;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.ArrayList;

/**
 * Moves its actor, through moveBy, along the Bezier curve of two to four points. The actor is
 * taken to stand on the first point when the action begins.
 */
public class BezierMoveAction extends TemporalAction {
    private Bezier<Vector2> bezier;
    private final Vector2 last = new Vector2(), point = new Vector2();

    public void setBezierPoints(ArrayList<Vector2> points) {
        bezier = new Bezier<Vector2>(points.toArray(new Vector2[0]));
    }

    @Override
    protected void begin() {
        last.set(bezier.points.first());
    }

    @Override
    protected void update(float percent) {
        bezier.valueAt(point, percent);
        target.moveBy(point.x - last.x, point.y - last.y);
        last.set(point);
    }
}
