/*
 * Decodes a warp from its bridge type number and JSON: a switch picks the warp class for the
 * number and the given FromJsonInterface builds it, so this class itself does no JSON work.
 * Numbers from 100 map to c2s classes and from 200 to s2c classes.
 */
package com.torlarex.dudu.commonBridge.warp.ex;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SExCmd;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SGetMusicLrcReq;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SKillApp;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTransform;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTranslate;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CGetMusicLrcLoaded;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTransformRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTranslateRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CMusicWaveFormData;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdState;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureState;

/**
 * Maps a type number of the ex family to its warp class and decodes the JSON into it.
 */
public class ExWarpConvert {

    /**
     * Returns null for a type outside the ex family.
     */
    public static BaseWarp decodeJson(short type, String json, FromJsonInterface fromJson) {
        // The type must match the tag each class passes to BaseWarp, e.g. 202 selects
        // S2CTirePressureInfo, whose constructor passes 202; a new warp needs both a case here and
        // that tag.
        switch (type) {
            case 100: return fromJson.fromJson(json, C2SLedSpaceTransform.class);
            case 101: return fromJson.fromJson(json, C2SLedSpaceTranslate.class);
            case 102: return fromJson.fromJson(json, C2SGetMusicLrcReq.class);
            case 103: return fromJson.fromJson(json, C2SExCmd.class);
            case 104: return fromJson.fromJson(json, C2SKillApp.class);
            // Numbers between the two blocks, 105 to 199, fall to the default.
            case 200: return fromJson.fromJson(json, S2CLedSpaceTransformRes.class);
            case 201: return fromJson.fromJson(json, S2CLedSpaceTranslateRes.class);
            case 202: return fromJson.fromJson(json, S2CTirePressureInfo.class);
            case 203: return fromJson.fromJson(json, S2CTirePressureState.class);
            case 204: return fromJson.fromJson(json, S2CGetMusicLrcLoaded.class);
            case 205: return fromJson.fromJson(json, S2CMusicWaveFormData.class);
            case 206: return fromJson.fromJson(json, S2CObdState.class);
            case 207: return fromJson.fromJson(json, S2CObdInfo.class);
            // Null for any number without a case, e.g. 105 or 208, so callers must check before
            // use; the JSON is then never parsed.
            default: return null;
        }
    }
}
