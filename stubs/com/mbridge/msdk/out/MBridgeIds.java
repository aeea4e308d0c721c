package com.mbridge.msdk.out;

/** Stand-in for Mintegral's MBridgeIds (the SDK can't be had here): the placement and unit of an ad. */
public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return placementId + "/" + unitId;
    }
}
