/*
 * Arena phases, each carrying sign text read from the Sign config when the enum is first used;
 * that text stays fixed afterward, so the config must be loaded before then.
 */
package com.teldara.duellite.arenamanager;

import com.teldara.duellite.Main;

public enum ArenaState {
	
	IN_WAITING(Main.getInstance().Sign.getConfig().getString("sign.waiting")) ,
	STARTING(Main.getInstance().Sign.getConfig().getString("sign.starting")), 
	PREPARE(Main.getInstance().Sign.getConfig().getString("sign.prepare")),
	IN_GAME(Main.getInstance().Sign.getConfig().getString("sign.ingame")),
	END(Main.getInstance().Sign.getConfig().getString("sign.end")),
	;
	
	String state;
	ArenaState(String state) {
		this.state = state;
	}
	
	public String getMessage() {
		return this.state;
	}

}
