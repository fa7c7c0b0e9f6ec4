package com.game.good.bezique;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Places of player 1 per game type, as the game records them in the private file "stats": one
 * line per game type, "id,ties,firsts,seconds". This screen only reads it; no file means no games.
 */
public class GameStats
{
   Context context;
   HashMap<Integer, long[]> ranks;

   public GameStats(Context context)
   {
      this.context = context;
      this.ranks = new HashMap<Integer, long[]>();
   }

   /**
    * A store that cannot be read counts as no games.
    */
   public void load()
   {
      this.ranks.clear();
      File file = new File(this.context.getFilesDir(), "stats");
      if (!file.exists())
         return;

      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
         String line;
         while ((line = reader.readLine()) != null) {
            String[] items = line.split(",");
            this.ranks.put(Integer.parseInt(items[0].trim()), new long[] {
               Long.parseLong(items[1].trim()), Long.parseLong(items[2].trim()),
               Long.parseLong(items[3].trim())});
         }
      }
      catch (IOException | RuntimeException e) {
         this.ranks.clear();
      }
   }

   /**
    * Network games (opponent 3) share one id whatever AI level is stored.
    */
   public int getGameTypeID(int variant, int opponent, int aiLevel)
   {
      return variant * 100 + opponent * 10 + (opponent == 1 ? aiLevel : 0);
   }

   /**
    * {ties, firsts, seconds}.
    */
   public long[] getRank(int id)
   {
      long[] rank = this.ranks.get(id);
      return rank == null ? new long[3] : rank.clone();
   }

   public long getTotal(int id)
   {
      return this.getTotal(new int[] {id});
   }

   public long getTotal(int[] ids)
   {
      long total = 0;
      for (int id : ids) {
         long[] rank = this.getRank(id);
         total += rank[0] + rank[1] + rank[2];
      }
      return total;
   }

   public long getWins(int id)
   {
      return this.getWins(new int[] {id});
   }

   public long getWins(int[] ids)
   {
      long wins = 0;
      for (int id : ids)
         wins += this.getRank(id)[1];
      return wins;
   }

   public int getWinsRate(int id)
   {
      return this.getWinsRate(new int[] {id});
   }

   /**
    * Whole percent, rounded down; 0 with no games.
    */
   public int getWinsRate(int[] ids)
   {
      long total = this.getTotal(ids);
      if (total == 0)
         return 0;
      return (int)(this.getWins(ids) * 100 / total);
   }
}
