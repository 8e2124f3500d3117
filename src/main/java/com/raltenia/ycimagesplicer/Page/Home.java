/*
 * Home screen fragment with a two-column grid of four image tiles, a floating-ball switch, a share
 * checkbox and a live-wallpaper switch. A tile tap first passes a check on the "yepe" counter,
 * which may show an ad. It then goes to openFunction, which either opens Look_Pic or runs the
 * gallery picker through choose_grallery and hands the chosen paths to a splicing screen. The
 * switch and checkbox states are stored as ImageSpApplication boolean keys ("float01", "isshare")
 * and are re-applied in onResume. onResume also finishes the wallpaper flow after a storage
 * permission request, keyed on waitingWallpaperPermission, and relies on init having already found
 * the views.
 */
package com.raltenia.ycimagesplicer.Page;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.chu.mylibrary.CustomView.MyTexttview01;
import com.chu.mylibrary.Enity.Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Recyle_Adapter01;
import com.raltenia.ycimagesplicer.AD.ADSDK;
import com.raltenia.ycimagesplicer.Handle.HandleData;
import com.raltenia.ycimagesplicer.Handle.HandleFunction01;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.Page.Function.LongPic_Spl;
import com.raltenia.ycimagesplicer.Page.Function.Look_Pic;
import com.raltenia.ycimagesplicer.Page.Function.Spicling;
import com.raltenia.ycimagesplicer.Page.Function.Subtitle_Spl;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Utils.Floatmanager;
import com.raltenia.ycimagesplicer.Utils.LiveWallpaperService;
import com.raltenia.ycimagesplicer.Utils.RandomUtil;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.alvenex.photolib.SpickingSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Implements both listener interfaces, so the title bar's back, title and menu clicks and
 * mHomeSw1's switch events come back to this fragment; mMainWall gets its own anonymous listener
 * instead.
 */
public class Home extends Fragment implements TitleBarView.onItemClickListener, MySwitchView.onItemClickListener {
    private TitleBarView mSetTurntableTitlebar;
    private MyTexttview01 mHomeTips;
    private RecyclerView mHomeFunction;
    private  MySwitchView mHomeSw1;
    private CheckBox mHomeIshare;
    private List<MenuItem> menuItems = new ArrayList<>();
    private  boolean symbol;
    private  LinearLayout mHomeLin01;
    private MySwitchView mMainWall;
    /**
     * Set when storage permissions are requested from the wallpaper dialog; onResume reads and
     * clears it, then either launches the wallpaper chooser or unchecks mMainWall.
     */
    private boolean waitingWallpaperPermission;
    final int REQUEST_STORAGE = 0x3300;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout root gets no LayoutParams from a container;
        // the child views are looked up later through the activity in init.
        return inflater.inflate(R.layout.home,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init looks views up with getActivity().findViewById, so it must run after the fragment's
        // view is part of the activity's hierarchy, and before onResume uses those fields.
        init();
    }


    private void init() {
        mSetTurntableTitlebar =  getActivity().findViewById(R.id.set_turntable_titlebar);
        mHomeTips = getActivity().findViewById(R.id.home_tips);
        mHomeSw1 = getActivity().findViewById(R.id.home_sw1);
        mHomeLin01 = getActivity().findViewById(R.id.home_lin01);
        mHomeFunction = getActivity().findViewById(R.id.home_function);
        mSetTurntableTitlebar.setOnItemClickListener(this);
        mHomeSw1.setOnItemClickListener(this);
        // Two-column grid for the four function tiles; their order must match the positions
        // handled in openFunction.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        mHomeFunction.setLayoutManager(manager);
        // Both spacing arguments are 10dp converted to pixels by HandleData.dp.
        DefaultItemDecoration decoration = new DefaultItemDecoration(
                getResources().getColor(R.color.tile_gap_color),
                HandleData.dp(10),
                HandleData.dp(10),
                99);
        mHomeFunction.addItemDecoration(decoration);
        // The labels here are the same literals that openFunction passes to choose_grallery, and
        // choose_grallery(int,String) later compares them to pick the target screen.
        List<Recyle01> list = new ArrayList<>();
        list.add(new Recyle01("历史图库",R.drawable.function01,1L));
        list.add(new Recyle01("竖图拼接",R.drawable.function02,1L));
        list.add(new Recyle01("横图拼接",R.drawable.function04,1L));
        list.add(new Recyle01("拼接图片",R.drawable.function03,1L));
        Recyle_Adapter01 mAdapter = new Recyle_Adapter01(getActivity(), list, true,R.drawable.bianhua03);
        mHomeFunction.setAdapter(mAdapter);
        mAdapter.set_linsize(98);
        mAdapter.setClick(new Recyle_Adapter01.onRecyle01Listner() {
            @Override
            public void click(int position) {
                // A tap is gated on the "yepe" counter: when HandleData.subtract returns a
                // negative value, an ad is shown first. Its callback credits the counter with
                // RandomUtil.getRandomNum(1,3) and then opens the tile. The finish flag is not
                // read, so the tile opens whatever the ad callback reports.
                if(HandleData.subtract("yepe")<0){
                    ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean finish) {
                            ToastUtil.info("感谢支持！");
                            HandleData.add("yepe", RandomUtil.getRandomNum(1,3));
                            openFunction(position);
                        }
                    });
                }else
                openFunction(position);
            }

