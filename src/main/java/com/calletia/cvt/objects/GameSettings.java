/*
 * Persists the game's numeric options and usage counters in a local text file of quoted key/value
 * pairs, and also carries shared UI assets for screens to use. The constructor reads the file once
 * through loadSettings. That method pulls each key out with the regex in getSetting, and when a
 * key is absent it runs the same lookup on DEFAULT_SETTINGS. Each setter changes its field only
 * when the value differs, then rewrites the whole file from toString, so after any setter call the
 * file holds all eleven values. The style, drawable, font and size fields are plain public slots
 * that are never loaded or saved here.
 */
package com.calletia.cvt.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class keeps track of the user's settings.
 */
public class GameSettings
{
    /**
     * Fallback values are read with the same getSetting pattern as the file, so each one must stay
     * a quoted integer string. A key missing here would hand parseInt a null during load and throw
     * NumberFormatException.
     */
    private static final String DEFAULT_SETTINGS = "{\"appStartedCount\": \"0\", \"completedTestsCount\": \"0\", \"rateAppAnswer\": \"0\", \"mode\": \"2\", \"preset\": \"0\", \"pieces\": \"3\", \"clockTick\": \"0\", \"sortType\": \"3\", \"reverse\": \"0\", \"edgesOnly\": \"0\", \"adjacentSquares\": \"0\"}";

    /**
     * Shared UI state that other code fills in and reads; none of these fields takes part in
     * loadSettings or saveSettings.
     */
    public TextButton.TextButtonStyle wideButtonStyle, oneThirdButtonMediumStyle, squareButtonBigStyle, squareButtonSmallStyle;
    public ImageButton.ImageButtonStyle imageButtonStyle;
    public Skin skin;
    public TextureRegionDrawable backgroundImage, gearIcon, restartIcon, backIcon, checkIcon, xIcon;
    public TextureRegionDrawable wideButtonLight, wideButtonLightShadowless, wideButtonDarkUp, wideButtonDarkDown, oneThirdButtonLight, oneThirdButtonDarkUp, oneThirdButtonDarkDown, squareButtonLight, squareButtonDarkUp, squareButtonDarkDown;
    public BitmapFont smallFont, mediumFont, bigFont;
    public float smallFontHeight, medFontHeight, bigFontHeight, messageHeight;
    public float delta, tableWidth, tableHeight, oneThirdButtonWidth, smallSquareButtonSize, bigSquareButtonSize;
    public boolean gameOver = false;

    /**
     * Values for rateAppAnswer; LATER is 0, which matches the default "0" in DEFAULT_SETTINGS.
     */
    public static final int YES = 1, NO = 2, LATER = 0;
    /**
     * Mode codes; the default mode "2" equals TESTING_MODE_1_MINUTE.
     */
    public static final int PRACTICE_MODE_1_MINUTE = 1, TESTING_MODE_1_MINUTE = 2, TESTING_MODE_5_MINUTES = 3, PRACTICE_MODE_5_MINUTES = 4;
    /**
     * Preset codes start at 1, so the default preset "0" matches none of them.
     */
    public static final int PRESET_1 = 1, PRESET_2 = 2, PRESET_3 = 3, PRESET_4 = 4, PRESET_5 = 5;

    /**
     * Assigned in loadSettings during construction and reused by every later save.
     */
    private FileHandle settingsFile;

    //Variables relating to the settings file
    private int appStartedCount, completedTestsCount, rateAppAnswer, mode, preset, pieces, clockTick, sortType, reverse, edgesOnly, adjacentSquares;

    /**
     * Loading happens right away through Gdx.files.local, so Gdx must already be initialized when
     * this object is created.
     */
    public GameSettings(String settingsFileName)
    {
        loadSettings(settingsFileName);
    }

    public int getAppStartedCount() {
        return appStartedCount;
    }

    public int getCompletedTestsCount() {
        return completedTestsCount;
    }

    public int getRateAppAnswer() {
        return rateAppAnswer;
    }

    public int getMode() {
        return mode;
    }

    public int getPreset() {
        return preset;
    }

    public int getPieces() {
        return pieces;
    }

    public int getClockTick() {
        return clockTick;
    }

    public int getSortType() {
        return sortType;
    }

    public int getEdgesOnly() {
        return edgesOnly;
    }

    public int getAdjacentSquares() {
        return adjacentSquares;
    }

    public int getReverse() {
        return reverse;
    }

    /**
     * Every setter follows this shape: an unchanged value is ignored, while a new one is stored
     * and the full file rewritten. Repeating a call with the same value therefore causes no disk
     * write.
     */
    public void setAppStartedCount(int newAppStartedCount)
    {
        if (newAppStartedCount != appStartedCount)
        {
            appStartedCount = newAppStartedCount;
            saveSettings();
        }
    }

    public void setCompletedTestsCount(int newCompletedTestsCount)
    {
        if (newCompletedTestsCount != completedTestsCount)
        {
            completedTestsCount = newCompletedTestsCount;
            saveSettings();
        }
    }

    public void setRateAppAnswer(int newRateAppAnswer)
    {
        if (newRateAppAnswer != rateAppAnswer) {
            rateAppAnswer = newRateAppAnswer;
            saveSettings();
        }
    }

    public void setMode(int newMode)
    {
        if (newMode != mode)
        {
            mode = newMode;
            saveSettings();
        }
    }

