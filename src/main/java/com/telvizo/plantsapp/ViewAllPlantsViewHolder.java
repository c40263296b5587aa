/*
 * Wraps one plant row view. The constructor makes the whole row clickable and forwards each tap
 * with the row's adapter position to a listener set later, and setDetails fills in the name, price
 * text and image.
 */
package com.telvizo.plantsapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class ViewAllPlantsViewHolder extends RecyclerView.ViewHolder {

    View mview;
    private ViewAllPlantsViewHolder.ClickListner mClickListner;


    public interface ClickListner{
        void onItemClick(View view,int position);

    }

    public void setOnClickListner(ViewAllPlantsViewHolder.ClickListner clickListner){
        mClickListner = clickListner;

    }

    public ViewAllPlantsViewHolder(View itemView) {
        super(itemView);
        mview = itemView;
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListner must have run before the first tap; the position is read at
                // tap time, so it matches the row's current place in the adapter.
                mClickListner.onItemClick(v,getAbsoluteAdapterPosition());
            }
        });
    }

    public void setDetails(Context context, String PlantName, String PlantPrice, String PlantImage, String PlantCategory){
        TextView PlantListNameTV = mview.findViewById(R.id.PlantListName);
        TextView PlantListPriceTV = mview.findViewById(R.id.PlantListPrice);
        ImageView PlantListImageIV = mview.findViewById(R.id.PlantListImage);
        PlantListNameTV.setText(PlantName);
        // The price gets a "Rs. " prefix, so a stored "250" shows as "Rs. 250"; Picasso loads the
        // image, resizes it to 300 by 400 and centre-crops it to fill the view.
        PlantListPriceTV.setText("Rs. "+PlantPrice);
        Picasso.get().load(PlantImage).resize(300,400).centerCrop().into(PlantListImageIV);
    }

}
