package com.ixmevex.wallpaper;

/**
 * One ad placement's settings, read from a comma-separated config string in this order:
 * network name, network ad id, most shows a day, most clicks a day, shouldShowAd's three numbers
 * and the countdown in ms (0 for none). Missing parts give empty names and zeros.
 */
public class AdPlacement {
    String networkName, adUnitId;
    long maxShowsPerDay, maxClicksPerDay;
    long perDayDataThreshold, everyNthClickSafe, maxDailyDataThreshold, countdownMillis;

    public AdPlacement(String settings) {
        String[] parts = (settings + ",,,,,,,").split(",", -1);
        networkName = parts[0].trim();
        adUnitId = parts[1].trim();
        maxShowsPerDay = number(parts[2]);
        maxClicksPerDay = number(parts[3]);
        perDayDataThreshold = number(parts[4]);
        everyNthClickSafe = number(parts[5]);
        maxDailyDataThreshold = number(parts[6]);
        countdownMillis = number(parts[7]);
    }

    private static long number(String part) {
        return part.trim().isEmpty() ? 0 : Long.parseLong(part.trim());
    }
}
