package com.game.good.bezique;

/**
 * Stand-in for the game's own activity, which is not part of this project. The settings screen
 * uses only these intent-extra keys, in the intent that starts it and in its result.
 */
public class GeneralActivity
{
   public static final String INTENT_KEY_REPLAY = "replay";
   public static final String INTENT_KEY_REPLAY_FILENAME = "replay_filename";
   public static final String INTENT_KEY_RESTART = "restart";
}
