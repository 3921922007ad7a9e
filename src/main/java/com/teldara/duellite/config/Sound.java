package com.teldara.duellite.config;

import java.io.File;

/**
 * sound.yml in the plugin's data folder.
 */
public class Sound extends ConfigFile {

    /**
     * Loaded here; edits on disk need a new instance to be seen.
     */
    public Sound(File file) {
        super(file);
    }
}
