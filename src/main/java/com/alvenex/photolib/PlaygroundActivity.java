/*
 * Builds a collage editor from the image paths held in SpickingSDK and reports back through
 * SpickingSDK's static listener: a failure message when there are fewer than two paths or a file
 * cannot be decoded, or the finished collage bitmap on save. onCreate runs initView, then init,
 * then loadBitmap; the first fills the layout strip and sets size to the path count, the second
 * builds mPuzzleLayout from size and theme, and the third decodes one file per layout slot into
 * mPuzzleView. Picking a strip entry rebuilds the layout and loads again, and the tool buttons
 * edit the view in place.
 */
package com.alvenex.photolib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.alvenex.photolib.uitl02.PuzzleLayout;
import com.alvenex.photolib.uitl02.SquarePuzzleView;
import com.alvenex.photolib.util.PuzzleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaygroundActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mBtnReplace;
    private TextView mBtnRotate;
    private TextView mBtnFlipHorizontal;
    private TextView mBtnFlipVertical;
    private TextView mBtnBorder;
    private SquarePuzzleView mPuzzleView;
    private Button mSave;
    /**
     * size is the piece count and theme the index handed to PuzzleUtil.getPuzzleLayout; size is
     * replaced by the path count in initView, and both are replaced by the strip's item click.
     */
    int size = 2;
    int theme = 1;
    private PuzzleLayout mPuzzleLayout;
    // Picasso holds its targets weakly.
    private Target mTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playground);
        // Zero paths and exactly one path each end the screen with a failure message, so the rest
        // of onCreate runs only with two or more paths; this relies on the listener set by
        // SpickingSDK.spicking.
        if (SpickingSDK.imgpaths == null||SpickingSDK.imgpaths.size()<1) {
            SpickingSDK.onResultListener.onResult(false, "没有图片");
            finish();
            return;

        } else if (SpickingSDK.imgpaths.size()==1) {
            SpickingSDK.onResultListener.onResult(false, "图片数量不能少于1张");
            finish();
            return;
        }
        // The order matters: init reads size, which initView sets, and loadBitmap reads
        // mPuzzleLayout, which init creates.
        initView();
        init();
        prefetchResPhoto();
        loadBitmap();
    }

    /**
     * Asks Picasso to fetch each bundled demo drawable as RGB_565 while skipping the memory-cache
     * lookup.
     */
    private void prefetchResPhoto() {
        int[] ablumImage = new int[]{
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2
        };
        for (int id : ablumImage) {
            Picasso.with(PlaygroundActivity.this)
                    .load(id)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
                    .fetch();
        }
    }


    private void initView() {
        // puzzle styles bar
        RecyclerView puzzleRecycler = findViewById(R.id.puzzle_list);
        puzzleRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        PuzzleAdapter adapter = new PuzzleAdapter();
        adapter.setNeedDrawBorder(true);
        adapter.setNeedDrawOuterBorder(true);
        puzzleRecycler.setAdapter(adapter);
        // With two or more paths the strip lists only layouts for exactly that many pieces; a null
        // list falls back to every layout.
        if (SpickingSDK.imgpaths != null) {
            if (SpickingSDK.imgpaths.size() > 1) {
                adapter.refreshData(PuzzleUtil.getAllPuzzleLayout(SpickingSDK.imgpaths.size()), null);
            } else {
                SpickingSDK.onResultListener.onResult(false, "不足两张图片");
                finish();
            }
        } else {
            adapter.refreshData(PuzzleUtil.getAllPuzzleLayout(), null);
        }
        size = SpickingSDK.imgpaths.size();
        adapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int position) {
                // The clicked layout is rebuilt through PuzzleUtil from its piece count and list
                // position rather than used directly, then loadBitmap decodes pieces for it again.
                theme = position;
                size = puzzleLayout.getBorderSize();
                mPuzzleLayout = PuzzleUtil.getPuzzleLayout(size, theme);
                mPuzzleView.setPuzzleLayout(mPuzzleLayout);
                loadBitmap();
            }
        });
        ImageView back = findViewById(R.id.btn_cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void init() {
        mBtnReplace = findViewById(R.id.btn_replace);
        mBtnRotate = findViewById(R.id.btn_rotate);
        mBtnFlipHorizontal = findViewById(R.id.btn_flip_horizontal);
        mBtnFlipVertical = findViewById(R.id.btn_flip_vertical);
        mBtnReplace.setOnClickListener(this);
        mBtnRotate.setOnClickListener(this);
        mBtnFlipHorizontal.setOnClickListener(this);
        mBtnFlipVertical.setOnClickListener(this);
        mPuzzleView = findViewById(R.id.puzzle_view);
        mBtnBorder = findViewById(R.id.btn_border);
        mBtnBorder.setOnClickListener(this);
        mPuzzleLayout = PuzzleUtil.getPuzzleLayout(size, theme);
        mPuzzleView.setPuzzleLayout(mPuzzleLayout);
        mPuzzleView.setMoveLineEnable(true);
        mPuzzleView.setNeedDrawBorder(false);
        mPuzzleView.setNeedDrawOuterBorder(false);
        mPuzzleView.setExtraSize(0f);
        mPuzzleView.setBorderWidth(4f);
        mPuzzleView.setBorderColor(Color.WHITE);
        mPuzzleView.setSelectedBorderColor(Color.parseColor("#ff0000"));
        mSave = findViewById(R.id.save);
        mSave.setOnClickListener(this);
    }

    /**
     * Decodes the first count paths in order and adds them to mPuzzleView once all are in; it
     * returns early when there are no paths, and SpickingSDK.imgpaths must hold at least count
     * entries.
     */
    private void loadBitmap() {
        if (SpickingSDK.imgpaths == null||SpickingSDK.imgpaths.size()<1){
            return;
        }


        final List<Bitmap> pieces = new ArrayList<>();

        final int[] resIds = new int[]{
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo1,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2
        };
        // count is the layout's piece count capped at the nine entries of resIds; for example a
        // four-piece layout gives count 4, and a twelve-piece layout gives 9.
        int count = resIds.length;
        if (resIds.length > mPuzzleLayout.getBorderSize()) {
            count = mPuzzleLayout.getBorderSize();
        }

        for (int i = 0; i < count; ++i) {
            // finalCount copies count because the anonymous target can only capture effectively
            // final locals; each target adds one bitmap to the shared pieces list.
            final int finalCount = count;
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pieces.add(bitmap);
                    if (pieces.size() == finalCount) {
                        // When the layout has more slots than the nine-piece cap, decoded pieces
                        // are reused round-robin: with 12 slots and 9 pieces, slot 9 gets piece 0
                        // and slot 11 gets piece 2; otherwise the list goes in as one batch.
                        if (resIds.length < mPuzzleLayout.getBorderSize()) {
                            for (int j = 0; j < mPuzzleLayout.getBorderSize(); j++) {
                                mPuzzleView.addPiece(pieces.get(j % finalCount));
                            }
                        } else {
                            mPuzzleView.addPieces(pieces);
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    SpickingSDK.onResultListener.onResult(false, "图片加载失败");
                    finish();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Uri selectedImage = Uri.fromFile(new File(SpickingSDK.imgpaths.get(i)));
            Uri contentUri=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(SpickingSDK.imgpaths.get(i)));
            }
            // pieces are decoded directly from the file, sampled down while the short side stays
            // at least the screen width, and handed to the target synchronously; a file that
            // decodes to nothing ends the session as a failure.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(SpickingSDK.imgpaths.get(i), options);
            // Worked example: a 4000×3000 photo on a 1080-pixel-wide screen gives 3000 / 1080 = 2;
            // a 600-pixel short side gives 0, which Math.max raises to 1, meaning no sampling.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / getResources().getDisplayMetrics().widthPixels);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(SpickingSDK.imgpaths.get(i), options);
            // return stops the loop at the first failure, so no further files are decoded once the
            // failure callback has finished the screen.
            if (bitmap == null) {
                target.onBitmapFailed(null);
                return;
            }
            // Calling the target directly means the last iteration is the one that fills the view,
            // before loadBitmap returns.
            target.onBitmapLoaded(bitmap, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_replace) {
            // The first chosen photo's path goes to replaceop; an empty result only shows a toast,
            // and cancelling does nothing.
            YYChoseSDK.getInstance(PlaygroundActivity.this).chosePic(false,1, new YYChoseSDK.OnSelectListener() {
                @Override
                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                    if (arrayList.size()>0){
                        replaceop(arrayList.get(0).path);
                    }else Toast.makeText(PlaygroundActivity.this,"SSSS",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.btn_rotate) {
            mPuzzleView.rotate(90f);
            Toast.makeText(this, "Rotate", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.btn_flip_horizontal) {
            mPuzzleView.flipHorizontally();
        } else if (id == R.id.btn_flip_vertical) {
            mPuzzleView.flipVertically();
        } else if (v.getId() == R.id.btn_border) {
            // Toggles the inner border drawing, which init starts switched off.
            mPuzzleView.setNeedDrawBorder(!mPuzzleView.isNeedDrawBorder());

        } else if (id == R.id.save) {
            // Save renders the collage, hands it to the listener as the success result and closes
            // the screen.
            Bitmap bitmap = mPuzzleView.createBitmap();
            SpickingSDK.onResultListener.onResult(true,mPuzzleView.createBitmap());
            finish();
        }
    }

    /**
     * Loads a picked file through Picasso into the field-held target, then swaps the bitmap into
     * the view and records its path.
     */
    private void replaceop(final String path) {
        Uri uri = Uri.fromFile(new File(path));
        Uri contentUri = uri;
        // From API 24 the file is loaded through this app's FileProvider authority, package name
        // plus .fileprovider, which the manifest must declare; older versions use the plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(PlaygroundActivity.this, getPackageName() + ".fileprovider", new File(path));
        }
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mPuzzleView.replace(bitmap);
                // The path is written at mPuzzleView.getDendex() into SpickingSDK.imgpaths, which
                // is the caller's own list when spicking received a non-empty one, so a later
                // reload uses the replacement file.
                SpickingSDK.imgpaths.set(mPuzzleView.getDendex(), path);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Snackbar.make(mPuzzleView, "Replace Failed!", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // resize to width×width with centerInside fits the image inside a screen-width square
        // keeping its aspect ratio, so a 4000×3000 photo on a 1080 screen becomes 1080×810.
        int width = getResources().getDisplayMetrics().widthPixels;
        Picasso.with(this)
                .load(contentUri)
                .resize(width, width)
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .into(mTarget);
    }
}
