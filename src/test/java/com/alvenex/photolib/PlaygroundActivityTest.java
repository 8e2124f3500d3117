/*
 * Drives PlaygroundActivity under Robolectric with native graphics and checks results by sampling
 * pixels of rendered bitmaps. Pictures are either solid colours from Fixtures or four-quarter
 * images from quadrants, so the colour at a point shows which piece, and which side of it, is
 * there. near allows for small colour shifts from scaling. open resets SpickingSDK, starts it with
 * the given paths and a callback that appends ok and its message to results, then builds the
 * activity from the intent it started. The tests cover the route from the home tile to Spicling,
 * refusal of bad input, edits to a single piece, and line drag, layout choice, border and cancel.
 */
package com.alvenex.photolib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvenex.photolib.uitl02.SquarePuzzleView;
import com.alvenex.photolib.util.PuzzleUtil;
import com.raltenia.ycimagesplicer.Fixtures;
import com.raltenia.ycimagesplicer.MainActivity;
import com.raltenia.ycimagesplicer.Page.Function.Spicling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaygroundActivityTest {
    /**
     * A flat list: each callback adds its two arguments in order, so one refusal adds [false,
     * message].
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void homeTileEndsOnSpiclingWithTheSavedPuzzle() throws Exception {
        // Storage access is granted before MainActivity starts, ahead of the picking flow.
        Fixtures.grantStorage();
        Fixtures.picture("red", Color.RED, 60, 60, 2);
        Fixtures.picture("blue", Color.BLUE, 60, 60, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.idle();
        RecyclerView tiles = main.findViewById(com.raltenia.ycimagesplicer.R.id.home_function);
        // The fourth home tile (position 3) starts the picking flow that leads to the puzzle
        // screen.
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        Fixtures.pick(0, 1);
        PlaygroundActivity play = Robolectric.buildActivity(PlaygroundActivity.class, Fixtures.started()).setup().get();
        Fixtures.idle();
        // Saving finishes the puzzle screen and starts Spicling with the spliced result.
        play.findViewById(R.id.save).performClick();
        assertTrue(play.isFinishing());
        Intent next = Fixtures.started();
        assertEquals(Spicling.class.getName(), next.getComponent().getClassName());
        Spicling spicling = Robolectric.buildActivity(Spicling.class, next).setup().get();
        ImageView content = spicling.findViewById(com.raltenia.ycimagesplicer.R.id.spilce_content);
        Bitmap shown = ((BitmapDrawable) content.getDrawable()).getBitmap();
        // The result stacks the pictures: red is sampled at a quarter of the height and blue at
        // three quarters.
        near(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4));
        near(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4));
    }

    @Test
    public void noPathsOnePathOrAnUnreadableOneIsRefusedAndTheScreenCloses() throws Exception {
        PlaygroundActivity none = open(new ArrayList<>());
        assertTrue(none.isFinishing());
        // Each refusal adds false followed by its own message, and the screen closes.
        assertEquals(Arrays.asList(false, "没有图片"), results);
        results.clear();
        // A single path is refused with the count message, not the load message, so the count is
        // checked before any file is read.
        PlaygroundActivity one = open(new ArrayList<>(Collections.singletonList("/x/one.png")));
        assertTrue(one.isFinishing());
        assertEquals(Arrays.asList(false, "图片数量不能少于1张"), results);
        results.clear();
        File text = new File(Fixtures.app().getFilesDir(), "note.png");
        // A text file with a .png name passes the count check but cannot be decoded.
        Files.write(text.toPath(), "not a picture".getBytes());
        Fixtures.freshFileProvider();
        PlaygroundActivity unreadable = open(Arrays.asList(quadrants("q1"), text.getPath()));
        assertTrue(unreadable.isFinishing());
        assertEquals(Arrays.asList(false, "图片加载失败"), results);
    }

    @Test
    public void rotateFlipAndReplaceChangeOnlyTheSelectedPiece() throws Exception {
        File green = Fixtures.picture("green", Color.GREEN, 40, 40, 1);
        PlaygroundActivity play = open(Arrays.asList(quadrants("q1"), quadrants("q2")));
        SquarePuzzleView view = play.findViewById(R.id.puzzle_view);
        int s = view.getWidth();
        // A DOWN and UP at one point with no move is a tap; at three quarters of the height it
        // selects the bottom piece.
        touch(view, MotionEvent.ACTION_DOWN, s / 2, s * 3 / 4);
        touch(view, MotionEvent.ACTION_UP, s / 2, s * 3 / 4);
        // None of the quadrant images looks the same after a rotation or flip, so each of these
        // edits must change the bottom half and leave the top half untouched.
        for (int id : new int[]{R.id.btn_rotate, R.id.btn_flip_horizontal, R.id.btn_flip_vertical}) {
            Bitmap before = view.createBitmap();
            play.findViewById(id).performClick();
            Bitmap after = view.createBitmap();
            // sameAs compares every pixel exactly.
            assertTrue(half(before, 0).sameAs(half(after, 0)));
            assertFalse(half(before, 1).sameAs(half(after, 1)));
        }
        Bitmap before = view.createBitmap();
        play.findViewById(R.id.btn_replace).performClick();
        // The quadrant pictures live outside the picker's folder, so the green picture is the
        // entry chosen here.
        Fixtures.pick(0);
        System.gc(); // Picasso keeps its targets weakly
        // Replacing loads in the background; the wait ends when slot 1 of SpickingSDK's paths
        // holds the green file.
        Fixtures.waitFor(() -> green.getPath().equals(SpickingSDK.imgpaths.get(1)));
        Bitmap after = view.createBitmap();
        assertTrue(half(before, 0).sameAs(half(after, 0)));
        // Both sides of the bottom half are now green instead of quadrant colours, while the top
        // half stays as it was.
        near(Color.GREEN, after.getPixel(s / 4, s * 3 / 4));
        near(Color.GREEN, after.getPixel(s * 3 / 4, s * 3 / 4));
    }

    @Test
    public void lineDragLayoutChoiceBorderAndBack() throws Exception {
        String red = Fixtures.picture("red", Color.RED, 60, 60, 2).getPath();
        String blue = Fixtures.picture("blue", Color.BLUE, 60, 60, 1).getPath();
        PlaygroundActivity play = open(Arrays.asList(red, blue));
        SquarePuzzleView view = play.findViewById(R.id.puzzle_view);
        int s = view.getWidth();
        Bitmap b = view.createBitmap();
        near(Color.RED, b.getPixel(s / 2, s / 4));
        // Before the drag, red fills the top half and blue the bottom; 5/8 lies just below the
        // middle line.
        near(Color.BLUE, b.getPixel(s / 2, s * 5 / 8));
        // Dragging from the middle line down to three quarters moves the divider. Red then covers
        // 5/8, and blue keeps only the last quarter, sampled at 7/8.
        touch(view, MotionEvent.ACTION_DOWN, s / 2, s / 2);
        touch(view, MotionEvent.ACTION_MOVE, s / 2, s * 3 / 4);
        touch(view, MotionEvent.ACTION_UP, s / 2, s * 3 / 4);
        b = view.createBitmap();
        near(Color.RED, b.getPixel(s / 2, s * 5 / 8));
        near(Color.BLUE, b.getPixel(s / 2, s * 7 / 8));
        RecyclerView strip = play.findViewById(R.id.puzzle_list);
        // The strip lists every two-piece layout that PuzzleUtil offers.
        assertEquals(PuzzleUtil.getAllPuzzleLayout(2).size(), strip.getAdapter().getItemCount());
        // The first layout moves the pieces: red is found at the lower left and blue at the upper
        // right.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        b = view.createBitmap();
        near(Color.RED, b.getPixel(s / 4, s * 3 / 4));
        near(Color.BLUE, b.getPixel(s * 3 / 4, s / 4));
        play.findViewById(R.id.btn_border).performClick();
        // After the border is turned on, the pixel at the middle column and a quarter of the
        // height turns white.
        near(Color.WHITE, view.createBitmap().getPixel(s / 2, s / 4));
        play.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the screen.
        assertTrue(play.isFinishing());
    }

    private PlaygroundActivity open(List<String> paths) {
        // imgpaths is static, so it is reset to keep one test's paths out of the next.
        SpickingSDK.imgpaths = new ArrayList<>();
        SpickingSDK.spicking(Fixtures.app(), paths, (ok, obj) -> Collections.addAll(results, ok, obj));
        PlaygroundActivity play = Robolectric.buildActivity(PlaygroundActivity.class, Fixtures.started()).setup().get();
        Fixtures.idle();
        return play;
    }

    /** A picture in the app's files (outside the picker's folder) with four coloured quarters. */
    private static String quadrants(String name) throws Exception {
        // A 40×40 picture in 20-pixel quarters: i % 2 picks the column and i / 2 the row. That
        // gives red top left, green top right, blue bottom left and yellow bottom right.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * 20, i / 2 * 20, i % 2 * 20 + 20, i / 2 * 20 + 20, paint);
        }
        File file = new File(Fixtures.app().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void touch(SquarePuzzleView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event with no meta state and sends it straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The inside of the top (0) or bottom (1) half. */
    private static Bitmap half(Bitmap b, int i) {
        // A 3-pixel inset on each side keeps lines and edges out of the comparison. For s = 300,
        // the bottom half is read from (3, 153) at 294×144.
        int s = b.getWidth();
        return Bitmap.createBitmap(b, 3, i * s / 2 + 3, s - 6, s / 2 - 6);
    }

    private static void near(int expected, int actual) {
        // The sum of the channel differences, ignoring alpha. For example, 0xFFF00000 against red
        // gives 15 and passes.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // On failure the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), d < 60);
    }
}
