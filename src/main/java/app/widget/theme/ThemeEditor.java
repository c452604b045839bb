package app.widget.theme;

import app.appearance.ThemeHelper;
import app.editor.ThemeResult;
import app.theme.SeedColor;

/**
 * Theme editing state.
 * <p>
 * {@link #STATE_CLEAN} has no open edit; {@link #loadSavedTheme} loads a saved theme
 * in it, {@link #restore} starts editing one in {@link #STATE_EDITING}; {@link #openDraft} opens an unsaved draft
 * in state 4 or 5. {@link #STATE_BUSY} marks a running theme operation, and
 * {@link #endBusy} returns to {@link #stateBeforeBusy}.
 */
public final class ThemeEditor
{
	public static final int STATE_INITIAL = 1;
	public static final int STATE_CLEAN = 2;
	public static final int STATE_EDITING = 3;
	public static final int STATE_BUSY = 6;

	public int state = STATE_INITIAL;
	public int stateBeforeBusy = STATE_INITIAL;

	public String name;
	public String draftName;
	public String draftTitle;
	public long timestamp;
	public long draftTimestamp;
	public SeedColor savedTheme;
	public SeedColor draftTheme;
	public SeedColor pendingTheme;

	public ThemeEditor(ThemeHelper helper)
	{
	}

	/** Opens an unsaved draft in the given state. */
	public final void openDraft(
			int stateAfterOpen,
			String nextDraftName,
			Object nextSavedTheme,
			String nextDraftTitle,
			Object nextDraftTheme,
			long nextDraftTimestamp)
	{
		requireNotBusy();
		requireClean();

		draftName = nextDraftName;
		draftTitle = nextDraftTitle;
		pendingTheme = toTheme(nextDraftTheme);
		draftTimestamp = nextDraftTimestamp;
		name = null;
		savedTheme = null;
		draftTheme = ThemeHelper.asTheme(nextSavedTheme);
		timestamp = 0L;
		state = stateAfterOpen;
	}

	/** Sets the saved theme and starts editing it. */
	public final void restore(String newName, SeedColor  newSavedTheme, long newTimestamp)
	{
		name = newName;
		savedTheme = ThemeHelper.asTheme(newSavedTheme);
		draftTheme = ThemeHelper.asTheme(newSavedTheme);
		timestamp = newTimestamp;
		state = STATE_EDITING;
		stateBeforeBusy = STATE_CLEAN;
		draftName = null;
		draftTitle = null;
		pendingTheme = null;
		draftTimestamp = 0L;
	}

	/** Loads a saved theme in the clean state. */
	public final void loadSavedTheme(
			String loadedName,
			SeedColor loadedTheme,
			long loadedTimestamp)
	{
		requireNotBusy();
		requireClean();
		name = loadedName;
		savedTheme = ThemeHelper.asTheme(loadedTheme);
		draftTheme = ThemeHelper.asTheme(loadedTheme);
		timestamp = loadedTimestamp;
		state = STATE_CLEAN;
		draftName = null;
		draftTitle = null;
		pendingTheme = null;
		draftTimestamp = 0L;
	}

	/**
	 * Closes an open edit and returns the resulting theme: editing a saved theme
	 * falls back to the saved theme, a draft becomes the saved theme.
	 */
	public final ThemeResult commit()
	{
		requireNotBusy();
		switch (state) {
			case STATE_EDITING: {
				SeedColor savedTheme = toTheme(this.savedTheme);
				this.draftTheme = toTheme(this.savedTheme);
				state = STATE_CLEAN;
				return new ThemeResult(savedTheme);
			}
			case 4, 5: {
				String saveTitle = draftTitle;
				SeedColor nextTheme = toTheme(pendingTheme);
				long saveTime = draftTimestamp;
				name = saveTitle;
				savedTheme = toTheme(pendingTheme);
				draftTheme = toTheme(pendingTheme);
				timestamp = saveTime;
				state = STATE_CLEAN;
				draftName = null;
				draftTitle = null;
				pendingTheme = null;
				draftTimestamp = 0L;
				return new ThemeResult(nextTheme);
			}
			default:
				return new ThemeResult(toTheme(draftTheme));
		}
	}

	public final void setDraftTheme(SeedColor theme)
	{
		requireNotBusy();
		if (state != STATE_EDITING && state != 4 && state != 5) {
			com.nimbusds.jose.a_2.s("Theme editing must be started first");
			return;
		}
		draftTheme = ThemeHelper.asTheme(theme);
	}

	public final SeedColor toTheme(Object theme)
	{
		if (theme == null) {
			return null;
		}
		return ThemeHelper.asTheme(theme);
	}

	public final void requireClean()
	{
		if (state == STATE_EDITING && !hasChanges()) {
			state = STATE_CLEAN;
		}
		if (state != STATE_CLEAN && state != STATE_INITIAL) {
			com.nimbusds.jose.a_2.s("A new editor can only be opened from the CLEAN state");
		}
	}

	public final void requireNotBusy()
	{
		if (state == STATE_BUSY) {
			com.nimbusds.jose.a_2.s("A theme operation is already in progress");
		}
	}

	public final boolean isBusy()
	{
		return state == STATE_BUSY;
	}

	public final boolean hasChanges()
	{
		int s = state;
		if (s == STATE_BUSY) {
			s = stateBeforeBusy;
		}
		// states 4 and 5 hold an unsaved draft
		if (s == 4 || s == 5) {
			return true;
		}
		if (s == STATE_EDITING && this.savedTheme != null && this.draftTheme != null) {
			return !this.savedTheme.equals(this.draftTheme);
		}
		return false;
	}

	/** Leaves the busy state and returns to the state before it. */
	public final void endBusy()
	{
		if (state == STATE_BUSY) {
			state = stateBeforeBusy;
		} else {
			com.nimbusds.jose.a_2.s("The session is not in the BUSY state");
		}
	}
}