            @Override
            public void longclick() {
                // A long press re-sets the same list with both adapter flags false.
                mAdapter.setData(list,false,false);
            }

            @Override
            public void checkclick(boolean checkd, int poition) {

            }
        });

        // The tips view starts hidden and also hides itself when clicked; onResume hides it again
        // in the ADSDK.mIsGDT case.
        mHomeTips.setVisibility(View.GONE);
        mHomeTips.setNewclick(new MyTexttview01.OnclickColorTextListner() {
            @Override
            public void newTextClick(String message) {
                mHomeTips.setVisibility(View.GONE);
            }

            @Override
            public void newTextClick02(String message) {

            }
        });

        mHomeIshare = getActivity().findViewById(R.id.home_ishare);
        mHomeIshare .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted so onResume can restore the box; CompoundButton only calls this
                // listener when the checked state actually changes, so the restore in onResume
                // writes back the same value at most.
                ImageSpApplication.getInstance().setBooleanData("isshare",isChecked);
            }
        });
        mMainWall = getActivity().findViewById(R.id.main_wall);
        mMainWall.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isCheck) {
                // Checking starts the opt-in dialog. Unchecking calls WallpaperManager.clear,
                // which reverts to the system default wallpaper and so also removes this app's
                // live wallpaper. An IOException is only printed, and the switch stays off.
                if(isCheck)
                    showWallpaperDialog();
                else {
                    try {
                        WallpaperManager.getInstance(ImageSpApplication.getContext()).clear();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(View v) {

            }
        });
    }

    /**
     * Positions outside 0 to 3 match no case and do nothing.
     */
    private void openFunction(int position) {
        switch (position){
            case 0:
                HandleFunction01.Jump_Common(getActivity(), Look_Pic.class);
                break;
            case 1:
                choose_grallery("竖图拼接");
                break;
            case 2:
                choose_grallery("横图拼接");
                break;
            case 3:
                choose_grallery("拼接图片");
                break;
        }
    }

    private void showWallpaperDialog() {
        // The dialog only appears when this package is not already the live wallpaper; otherwise
        // nothing happens and the switch stays checked.
        if(!isLiveWallpaperRunning(ImageSpApplication.getContext(),getActivity().getPackageName())) {
            YYSDK.getInstance().showSure(getActivity(), "是否开启壁纸守护？", "壁纸守护：可以保证你在后台使用时，\n减少悬浮框突然关闭的可能。", "取消", "确定",
                    false, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Only READ_EXTERNAL_STORAGE is tested, while both read and write are
                            // requested; setting the flag hands the rest of the flow to onResume
                            // once the permission screen returns.
                            if(!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                waitingWallpaperPermission = true;
                                String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
                                String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                                String[] permissions = new String[]{readStorage, writeStorage};
                                // REQUEST_STORAGE (0x3300) is only the request code passed along;
                                // the result is not read through it but rechecked on resume.
                                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_STORAGE);
                            }else{
                                // Opens the system live-wallpaper preview for
                                // LiveWallpaperService; whether the user applies it is seen only
                                // on the next onResume, through isLiveWallpaperRunning.
                                Intent localIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                localIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(ImageSpApplication.getContext(), LiveWallpaperService.class));
                                startActivity(localIntent);
                            }

                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling reverts the switch that opened the dialog, so the stored
                            // UI state matches the wallpaper that is actually set.
                            mMainWall.setChecked(false);
                        }
                    });

        }
    }

    @Override
    public void onBackClick(View v) {
        ToastUtil.warning("历史记录");
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // Unlike a tile tap, the menu ad always credits "yepe" by 5 and "oiye" by 17, and does not
        // check the finish flag.
        ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean finish) {
                ToastUtil.info("感谢支持！");
                HandleData.add("yepe", 5);
                HandleData.add("oiye", 17);
            }
        });
    }

    @Override
    public void onItemClick(View v) {

    }

    @Override
    public void onChecked(boolean isCheck) {
        // When turned on without the overlay permission (Floatmanager.hasOp false), a dialog asks
        // first. Confirming opens the permission flow and stores "float01" as true before the
        // outcome is known. onResume later resets the flag to false if hasOp is still false. With
        // the permission already granted, the ball shows at once.
        if(isCheck){
            if(!Floatmanager.hasOp()){
                YYSDK.getInstance().showSure(getActivity(), "是否打开悬浮球权限", "为了正常使用悬浮球功能，我们需要获取悬浮球权限。", "取消","确定", false,true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Floatmanager.openOp();
                        ImageSpApplication.getInstance().setBooleanData("float01",true);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.warning("好吧");
                        mHomeSw1.setChecked(false);
                    }
                });
            }else{
                FloatBallManager.show(ImageSpApplication.getContext());
                ImageSpApplication.getInstance().setBooleanData("float01",true);
            }

        }else {
            // Turning off hides the ball and stores false, so onResume will not show it again.
            FloatBallManager.hide();
            ImageSpApplication.getInstance().setBooleanData("float01",false);
        }

    }

    private void choose_grallery(String info){
        // The two branches differ only in the permission test: READ_EXTERNAL_STORAGE when
        // nowCheckVersion starts with "HW" or "HO", YYPerUtils.hasSD otherwise. Both show the same
        // dialog. Confirming calls the picker directly, and this method requests no permission
        // itself.
        if(ADSDK.nowCheckVersion.startsWith("HW")||ADSDK.nowCheckVersion.startsWith("HO")){
            if(!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                YYSDK.getInstance().showSure(getActivity(), "是否允许我们获取存储权限", "为了正常使用"+info+"功能，我们需要获取存储权限", "取消","确定", true,true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        choose_grallery(9,info);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("好吧");
                    }
                });
            }else
                choose_grallery(9,info);
        }
        else {
            if(!YYPerUtils.hasSD()){
                YYSDK.getInstance().showSure(getActivity(), "是否允许我们获取存储权限", "为了正常使用"+info+"功能，我们需要获取存储权限", "取消","确定", true,true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        choose_grallery(9,info);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("好吧");
                    }
                });
            }else
                choose_grallery(9,info);
        }
    }
    /**
     * Every caller passes 9 as i. The picker's output directory is the app's files directory,
     * converted to a String.
     */
    private void choose_grallery(int i,String info) {
        YYChoseSDK.getInstance(getActivity()).chosePic(false, "图片拼接器", ImageSpApplication.getContext().getFilesDir() + "", i, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean isOrigin) {
                Log.d("测试","测试11在此"+isOrigin);
                // Paths are collected once here for the splicing branch; the other two branches
                // rebuild the same list from data as a String array.
                List<String> mPaths = data.stream().map(photo->photo.path).collect(Collectors.toList());
                Log.d("测试","测试在此"+ ImageSpApplication.getContext().getFilesDir());
                // "拼接图片" and "竖图拼接" are compared by reference, which matches only because
                // openFunction passes the same string literals that appear here; "横图拼接" uses
                // equals. A caller that builds the label another way would fall through every branch
                // and nothing opens.
                if(info=="拼接图片"){
                    // Splicing needs at least two paths; a single selection only shows a warning
                    // and opens nothing.
                    if (mPaths.size()>1) {
                        // On success obj is cast to a Bitmap, saved as "temp01" through
                        // ImageSpApplication, and the saved result is passed to Spicling as
                        // "pics". On failure obj is converted to text and shown as a toast.
                        SpickingSDK.spicking(getActivity(), mPaths, new SpickingSDK.OnResultListener() {
                            @Override
                            public void onResult(boolean isSuc, Object obj) {
                                if (isSuc) {
                                    Intent ints = new Intent(getActivity(), Spicling.class);
                                    ints.putExtra("pics", ImageSpApplication.getInstance().saveBitmpToAPPFile((Bitmap) obj, "temp01"));
                                    if (!(getActivity() instanceof Activity)) {
                                        ints.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    getActivity().startActivity(ints);
                                } else {
                                    ToastUtil.warning(obj + "");
                                }
                            }
                        });
                    } else {
                        ToastUtil.warning("请选择两张以上的图片");
                    }
                }else if(info=="竖图拼接"){
                    Intent ints = new Intent(getActivity(), Subtitle_Spl.class);
                    // The array is sized from data, which matches the mapped list one-to-one, so
                    // every selected path is passed in order.
                    ints.putExtra("pics", data.stream().map(photo->photo.path).collect(Collectors.toList()).toArray(new String[data.size()]));
                    if (!(getActivity() instanceof Activity)) {
                        ints.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getActivity().startActivity(ints);
                }else if(info.equals("横图拼接")){
                    Intent ints = new Intent(getActivity(), LongPic_Spl.class);
                    ints.putExtra("pics", data.stream().map(photo->photo.path).collect(Collectors.toList()).toArray(new String[data.size()]));
                    if (!(getActivity() instanceof Activity)) {
                        ints.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getActivity().startActivity(ints);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 判断是否设置应用为当前动态壁纸
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return true为是
     */
    public static boolean isLiveWallpaperRunning(Context context, String pkgName) {
        // getWallpaperInfo returns null for a static wallpaper, so the method returns true only
        // when a live wallpaper from pkgName is active.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(pkgName));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Wallpaper state is resolved in order. After a pending request, a granted permission
        // checks the switch and opens the chooser, while a denied one warns and unchecks it. With
        // no pending request, the switch mirrors whether this package's live wallpaper is running.
        if(YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)&& waitingWallpaperPermission){
            waitingWallpaperPermission = false;
            mMainWall .setChecked(true);
            Intent localIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            localIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(ImageSpApplication.getContext(), LiveWallpaperService.class));
            startActivity(localIntent);
        }else if(waitingWallpaperPermission&&!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            waitingWallpaperPermission = false;
            ToastUtil.warning("权限没开启！");
            mMainWall.setChecked(false);
        }else if(isLiveWallpaperRunning(ImageSpApplication.getContext(),getActivity().getPackageName())){
            mMainWall .setChecked(true);
        }else{
            mMainWall.setChecked(false);
        }
        // ADSDK.mIsGDT hides the menu icon, mHomeLin01, the wallpaper switch and the tips. A
        // nowCheckVersion starting with "HW" hides only the menu icon, and otherwise the menu is
        // shown.
        if(ADSDK.mIsGDT){
            mSetTurntableTitlebar.showIvMenu(false);
            mHomeLin01.setVisibility(View.GONE);
            mMainWall.setVisibility(View.GONE);
            mHomeTips.setVisibility(View.GONE);
        }else if(ADSDK.nowCheckVersion.startsWith("HW")){
            mSetTurntableTitlebar.showIvMenu(false);
        }else{
            mSetTurntableTitlebar.showIvMenu(true);
        }
        // The float ball is restored only when "float01" is set and the overlay permission still
        // exists; if the permission was lost, the stored flag is cleared and the switch is
        // unchecked.
        if(ImageSpApplication.getInstance().getBooleanData("float01")){
            if(Floatmanager.hasOp()){
                 FloatBallManager.show(ImageSpApplication.getContext());
                 mHomeSw1.setChecked(true);
                 Log.d("测试","测试在此1");
            }else {
                       ImageSpApplication.getInstance().setBooleanData("float01",false);
                       mHomeSw1.setChecked(false);
            }
        }
        // Brings the checkbox in line with the stored "isshare" value each time the fragment
        // resumes.
        if(ImageSpApplication.getInstance().getBooleanData("isshare")){
                   mHomeIshare.setChecked(true);
              }else{
                   mHomeIshare.setChecked(false);
        }

    }
}
