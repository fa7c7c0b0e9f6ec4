/*
 * Robolectric tests of the settings screen's game-log row. Before each test, three log files are
 * written out of date order. The tests then check the row's summary, the newest-first list, the
 * score dialog, the replay request sent back in the result, and a replay request given at
 * start-up. Every Screen is built after the files exist, so it reads them when it starts.
 */
package com.game.good.bezique;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameLogTest
{
   /**
    * Builds one log file in the key=value form GameLog parses. Final scores are the raw scores
    * rounded down to hundreds, e.g. 1230 gives 1200 and 990 gives 900, and winner2 is always the
    * opposite of winner1.
    */
   static String game(String date, String name2, int score1, int score2, boolean won)
   {
      return "date=" + date + "\nname1=Player\nname2=" + name2 + "\nscore1=" + score1
         + "\nscore2=" + score2 + "\nfinal_score1=" + score1 / 100 * 100 + "\nfinal_score2="
         + score2 / 100 * 100 + "\nwinner1=" + won + "\nwinner2=" + !won + "\nmove=1,2\n";
   }

   @Before
   public void writeLog() throws Exception
   {
      // The third file written sorts between the other two by name, which shows that order comes
      // from the file names and not from writing order.
      Screen.write("log/20261201100000.txt", game("2026/12/01 10:00", "Computer", 1050, 620, true));
      Screen.write("log/20261215120000.txt", game("2026/12/15 12:00", "Anna", 480, 1010, false));
      Screen.write("log/20261210090000.txt", game("2026/12/10 09:00", "Computer", 1230, 990, true));
   }

   /**
    * Reads each row's text from the list view's items, as the adapter supplies them.
    */
   static String[] items(AlertDialog dialog)
   {
      String[] items = new String[dialog.getListView().getCount()];
      for (int i = 0; i < items.length; ++i)
         items[i] = String.valueOf(dialog.getListView().getItemAtPosition(i));
      return items;
   }

   @Test
   public void listShowsGamesNewestFirstAndOpensTheirScores()
   {
      Screen screen = new Screen();
      assertEquals("2026/12/15 12:00", screen.summary("log"));

      screen.click("log");
      AlertDialog list = Screen.dialog();
      // Each row is the date, a space, and "Winner" when player 1 won, so the lost game keeps a
      // trailing space.
      assertEquals("2026/12/15 12:00 |2026/12/10 09:00 Winner|2026/12/01 10:00 Winner",
         String.join("|", items(list)));

      // Position 1 is the middle game, so its dialog shows 1230 and 990, the derived 1200 and 900,
      // and an empty winner_n for the loser.
      Screen.pickItem(list.getListView(), 1);
      AlertDialog score = Screen.dialog();
      assertEquals("2026/12/10 09:00", shadowOf(score).getTitle().toString());
      assertEquals("Player Computer 1230 990 1200 900 Winner ", Screen.text(score, R.id.name_s)
         + " " + Screen.text(score, R.id.name_n) + " " + Screen.text(score, R.id.score_s) + " "
         + Screen.text(score, R.id.score_n) + " " + Screen.text(score, R.id.final_score_s) + " "
         + Screen.text(score, R.id.final_score_n) + " " + Screen.text(score, R.id.winner_s) + " "
         + Screen.text(score, R.id.winner_n));

      // The positive button closes the scores and returns to the list, which must again hold all
      // three games.
      score.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Screen.idle();
      list = Screen.dialog();
      assertEquals(3, items(list).length);

      Screen.pickItem(list.getListView(), 0);
      // The negative button on the newest game's scores asks for a replay: the activity finishes
      // and carries that file name in its result.
      Screen.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      Screen.idle();
      assertTrue(screen.activity.isFinishing());
      Intent result = shadowOf(screen.activity).getResultIntent();
      assertTrue(result.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false));
      assertEquals("20261215120000.txt",
         result.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME));
   }

   @Test
   public void replayRequestAtStartOpensThatGame()
   {
      Screen screen = new Screen(GeneralActivity.INTENT_KEY_REPLAY, "20261201100000.txt");
      AlertDialog score = Screen.dialog();
      assertEquals("2026/12/01 10:00", shadowOf(score).getTitle().toString());
      assertEquals("620", Screen.text(score, R.id.score_n));
      // The replay flag is cleared both in the activity's own intent and in its result, so neither
      // one triggers the replay again.
      assertFalse(screen.activity.getIntent().getBooleanExtra(
         GeneralActivity.INTENT_KEY_REPLAY, true));
      assertFalse(shadowOf(screen.activity).getResultIntent().getBooleanExtra(
         GeneralActivity.INTENT_KEY_REPLAY, true));

      // Close goes to the list, which was loaded before the score dialog opened.
      score.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Screen.idle();
      assertEquals(3, items(Screen.dialog()).length);
   }

   @Test
   public void filesThatCannotBeReadOpenNothing() throws Exception
   {
      // A folder where the newest file would be cannot be read as a game.
      Screen.write("log/20261220000000.txt/x", "");
      Screen screen = new Screen(GeneralActivity.INTENT_KEY_REPLAY, "20261231000000.txt");
      assertNull(Screen.dialog());
      // The summary falls back to the newest readable game.
      assertEquals("2026/12/15 12:00", screen.summary("log"));
      screen.click("log");
      assertEquals(3, items(Screen.dialog()).length);
   }
}
