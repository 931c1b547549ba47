package com.welladex.myworld;

/**
 * Values of the level being played.
 */
public class Settings {
    /** The map's size in pixels. */
    public static float map_width, map_height;
}
