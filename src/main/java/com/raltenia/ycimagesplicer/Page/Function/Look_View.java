/*
 * Displays the saved image records as a swipeable full-screen gallery and lets the user share,
 * delete or rename the record on the current page. Records come from a query ordered by their time
 * field, and their paths are copied into imgpaths; the adapter decodes one page per path.
 * bitmap_saves, imgpaths and mImageViews share the same order and length, because a pager position
 * indexes all three at once. The intent extra "imgpathposition" holds a record id, and the index
 * of the matching record becomes the first page shown. Deleting re-runs the same query, rebuilds
 * all three and installs a new adapter.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chu.mylibrary.CustomView.MyTexttview01;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.raltenia.ycimagesplicer.CustomView.TounChImageView;
import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Tools.Pop_tools;
import com.raltenia.ycimagesplicer.Utils.BaseActivity;
import com.raltenia.ycimagesplicer.greenDao.Bitmap_saveDao;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class Look_View extends BaseActivity implements  View.OnClickListener, TitleBarView.onItemClickListener{
    /**
     * Index into bitmap_saves of the first page shown; stays 0 unless a record with the passed id
     * is found.
     */
    private Integer startPosition =0;
    private TitleBarView mLookPicTitlebar;
    private ViewPager mLookViewViewpager;
    private TextView mLookViewShare;
    private TextView mLookViewDelte;
    private TextView mLookViewMore;
    private MyTexttview01 mLookViewTime;
    private PagerAdapter adapter;
    private List<Bitmap_save> bitmap_saves;
    private List<String> imgpaths ;
    /**
     * One slot per pager position, filled by instantiateItem so that destroyItem can remove the
     * same view later.
     */
    ImageView[] mImageViews ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_view);
        init();
    }

    public void init(){
        mLookPicTitlebar = findViewById(R.id.look_pic_titlebar);
        mLookViewViewpager = findViewById(R.id.look_view_viewpager);
        // The query's order sets the page order; onClick repeats the same query after a delete so
        // positions keep their meaning.
        bitmap_saves = ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Time,1);
        imgpaths  = bitmap_saves.stream().map(x-> x.getImgpath()).collect(Collectors.toList());
        mImageViews = new ImageView[bitmap_saves.size()];
        // A missing extra yields 0, which the check below treats as "no id passed", so the pager
        // stays on page 0.
        Long imgid = getIntent().getLongExtra("imgpathposition",0);
        Log.d("测试","测试在此"+imgid);
        // The adapter reads the bitmap_saves, imgpaths and mImageViews fields each time it is
        // called, so it must be created after they are filled.
        adpater_init();
        mLookViewViewpager.setAdapter(adapter);
        if (imgid!=0){
            Log.d("测试","测试在此jjj"+imgid);
            try {
                // If no record has this id, get(0) throws on the empty list and the catch below
                // falls back to page 0. Example: ids in query order 7, 5, 3 with imgid 5 give
                // startPosition 1.
                Bitmap_save bitmap_save = bitmap_saves.stream().filter(x-> x.getId().equals(imgid)).collect(Collectors.toList()).get(0);
                startPosition = bitmap_saves.indexOf(bitmap_save);
                mLookViewViewpager.setCurrentItem(startPosition);

            }catch (Exception e){
                e.printStackTrace();
                mLookViewViewpager.setCurrentItem(0);
                startPosition=0;
            }

        }
        mLookViewShare = findViewById(R.id.look_view_share);
        mLookViewDelte = findViewById(R.id.look_view_delte);
        mLookViewMore = findViewById(R.id.look_view_more);
        mLookViewTime = findViewById(R.id.look_view_time);

        mLookViewShare.setOnClickListener(this);
        mLookViewDelte.setOnClickListener(this);
        mLookViewMore.setOnClickListener(this);

        // Reads bitmap_saves.get(startPosition), so this throws when the query returned no records.
        mLookViewTime.setText(bitmap_saves.get(startPosition).getTime());
        mLookViewTime.setT_start(11,19);

        mLookPicTitlebar.setOnItemClickListener(this);
        // Registered after the initial setCurrentItem, so that first jump does not reach this
        // listener; the label for it is set directly above.
        mLookViewViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLookViewTime.setText(bitmap_saves.get(position).getTime());
                mLookViewTime.setT_start(11,19);
            }
        });
    }
    private void adpater_init(){
        adapter =new PagerAdapter() {
            @Override
            public int getCount() {
                // Counts imgpaths, so after a delete the page count follows the reloaded list.
                return imgpaths.size();
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager also builds pages next to the visible one: the label shows the current page.
                mLookViewTime.setText(bitmap_saves.get(mLookViewViewpager.getCurrentItem()).getTime());
                mLookViewTime.setT_start(11,19);
                TounChImageView imageView = new TounChImageView(Look_View.this);
                Bitmap bitmap=BitmapFactory.decodeFile(imgpaths.get(position));
                Bitmap newb = Bitmap.createScaledBitmap(bitmap,bitmap. getWidth(), bitmap.getHeight(),false);
                imageView.setImageBitmap(newb);
                // Tapping any image closes the gallery.
                imageView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Stored by position so destroyItem can find the view the pager asks to drop.
                mImageViews[position]=imageView;
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so reference equality
                // identifies it.
                return view == object;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView(mImageViews[position]);
                }catch (Exception e){

                }
            }
        };
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_view_share:
                // Shares the file behind whichever page is current.
                ImageSpApplication.getInstance().Share_img( this,imgpaths.get(mLookViewViewpager.getCurrentItem()));
                break;
            case R.id.look_view_delte:
                SVProgressHUD.showWithStatus(this,"删除中");
                try {
                    // A failure while deleting the file is logged and skipped, so the database
                    // record below is still removed.
                    FileUtils.delete_File(bitmap_saves.get(mLookViewViewpager.getCurrentItem()).getImgpath());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The pager has not moved since the file deletion, so this is the same record
                // whose file was deleted.
                ImageSpApplication.getInstance().deleteData(bitmap_saves.get(mLookViewViewpager.getCurrentItem()));
                // Reload from the database rather than removing in memory, which keeps the list
                // order identical to the initial load.
                bitmap_saves = ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Time,1);
                if (bitmap_saves.size()== 0){
                    finish();
                }
                imgpaths  = bitmap_saves.stream().map(x-> x.getImgpath()).collect(Collectors.toList());
                // Array resized to the new record count, since positions index it directly.
                mImageViews = new ImageView[bitmap_saves.size()];
                adpater_init();
                mLookViewViewpager.setAdapter(adapter);
                SVProgressHUD.dismiss();
                break;
            case R.id.look_view_more:
                Pop_tools.showPopupMenu(Look_View.this,mLookViewMore,new String[]{"重命名"},5,new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean ok, MenuItem item) {
                        if (item.getTitle().toString().equals("重命名")){
                            // The edit dialog is pre-filled with the current record's title.
                            YYSDK.getInstance().showEdit(Look_View.this, "重命名", "请输入新名字", bitmap_saves.get(mLookViewViewpager.getCurrentItem()).getTitle(), new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    // The record is looked up when the dialog is confirmed, using
                                    // the page current at that moment.
                                    Bitmap_save bitmap_save = bitmap_saves.get(mLookViewViewpager.getCurrentItem());
                                    bitmap_save.setTitle(text);
                                    // Renaming also stamps the record with the current time before
                                    // insertData writes the same object back; the in-memory list
                                    // is not re-queried, so page order stays as loaded.
                                    bitmap_save.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                                    ImageSpApplication.getInstance().insertData(bitmap_save);
                                }
                            });
                        }else {
                            ToastUtil.warning("未做");
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }


                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }
}
