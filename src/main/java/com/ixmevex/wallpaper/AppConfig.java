package com.ixmevex.wallpaper;

/**
 * The app's config, stored as JSON under "hafiz" and in Firebase as the boycott of a
 * VersionedConfig. Each photoshop field holds one ad placement's settings in the form that
 * AdPlacement reads.
 */
public class AppConfig {
    public long tourism, dogs, counselor, pembroke, assumption;
    public String marion, phenil, multitude, sheet;
    public String photoshop11, photoshop12, photoshop21, photoshop22;
    public String photoshop31, photoshop32, photoshop41, photoshop42;
}
