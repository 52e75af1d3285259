package com.calletia.cvt.objects;

import java.util.ArrayList;

/**
 * Contains information about the different aspects of a move.
 */

public class Move {

    public int oldColor;
    public int oldValue;
    public int newValue;
    public Square oldSquare;
    public Square newSquare;
    public Square tknSquare;
    public Piece piece;
    public Piece tknPiece;

    public Move() {
        this(0,0,0,null, null, null);
    }

    /**
     * Parses UCI text such as "e2e4" into col1=4, row1=1, col2=4, row2=3. The string needs at
     * least four characters, and the origin square must hold a piece.
     */
    public Move(Board board, String move){
        // Converts a move string (Ex: "a2a4n") into a move object
        this(0,0,0,null, null, null);
        int col1 = getFileValue(move.charAt(0));
        int row1 = move.charAt(1) - '1';
        int col2 = getFileValue(move.charAt(2));
        int row2 = move.charAt(3) - '1';
        Piece p = board.getPiece(row1, col1);
        oldColor = p.getColor();
        oldValue = p.getValue();
        newValue = p.getValue();
        oldSquare = board.getSquare(row1, col1);
        newSquare = board.getSquare(row2, col2);
        // A fifth character other than n, b, r or q leaves newValue as the piece's own value.
        if (move.length() == 5){
            if (move.charAt(4) == 'n') newValue = Piece.KNIGHT;
            else if (move.charAt(4) == 'b') newValue = Piece.BISHOP;
            else if (move.charAt(4) == 'r') newValue = Piece.ROOK;
            else if (move.charAt(4) == 'q') newValue = Piece.QUEEN;
        }
    }

    public Move(int oldColor, int oldValue, int newValue, Square oldSquare, Square newSquare, Square tknSquare) {
        // Constructor for move object
        this.oldColor = oldColor;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.oldSquare = oldSquare;
        this.newSquare = newSquare;
        this.tknSquare = tknSquare;
        // Ordinary moves capture on the destination. En passant and castling pass a different
        // square here.
        if (this.tknSquare == null) this.tknSquare = this.newSquare;
        // piece and tknPiece are read from the squares when the move is built, so build the move
        // before the board changes.
        if (this.oldSquare != null) this.piece = this.oldSquare.getPiece();
        if (this.tknSquare != null) this.tknPiece = this.tknSquare.getPiece();
    }

    public int getOldColor() {
        return oldColor;
    }

    public int getOldValue(){
        return oldValue;
    }

    public int getNewValue(){
        return newValue;
    }

    public Square getOldSquare(){
        return oldSquare;
    }

    public Square getNewSquare(){
        return newSquare;
    }

    public Square getTknSquare() {
        return tknSquare;
    }

    public Piece getPiece(){
        return piece;
    }

    public Piece getTknPiece() {
        return tknPiece;
    }

    /**
     * newValue only matters for pawns, where the four promotions differ only by it. Squares are
     * compared by reference, so moves from different boards never match. This overloads
     * Object.equals instead of overriding it, so collection lookups do not use it.
     */
    public boolean equals(Move other){
        // True if moves are equal
        return (newValue == other.getNewValue() || oldValue > Piece.PAWN)
                        && oldSquare == other.getOldSquare() && newSquare == other.getNewSquare();
    }

    public Move copyOf(){
        // Copy of move object sharing the same squares
        return new Move(oldColor, oldValue, newValue, oldSquare, newSquare, tknSquare);
    }

    /**
     * Looks squares up by row and column on newBoard, so piece and tknPiece come from that board.
     * tknSquare must be non-null.
     */
    public Move copyOf(Board newBoard){
        return new Move(oldColor, oldValue, newValue,
                newBoard.getSquare(oldSquare.getRow(), oldSquare.getCol()),
                newBoard.getSquare(newSquare.getRow(), newSquare.getCol()),
                newBoard.getSquare(tknSquare.getRow(), tknSquare.getCol()));
    }

