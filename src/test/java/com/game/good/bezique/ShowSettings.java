/*
 * Starts the app's launcher activity under Robolectric, lets it settle so its settings fragment is
 * attached, then walks that fragment's preference tree through print and renders the window into a
 * bitmap. The activity class is found by name from the launch intent, so the manifest decides
 * which screen is shown. print recurses into every nested group, and each level adds four spaces
 * of indent.
 */
package com.game.good.bezique;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): opens the settings screen as Android does, through the manifest's launcher
 * intent, prints every row of it and of its nested screens (title, summary, enabled) and saves a
 * picture of the window as target/settings.png. Not a test: surefire's patterns skip its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class ShowSettings
{
   @Test
   public void show() throws Exception
   {
      Context context = RuntimeEnvironment.getApplication();
      // This needs a launcher activity in the manifest, since the intent's component supplies the
      // class to build.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // Class.forName returns Class<?>, so narrowing it to an Activity type needs an unchecked
      // cast.
      @SuppressWarnings("unchecked")
      Class<? extends Activity> type =
         (Class<? extends Activity>)Class.forName(intent.getComponent().getClassName());
      // setup() drives the activity through create, start and resume and makes it visible, so the
      // window has been laid out.
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      // Running the posted main-looper work lets pending fragment transactions finish before the
      // fragment is looked up.
      shadowOf(activity.getMainLooper()).idle();

      // This assumes the activity places a PreferenceFragment in the content view, or the cast
      // fails.
      PreferenceFragment fragment = (PreferenceFragment)activity.getFragmentManager()
         .findFragmentById(android.R.id.content);
      this.print(fragment.getPreferenceScreen(), "");

      View decor = activity.getWindow().getDecorView();
      // The size comes from the layout done during setup, which the w400dp-h900dp qualifier fixes.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
         Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      // The path is relative to the working directory, and target must already exist.
      try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Saved target/settings.png");
   }

   void print(PreferenceGroup group, String indent)
   {
      for (int i = 0; i < group.getPreferenceCount(); ++i) {
         Preference pref = group.getPreference(i);
         // Categories are plain headers, so their enabled flag is not reported as locked.
         boolean locked = !pref.isEnabled() && !(pref instanceof PreferenceCategory);
         System.out.println(indent + pref.getTitle()
            + (pref.getSummary() == null ? "" : " | " + pref.getSummary())
            + (locked ? " | locked" : ""));
         // Nested screens and categories are both groups, so they print beneath their own row.
         if (pref instanceof PreferenceGroup)
            this.print((PreferenceGroup)pref, indent + "    ");
      }
   }
}
