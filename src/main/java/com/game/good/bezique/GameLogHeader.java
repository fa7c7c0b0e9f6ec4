package com.game.good.bezique;

/**
 * One row of the game log list: the game's date, whether player 1 won, and its log file.
 */
public class GameLogHeader
{
   String date;
   boolean winner;
   String fileName;

   public GameLogHeader(String date, boolean winner, String fileName)
   {
      this.date = date;
      this.winner = winner;
      this.fileName = fileName;
   }

   public String getDate()
   {
      return this.date;
   }

   public boolean getWinner()
   {
      return this.winner;
   }

   public String getFileName()
   {
      return this.fileName;
   }
}
