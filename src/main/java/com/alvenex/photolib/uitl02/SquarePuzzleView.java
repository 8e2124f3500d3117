/*
 * Draws a PuzzleLayout as a square of side min(width, height) minus twice extraSize, centred in
 * the view, with pieces.get(i) filling layout area i and any area without a piece shown in a flat
 * colour. Both onDraw and createBitmap use drawPuzzle, so the exported image uses the same
 * geometry as the screen. On a touch, ACTION_DOWN picks either an inner line near the finger or
 * the area under it. ACTION_MOVE then moves that line through PuzzleLayout.moveLine or pans the
 * selected piece. pieceMatrix clamps a piece's pan each time the view is drawn. Rotate and flip
 * act on the selected piece's own orientation matrix.
 */
package com.alvenex.photolib.uitl02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square view showing the pieces of a {@link PuzzleLayout}, each bitmap centre-cropped into its
 * area. A tap selects a piece, dragging moves its picture, and with setMoveLineEnable(true)
 * dragging an inner line moves that line.
 */
public class SquarePuzzleView extends View {
    /**
     * Side of the image from createBitmap when the view has not been laid out yet.
     */
    private static final int DEFAULT_BITMAP_SIZE = 1080;

    private static class Piece {
        final Bitmap bitmap;
        /**
         * Collects rotations and flips. Because pieceMatrix moves the bitmap centre to the origin
         * before applying it, these turn the picture about its own centre.
         */
        final Matrix orientation = new Matrix();
        /**
         * Pan in pixels from the centred position, kept within the overhang of the scaled picture.
         */
        float offsetX, offsetY;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private PuzzleLayout puzzleLayout;
    private final List<Piece> pieces = new ArrayList<>();
    /**
     * Index into both the layout areas and pieces; it can point at an area with no piece yet,
     * which is why the piece operations check selected < pieces.size().
     */
    private int selected = 0;

    private boolean moveLineEnable;
    private boolean needDrawBorder = true;
    private boolean needDrawOuterBorder;
    private float borderWidth = 4f;
    private float extraSize;
    private int borderColor = Color.WHITE;
    private int selectedBorderColor = Color.RED;
    private final int emptyColor = Color.parseColor("#90A4AE");

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Reused buffer filled by getLineExtent, so drawing and hit testing do not allocate.
     */
    private final float[] extent = new float[2];

    /**
     * Used both as the grab distance for a line and as the largest movement that still counts as a
     * tap.
     */
    private final float lineTouchSize;
    private PuzzleLayout.Line touchLine;
    private boolean movingPiece;
    /**
     * A line move uses the total distance from downX/downY, while a piece pan adds up the steps
     * since lastX/lastY.
     */
    private float downX, downY, lastX, lastY, lineStart;

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12dp in pixels, for example 24px at density 2.
        lineTouchSize = 12f * getResources().getDisplayMetrics().density;
    }

