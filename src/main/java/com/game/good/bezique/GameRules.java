/*
 * Holds the default points and rule choices of each variant in parallel arrays indexed by variant
 * minus one, so variant 1 reads element 0 and variant 4 reads element 3. Every getter is a plain
 * lookup with no range check, so a variant outside 1 to 4 throws ArrayIndexOutOfBoundsException. A
 * point value of -1 means the variant lacks that score, and the settings tests expect such a value
 * to be summarised as "Not used". Only the four-tens value depends on the points setting instead
 * of the variant. The constructor keeps nothing from its context.
 */
package com.game.good.bezique;

import android.content.Context;

/**
 * Default rules of each variant (1 Bezique, 2 Rubicon Bezique, 3 Six-pack Bezique, 4 Eight-pack
 * Bezique). A point value of -1 marks a score that the variant does not have.
 */
public class GameRules
{
   /**
    * Each array has four entries, one per variant; for example PT_CARTE_BLANCHE[1] = 50 is what
    * getDefaultPtCarteBlanche(2) returns for Rubicon.
    */
   static final int[] PT_CARTE_BLANCHE = {-1, 50, 250, 250};
   static final int[] PT_SEQUENCE = {-1, 150, -1, -1};
   static final int[] PT_SEQUENCE_TRUMP = {250, 250, 250, 250};
   static final int[] PT_MARRIAGE = {20, 20, 20, 20};
   static final int[] PT_MARRIAGE_ROYAL = {40, 40, 40, 40};
   static final int[] PT_BEZIQUE = {40, 40, 40, 50};
   static final int[] PT_BEZIQUE_DOUBLE = {500, 500, 500, 500};
   /**
    * Bezique multiples grow with the number of packs: treble and quadruple exist from variant 2
    * on, and quintuple (9000) exists only in variant 4.
    */
   static final int[] PT_BEZIQUE_TREBLE = {-1, 1500, 1500, 1500};
   static final int[] PT_BEZIQUE_QUADRUPLE = {-1, 4500, 4500, 4500};
   static final int[] PT_BEZIQUE_QUINTUPLE = {-1, -1, -1, 9000};
   static final int[] PT_FOUR_ACES = {100, 100, 100, 100};
   static final int[] PT_FOUR_KINGS = {80, 80, 80, 80};
   static final int[] PT_FOUR_QUEENS = {60, 60, 60, 60};
   static final int[] PT_FOUR_JACKS = {40, 40, 40, 40};
   /**
    * Four trump honours of one rank score only in variants 3 and 4.
    */
   static final int[] PT_FOUR_TRUMP_ACES = {-1, -1, 1000, 1000};
   static final int[] PT_FOUR_TRUMP_TENS = {-1, -1, 900, 900};
   static final int[] PT_FOUR_TRUMP_KINGS = {-1, -1, 800, 800};
   static final int[] PT_FOUR_TRUMP_QUEENS = {-1, -1, 600, 600};
   static final int[] PT_FOUR_TRUMP_JACKS = {-1, -1, 400, 400};
   /**
    * Five of a kind exists only in variant 4 and is worth double the four-card value, e.g. trump
    * aces 1000 become 2000 and trump jacks 400 become 800.
    */
   static final int[] PT_FIVE_TRUMP_ACES = {-1, -1, -1, 2000};
   static final int[] PT_FIVE_TRUMP_TENS = {-1, -1, -1, 1800};
   static final int[] PT_FIVE_TRUMP_KINGS = {-1, -1, -1, 1600};
   static final int[] PT_FIVE_TRUMP_QUEENS = {-1, -1, -1, 1200};
   static final int[] PT_FIVE_TRUMP_JACKS = {-1, -1, -1, 800};
   /**
    * Only variant 1 scores the trump seven.
    */
   static final int[] PT_TRUMP_SEVEN = {10, -1, -1, -1};
   static final int[] PT_LAST_TRICK_POINT = {10, 50, 250, 250};
   static final int[] PT_GAME_POINT = {-1, 500, 1000, 1000};
   /**
    * The rubicon bonus grows with the packs (1000, 3000, 5000), and variant 1 has none.
    */
   static final int[] PT_RUBICON = {-1, 1000, 3000, 5000};
   /**
    * Only variants 1 and 2 score brisques as points.
    */
   static final int[] PT_BRISQUE = {10, 10, -1, -1};
   /**
    * From here the arrays hold stored choice numbers of list settings, not points; for variant 2
    * they read 2, 1, 2, 1, 2, 2, which is what the rules test expects for end_game, rubicon,
    * trump_suit, meld_type, final_score and brisque_score.
    */
   static final int[] END_GAME = {1, 2, 2, 2};
   /**
    * Choice 2 appears only for variant 1, which the tests summarise as "Not used"; variant 2 with
    * choice 1 is summarised as "On".
    */
   static final int[] RUBICON = {2, 1, 1, 1};
   static final int[] TRUMP_SUIT = {1, 2, 2, 2};
   static final int[] MELD = {1, 1, 2, 2};
   static final int[] FINAL_SCORE = {1, 2, 2, 2};
   static final int[] BRISQUE_SCORE = {1, 2, 3, 3};

   /**
    * The context is neither stored nor read, and no instance state exists, so every instance
    * returns the same values.
    */
   public GameRules(Context context)
   {
   }

