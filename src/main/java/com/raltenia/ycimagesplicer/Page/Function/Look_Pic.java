/*
 * Shows saved images as a four-column grid in three dated groups, each led by a full-width header
 * row, and lets the user select, delete, share or export them. init wires the views, then loads
 * Bitmap_save rows on a background thread. It turns each row into a Chu_Recyle01 entry and inserts
 * a null entry as the header in front of each group. groupSizes and the null positions must stay
 * in step with the span lookup, which recomputes header positions from groupSizes alone.
 * Long-press reveals the action bar, checked ids collect in idlist for delete, share and save, and
 * onResume rebuilds the grid, called directly after a delete.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.tools.FileUtils;
import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.Handle.HandleData;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Tools.Custom_Adapter01;
import com.raltenia.ycimagesplicer.Utils.BaseActivity;
import com.raltenia.ycimagesplicer.greenDao.Bitmap_saveDao;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class Look_Pic extends BaseActivity implements TitleBarView.onItemClickListener,View.OnClickListener{
    private TitleBarView mLookPicTitlebar;
    private RecyclerView mLookPicList;
    // 当前是否在滑动。
    private boolean sIsScrolling;
    private long backPressedTime;
    /**
     * Milliseconds; onBackPressed treats a press more than this long after backPressedTime as a
     * first press.
     */
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Grid entries in display order: an image entry holds its file path (Img1), its time text (T1)
     * and its row id as text (T2), and each group header is a null element, so every stream over
     * it filters nulls before parsing ids.
     */
    private List<Chu_Recyle01> list = new ArrayList<>();
    private Custom_Adapter01 mAdapter;
    private GridLayoutManager mLayoutManager;
    private CheckBox mLookPicAll;
    private Button mLookPicDelte;
    private Button mLookPicShare;
    private LinearLayout mLookPicLin01;
    /**
     * Item counts of the today, yesterday and older groups, in that order; header positions are
     * derived only from this, so it must match where the nulls sit in list.
     */
    private List<Integer> groupSizes = new ArrayList<>();
    /**
     * Scratch running total shared by both span lookups and both header-insertion loops; each
     * resets it to 0 before use, so its value between calls carries no meaning.
     */
    private int sum=0;
    /**
     * Ids of the checked images, parsed from each entry's T2; being a set, checking the same image
     * twice keeps one id and unchecking an absent one changes nothing.
     */
    private Set<Long> idlist=new HashSet<>();
    private Button mLookSaveb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_pic);
        init();
    }

    /**
     * init_data runs first so the action bar and select-all box exist before any listener below
     * touches them; the adapter starts on the empty list until the background load hands it the
     * grouped one.
     */
    public void init(){
        init_data();
        mLookPicTitlebar = findViewById(R.id.look_pic_titlebar);
        mLookPicList = findViewById(R.id.look_pic_list);
        mLayoutManager = new GridLayoutManager(this,4);
        mLookPicList.setLayoutManager(mLayoutManager);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.word_color01), 10, 5, 99);
        mLookPicList.addItemDecoration(defaultItemDecoration);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position is a header when it equals the items of all earlier groups plus the
                // headers already placed. With groupSizes = [2, 3, 4], headers sit at 0, 3 and 7
                // and take the full row of 4 spans; every image takes 1.
                sum=0;
                for (int i=0;i<groupSizes.size();i++){
                    if (position==sum+i){
                        return 4;
                    }
                    sum+=groupSizes.get(i);
                }
                return 1;
            }
        });
        mAdapter = new Custom_Adapter01(this,list);
        mLookPicList.setAdapter(mAdapter);
        mAdapter.setclick(new Custom_Adapter01.clickListner() {
            @Override
            public void onLongListner(int position) {
                // After the adapter call, the action bar is made visible 500 ms later and slides
                // up over 400 ms from one own-height below its place to rest.
                mAdapter.setData(0);
                TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                ctrlAnimation.setDuration(400);
                mLookPicLin01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLookPicLin01.setVisibility(View.VISIBLE);
                        mLookPicLin01.startAnimation(ctrlAnimation);
                    }
                },500);

            }

            @Override
            public void onclick(int position) {
                Intent intent = new Intent(Look_Pic.this,Look_View.class);
                // T2 was built as "" plus the row id, so parsing it back yields the id that
                // Look_View receives; a T2 that is not a number would throw NumberFormatException
                // here.
                intent.putExtra("imgpathposition",Long.parseLong(list.get(position).getT2()));
                startActivity(intent);
            }

            @Override
            public void oncheck(int position,boolean checked) {
                if (checked){
                    idlist.add(Long.parseLong(list.get(position).getT2()));
                }else {
                    idlist.remove(Long.parseLong(list.get(position).getT2()));
                }
            }
        });
        mLookPicTitlebar.setOnItemClickListener(this);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so the adapter is touched only through runOnUiThread
                // below. An entry is counted as today or yesterday when its time text contains the
                // string HandleData.getorTime returns for 0 or 1; the third size is whatever
                // remains of the total.
                list = ImageSpApplication.getInstance().queryAll(
                        Bitmap_save.class, Bitmap_saveDao.Properties.Time, 1).stream().
                        map(u -> new Chu_Recyle01(u.getImgpath(), u.getTime(), "" + u.getId())).collect(Collectors.toList());
                List<Chu_Recyle01> today_list = list.stream().filter(u -> u.getT1().contains(HandleData.getorTime(0))).collect(Collectors.toList());
                List<Chu_Recyle01> yesterday_list = list.stream().filter(u -> u.getT1().contains(HandleData.getorTime(1))).collect(Collectors.toList());
                // With 10 rows, 2 matching today and 3 matching yesterday, groupSizes becomes [2,
                // 3, 5]; after the loop the list holds 13 entries, nulls at 0, 3 and 7.
                groupSizes.add(today_list.size());
                groupSizes.add(yesterday_list.size());
                groupSizes.add(list.size()-yesterday_list.size()-today_list.size());
                sum=0;
                // Inserts the headers front to back. Each index counts the headers already
                // inserted (i), which keeps it in step with getSpanSize. For groupSizes = [2, 3, 4]
                // the null entries land at 0, 3 and 7.
                for (int i=0;i<groupSizes.size();i++){
                    list.add(sum+i,null);
                    sum+=groupSizes.get(i);
                }
                Log.d("测试","测试在w此"+list.size());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setGroupSizes(groupSizes);
                        mAdapter.setData(list);
                    }
                });
            }
        });

        mLookPicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or settling and resumed only
                // on the idle state that ends such a scroll, so images load once the grid stops
                // moving.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(Look_Pic.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(Look_Pic.this).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mLookSaveb = findViewById(R.id.look_saveb);
        mLookSaveb.setOnClickListener(this);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {

    }

    /**
     * While the adapter reports its long-press mode, back leaves that mode instead of closing the
     * screen: the action bar hides, select-all is unchecked and the selection is cleared.
     * Unchecking the box also fires its listener, which clears idlist and resets the adapter
     * checks.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            if (mAdapter.isIslong()){
                mAdapter.setData(8);
                mLookPicLin01.setVisibility(View.GONE);
                mLookPicAll.setChecked(false);
                idlist.clear();
            }else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
    private boolean reloadOnResume;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, right after onCreate, only sets the flag because init already started
        // the load; later resumes rebuild the list synchronously on the UI thread, and share
        // clears the flag so the resume after sharing is skipped once.
        if (!reloadOnResume){
            reloadOnResume=true;
            return;
        }
         // Rebuilds the list and group sizes the same way as the initial load, on the UI thread.
         // groupSizes must be cleared first or the old sizes would stay in front of the new ones.
         list = ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Time, 1).stream().
                map(u -> new Chu_Recyle01(u.getImgpath(), u.getTime(), "" + u.getId())).collect(Collectors.toList());
        groupSizes.clear();
        List<Chu_Recyle01> today_list = list.stream().filter(u -> u.getT1().contains(HandleData.getorTime(0))).collect(Collectors.toList());
        List<Chu_Recyle01> yesterday_list = list.stream().filter(u -> u.getT1().contains(HandleData.getorTime(1))).collect(Collectors.toList());
        groupSizes.add(today_list.size());
        groupSizes.add(yesterday_list.size());
        groupSizes.add(list.size()-yesterday_list.size()-today_list.size());
        sum=0;
        for (int i=0;i<groupSizes.size();i++){
            list.add(sum+i,null);
            sum+=groupSizes.get(i);
        }
        // The lookup is set again so the span rule reads the rebuilt groupSizes.
        mLookPicList.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                sum=0;
                for (int i=0;i<groupSizes.size();i++){
                    if (position==sum+i){
                        return 4;
                    }
                    sum+=groupSizes.get(i);
                }
                return 1;
            }
        });
        // The rebuilt list, nulls included, goes to the adapter with false passed alongside it.
        mAdapter.setData_(list,false);
    }

    /**
     * Binds the action bar and select-all box. Checking the box replaces idlist with a fresh set
     * of every non-null entry's id, so headers are never selected; unchecking clears it. Both
     * branches pass the current list to the adapter with the checked state and switch the box
     * label.
     */
    private void init_data(){
        mLookPicAll = findViewById(R.id.look_pic_all);
        mLookPicDelte = findViewById(R.id.look_pic_delte);
        mLookPicShare = findViewById(R.id.look_pic_share);
        mLookPicLin01 = findViewById(R.id.look_pic_lin01);
        mLookPicDelte.setOnClickListener(this);
        mLookPicShare.setOnClickListener(this);
        mLookPicAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAdapter.setData(list,true);
                    idlist=list.stream().filter(u->u!=null).map(u->Long.parseLong(u.getT2())).collect(Collectors.toSet());
                    mLookPicAll.setText("取消全选");
                }else {
                    mAdapter.setData(list,false);
                    idlist.clear();
                    mLookPicAll.setText("全选");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.look_pic_delte:
                // Delete, share and save each refuse an empty selection with a warning toast
                // before doing any work.
                if (idlist.size()==0){
                    ToastUtil.warning("请选择要删除的图片！");
                    return;
                }
                YYSDK.getInstance().showSure(this, "温馨提示", "是否删除所选图片？图片删除后无法找回，请谨慎删除！",
                        "取消", "确定", true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                SVProgressHUD.showWithStatus(Look_Pic.this,"请稍后，删除中...");
                                // File paths come from Img1 of the entries whose id is in idlist.
                                // Because the try wraps the whole loop, an exception from one
                                // deletion ends the loop and is only printed; the database rows
                                // for all ids in idlist are removed next regardless.
                                List<String> collect = list.stream().filter(u -> u != null).filter(u -> idlist.contains(Long.parseLong(u.getT2()))).map(u->"" +u.getImg1()).collect(Collectors.toList());
                                    try {
                                        for (String u : collect) {
                                            FileUtils.delete_File(u);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ImageSpApplication.getInstance().deleteById(idlist, Bitmap_save.class, Bitmap_saveDao.Properties.Id.in(idlist));

                                // After 268 ms the selection and action bar are reset and onResume
                                // is called directly to rebuild the grid; once the activity has
                                // resumed before, reloadOnResume is true, so the rebuild runs
                                // instead of being skipped.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        idlist.clear();
                                        mLookPicLin01.setVisibility(View.GONE);
                                        mLookPicAll.setChecked(false);
                                        onResume();
                                        SVProgressHUD.dismiss();
                                    }
                                },168+100);

                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }
                );

                break;
            case R.id.look_pic_share:
                if (idlist.size()==0){
                    ToastUtil.warning("请选择要分享的图片！");
                    return;
                }
                List<String> imgs = list.stream().filter(u -> u != null).filter(u -> idlist.contains(Long.parseLong(u.getT2()))).
                        map(u -> "" + u.getImg1()).collect(Collectors.toList());
                // The selected file paths, taken from Img1 in grid order, are handed to Share_imgs
                // together with this activity.
                ImageSpApplication.getInstance().Share_imgs(this, imgs);
                // Clearing the flag makes the next onResume, on return from the share screen, skip
                // the reload so the selection and action bar stay as they were; that resume sets
                // the flag back to true.
                reloadOnResume=false;
                break;
            case R.id.look_saveb:
                if (idlist.size()==0){
                    ToastUtil.warning("请选择要保存在本地的图片！");
                    return;
                }
                SVProgressHUD.showWithStatus(this,"请稍后，保存中...");
                // Paths are collected and passed one by one to noticSystem on a background thread;
                // once the loop ends, the progress HUD closes 168 ms later and a success toast
                // follows on the UI thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        List<String> collect = list.stream().filter(u -> u != null).filter(u -> idlist.contains(Long.parseLong(u.getT2()))).
                                map(u -> "" + u.getImg1()).collect(Collectors.toList());
                        for (String s :collect) {
                            ImageSpApplication.getInstance().noticSystem(s);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SVProgressHUD.dismiss();
                                        ToastUtil.success("保存成功，去图库查看吧！");

                                    }
                                },168);
                            }
                        });
                    }
                });

                break;
        }
    }
}
