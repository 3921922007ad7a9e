/*
 * Lists the phases an arena goes through, each carrying its sign text from the Sign config.
 */
package com.teldara.duellite.arena;

import com.teldara.duellite.Main;

public enum ArenaState {
    /**
     * Each text is read once when the enum class initializes, so later config reloads don't change
     * it; a missing key gives null.
     */
    IN_WAITING(Main.getInstance().Sign.getConfig().getString("sign.waiting")),
    STARTING(Main.getInstance().Sign.getConfig().getString("sign.starting")),
    PREPARE(Main.getInstance().Sign.getConfig().getString("sign.prepare")),
    IN_GAME(Main.getInstance().Sign.getConfig().getString("sign.ingame")),
    END(Main.getInstance().Sign.getConfig().getString("sign.end"));

    String state;
    ArenaState(String state) { this.state = state; }
    public String getMessage() { return state; }
}
