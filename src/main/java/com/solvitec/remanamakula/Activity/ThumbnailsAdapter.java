/*
 * Adapter that shows ThumbnailItem bitmaps in row_thumbnail rows and, on a tap, passes that item's
 * filter to ThumbnailCallback. It keeps the given list by reference, so the owner must notify the
 * adapter after changing that list.
 */
package com.solvitec.remanamakula.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Models.ThumbnailItem;
import com.solvitec.remanamakula.R;

import java.util.List;

/**
 * Shows the filter previews; a tap hands that thumbnail's filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailHolder> {
    private final List<ThumbnailItem> thumbs;
    private final ThumbnailCallback callback;

    public ThumbnailsAdapter(List<ThumbnailItem> thumbs, ThumbnailCallback callback) {
        this.thumbs = thumbs;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumbnail, parent, false);
        return new ThumbnailHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        final ThumbnailItem item = thumbs.get(position);
        holder.ivThumbnail.setImageBitmap(item.image);
        // The listener is replaced on every bind and captures the item, so a recycled row reports
        // the filter it currently shows.
        holder.itemView.setOnClickListener(v -> callback.onThumbnailClick(item.filter));
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    /**
     * Holds the row's ImageView so that it is looked up once per inflated row, not on every bind.
     */
    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumbnail;

        ThumbnailHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
        }
    }
}
