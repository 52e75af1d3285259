/*
 * Checks chess rules on Board and Move without any graphics. play parses each UCI string into a
 * Move used only as a key, then applies the matching entry of board.legalMoves, so every move
 * played is one the board generated itself. san copies the legal list before playing, because
 * algebraicNotation uses the moves that were legal beforehand to tell apart pieces that reach the
 * same square. position builds custom boards: it clears the squares and the piece list, places and
 * loads pieces, removes castling rights, sets the side to move and generates its moves.
 */
package com.calletia.cvt.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;

public class ChessRulesTest {

    /**
     * Ranks run from 8 down to 1, with white in capitals and a space for each empty square.
     */
    private static final String START = "rnbqkbnr\npppppppp\n        \n        \n        \n        \nPPPPPPPP\nRNBQKBNR";

    /** Plays each UCI move as the legal move it names. */
    private static Move play(Board board, String... ucis) {
        Move move = null;
        for (String uci : ucis) {
            Move key = new Move(board, uci);
            move = null;
            // If no legal move equals the key, move stays null and the assertion fails, naming the
            // UCI string.
            for (Move legal : board.legalMoves) if (legal.equals(key)) move = legal;
            assertNotNull(move, uci);
            assertTrue(board.makeMoveX(move));
        }
        return move;
    }

    /** Plays the move and gives its algebraic notation. */
    private static String san(Board board, String uci) {
        ArrayList<Move> before = new ArrayList<>(board.legalMoves);
        return play(board, uci).algebraicNotation(board, before, true);
    }

    /** A board holding only the given pieces, {value, color, row, col}, with no castling rights. */
    private static Board position(int turn, int[]... pieces) {
        Board board = new Board();
        board.clear();
        board.pieces.clear();
        // Each array is {value, color, row, col}: by the tests' own comments, {6, -1, 7, 7} is a
        // black king on h8 and {1, 1, 6, 0} is a white pawn on a7.
        for (int[] p : pieces) board.setPiece(p[0], p[1], p[2], p[3]);
        board.loadPieces();
        // Pushing all-false rights keeps castling out of the generated moves.
        board.castleRights.push(new CastleRights(false, false, false, false));
        board.turn = turn;
        // Legal moves are generated only for the side given as turn: 1 for white, -1 for black.
        board.getMoves(board.legalMoves, turn);
        return board;
    }

    @Test
    public void checkAndCheckmate() {
        Board board = new Board();
        play(board, "e2e4", "f7f6");
        // After e4 f6, the queen on h5 checks along the e8-h5 diagonal. g7-g6 can block, so it is
        // not mate.
        assertEquals("Qh5+", san(board, "d1h5"));
        assertTrue(board.isCheck());
        assertFalse(board.isCheckmate());

        board = new Board();
        play(board, "f2f3", "e7e5", "g2g4");
        // After f3, e5 and g4, the queen on h4 checks along the same kind of diagonal, and nothing
        // can block it or capture it.
        assertEquals("Qh4#", san(board, "d8h4"));
        assertTrue(board.isCheckmate());
        assertTrue(board.isGameOver());
        assertFalse(board.isStalemate());
    }

    @Test
    public void stalemate() {
        // White king f7 and queen g6; black king h8 to move.
        Board board = position(-1, new int[]{6, 1, 6, 5}, new int[]{5, 1, 5, 6}, new int[]{6, -1, 7, 7});
        assertFalse(board.isCheck());
        assertTrue(board.isStalemate());
        assertFalse(board.isCheckmate());
    }

    @Test
    public void castlingMovesTheRookAndTakesBackWholly() {
        Board board = new Board();
        play(board, "e2e4", "e7e5", "g1f3", "b8c6", "f1c4", "g8f6");
        assertEquals("O-O", san(board, "e1g1"));
        // Values 6 and 4 are the king and the rook: the king lands on g1, the rook on f1, and h1
        // is left empty.
        assertEquals(6, board.getPiece(0, 6).getValue());
        assertEquals(4, board.getPiece(0, 5).getValue());
        assertNull(board.getPiece(0, 7));
        assertFalse(board.getCastleRights().woo || board.getCastleRights().wooo);
        // Castling is recorded in UCI as the king's two-square step.
        assertTrue(board.getUCIMoves().endsWith("e1g1"));

        assertTrue(board.takeMoveX());
        assertEquals(6, board.getPiece(0, 4).getValue());
        assertEquals(4, board.getPiece(0, 7).getValue());
        assertNull(board.getPiece(0, 5));
        assertTrue(board.getCastleRights().woo);
    }

