package com.teldara.duellite.config;

import java.io.File;

/**
 * scoreboard.yml in the plugin's data folder.
 */
public class Scoreboard extends ConfigFile {

    /**
     * Loaded here; save() writes back to the same file.
     */
    public Scoreboard(File file) {
        super(file);
    }
}
