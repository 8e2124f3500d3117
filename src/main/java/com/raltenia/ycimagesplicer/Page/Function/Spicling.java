/*
 * Shows a spliced image and lets the user redo the splice, share it or save it as a new record. It
 * starts from the file path in the "pics" extra, converted to a bitmap kept in result; result
 * always holds the bitmap on screen and is what a save writes. Redo lets the user pick up to nine
 * photos, passes their paths to SpickingSDK and, on success, shows the new bitmap and writes it to
 * a temporary file whose path replaces imgpath for sharing. Saving runs from the title-bar menu or
 * from a first back press: save_op writes result to a new file, inserts a Bitmap_save record,
 * optionally shares it, and the screen then closes.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.Handle.HandleFunction01;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.alvenex.photolib.SpickingSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class Spicling extends BaseActivity implements TitleBarView.onItemClickListener,View.OnClickListener {
    private TitleBarView mSpilceTitlebar;
    private ImageView mSpilceContent;
    private Button mSpilceRe;
    private Button mSpilceShare;
    /**
     * Path the share button sends: the intent's path at first, then the temporary file from the
     * latest successful redo.
     */
    private String imgpath;
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Time of the back press that last started a save; starts at 0, so the first back press always
     * saves.
     */
    private long backPressedTime;
    /**
     * Bitmap currently displayed; both save paths write this one.
     */
    private Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nine_pan);
        init();

    }
    public void init(){
        mSpilceTitlebar = findViewById(R.id.spilce_titlebar);
        mSpilceContent = findViewById(R.id.spilce_content);
        mSpilceRe = findViewById(R.id.spilce_re);
        mSpilceShare = findViewById(R.id.spilce_share);
        mSpilceTitlebar.setOnItemClickListener(this);
        imgpath = getIntent().getStringExtra("pics");
        result = HandleFunction01.convertBitmapTo(imgpath);
        mSpilceContent.setImageBitmap(result);

        mSpilceRe.setOnClickListener(this);
        mSpilceShare.setOnClickListener(this);
    }
    private void choose_grallery(int num) {
        YYChoseSDK.getInstance(this).
                chosePic(false,
                        "图片拼接器",
                        String.valueOf(ImageSpApplication.getContext().getFilesDir()),
                        num, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> paths, boolean isCamera) {
                                // Reduce the picked photos to their file paths, in picking order,
                                // for the splicing call.
                                List<String> pp = paths.stream().map(x-> x.path).collect(Collectors.toList());
                                SpickingSDK.spicking(Spicling.this,pp, new SpickingSDK.OnResultListener() {
                                    @Override
                                    public void onResult(boolean isSuccess, Object obj) {
                                        if(isSuccess){
                                            result = (Bitmap) obj;
                                            mSpilceContent.setImageBitmap(result);
                                            BackgroundExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // imgpath changes only once this background write
                                                    // finishes, so a share pressed earlier still sends
                                                    // the previous file.
                                                    imgpath = ImageSpApplication.getInstance().saveBitmpToAPPFile((Bitmap) obj,"temp01");
                                                }
                                            });
                                        }else {
                                            // Failure branch: the toast asks the user to choose
                                            // two or more images.
                                            ToastUtil.warning("请选择两张以上的图片");
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onCancel() {
                            }
                        });

    }
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        SVProgressHUD.showWithStatus(Spicling.this,"请稍后，保存中...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
               // Passing null makes save_op write the bitmap to a new file instead of reusing
               // imgpath.
               save_op(result,null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing the HUD and finishing are posted through a Handler created on
                        // the UI thread, and they run only after save_op has returned.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                SVProgressHUD.dismiss();
                                finish();
                            }
                        }, 168);
                    }
                });
            }
        });
    }

    @Override
    public void onTitleClick(View v) {

    }
    private void save_op(Bitmap bitmap, String path){
        // A null path means the bitmap is written to a new app file named after the current time;
        // a given path is stored as it is.
        if(path==null){
             path =ImageSpApplication.getInstance().saveBitmpToAPPFile(bitmap, TimeUtils.getCurrentTimeByDate(new Date()));
        }
        Bitmap_save bitmap_save = new Bitmap_save();
        bitmap_save.setImgpath(path);
        bitmap_save.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setTitle("拼接图片"+TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setType("拼接图片");
        ImageSpApplication.getInstance().insertData(bitmap_save);
        ToastUtil.success("保存成功！");
        // Opens the share flow for the new file only when the "isshare" flag is set.
        if(ImageSpApplication.getInstance().getBooleanData("isshare")){
            ImageSpApplication.getInstance().Share_img(Spicling.this,path);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spilce_re:
                choose_grallery(9);
                break;
            case R.id.spilce_share:
                // Shares the file at imgpath, which can differ from result until a redo's
                // background write has finished.
                ImageSpApplication.getInstance().Share_img(Spicling.this,imgpath);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded one saves and closes. A press within
        // that window closes without saving. Example: a press at t=0 records the time and starts a
        // save; a press at t=1500 takes the default back action.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            SVProgressHUD.showWithStatus(Spicling.this,"请稍后，保存中...");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    save_op(result,null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    SVProgressHUD.dismiss();
                                    finish();
                                }
                            }, 168);
                        }
                    });
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
