package com.game.good.bezique;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
   @Test
   public void opensWithDefaultSummaries()
   {
      Screen screen = new Screen();
      assertEquals("Opponent", screen.pref("opponent").getTitle().toString());
      assertEquals("Computer", screen.summary("opponent"));
      assertEquals("Player", screen.summary("player_name"));
      assertEquals("Names shown", screen.summary("showing_names"));
      assertEquals("Player", screen.summary("pre_player_name"));
      assertEquals("Bottom, Medium", screen.summary("pre_button"));
      assertEquals("500 ms", screen.summary("animation_cut"));
      assertEquals("Not used", screen.summary("pt_carte_blanche"));
      assertEquals("250", screen.summary("pt_sequence_trump"));
      assertEquals("Not used", screen.summary("rubicon"));
      assertEquals("0", screen.summary("games_played"));
      assertEquals("0 (0%)", screen.summary("games_won"));
      assertEquals("", screen.summary("log"));
   }
}
