package com.calletia.cvt.objects;

/**
 * One square of the board, indexed by row (rank 0 to 7) and col (file 0 to 7), and the piece on
 * it, if any.
 */
public class Square
{
    public int row;
    public int col;
    private Piece piece;

    public Square(int row, int col)
    {
        this.row = row;
        this.col = col;
    }

    public int getRow()
    {
        return row;
    }

    public int getCol()
    {
        return col;
    }

    public Piece getPiece()
    {
        return piece;
    }

    public void setPiece(Piece piece)
    {
        this.piece = piece;
    }

    // The file letter, e.g. col 4 gives 'e'.
    public char getColChar()
    {
        return Move.getFileValue(col);
    }

    // The square's name, e.g. row 3, col 4 gives "e4".
    @Override
    public String toString()
    {
        return "" + getColChar() + (row + 1);
    }
}
