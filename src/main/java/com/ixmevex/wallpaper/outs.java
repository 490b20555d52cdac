package com.ixmevex.wallpaper;

/**
 * One ad placement's settings, read from a comma-separated config string in this order:
 * network name, network ad id, most shows a day, most clicks a day, shouldShowAd's three numbers
 * and the countdown in ms (0 for none). Missing parts give empty names and zeros.
 */
public class outs {
    String detailed, ecosystem;
    long formal, maheshwar, scene, agniprava, predictive, phuket;

    public outs(String settings) {
        String[] parts = (settings + ",,,,,,,").split(",", -1);
        detailed = parts[0].trim();
        ecosystem = parts[1].trim();
        formal = number(parts[2]);
        maheshwar = number(parts[3]);
        scene = number(parts[4]);
        agniprava = number(parts[5]);
        predictive = number(parts[6]);
        phuket = number(parts[7]);
    }

    private static long number(String part) {
        return part.trim().isEmpty() ? 0 : Long.parseLong(part.trim());
    }
}
