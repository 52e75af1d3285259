package com.calletia.cvt.objects;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Squares are indexed [row][col]. White starts on rows 0 and 1 and black on rows 6 and 7. turn is
 * 1 for white and -1 for black. Every made move pushes one entry onto epSquares and castleRights,
 * and every taken-back move pops one, so the stacks stay in step with moves.
 */
public class Board
{
    public int turn;
    private boolean changed = false;

    public ArrayList<Move> legalMoves;
    public ArrayList<Piece> pieces;

    public Stack<Move> moves;
    public Stack<Move> laterMoves;
    public Stack<Square> epSquares;
    public Stack<CastleRights> castleRights;
    public Square[][] squares;

    public Board()
    {
        legalMoves = new ArrayList<Move>();
        pieces = new ArrayList<Piece>();
        moves = new Stack<Move>();
        laterMoves = new Stack<Move>();
        epSquares = new Stack<Square>();
        castleRights = new Stack<CastleRights>();

        squares = new Square[8][8];

        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                squares[i][j] = new Square(i, j);
            }
        }

        // The pieces list must be filled before the first move generation, because getMoves walks
        // that list rather than the squares.
        newBoard();

        getMoves(legalMoves, turn);
    }

    // Reset the board to its default position.
    public void resetBoard()
    {
        // The count is read once because takeMoveX shrinks moves on every pass.
        int moveCount = moves.size();

        for (int i = 0; i < moveCount; i++)
        {
            takeMoveX();
        }

        resetInit();

        getMoves(legalMoves, turn);
    }

    // Remove all pieces from the board.
    public void clear()
    {
        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                squares[i][j].setPiece(null);
            }
        }
    }

    // Configure the board for a new game.
    private void newBoard()
    {
        // Clear the board.
        clear();

        // Place the white pawns.
        for (int i = 0; i < 8; i++)
            setPiece(Piece.PAWN, 1, 1, i);

        // Place the white nobles and royals.
        setPiece(Piece.ROOK, 1, 0, 0);
        setPiece(Piece.KNIGHT, 1, 0, 1);
        setPiece(Piece.BISHOP, 1, 0, 2);
        setPiece(Piece.QUEEN, 1, 0, 3);
        setPiece(Piece.KING, 1, 0, 4);
        setPiece(Piece.BISHOP, 1, 0, 5);
        setPiece(Piece.KNIGHT, 1, 0, 6);
        setPiece(Piece.ROOK, 1, 0, 7);

        // Place the black pawns.
        for (int i = 0; i < 8; i++)
            setPiece(Piece.PAWN, -1, 6, i);

        // Place the black nobles and royals.
        setPiece(Piece.ROOK, -1, 7, 0);
        setPiece(Piece.KNIGHT, -1, 7, 1);
        setPiece(Piece.BISHOP, -1, 7, 2);
        setPiece(Piece.QUEEN, -1, 7, 3);
        setPiece(Piece.KING, -1, 7, 4);
        setPiece(Piece.BISHOP, -1, 7, 5);
        setPiece(Piece.KNIGHT, -1, 7, 6);
        setPiece(Piece.ROOK, -1, 7, 7);

        // Load the pieces into the 'pieces' list.
        loadPieces();

        // Initialize special board variables and set the turn.
        resetInit();
        turn = 1;
    }

    public void resetInit()
    {
        moves.clear();
        laterMoves.clear();
        epSquares.clear();
        // A fresh Square(0, 0) stands for "no en passant square", so the stack is never empty at
        // the start.
        epSquares.push(new Square(0, 0));
        castleRights.clear();
        castleRights.push(new CastleRights(true, true, true, true));
    }

    // This will either set an existing piece to another piece type, or create a Piece at
    // the specified coordinates.
    public void setPiece(int value, int color, int row, int col)
    {
        // An existing piece is changed in place and keeps its place in the pieces list. A new
        // piece is not added to that list; loadPieces or addPiece must do that.
        if (squares[row][col].getPiece() == null)
            squares[row][col].setPiece(new Piece(value, color, row, col));
        else
        {
            squares[row][col].getPiece().setValue(value);
            squares[row][col].getPiece().setColor(color);
        }
    }

    // This will place a preset piece into the specified square.
    public void setPiece(Piece p, int row, int col)
    {
        squares[row][col].setPiece(p);
    }

    // Add all the pieces on the board to the internal list of pieces for the board.
    public void loadPieces()
    {
        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                if (squares[i][j].getPiece() != null)
                    addPiece(squares[i][j].getPiece());
            }
        }
    }

    // Adds a piece to the internal list of pieces for the board.
    public void addPiece(Piece piece) { pieces.add(piece); }

    // Removes a piece from the internal list of pieces for the board.
    public void removePiece(Piece piece) { pieces.remove(piece); }

    // Adds a move to the stack. If it matches the next move in 'laterMoves' that move is
    // reused, otherwise 'laterMoves' is emptied.
    public void addMove(Move move)
    {
        // On a redo the stored instance is reused, so the rest of laterMoves survives. Any other
        // move discards the redo history.
        if (!laterMoves.isEmpty() && move.equals(laterMoves.peek()))
        {
            moves.push(laterMoves.pop());
        }
        else
        {
            moves.push(move);
            laterMoves.clear();
        }
    }

    // Removes a move from the stack and adds it to 'laterMoves' in case of a redo.
    public void removeMove()
    {
        laterMoves.push(moves.pop());
    }

    // Change the turn value of the board.
    public void changeTurn()
    {
        turn = -turn;
    }

    // Returns the active color.
    public int getTurn()
    {
        return turn;
    }

    // Gives a pointer to the square at the specific coordinates.
    public Square getSquare(int row, int col)
    {
        return squares[row][col];
    }

    // Gives a pointer to the piece at the specified coordinates.
    public Piece getPiece(int row, int col)
    {
        return squares[row][col].getPiece();
    }

    // Gives a pointer to the last move.
    public Move getLastMove()
    {
        return !moves.isEmpty() ? moves.peek() : null;
    }

    // Gives a pointer to the next move.
    public Move getNextMove()
    {
        return !laterMoves.isEmpty() ? laterMoves.peek() : null;
    }
    // Gives a pointer to the en passant square.
    public Square getEPSquare() { return !epSquares.isEmpty() ? epSquares.peek() : null; }


    // Gives a pointer to the castle rights.
    public CastleRights getCastleRights()
    {
        return !castleRights.isEmpty() ? castleRights.peek() : null;
    }

    public boolean isGameOver() { return !hasMoves(); }

    // Translates a value and color (-6 to 6) into a character.
    public char getPieceChar(int value, int color)
    {
        // The index is value * color + 6. A white king (6, 1) gives 12, which is 'K'. A black pawn
        // (1, -1) gives 5, which is 'p'. Zero gives the space.
        return "kqrbnp PNBRQK".charAt((value * color) + 6);
    }

    public boolean isCheck()
    {
        // The side to move counts as in check when move generation for the opponent stops with
        // false.
        return !getMoves(new ArrayList<Move>(), -getTurn());
    }

    // Checks to see if the player to move is not in check but has no moves available.
    public boolean isStalemate()
    {
        return !isCheck() && !hasMoves();
    }

    // Checks to see if the player to move is in check and has no moves available.
    public boolean isCheckmate()
    {
        return isCheck() && !hasMoves();
    }

    // Determines if the player to move has any legal moves left.
    public boolean hasMoves()
    {
        boolean canMove = false;

        ArrayList<Move> allMoves = new ArrayList<Move>();

        // The history stacks are set aside during the trial moves and restored afterwards.
        Stack<Move> savedMoves = moves;
        Stack<Move> savedLaterMoves = laterMoves;

        moves = new Stack<Move>();
        laterMoves = new Stack<Move>();

        getMoves(allMoves, turn);

        for (Move move : allMoves)
        {
            // After the trial move the turn belongs to the opponent. The move counts as playable
            // only if the opponent's generation completes with true.
            tryMakeMove(move);

            canMove |= getMoves(new ArrayList<Move>(), getTurn());

            // tryTakeMove regenerates legalMoves for the original side, so the list is valid again
            // once the loop ends.
            tryTakeMove(move);
        }

        moves = savedMoves;
        laterMoves = savedLaterMoves;

        return canMove;
    }

    // Generate all of the moves for a given player.
    public boolean getMoves(ArrayList<Move> newMoves, int color)
    {
        // The list is cleared first. An early false return leaves it only partly filled.
        newMoves.clear();

        for (Piece piece : pieces)
        {
            if (piece.getColor() == color)
            {
                if (!piece.getMoves(newMoves, this))
                    return false;
            }
        }

        return true;
    }

    // Moves a piece from one square to another and clears the old square.
    public void movePiece(int nv, Square os, Square ns)
    {
        // nv is the value the piece takes on arrival, which is the new value going forward and the
        // old value on undo.
        os.getPiece().move(nv, ns.row, ns.col);
        ns.setPiece(os.getPiece());
        os.setPiece(null);
    }

    // This is a wrapper method for tryMakeMove that pushes a move onto the stack
    // allowing it to be taken back.
    public boolean makeMoveX(Move move)
    {
        boolean result = true;

        if (move != null && move.getPiece() != null)
        {
            tryMakeMove(move);
            addMove(move);
            changed = true;
        }
        else
            result = false;

        return result;
    }

    // This method will attempt to make a move, but it will not subsequently
    // make a move able to be taken back.
    public void tryMakeMove(Move move)
    {
        if (move != null && move.getPiece() != null)
        {
            // Rights are copied so that popping on undo brings back the earlier object unchanged.
            CastleRights newCastleRights = new CastleRights(getCastleRights().woo, getCastleRights().wooo, getCastleRights().boo, getCastleRights().booo);

            // Only a pawn step from row 1 to 3 or from 6 to 4 records an en passant square. Every
            // other move pushes the placeholder, so there is always one push per move.
            if (move.getPiece().getValue() == Piece.PAWN && ((move.getOldSquare().getRow() == 1 && move.getNewSquare().getRow() == 3) || (move.getOldSquare().getRow() == 6 && move.getNewSquare().getRow() == 4)))
                epSquares.push(move.getNewSquare());
            else
                epSquares.push(new Square(0, 0));

            movePiece(move.getNewValue(), move.getOldSquare(), move.getNewSquare());

            // Castling is stored as the king taking a piece of its own color. turn still holds the
            // mover's color here.
            if (move.getOldValue() == Piece.KING && move.getTknPiece() != null && turn == move.getTknPiece().getColor())
            {
                movePiece(move.getTknPiece().getValue(), move.getTknSquare(), getSquare(move.getNewSquare().getRow(), move.getNewSquare().getCol() - move.getNewValue()));
                if (turn == 1)
                {
                    newCastleRights.woo = false;
                    newCastleRights.wooo = false;
                }
                else
                {
                    newCastleRights.boo = false;
                    newCastleRights.booo = false;
                }
            }
            else if (move.getTknPiece() != null)
            {
                removePiece(move.getTknPiece());
                move.getTknSquare().setPiece(null);
            }

            // A king move, or any move from or onto a corner square, drops that corner's right.
            // This includes a capture of a rook standing there.
            if (move.getPiece().getValue() * move.getPiece().getColor() == Piece.KING || move.getOldSquare() == squares[0][7] || move.getNewSquare() == squares[0][7])
                newCastleRights.woo = false;

            if (move.getPiece().getValue() * move.getPiece().getColor() == Piece.KING || move.getOldSquare() == squares[0][0] || move.getNewSquare() == squares[0][0])
                newCastleRights.wooo = false;

            if (move.getPiece().getValue() * move.getPiece().getColor() == -Piece.KING || move.getOldSquare() == squares[7][7] || move.getNewSquare() == squares[7][7])
                newCastleRights.boo = false;

            if (move.getPiece().getValue() * move.getPiece().getColor() == -Piece.KING || move.getOldSquare() == squares[7][0] || move.getNewSquare() == squares[7][0])
                newCastleRights.booo = false;

            castleRights.add(newCastleRights);

            // This puts the mover back on its destination, because clearing the taken square above
            // empties it when the capture was made there.
            setPiece(move.getPiece(), move.getNewSquare().getRow(), move.getNewSquare().getCol());

            // The turn flips only after every check above that reads the mover's color.
            changeTurn();

            // Generate all of the moves for the next turn.
            getMoves(legalMoves, turn);
        }
    }

    // This is a wrapper method for tryTakeMove that reverts the board to its
    // state before the given move was made.
    public boolean takeMoveX()
    {
        boolean result = true;

        Move move = getLastMove();

        if (move != null && move.getPiece() != null)
        {
            tryTakeMove(move);
            removeMove();
            changed = true;
        }
        else
            result = false;

        return result;
    }

    // This method will revert the board to its state before the given move
    // was made, without pushing that move onto the 'laterMoves' stack.
    public boolean tryTakeMove(Move move)
    {
        boolean result;

        // Every branch below reads turn as the mover's color, so the turn is flipped back first.
        if (move != null && move.getPiece() != null)
        {
            // Change the turn.
            changeTurn();

            // Check for castling.
            if (move.getOldValue() == Piece.KING && move.getTknPiece() != null && turn == move.getTknPiece().getColor())
            {
                movePiece(move.getTknPiece().getValue(), getSquare(move.getNewSquare().getRow(), move.getNewSquare().getCol() - move.getNewValue()), move.getTknSquare());
            }
            else if (move.getTknPiece() != null)
                addPiece(move.getTknPiece());

            // Undo the move specified by the move object.
            movePiece(move.getOldValue(), move.getNewSquare(), move.getOldSquare());

            // The taken piece is restored after the mover has left the destination, so the mover's
            // cleared square cannot wipe it out.
            if (move.getTknPiece() != null)
                setPiece(move.getTknPiece(), move.getTknSquare().getRow(), move.getTknSquare().getCol());

            // One pop each matches the one push per tryMakeMove. Moves must therefore be taken
            // back strictly newest first.
            epSquares.pop();
            castleRights.pop();

            // Generate all of the moves for the current turn.
            getMoves(legalMoves, turn);

            result = true;
        }
        else
            result = false;

        return result;
    }

    // This will return true if the board has been changed. If 'reset' is true, the
    // board's changed field will be reset to false to allow it to signal the next change.
    public boolean hasChanged(boolean reset)
    {
        boolean previous = changed;

        if (reset)
            changed = false;

        return previous;
    }

    // Returns a copy of this board by replaying its moves on a new board.
    public Board copyOf()
    {
        // Only the played moves are replayed, so the copy starts with an empty laterMoves.
        Board copy = new Board();

        for (Move move : moves)
        {
            copy.makeMoveX(move.copyOf(copy));
        }

        return copy;
    }

    /**
     * Moves are joined by single spaces, oldest first. With no moves the result is an empty
     * string.
     */
    public String getUCIMoves()
    {
        String string = "";

        for (Move m : moves)
        {
            if (string.length() > 0)
                string += " " + m.toString();
            else
                string = m.toString();
        }

        return string;
    }

    /**
     * The result is eight lines of eight characters with no trailing newline. Unflipped, row 7 is
     * printed first with column 0 on the left. Flipped, row 0 is printed first, with columns
     * running from 7 down to 0.
     */
    public String get2DString(boolean flipped)
    {
        String string = "";

        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                if (!flipped)
                {
                    if (squares[7 - i][j].getPiece() == null)
                        string += " ";
                    else
                        string += getPieceChar(squares[7 - i][j].getPiece().getValue(), squares[7 - i][j].getPiece().getColor());
                }
                else
                {
                    if (squares[i][7 - j].getPiece() == null)
                        string += " ";
                    else
                        string += getPieceChar(squares[i][7 - j].getPiece().getValue(), squares[i][7 - j].getPiece().getColor());
                }
            }

            if (i < 7)
                string += "\n";
        }

        return string;
    }
}
