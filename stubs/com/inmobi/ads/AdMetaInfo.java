// Stand-in for the InMobi SDK 10.x API (an ad network, not rebuilt; the only served version, 7.2.7, lacks
// the init listener, AdMetaInfo callbacks and destroy). It initializes at once and has no ads: every load
// ends in NO_FILL.
package com.inmobi.ads;

public class AdMetaInfo {}
