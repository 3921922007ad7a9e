package com.teldara.duellite.config;

import java.io.File;

/**
 * config.yml in the plugin's data folder.
 */
public class Config extends ConfigFile {

    /**
     * The file is read once, here; later edits on disk need a new instance.
     */
    public Config(File file) {
        super(file);
    }
}
