/*
 * Persists game statistics, achievement unlock flags and display choices in one private
 * SharedPreferences file named by PREFS_PRIVATE. Callers first call getInstance with a Context,
 * which stores that Context in a static field; every other method is static and reads that field,
 * so until getInstance has run each save does nothing and each getter returns its fallback. Each
 * save opens the file, writes one key through an editor and commits it, and each getter reads one
 * key with a default for a first run. No method combines values or checks one against another; all
 * bookkeeping such as adding to totals is left to callers.
 */
package com.calridex.android.ludolite.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	/**
	 * Shared by every static method and set only by the constructor, so it holds whichever Context
	 * reached getInstance first; each method checks it for null before touching preferences.
	 */
	private static Context context = null;
	
	/**
	 * Name of the file every method opens in MODE_PRIVATE; changing it points all reads at a new
	 * empty file, so every getter would fall back to its default.
	 */
	public static final String PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * The stored key strings, not the constant names, identify saved values; editing a string
	 * leaves data under the old string unreadable, so that value reads as on a first run.
	 */
	public static final String KEY_TOTAL_WON = "com.calridex.ludofree.KEY_TOTAL_WON";
	public static final String KEY_TOTAL_LOST = "com.calridex.ludofree.KEY_TOTAL_LOST";
	public static final String KEY_QUICKEST_TIME_TO_WIN = "com.calridex.ludofree.KEY_QUICKEST_TIME_TO_WIN";
	public static final String KEY_MULTIPLIER = "com.calridex.ludofree.KEY_MULTIPLIER";
	public static final String KEY_TOTAL_SCORE = "com.calridex.ludofree.KEY_TOTAL_SCORE";
	public static final String KEY_TOTAL_DICE_ROLLS = "com.calridex.ludofree.KEY_TOTAL_DICE_ROLLS";
	public static final String KEY_TOTAL_KILLS = "com.calridex.ludofree.KEY_TOTAL_KILLS";
	public static final String KEY_TOTAL_SIXES = "com.calridex.ludofree.KEY_TOTAL_SIXES";
	public static final String KEY_DODGED_WINS_COUNTER = "com.calridex.ludofree.KEY_DODGED_WINS_COUNTER";
	public static final String KEY_WINS_IN_A_ROW_COUNTER = "com.calridex.ludofree.KEY_WINS_IN_A_ROW_COUNTER";
	public static final String KEY_IS_SNAIL_UNLOCKED = "com.calridex.ludofree.KEY_IS_SNAIL_UNLOCKED";
	/**
	 * The stored string here does not match the constant name, and it is the string that must stay
	 * as written for already saved flags to be found.
	 */
	public static final String KEY_IS_RISING_CHAMP_UNLOCKED = "com.calridex.ludofree.KEY_RISING_CHAMP_UNLOCKED";
	public static final String KEY_IS_SUBJUGATOR_UNLOCKED = "com.calridex.ludofree.KEY_IS_SUBJUGATOR_UNLOCKED";
	public static final String KEY_IS_NOVICE_PLAYER_UNLOCKED = "com.calridex.ludofree.KEY_IS_NOVICE_PLAYER_UNLOCKED";
	public static final String KEY_IS_DESPOT_PLAYER_UNLOCKED = "com.calridex.ludofree.KEY_IS_DESPOT_PLAYER_UNLOCKED";
	public static final String KEY_IS_HERO_UNLOCKED = "com.calridex.ludofree.KEY_IS_HERO_UNLOCKED";
	public static final String KEY_IS_PROBATIONER_UNLOCKED = "com.calridex.ludofree.KEY_IS_PROBATIONER_UNLOCKED";
	/**
	 * As above, keep the stored string exactly as written.
	 */
	public static final String KEY_IS_PERSECUTOR_UNLOCKED = "com.calridex.ludofree.KEY_IS_PERSECUTER_UNLOCKED";
	public static final String KEY_IS_VICTOR_UNLOCKED = "com.calridex.ludofree.KEY_IS_VICTOR_UNLOCKED";
	public static final String KEY_IS_SPRINTER_UNLOCKED = "com.calridex.ludofree.KEY_IS_SPRINTER_UNLOCKED";
	public static final String KEY_IS_DEFENDER_UNLOCKED = "com.calridex.ludofree.KEY_IS_DEFENDER_UNLOCKED";
	public static final String KEY_IS_STRATEGIST_UNLOCKED = "com.calridex.ludofree.KEY_IS_STRATEGIST_UNLOCKED";
	public static final String KEY_IS_REVOLUTIONIST_UNLOCKED = "com.calridex.ludofree.KEY_IS_REVOLUTIONIST_UNLOCKED"; 
	public static final String KEY_IS_RECKLESS_UNLOCKED = "com.calridex.ludofree.KEY_IS_RECKLESS_UNLOCKED";
	public static final String KEY_IS_LUCKY_DIP_UNLOCKED = "com.calridex.ludofree.KEY_IS_LUCKY_DIP_UNLOCKED";
	
	/**
	 * These three keys use a different prefix from the keys above; both prefixes are part of the
	 * saved identity.
	 */
	public static final String KEY_BACKGROUND_CHOICE = "com.calridex.ludolite.KEY_BACKGROUND_CHOICE";
	public static final String KEY_DICE_SOUND_CHOICE = "com.calridex.ludolite.KEY_DICE_SOUND_CHOICE";
	public static final String KEY_IS_SCORE_SYNCED = "com.calridex.ludolite.KEY_IS_SCORE_SYNCED";
	
	/**
	 * Carries no state of its own; building it is the only path that sets context.
	 */
	private static PreferenceUtil instance = null;
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their ctx, so
	 * getInstance(a) followed by getInstance(b) leaves context as a.
	 */
	public static PreferenceUtil getInstance(Context ctx) {
		if(instance == null) 
			instance = new PreferenceUtil(ctx);
			
		return instance;
	}
	
	private PreferenceUtil(Context ctx) {
		context = ctx;
	}	
	
	/**
	 * Overwrites the stored total with the value given, so callers pass the new running total, not
	 * an increment; commit writes before returning, so a following getter sees the new value.
	 */
	public static void saveTotalWon(int won) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_TOTAL_WON, won);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Returns 0 both when nothing has been saved and when context is still null.
	 */
	public static int getTotalWon() {
		int won = 0;
		
		if(context != null) {
			won = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getInt(KEY_TOTAL_WON, 0); // default to 0 wins for an initial run 			
		}
		
		return won;
	}
	
	public static void saveTotalLost(int lost) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_TOTAL_LOST, lost);
			prefsPrivateEditor.commit();
		}
	}
	
	public static int getTotalLost() {
		int result = 0; 
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getInt(KEY_TOTAL_LOST, 0); // default to 0 losses for an initial run 			
		}
		
		return result;
	}
	
	/**
	 * Stores the seconds as given; nothing here compares with the earlier best, so keeping the
	 * minimum is up to the caller.
	 */
	public static void saveQuickestTimeToWin(int seconds) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_QUICKEST_TIME_TO_WIN, seconds);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * 0 is returned for a first run and for a null context alike, so it means no recorded time.
	 */
	public static int getQuickestTimeToWin() {
		int result = 0;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getInt(KEY_QUICKEST_TIME_TO_WIN, 0);
		}
		
		return result;
	}	
	
	public static void saveMultiplier(int value) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_MULTIPLIER, value);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Two fallbacks: 15 when context is set but the key is absent, 0 when context is null, so a
	 * caller multiplying by this before getInstance has run gets 0.
	 */
	public static int getMultiplier() {
		int result = 0;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getInt(KEY_MULTIPLIER, 15); // default multiplier
		}
		
		return result;
	}	
	
	/**
	 * The score is the only value kept as a long via putLong; reading this key with getInt would
	 * throw ClassCastException.
	 */
	public static void saveScore(long value) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putLong(KEY_TOTAL_SCORE, value);
			prefsPrivateEditor.commit();
		}
	}
	
	public static long getScore() {
		long result = 0;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getLong(KEY_TOTAL_SCORE, 0); 
		}
		
		return result;
	}

	public static void saveTotalDiceRolls(int rolls) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_TOTAL_DICE_ROLLS, rolls);
			prefsPrivateEditor.commit();
		}
	} 
	
	public static int getTotalDiceRolls() {
		int result = 0;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE)
					.getInt(KEY_TOTAL_DICE_ROLLS, 0); 
		}
		
		return result;
	}	
	
	/**
	 * Writes a boolean under any caller-supplied key, used with the KEY_IS_..._UNLOCKED constants;
	 * writing twice with the same value is harmless.
	 */
	public static void setUnlocked(String key, boolean value) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putBoolean(key, value);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Keys never set read as false, so an achievement counts as locked until setUnlocked(key,
	 * true) has committed.
	 */
	public static boolean isUnlocked(String key) {
		boolean result = false;
		
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);  
			
			result = prefsPrivate.getBoolean(key, false);
		}
		
		return result;
	}
	
	public static void saveTotalKills(int kills) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_TOTAL_KILLS, kills);
			prefsPrivateEditor.commit();
		}
	}
	
	public static int getTotalKills() {
		int kills = 0;
		
		if(context != null) {
			kills = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_TOTAL_KILLS, 0);
		}
		
		return kills;
	}
	
	public static void saveTotalSixes(int sixes) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_TOTAL_SIXES, sixes);
			prefsPrivateEditor.commit();
		}
	}
	
	public static int getTotalSixes() {
		int sixes = 0;
		
		if(context != null) {
			sixes = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_TOTAL_SIXES, 0);
		}
		
		return sixes;
	}	

	/**
	 * Only stores the streak as passed; a reset after a loss happens only if a caller passes 0.
	 */
	public static void saveWinsInARow(int won) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_WINS_IN_A_ROW_COUNTER, won);
			prefsPrivateEditor.commit();
		}
	}
	
	public static int getWinsInARow() {
		int wins = 0;
		
		if(context != null) {
			wins =  context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_WINS_IN_A_ROW_COUNTER, 0);
		}
		
		return wins;
	}

	public static void saveTotalDodgedWins(int wins) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_DODGED_WINS_COUNTER, wins);
			prefsPrivateEditor.commit();
		}
	}	
	
	public static int getTotalDodgedWins() {
		int result = 0;
		
		if(context != null) {
			result =  context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_DODGED_WINS_COUNTER, 0);
		}
		
		return result;
	}	
	
	/**
	 * Stores the number that Util.setBackground reads back, which maps 1, 2 and 3 to drawables and
	 * treats any other value as 1.
	 */
	public static void setBackgroundChoice(int choice) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE); 
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_BACKGROUND_CHOICE, choice);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Defaults to 1 for both a missing key and a null context, so the first background shows on a
	 * first run.
	 */
	public static int getBackgroundChoice() {
		int result = 1;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_BACKGROUND_CHOICE, 1);
		}
		
		return result;		
	}
	
	/**
	 * Stored as chosen with no range check; like the background choice it reads back as 1 when
	 * unset.
	 */
	public static void setDiceRollSoundChoice(int choice) {
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE); 
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putInt(KEY_DICE_SOUND_CHOICE, choice);
			prefsPrivateEditor.commit();
		}
	}
	
	public static int getDiceRollSoundChoice() {
		int result = 1;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getInt(KEY_DICE_SOUND_CHOICE, 1);
		}
		
		return result;		
	}	
	
	/**
	 * Stores whether the score has been synced; getScoreSynced reads it back with false as
	 * default.
	 */
	public static boolean setScoreSynced(boolean choice) {
		boolean result = false;
		
		if(context != null) {
			SharedPreferences prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE); 
			SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
			
			prefsPrivateEditor.putBoolean(KEY_IS_SCORE_SYNCED, choice);
			prefsPrivateEditor.commit();
		}		
		
		return result;
	}
	
	public static boolean getScoreSynced() { 
		boolean result = false;
		
		if(context != null) {
			result = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).getBoolean(KEY_IS_SCORE_SYNCED, false);
		}
		
		return result;
	}
}