    public void setPreset(int newPreset)
    {
        if (newPreset != preset)
        {
            preset = newPreset;
            saveSettings();
        }
    }

    public void setPieces(int newPieces)
    {
        if (newPieces != pieces)
        {
            pieces = newPieces;
            saveSettings();
        }
    }

    public void setClockTick(int newClockTick)
    {
        if (newClockTick != clockTick)
        {
            clockTick = newClockTick;
            saveSettings();
        }
    }

    public void setSortType(int newSortType)
    {
        if (newSortType != sortType)
        {
            sortType = newSortType;
            saveSettings();
        }
    }

    public void setEdgesOnly(int newEdgesOnly)
    {
        if (newEdgesOnly != edgesOnly)
        {
            edgesOnly = newEdgesOnly;
            saveSettings();
        }
    }

    public void setAdjacentSquares(int newAdjacentSquares)
    {
        if (newAdjacentSquares != adjacentSquares)
        {
            adjacentSquares = newAdjacentSquares;
            saveSettings();
        }
    }

    public void setReverse(int newReverse)
    {
        if (newReverse != reverse)
        {
            reverse = newReverse;
            saveSettings();
        }
    }

    /**
     * Fills all eleven fields from the file, taking each missing key from DEFAULT_SETTINGS.
     * Example: a file holding only {"mode": "3"} gives mode 3, pieces 3 and sortType 3 from the
     * defaults, and 0 for the counters.
     */
    private void loadSettings(final String settingsFileName)
    {
        // create an empty settings file if it does not exist
        settingsFile = Gdx.files.local(settingsFileName);
        // An absent file is created empty so readString succeeds. An empty string matches no key,
        // so a first run takes every value from DEFAULT_SETTINGS.
        if (!settingsFile.exists()) {
            settingsFile.writeString("", false);
        }

        //Load the values from the file, falling back to the defaults for missing ones
        String str = settingsFile.readString();

        // A value that is present but not a valid int makes parseInt throw NumberFormatException
        // and aborts construction.
        String value = getSetting(str, "appStartedCount");
        if (value != null)
            appStartedCount = Integer.parseInt(value);
        else
            appStartedCount = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "appStartedCount"));

        value = getSetting(str, "completedTestsCount");
        if (value != null)
            completedTestsCount = Integer.parseInt(value);
        else
            completedTestsCount = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "completedTestsCount"));

        value = getSetting(str, "rateAppAnswer");
        if (value != null)
            rateAppAnswer = Integer.parseInt(value);
        else
            rateAppAnswer = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "rateAppAnswer"));

        value = getSetting(str, "mode");
        if (value != null)
            mode = Integer.parseInt(value);
        else
            mode = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "mode"));

        value = getSetting(str, "preset");
        if (value != null)
            preset = Integer.parseInt(value);
        else
            preset = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "preset"));

        value = getSetting(str, "pieces");
        if (value != null)
            pieces = Integer.parseInt(value);
        else
            pieces = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "pieces"));

        value = getSetting(str, "clockTick");
        if (value != null)
            clockTick = Integer.parseInt(value);
        else
            clockTick = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "clockTick"));

        value = getSetting(str, "sortType");
        if (value != null)
            sortType = Integer.parseInt(value);
        else
            sortType = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "sortType"));

        value = getSetting(str, "reverse");
        if (value != null)
            reverse = Integer.parseInt(value);
        else
            reverse = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "reverse"));

        value = getSetting(str, "edgesOnly");
        if (value != null)
            edgesOnly = Integer.parseInt(value);
        else
            edgesOnly = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "edgesOnly"));

        value = getSetting(str, "adjacentSquares");
        if (value != null)
            adjacentSquares = Integer.parseInt(value);
        else
            adjacentSquares = Integer.parseInt(getSetting(DEFAULT_SETTINGS, "adjacentSquares"));
    }

    /**
     * Returns group 1 of the first match of "name" : "value", with any whitespace allowed around
     * the colon. The value must be non-empty and contain no double quote, so an empty value counts
     * as missing and null is returned.
     */
    private String getSetting(String json, String settingName)
    {
        // The key sits inside quotes in the pattern, so "mode" cannot match as part of a longer
        // key.
        String pattern = "\"" + settingName + "\"\\s*:\\s*\"([^\"]+)\"";
        String setting = null;

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(json);
        if (m.find())
            setting = m.group(1);

        return setting;
    }

    /**
     * The append flag is false, so the file is replaced rather than extended and holds exactly one
     * object.
     */
    private void saveSettings()
    {
        settingsFile.writeString(toString(), false);
    }

    /**
     * Writes all eleven fields in the quoted "key": "value" form that getSetting reads back, so a
     * save followed by a load restores the same numbers.
     */
    @Override
    public String toString()
    {
        String s = "{ ";
        s += "\"appStartedCount\": " + "\"" + appStartedCount + "\", \"completedTestsCount\": \"" + completedTestsCount + "\", \"rateAppAnswer\": \"" + rateAppAnswer + "\", \"mode\": \"" + mode + "\"";
        s += ", \"preset\": \"" + preset + "\"";
        s += ", \"pieces\": \"" + pieces + "\", \"clockTick\": \"" + clockTick + "\", \"sortType\": \"" + sortType + "\"";
        s += ", \"reverse\": \"" + reverse + "\", \"edgesOnly\": \"" + edgesOnly + "\", \"adjacentSquares\": \"" + adjacentSquares + "\"";
        s += " }";

        return s;
    }
}
