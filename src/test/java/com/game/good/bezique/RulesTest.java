/*
 * Robolectric tests that picking a variant, a points mode or a background colour rewrites the
 * dependent settings with values matching the GameRules and BackgroundColor tables, and locks or
 * unlocks them.
 */
package com.game.good.bezique;

import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
   /**
    * Reads a list setting's stored value, not its summary text.
    */
   String value(Screen screen, String key)
   {
      return ((ListPreference)screen.pref(key)).getValue();
   }

   String text(Screen screen, String key)
   {
      return ((EditTextPreference)screen.pref(key)).getText();
   }

   @Test
   public void variantSetsItsRulesAndPoints()
   {
      Screen screen = new Screen();
      // A custom bezique value is typed first, to show that a variant change overwrites it: the
      // default 40 replaces 70, and points goes back to 1.
      screen.pick("points", "3");
      screen.type("pt_bezique", "70");
      screen.pick("variant", "2");
      assertEquals("Rubicon Bezique", screen.summary("variant"));
      // The expected values are the variant-2 entries of END_GAME, RUBICON, TRUMP_SUIT, MELD,
      // FINAL_SCORE and BRISQUE_SCORE, followed by points 1.
      assertEquals("2 1 2 1 2 2 1", value(screen, "end_game") + " " + value(screen, "rubicon") + " "
         + value(screen, "trump_suit") + " " + value(screen, "meld_type") + " "
         + value(screen, "final_score") + " " + value(screen, "brisque_score") + " "
         + value(screen, "points"));
      assertEquals("On", screen.summary("rubicon"));
      assertEquals("50", screen.summary("pt_carte_blanche"));
      assertEquals("40", screen.summary("pt_bezique"));
      assertEquals("1500", screen.summary("pt_bezique_treble"));
      assertEquals("Not used", screen.summary("pt_trump_seven"));
      assertEquals("Not used", screen.summary("pt_bezique_quintuple"));
      // With points 1, the carte blanche field is locked even though variant 2 gives it a value.
      assertFalse(screen.enabled("pt_carte_blanche"));

      screen.pick("variant", "1");
      assertEquals("1 2 1 1 1 1", value(screen, "end_game") + " " + value(screen, "rubicon") + " "
         + value(screen, "trump_suit") + " " + value(screen, "meld_type") + " "
         + value(screen, "final_score") + " " + value(screen, "brisque_score"));
      assertEquals("Not used", screen.summary("pt_carte_blanche"));
      // The stored text stays -1; only the summary turns it into "Not used".
      assertEquals("-1", text(screen, "pt_carte_blanche"));
      assertEquals("10", screen.summary("pt_trump_seven"));
      assertEquals("Not used", screen.summary("rubicon"));
   }

   @Test
   public void pointsLockAndReloadTheirValues()
   {
      Screen screen = new Screen();
      // Points 2 gives four tens 100 but keeps the field locked.
      screen.pick("points", "2");
      assertEquals("100", screen.summary("pt_four_tens"));
      assertFalse(screen.enabled("pt_four_tens"));

      screen.pick("points", "3");
      assertEquals("Custom", screen.summary("pre_points"));
      assertTrue(screen.enabled("pt_four_tens"));
      assertTrue(screen.enabled("pt_sequence_trump"));
      assertTrue(screen.enabled("pt_trump_seven"));
      // Under points 3 in variant 1, carte blanche and four trump aces stay locked, while game
      // point and rubicon unlock even though the variant-1 tables hold -1 for them too.
      assertFalse(screen.enabled("pt_carte_blanche"));
      assertFalse(screen.enabled("pt_four_trump_aces"));
      assertTrue(screen.enabled("pt_game_point"));
      assertTrue(screen.enabled("pt_rubicon"));
      screen.type("pt_marriage", "30");
      assertEquals("30", screen.summary("pt_marriage"));
      assertEquals("100", screen.summary("pt_four_tens"));

      // Going back to points 1 replaces the typed 30 with the default 20, and four tens reads "Not
      // used" because getDefaultPtFourTens gives -1 for points 1.
      screen.pick("points", "1");
      assertFalse(screen.enabled("pt_marriage"));
      assertFalse(screen.enabled("pt_last_trick_point"));
      assertEquals("20", screen.summary("pt_marriage"));
      assertEquals("Not used", screen.summary("pt_four_tens"));
   }

   @Test
   public void backgroundColourFillsAndLocksItsComponents()
   {
      Screen screen = new Screen();
      // Choice 2 fills the components from BackgroundColor index 1 (0, 50, 120) and locks them.
      screen.pick("bg_color", "2");
      assertEquals("0 50 120", screen.summary("bg_color_red") + " "
         + screen.summary("bg_color_green") + " " + screen.summary("bg_color_blue"));
      assertFalse(screen.enabled("bg_color_red"));
      assertEquals("Blue", screen.summary("pre_graphics"));

      // Choice 34 unlocks the components and leaves the previous blue values until one is typed.
      screen.pick("bg_color", "34");
      assertTrue(screen.enabled("bg_color_red"));
      assertTrue(screen.enabled("bg_color_blue"));
      assertEquals("0 50 120", screen.summary("bg_color_red") + " "
         + screen.summary("bg_color_green") + " " + screen.summary("bg_color_blue"));
      screen.type("bg_color_red", "200");
      assertEquals("200", screen.summary("bg_color_red"));

      // Picking a fixed colour again overwrites the typed 200 with index 2's values, 120 20 20.
      screen.pick("bg_color", "3");
      assertEquals("120 20 20", screen.summary("bg_color_red") + " "
         + screen.summary("bg_color_green") + " " + screen.summary("bg_color_blue"));
      assertFalse(screen.enabled("bg_color_green"));
   }
}
