package com.game.good.bezique;

/**
 * Red, green and blue of the fixed background colours, by their bg_color value: 1 green, 2 blue,
 * 3 red, 4 gray.
 */
public class BackgroundColor
{
   static final int[] RED = {0, 0, 120, 80};
   static final int[] GREEN = {100, 50, 20, 80};
   static final int[] BLUE = {0, 120, 20, 80};

   public static int getRed(int id)
   {
      return RED[id - 1];
   }

   public static int getGreen(int id)
   {
      return GREEN[id - 1];
   }

   public static int getBlue(int id)
   {
      return BLUE[id - 1];
   }
}
