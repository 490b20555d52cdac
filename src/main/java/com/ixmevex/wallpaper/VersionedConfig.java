package com.ixmevex.wallpaper;

/**
 * The versioned config node kept in Firebase: religion is the version, boycott the config.
 */
public class VersionedConfig {
    public long religion;
    public AppConfig boycott;
}
