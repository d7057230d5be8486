// Stand-in for the Smart AdServer player SDK's ad break position (SDK not served).
package sdk.common.lib.player.model.adbreak;

public enum AdBreakPosition {
    UNKNOWN, PREROLL, MIDROLL, POSTROLL
}
