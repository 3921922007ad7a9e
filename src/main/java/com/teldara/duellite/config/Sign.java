package com.teldara.duellite.config;

import java.io.File;

/**
 * sign.yml in the plugin's data folder.
 */
public class Sign extends ConfigFile {

    /**
     * Read once here; save() writes to this path.
     */
    public Sign(File file) {
        super(file);
    }
}
