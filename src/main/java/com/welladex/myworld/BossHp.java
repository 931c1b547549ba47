package com.welladex.myworld;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Shows the hit points left to the boss last hit.
 */
public class BossHp extends Label {

    public BossHp(LabelStyle style) {
        super("", style);
    }

    public void setHp(int hp) {
        setText("Boss HP: " + hp);
    }
}
