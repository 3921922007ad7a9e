/*
 * Lists four board kinds: lobby, waiting, starting and in-game.
 */
package com.teldara.duellite.scoreboard;

public enum ScoreboardType {

    LOBBY,
    WAITING,
    STARTING,
    INGAME;
}
