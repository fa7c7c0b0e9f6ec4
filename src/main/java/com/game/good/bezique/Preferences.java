/*
 * Backs the game's settings screen: an activity hosts a preference fragment that is inflated from
 * an XML resource, and the fragment's lifecycle callbacks drive the activity's helpers. On
 * creation the activity applies the stored language, prepares a result intent and, when the
 * launching intent asks for it, opens a saved game's score dialog. Once the fragment's activity
 * exists, the activity attaches validators to the editable preferences and refreshes every summary
 * and enabled state. Change listeners run before a value is stored, so handlers compare the
 * incoming value with the stored one and reset dependent fields only on a real change. Dialogs
 * show game logs and statistics, and the result intent carries replay or restart requests back to
 * the caller when the activity finishes.
 */
package com.game.good.bezique;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings activity that owns all validation, dependency and summary logic, while the nested
 * MyPreferenceFragment only holds the preference tree and forwards its callbacks here. It also
 * answers change events itself, although the shown code only ever registers the fragment for them.
 */
public class Preferences extends PreferenceActivity implements
      SharedPreferences.OnSharedPreferenceChangeListener {

   /**
    * Result intent handed to setResult in setIntent; the language handler and the replay button
    * later add extras to this same object before calling finish().
    */
   Intent intent;
   /**
    * Source of saved game logs, used for the log list, the score dialog and the log preference
    * summary.
    */
   GameLog log;
   /**
    * Statistics store, reloaded at the start of every setSummary and queried by game type id.
    */
   GameStats stats;
   /**
    * Display strings for the log list dialog, in the reverse of the order getGameLogHeaderList
    * returns; null until loadLogHeaderList runs.
    */
   String[] logItems;
   /**
    * File names parallel to logItems: index i here belongs to the row logItems[i], so both arrays
    * must always be filled together.
    */
   String[] logValues;
   /**
    * File name of the log whose score dialog was opened last; the Replay button puts it into the
    * result intent.
    */
   String logFileName;

   @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework's activity setup must run before resources are touched or the fragment
        // manager is used.
        super.onCreate(savedInstanceState);

        // Runs before the fragment is created, so the preference resource is inflated with the
        // chosen locale already in place.
        this.setLanguage();

        this.log = new GameLog(this);
        this.stats = new GameStats(this);
        // Null arrays make showDialogLog load the header list on its first use.
        this.logItems = null;
        this.logValues = null;
        this.logFileName = null;
        // The fragment gets a back reference to this activity so its callbacks can reach
        // setEventListener, setSummary and setPreferenceClickEvent.
        MyPreferenceFragment pref = new MyPreferenceFragment();
        pref.setPreferences(this);
        // The transaction is committed asynchronously, so getPreference cannot find the fragment
        // yet; that is why listener wiring and summaries are set up from the fragment's
        // onActivityCreated and not here.
        getFragmentManager().beginTransaction().replace(android.R.id.content, pref).commit();

        // Comes after the fragment is queued, because it may open the score dialog for a replay
        // request immediately.
        this.setIntent();
    }

    /**
     * Registration for shared preference changes lives in the fragment's onResume and onPause, so
     * the activity adds nothing to the framework's resume work.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty; summaries are refreshed by the fragment's own change callback, which is the
     * listener the shown code registers.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }

    /**
     * Returns true without acting; the clicks that matter reach setPreferenceClickEvent through
     * the fragment.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        return true;
    }

    /**
     * Attaches a handler to each editable preference whose value needs checking or drives other
     * preferences. Every handler returns the flag the framework uses to accept the change: false
     * keeps the old value. Must run after the fragment is attached, since each getPreference call
     * looks the fragment up and casts the result to the expected preference type.
     */
    void setEventListener()
    {
        ((ListPreference)this.getPreference("variant")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // The new value arrives before it is stored, so setVariant still reads the old
                    // variant from shared preferences and resets rule defaults only when the
                    // variant really changes.
                    return setVariant(String.valueOf(newValue));
                }
            }
        );
        ((ListPreference)this.getPreference("points")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // The two-argument form reads the current variant and passes isVariantChanged
                    // as false, so point fields are reset only when the points choice itself
                    // changes.
                    return setPoints(String.valueOf(newValue));
                }
            }
        );
        ((ListPreference)this.getPreference("end_game")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Only toggles whether the end game points field can be edited; the returned
                    // true always accepts the choice.
                    return setEndGame(String.valueOf(newValue));
                }
            }
        );

        ((EditTextPreference)this.getPreference("player_name")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Text field: number is false, so any non-blank string is accepted, for
                    // example "Alice", while "" or "   " is rejected.
                    return changeValue(pref, newValue, false, false);
                }
            }
        );
        ((EditTextPreference)this.getPreference("ai_name")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    return changeValue(pref, newValue, false, false);
                }
            }
        );
        ((EditTextPreference)this.getPreference("player_name_size")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Numeric field that must be a positive integer: "12" passes, while "0", "012"
                    // and "-3" are rejected.
                    return changeValue(pref, newValue, true, false);
                }
            }
        );

        ((ListPreference)this.getPreference("animation")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Resets the rate field to a preset when the animation choice changes and
                    // enables it for one choice only.
                    return setAnimation(String.valueOf(newValue));
                }
            }
        );
        ((EditTextPreference)this.getPreference("animation_rate")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Bounds are read from string resources at call time and are inclusive at both
                    // ends; text that does not parse as an integer is rejected.
                    return changeValueRange(
                        pref, newValue, R.string.pd_animation_rate_min,
                        R.string.pd_animation_rate_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("animation_message")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // accept0 is true, so "0" is allowed here, while negatives and leading zeros
                    // such as "05" are still rejected.
                    return changeValue(pref, newValue, true, true);
                }
            }
        );
        ((EditTextPreference)this.getPreference("animation_trick")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    return changeValue(pref, newValue, true, true);
                }
            }
        );
        ((EditTextPreference)this.getPreference("frame_rate")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // accept0 is false, so a frame rate of 0 is refused along with negatives and
                    // non-numbers.
                    return changeValue(pref, newValue, true, false);
                }
            }
        );

        ((ListPreference)this.getPreference("bg_color")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Chooses whether the red, green and blue fields are editable and, for preset
                    // colours, fills them from BackgroundColor.
                    return setBackgroundColor(String.valueOf(newValue));
                }
            }
        );
        ((EditTextPreference)this.getPreference("bg_color_red")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Each colour channel has its own pair of bound resources, so the channels can
                    // be limited independently.
                    return changeValueRange(
                        pref, newValue, R.string.pd_bg_color_red_min,
                        R.string.pd_bg_color_red_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("bg_color_green")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    return changeValueRange(
                        pref, newValue, R.string.pd_bg_color_green_min,
                        R.string.pd_bg_color_green_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("bg_color_blue")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    return changeValueRange(
                        pref, newValue, R.string.pd_bg_color_blue_min,
                        R.string.pd_bg_color_blue_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("sound_volume")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Volume is range-checked the same way as the colour channels.
                    return changeValueRange(
                        pref, newValue, R.string.pd_sound_volume_min,
                        R.string.pd_sound_volume_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("zoom_width")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Width and height share one pair of zoom bounds.
                    return changeValueRange(
                        pref, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
                }
            }
        );
        ((EditTextPreference)this.getPreference("zoom_height")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    return changeValueRange(
                        pref, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
                }
            }
        );

        ((EditTextPreference)this.getPreference("port")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Port accepts zero as well as positive integers; range limits beyond that are
                    // not checked here.
                    return changeValue(pref, newValue, true, true);
                }
            }
        );
        ((EditTextPreference)this.getPreference("log_size")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Log size also accepts zero.
                    return changeValue(pref, newValue, true, true);
                }
            }
        );
        ((EditTextPreference)this.getPreference("replay_interval")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Replay interval must be a positive integer.
                    return changeValue(pref, newValue, true, false);
                }
            }
        );

        ((ListPreference)this.getPreference("language")).setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Changing the language asks the caller for a restart through the result
                    // intent instead of reloading resources in place.
                    Preferences.this.intent.putExtra(GeneralActivity.INTENT_KEY_RESTART, true);
                    // Finishing here closes the screen at once; the restart flag travels in the
                    // same intent object that setIntent handed to setResult.
                    Preferences.this.finish();

                    // Returning true still lets the framework store the new language value, so
                    // setLanguage reads it on the next launch.
                    return true;
                }
            }
        );
    }

    /**
     * Reads the stored "language" preference (default from a resource string) and picks a Locale:
     * 1 keeps the system locale but swaps a Japanese one for plain Locale.JAPANESE, 2 forces
     * English, 3 forces Japanese, anything else does nothing. The process default locale and this
     * activity's resource configuration are updated only when the language differs from the
     * current default.
     */
    void setLanguage()
    {
        String defaultValue = this.getStringById(R.string.pd_language);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String value = pref.getString("language", defaultValue);
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // parseInt throws NumberFormatException if the stored value is not an integer, which would
        // stop onCreate.
        switch (Integer.parseInt(value)) {
            // Example: a system locale of ja_JP becomes Locale.JAPANESE, which has only a language
            // part, while fr_FR stays fr_FR and is applied as is unless the default language is
            // already French.
            case 1:
                if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
                    locale = Locale.JAPANESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = Locale.JAPANESE;
                break;
            // A null locale signals no override, and the first check below returns early.
            default:
                locale = null;
                break;
        }

        if (locale == null)
            return;
        // Comparing only language codes skips the configuration update when nothing would change,
        // for example default "en_US" against Locale.ENGLISH.
        if (Locale.getDefault().getLanguage().equals(locale.getLanguage()))
            return;

        Locale.setDefault(locale);
        Configuration config = this.getResources().getConfiguration();
        config.locale = locale;
        // The deprecated updateConfiguration call changes resources for this activity, so strings
        // loaded afterwards come in the new language.
        this.getResources().updateConfiguration(config, null);
    }

    /**
     * Builds the result intent with replay set to false, so a plain Back press reports no replay.
     * When the launching intent carries the replay flag, the flag is cleared on that intent, the
     * log list is loaded and the score dialog for the named file is shown, from which the user may
     * confirm the replay.
     */
    void setIntent()
    {
        this.intent = new Intent();
        this.intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

        Intent fromIntent = this.getIntent();
        if (fromIntent.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false)) {
            // Clearing the flag means any later read of the launching intent's replay flag sees
            // false.
            fromIntent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
            // Loaded here so the list is ready when Close in the score dialog reopens the log
            // list.
            this.loadLogHeaderList();
            this.showDialogLogData(
                fromIntent.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME));
        }

        // Result code is always RESULT_OK; callers distinguish outcomes only by the extras in this
        // intent.
        this.setResult(RESULT_OK, this.intent);
    }

    /**
     * Dispatches clicks on the four keys that open dialogs; other keys fall through untouched.
     * Always returns true to the fragment's click callback whatever the key.
     */
    public boolean setPreferenceClickEvent(Preference preference)
    {
        if (preference.getKey().equals("reset"))
            this.showDialogReset();
        else
        if (preference.getKey().equals("log"))
            this.showDialogLog();
        else
        if (preference.getKey().equals("games_played"))
            this.showDialogGamesPlayed();
        else
        if (preference.getKey().equals("games_won"))
            this.showDialogGamesWon();

        return true;
    }

   void showDialogReset()
   {
      // Not cancelable, so the user must answer Yes or No; only Yes runs resetSettings.
      new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.p_reset)
            .setMessage(R.string.msg_reset)
            .setCancelable(false)
            .setPositiveButton(R.string.str_yes,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      Preferences.this.resetSettings();
                   }
               }
            )
            .setNegativeButton(R.string.str_no,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                   }
               }
            )
            .show();
   }

   /**
    * Shows the saved game list; choosing a row opens that log's score dialog. The header list is
    * cached after the first load, so later calls reuse the same arrays until they are cleared.
    */
   void showDialogLog()
   {
      if (this.logItems == null)
         this.loadLogHeaderList();
      new AlertDialog.Builder(this)
            .setTitle(R.string.p_log)
            .setCancelable(false)
            .setItems(this.logItems,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      // The clicked row index selects the matching file name from the parallel
                      // logValues array.
                      Preferences.this.showDialogLogData(Preferences.this.logValues[which]);
                   }
               }
            )
            .setPositiveButton(R.string.str_close,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                   }
               }
            )
            .show();
   }

   /**
    * Shows the final score of one saved game in a non-cancelable dialog titled with the game's
    * date. Returns silently when the log cannot be read. Close goes back to the log list; Replay
    * records the request in the result intent and finishes.
    */
   void showDialogLogData(String fileName)
   {
      GameLogData data = this.log.getGameLogData(fileName);
      // Null data means no dialog opens and logFileName keeps its previous value.
      if (data == null)
         return;
      // Stored before the dialog is built so the Replay handler, which runs later, reads this file
      // name.
      this.logFileName = fileName;

      LayoutInflater factory = LayoutInflater.from(this);
      // Players are addressed as 1 and 2 in GameLogData and shown in the _s and _n views
      // respectively; the winner marker is the winner string or blank.
      View layout = factory.inflate(R.layout.score_final,
                        (ViewGroup)this.findViewById(R.id.layout_root));
      ((TextView)layout.findViewById(R.id.name_s)).setText(data.getName(1));
      ((TextView)layout.findViewById(R.id.name_n)).setText(data.getName(2));
      ((TextView)layout.findViewById(R.id.score_s)).setText(data.getScore(1));
      ((TextView)layout.findViewById(R.id.score_n)).setText(data.getScore(2));
      ((TextView)layout.findViewById(R.id.final_score_s)).setText(
         data.getFinalScore(1));
      ((TextView)layout.findViewById(R.id.final_score_n)).setText(
         data.getFinalScore(2));
      ((TextView)layout.findViewById(R.id.winner_s)).setText(
         this.getWinnerString(data.getWinner(1)));
      ((TextView)layout.findViewById(R.id.winner_n)).setText(
         this.getWinnerString(data.getWinner(2)));

      new AlertDialog.Builder(this)
            .setView(layout)
            .setTitle(data.getDate())
            .setCancelable(false)
            .setPositiveButton(R.string.str_close,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      // Close returns to the log list instead of leaving the user on the settings
                      // screen.
                      Preferences.this.showDialogLog();
                   }
               }
            )
            .setNegativeButton(R.string.str_replay,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      // Replay sets both extras on the shared result intent before finishing, so
                      // the caller receives the flag and the file name together.
                      Preferences.this.intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
                      Preferences.this.intent.putExtra(
                         GeneralActivity.INTENT_KEY_REPLAY_FILENAME, Preferences.this.logFileName);
                      Preferences.this.finish();
                   }
               }
            )
            .show();
   }

   /**
    * Turns the header list into the display rows and file names. Each row is the header's date, a
    * space and the winner string, which is empty when getWinner is false. An empty list yields two
    * empty arrays and an empty dialog list.
    */
   void loadLogHeaderList()
   {
      ArrayList<GameLogHeader> list = this.log.getGameLogHeaderList();
      this.logItems = new String[list.size()];
      this.logValues = new String[this.logItems.length];

      for (int i = 0; i < this.logItems.length; ++i) {
         GameLogHeader header = list.get(i);
         String winner = this.getWinnerString(header.getWinner());
         // Fills from the end: with headers [a, b, c], a goes to index 2, b to 1 and c to 0, so
         // the list shows c first and logValues stays aligned with each row.
         this.logItems[this.logItems.length - i - 1] =
            header.getDate() + " " + winner;
         this.logValues[this.logItems.length - i - 1] = header.getFileName();
      }
   }

   /**
    * Summary text for the log entry: the date of the last header, or "" when there is none.
    */
   String getLogTextString()
   {
      GameLogHeader header = this.log.getGameLogHeaderLastData();
      if (header == null)
         return "";
      return header.getDate();
   }

   /**
    * Shows the tied, first and second counts and the total for the game type selected by the
    * current variant, opponent and AI level.
    */
   void showDialogGamesPlayed()
   {
      int gameTypeId = this.getGameTypeIDForStats();
      // From the rank array, index 1 is shown as first, 2 as second and 0 as tie; the array must
      // have at least three elements.
      long[] data = this.stats.getRank(gameTypeId);
      long total = this.stats.getTotal(gameTypeId);

      LayoutInflater factory = LayoutInflater.from(this);
      View layout = factory.inflate(R.layout.stats_games1,
                        (ViewGroup)this.findViewById(R.id.layout_root));

      // The variant label comes from the stored preference, not from a pending change.
      int variant = this.getIntegerPreference("variant", R.string.pd_variant);
      ((TextView)layout.findViewById(R.id.game_variant)).setText(this.getVariantString(variant));
      ((TextView)layout.findViewById(R.id.game_first)).setText(String.valueOf(data[1]));
      ((TextView)layout.findViewById(R.id.game_second)).setText(String.valueOf(data[2]));
      ((TextView)layout.findViewById(R.id.game_tie)).setText(String.valueOf(data[0]));
      ((TextView)layout.findViewById(R.id.game_total)).setText(String.valueOf(total));

      // The empty title leaves the variant line inside the layout as the only heading.
      new AlertDialog.Builder(this)
            .setView(layout)
            .setTitle("")
            .setCancelable(false)
            .setPositiveButton(R.string.str_close,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                   }
               }
            )
            .show();
   }

   /**
    * Shows wins, total and rate for five game types of the current variant: one built with
    * arguments (3, 0) in the network row and four built with (1, 1) through (1, 4) in the
    * difficulty rows. A combined line totals all five.
    */
   void showDialogGamesWon()
   {
      LayoutInflater factory = LayoutInflater.from(this);
      View layout = factory.inflate(R.layout.stats_games2,
                        (ViewGroup)this.findViewById(R.id.layout_root));

      int variant = this.getIntegerPreference("variant", R.string.pd_variant);
      ((TextView)layout.findViewById(R.id.game_variant)).setText(this.getVariantString(variant));

      // Each id is both shown in its own row and collected here for the combined totals below.
      int[] gameTypeIdList = new int[5];
      int gameTypeId = this.stats.getGameTypeID(variant, 3, 0);
      this.setStatsGamesWon(layout, R.id.game_difficulty_network, gameTypeId);
      gameTypeIdList[0] = gameTypeId;
      gameTypeId = this.stats.getGameTypeID(variant, 1, 1);
      this.setStatsGamesWon(layout, R.id.game_difficulty_1, gameTypeId);
      gameTypeIdList[1] = gameTypeId;
      gameTypeId = this.stats.getGameTypeID(variant, 1, 2);
      this.setStatsGamesWon(layout, R.id.game_difficulty_2, gameTypeId);
      gameTypeIdList[2] = gameTypeId;
      gameTypeId = this.stats.getGameTypeID(variant, 1, 3);
      this.setStatsGamesWon(layout, R.id.game_difficulty_3, gameTypeId);
      gameTypeIdList[3] = gameTypeId;
      gameTypeId = this.stats.getGameTypeID(variant, 1, 4);
      this.setStatsGamesWon(layout, R.id.game_difficulty_random, gameTypeId);
      gameTypeIdList[4] = gameTypeId;

      // The array overloads of getWins, getTotal and getWinsRate compute the combined figures
      // across all five ids.
      long wins = this.stats.getWins(gameTypeIdList);
      long total = this.stats.getTotal(gameTypeIdList);
      int rate = this.stats.getWinsRate(gameTypeIdList);
      ((TextView)layout.findViewById(R.id.game_total)).setText(wins + "/" + total + " (" + rate + "%)");

      new AlertDialog.Builder(this)
            .setView(layout)
            .setTitle("")
            .setCancelable(false)
            .setPositiveButton(R.string.str_close,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                   }
               }
            )
            .show();
   }

   /**
    * Writes one row as "wins/total (rate%)"; for example 7 wins out of 10 games with getWinsRate
    * returning 70 displays "7/10 (70%)".
    */
   void setStatsGamesWon(View layout, int resId, int gameTypeId)
   {
      long wins = this.stats.getWins(gameTypeId);
      long total = this.stats.getTotal(gameTypeId);
      int rate = this.stats.getWinsRate(gameTypeId);

      ((TextView)layout.findViewById(resId)).setText(wins + "/" + total + " (" + rate + "%)");
   }

   /**
    * True gives the localized winner string and false gives an empty string, so a losing side
    * shows nothing.
    */
   String getWinnerString(boolean flag)
   {
      return flag ? this.getStringById(R.string.str_winner) : "";
   }

   /**
    * Finds the label of a variant id by matching its string form in the value array and returning
    * the entry at the same index; the two arrays must be parallel. Returns "" when no value
    * matches.
    */
   String getVariantString(int id)
   {
      Resources res = this.getResources();
      String[] entries = res.getStringArray(R.array.pe_variant);
      String[] values = res.getStringArray(R.array.pv_variant);

      for (int i = 0; i < values.length; ++i) {
         if (values[i].equals(String.valueOf(id)))
            return entries[i];
      }

      return "";
   }

   /**
    * Refreshes every summary and every dependent enabled state from the stored values. It reloads
    * statistics first so the statistics summaries are current. Dependency helpers such as
    * setVariant and setPoints are called with the values already stored, so they only adjust
    * enabled states and never reset fields. Runs when the fragment's activity is created, when the
    * fragment resumes and after each stored change while the fragment is registered.
    */
   void setSummary()
   {
      this.stats.load();

      // Rule defaults decide below whether a point field shows its value or the disabled text.
      GameRules rules = new GameRules(this);

      // Game
      ListPreference pref = (ListPreference)this.getPreference("opponent");
      // getEntry gives the label that matches the stored value, so the summary shows the label
      // rather than the raw value.
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("ai_level");
      pref.setSummary(pref.getEntry());
      EditTextPreference editPref = (EditTextPreference)this.getPreference("player_name");
      editPref.setSummary(editPref.getText());
      editPref = (EditTextPreference)this.getPreference("ai_name");
      editPref.setSummary(editPref.getText());
      CheckBoxPreference checkBoxPref = (CheckBoxPreference)this.getPreference("showing_names");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_showing_names_show));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_showing_names_hide));
      editPref = (EditTextPreference)this.getPreference("player_name_size");
      editPref.setSummary(editPref.getText());
      // A nested screen repeats its child's summary; notifying its root adapter redraws that
      // screen's own list if it is open.
      PreferenceScreen pre = (PreferenceScreen)this.getPreference("pre_player_name");
      pre.setSummary(((EditTextPreference)this.getPreference("player_name")).getText());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      pref = (ListPreference)this.getPreference("first_dealer");
      pref.setSummary(pref.getEntry());

      // Rules
      pref = (ListPreference)this.getPreference("variant");
      pref.setSummary(pref.getEntry());
      // Parsed before setVariant runs, so the point defaults below use the stored variant.
      int variant = Integer.parseInt(pref.getValue());
      // Passing the stored value means newVariant equals oldVariant inside setVariant, so nothing
      // is reset here.
      this.setVariant(pref.getValue());
      pref = (ListPreference)this.getPreference("end_game");
      pref.setSummary(pref.getEntry());
      this.setEndGame(pref.getValue());
      editPref = (EditTextPreference)this.getPreference("end_game_points");
      editPref.setSummary(editPref.getText());
      // At this point pref still refers to end_game, so the nested screen repeats the end game
      // label.
      pre = (PreferenceScreen)this.getPreference("pre_end_game");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      pref = (ListPreference)this.getPreference("points");
      pref.setSummary(pref.getEntry());
      // Stored points value, used below by getDefaultPtFourTens and passed to setPoints.
      int points = Integer.parseInt(pref.getValue());
      // Same value as stored, so no point field is reset; setPoints only sets which point fields
      // can be edited.
      this.setPoints(pref.getValue());
      pre = (PreferenceScreen)this.getPreference("pre_points");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      editPref = (EditTextPreference)this.getPreference("pt_carte_blanche");
      // The same rule holds for every point field below: a negative rule default for the stored
      // variant means the field is unused, so its summary shows the disabled text instead of the
      // stored number.
      if (rules.getDefaultPtCarteBlanche(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_sequence");
      if (rules.getDefaultPtSequence(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_sequence_trump");
      if (rules.getDefaultPtSequenceTrump(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_marriage");
      if (rules.getDefaultPtMarriage(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_marriage_royal");
      if (rules.getDefaultPtMarriageRoyal(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_bezique");
      if (rules.getDefaultPtBezique(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_bezique_double");
      if (rules.getDefaultPtBeziqueDouble(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_bezique_treble");
      if (rules.getDefaultPtBeziqueTreble(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_bezique_quadruple");
      if (rules.getDefaultPtBeziqueQuadruple(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_bezique_quintuple");
      if (rules.getDefaultPtBeziqueQuintuple(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_aces");
      if (rules.getDefaultPtFourAces(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_tens");
      // The only point default that depends on both the variant and the points choice.
      if (rules.getDefaultPtFourTens(variant, points) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_kings");
      if (rules.getDefaultPtFourKings(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_queens");
      if (rules.getDefaultPtFourQueens(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_jacks");
      if (rules.getDefaultPtFourJacks(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_trump_aces");
      if (rules.getDefaultPtFourTrumpAces(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_trump_tens");
      if (rules.getDefaultPtFourTrumpTens(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_trump_kings");
      if (rules.getDefaultPtFourTrumpKings(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_trump_queens");
      if (rules.getDefaultPtFourTrumpQueens(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_four_trump_jacks");
      if (rules.getDefaultPtFourTrumpJacks(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_five_trump_aces");
      if (rules.getDefaultPtFiveTrumpAces(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_five_trump_tens");
      if (rules.getDefaultPtFiveTrumpTens(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_five_trump_kings");
      if (rules.getDefaultPtFiveTrumpKings(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_five_trump_queens");
      if (rules.getDefaultPtFiveTrumpQueens(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_five_trump_jacks");
      if (rules.getDefaultPtFiveTrumpJacks(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_trump_seven");
      if (rules.getDefaultPtTrumpSeven(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_last_trick_point");
      if (rules.getDefaultPtLastTrickPoint(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_game_point");
      if (rules.getDefaultPtGamePoint(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_rubicon");
      if (rules.getDefaultPtRubicon(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      editPref = (EditTextPreference)this.getPreference("pt_brisque");
      if (rules.getDefaultPtBrisque(variant) >= 0)
         editPref.setSummary(editPref.getText());
      else
         editPref.setSummary(this.getStringById(R.string.str_pt_disabled));
      // The rubicon list is labelled disabled whenever the rubicon point default for the variant
      // is negative.
      pref = (ListPreference)this.getPreference("rubicon");
      if (rules.getDefaultPtRubicon(variant) >= 0)
         pref.setSummary(pref.getEntry());
      else
         pref.setSummary(this.getStringById(R.string.str_pt_disabled));
      pref = (ListPreference)this.getPreference("trump_suit");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("meld_type");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("final_score");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("trump_seven");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("bezique_suit");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("brisque_score");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("quartet_double");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("trick");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("last_tricks");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("game_end");
      pref.setSummary(pref.getEntry());
      checkBoxPref = (CheckBoxPreference)this.getPreference("auto_draw");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_auto_draw_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_auto_draw_disable));
      checkBoxPref = (CheckBoxPreference)this.getPreference("auto_meld");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_auto_meld_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_auto_meld_disable));
      checkBoxPref = (CheckBoxPreference)this.getPreference("face_down");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_face_down_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_face_down_disable));

      // Animation
      pref = (ListPreference)this.getPreference("sort");
      pref.setSummary(pref.getEntry());
      // pref stays on the animation list through the edit-text summaries below, so the later
      // setAnimation call and the nested screen summary both use the animation choice.
      pref = (ListPreference)this.getPreference("animation");
      pref.setSummary(pref.getEntry());
      editPref = (EditTextPreference)this.getPreference("animation_rate");
      // Rate is shown with a percent sign; the millisecond and frames-per-second suffixes below
      // come from resources.
      editPref.setSummary(editPref.getText() + "%");
      editPref = (EditTextPreference)this.getPreference("animation_cut");
      editPref.setSummary(editPref.getText() + this.getStringById(R.string.str_summary_msec));
      editPref = (EditTextPreference)this.getPreference("animation_message");
      editPref.setSummary(editPref.getText() + this.getStringById(R.string.str_summary_msec));
      editPref = (EditTextPreference)this.getPreference("animation_trick");
      editPref.setSummary(editPref.getText() + this.getStringById(R.string.str_summary_msec));
      editPref = (EditTextPreference)this.getPreference("frame_rate");
      editPref.setSummary(editPref.getText() + this.getStringById(R.string.str_summary_fps));
      // Called with the stored value, so the rate text is not rewritten; only whether the rate
      // field can be edited is updated.
      this.setAnimation(pref.getValue());
      pre = (PreferenceScreen)this.getPreference("pre_animation");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();

      // Preferences
      pref = (ListPreference)this.getPreference("button_position");
      pref.setSummary(pref.getEntry());
      ListPreference buttonSize = (ListPreference)this.getPreference("button_size");
      buttonSize.setSummary(buttonSize.getEntry());
      ListPreference buttonImage = (ListPreference)this.getPreference("button_image");
      buttonImage.setSummary(buttonImage.getEntry());
      // Uses button_position, still held in pref, to decide whether size and image can be edited.
      this.setButton(pref.getValue());
      pre = (PreferenceScreen)this.getPreference("pre_button");
      // The nested button screen combines position and size labels via getSummaryButton.
      pre.setSummary(this.getSummaryButton(pref, buttonSize));
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      checkBoxPref = (CheckBoxPreference)this.getPreference("confirm");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_confirm_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_confirm_disable));
      pref = (ListPreference)this.getPreference("control");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("bg_color");
      pref.setSummary(pref.getEntry());
      editPref = (EditTextPreference)this.getPreference("bg_color_red");
      editPref.setSummary(editPref.getText());
      editPref = (EditTextPreference)this.getPreference("bg_color_green");
      editPref.setSummary(editPref.getText());
      editPref = (EditTextPreference)this.getPreference("bg_color_blue");
      editPref.setSummary(editPref.getText());
      pre = (PreferenceScreen)this.getPreference("pre_bg");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      // pref still refers to bg_color here, so the stored choice sets whether the colour channels
      // can be edited without overwriting them.
      this.setBackgroundColor(pref.getValue());
      // The graphics screen summary is also taken from the bg_color label, since pref has not been
      // reassigned.
      pre = (PreferenceScreen)this.getPreference("pre_graphics");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      pref = (ListPreference)this.getPreference("card_back");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("card_face");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("graphics_quality");
      pref.setSummary(pref.getEntry());
      checkBoxPref = (CheckBoxPreference)this.getPreference("save");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_save_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_save_disable));
      pref = (ListPreference)this.getPreference("screen_orientation");
      pref.setSummary(pref.getEntry());
      pref = (ListPreference)this.getPreference("screen_size");
      pref.setSummary(pref.getEntry());
      checkBoxPref = (CheckBoxPreference)this.getPreference("sound");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_sound_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_sound_disable));
      editPref = (EditTextPreference)this.getPreference("sound_volume");
      editPref.setSummary(editPref.getText() + "%");
      pre = (PreferenceScreen)this.getPreference("pre_sound");
      // checkBoxPref still refers to the sound checkbox, so the sound screen summary and the
      // volume field follow that switch.
      if (checkBoxPref.isChecked())
         pre.setSummary(this.getStringById(R.string.p_sound_enable));
      else
         pre.setSummary(this.getStringById(R.string.p_sound_disable));
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      this.setSound(checkBoxPref.isChecked());
      checkBoxPref = (CheckBoxPreference)this.getPreference("title_bar");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_title_bar_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_title_bar_disable));
      pref = (ListPreference)this.getPreference("theme");
      pref.setSummary(pref.getEntry());
      pre = (PreferenceScreen)this.getPreference("pre_display");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      checkBoxPref = (CheckBoxPreference)this.getPreference("full_screen");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_full_screen_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_full_screen_disable));
      pref = (ListPreference)this.getPreference("zoom");
      pref.setSummary(pref.getEntry());
      editPref = (EditTextPreference)this.getPreference("zoom_width");
      editPref.setSummary(editPref.getText() + "%");
      editPref = (EditTextPreference)this.getPreference("zoom_height");
      editPref.setSummary(editPref.getText() + "%");
      checkBoxPref = (CheckBoxPreference)this.getPreference("zoom_stretch");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_zoom_stretch_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_zoom_stretch_disable));
      // pref refers to the zoom list, so the zoom screen summary and setZoom both use the zoom
      // choice.
      pre = (PreferenceScreen)this.getPreference("pre_zoom");
      pre.setSummary(pref.getEntry());
      ((BaseAdapter)pre.getRootAdapter()).notifyDataSetChanged();
      this.setZoom(pref.getValue());

      // Online
      checkBoxPref = (CheckBoxPreference)this.getPreference("turning_on");
      if (checkBoxPref.isChecked())
         checkBoxPref.setSummary(this.getStringById(R.string.p_turning_on_enable));
      else
         checkBoxPref.setSummary(this.getStringById(R.string.p_turning_on_disable));
      pref = (ListPreference)this.getPreference("discoverable");
      pref.setSummary(pref.getEntry());
      editPref = (EditTextPreference)this.getPreference("port");
      editPref.setSummary(editPref.getText());
      editPref = (EditTextPreference)this.getPreference("online_name");
      editPref.setSummary(editPref.getText());

      // General
      pref = (ListPreference)this.getPreference("language");
      pref.setSummary(pref.getEntry());
      ((PreferenceScreen)this.getPreference("log")).setSummary(this.getLogTextString());
      // The log entry itself shows the last header's date, set on the line above via
      // getLogTextString.
      editPref = (EditTextPreference)this.getPreference("log_size");
      editPref.setSummary(editPref.getText());
      editPref = (EditTextPreference)this.getPreference("replay_interval");
      editPref.setSummary(editPref.getText());

      // Statistics
      int gameTypeId = this.getGameTypeIDForStats();
      // Statistics summaries use the game type built from the stored variant, opponent and AI
      // level, matching the games played dialog.
      String gamesPlayed = String.valueOf(this.stats.getTotal(gameTypeId));
      String gamesWon = String.valueOf(this.stats.getWins(gameTypeId));
      ((PreferenceScreen)this.getPreference("games_played")).setSummary(gamesPlayed);
      ((PreferenceScreen)this.getPreference("games_won")).setSummary(
         gamesWon + " (" + this.stats.getWinsRate(gameTypeId) + "%)");

      // Forces the top-level list to redraw, so all changed summaries and enabled states appear at
      // once.
      this.getListView().invalidateViews();
   }

   /**
    * Builds the summary for the button screen. For position value 3 only the position label is
    * shown, because size and image are then disabled; otherwise the labels are joined with the
    * delimiter resource, so labels P and S with delimiter d give "PdS".
    */
   String getSummaryButton(ListPreference position, ListPreference size)
   {
      if (Integer.parseInt(position.getValue()) == 3)
         return (String)position.getEntry();
      else {
         String delimiter = this.getStringById(R.string.str_summary_delimiter);
         return (String)position.getEntry() + delimiter + (String)size.getEntry();
      }
   }

   /**
    * Combines the stored variant, opponent and AI level into the id that GameStats keys its counts
    * by; all three must be stored as integer strings.
    */
   int getGameTypeIDForStats()
   {
      return this.stats.getGameTypeID(
         this.getIntegerPreference("variant", R.string.pd_variant),
         this.getIntegerPreference("opponent", R.string.pd_opponent),
         this.getIntegerPreference("ai_level", R.string.pd_ai_level));
   }

   /**
    * Handles a change of the rules variant. When the new value differs from the stored one it
    * resets the end game, end game points, points and point fields, rubicon, trump suit, meld
    * type, final score and brisque score to the new variant's defaults. Always returns true, so
    * the change is kept.
    */
   boolean setVariant(String value)
   {
      GameRules rules = new GameRules(this);
      int newVariant = Integer.parseInt(value);
      // Still the old value while the change listener runs, because the framework stores the new
      // value only after this handler returns true.
      int oldVariant = this.getIntegerPreference("variant", R.string.pd_variant);
      ListPreference endGame = (ListPreference)this.getPreference("end_game");
      EditTextPreference endGamePoints = (EditTextPreference)this.getPreference("end_game_points");
      ListPreference points = (ListPreference)this.getPreference("points");
      ListPreference rubicon = (ListPreference)this.getPreference("rubicon");
      ListPreference trumpSuit = (ListPreference)this.getPreference("trump_suit");
      ListPreference meldType = (ListPreference)this.getPreference("meld_type");
      ListPreference finalScore = (ListPreference)this.getPreference("final_score");
      ListPreference brisqueScore = (ListPreference)this.getPreference("brisque_score");

      // Called from setSummary with the stored value, so this branch is skipped and nothing is
      // overwritten.
      if (newVariant != oldVariant) {
         endGame.setValue(String.valueOf(rules.getDefaultEndGame(newVariant)));
         // End game points go back to the plain resource default, which does not depend on the
         // variant.
         endGamePoints.setText(this.getStringById(R.string.pd_end_game_points));
         // Runs before points.setValue, and isVariantChanged forces the point defaults to be
         // written for the new variant even if the points choice stays the same; when the default
         // points value is 3 the fields keep their text and only become editable per the new
         // variant.
         this.setPoints(this.getStringById(R.string.pd_points), newVariant, true);
         // These setValue and setText calls store the values directly and do not run the change
         // listeners attached in setEventListener.
         points.setValue(this.getStringById(R.string.pd_points));
         rubicon.setValue(String.valueOf(rules.getDefaultRubicon(newVariant)));
         trumpSuit.setValue(String.valueOf(rules.getDefaultTrumpSuit(newVariant)));
         meldType.setValue(String.valueOf(rules.getDefaultMeld(newVariant)));
         finalScore.setValue(String.valueOf(rules.getDefaultFinalScore(newVariant)));
         brisqueScore.setValue(String.valueOf(rules.getDefaultBrisqueScore(newVariant)));
      }

      return true;
   }

   /**
    * Entry point for the points list handler and setSummary; reads the stored variant and passes
    * isVariantChanged as false.
    */
   boolean setPoints(String value)
   {
      return this.setPoints(value, this.getIntegerPreference("variant", R.string.pd_variant), false);
   }

   /**
    * Writes the variant's default into every point field when the points choice or the variant
    * changes, unless the new points value is 3, which keeps whatever text is stored. Then sets
    * which fields can be edited: with 3, each field is editable only if its rule default for the
    * variant is at least 0, and the last trick, game, rubicon and brisque fields always are; with
    * any other value every field is locked. Always returns true.
    */
   boolean setPoints(String value, int variant, boolean isVariantChanged)
   {
      GameRules rules = new GameRules(this);
      int newPoints = Integer.parseInt(value);
      // During a change callback this is the old stored value; from setSummary it equals
      // newPoints.
      int oldPoints = this.getIntegerPreference("points", R.string.pd_points);
      EditTextPreference ptCarteBlanche = (EditTextPreference)this.getPreference("pt_carte_blanche");
      EditTextPreference ptSequence = (EditTextPreference)this.getPreference("pt_sequence");
      EditTextPreference ptSequenceTrump = (EditTextPreference)this.getPreference("pt_sequence_trump");
      EditTextPreference ptMarriage = (EditTextPreference)this.getPreference("pt_marriage");
      EditTextPreference ptMarriageRoyal = (EditTextPreference)this.getPreference("pt_marriage_royal");
      EditTextPreference ptBezique = (EditTextPreference)this.getPreference("pt_bezique");
      EditTextPreference ptBeziqueDouble = (EditTextPreference)this.getPreference("pt_bezique_double");
      EditTextPreference ptBeziqueTreble = (EditTextPreference)this.getPreference("pt_bezique_treble");
      EditTextPreference ptBeziqueQuadruple = (EditTextPreference)this.getPreference("pt_bezique_quadruple");
      EditTextPreference ptBeziqueQuintuple = (EditTextPreference)this.getPreference("pt_bezique_quintuple");
      EditTextPreference ptFourAces = (EditTextPreference)this.getPreference("pt_four_aces");
      EditTextPreference ptFourTens = (EditTextPreference)this.getPreference("pt_four_tens");
      EditTextPreference ptFourKings = (EditTextPreference)this.getPreference("pt_four_kings");
      EditTextPreference ptFourQueens = (EditTextPreference)this.getPreference("pt_four_queens");
      EditTextPreference ptFourJacks = (EditTextPreference)this.getPreference("pt_four_jacks");
      EditTextPreference ptFourTrumpAces = (EditTextPreference)this.getPreference("pt_four_trump_aces");
      EditTextPreference ptFourTrumpTens = (EditTextPreference)this.getPreference("pt_four_trump_tens");
      EditTextPreference ptFourTrumpKings = (EditTextPreference)this.getPreference("pt_four_trump_kings");
      EditTextPreference ptFourTrumpQueens = (EditTextPreference)this.getPreference("pt_four_trump_queens");
      EditTextPreference ptFourTrumpJacks = (EditTextPreference)this.getPreference("pt_four_trump_jacks");
      EditTextPreference ptFiveTrumpAces = (EditTextPreference)this.getPreference("pt_five_trump_aces");
      EditTextPreference ptFiveTrumpTens = (EditTextPreference)this.getPreference("pt_five_trump_tens");
      EditTextPreference ptFiveTrumpKings = (EditTextPreference)this.getPreference("pt_five_trump_kings");
      EditTextPreference ptFiveTrumpQueens = (EditTextPreference)this.getPreference("pt_five_trump_queens");
      EditTextPreference ptFiveTrumpJacks = (EditTextPreference)this.getPreference("pt_five_trump_jacks");
      EditTextPreference ptTrumpSeven = (EditTextPreference)this.getPreference("pt_trump_seven");
      EditTextPreference ptLastTrickPoint = (EditTextPreference)this.getPreference("pt_last_trick_point");
      EditTextPreference ptGamePoint = (EditTextPreference)this.getPreference("pt_game_point");
      EditTextPreference ptRubicon = (EditTextPreference)this.getPreference("pt_rubicon");
      EditTextPreference ptBrisque = (EditTextPreference)this.getPreference("pt_brisque");

      // Example: moving from points 1 to 2 writes the defaults; moving from 1 to 3 writes nothing
      // and unlocks fields; setSummary with stored 2 writes nothing because neither condition
      // holds.
      if ((newPoints != oldPoints || isVariantChanged) && newPoints != 3) {
         ptCarteBlanche.setText(String.valueOf(rules.getDefaultPtCarteBlanche(variant)));
         ptSequence.setText(String.valueOf(rules.getDefaultPtSequence(variant)));
         ptSequenceTrump.setText(String.valueOf(rules.getDefaultPtSequenceTrump(variant)));
         ptMarriage.setText(String.valueOf(rules.getDefaultPtMarriage(variant)));
         ptMarriageRoyal.setText(String.valueOf(rules.getDefaultPtMarriageRoyal(variant)));
         ptBezique.setText(String.valueOf(rules.getDefaultPtBezique(variant)));
         ptBeziqueDouble.setText(String.valueOf(rules.getDefaultPtBeziqueDouble(variant)));
         ptBeziqueTreble.setText(String.valueOf(rules.getDefaultPtBeziqueTreble(variant)));
         ptBeziqueQuadruple.setText(String.valueOf(rules.getDefaultPtBeziqueQuadruple(variant)));
         ptBeziqueQuintuple.setText(String.valueOf(rules.getDefaultPtBeziqueQuintuple(variant)));
         ptFourAces.setText(String.valueOf(rules.getDefaultPtFourAces(variant)));
         // The four tens default is the only one that takes the new points value as well as the
         // variant.
         ptFourTens.setText(String.valueOf(rules.getDefaultPtFourTens(variant, newPoints)));
         ptFourKings.setText(String.valueOf(rules.getDefaultPtFourKings(variant)));
         ptFourQueens.setText(String.valueOf(rules.getDefaultPtFourQueens(variant)));
         ptFourJacks.setText(String.valueOf(rules.getDefaultPtFourJacks(variant)));
         ptFourTrumpAces.setText(String.valueOf(rules.getDefaultPtFourTrumpAces(variant)));
         ptFourTrumpTens.setText(String.valueOf(rules.getDefaultPtFourTrumpTens(variant)));
         ptFourTrumpKings.setText(String.valueOf(rules.getDefaultPtFourTrumpKings(variant)));
         ptFourTrumpQueens.setText(String.valueOf(rules.getDefaultPtFourTrumpQueens(variant)));
         ptFourTrumpJacks.setText(String.valueOf(rules.getDefaultPtFourTrumpJacks(variant)));
         ptFiveTrumpAces.setText(String.valueOf(rules.getDefaultPtFiveTrumpAces(variant)));
         ptFiveTrumpTens.setText(String.valueOf(rules.getDefaultPtFiveTrumpTens(variant)));
         ptFiveTrumpKings.setText(String.valueOf(rules.getDefaultPtFiveTrumpKings(variant)));
         ptFiveTrumpQueens.setText(String.valueOf(rules.getDefaultPtFiveTrumpQueens(variant)));
         ptFiveTrumpJacks.setText(String.valueOf(rules.getDefaultPtFiveTrumpJacks(variant)));
         ptTrumpSeven.setText(String.valueOf(rules.getDefaultPtTrumpSeven(variant)));
         ptLastTrickPoint.setText(String.valueOf(rules.getDefaultPtLastTrickPoint(variant)));
         ptGamePoint.setText(String.valueOf(rules.getDefaultPtGamePoint(variant)));
         ptRubicon.setText(String.valueOf(rules.getDefaultPtRubicon(variant)));
         ptBrisque.setText(String.valueOf(rules.getDefaultPtBrisque(variant)));
      }

      // Editable fields mirror the summary rule in setSummary, where a negative default shows the
      // disabled text.
      if (newPoints == 3) {
         ptCarteBlanche.setEnabled(rules.getDefaultPtCarteBlanche(variant) >= 0);
         ptSequence.setEnabled(rules.getDefaultPtSequence(variant) >= 0);
         ptSequenceTrump.setEnabled(rules.getDefaultPtSequenceTrump(variant) >= 0);
         ptMarriage.setEnabled(rules.getDefaultPtMarriage(variant) >= 0);
         ptMarriageRoyal.setEnabled(rules.getDefaultPtMarriageRoyal(variant) >= 0);
         ptBezique.setEnabled(rules.getDefaultPtBezique(variant) >= 0);
         ptBeziqueDouble.setEnabled(rules.getDefaultPtBeziqueDouble(variant) >= 0);
         ptBeziqueTreble.setEnabled(rules.getDefaultPtBeziqueTreble(variant) >= 0);
         ptBeziqueQuadruple.setEnabled(rules.getDefaultPtBeziqueQuadruple(variant) >= 0);
         ptBeziqueQuintuple.setEnabled(rules.getDefaultPtBeziqueQuintuple(variant) >= 0);
         ptFourAces.setEnabled(rules.getDefaultPtFourAces(variant) >= 0);
         ptFourTens.setEnabled(rules.getDefaultPtFourTens(variant, newPoints) >= 0);
         ptFourKings.setEnabled(rules.getDefaultPtFourKings(variant) >= 0);
         ptFourQueens.setEnabled(rules.getDefaultPtFourQueens(variant) >= 0);
         ptFourJacks.setEnabled(rules.getDefaultPtFourJacks(variant) >= 0);
         ptFourTrumpAces.setEnabled(rules.getDefaultPtFourTrumpAces(variant) >= 0);
         ptFourTrumpTens.setEnabled(rules.getDefaultPtFourTrumpTens(variant) >= 0);
         ptFourTrumpKings.setEnabled(rules.getDefaultPtFourTrumpKings(variant) >= 0);
         ptFourTrumpQueens.setEnabled(rules.getDefaultPtFourTrumpQueens(variant) >= 0);
         ptFourTrumpJacks.setEnabled(rules.getDefaultPtFourTrumpJacks(variant) >= 0);
         ptFiveTrumpAces.setEnabled(rules.getDefaultPtFiveTrumpAces(variant) >= 0);
         ptFiveTrumpTens.setEnabled(rules.getDefaultPtFiveTrumpTens(variant) >= 0);
         ptFiveTrumpKings.setEnabled(rules.getDefaultPtFiveTrumpKings(variant) >= 0);
         ptFiveTrumpQueens.setEnabled(rules.getDefaultPtFiveTrumpQueens(variant) >= 0);
         ptFiveTrumpJacks.setEnabled(rules.getDefaultPtFiveTrumpJacks(variant) >= 0);
         ptTrumpSeven.setEnabled(rules.getDefaultPtTrumpSeven(variant) >= 0);
         // These four fields are editable for every variant when points is 3.
         ptLastTrickPoint.setEnabled(true);
         ptGamePoint.setEnabled(true);
         ptRubicon.setEnabled(true);
         ptBrisque.setEnabled(true);
      }
      else {
         // Any points value other than 3 locks all point fields, so they show only the written
         // defaults.
         ptCarteBlanche.setEnabled(false);
         ptSequence.setEnabled(false);
         ptSequenceTrump.setEnabled(false);
         ptMarriage.setEnabled(false);
         ptMarriageRoyal.setEnabled(false);
         ptBezique.setEnabled(false);
         ptBeziqueDouble.setEnabled(false);
         ptBeziqueTreble.setEnabled(false);
         ptBeziqueQuadruple.setEnabled(false);
         ptBeziqueQuintuple.setEnabled(false);
         ptFourAces.setEnabled(false);
         ptFourTens.setEnabled(false);
         ptFourKings.setEnabled(false);
         ptFourQueens.setEnabled(false);
         ptFourJacks.setEnabled(false);
         ptFourTrumpAces.setEnabled(false);
         ptFourTrumpTens.setEnabled(false);
         ptFourTrumpKings.setEnabled(false);
         ptFourTrumpQueens.setEnabled(false);
         ptFourTrumpJacks.setEnabled(false);
         ptFiveTrumpAces.setEnabled(false);
         ptFiveTrumpTens.setEnabled(false);
         ptFiveTrumpKings.setEnabled(false);
         ptFiveTrumpQueens.setEnabled(false);
         ptFiveTrumpJacks.setEnabled(false);
         ptTrumpSeven.setEnabled(false);
         ptLastTrickPoint.setEnabled(false);
         ptGamePoint.setEnabled(false);
         ptRubicon.setEnabled(false);
         ptBrisque.setEnabled(false);
      }

      return true;
   }

   /**
    * The end game points field is editable only for end game value "1"; for example "2" disables
    * it. Always accepts the choice.
    */
   boolean setEndGame(String value)
   {
      EditTextPreference endGamePoints = (EditTextPreference)this.getPreference("end_game_points");
      endGamePoints.setEnabled(value.equals(String.valueOf(1)));

      return true;
   }

   /**
    * Sets the animation rate preset for a newly chosen animation value: 10→150, 20→125, 30→100,
    * 40→50, 50→25, 60→0, while 70 keeps the current rate. The rate field is editable only for 70.
    */
   boolean setAnimation(String value)
   {
      int newAnimation = Integer.parseInt(value);
      EditTextPreference rate = (EditTextPreference)this.getPreference("animation_rate");
      EditTextPreference message = (EditTextPreference)this.getPreference("animation_message");
      EditTextPreference trick = (EditTextPreference)this.getPreference("animation_trick");

      // Compares with the stored animation value; from setSummary they match, so the rate text is
      // left alone.
      if (newAnimation != Integer.parseInt(
         ((ListPreference)this.getPreference("animation")).getValue())) {
         // Example: changing from 10 to 40 writes "50" into the rate field and disables it;
         // changing to 70 writes nothing and enables it.
         if (value.equals(String.valueOf(10)))
            rate.setText(String.valueOf(150));
         else
         if (value.equals(String.valueOf(20)))
            rate.setText(String.valueOf(125));
         else
         if (value.equals(String.valueOf(30)))
            rate.setText(String.valueOf(100));
         else
         if (value.equals(String.valueOf(40)))
            rate.setText(String.valueOf(50));
         else
         if (value.equals(String.valueOf(50)))
            rate.setText(String.valueOf(25));
         else
         if (value.equals(String.valueOf(60)))
            rate.setText(String.valueOf(0));
         else
         if (value.equals(String.valueOf(70)))
            ;
      }

      // Runs for every call, including setSummary's, so the enabled state always follows the
      // chosen value.
      rate.setEnabled(value.equals(String.valueOf(70)));

      return true;
   }

   /**
    * Sets whether the three colour channel fields can be edited for a background choice. Values of
    * 100 and above lock them without writing anything; 34 unlocks them; any other value locks them
    * and, if it differs from the stored choice, fills them with the red, green and blue values
    * BackgroundColor gives for it.
    */
   boolean setBackgroundColor(String value)
   {
      int newBackground = Integer.parseInt(value);
      EditTextPreference red = (EditTextPreference)this.getPreference("bg_color_red");
      EditTextPreference green = (EditTextPreference)this.getPreference("bg_color_green");
      EditTextPreference blue = (EditTextPreference)this.getPreference("bg_color_blue");

      if (newBackground >= 100) {
         red.setEnabled(false);
         green.setEnabled(false);
         blue.setEnabled(false);
      }
      else {
         if (newBackground == 34) {
            red.setEnabled(true);
            green.setEnabled(true);
            blue.setEnabled(true);
         }
         else {
            // From setSummary the value equals the stored one, so channels the user typed earlier
            // are not overwritten.
            if (newBackground != Integer.parseInt(
               ((ListPreference)this.getPreference("bg_color")).getValue())) {
               // Example: switching to a preset value v stores BackgroundColor.getRed(v),
               // getGreen(v) and getBlue(v) as text in the three fields.
               red.setText(String.valueOf(BackgroundColor.getRed(newBackground)));
               green.setText(String.valueOf(BackgroundColor.getGreen(newBackground)));
               blue.setText(String.valueOf(BackgroundColor.getBlue(newBackground)));
            }

            red.setEnabled(false);
            green.setEnabled(false);
            blue.setEnabled(false);
         }
      }

      return true;
   }

   /**
    * Button size and image are locked when the position value is "3" and editable for any other
    * value. Always returns true.
    */
   boolean setButton(String value)
   {
      ListPreference size = (ListPreference)this.getPreference("button_size");
      ListPreference image = (ListPreference)this.getPreference("button_image");

      if (value.equals(String.valueOf(3))) {
         size.setEnabled(false);
         image.setEnabled(false);
      }
      else {
         size.setEnabled(true);
         image.setEnabled(true);
      }

      return true;
   }

   /**
    * The volume field is editable only while sound is enabled.
    */
   boolean setSound(boolean enable)
   {
      EditTextPreference volume = (EditTextPreference)this.getPreference("sound_volume");

      if (enable)
         volume.setEnabled(true);
      else
         volume.setEnabled(false);

      return true;
   }

   /**
    * Values "1", "2" and "3" lock width, height and stretch; "4" unlocks them; any other value
    * leaves their enabled state as it was.
    */
   boolean setZoom(String value)
   {
      EditTextPreference width = (EditTextPreference)this.getPreference("zoom_width");
      EditTextPreference height = (EditTextPreference)this.getPreference("zoom_height");
      CheckBoxPreference stretch = (CheckBoxPreference)this.getPreference("zoom_stretch");

      if (value.equals(String.valueOf(3)) || value.equals(String.valueOf(1)) ||
          value.equals(String.valueOf(2))) {
         width.setEnabled(false);
         height.setEnabled(false);
         stretch.setEnabled(false);
      }
      else
      if (value.equals(String.valueOf(4))) {
         width.setEnabled(true);
         height.setEnabled(true);
         stretch.setEnabled(true);
      }

      return true;
   }

   /**
    * Validates text typed into an edit field. Blank or whitespace-only text is always rejected.
    * When number is true the text must parse as an int without leading zeros and must not be
    * negative, and zero passes only when accept0 is true. Returning false makes the framework keep
    * the old value. Examples: "5" passes, "05" fails, "0" passes only with accept0, and "1.5" or
    * "99999999999" fail to parse.
    */
   boolean changeValue(Preference pref, Object newValue, boolean number, boolean accept0)
   {
      String value = newValue.toString();

      if (value != null && !value.trim().equals("")) {
         if (number) {
            try {
               // Rejects text such as "007" before parsing, so only the canonical form of a number
               // is stored; "0" alone is allowed through.
               if (value.length() >= 2 && value.startsWith("0"))
                  return false;
               // parseInt does not trim, so " 5" throws and is rejected, while "+5" parses and is
               // accepted.
               int n = Integer.parseInt(value);
               // Example: "-3" is two characters long but does not start with "0", so it gets here
               // and is rejected as negative.
               if (n < 0)
                  return false;
               else
               if (!accept0 && n == 0)
                  return false;
            }
            catch (NumberFormatException e) {
               // Non-numeric text or a number beyond int range fails parsing and is rejected.
               return false;
            }
         }
      }
      else
         return false;

      return true;
   }

   /**
    * Validates an integer against inclusive bounds read from the string resources minId and maxId.
    * Blank text, leading zeros such as "050", non-numbers and values outside the bounds are
    * rejected. Example: with bounds 0 and 200, "0" and "200" pass while "201" fails. Returns true
    * to accept.
    */
   boolean changeValueRange(Preference pref, Object newValue, int minId, int maxId)
   {
      String value = newValue.toString();

      if (value != null && !value.trim().equals("")) {
         // Checked before parsing, so "05" is refused even when 5 lies inside the bounds.
         if (value.length() >= 2 && value.startsWith("0"))
            return false;
         int n;
         try {
            n = Integer.parseInt(value);
         }
         catch (NumberFormatException e) {
            return false;
         }
         // The bound resources must themselves be integer strings, or parseInt throws here.
         if (Integer.parseInt(this.getStringById(minId)) > n)
            return false;
         if (Integer.parseInt(this.getStringById(maxId)) < n)
            return false;
      }
      else
         return false;

      return true;
   }

   /**
    * Writes the resource default into every listed preference, grouped as game, rules, animation,
    * display, online and general; language is not in the list and keeps its value. The setters
    * store the values directly and skip the change handlers, so setVariant and setPoints do not
    * recompute point defaults; the pd_pt_* resource strings are written as they are. Enabled
    * states and summaries follow through setSummary, which the fragment runs when stored values
    * change while it is registered. Checkbox defaults are resource strings read with
    * getBooleanById.
    */
   void resetSettings()
   {
      // Game
      ((ListPreference)this.getPreference("opponent")).setValue(this.getStringById(R.string.pd_opponent));
      ((ListPreference)this.getPreference("ai_level")).setValue(this.getStringById(R.string.pd_ai_level));
      ((EditTextPreference)this.getPreference("player_name")).setText(this.getStringById(R.string.pd_player_name));
      ((EditTextPreference)this.getPreference("ai_name")).setText(this.getStringById(R.string.pd_ai_name));
      ((CheckBoxPreference)this.getPreference("showing_names")).setChecked(this.getBooleanById(R.string.pd_showing_names));
      ((EditTextPreference)this.getPreference("player_name_size")).setText(this.getStringById(R.string.pd_player_name_size));
      ((ListPreference)this.getPreference("first_dealer")).setValue(this.getStringById(R.string.pd_first_dealer));

      // Rules
      ((ListPreference)this.getPreference("variant")).setValue(this.getStringById(R.string.pd_variant));
      ((ListPreference)this.getPreference("end_game")).setValue(this.getStringById(R.string.pd_end_game));
      ((EditTextPreference)this.getPreference("end_game_points")).setText(this.getStringById(R.string.pd_end_game_points));
      ((ListPreference)this.getPreference("points")).setValue(this.getStringById(R.string.pd_points));
      ((EditTextPreference)this.getPreference("pt_carte_blanche")).setText(this.getStringById(R.string.pd_pt_carte_blanche));
      ((EditTextPreference)this.getPreference("pt_sequence")).setText(this.getStringById(R.string.pd_pt_sequence));
      ((EditTextPreference)this.getPreference("pt_sequence_trump")).setText(this.getStringById(R.string.pd_pt_sequence_trump));
      ((EditTextPreference)this.getPreference("pt_marriage")).setText(this.getStringById(R.string.pd_pt_marriage));
      ((EditTextPreference)this.getPreference("pt_marriage_royal")).setText(this.getStringById(R.string.pd_pt_marriage_royal));
      ((EditTextPreference)this.getPreference("pt_bezique")).setText(this.getStringById(R.string.pd_pt_bezique));
      ((EditTextPreference)this.getPreference("pt_bezique_double")).setText(this.getStringById(R.string.pd_pt_bezique_double));
      ((EditTextPreference)this.getPreference("pt_bezique_treble")).setText(this.getStringById(R.string.pd_pt_bezique_treble));
      ((EditTextPreference)this.getPreference("pt_bezique_quadruple")).setText(this.getStringById(R.string.pd_pt_bezique_quadruple));
      ((EditTextPreference)this.getPreference("pt_bezique_quintuple")).setText(this.getStringById(R.string.pd_pt_bezique_quintuple));
      ((EditTextPreference)this.getPreference("pt_four_aces")).setText(this.getStringById(R.string.pd_pt_four_aces));
      ((EditTextPreference)this.getPreference("pt_four_tens")).setText(this.getStringById(R.string.pd_pt_four_tens));
      ((EditTextPreference)this.getPreference("pt_four_kings")).setText(this.getStringById(R.string.pd_pt_four_kings));
      ((EditTextPreference)this.getPreference("pt_four_queens")).setText(this.getStringById(R.string.pd_pt_four_queens));
      ((EditTextPreference)this.getPreference("pt_four_jacks")).setText(this.getStringById(R.string.pd_pt_four_jacks));
      ((EditTextPreference)this.getPreference("pt_four_trump_aces")).setText(this.getStringById(R.string.pd_pt_four_trump_aces));
      ((EditTextPreference)this.getPreference("pt_four_trump_tens")).setText(this.getStringById(R.string.pd_pt_four_trump_tens));
      ((EditTextPreference)this.getPreference("pt_four_trump_kings")).setText(this.getStringById(R.string.pd_pt_four_trump_kings));
      ((EditTextPreference)this.getPreference("pt_four_trump_queens")).setText(this.getStringById(R.string.pd_pt_four_trump_queens));
      ((EditTextPreference)this.getPreference("pt_four_trump_jacks")).setText(this.getStringById(R.string.pd_pt_four_trump_jacks));
      ((EditTextPreference)this.getPreference("pt_five_trump_aces")).setText(this.getStringById(R.string.pd_pt_five_trump_aces));
      ((EditTextPreference)this.getPreference("pt_five_trump_tens")).setText(this.getStringById(R.string.pd_pt_five_trump_tens));
      ((EditTextPreference)this.getPreference("pt_five_trump_kings")).setText(this.getStringById(R.string.pd_pt_five_trump_kings));
      ((EditTextPreference)this.getPreference("pt_five_trump_queens")).setText(this.getStringById(R.string.pd_pt_five_trump_queens));
      ((EditTextPreference)this.getPreference("pt_five_trump_jacks")).setText(this.getStringById(R.string.pd_pt_five_trump_jacks));
      ((EditTextPreference)this.getPreference("pt_trump_seven")).setText(this.getStringById(R.string.pd_pt_trump_seven));
      ((EditTextPreference)this.getPreference("pt_last_trick_point")).setText(this.getStringById(R.string.pd_pt_last_trick_point));
      ((EditTextPreference)this.getPreference("pt_game_point")).setText(this.getStringById(R.string.pd_pt_game_point));
      ((EditTextPreference)this.getPreference("pt_rubicon")).setText(this.getStringById(R.string.pd_pt_rubicon));
      ((EditTextPreference)this.getPreference("pt_brisque")).setText(this.getStringById(R.string.pd_pt_brisque));
      ((ListPreference)this.getPreference("rubicon")).setValue(this.getStringById(R.string.pd_rubicon));
      ((ListPreference)this.getPreference("trump_suit")).setValue(this.getStringById(R.string.pd_trump_suit));
      ((ListPreference)this.getPreference("meld_type")).setValue(this.getStringById(R.string.pd_meld_type));
      ((ListPreference)this.getPreference("final_score")).setValue(this.getStringById(R.string.pd_final_score));
      ((ListPreference)this.getPreference("trump_seven")).setValue(this.getStringById(R.string.pd_trump_seven));
      ((ListPreference)this.getPreference("bezique_suit")).setValue(this.getStringById(R.string.pd_bezique_suit));
      ((ListPreference)this.getPreference("brisque_score")).setValue(this.getStringById(R.string.pd_brisque_score));
      ((ListPreference)this.getPreference("quartet_double")).setValue(this.getStringById(R.string.pd_quartet_double));
      ((ListPreference)this.getPreference("trick")).setValue(this.getStringById(R.string.pd_trick));
      ((ListPreference)this.getPreference("last_tricks")).setValue(this.getStringById(R.string.pd_last_tricks));
      ((ListPreference)this.getPreference("game_end")).setValue(this.getStringById(R.string.pd_game_end));
      ((CheckBoxPreference)this.getPreference("auto_draw")).setChecked(this.getBooleanById(R.string.pd_auto_draw));
      ((CheckBoxPreference)this.getPreference("auto_meld")).setChecked(this.getBooleanById(R.string.pd_auto_meld));
      ((CheckBoxPreference)this.getPreference("face_down")).setChecked(this.getBooleanById(R.string.pd_face_down));

      // Animation
      ((ListPreference)this.getPreference("sort")).setValue(this.getStringById(R.string.pd_sort));
      ((ListPreference)this.getPreference("animation")).setValue(this.getStringById(R.string.pd_animation));
      ((EditTextPreference)this.getPreference("animation_rate")).setText(this.getStringById(R.string.pd_animation_rate));
      ((EditTextPreference)this.getPreference("animation_cut")).setText(this.getStringById(R.string.pd_animation_cut));
      ((EditTextPreference)this.getPreference("animation_message")).setText(this.getStringById(R.string.pd_animation_message));
      ((EditTextPreference)this.getPreference("animation_trick")).setText(this.getStringById(R.string.pd_animation_trick));
      ((EditTextPreference)this.getPreference("frame_rate")).setText(this.getStringById(R.string.pd_frame_rate));

      // Preferences
      ((ListPreference)this.getPreference("button_position")).setValue(this.getStringById(R.string.pd_button_position));
      ((ListPreference)this.getPreference("button_size")).setValue(this.getStringById(R.string.pd_button_size));
      ((ListPreference)this.getPreference("button_image")).setValue(this.getStringById(R.string.pd_button_image));
      ((CheckBoxPreference)this.getPreference("confirm")).setChecked(this.getBooleanById(R.string.pd_confirm));
      ((ListPreference)this.getPreference("control")).setValue(this.getStringById(R.string.pd_control));
      ((ListPreference)this.getPreference("bg_color")).setValue(this.getStringById(R.string.pd_bg_color));
      ((EditTextPreference)this.getPreference("bg_color_red")).setText(this.getStringById(R.string.pd_bg_color_red));
      ((EditTextPreference)this.getPreference("bg_color_green")).setText(this.getStringById(R.string.pd_bg_color_green));
      ((EditTextPreference)this.getPreference("bg_color_blue")).setText(this.getStringById(R.string.pd_bg_color_blue));
      ((ListPreference)this.getPreference("card_back")).setValue(this.getStringById(R.string.pd_card_back));
      ((ListPreference)this.getPreference("card_face")).setValue(this.getStringById(R.string.pd_card_face));
      ((ListPreference)this.getPreference("graphics_quality")).setValue(this.getStringById(R.string.pd_graphics_quality));
      ((CheckBoxPreference)this.getPreference("save")).setChecked(this.getBooleanById(R.string.pd_save));
      ((ListPreference)this.getPreference("screen_orientation")).setValue(this.getStringById(R.string.pd_screen_orientation));
      ((ListPreference)this.getPreference("screen_size")).setValue(this.getStringById(R.string.pd_screen_size));
      ((CheckBoxPreference)this.getPreference("sound")).setChecked(this.getBooleanById(R.string.pd_sound));
      ((EditTextPreference)this.getPreference("sound_volume")).setText(this.getStringById(R.string.pd_sound_volume));
      ((CheckBoxPreference)this.getPreference("title_bar")).setChecked(this.getBooleanById(R.string.pd_title_bar));
      ((ListPreference)this.getPreference("theme")).setValue(this.getStringById(R.string.pd_theme));
      ((CheckBoxPreference)this.getPreference("full_screen")).setChecked(this.getBooleanById(R.string.pd_full_screen));
      ((ListPreference)this.getPreference("zoom")).setValue(this.getStringById(R.string.pd_zoom));
      ((EditTextPreference)this.getPreference("zoom_width")).setText(this.getStringById(R.string.pd_zoom_width));
      ((EditTextPreference)this.getPreference("zoom_height")).setText(this.getStringById(R.string.pd_zoom_height));
      ((CheckBoxPreference)this.getPreference("zoom_stretch")).setChecked(this.getBooleanById(R.string.pd_zoom_stretch));

      // Online
      ((CheckBoxPreference)this.getPreference("turning_on")).setChecked(this.getBooleanById(R.string.pd_turning_on));
      ((ListPreference)this.getPreference("discoverable")).setValue(this.getStringById(R.string.pd_discoverable));
      ((EditTextPreference)this.getPreference("port")).setText(this.getStringById(R.string.pd_port));
      ((EditTextPreference)this.getPreference("online_name")).setText(this.getStringById(R.string.pd_online_name));

      // General
      ((EditTextPreference)this.getPreference("log_size")).setText(this.getStringById(R.string.pd_log_size));
      ((EditTextPreference)this.getPreference("replay_interval")).setText(this.getStringById(R.string.pd_replay_interval));
   }

   /**
    * Reads a stored string preference and parses it, using the resource string as default when the
    * key is absent. During a change callback it returns the old stored value, which setVariant and
    * setPoints rely on. Throws NumberFormatException for non-integer text.
    */
   int getIntegerPreference(String key, int defValueId)
   {
      String def = this.getResources().getString(defValueId);
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

      return Integer.parseInt(pref.getString(key, def));
   }

   /**
    * Looks up a preference by key in the fragment held in android.R.id.content. The fragment must
    * already be attached; before the transaction runs, findFragmentById yields null and the call
    * fails. Returns null for an unknown key, which callers cast and use without checking.
    */
   Preference getPreference(String key)
   {
       return ((MyPreferenceFragment)getFragmentManager().findFragmentById(
          android.R.id.content)).findPreference(key);
   }

   String getStringById(int id)
   {
       return this.getResources().getString(id);
   }

   /**
    * Boolean.parseBoolean gives true only for "true" in any letter case; any other resource text
    * gives false.
    */
   boolean getBooleanById(int id)
   {
       return Boolean.parseBoolean(this.getResources().getString(id));
   }

   /**
    * Holds the preference tree and forwards lifecycle, change and click events to the owning
    * Preferences activity, which must be supplied through setPreferences before the fragment's
    * callbacks run.
    */
   public static class MyPreferenceFragment extends PreferenceFragment implements
         SharedPreferences.OnSharedPreferenceChangeListener {
      /**
       * Back reference to the activity; every callback below except onCreate and
       * onSaveInstanceState uses it.
       */
      Preferences pref;

      public void setPreferences(Preferences pref)
      {
          this.pref = pref;
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // Retaining the instance keeps the inflated tree across configuration changes instead of
          // rebuilding it.
          setRetainInstance(true);
          // Inflates the preference tree; after this, findPreference can resolve the keys the
          // activity looks up.
          addPreferencesFromResource(R.xml.preferences);
      }

      @Override
      public void onActivityCreated(Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
          // Without a back reference there is nothing to wire, so listener setup and the first
          // summary refresh are skipped.
          if (this.pref == null)
              return;
          // Handlers are attached first, then setSummary applies the stored values and derived
          // enabled states.
          this.pref.setEventListener();
          this.pref.setSummary();
      }

      @Override
      public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
      {
          // Any stored change, including the direct writes from resetSettings and setVariant,
          // triggers a full summary refresh.
          this.pref.setSummary();
      }

      @Override
      public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
      {
          // Clicks go to the activity, which opens dialogs for the reset, log and statistics keys.
          return this.pref.setPreferenceClickEvent(preference);
      }

      @Override
      public void onResume() {
          super.onResume();
          // Listening only while resumed ties summary refreshes to the visible screen; onPause
          // removes the listener.
          getPreferenceScreen().getSharedPreferences().
             registerOnSharedPreferenceChangeListener(this);
          // Refreshes on every resume, so statistics and log summaries reflect games played while
          // the screen was away.
          this.pref.setSummary();
      }

      @Override
      public void onPause() {
          super.onPause();
          // Unregistering pairs with the registration in onResume, so the listener is added and
          // removed once per resume cycle.
          getPreferenceScreen().getSharedPreferences().
             unregisterOnSharedPreferenceChangeListener(this);
      }

      @Override
      public void onSaveInstanceState(Bundle outState) {
          // Only the framework's state is saved; the fragment keeps no extra state of its own.
          super.onSaveInstanceState(outState);
      }
   }
}
