package com.teldara.duellite.config;

import java.io.File;

/**
 * mysql.yml in the plugin's data folder.
 */
public class MySQL extends ConfigFile {

    /**
     * Read here; later edits need a new instance to be seen.
     */
    public MySQL(File file) {
        super(file);
    }
}
