/*
 * Shows TOTAL_SIZE gallery images, one per row, each loaded by URI from the GalleryModel entry at
 * the same position. getItemViewType returns the position, so each row gets its own view type and
 * its holders are reused only for that row. Tapping an image opens ArchiveActivity with the tapped
 * row's adapter position in the "pos" extra.
 */
package com.solvitec.remanamakula.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Activity.ArchiveActivity;
import com.solvitec.remanamakula.Models.GalleryModel;
import com.solvitec.remanamakula.R;

/**
 * Each holder keeps its own ImageView, and setData draws into the holder being bound.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.HolidayHolder> {
    LayoutInflater layoutInflater;
    ImageView galleryIMG;
    GalleryModel galleryModel;
    Activity activity;
    int TOTAL_SIZE;
    /**
     * TOTAL_SIZE alone sets the row count, without checking the model's size. For example,
     * TOTAL_SIZE 5 with three URIs makes rows 3 and 4 fail in ReadImgFromArray.
     */
    public GalleryAdapter(Activity activity,GalleryModel galleryModel,int TOTAL_SIZE){

        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.galleryModel = galleryModel;
        this.TOTAL_SIZE = TOTAL_SIZE;
    }
    @NonNull
    @Override
    public GalleryAdapter.HolidayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View root = layoutInflater.inflate(R.layout.gallery_recyview, parent, false);
        return new GalleryAdapter.HolidayHolder(root,viewType);
    }



    @Override
    public void onBindViewHolder(@NonNull GalleryAdapter.HolidayHolder holder, int position) {
        // Any exception from setData is caught and ignored, so a row with no matching model entry
        // keeps whatever image its view already had.
        try {
            setData(holder, position);
        } catch (Exception e) {

        }
    }

    private void setData(HolidayHolder holder, int position) {
                holder.galleryIMG.setImageURI(galleryModel.ReadImgFromArray(position));
    }

    @Override
    public int getItemCount() {
        return TOTAL_SIZE;
    }

    /**
     * The id is the position, so an item's id changes if the items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because the view type equals the position, onCreateViewHolder receives the row's position as
     * viewType and passes it to the holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnImageClickListener {
        public void onImageClick(int pos);
    }
    private OnImageClickListener onImageClickListener;


    class HolidayHolder extends RecyclerView.ViewHolder{
        ImageView galleryIMG;
        public HolidayHolder(@NonNull View itemView, int pos) {
            super(itemView);

            galleryIMG = itemView.findViewById(R.id.galleryIMG);
            galleryIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the tap happens, so it reflects the holder's
                    // position at that moment. It can be RecyclerView.NO_POSITION (-1) while an
                    // update is pending.
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), ArchiveActivity.class).putExtra("pos",getAdapterPosition()));
                }
            });
        }
    }
}
