package com.common.common;

/**
 * The kinds of app the SDK runs in, as UserApp.getAppType() names them.
 */
public class AppType {
    /** A Cocos2d-x game: callbacks go to the game's script engine. */
    public static final String C_GAME_APP = "C_GAME_APP";

    /** An app that embeds the SDK as a library: pay requests carry the SDK's own app id. */
    public static final String SDK = "SDK";
}
