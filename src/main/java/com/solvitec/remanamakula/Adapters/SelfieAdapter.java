/*
 * Shows MyConstants.TOTAL_SELFIE selfie drawables, each set by resource id from the SelfieModel
 * entry at the row's position. Each holder fixes its position when it is created, from the
 * viewType, which getItemViewType makes equal to the position. A tap rebuilds the drawable's name
 * from SELFIE_TAG and that position, looks up the resource id and passes it to the
 * OnImageClickListener. Unlike GalleryAdapter, binding catches nothing, so a missing model entry
 * throws out of onBindViewHolder.
 */
package com.solvitec.remanamakula.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Models.SelfieModel;
import com.solvitec.remanamakula.MyConstants;
import com.solvitec.remanamakula.R;

/**
 * Like GalleryAdapter, each holder keeps its own imgSelfie, and binding writes into the holder
 * being bound.
 */
public class SelfieAdapter extends RecyclerView.Adapter<SelfieAdapter.HolidayHolder> {
    LayoutInflater layoutInflater;
    ImageView imgSelfie;
    SelfieModel selfieModel;
    Activity activity;
    private OnImageClickListener onImageClickListener;
    /**
     * The listener is called directly on every tap, so passing null makes the first tap throw
     * NullPointerException.
     */
    public SelfieAdapter(Activity activity, SelfieModel selfieModel,OnImageClickListener onImageClickListener){

        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.selfieModel = selfieModel;
        this.onImageClickListener = onImageClickListener;


    }
    @NonNull
    @Override
    public SelfieAdapter.HolidayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = layoutInflater.inflate(R.layout.selfie_recyview, parent, false);
        return new SelfieAdapter.HolidayHolder(root,viewType);
    }



    @Override
    public void onBindViewHolder(@NonNull SelfieAdapter.HolidayHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(HolidayHolder holder, int position) {
                // The Integer from the model is unboxed for setImageResource, so a null entry
                // throws NullPointerException.
                holder.imgSelfie.setImageResource(selfieModel.ReadSelfieFromArray(position));



    }

    /**
     * The count is fixed at TOTAL_SELFIE, so the model must hold that many entries or get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return MyConstants.TOTAL_SELFIE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each holder's click handler relies on this position-equals-type mapping to know which row it
     * belongs to.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnImageClickListener {
        public void onImageClick(int pos);
    }


    class HolidayHolder extends RecyclerView.ViewHolder{
        ImageView imgSelfie;
        /**
         * position is the viewType from onCreateViewHolder, which matches the row because of
         * getItemViewType.
         */
        public HolidayHolder(@NonNull View itemView, final int position) {
            super(itemView);
            imgSelfie = itemView.findViewById(R.id.imgSelfie);

            imgSelfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Names are numbered from 1, so row 2 resolves the drawable named SELFIE_TAG
                   // followed by 3. getIdentifier returns 0 when no such drawable exists, and that
                   // 0 still reaches the listener.
                   String res = MyConstants.SELFIE_TAG + (position+1);
                    int id = activity.getResources().getIdentifier(res, "drawable", activity.getPackageName());
                    onImageClickListener.onImageClick(id);

                }
            });



        }
    }
}
