/*
 * Stand-in for Croperino's settings (com.mikelau.croperino), which no registry serves: the name and
 * folder of the temporary picture, and the request codes of its results.
 */
package com.mikelau.croperino;

public class CroperinoConfig {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_FILE = 2;

    static String imageName;
    static String directory;

    /** The raw directory is the picture's path on shared storage; the stand-in keeps the picture in app storage. */
    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
    }
}
