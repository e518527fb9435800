/*
 * Exposes a player's rate control under its second control type, handing the player id to
 * MirrorRateControl unchanged.
 */
package com.nokia.mmedia.control;

/**
 * The rate control that a player offers under its second control type; it
 * asks the device side as {@link MirrorRateControl} does.
 */
public class RateControl2 extends MirrorRateControl {

    public RateControl2(int playerId) {
        super(playerId);
    }
}
