package com.teldara.duellite.config;

import java.io.File;

/**
 * messages.yml in the plugin's data folder.
 */
public class Messages extends ConfigFile {

    /**
     * Read once here; edits on disk need a new instance to be seen.
     */
    public Messages(File file) {
        super(file);
    }
}
