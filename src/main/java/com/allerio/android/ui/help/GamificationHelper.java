/*
 * Configures TextProgressBar widgets for game scores. A bar can show a raw percentage, custom
 * text, or a score scaled against a game's maximum points into 0 to 100 with a "percent% (points)"
 * caption. Null progress bars are ignored.
 */
package com.allerio.android.ui.help;

import com.allerio.android.ui.other.TextProgressBar;
import com.allerio.android.utils.math.NormUtil;
import com.ixnelio.android.db.access.GameStore;

import java.util.Locale;

public class GamificationHelper {

	private static final String POINTS_STRING_FORMATTER = "%d%% (%d)";
	private static final String PERCENT_SYMBOL = "%";

	/**
	 * Scales value from the data range to the norm range with NormUtil and truncates the result to
	 * int; a dataHigh of zero gives 0 without scaling.
	 */
	private static int normalise(long dataHigh, long dataLow, long normHigh, long normLow, long value){
		final int toReturn;

		if (dataHigh == 0){
			toReturn = 0;
		} else {
			NormUtil normUtil = new NormUtil(dataHigh, dataLow, normHigh, normLow);
			double result = normUtil.normalize(value);
			toReturn = (int) result;
		}
		return toReturn;
	}

	public static void setupProgressbar(final TextProgressBar progressbar, final long progress, final int colour){
		if (progressbar != null){
			// The caption is the number followed by a percent sign; for example, 42 gives "42%".
			setupProgressbar(progressbar, progress, colour, progress+PERCENT_SYMBOL);
		}
	}

	public static void setupProgressbar(final TextProgressBar progressbar, final long progress, final int colour, final String text){
		if (progressbar != null){
			progressbar.setProgressbarColour(colour);
			// White text is used whatever the bar colour.
			progressbar.setTextColor(0xFFFFFFFF);
			progressbar.setProgressAnimated((int) progress);
			progressbar.setText(text);
		}
	}

	public static void setupProgressbar(final TextProgressBar progressbar, final long score, final long maxGamePoints, final int colour){
		if (progressbar != null){
			final int progressBarProgress = normalise(maxGamePoints, 0, 100, 0, score);

			long progressText = 0;

			// Only the caption's point count is capped at maxGamePoints, so a score of 150 out of
			// 100 shows (100); the bar value still comes from the uncapped score.
			if (score > maxGamePoints){
				progressText = maxGamePoints;
			} else {
				progressText = score;
			}

			final String text = String.format(Locale.US, POINTS_STRING_FORMATTER, progressBarProgress, progressText);

			setupProgressbar(progressbar, progressBarProgress, colour, text);
		}
	}

	/**
	 * store must be non-null; the colour is picked using the player's current points.
	 */
	public static void setupProgressbarForGame(final TextProgressBar progressbar, final GameStore store, final long gameId){
		final int points = store.getMyScoreForGame(gameId);
		final int colour = store.getColourForGame(gameId, points);
		final int maxPoints = store.getMaxGamePoints(gameId);

		setupProgressbar(progressbar,points, maxPoints, colour);
	}
}
