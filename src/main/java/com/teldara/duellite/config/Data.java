package com.teldara.duellite.config;

import java.io.File;

/**
 * data.yml in the plugin's data folder.
 */
public class Data extends ConfigFile {

    /**
     * Read here; save() writes the values back to the same path.
     */
    public Data(File file) {
        super(file);
    }
}
