/*
 * Drives the settings activity for the tests the way a user would. Each constructor call builds a
 * new activity through Robolectric from the launcher intent and then runs the main looper's queued
 * work. Every action that clicks or presses a button also idles the looper, so dialogs and
 * listeners have finished before a test asserts. A dialog is found as the latest one Robolectric
 * recorded, and it is returned only while it is showing.
 */
package com.game.good.bezique;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the settings screen through the manifest's launcher intent and works it as
 * a user would, by clicking rows and picking or typing in their dialogs.
 */
class Screen
{
   Preferences activity;

   /**
    * When extraKey is not null, it is set to true and the file name is added under the replay
    * filename key.
    */
   Screen(String extraKey, String fileName)
   {
      Context context = RuntimeEnvironment.getApplication();
      // getLaunchIntentForPackage returns null when no launcher activity is declared, and putExtra
      // would then fail.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      if (extraKey != null) {
         intent.putExtra(extraKey, true);
         intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, fileName);
      }
      // setup() drives the activity through create, start, resume and visible; the idle that
      // follows lets posted work run, such as the start-up score dialog.
      this.activity = (Preferences)Robolectric.buildActivity(Preferences.class, intent).setup().get();
      idle();
   }

   Screen()
   {
      this(null, null);
   }

   static void idle()
   {
      shadowOf(Looper.getMainLooper()).idle();
   }

   static void write(String path, String text) throws IOException
   {
      File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
      // Creating the missing folders lets nested log paths be written, including a folder standing
      // where a log file would be.
      file.getParentFile().mkdirs();
      try (FileWriter writer = new FileWriter(file)) {
         writer.write(text);
      }
   }

   Preference pref(String key)
   {
      return this.activity.getPreference(key);
   }

   String summary(String key)
   {
      CharSequence summary = this.pref(key).getSummary();
      // A null summary stays null instead of becoming the text "null".
      return summary == null ? null : summary.toString();
   }

   boolean enabled(String key)
   {
      return this.pref(key).isEnabled();
   }

   /** Clicks the row of key, first opening the nested screens that hold it. */
   void click(String key)
   {
      Preference pref = this.pref(key);
      PreferenceGroup parent = pref.getParent();
      // Climbs past categories to the screen that lists this row; the root screen has no parent.
      while (!(parent instanceof PreferenceScreen))
         parent = parent.getParent();
      PreferenceScreen screen = (PreferenceScreen)parent;
      ListView list;
      // Rows of the root screen sit in the fragment's list. Rows of a nested screen sit in that
      // screen's dialog, which is opened first by clicking the nested screen's own row,
      // recursively.
      if (screen.getParent() == null)
         list = this.activity.getFragmentManager().findFragmentById(android.R.id.content)
            .getView().findViewById(android.R.id.list);
      else {
         if (screen.getDialog() == null || !screen.getDialog().isShowing())
            this.click(screen.getKey());
         list = screen.getDialog().findViewById(android.R.id.list);
      }
      ListAdapter adapter = list.getAdapter();
      for (int i = 0; i < adapter.getCount(); ++i) {
         // Rows are matched by identity, and nothing is clicked when the row is not in the
         // adapter.
         if (adapter.getItem(i) == pref)
            list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
      }
      idle();
   }

   static void pickItem(ListView list, int position)
   {
      // The position is passed as the item id, so the adapter's own ids are not used.
      list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
      idle();
   }

   /** Opens the list of key and picks the entry stored as value. */
   void pick(String key, String value)
   {
      this.click(key);
      ListPreference pref = (ListPreference)this.pref(key);
      // The list dialog is the one that the click above opened, so pick always opens the setting
      // first.
      pickItem(((AlertDialog)pref.getDialog()).getListView(), pref.findIndexOfValue(value));
   }

   /** Opens the text field of key, types text and presses OK. */
   void type(String key, String text)
   {
      this.click(key);
      EditTextPreference pref = (EditTextPreference)this.pref(key);
      // The text is set in the dialog's own field before OK is pressed, so OK commits it as a
      // typed entry.
      pref.getEditText().setText(text);
      ((AlertDialog)pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
   }

   static AlertDialog dialog()
   {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // Returns null when no dialog was shown or the latest one is dismissed; the cast assumes
      // that every dialog the tests open is an AlertDialog.
      return dialog != null && dialog.isShowing() ? (AlertDialog)dialog : null;
   }

   static String text(Dialog dialog, int id)
   {
      return ((TextView)dialog.findViewById(id)).getText().toString();
   }
}