    @Test
    public void enPassantOnlyRightAfterTheDoubleStep() {
        Board board = new Board();
        play(board, "e2e4", "a7a6", "e4e5", "d7d5");
        assertEquals("exd6", san(board, "e5d6"));
        // The captured pawn stood on d5 (row 4, col 3), not on the landing square, so the board
        // goes from 32 pieces to 31.
        assertNull(board.getPiece(4, 3));
        assertEquals(31, board.pieces.size());

        assertTrue(board.takeMoveX());
        assertEquals(-1, board.getPiece(4, 3).getColor());
        assertEquals(32, board.pieces.size());

        // After one more move by each side, the d5 pawn can no longer be taken en passant.
        play(board, "h2h3", "h7h6");
        Move key = new Move(board, "e5d6");
        for (Move legal : board.legalMoves) assertFalse(legal.equals(key));
    }

    @Test
    public void promotionOffersFourPiecesAndTakesBackToAPawn() {
        // White pawn a7 and king e1; black king h3.
        Board board = position(1, new int[]{1, 1, 6, 0}, new int[]{6, 1, 0, 4}, new int[]{6, -1, 2, 7});
        int promotions = 0;
        // King moves keep the king's value, so only the four promotions of the a7 pawn start from
        // a pawn.
        for (Move legal : board.legalMoves) if (legal.getOldValue() == Piece.PAWN) promotions++;
        assertEquals(4, promotions);

        assertEquals("a8=Q", san(board, "a7a8q"));
        assertEquals(Piece.QUEEN, board.getPiece(7, 0).getValue());
        // The last move's UCI text ends with the promotion letter.
        assertEquals("a7a8q", board.getLastMove().toString());

        assertTrue(board.takeMoveX());
        assertEquals(Piece.PAWN, board.getPiece(6, 0).getValue());
    }

    @Test
    public void notationNamesTheStartWhenTwoPiecesCanMove() {
        // White rooks a1, h1 and a5, king e2; black king b8.
        Board board = position(1, new int[]{4, 1, 0, 0}, new int[]{4, 1, 0, 7}, new int[]{4, 1, 4, 0},
                new int[]{6, 1, 1, 4}, new int[]{6, -1, 7, 1});
        ArrayList<Move> moves = new ArrayList<>(board.legalMoves);
        // Rooks a1 and h1 both reach d1, so the file letter is added. Rooks a1 and a5 share a file
        // and both reach a3, so the rank is added instead.
        assertEquals("Rad1", new Move(1, 4, 4, board.getSquare(0, 0), board.getSquare(0, 3), null).algebraicNotation(board, moves, false));
        assertEquals("R1a3", new Move(1, 4, 4, board.getSquare(0, 0), board.getSquare(2, 0), null).algebraicNotation(board, moves, false));
    }

    @Test
    public void takeBackAndRedo() {
        Board board = new Board();
        // A new board has the 20 opening moves and no move to take back.
        assertEquals(20, board.legalMoves.size());
        assertFalse(board.takeMoveX());

        play(board, "e2e4", "e7e5");
        assertTrue(board.takeMoveX());
        assertTrue(board.takeMoveX());
        assertEquals(START, board.get2DString(false));
        // Moves that are taken back stay available as next moves for redo.
        assertEquals("e2e4", board.getNextMove().toString());

        assertTrue(board.makeMoveX(board.getNextMove()));
        assertEquals("e7e5", board.getNextMove().toString());
        // Playing a move that differs from the redo line drops that line, so no next move remains.
        play(board, "d7d5");
        assertNull(board.getNextMove());
        assertEquals("e2e4 d7d5", board.getUCIMoves());
    }

    @Test
    public void copyReplaysTheMovesOnItsOwnBoard() {
        Board board = new Board();
        play(board, "g1f3", "d7d5");
        // The copy replays the move list on its own board, so moves played on the copy leave the
        // original's list unchanged.
        Board copy = board.copyOf();
        assertEquals(board.get2DString(false), copy.get2DString(false));
        assertEquals("g1f3 d7d5", copy.getUCIMoves());

        play(copy, "f3e5");
        assertEquals("g1f3 d7d5", board.getUCIMoves());
        // Drawing the board from the other side reverses the whole string.
        assertEquals(new StringBuilder(START).reverse().toString(), new Board().get2DString(true));
    }
}
