// Stand-in for the ad SDK's constants: the show scenes of a full-screen ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
