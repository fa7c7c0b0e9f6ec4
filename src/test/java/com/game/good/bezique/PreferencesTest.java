/*
 * Robolectric tests of the settings screen as a user works it. They cover the default summaries,
 * checks on typed values, settings that lock others, animation rates, the language switch, and the
 * confirmation before a reset. Each test builds its own Screen. Within one test, a new Screen
 * shows what the previous one stored.
 */
package com.game.good.bezique;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
      // A -1 default is summarised as "Not used": variant 1 has no carte blanche, while the trump
      // sequence is 250 in every variant.
      assertEquals("Not used", screen.summary("pt_carte_blanche"));
      assertEquals("250", screen.summary("pt_sequence_trump"));
      assertEquals("Not used", screen.summary("rubicon"));
      // Without a stats file the totals are zero, and GameStats gives a 0% rate for a zero total;
      // without log files the log summary is empty.
      assertEquals("0", screen.summary("games_played"));
      assertEquals("0 (0%)", screen.summary("games_won"));
      assertEquals("", screen.summary("log"));
   }

   @Test
   public void namesAndNumbersAreChecked()
   {
      Screen screen = new Screen();
      // A blank name is not kept, and the summary still shows the default.
      screen.type("player_name", "  ");
      assertEquals("Player", screen.summary("player_name"));
      screen.type("player_name", "Anna");
      // pre_player_name mirrors the stored player name in its summary.
      assertEquals("Anna", screen.summary("pre_player_name"));
      // Out-of-range entries are not kept as typed: a name size of 07 ends as 16 and a frame rate
      // of 0 as 30 fps, while 0 ms is accepted for the message animation.
      screen.type("player_name_size", "07");
      assertEquals("16", screen.summary("player_name_size"));
      screen.type("animation_message", "0");
      assertEquals("0 ms", screen.summary("animation_message"));
      screen.type("frame_rate", "0");
      assertEquals("30 fps", screen.summary("frame_rate"));
      // The volume keeps 0 and 100 as the ends of its range; 101 and a number too large for an int
      // both end at 100%.
      screen.type("sound_volume", "0");
      assertEquals("0%", screen.summary("sound_volume"));
      screen.type("sound_volume", "100");
      assertEquals("100%", screen.summary("sound_volume"));
      screen.type("sound_volume", "101");
      assertEquals("100%", screen.summary("sound_volume"));
      screen.type("sound_volume", "99999999999");
      assertEquals("100%", screen.summary("sound_volume"));
   }

   @Test
   public void locksFollowTheirSettings()
   {
      Screen screen = new Screen();
      // End game choice 2 ("One deal") locks the points target, and choice 1 unlocks it again.
      screen.pick("end_game", "2");
      assertFalse(screen.enabled("end_game_points"));
      assertEquals("One deal", screen.summary("pre_end_game"));
      screen.pick("end_game", "1");
      assertTrue(screen.enabled("end_game_points"));

      // Button position 3 hides the buttons and locks size and image; otherwise pre_button joins
      // position and size, e.g. "Right, Medium".
      screen.pick("button_position", "3");
      assertFalse(screen.enabled("button_size"));
      assertFalse(screen.enabled("button_image"));
      assertEquals("Hidden", screen.summary("pre_button"));
      screen.pick("button_position", "2");
      assertTrue(screen.enabled("button_size"));
      assertTrue(screen.enabled("button_image"));
      assertEquals("Right, Medium", screen.summary("pre_button"));

      // Each click toggles the sound checkbox, and off locks the volume.
      screen.click("sound");
      assertFalse(screen.enabled("sound_volume"));
      assertEquals("Off", screen.summary("pre_sound"));
      screen.click("sound");
      assertTrue(screen.enabled("sound_volume"));

      // Zoom choice 4 unlocks width, height and stretch, and choice 2 locks all three.
      screen.pick("zoom", "4");
      assertTrue(screen.enabled("zoom_width") && screen.enabled("zoom_height")
         && screen.enabled("zoom_stretch"));
      screen.pick("zoom", "2");
      assertFalse(screen.enabled("zoom_width") || screen.enabled("zoom_height")
         || screen.enabled("zoom_stretch"));
   }

   @Test
   public void animationSpeedSetsTheRate()
   {
      Screen screen = new Screen();
      // Speeds 10 to 60 set fixed rates and lock the rate field. Speed 70 is custom: it unlocks
      // the field and keeps the rate it holds, here 0% from the speed 60 step, until a value such
      // as 180 is typed.
      String[] speeds = {"10", "20", "30", "40", "50", "60"};
      String[] rates = {"150%", "125%", "100%", "50%", "25%", "0%"};
      for (int i = 0; i < speeds.length; ++i) {
         screen.pick("animation", speeds[i]);
         assertEquals(rates[i], screen.summary("animation_rate"));
         assertFalse(screen.enabled("animation_rate"));
      }
      screen.pick("animation", "70");
      assertTrue(screen.enabled("animation_rate"));
      assertEquals("0%", screen.summary("animation_rate"));
      screen.type("animation_rate", "180");
      assertEquals("180%", screen.summary("animation_rate"));
      assertEquals("Custom", screen.summary("pre_animation"));
   }

   @Test
   public void languageIsStoredAndRestartsTheScreen()
   {
      Screen screen = new Screen();
      // Picking a language stores it and finishes the activity with restart=true in its result. A
      // new Screen then shows titles and summaries in Japanese for choice 3, and choice 2 brings
      // English back.
      screen.pick("language", "3");
      assertEquals("3", ((ListPreference)screen.pref("language")).getValue());
      assertTrue(screen.activity.isFinishing());
      assertTrue(shadowOf(screen.activity).getResultIntent().getBooleanExtra(
         GeneralActivity.INTENT_KEY_RESTART, false));

      screen = new Screen();
      assertEquals("対戦相手", screen.pref("opponent").getTitle().toString());
      assertEquals("コンピュータ", screen.summary("opponent"));
      screen.pick("language", "2");
      screen = new Screen();
      assertEquals("Opponent", screen.pref("opponent").getTitle().toString());
   }

   @Test
   public void resetAsksThenRestoresDefaults() throws Exception
   {
      // A stats line for id 112 with 2 ties, 5 firsts and 3 seconds totals 10 games; the reset
      // must leave this and the log file in place.
      Screen.write("stats", "112,2,5,3\n");
      Screen.write("log/20261215120000.txt", "date=2026/12/15 12:00\nwinner1=true\n");
      // Language 2 is stored before the screen starts, so the check after the reset shows that the
      // reset keeps the language.
      PreferenceManager.getDefaultSharedPreferences(
         RuntimeEnvironment.getApplication()).edit().putString("language", "2").commit();
      Screen screen = new Screen();
      screen.pick("variant", "2");
      screen.pick("points", "3");
      screen.type("pt_marriage", "30");
      screen.type("player_name", "Anna");
      screen.click("sound");

      screen.click("reset");
      AlertDialog dialog = Screen.dialog();
      // The negative button cancels the reset, so the variant and the typed points stay.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      Screen.idle();
      assertEquals("Rubicon Bezique", screen.summary("variant"));
      assertEquals("30", screen.summary("pt_marriage"));

      screen.click("reset");
      // The positive button restores the rule, name and sound defaults. Points return to Standard,
      // so pt_marriage shows 20 and is locked, and the carte blanche text goes back to -1.
      Screen.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Screen.idle();
      assertEquals("Bezique", screen.summary("variant"));
      assertEquals("Standard", screen.summary("pre_points"));
      assertEquals("20", screen.summary("pt_marriage"));
      assertEquals("-1", ((EditTextPreference)screen.pref("pt_carte_blanche")).getText());
      assertFalse(screen.enabled("pt_marriage"));
      assertEquals("Play to points", screen.summary("end_game"));
      assertEquals("Player", screen.summary("player_name"));
      assertTrue(screen.enabled("sound_volume"));
      assertEquals("2", ((ListPreference)screen.pref("language")).getValue());
      // The log and the stats survive the reset, so games_played still reads 10.
      assertEquals("2026/12/15 12:00", screen.summary("log"));
      assertEquals("10", screen.summary("games_played"));
   }
}
