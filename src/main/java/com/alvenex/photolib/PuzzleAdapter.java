/*
 * Shows each puzzle layout as a small preview in a RecyclerView list and passes taps on an item to
 * the click listener. The adapter keeps its own lists of layouts and bitmaps, and refreshData
 * replaces both and redraws every item. onBindViewHolder resets the holder's SquarePuzzleView to
 * the item's layout and fills its areas from the bitmap list. The two border flags are read only
 * at bind time, so a change shows on items bound after it, such as after the next refreshData.
 */
package com.alvenex.photolib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvenex.photolib.uitl02.PuzzleLayout;
import com.alvenex.photolib.uitl02.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of layouts under the puzzle: each item previews one layout's outline (with the given
 * bitmaps as pieces, if any) and reports a tap with the layout and its position.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
    /**
     * Owned copies: refreshData copies the caller's contents, so later changes to the caller's
     * lists do not show until the next refresh.
     */
    private final List<PuzzleLayout> layoutData = new ArrayList<>();
    private final List<Bitmap> bitmapData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * The setters below do not notify the adapter, so items that are already bound keep their old
     * border setting.
     */
    private boolean needDrawBorder;
    private boolean needDrawOuterBorder;

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int position);
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false);
        return new PuzzleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PuzzleViewHolder holder, int position) {
        final PuzzleLayout puzzleLayout = layoutData.get(position);
        holder.puzzleView.setNeedDrawBorder(needDrawBorder);
        holder.puzzleView.setNeedDrawOuterBorder(needDrawOuterBorder);
        // setPuzzleLayout clears the view's pieces, so a recycled holder drops the previous item's
        // bitmaps; this has to come before addPiece.
        holder.puzzleView.setPuzzleLayout(puzzleLayout);
        if (!bitmapData.isEmpty()) {
            // Bitmaps are reused in turn: a 4-area layout with 3 bitmaps gets bitmaps 0, 1, 2, 0.
            // With no bitmaps every area keeps the view's empty colour.
            for (int i = 0; i < puzzleLayout.getBorderSize(); i++) {
                holder.puzzleView.addPiece(bitmapData.get(i % bitmapData.size()));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time,
                // because items can move after binding; it is NO_POSITION while the item is being
                // removed, and then the tap is ignored.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(layoutData.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    public void refreshData(List<PuzzleLayout> layoutData, List<Bitmap> bitmapData) {
        this.layoutData.clear();
        if (layoutData != null) {
            this.layoutData.addAll(layoutData);
        }
        this.bitmapData.clear();
        if (bitmapData != null) {
            this.bitmapData.addAll(bitmapData);
        }
        notifyDataSetChanged();
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
    }

    public void setNeedDrawOuterBorder(boolean needDrawOuterBorder) {
        this.needDrawOuterBorder = needDrawOuterBorder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        final SquarePuzzleView puzzleView;

        PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = (SquarePuzzleView) itemView.findViewById(R.id.puzzle);
            // The preview only shows the layout: taps go to the item and nothing is marked.
            puzzleView.setEnabled(false);
            puzzleView.setMoveLineEnable(false);
            puzzleView.setSelectedBorderColor(Color.TRANSPARENT);
        }
    }
}
