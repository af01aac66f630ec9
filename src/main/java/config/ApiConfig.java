/*
 * Mutable static fields that screens and helpers read directly: the save folder, display names,
 * the app id, the server base address that ApiClient uses, and imageUrls, which MyCreation clears
 * and refills on each visit.
 */
package config;

import java.util.ArrayList;

/**
 * The app's settings, shared by its screens.
 */
public final class ApiConfig {
    /** Folder on external storage where designs are saved and "my creations" lists them. */
    public static String folderName = "RangoliDesign";
    /** Paths of the saved designs that "my creations" shows, in grid order. */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    public static String appName = "Rangoli Design";
    public static String developerName = "Weltalin";
    /** The id the exit-apps server knows this app by. */
    public static String appId = "com.weltalin.rangolidesign";
    /** Base address of the exit-apps server; this machine's stand-in by default (see README). */
    public static String serverUrl = "http://localhost:8080/";
}
