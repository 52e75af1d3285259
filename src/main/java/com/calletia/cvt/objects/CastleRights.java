/*
 * Holds four castling flags, two per color, which Board copies, updates and stacks once per move
 * so that undo restores them.
 */
package com.calletia.cvt.objects;

public class CastleRights
{
    public boolean woo, wooo, boo, booo;

    public CastleRights(boolean w1, boolean w2, boolean b1, boolean b2)
    {
        woo = w1;
        wooo = w2;
        boo = b1;
        booo = b2;
    }

    @Override
    public String toString()
    {
        return  "woo:" + woo +
                " wooo:" + wooo +
                " boo:" + boo +
                " booo:" + booo;

    }
}
