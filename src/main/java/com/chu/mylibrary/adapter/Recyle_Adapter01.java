/*
 * Binds Recyle01 tiles, an image above a title, into the mylib_recyle01 layout. Tile height is set
 * in dp by set_linsize and converted to px on each bind, and an image id of 0 hides the image.
 * Taps and long presses reach the listener from setClick only when the adapter was built
 * clickable; otherwise each bind clears them from the recycled view.
 */
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Recyle01;
import com.chu.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles with an image above a title, each on the given background drawable.
 */
public class Recyle_Adapter01 extends RecyclerView.Adapter<Recyle_Adapter01.ViewHolder> {
    private final Context context;
    /**
     * Never null after construction, and held rather than copied.
     */
    private List<Recyle01> list;
    private final boolean clickable;
    private final int background;
    /**
     * 0 until set_linsize is called, so tiles wrap their content by default.
     */
    private int linsize;
    private onRecyle01Listner listner;

    public interface onRecyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean checkd, int poition);
    }

    /**
     * @param clickable  whether taps and long presses are reported
     * @param background drawable resource set on every tile, 0 for none
     */
    public Recyle_Adapter01(Context context, List<Recyle01> list, boolean clickable, int background) {
        this.context = context;
        this.clickable = clickable;
        this.background = background;
        setData(list, false, false);
    }

    public void setClick(onRecyle01Listner listner) {
        // No refresh is needed, because the tile listeners read this field at tap time.
        this.listner = listner;
    }

    /**
     * Tile height in dp; 0 lets the tile wrap its content.
     */
    public void set_linsize(int dp) {
        this.linsize = dp;
        // Rebinds all tiles so their heights change.
        notifyDataSetChanged();
    }

    /**
     * Replaces the tiles; no caller turns on check mode, so the check box stays hidden.
     */
    public void setData(List<Recyle01> list, boolean showCheck, boolean checkAll) {
        // Null becomes an empty list, so item counting and binding never see null.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent gives the view RecyclerView layout params, which
        // onBindViewHolder then edits.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mylib_recyle01, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Recyle01 item = list.get(position);
        if (background != 0) {
            holder.itemView.setBackgroundResource(background);
        }
        // For example, linsize 100 at density 3 gives 300 px, and 0 or less gives WRAP_CONTENT.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = linsize > 0
                ? (int) (linsize * context.getResources().getDisplayMetrics().density)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(lp);
        // Both branches set visibility, because a recycled tile may still be hidden from an
        // earlier bind.
        if (item.getImage() != 0) {
            holder.img.setImageResource(item.getImage());
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTitle());

        if (!clickable) {
            // setOnClickListener marks a view clickable even for null, so clickability is cleared
            // after it.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setClickable(false);
            holder.itemView.setLongClickable(false);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because tiles can move after binding;
                // NO_POSITION means the tile is being removed or updated.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listner != null) listner.click(pos);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it; no position is
                // passed.
                if (listner != null) listner.longclick();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.mylib_recyle01_img);
            title = itemView.findViewById(R.id.mylib_recyle01_title);
        }
    }
}
