/*
 * Keeps HighScore entries backed by a local file that holds a JSON-like array of objects. The
 * constructor loads the file once. A missing file is created empty, and text without the array
 * shape leaves the list empty. setHighScore replaces any entry equal to the given one and rewrites
 * the whole file from toString, so each update is saved at once.
 */
package com.calletia.cvt.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameHighScores
{
    private FileHandle highScoresFile;
    private ArrayList<HighScore> highScores;

    public GameHighScores(String path)
    {
        loadHighScores(path);

        if (highScores == null)
            highScores = new ArrayList<HighScore>();
    }

    private boolean isValid(String string)
    {
        // Only the outer shape is checked. Text spread over several lines fails, because . does
        // not match line breaks.
        return string.matches("^\\[\\s*\\{.*\\}\\s*\\]$");
    }

    public HighScore getHighScore(HighScore highScore)
    {
        if (highScores != null)
        {
            for (HighScore current : highScores)
            {
                if (current.equals(highScore))
                    return current;
            }
        }

        return null;
    }

    public void setHighScore(HighScore highScore)
    {
        HighScore replace = getHighScore(highScore);

        if (replace != null)
            highScores.remove(replace);

        // Removing and then appending moves an updated entry to the end of both the list and the
        // file.
        highScores.add(highScore);

        saveHighScores();
    }

    private void loadHighScores(String path)
    {
        String string = readHighScores(path);

        if (string == null)
            highScoresFile.writeString("", false);
        else if (isValid(string))
            parseHighScores(string);
    }

    private String readHighScores(String path)
    {
        highScoresFile = Gdx.files.local(path);

        if (!highScoresFile.exists())
            return null;
        else
            return highScoresFile.readString();
    }

    private void parseHighScores(String string)
    {
        // Each brace pair without nested braces is one entry, so "[ {a}, {b} ]" yields two
        // HighScores.
        Pattern pattern = Pattern.compile("(\\{[^{}]*\\})");    // Pattern to match individual high scores (JSON objects).
        Matcher matcher = pattern.matcher(string);              // Matcher to find the matches.

        highScores = new ArrayList<HighScore>();

        while (matcher.find())
        {
            for (int i = 1; i <= matcher.groupCount(); i++)
                highScores.add(new HighScore(matcher.group(i)));
        }
    }

    private void saveHighScores()
    {
        highScoresFile.writeString(toString(), false);
    }

    @Override
    public String toString()
    {
        // Two entries give "[ {a}, {b} ]". An empty list gives "[  ]", which isValid rejects on
        // the next load, so the list starts empty again.
        String string = "[ ";

        int count = 0;

        for (HighScore highScore : highScores)
        {
            string += highScore;

            if (++count < highScores.size())
                string += ", ";
        }

        string += " ]";

        return string;
    }
}
