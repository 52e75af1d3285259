/*
 * Holds one high-score entry: a list of setting names describing how the game was played, and a
 * list of records, each kept as a ready-made "name": "value" string. The JSON constructor accepts
 * a single brace pair with no nested braces and starts empty otherwise. It then collects known
 * settings by substring search and known records by regex. equals treats two entries as matching
 * when they hold the same settings, compareTo ranks entries by their record numbers, and toString
 * writes the entry back in the form the constructor reads.
 */
package com.calletia.cvt.objects;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighScore implements Comparable<HighScore>
{
    public static final String SCORE = "score", PUZZLES_CORRECT = "puzzlesCorrect", PUZZLES_TOTAL = "puzzlesTotal";
    public static final String KNIGHTS = "knights", BISHOPS = "bishops", ROOKS = "rooks", QUEENS = "queens", EDGES_ONLY = "edgesOnly", ADJACENT_SQUARES = "adjacentSquares", MINUTES_1 = "minutes1", MINUTES_5 = "minutes5";
    /**
     * Only these names are picked up when parsing; any other names in the input are dropped.
     */
    private static final String[] ALL_SETTINGS = {KNIGHTS, BISHOPS, ROOKS, QUEENS, EDGES_ONLY, ADJACENT_SQUARES, MINUTES_1, MINUTES_5};
    private static final String[] ALL_RECORDS = {SCORE, PUZZLES_CORRECT, PUZZLES_TOTAL};

    private ArrayList<String> settings, records;

    public HighScore()
    {
        settings = new ArrayList<>();
        records = new ArrayList<>();
    }

    public HighScore(String json)
    {
        if (isValid(json))
        {
            loadSettings(json);
            loadRecords(json);
        }
        else
        {
            settings = new ArrayList<>();
            records = new ArrayList<>();
        }
    }

    private boolean isValid(String scoreData)
    {
        // Example: { "score": "5" } passes, while text containing nested braces or anything before
        // the opening brace fails.
        return scoreData.matches("^\\{[^{}]*\\}$");
    }

    /**
     * Scans records in order and returns the first value found for key, or null when none has it.
     * If records are duplicated, the earliest one added wins.
     */
    public String getRecordValue(String key)
    {
        String retVal = null;

        for (String r : records)
        {
            retVal = extractRecord(r, key);
            if (retVal != null)
            {
                break;
            }
        }

        return retVal;
    }

    public boolean containsSetting(String setting)
    {
        boolean set = false;

        for (String s : settings)
        {
            if (s.equals(setting))
            {
                set = true;
                break;
            }
        }

        return set;
    }

    public int getSettingsCount()
    {
        return settings.size();
    }

    public void addSetting(String setting)
    {
        settings.add(setting);
    }

    public void addRecord(String name, String value)
    {
        // Records are stored preformatted and are not checked for duplicates.
        records.add("\"" + name + "\": \"" + value + "\"");
    }

    private void loadSettings(String json)
    {
        settings = new ArrayList<>();

        for (String s : ALL_SETTINGS)
        {
            // A plain substring test on the whole text, so the name only needs to appear
            // somewhere, quoted or not.
            if (json.contains(s))
            {
                addSetting(s);
            }
        }
    }

    private void loadRecords(String json)
    {
        records = new ArrayList<>();

        for (String r : ALL_RECORDS)
        {
            String value = extractRecord(json, r);
            if (value != null)
            {
                addRecord(r, value);
            }
        }
    }

    private String extractRecord(String json, String key)
    {
        String record = null;

        String pattern = "\"" + key + "\"\\s*:\\s*\"([^\"]+)\"";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(json);
        if (m.find())
        {
            record = m.group(1);
        }

        return record;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean retVal = false;
        if (obj instanceof HighScore)
        {
            HighScore hs = (HighScore)obj;
            if (getSettingsCount() == hs.getSettingsCount())
            {
                for (String s : settings)
                {
                    if (!hs.containsSetting(s))
                    {
                        return false;
                    }
                }
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    public int compareTo(HighScore other)
    {
        int retVal = 0;
        try
        {
            int a = Integer.parseInt(getRecordValue(SCORE));
            int b = Integer.parseInt(other.getRecordValue(SCORE));

            if (a == b)
            {
                a = Integer.parseInt(getRecordValue(PUZZLES_CORRECT));
                b = Integer.parseInt(other.getRecordValue(PUZZLES_CORRECT));
                if (a == b)
                {
                    a = Integer.parseInt(getRecordValue(PUZZLES_TOTAL));
                    b = Integer.parseInt(other.getRecordValue(PUZZLES_TOTAL));
                }
            }

            // Example: scores 10 and 10, then correct counts 7 and 5, give 2, so this entry sorts
            // after the other in ascending order.
            retVal = a - b;
        }
        catch (NumberFormatException e)
        {
            retVal = 0;
        }

        return retVal;
    }

    @Override
    public String toString()
    {
        // Example: settings knights and minutes1 with one score record of 12 give { "knights",
        // "minutes1", "score": "12" }. The comma after the last setting is written only when
        // records follow it.
        int count = 0;

        String json = "{ ";
        for (String s : settings)
        {
            json += "\"" + s + "\"";
            count++;
            if (count < settings.size() || records.size() > 0)
                json += ", ";
        }

        count = 0;
        for (String r : records)
        {
            json += r;
            count++;
            if (count < records.size())
                json += ", ";
        }
        json += " }";

        return json;
    }
}
