/*
 * Fixed opaque colors in dark and light pairs. The light ones lift the other channels toward
 * white, so LIGHT_RED is (1, 0.8, 0.8). libGDX Color is mutable, so changing one of these changes
 * it everywhere.
 */
package com.calletia.cvt.objects;

import com.badlogic.gdx.graphics.Color;

public class CustomColors
{
    public static final Color DARK_RED = new Color(0.5f, 0, 0, 1);
    public static final Color DARK_GREEN = new Color(0, 0.5f, 0, 1);
    public static final Color DARK_BLUE = new Color(0, 0, 0.5f, 1);
    public static final Color DARK_ORANGE = new Color(0.91764706f, 0.48235294f, 0f, 1);

    public static final Color LIGHT_RED = new Color(1f, 0.8f, 0.8f, 1);
    public static final Color LIGHT_GREEN = new Color(0.8f, 1f, 0.8f, 1);
    public static final Color LIGHT_BLUE = new Color(0.8f, 0.8f, 1f, 1);
    public static final Color LIGHT_ORANGE = new Color(1f, 0.87058824f, 0.7254902f, 1);
}