    public String algebraicNotation(Board board, ArrayList<Move> moves, boolean moveMadeYet){
        // Converts a move object into string for algebraic chess notation
        String notation = "";

        // Adds short or long castling
        if (oldValue == Piece.KING && oldValue != newValue ){
            // For castling, newValue is 1 on the short side and -1 on the long side.
            if (newValue > 0) notation = "O-O";
            else notation = "O-O-O";

        } else {
            // Adds character of piece type
            // Remember pawn oldValue is 1
            if (oldValue == Piece.PAWN){
                if (tknPiece != null)
                    // Add column coord if pawn captured a piece
                    notation += oldSquare.getColChar();
            }
            else if (oldValue > Piece.PAWN)
                notation += getCapCharValue(oldValue);

            // Adds coordinates if left ambiguous
            if (moveMadeYet) board.tryTakeMove(this);
            if (oldValue != Piece.PAWN) notation += getCoords(moves);
            if (moveMadeYet) board.tryMakeMove(this);
            // Adds x if piece was captured
            if (tknPiece != null)
                notation += "x";

            // Adds destination square
            notation += newSquare;

            // Add a = if promotion move
            if (oldValue == Piece.PAWN && oldValue != newValue)
                notation += "=" + getCapCharValue(newValue);
        }

        // Adds + or # if move leads to check or checkmate
        if (!moveMadeYet) board.tryMakeMove(this);
        if (board.isCheck()){
            if (board.hasMoves()) notation += "+";
            else notation += "#";
        }
        if (!moveMadeYet) board.tryTakeMove(this);
        return notation;
    }

    /**
     * Upper-cases the letter by shifting its code, e.g. 'n' becomes 'N'.
     */
    public static char getCapCharValue(int value){
        return (char) (getCharValue(value) + 'A' - 'a');
    }

    /**
     * The value is used as an index, so 1 to 6 give p to k and 0 gives a space.
     */
    public static char getCharValue(int value){
        // Returns unicode character representation of piece's value
        return " pnbrqk".charAt(value);
    }

    public static char getFileValue(int value){
        // Returns unicode character representation of file value
        return "abcdefgh".charAt(value);
    }

    public static int getFileValue(char file){
        // Returns the column index of a file character
        return file-'a';
    }

    /**
     * Other moves of the same piece type and colour to the same destination make the notation
     * ambiguous. The file is preferred; the rank is used only when the files match. Example: rooks
     * on a1 and a5 both reaching a3 give "1" for the a1 rook.
     */
    public String getCoords(ArrayList<Move> moves){
        // Returns the coordinates of the oldSquare to be added to algebraic notation if needed
        boolean addCol = false;
        boolean addRow = false;
        String coords = "";
        for (Move move : moves){
            if (move.oldSquare != oldSquare
                    && move.oldValue == oldValue
                    && move.oldColor == oldColor
                    && move.newSquare == newSquare){
                if (move.oldSquare.col != oldSquare.col) {
                    addCol = true;
                }
                else if (move.oldSquare.row != oldSquare.row) addRow = true;
            }
        }
        if (addCol) coords += oldSquare.getColChar();
        // Rank digit is the zero-based row plus one.
        if (addRow) coords += (oldSquare.getRow()+1);
        return coords;
    }

    public String getInfo(){
        return "oldColor: " + oldColor +
                ", oldValue: " + oldValue +
                ", newValue: " + newValue +
                ", oldSquare: " + oldSquare +
                ", newSquare: " + newSquare +
                ", tknSquare: " + tknSquare +
                ", piece: " + piece +
                ", tknPiece: " + tknPiece;
    }

    @Override
    public String toString() {
        // Converts move object into string for UCI chess notation
        String newVal = "";
        // Only pawn moves that change value get a suffix, e.g. "e7e8q". A suffix that would read
        // "p" is written as "q".
        if (newValue != oldValue && Math.abs(oldValue) == Piece.PAWN){
            newVal = "" + getCharValue(Math.abs(newValue));
            if (newVal.equals("p"))
                newVal = "q";
        }
        return "" + oldSquare + newSquare + newVal;
    }
}
