package com.game.good.bezique;

import java.util.HashMap;

/**
 * The result lines of one log file. Player 1 is the user (south), 2 the opponent (north).
 */
public class GameLogData
{
   HashMap<String, String> values;

   public GameLogData(HashMap<String, String> values)
   {
      this.values = values;
   }

   public String getDate()
   {
      return this.values.get("date");
   }

   public String getName(int player)
   {
      return this.values.get("name" + player);
   }

   public String getScore(int player)
   {
      return this.values.get("score" + player);
   }

   public String getFinalScore(int player)
   {
      return this.values.get("final_score" + player);
   }

   public boolean getWinner(int player)
   {
      return Boolean.parseBoolean(this.values.get("winner" + player));
   }
}
