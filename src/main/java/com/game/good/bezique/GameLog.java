package com.game.good.bezique;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads the game log: one text file per finished game in the folder "log" of the app's files
 * folder, named by its end time (yyyyMMddHHmmss.txt) so that names sort oldest first, holding
 * key=value lines. The game writes them; this screen only reads.
 */
public class GameLog
{
   Context context;

   public GameLog(Context context)
   {
      this.context = context;
   }

   File getDirectory()
   {
      return new File(this.context.getFilesDir(), "log");
   }

   /**
    * File names of the log, oldest first.
    */
   String[] getFileNames()
   {
      String[] names = this.getDirectory().list();
      if (names == null)
         return new String[0];
      Arrays.sort(names);
      return names;
   }

   GameLogHeader getGameLogHeader(String fileName)
   {
      GameLogData data = this.getGameLogData(fileName);
      if (data == null)
         return null;
      return new GameLogHeader(data.getDate(), data.getWinner(1), fileName);
   }

   /**
    * Headers of the readable log files, oldest first.
    */
   public ArrayList<GameLogHeader> getGameLogHeaderList()
   {
      ArrayList<GameLogHeader> list = new ArrayList<GameLogHeader>();
      for (String fileName : this.getFileNames()) {
         GameLogHeader header = this.getGameLogHeader(fileName);
         if (header != null)
            list.add(header);
      }
      return list;
   }

   /**
    * The newest readable game, or null with no log.
    */
   public GameLogHeader getGameLogHeaderLastData()
   {
      String[] names = this.getFileNames();
      for (int i = names.length - 1; i >= 0; --i) {
         GameLogHeader header = this.getGameLogHeader(names[i]);
         if (header != null)
            return header;
      }
      return null;
   }

   /**
    * Null when the file cannot be read.
    */
   public GameLogData getGameLogData(String fileName)
   {
      HashMap<String, String> values = new HashMap<String, String>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(
            new FileInputStream(new File(this.getDirectory(), fileName)),
            StandardCharsets.UTF_8))) {
         String line;
         while ((line = reader.readLine()) != null) {
            int index = line.indexOf('=');
            if (index > 0)
               values.put(line.substring(0, index), line.substring(index + 1));
         }
      }
      catch (IOException e) {
         return null;
      }
      return new GameLogData(values);
   }
}
