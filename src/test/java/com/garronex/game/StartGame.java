package com.garronex.game;

import com.welladex.myworld.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: MainActivity under Robolectric on the GPU stand-in, the game run for
 * -Dframes frames (600 by default), then what the level holds is printed. Not a test: run it
 * with -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() {
        GameHost host = new GameHost();
        host.frames(Integer.getInteger("frames", 600));
        System.out.print(host.report());
    }
}
