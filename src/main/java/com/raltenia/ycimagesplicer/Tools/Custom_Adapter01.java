/*
 * Adapts a flat list in which null entries are section headers and the rest are images. Both kinds
 * use one row layout, and each bind shows one of its two halves. Ticks are kept as adapter
 * positions in a set, so every setData that replaces the list also clears them, because a position
 * may then hold a different image. Select mode is a single visibility value that is pushed to
 * every check box on bind. Clicks, long clicks and tick changes go to the one clickListner,
 * carrying the holder's current adapter position.
 */
package com.raltenia.ycimagesplicer.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.raltenia.ycimagesplicer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Look_Pic's grid: null entries are group headers (今天 / 昨天 / 更早 by their order), the others
 * show the image at getImg1() with a check box that appears in select mode.
 */
public class Custom_Adapter01 extends RecyclerView.Adapter<Custom_Adapter01.ViewHolder> {
    /**
     * Labels are chosen by the group's order, not by any date; a header past the third group
     * reuses the last label.
     */
    private static final String[] HEADERS = {"今天", "昨天", "更早"};
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_HEADER = 1;

    private Context context;
    private List<Chu_Recyle01> list;
    /** Group sizes in display order; header i sits at the items of groups before it plus i. */
    private List<Integer> groupSizes = new ArrayList<>();
    /** Positions whose check box is ticked. */
    private Set<Integer> checked = new HashSet<>();
    /** View.VISIBLE (0) in select mode, View.GONE (8) otherwise; applied to the check boxes. */
    private int visibility = View.GONE;
    /**
     * True exactly when the check boxes are shown; setData(int) and setData_ always set it
     * together with visibility.
     */
    private boolean islong;
    /**
     * Optional; every callback below checks it for null first.
     */
    private clickListner listner;

    /**
     * Positions passed to these methods count header rows too, so a host indexes the same list,
     * nulls included.
     */
    public interface clickListner {
        void onLongListner(int position);

        void onclick(int position);

        void oncheck(int position, boolean checked);
    }

    public Custom_Adapter01(Context context, List<Chu_Recyle01> list) {
        this.context = context;
        // A null list becomes empty so that getItemCount and binding work before the first
        // setData.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setclick(clickListner listner) {
        this.listner = listner;
    }

    public void setGroupSizes(List<Integer> groupSizes) {
        // Sizes count images only, with one null header before each group; if they disagree with
        // the list, headerIndex falls back to the last label.
        this.groupSizes = groupSizes;
    }

    /** 0 enters select mode and shows the check boxes; 8 leaves it and clears the ticks. */
    public void setData(int visibility) {
        this.visibility = visibility;
        // Any value other than VISIBLE, such as INVISIBLE, also leaves select mode.
        islong = visibility == View.VISIBLE;
        if (!islong) {
            // Leaving select mode drops the ticks, so entering it again starts with none ticked.
            checked.clear();
        }
        // A full rebind is needed because every visible check box changes its visibility.
        notifyDataSetChanged();
    }

    public boolean isIslong() {
        return islong;
    }

    public void setData(List<Chu_Recyle01> list) {
        // Select mode and check box visibility are kept; only the ticks reset.
        this.list = list;
        checked.clear();
        notifyDataSetChanged();
    }

    /** Ticks every image when all is true, none otherwise. */
    public void setData(List<Chu_Recyle01> list, boolean all) {
        this.list = list;
        checked.clear();
        if (all) {
            // The list must be non-null here. Null header positions are skipped, so "all" ticks
            // only image rows.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    checked.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Reloads the list with no ticks and sets select mode on or off. */
    public void setData_(List<Chu_Recyle01> list, boolean islong) {
        this.list = list;
        this.islong = islong;
        visibility = islong ? View.VISIBLE : View.GONE;
        checked.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a header; this is what keeps header holders and image holders apart when
        // rows are recycled.
        return list.get(position) == null ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; onBindViewHolder decides which half is visible.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_recyle01, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chu_Recyle01 item = list.get(position);
        if (item == null) {
            holder.re01.setVisibility(View.GONE);
            holder.re02.setVisibility(View.VISIBLE);
            int index = headerIndex(position);
            // Math.min keeps the index inside the three labels even when headerIndex returns a
            // higher group number.
            holder.time.setText(HEADERS[Math.min(index, HEADERS.length - 1)]);
            // Header rows answer no taps, so any listeners on the holder's views are dropped.
            holder.re01.setOnClickListener(null);
            holder.re01.setOnLongClickListener(null);
            holder.is.setOnClickListener(null);
            return;
        }
        holder.re02.setVisibility(View.GONE);
        holder.re01.setVisibility(View.VISIBLE);
        // Glide loads the image asynchronously, and centerCrop fills the cell by cropping the
        // overflow.
        Glide.with(context).load(item.getImg1()).centerCrop().into(holder.img);
        holder.is.setVisibility(visibility);
        // The CheckBox widget is reused across positions, so its state is always rebound from the
        // set and never left as it was.
        holder.is.setChecked(checked.contains(position));
        holder.re01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured in onBind, because later
                // inserts or removals shift it. NO_POSITION means the row is leaving the list.
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && listner != null) {
                    listner.onclick(p);
                }
            }
        });
        holder.re01.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && listner != null) {
                    listner.onLongListner(p);
                }
                // Consuming the long press keeps a plain click from firing after it.
                return true;
            }
        });
        holder.is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (p == RecyclerView.NO_POSITION) {
                    return;
                }
                // The box has already toggled itself when onClick runs, so isChecked is the new
                // state.
                boolean isChecked = holder.is.isChecked();
                if (isChecked) {
                    checked.add(p);
                } else {
                    // Set has no index-based remove, so p is boxed and removed by value.
                    checked.remove(p);
                }
                if (listner != null) {
                    listner.oncheck(p, isChecked);
                }
            }
        });
    }

    /** Which header (0 today, 1 yesterday, 2 earlier) sits at this position. */
    private int headerIndex(int position) {
        // sum counts the images of the groups before i, and adding i counts the headers before
        // this one. For example, sizes [3, 2, 5] put the headers at 0, 4 and 7.
        int sum = 0;
        for (int i = 0; i < groupSizes.size(); i++) {
            if (position == sum + i) {
                return i;
            }
            sum += groupSizes.get(i);
        }
        // A null entry at no computed header position gets the last label.
        return HEADERS.length - 1;
    }

    /**
     * re01 is the image half (img and the check box is); re02 is the header half (time).
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout re01;
        RelativeLayout re02;
        ImageView img;
        CheckBox is;
        TextView time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            re01 = itemView.findViewById(R.id.custom_recyle01_re01);
            re02 = itemView.findViewById(R.id.custom_recyle01_re02);
            img = itemView.findViewById(R.id.custom_recyle01_img);
            is = itemView.findViewById(R.id.custom_recyle01_is);
            time = itemView.findViewById(R.id.cus_time);
        }
    }
}
