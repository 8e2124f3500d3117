/*
 * Builds a vertical stack of images and saves the stack as one picture. The "pics" string array
 * seeds the stack; the add button appends one chosen photo at a time up to twelve, and tapping any
 * image replaces what that view shows. Saving draws the whole linear layout into one bitmap on the
 * UI thread, then writes it to a file and inserts a Bitmap_save record on a background thread.
 * imgs records each appended path and is read only for the twelve-image limit.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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

public class Subtitle_Spl extends BaseActivity implements TitleBarView.onItemClickListener{
    private TitleBarView mSubtitleSplTitlebar;
    private LinearLayout mSubtitleSplLin01;
    private ImageView mSubtitleSplAdd;
    private ScrollView mSubtitleSplScroll;
    /**
     * Paths appended to the stack, in order; replacing an image changes only its view, not this
     * list.
     */
    private List<String> imgs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subtitle_spl);
        init();

    }

    public  void init()   {
        mSubtitleSplTitlebar = findViewById(R.id.subtitle_spl_titlebar);
        mSubtitleSplLin01 = findViewById(R.id.subtitle_spl_lin01);
        mSubtitleSplAdd = findViewById(R.id.subtitle_spl_add);
        mSubtitleSplScroll = findViewById(R.id.subtitle_spl_scroll);
        mSubtitleSplTitlebar.setOnItemClickListener(this);

        for (String pics : getIntent().getStringArrayExtra("pics")) {
            addView(pics);
            imgs.add(pics);
        }
        mSubtitleSplAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts the images from the intent too. Example: ten initial images
                // leave room for two more adds.
                if (imgs.size() >=12){
                    ToastUtil.warning("已经有12张图片了！");
                }else {
                    Log.d("测试","测试在此"+imgs.size());
                    // Mode -1 means append the picked photo; any other mode only logs it.
                    choose_grallery(1,-1);
                }
            }
        });

    }

    private void choose_grallery(int num,int mode) {
        Log.d("测试","测试在此12"+ ImageSpApplication.getContext().getFilesDir());
        YYChoseSDK.getInstance(this).
                chosePic(false,
                        "图片拼接器",
                        String.valueOf(ImageSpApplication.getContext().getFilesDir()),
                        num, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> paths, boolean isCamera) {
                                // Results are used only when exactly num photos come back;
                                // otherwise nothing is added.
                                if (paths.size() == num){
                                    if (mode == -1){
                                        imgs.add(paths.get(0).path);
                                        addView(paths.get(0).path);
                                        ToastUtil.success("添加成功");
                                    }else {
                                        Log.d("测试","测试在w此"+paths.get(num-1).path);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
    }
    private void addView(final  String path){
        final ImageView imageView = new ImageView(Subtitle_Spl.this);
        imageView.setBackgroundResource(R.drawable.bianhua02);
        imageView.setAdjustViewBounds(true);
        // Glide loads the file into the view, while the layout adds the view straight away.
        Glide.with(Subtitle_Spl.this).load(path).into(imageView);

        // A new transition is built for each added view, with its animator targeting that view, so
        // only the newest image plays the appearing animation.
        LayoutTransition mTransitioner = new LayoutTransition();
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(ImageSpApplication.getContext(), R.animator.animator_scale);
        animator.setTarget(imageView);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, animator);
        mSubtitleSplLin01.setLayoutTransition(mTransitioner);

        // Appended at the bottom, so the stack's order matches the order images were added.
        mSubtitleSplLin01.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YYChoseSDK.getInstance(Subtitle_Spl.this).
                        chosePic(false,
                                "图片拼接器",
                                String.valueOf(ImageSpApplication.getContext().getFilesDir()),
                                1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> paths, boolean isCamera) {
                                        if (paths.size() == 1) {
                                            // The replacement is decoded here with BitmapFactory
                                            // rather than Glide and leaves imgs unchanged.
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(0).path));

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
    public void onMenuClick(View v) {

        SVProgressHUD.showWithStatus(Subtitle_Spl.this,"请稍后，保存中...");
        // Renders the linear layout itself on the UI thread, so the saved bitmap matches what is
        // shown, including replaced images.
        Bitmap bitmap01 = HandleFunction01.loadBitmapFromView(mSubtitleSplLin01);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save_op(bitmap01,null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                SVProgressHUD.dismiss();
                                ToastUtil.success("保存成功！");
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
    /**
     * Same steps as in the splice screen, but with a screenshot title prefix and the
     * vertical-splice type label.
     */
    private void save_op(Bitmap bitmap, String path){
        if(path==null){
            path =ImageSpApplication.getInstance().saveBitmpToAPPFile(bitmap, TimeUtils.getCurrentTimeByDate(new Date()));
        }
        Bitmap_save bitmap_save = new Bitmap_save();
        bitmap_save.setImgpath(path);
        bitmap_save.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setTitle("截图"+TimeUtils.getCurrentTimeByDate(new Date()));
        bitmap_save.setType("竖图拼接");
        ImageSpApplication.getInstance().insertData(bitmap_save);
        ToastUtil.success("保存成功！");
        if(ImageSpApplication.getInstance().getBooleanData("isshare")){
            ImageSpApplication.getInstance().Share_img(Subtitle_Spl.this,path);
        }
    }
}
