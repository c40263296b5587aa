/*
 * Fills one grid cell with a plant's name, price and picture, and turns a tap anywhere on the cell
 * into a ClickListner call. A caller builds the holder, sets a listener with setOnClickListner,
 * then calls setDetails on each bind. The position passed on is read at tap time, so it follows
 * rows that have moved since they were bound.
 */
package com.telvizo.plantsapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Grid cell of a plant in ProductListPage; clicks are forwarded to a listener with the row's
 * current adapter position.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    View mview;
    private CategoryViewHolder.ClickListner mClickListner;

    public interface ClickListner{
        void onItemClick(View view,int position);
    }

    public void setOnClickListner(CategoryViewHolder.ClickListner clickListner){
        mClickListner = clickListner;
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);
        mview = itemView;
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap, because it is called directly.
                // getAbsoluteAdapterPosition can return RecyclerView.NO_POSITION while the row is
                // being removed.
                mClickListner.onItemClick(v,getAbsoluteAdapterPosition());
            }
        });
    }

    public void setDetails(Context context, String PlantName, String PlantPrice, String PlantImage){
        TextView PlantNameTV = mview.findViewById(R.id.ItemViewName);
        TextView PlantPriceTV = mview.findViewById(R.id.ItemViewPrice);
        ImageView PlantImageIV = mview.findViewById(R.id.ItemViewImage);
        PlantNameTV.setText(PlantName);
        PlantPriceTV.setText("Rs. "+PlantPrice);
        // Picasso scales the picture to cover 300 by 400 pixels and crops the overflow from the
        // centre.
        Picasso.get().load(PlantImage).resize(300,400).centerCrop().into(PlantImageIV);
    }

}
