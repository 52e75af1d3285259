/*
 * Counts, for each move, how many tries were correct and how many were made, and keeps both counts
 * in a binary file. A static table lists every move from generateMoves as four bytes: from column,
 * from row, to column, to row. A 4-D lookup table maps those coordinates back to the move's index,
 * which also indexes both count arrays. load runs once at construction, and each updateStatistics
 * call adds to the counts and rewrites the whole file with save.
 */
package com.calletia.cvt.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * This class handles holding data on the user's success rate for certain moves
 */
public class GameStatistics
{
    /**
     * Must stay declared above lookupTable: static initializers run in text order, and
     * generateLookupTable reads moves.
     */
    private static final byte[][] moves = generateMoves();
    /**
     * Indexed [oldCol][oldRow][newCol][newRow], and each coordinate must be 0 to 7 or the access
     * throws ArrayIndexOutOfBoundsException. If two moves share coordinates, the later index wins.
     */
    private static final short[][][][] lookupTable = generateLookupTable();
    /**
     * Parallel arrays with one slot per entry in moves.
     */
    private int[] correctCount, totalCount;
    private FileHandle statisticsFile;

    public GameStatistics()
    {
        statisticsFile = Gdx.files.local("files/statistics.bin");
        load();
    }

    public static byte[] getMove(int index)
    {
        return moves[index];
    }

    /**
     * Returns copies, so callers cannot alter the live counts.
     */
    public int[] getCorrectCountTable()
    {
        return correctCount.clone();
    }

    public int[] getTotalCountTable()
    {
        return totalCount.clone();
    }

    /**
     * Adds to the move's slot in both arrays, then rewrites the full file on every call.
     */
    public void updateStatistics(Square oldSquare, Square newSquare, int correct, int total)
    {
        short index = lookupTable[oldSquare.col][oldSquare.row][newSquare.col][newSquare.row];
        correctCount[index] += correct;
        totalCount[index] += total;

        save();
    }

    public int getCorrectCount(Move move)
    {
        short index = lookupTable[move.oldSquare.col][move.oldSquare.row][move.newSquare.col][move.newSquare.row];
        return correctCount[index];
    }

    public int getTotalCount(Move move)
    {
        short index = lookupTable[move.oldSquare.col][move.oldSquare.row][move.newSquare.col][move.newSquare.row];
        return totalCount[index];
    }

    private void test() // test method for checking that the statistics file saves and loads correctly
    {
        correctCount = new int[16];
        totalCount = new int[16];
        for (int i = 0; i < correctCount.length; i++)
        {
            correctCount[i] = i;
            totalCount[i] = correctCount.length + i;
        }

        System.out.println("Before: ----------------------------------------------------------------");
        printArrays(false);
        save();
        load();
        System.out.println("After: -----------------------------------------------------------------");
        printArrays(false);
    }

    /**
     * The expected size is moves.length ints per array, times 4 bytes, times 2 arrays; for
     * example, 100 moves need 800 bytes. Any other length resets both arrays to zeros, including
     * the empty file made on a first run.
     */
    private void load()
    {
        if (!statisticsFile.exists())
        {
            statisticsFile.writeBytes(new byte[0], false);
        }

        byte[] data = statisticsFile.readBytes();

        if (data.length != (moves.length * Integer.SIZE / Byte.SIZE * 2))
        {
            correctCount = new int[moves.length];
            totalCount = new int[moves.length];
        }
        else
        {
            // Half of data.length is the byte count of one array, and dividing by 4 gives back
            // moves.length.
            correctCount = new int[data.length / 2 * Byte.SIZE / Integer.SIZE];
            totalCount = new int[data.length / 2 * Byte.SIZE / Integer.SIZE];
            // The byte order must match save; the first half of the ints fills correctCount and
            // the second half fills totalCount.
            IntBuffer intBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
            intBuffer.get(correctCount, 0, correctCount.length); // read into correctCount table
            intBuffer.get(totalCount, 0, totalCount.length); // read into totalCount table
        }
    }

    /**
     * Writes correctCount and then appends totalCount, which gives the layout load expects. The
     * first write truncates the old file.
     */
    private void save()
    {
        byte[] correctCountData = new byte[correctCount.length * Integer.SIZE / Byte.SIZE];
        byte[] totalCountData = new byte[totalCount.length * Integer.SIZE / Byte.SIZE];

        ByteBuffer.wrap(correctCountData).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(correctCount); // write correctCount table
        ByteBuffer.wrap(totalCountData).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(totalCount); // write totalCount table

        statisticsFile.writeBytes(correctCountData, false);
        statisticsFile.writeBytes(totalCountData, true);
    }

    /**
     * Prints every slot, or only slots with a nonzero total when recordedOnly is true. The same
     * two Square objects are reused to format each line's move.
     */
    public void printArrays(final boolean recordedOnly)
    {
        Square oldSquare = new Square(0, 0);
        Square newSquare = new Square(0, 0);

        for (int i = 0; i < correctCount.length; i++)
            if (!recordedOnly || (totalCount[i] != 0))
            {
                oldSquare.col = moves[i][0];
                oldSquare.row = moves[i][1];
                newSquare.col = moves[i][2];
                newSquare.row = moves[i][3];

                System.out.println(oldSquare + "-" + newSquare + ": " + correctCount[i] + "\t" + totalCount[i]);
            }
    }

    /**
     * Places one piece on each of the 64 squares of an emptied board, for every value from
     * Piece.KNIGHT to Piece.ROOK, and lets getMoves add its moves to allMoves. The square is reset
     * to null after each call so the next placement sees an empty board.
     */
    private static byte[][] generateMoves() // generates every move a piece of types 2 to 4 can make on an empty board
    {
        Piece piece = new Piece(0, 1, -1, -1);
        Board board = new Board();
        ArrayList<Move> allMoves = new ArrayList<>();

        board.clear();
        board.pieces.clear();
        board.pieces.add(piece);
        for (int value = Piece.KNIGHT; value <= Piece.ROOK; value++)
        {
            piece.setValue(value);
            for (int row = 0; row < 8; row++)
            {
                piece.setRow(row);
                for (int col = 0; col < 8; col++)
                {
                    board.squares[row][col].setPiece(piece);
                    piece.setCol(col);
                    piece.getMoves(allMoves, board);
                    board.squares[row][col].setPiece(null);
                }
            }
        }

        return movesToTable(allMoves);
    }

    /**
     * Converts the moves in list order, so a move's position in the list becomes its statistics
     * index.
     */
    private static byte[][] movesToTable(ArrayList<Move> moves)
    {
        int count = 0;

        byte[][] table = new byte[moves.size()][4];

        for (Move move : moves)
        {
            //Squares are stored as bytes instead of ints to keep the table small
            table[count][0] = (byte)move.getOldSquare().col;
            table[count][1] = (byte)move.getOldSquare().row;
            table[count][2] = (byte)move.getNewSquare().col;
            table[count][3] = (byte)move.getNewSquare().row;
            count++;
        }

        return table;
    }

    /**
     * Indices are stored as short, so moves.length must stay within short range.
     */
    private static short[][][][] generateLookupTable()
    {
        short[][][][] table = new short[8][8][8][8];

        for (short i = 0; i < moves.length; i++)
        {
            table[moves[i][0]][moves[i][1]][moves[i][2]][moves[i][3]] = i;
        }

        return table;
    }
}
