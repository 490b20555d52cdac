// Stand-in for Meta Audience Network, which is not served here: it fetches and shows no ad.
package com.facebook.ads;

public interface Ad {
}
