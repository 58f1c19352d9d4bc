package com.common.game;

/**
 * Static helpers for the game's page.
 */
public class GameActHelper {
    public static final String TAG = "COM-GameActHelper";
}
