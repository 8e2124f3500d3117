/*
 * Settings fragment that lists one row per Custom_Enums.Set_Enity constant and maps a tap on row
 * position 0 to 6 to an action. Those actions are feedback, go_new, the privacy-policy and
 * service-agreement web pages, two YYSDK share screens, and the Set_main screen. A separate button
 * exits the app. Views are looked up through the host activity from onActivityCreated, once the
 * inflated layout is attached.
 */
package com.raltenia.ycimagesplicer.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.raltenia.ycimagesplicer.AD.ADSDK;
import com.raltenia.ycimagesplicer.Enity.Custom_Enums;
import com.raltenia.ycimagesplicer.Handle.HandleFunction01;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.Page.Set_Page.Set_main;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.WebViewActivity;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Set extends Fragment implements  View.OnClickListener{

    //扩展属性
    private Button mSetB1;
    private RecyclerView mSetItems;
    private GridLayoutManager mLayoutManager;
    private List<Chu_Recyle01> list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent skips the container's layout params for the root view; the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.set,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // Lookups go through getActivity(), so they succeed only after this fragment's view is in
        // the activity's hierarchy, which is why init runs from onActivityCreated and not from
        // onCreateView.
        mSetItems = getActivity().findViewById(R.id.set_items);
        mSetB1 = getActivity().findViewById(R.id.set_b1);
        mSetB1.setOnClickListener(this);
        // A span count of 1 makes the grid a single column.
        mLayoutManager = new GridLayoutManager(getContext(),1);
        mSetItems.setLayoutManager(mLayoutManager);
        DefaultItemDecoration dividerItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.level1_color),5,20,99);
        mSetItems.addItemDecoration(dividerItemDecoration);
         // Rows follow enum declaration order, each with the constant's image and text, the shared
         // set_go arrow and an empty second text. Click positions therefore equal enum ordinals:
         // reordering the enum changes which action a row fires, and rows past position 6 do
         // nothing.
         list =   Arrays.asList(Custom_Enums.Set_Enity.values()).stream().map(c->new Chu_Recyle01(c.getImgs(),com.chu.mylibrary.R.drawable.set_go,c.getT1(),"")).collect(Collectors.toList());
        //设置适配器
        Chu_Recyle_Adapter01 mAdapter = new Chu_Recyle_Adapter01(getActivity(), list, true, R.drawable.bianhua02);
        mAdapter.textcolor(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                switch (position){
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        // The URL is HOST + "/" + appFlag + "/private.html", and the bracketed
                        // text becomes the web screen's title.
                        Jump_web(getActivity(),"《隐私政策》",ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》",ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                    case 6:
                        HandleFunction01.Jump_Common(getActivity(), Set_main.class);
                        break;
                }
            }

            @Override
            public void longclick() {
                // A long click re-applies the same list to the adapter with both flags false.
                mAdapter.setData(list, false, false);
            }

            @Override
            public void checkclick(boolean b, int index) {
            }
        });
        mSetItems.setAdapter(mAdapter);
        // Repeats the row-click mapping so that tapping a row's image does the same as tapping the
        // row; any change to the positions must be made in both switches.
        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner() {
            @Override
            public void click(int position) {
                switch (position){
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        Jump_web(getActivity(),"《隐私政策》",ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》",ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                    case 6:
                        HandleFunction01.Jump_Common(getActivity(), Set_main.class);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // set_b1 is the only view registered with this listener.
        switch (v.getId()){
            case R.id.set_b1:
                ImageSpApplication.getInstance().exit();
                break;
        }
    }

    /**
     * Opens WebViewActivity with the title and address passed as the "title" and "url" extras.
     */
    private void Jump_web(Context context, String type, String path){
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("title", type);
        i.putExtra("url", path);
        startActivity(i);
    }
}
