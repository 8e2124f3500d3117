/*
 * Binds Chu_Recyle01 rows into the chu_recyle01 layout for a RecyclerView. A row's first icon is
 * either a resource id, set directly, or a file path, loaded by Glide; the arrow is a resource id.
 * Text colours, the row listener and the arrow listener live in fields and are applied at bind
 * time, so setters that call notifyDataSetChanged affect visible rows at once. When clickable is
 * false, each bind strips all listeners, so recycled holders carry none over.
 */
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of layout chu_recyle01: icon, title, second text and arrow, each row on the given
 * background drawable. An icon or arrow of 0 is hidden.
 */
public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.ViewHolder> {
    private final Context context;
    /**
     * Never null after construction, because setData substitutes an empty list. The list is held,
     * not copied, so the caller's changes appear only after a notify call.
     */
    private List<Chu_Recyle01> list;
    private final boolean clickable;
    private final int background;
    /**
     * Null keeps the colour from the layout; the boxed type lets "unset" differ from every colour
     * value.
     */
    private Integer t1Color;
    private Integer t2Color;
    private onChu_Recyle01Listner listner;
    private OnChu_Recyle01ImgListner imgListner;

    public interface onChu_Recyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean b, int index);
    }

    public interface OnChu_Recyle01ImgListner {
        void click(int position);
    }

    /**
     * @param clickable  whether taps and long presses are reported
     * @param background drawable resource set on every row, 0 for none
     */
    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean clickable, int background) {
        this.context = context;
        this.clickable = clickable;
        this.background = background;
        setData(list, false, false);
    }

    /**
     * Colours of the title (t1) and the second text (t2).
     */
    public void textcolor(int t1, int t2) {
        this.t1Color = t1;
        this.t2Color = t2;
        // Rebinds all rows so visible ones pick up the new colours.
        notifyDataSetChanged();
    }

    public void setClick(onChu_Recyle01Listner listner) {
        // No refresh is needed, because bound row listeners read this field on each tap.
        this.listner = listner;
    }

    /**
     * Reports a tap on a row's arrow (img2).
     */
    public void setImgClick(OnChu_Recyle01ImgListner imgListner) {
        this.imgListner = imgListner;
        // A rebind is needed, because whether the arrow gets its own handler is decided during
        // binding.
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows; no caller turns on check mode, so the check box stays hidden.
     */
    public void setData(List<Chu_Recyle01> list, boolean showCheck, boolean checkAll) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder never see null.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets RecyclerView layout params
        // and RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chu_recyle01, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chu_Recyle01 item = list.get(position);
        // With background 0 the row keeps the background from its layout.
        if (background != 0) {
            holder.lin1.setBackgroundResource(background);
        }
        Object img1 = item.getImg1();
        // img1 is an Object: an Integer is a resource id, with 0 hiding the icon, and a non-empty
        // String is a path handed to Glide. Anything else, such as null or "", hides the icon.
        // Every branch sets visibility, because a recycled holder may still be hidden from an
        // earlier row.
        if (img1 instanceof Integer && (Integer) img1 != 0) {
            holder.img1.setImageResource((Integer) img1);
            holder.img1.setVisibility(View.VISIBLE);
        } else if (img1 instanceof String && !((String) img1).isEmpty()) {
            Glide.with(context).load((String) img1).into(holder.img1);
            holder.img1.setVisibility(View.VISIBLE);
        } else {
            holder.img1.setVisibility(View.GONE);
        }
        if (item.getImg2() != 0) {
            holder.img2.setImageResource(item.getImg2());
            holder.img2.setVisibility(View.VISIBLE);
        } else {
            holder.img2.setVisibility(View.GONE);
        }
        holder.t1.setText(item.getT1());
        holder.t2.setText(item.getT2());
        // Colours are applied only once textcolor has set them.
        if (t1Color != null) holder.t1.setTextColor(t1Color);
        if (t2Color != null) holder.t2.setTextColor(t2Color);

        if (!clickable) {
            // setOnClickListener marks a view clickable even when given null, so clickability is
            // cleared after the listeners are removed.
            holder.lin1.setOnClickListener(null);
            holder.lin1.setOnLongClickListener(null);
            holder.lin1.setClickable(false);
            holder.lin1.setLongClickable(false);
            holder.img2.setOnClickListener(null);
            holder.img2.setClickable(false);
            return;
        }
        holder.lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, because rows can move after
                // binding. NO_POSITION means the row is being removed or updated.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listner != null) listner.click(pos);
            }
        });
        holder.lin1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it; no position is
                // passed.
                if (listner != null) listner.longclick();
                return true;
            }
        });
        if (imgListner != null) {
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) imgListner.click(pos);
                }
            });
        } else {
            // Without an arrow listener a tap on the arrow goes to the row.
            holder.img2.setOnClickListener(null);
            holder.img2.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout lin1;
        final ImageView img1;
        final TextView t1;
        final TextView t2;
        final ImageView img2;

        ViewHolder(View itemView) {
            super(itemView);
            lin1 = itemView.findViewById(R.id.chu_recyle01_lin1);
            img1 = itemView.findViewById(R.id.chu_recyle01_img1);
            t1 = itemView.findViewById(R.id.chu_recyle01_t1);
            t2 = itemView.findViewById(R.id.chu_recyle01_t2);
            img2 = itemView.findViewById(R.id.chu_recyle01_img2);
        }
    }
}
