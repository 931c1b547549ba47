package com.welladex.myworld;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/**
 * The level built from the map. Its "ground" layer's tile ids are the type numbers: a cell that
 * PlatformActor.isPlatform accepts becomes a platform, one that MoveActor.isEnemy accepts an
 * enemy, and every other cell is ground. Objects of the "objects" layer give the hero's start
 * ("hero") and, on a platform's cell, its "param" and "widthRate".
 */
public class TiledMapActor extends Group {
    /** A ground cell where a slope ends on the floor: walkers turn back before it. */
    static final int slope_bottom = 2;

    final MyCell[][] cells;
    final Hero hero;
    final Pool<DripActor> dripPool = new Pool<DripActor>() {
        @Override
        protected DripActor newObject() {
            return new DripActor(TiledMapActor.this);
        }
    };

    public TiledMapActor(GameScreen mGameScreen, TiledMap map) {
        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get("ground");
        MapObjects objects = map.getLayers().get("objects").getObjects();
        Settings.map_width = layer.getWidth() * 54;
        Settings.map_height = layer.getHeight() * 54;
        cells = new MyCell[layer.getWidth()][layer.getHeight()];
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell == null) continue;
                int id = cell.getTile().getId();
                if (PlatformActor.isPlatform(id)) {
                    PlatformActor platform = new PlatformActor(this, id, x, y, cell.getTile().getTextureRegion());
                    MapProperties properties = objectAt(objects, x, y);
                    if (properties.containsKey("widthRate")) {
                        platform.setWidthRate(properties.get("widthRate", Integer.class));
                    }
                    if (properties.containsKey("param")) {
                        platform.setParam(properties.get("param", String.class));
                    }
                    addActor(platform);
                } else if (MoveActor.isEnemy(id)) {
                    MoveActor enemy = new MoveActor(this, id, x * 54, y * 54);
                    if (enemy.isBoss()) {
                        enemy.setBossHp(mGameScreen.mBossHp);
                    }
                    addActor(enemy);
                } else {
                    cells[x][y] = new MyCell(x, y, id, cell.getTile().getTextureRegion());
                }
            }
        }
        MapProperties start = objects.get("hero").getProperties();
        hero = new Hero(this, mGameScreen, start.get("x", Float.class), start.get("y", Float.class));
        addActor(hero);
    }

    private static MapProperties objectAt(MapObjects objects, int x, int y) {
        for (MapObject object : objects) {
            MapProperties properties = object.getProperties();
            if ((int) (properties.get("x", Float.class) / 54) == x && (int) (properties.get("y", Float.class) / 54) == y) {
                return properties;
            }
        }
        return new MapProperties();
    }

    MyCell cell(int column, int row) {
        if (column < 0 || row < 0 || column >= cells.length || row >= cells[0].length) return null;
        return cells[column][row];
    }

    MyCell cellAt(float x, float y) {
        return cell(MathUtils.floor(x / 54), MathUtils.floor(y / 54));
    }

    /** Fills the list with the ground cells that overlap the rectangle. */
    public void getCollisionCells(ArrayList<MyCell> list, Rectangle rect) {
        list.clear();
        for (int x = MathUtils.floor(rect.x / 54); x * 54 < rect.x + rect.width; x++) {
            for (int y = MathUtils.floor(rect.y / 54); y * 54 < rect.y + rect.height; y++) {
                MyCell cell = cell(x, y);
                if (cell != null) {
                    list.add(cell);
                }
            }
        }
    }

    /** No ground lies under the front edge, on the side the rectangle moves to. */
    public boolean frontIsNull(Rectangle rect, boolean left) {
        return cellAt(left ? rect.x : rect.x + rect.width, rect.y - 1) == null;
    }

    /** The cell ahead at foot level is a slope bottom. */
    public boolean frontIsSlopBottom(Rectangle rect, boolean left) {
        MyCell cell = cellAt(left ? rect.x : rect.x + rect.width, rect.y + 1);
        return cell != null && cell.type == slope_bottom;
    }

    public boolean isInViewPort(Rectangle rect) {
        return getCamera().frustum.boundsInFrustum(rect.x + rect.width / 2, rect.y + rect.height / 2, 0,
                rect.width / 2, rect.height / 2, 0);
    }

    public Camera getCamera() {
        return getStage().getCamera();
    }

    public Hero getHero() {
        return hero;
    }

    /** The camera follows the hero within the map before the actors act. */
    @Override
    public void act(float delta) {
        Camera camera = getCamera();
        camera.position.x = MathUtils.clamp(hero.getX(), camera.viewportWidth / 2, Settings.map_width - camera.viewportWidth / 2);
        camera.position.y = MathUtils.clamp(hero.getY(), camera.viewportHeight / 2, Settings.map_height - camera.viewportHeight / 2);
        camera.update();
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(Color.WHITE);
        for (MyCell[] column : cells) {
            for (MyCell cell : column) {
                if (cell != null) {
                    batch.draw(cell.region, cell.getX(), cell.getY());
                }
            }
        }
        super.draw(batch, parentAlpha);
    }
}