    /** Starts over with the new layout: the pieces are cleared and the first one is selected. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        selected = 0;
        // Drops any gesture in progress so it cannot keep moving a line of the old layout.
        touchLine = null;
        movingPiece = false;
        invalidate();
    }

    /** Puts the bitmap into the next empty area; ignored once every area has a piece. */
    public void addPiece(Bitmap bitmap) {
        // With no layout set there is no limit, so pieces can be added before setPuzzleLayout;
        // note that setPuzzleLayout then clears them.
        if (puzzleLayout != null && pieces.size() >= puzzleLayout.getBorderSize()) {
            return;
        }
        // Pieces fill areas in the order they are added: the nth bitmap goes to area n.
        pieces.add(new Piece(bitmap));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    /** The index of the selected piece. */
    public int getDendex() {
        return selected;
    }

    public void replace(Bitmap bitmap) {
        if (selected < pieces.size()) {
            // A new Piece is created, so the replaced picture also loses its rotation, flips and
            // pan.
            pieces.set(selected, new Piece(bitmap));
            invalidate();
        }
    }

    public void rotate(float degrees) {
        if (selected < pieces.size()) {
            // Rotates about the picture's centre (see orientation); pieceMatrix then rescales it
            // so the rotated bounds still cover the area.
            pieces.get(selected).orientation.postRotate(degrees);
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (selected < pieces.size()) {
            pieces.get(selected).orientation.postScale(-1f, 1f);
            invalidate();
        }
    }

    public void flipVertically() {
        if (selected < pieces.size()) {
            pieces.get(selected).orientation.postScale(1f, -1f);
            invalidate();
        }
    }

    public void setMoveLineEnable(boolean moveLineEnable) {
        this.moveLineEnable = moveLineEnable;
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        invalidate();
    }

    public boolean isNeedDrawBorder() {
        return needDrawBorder;
    }

    public void setNeedDrawOuterBorder(boolean needDrawOuterBorder) {
        this.needDrawOuterBorder = needDrawOuterBorder;
        invalidate();
    }

    /** The margin in px between the view's edges and the puzzle. */
    public void setExtraSize(float extraSize) {
        this.extraSize = extraSize;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
        invalidate();
    }

    /** What the view shows, pieces and borders, without the selection mark. */
    public Bitmap createBitmap() {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            size = DEFAULT_BITMAP_SIZE;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Draws with markSelected false and the same extraSize margin as on screen; the area
        // around the square is left transparent.
        drawPuzzle(new Canvas(bitmap), extraSize, extraSize, size - 2 * extraSize, false);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When one side is unconstrained it takes the other side's size, so the view stays square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The offsets centre the square along the longer side of a non-square view.
        drawPuzzle(canvas, (getWidth() - size) / 2f + extraSize, (getHeight() - size) / 2f + extraSize,
                size - 2 * extraSize, true);
    }

    private void drawPuzzle(Canvas canvas, float left, float top, float side, boolean markSelected) {
        // Nothing is drawn when the margins take up the whole side.
        if (puzzleLayout == null || side <= 0) {
            return;
        }
        int count = puzzleLayout.getBorderSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(emptyColor);
        for (int i = 0; i < count; i++) {
            areaRect(i, left, top, side, rect);
            Piece piece = i < pieces.size() ? pieces.get(i) : null;
            // addPiece accepts a null bitmap, and such a piece is drawn like an empty area.
            if (piece == null || piece.bitmap == null) {
                canvas.drawRect(rect, paint);
                continue;
            }
            canvas.save();
            // The clip keeps the overflowing part of a centre-cropped bitmap out of the
            // neighbouring areas.
            canvas.clipRect(rect);
            canvas.drawBitmap(piece.bitmap, pieceMatrix(piece, rect), bitmapPaint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        if (needDrawBorder && borderWidth > 0) {
            for (PuzzleLayout.Line line : puzzleLayout.getLines()) {
                // Each line is drawn only across the areas it borders, so a line that splits a
                // single band does not cut through the bands beside it.
                puzzleLayout.getLineExtent(line, extent);
                float p = line.getPosition() * side;
                if (line.isHorizontal()) {
                    canvas.drawLine(left + extent[0] * side, top + p, left + extent[1] * side, top + p, paint);
                } else {
                    canvas.drawLine(left + p, top + extent[0] * side, left + p, top + extent[1] * side, paint);
                }
            }
        }
        if (needDrawOuterBorder && borderWidth > 0) {
            float half = borderWidth / 2f;
            // The rectangle is inset by half the stroke so the whole stroke stays inside the
            // square.
            canvas.drawRect(left + half, top + half, left + side - half, top + side - half, paint);
        }
        if (markSelected && selected < count) {
            // At least 3px, so the selection stays visible even with borders turned off or set to
            // width 0.
            float width = Math.max(borderWidth, 3f);
            paint.setStrokeWidth(width);
            paint.setColor(selectedBorderColor);
            areaRect(selected, left, top, side, rect);
            // Insetting by half the stroke keeps the mark inside the selected area instead of on
            // the shared line.
            rect.inset(width / 2f, width / 2f);
            canvas.drawRect(rect, paint);
        }
    }

    private void areaRect(int index, float left, float top, float side, RectF out) {
        puzzleLayout.getArea(index, out);
        out.set(left + out.left * side, top + out.top * side, left + out.right * side, top + out.bottom * side);
    }

    /** Centre-crops the oriented bitmap into the area and applies the piece's own offset. */
    private Matrix pieceMatrix(Piece piece, RectF area) {
        Bitmap bitmap = piece.bitmap;
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(piece.orientation);
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        // The scale makes the picture cover the area. For example, a 200x100 bitmap in a 150x150
        // area scales by max(0.75, 1.5) = 1.5 to 300x150. That gives maxX = 75 and maxY = 0, so
        // this piece can only pan sideways by up to 75px. After a 90-degree turn the bounds become
        // 100x200, and only vertical panning is possible.
        float scale = Math.max(area.width() / bounds.width(), area.height() / bounds.height());
        float maxX = Math.max(0f, (bounds.width() * scale - area.width()) / 2f);
        float maxY = Math.max(0f, (bounds.height() * scale - area.height()) / 2f);
        // The clamped value is stored, so dragging past an edge builds up no hidden offset, and
        // reversing the drag moves the picture at once.
        piece.offsetX = Math.max(-maxX, Math.min(maxX, piece.offsetX));
        piece.offsetY = Math.max(-maxY, Math.min(maxY, piece.offsetY));
        matrix.postScale(scale, scale);
        matrix.postTranslate(area.centerX() + piece.offsetX, area.centerY() + piece.offsetY);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one with no layout, falls back to plain View touch handling.
        if (!isEnabled() || puzzleLayout == null) {
            return super.onTouchEvent(event);
        }
        float size = Math.min(getWidth(), getHeight());
        float side = size - 2 * extraSize;
        float left = (getWidth() - size) / 2f + extraSize;
        float top = (getHeight() - size) / 2f + extraSize;
        // Returns false so the gesture is not consumed when there is no room to draw.
        if (side <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                movingPiece = false;
                // A nearby line takes priority over the piece under the finger.
                touchLine = moveLineEnable ? findLine(x, y, left, top, side) : null;
                if (touchLine != null) {
                    lineStart = touchLine.getPosition();
                } else {
                    // The point is converted to fractions of the side. If it lies outside the
                    // puzzle, findArea returns -1 and the selection stays as it was, but the
                    // events of the gesture are still consumed.
                    int index = puzzleLayout.findArea((x - left) / side, (y - top) / side);
                    if (index >= 0) {
                        selected = index;
                        movingPiece = true;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchLine != null) {
                    float moved = touchLine.isHorizontal() ? y - downY : x - downX;
                    // Measured from the line's starting position, so clamping in moveLine does not
                    // drift. For example, with side 1000 a 50px drag asks for lineStart + 0.05.
                    puzzleLayout.moveLine(touchLine, lineStart + moved / side);
                    invalidate();
                } else if (movingPiece && selected < pieces.size()) {
                    Piece piece = pieces.get(selected);
                    piece.offsetX += x - lastX;
                    piece.offsetY += y - lastY;
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger stays within lineTouchSize of the down point
                // on both axes; a drag triggers no click.
                if (Math.abs(x - downX) < lineTouchSize && Math.abs(y - downY) < lineTouchSize) {
                    performClick();
                }
                touchLine = null;
                movingPiece = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchLine = null;
                movingPiece = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The inner line nearest to the point within the touch size, or null. */
    private PuzzleLayout.Line findLine(float x, float y, float left, float top, float side) {
        PuzzleLayout.Line found = null;
        // Starting at lineTouchSize ignores farther lines. Because the test is <=, a tie goes to
        // the line that comes later in getLines.
        float best = lineTouchSize;
        for (PuzzleLayout.Line line : puzzleLayout.getLines()) {
            puzzleLayout.getLineExtent(line, extent);
            float along = line.isHorizontal() ? (x - left) / side : (y - top) / side;
            // The touch must fall within the line's drawn segment along its own direction.
            if (along < extent[0] || along > extent[1]) {
                continue;
            }
            float distance = line.isHorizontal()
                    ? Math.abs(y - (top + line.getPosition() * side))
                    : Math.abs(x - (left + line.getPosition() * side));
            if (distance <= best) {
                best = distance;
                found = line;
            }
        }
        return found;
    }
}
