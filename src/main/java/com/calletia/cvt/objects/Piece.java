/*
 * Holds a piece's type, color and board position, and generates its candidate moves into a shared
 * list. getMoves picks a generator by value. Bishop, rook, queen and king steps all run through
 * moveLoop, and every move is built by addMove. Color acts as a sign: +1 moves toward higher rows,
 * -1 toward lower ones, and -color is the opponent. The pawn, knight, bishop, rook and queen
 * generators return false at once when a generated move lands on a king, and getMoves passes that
 * flag back to its caller.
 */
package com.calletia.cvt.objects;

import java.util.ArrayList;

/**
 * A chess piece and its move generation.
 */

public class Piece {

    /**
     * The values 1 to 6 index the " pnbrqk" table in Move, so their order fixes each type's
     * letter.
     */
    public static final int PAWN = 1;
    public static final int KNIGHT = 2;
    public static final int BISHOP = 3;
    public static final int ROOK = 4;
    public static final int QUEEN = 5;
    public static final int KING = 6;

    public int value;
    public int color;
    public int row;
    public int col;

    /**
     * Set to the board most recently passed to moveLoop.
     */
    public Board lastBoard;

    public Piece(int value, int color, int row, int col) {
        // Constructor for piece object
        this.value = value;
        this.color = color;
        this.row = row;
        this.col = col;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public int getRow() {
        return row;
    }

    public int getCol(){
        return col;
    }

    public boolean squareIsEmpty(Board board, int r, int c){
        // True if square is empty, false if it has a piece
        return board.getPiece(r,c) == null;
    }

    /**
     * The else pairs with the inner if, so occupied squares go to the capture branch. A pawn may
     * enter an empty square only straight ahead, and may take an opponent's piece only diagonally.
     * Example: a white pawn on column 3 aiming at an empty column 4 gets false, but gets true if a
     * color -1 piece sits there.
     */
    public boolean isLegal(Board board, int newRow, int newCol){
        // True if not occupied by same color
        boolean result = false;
        if(isOnBoard(newRow, newCol))
            if (squareIsEmpty(board, newRow, newCol)){
                if (value != PAWN || newCol == col)
                    result = true;
            } else if (value != PAWN || newCol != col)
                result = board.getPiece(newRow, newCol).getColor() == -color;
        return result;
    }

    public boolean isOnBoard(int newRow, int newCol){
        // True if the coordinates are within the board
        return newRow >= 0 && newRow <= 7 && newCol >= 0 && newCol <= 7;
    }

    /**
     * Compares only type and color, so two identical pieces on different squares are equal.
     */
    public boolean equals(Piece p){
        // True if pieces are equal
        return value == p.getValue() && color == p.getColor();
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setColor(int color){
        this.color = color;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    /**
     * A king keeps its value because castling moves carry +1 or -1 as newValue to mark the side,
     * not a new piece type.
     */
    public void move(int newVal, int newRow, int newCol){
        // Moves piece
        if (value != KING) value = newVal;
        row = newRow;
        col = newCol;
    }

    /**
     * A value outside 1 to 6 adds no moves and returns true.
     */
    public boolean getMoves(ArrayList<Move> moves, Board board){
        boolean result = true;
        if (value == PAWN) result = getPawnMoves(moves, board);
        else if (value == KNIGHT) result = getKnightMoves(moves, board);
        else if (value == BISHOP) result = getBishopMoves(moves, board, 7);
        else if (value == ROOK) result = getRookMoves(moves, board, 7);
        else if (value == QUEEN) result = getQueenMoves(moves, board);
        else if (value == KING) result = getKingMoves(moves, board);
        return result;
    }

    public boolean getPawnMoves(ArrayList<Move> moves, Board board){
        Square oldSquare = board.getSquare(row, col);
        // The offsets -1, 0 and +1 cover the two diagonal captures and the straight push, and
        // isLegal decides which ones apply.
        for (int i = -1; i <= 1; i++){
            // En passant applies when the board's EP square is beside the pawn on its own row. The
            // pawn moves one row forward, and the EP square becomes the captured square.
            if (isOnBoard(row + color*1, col+i)){
                //Adds EP as valid move
                if (board.getEPSquare().getCol() == col+i && board.getEPSquare().getRow() == row)
                    addMove(moves, PAWN, PAWN, oldSquare, board.getSquare(row + color*1, col + i), board.getEPSquare());
            }
            if (isLegal(board, row + color*1, col+i)){
                // Adds promotion as 4 different moves if pawn is on promotion squares
                if ((color == 1 && row >= 6) || (color == -1 && row <= 1)){
                    // Emits four promotions in the order queen, rook, bishop, knight. The check on
                    // row 6 or 1 is made before the pawn moves, so it covers the step onto the
                    // last rank.
                    for (int j = QUEEN; j > PAWN; j--){
                        if(!addMove(moves, PAWN, j, oldSquare, board.getSquare(row + color*1, col + i)
                                , null)) return false;
                    }
                } else if (!addMove(moves, PAWN, PAWN, oldSquare, board.getSquare(row + color*1, col + i), null))
                    return false;
            }
        }
        // The double step is only allowed from the starting row (1 for white, 6 for black) and
        // only when both squares ahead are empty.
        if (((row == 1 && color == 1) || (row == 6 && color == -1))
                && squareIsEmpty(board, row + color*1, col) && squareIsEmpty(board, row + color*2, col))
            if (!addMove(moves, PAWN, PAWN, oldSquare, board.getSquare(row + color*2, col), null)) return false;
        return true;
    }

    public boolean getKnightMoves(ArrayList<Move> moves, Board board){
        Square oldSquare = board.getSquare(row, col);
        // The sign loops give 16 offset combinations. Skipping rc == cc leaves the 8 knight jumps,
        // such as (+1,+2) and (-2,+1).
        for (int rd = -1; rd <= 1; rd+=2){
            for (int rc = 1; rc <= 2; rc++){
                for (int cd = -1; cd <= 1; cd+=2){
                    for (int cc = 1; cc <= 2; cc++){
                        if (rc != cc && rc != -cc && isLegal(board, row + rd*rc, col + cd*cc)){
                            if (!addMove(moves, Piece.KNIGHT, Piece.KNIGHT, oldSquare,
                                    board.getSquare(row + rd*rc, col + cd*cc), null)) return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public boolean getBishopMoves(ArrayList<Move> moves, Board board, int distance){
        return (moveLoop(moves, board, 1, 1, distance)
                && moveLoop(moves, board, 1, -1, distance)
                && moveLoop(moves, board, -1, 1, distance)
                && moveLoop(moves, board, -1, -1, distance));
    }

    public boolean getRookMoves(ArrayList<Move> moves, Board board, int distance){
        return (moveLoop(moves, board, 1, 0, distance)
                && moveLoop(moves, board, 0, 1, distance)
                && moveLoop(moves, board, -1, 0, distance)
                && moveLoop(moves, board, 0, -1, distance));
    }

    public boolean getQueenMoves(ArrayList<Move> moves, Board board){
        return (getBishopMoves(moves, board, 7) && getRookMoves(moves, board, 7));
    }

    public boolean getKingMoves(ArrayList<Move> moves, Board board){
        // Normal king movements
        boolean legal = true;
        Square oldSquare = board.getSquare(row, col);
        // Using &= runs both calls even after a king capture is found, so all king steps are still
        // listed.
        legal &= (getBishopMoves(moves, board, 1));
        legal &= (getRookMoves(moves, board, 1));

        // Castling
        // Short castling
        if (color == 1 && board.getCastleRights().woo){
            // Make sure both the half castle squares and full king move was empty
            if (squareIsEmpty(board, row, col + 1) && squareIsEmpty(board, row, col + 2))
                addMove(moves, KING, 1, oldSquare,
                        board.getSquare(row, col + 2), board.getSquare(row, col + 3));
        }
        // Long castling
        if (color == 1 && board.getCastleRights().wooo){
            // Long castling needs three empty squares. The rook's square at col - 4 becomes the
            // captured square, as col + 3 is for short castling.
            if (squareIsEmpty(board, row, col - 1) && squareIsEmpty(board, row, col - 2)
                    && squareIsEmpty(board, row, col - 3))
                addMove(moves, KING, -1, oldSquare,
                        board.getSquare(row, col - 2), board.getSquare(row, col - 4));
        }
        if (color == -1 && board.getCastleRights().boo){
            if (squareIsEmpty(board, row, col + 1) && squareIsEmpty(board, row, col + 2))
                addMove(moves, KING, 1, oldSquare,
                        board.getSquare(row, col + 2), board.getSquare(row, col + 3));
        }
        if (color == -1 && board.getCastleRights().booo){
            if (squareIsEmpty(board, row, col - 1) && squareIsEmpty(board, row, col - 2)
                    && squareIsEmpty(board, row, col - 3))
                addMove(moves, KING, -1, oldSquare,
                        board.getSquare(row, col - 2), board.getSquare(row, col - 4));
        }
        return legal;
    }

    /**
     * A distance of 7 slides across the whole board, and 1 gives a single king step. Example: a
     * rook on row 0 moving up with its own piece on row 3 adds rows 1 and 2. If an opponent's
     * piece sits on row 3 instead, row 3 is added and the loop breaks.
     */
    public boolean moveLoop(ArrayList<Move> moves, Board board, int rowDir, int colDir, int distance){
        // Loop through each increment of distance and add legal moves and captures
        Square oldSquare = board.getSquare(row, col);
        lastBoard = board;
        for (int i = 1; i <= distance; i++){
            // Stops at the first square that is off the board or held by the same color
            if (isLegal(board, row + i*rowDir, col + i*colDir)){
                if (!addMove(moves, value, value, oldSquare,
                        board.getSquare(row + i*rowDir, col + i*colDir), null)) return false;
            } else return true;
            //If not empty cannot continue forward, if not the same color then forms last iteration of the loop
            if (!squareIsEmpty(board, row + i*rowDir, col + i*colDir)) break;
        }
        return true;
    }

    /**
     * When targetSquare is null, it defaults to newSquare, so a normal capture takes the piece on
     * the destination square. The method returns false when the captured piece is a king, so
     * generators can stop as soon as a king could be taken.
     */
    public boolean addMove(ArrayList<Move> moves, int oldValue, int newValue, Square oldSquare,
                           Square newSquare, Square targetSquare){
        // Creates and adds a move object
        if (targetSquare == null) targetSquare = newSquare;
        moves.add(new Move(color, oldValue, newValue, oldSquare, newSquare, targetSquare));
        return (targetSquare.getPiece() == null || targetSquare.getPiece().getValue() != KING);
    }

    /**
     * For example, a black rook prints as "-4".
     */
    @Override
    public String toString() {
        // Converts a piece value and color to a signed number string
        return "" + value * color;
    }

}