   public int getDefaultPtCarteBlanche(int variant)
   {
      // Variant 1 reads index 0 and gets -1 (no carte blanche); variant 3 gets 250.
      return PT_CARTE_BLANCHE[variant - 1];
   }

   public int getDefaultPtSequence(int variant)
   {
      return PT_SEQUENCE[variant - 1];
   }

   public int getDefaultPtSequenceTrump(int variant)
   {
      return PT_SEQUENCE_TRUMP[variant - 1];
   }

   public int getDefaultPtMarriage(int variant)
   {
      return PT_MARRIAGE[variant - 1];
   }

   public int getDefaultPtMarriageRoyal(int variant)
   {
      return PT_MARRIAGE_ROYAL[variant - 1];
   }

   public int getDefaultPtBezique(int variant)
   {
      return PT_BEZIQUE[variant - 1];
   }

   public int getDefaultPtBeziqueDouble(int variant)
   {
      return PT_BEZIQUE_DOUBLE[variant - 1];
   }

   public int getDefaultPtBeziqueTreble(int variant)
   {
      return PT_BEZIQUE_TREBLE[variant - 1];
   }

   public int getDefaultPtBeziqueQuadruple(int variant)
   {
      return PT_BEZIQUE_QUADRUPLE[variant - 1];
   }

   public int getDefaultPtBeziqueQuintuple(int variant)
   {
      return PT_BEZIQUE_QUINTUPLE[variant - 1];
   }

   public int getDefaultPtFourAces(int variant)
   {
      return PT_FOUR_ACES[variant - 1];
   }

   /**
    * Four tens score only under points 2 (standard with four tens) and 3 (custom).
    */
   public int getDefaultPtFourTens(int variant, int points)
   {
      // The variant is ignored here: points 2 or 3 give 100, and any other value, including 1,
      // gives -1, so the tests see "Not used" under points 1 and "100" under points 2.
      return (points == 2 || points == 3) ? 100 : -1;
   }

   public int getDefaultPtFourKings(int variant)
   {
      return PT_FOUR_KINGS[variant - 1];
   }

   public int getDefaultPtFourQueens(int variant)
   {
      return PT_FOUR_QUEENS[variant - 1];
   }

   public int getDefaultPtFourJacks(int variant)
   {
      return PT_FOUR_JACKS[variant - 1];
   }

   public int getDefaultPtFourTrumpAces(int variant)
   {
      return PT_FOUR_TRUMP_ACES[variant - 1];
   }

   public int getDefaultPtFourTrumpTens(int variant)
   {
      return PT_FOUR_TRUMP_TENS[variant - 1];
   }

   public int getDefaultPtFourTrumpKings(int variant)
   {
      return PT_FOUR_TRUMP_KINGS[variant - 1];
   }

   public int getDefaultPtFourTrumpQueens(int variant)
   {
      return PT_FOUR_TRUMP_QUEENS[variant - 1];
   }

   public int getDefaultPtFourTrumpJacks(int variant)
   {
      return PT_FOUR_TRUMP_JACKS[variant - 1];
   }

   public int getDefaultPtFiveTrumpAces(int variant)
   {
      return PT_FIVE_TRUMP_ACES[variant - 1];
   }

   public int getDefaultPtFiveTrumpTens(int variant)
   {
      return PT_FIVE_TRUMP_TENS[variant - 1];
   }

   public int getDefaultPtFiveTrumpKings(int variant)
   {
      return PT_FIVE_TRUMP_KINGS[variant - 1];
   }

   public int getDefaultPtFiveTrumpQueens(int variant)
   {
      return PT_FIVE_TRUMP_QUEENS[variant - 1];
   }

   public int getDefaultPtFiveTrumpJacks(int variant)
   {
      return PT_FIVE_TRUMP_JACKS[variant - 1];
   }

   public int getDefaultPtTrumpSeven(int variant)
   {
      return PT_TRUMP_SEVEN[variant - 1];
   }

   public int getDefaultPtLastTrickPoint(int variant)
   {
      return PT_LAST_TRICK_POINT[variant - 1];
   }

   public int getDefaultPtGamePoint(int variant)
   {
      return PT_GAME_POINT[variant - 1];
   }

   public int getDefaultPtRubicon(int variant)
   {
      return PT_RUBICON[variant - 1];
   }

   public int getDefaultPtBrisque(int variant)
   {
      return PT_BRISQUE[variant - 1];
   }

   public int getDefaultEndGame(int variant)
   {
      // Variants 2 to 4 give choice 2, the choice that the settings tests show as "One deal" with
      // the points target locked.
      return END_GAME[variant - 1];
   }

   public int getDefaultRubicon(int variant)
   {
      return RUBICON[variant - 1];
   }

   public int getDefaultTrumpSuit(int variant)
   {
      return TRUMP_SUIT[variant - 1];
   }

   public int getDefaultMeld(int variant)
   {
      return MELD[variant - 1];
   }

   public int getDefaultFinalScore(int variant)
   {
      return FINAL_SCORE[variant - 1];
   }

   public int getDefaultBrisqueScore(int variant)
   {
      // This is the only choice row with three distinct values: 1, then 2, then 3 for both
      // multi-pack variants.
      return BRISQUE_SCORE[variant - 1];
   }
}
