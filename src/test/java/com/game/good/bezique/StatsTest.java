/*
 * These tests check how the stats screen turns the stored game rows into preference summaries and
 * dialogs, working through the Screen helper. Each test writes the store before building a Screen.
 * The first test then reads summaries, opens two dialogs and changes the opponent and variant
 * choices. The second test shows that a row which cannot be read counts nothing.
 */
package com.game.good.bezique;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatsTest
{
   /**
    * Every row sums its three counts, for example 2+5+3 = 10 for the row starting 112.
    */
   static final String STORE = "111,1,3,2\n112,2,5,3\n114,0,0,1\n130,0,1,3\n230,9,9,9\n";

   @Test
   public void rowsAndDialogsCountTheStoredGames() throws Exception
   {
      Screen.write("stats", STORE);
      Screen screen = new Screen();
      // With the starting choices, both summaries match the row starting 112: 10 games, of which 5
      // were won (50%).
      assertEquals("10", screen.summary("games_played"));
      assertEquals("5 (50%)", screen.summary("games_won"));

      screen.click("games_played");
      AlertDialog dialog = Screen.dialog();
      // The dialog shows that row's counts as 5, 3 and 2, followed by their sum, 10.
      assertEquals("Bezique 5 3 2 10", Screen.text(dialog, R.id.game_variant) + " "
         + Screen.text(dialog, R.id.game_first) + " " + Screen.text(dialog, R.id.game_second) + " "
         + Screen.text(dialog, R.id.game_tie) + " " + Screen.text(dialog, R.id.game_total));
      dialog.dismiss();

      screen.click("games_won");
      dialog = Screen.dialog();
      assertEquals("Bezique", Screen.text(dialog, R.id.game_variant));
      // The row starting 130 gives 1 win out of 0+1+3 = 4 games; the next lines match 111 (3/6),
      // 112 (5/10), an absent row (0/0) and 114 (0/1).
      assertEquals("1/4 (25%)", Screen.text(dialog, R.id.game_difficulty_network));
      assertEquals("3/6 (50%)", Screen.text(dialog, R.id.game_difficulty_1));
      assertEquals("5/10 (50%)", Screen.text(dialog, R.id.game_difficulty_2));
      assertEquals("0/0 (0%)", Screen.text(dialog, R.id.game_difficulty_3));
      assertEquals("0/1 (0%)", Screen.text(dialog, R.id.game_difficulty_random));
      // 1+3+5+0+0 = 9 wins over 4+6+10+0+1 = 21 games, and 900/21 truncates to 42.
      assertEquals("9/21 (42%)", Screen.text(dialog, R.id.game_total));
      dialog.dismiss();

      // Network games count under one id whatever AI level is stored.
      screen.pick("opponent", "3");
      assertEquals("4", screen.summary("games_played"));
      assertEquals("1 (25%)", screen.summary("games_won"));
      screen.pick("variant", "2");
      // Variant 2 selects the row starting 230, which gives 9+9+9 = 27 games.
      assertEquals("27", screen.summary("games_played"));
   }

   @Test
   public void aStoreThatCannotBeReadCountsNoGames() throws Exception
   {
      Screen.write("stats", "112,2,five,3\n");
      Screen screen = new Screen();
      // The count "five" is not a number, so nothing is counted, and the percentage shows 0%
      // rather than failing on zero games.
      assertEquals("0", screen.summary("games_played"));
      assertEquals("0 (0%)", screen.summary("games_won"));
   }
}
