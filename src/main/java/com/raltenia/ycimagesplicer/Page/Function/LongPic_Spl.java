/*
 * Shows the images whose paths arrive in the "pics" string-array extra as a column of image views.
 * The user can append more, up to twelve, or tap any image to replace it, and the title bar's menu
 * button saves the whole column as one bitmap. init builds one view per path with addView and
 * records each path in imgs, and the add button goes through choose_grallery to append to both.
 * onMenuClick captures the container, hands the bitmap to save_op on a background thread, then
 * dismisses the HUD and closes the screen.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LongPic_Spl extends BaseActivity implements TitleBarView.onItemClickListener {
    //扩展属性
    private TitleBarView mLookPicTitlebar;
    private LinearLayout mLongPicLin01;
    private ImageView mLongPicAdd;

    /**
     * Paths in the order they were added; only its size is read, to enforce the twelve-image
     * limit. Replacing an image by tapping it reloads the view only, so that slot's entry keeps
     * the older path.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_pic_spl);
        init();
    }

    public void init(){
        mLookPicTitlebar = findViewById(R.id.look_pic_titlebar);
        mLongPicLin01 =findViewById(R.id.long_pic_lin01);
        mLongPicAdd=findViewById(R.id.long_pic_add);
        // The launching intent must supply "pics": a missing extra gives null and the loop below
        // throws.
        String[] paths = getIntent().getStringArrayExtra("pics");
        for (String s : paths) {
            //向容器中添加视图
            addView(s);
            imgs.add(s);
        }
        mLongPicAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from imgs, so twelve initial paths already block any further
                // add.
                if(imgs.size()>=12){
                    ToastUtil.warning("已经有12张图片了！");
                }else {
                    Log.d("测试","测试在此"+imgs.size());
                    // Asks for exactly one photo; type -1 is what choose_grallery treats as
                    // "append".
                    choose_grallery(1,-1);
                }
            }
        });
        mLookPicTitlebar.setOnItemClickListener(this);
    }

    /**
     * num is how many photos to request, and the result is ignored unless the picker returns
     * exactly that many. With type -1 the first pick is appended to imgs and the column; any other
     * type only logs the last picked path.
     */
    private void choose_grallery(int num,int type) {
        YYChoseSDK.getInstance(this).chosePic(false, "图片拼接器", String.valueOf(ImageSpApplication.getContext().getFilesDir()), num, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> arrayList, boolean b) {
                if(arrayList.size()==num){
                        if(type==-1){
                            //添加
                            imgs.add(arrayList.get(0).path);
                            addView(arrayList.get(0).path);
                            ToastUtil.success("添加成功");
                        }else {
                            Log.d("测试","测试在w此"+arrayList.get(num-1).path);
                        }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Each call installs a fresh LayoutTransition on the container so the new view plays the
     * animator_scale animation as it appears. The click listener captures this particular view, so
     * a later single-photo pick reloads into the same slot.
     */
    private void addView(String path) {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setBackgroundResource(R.drawable.bianhua02);
        // Gives each slot a height, in pixels, before Glide has finished loading its image.
        iv.setMinimumHeight(450);
        Glide.with(this).load(path).into(iv);
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(ImageSpApplication.getContext(), R.animator.animator_scale);
        animator.setTarget(iv);
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING,animator);
        mLongPicLin01.setLayoutTransition(transition);
        mLongPicLin01.addView(iv);
        // Lets the view resize to the loaded image's aspect ratio instead of keeping a fixed box
        // around FIT_CENTER.
        iv.setAdjustViewBounds(true);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYChoseSDK.getInstance(LongPic_Spl.this).chosePic(false, "图片拼接器", String.valueOf(ImageSpApplication.getContext().getFilesDir()), 1, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> path, boolean b) {
                        if(path.size()==1){
                            Glide.with(LongPic_Spl.this).load(path.get(0).path).into(iv);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // The column is captured on the UI thread and saved off it while the progress HUD blocks
        // the screen.
        SVProgressHUD.showWithStatus(LongPic_Spl.this,"请稍后，保存中...");
        // The capture happens here on the UI thread, before the background task, so it reflects
        // the column exactly as laid out when the menu was tapped.
        Bitmap viewBitmap =  HandleFunction01.loadBitmapFromView(mLongPicLin01);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //异步保存图片
                save_op(viewBitmap,null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after save_op has returned; the HUD is dismissed and the
                        // activity finished 168 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                ToastUtil.success("保存成功！");
                                finish();
                            }
                        },168);
                    }
                });
            }
        });


    }

    /**
     * With a null imgspath the bitmap is first written to an app file named by the current time,
     * and that returned path is used. Otherwise the given path is reused as is. Either way a
     * Bitmap_save record is inserted, and the image is shared when the "isshare" flag is true.
     */
    private void save_op(Bitmap bitmap,String imgspath) {
        //获取路径，为空时先把图片保存到应用目录
        String imgPath ="";
        if(imgspath == null){
            imgPath = ImageSpApplication.getInstance().saveBitmpToAPPFile(bitmap, TimeUtils.getCurrentTimeByDate(new Date()));
        }else {
            imgPath =imgspath;
        }
        Bitmap_save bitmap_save =new Bitmap_save();
        bitmap_save.setImgpath(imgPath);
        bitmap_save.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setTitle("截图"+TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setType("横图拼接");
        ImageSpApplication.getInstance().insertData(bitmap_save);
        ToastUtil.success("保存成功！");
        if(ImageSpApplication.getInstance().getBooleanData("isshare")){
            ImageSpApplication.getInstance().Share_img(LongPic_Spl.this,imgPath);
        }
    }
}
