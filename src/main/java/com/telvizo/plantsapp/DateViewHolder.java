/*
 * Fills one order row from the order's text fields and turns a tap on the row into a ClickListner
 * call carrying the row's position at tap time. A caller builds the holder, sets the listener,
 * then calls setDetails on each bind.
 */
package com.telvizo.plantsapp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for an order in ViewOrderListActivity; clicks are forwarded to a listener with the
 * row's current adapter position.
 */
public class DateViewHolder extends RecyclerView.ViewHolder {

    View mview;
    private DateViewHolder.ClickListner mClickListner;

    public interface ClickListner{
        void onItemClick(View view,int position);
    }

    public void setOnClickListner(DateViewHolder.ClickListner clickListner){
        mClickListner = clickListner;
    }

    public DateViewHolder(View itemView) {
        super(itemView);
        mview = itemView;
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the row is tapped. The position can be
                // RecyclerView.NO_POSITION while the row is being removed.
                mClickListner.onItemClick(v,getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * The ID, date and contents are shown as given; the other fields get fixed labels. The total
     * has ".00" appended, so "450" reads "Total : Rs. 450.00", and a whole-number string is
     * expected. A count of "1" reads "1 Item(s)".
     */
    public void setDetails(Context context, String OrderID, String OrderContactName, String OrderTotal, String OrderContactNumber, String OrderDate, String OrderItemCount, String OrderContents){
        ((TextView) mview.findViewById(R.id.DateOrderID)).setText(OrderID);
        ((TextView) mview.findViewById(R.id.DateOrderDate)).setText(OrderDate);
        ((TextView) mview.findViewById(R.id.DateContactName)).setText("Name: "+OrderContactName);
        ((TextView) mview.findViewById(R.id.DateContactNumber)).setText("Mobile: "+OrderContactNumber);
        ((TextView) mview.findViewById(R.id.DateItemCount)).setText(OrderItemCount+" Item(s)");
        ((TextView) mview.findViewById(R.id.DateOrderTotal)).setText("Total : Rs. "+OrderTotal+".00");
        ((TextView) mview.findViewById(R.id.DateOrderContents)).setText(OrderContents);
    }

}
