/*
 * Represents one cart row. The constructor routes taps on the whole row to a ClickListner supplied
 * later, and setDetails fills the texts and loads the image on each bind. setOnClickListner must
 * be called before the first tap, because the row listener calls mClickListner without a null
 * check.
 */
package com.telvizo.plantsapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class CartViewHolder extends RecyclerView.ViewHolder {

    View mview;
    TextView ItemName;
    TextView ItemPrice;
    TextView ItemQty;
    ImageView ItemImage;
    TextView ItemTotalTV;
    private ClickListner mClickListner;

    public CartViewHolder(@NonNull View itemView) {
        super(itemView);

        mview = itemView;
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects where the row is now rather
                // than where it was first bound.
                mClickListner.onItemClick(view, getAbsoluteAdapterPosition());
            }
        });
    }

    public void setDetails(Context ctx, String PlantName, String PlantPrice, String PlantImage,
                           String PlantQty, String Total){



        ItemName = itemView.findViewById(R.id.ItemName);
        ItemPrice = itemView.findViewById(R.id.CostPerItem);
        ItemQty = itemView.findViewById(R.id.ItemQty);
        ItemImage = itemView.findViewById(R.id.ItemImage);
        ItemTotalTV = itemView.findViewById(R.id.ItemTotal);


        ItemName.setText(PlantName);
        // Prices and totals are shown with a fixed ".00", so they read correctly only when stored
        // as whole rupees.
        ItemPrice.setText("Rs. "+ PlantPrice+".00");
        ItemQty.setText("Quantity: "+ PlantQty);
        ItemTotalTV.setText("Rs. "+ Total+".00");

        // Picasso loads the image asynchronously and crops it to 200 by 200 pixels before setting
        // it.
        Picasso.get().load(PlantImage).resize(200, 200).centerCrop()
                .into(ItemImage);

    }
    public interface ClickListner {
        void onItemClick(View view, int position);
    }

    public void setOnClickListner(ClickListner clickListner){
        mClickListner = clickListner;
    }


}
