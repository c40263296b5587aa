/*
 * Lists every order under the Orders node in a single-column list for an admin and lets a tapped
 * order be deleted after confirmation. onCreate sets up the database reference, the list layout
 * and the bottom bar. onStart builds a FirebaseRecyclerAdapter over the orders, and a tap on a row
 * opens a dialog whose Remove button deletes that order by its ID and then rebuilds the adapter
 * through onStart. onStop cleans up whichever adapter is current at that point.
 */
package com.telvizo.plantsapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class ViewOrderListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    DatabaseReference OrderDatesRef;
    FirebaseDatabase firebaseDatabase;
    AlertDialog LoadingAlert;
    FirebaseRecyclerAdapter<OrderDetailsModel, DateViewHolder> recyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_list);

        firebaseDatabase = FirebaseDatabase.getInstance();
        // The trailing slash still points at the top-level Orders node, whose children are the
        // individual orders keyed by order ID.
        OrderDatesRef = firebaseDatabase.getReference("Orders/");

        recyclerView = findViewById(R.id.OrderListRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        SmoothBottomBar mainBottomBar = findViewById(R.id.mainBottomBar);

        // Item 1 is marked active, and the listener below handles only 0 and 2, so selecting item
        // 1 again does nothing.
        mainBottomBar.setActiveItem(1);

        mainBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                switch (i){
                    case 0:
                        // Leaving for another admin screen finishes this one, so it is not kept on
                        // the back stack.
                        startActivity(new Intent(ViewOrderListActivity.this, AdminActivity.class));
                        finish();
                        break;

                    case 2:
                        startActivity(new Intent(ViewOrderListActivity.this, Admin_Notification.class));
                        finish();
                        break;

                }
                return true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart call creates a new adapter and replaces the previous one on the
        // RecyclerView; onStop, or the removal below, cleans up the one it replaces.
        recyclerAdapter = new FirebaseRecyclerAdapter<OrderDetailsModel, DateViewHolder>(
                OrderDetailsModel.class,
                R.layout.date_list,
                DateViewHolder.class,
                OrderDatesRef){
            @Override
            protected void populateViewHolder(DateViewHolder viewHolder, OrderDetailsModel model, int position) {
                // Each row receives seven order fields: ID, contact name, total, contact number,
                // date, item count and contents.
                viewHolder.setDetails(getApplicationContext(),model.getOrderID(),model.getOrderContactName(),model.getOrderTotal(),model.getOrderContactNumber(),model.getOrderDate(),model.getOrderItemCount(),model.getOrderContents());
            }

            @Override
            public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                DateViewHolder viewHolder = super.onCreateViewHolder(parent,viewType);

                // The listener is attached once per created holder; the position it receives is
                // the row's position at tap time, so the dialog acts on the order that row shows
                // at that moment.
                viewHolder.setOnClickListner(new DateViewHolder.ClickListner() {
                    @Override
                    public void onItemClick(View view, int position) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewOrderListActivity.this,R.style.CustomAlertDialog);
                        alertDialog.setTitle("Order Completed?");
                        alertDialog.setIcon(R.drawable.delete_icon);
                        alertDialog.setMessage("Do you want to remove this order");

                        alertDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order node is found by the tapped item's OrderID field,
                                // which is read directly rather than through a getter, and
                                // removeValue deletes that node together with all its children.
                                OrderDatesRef.child(getItem(position).OrderID).removeValue();
                                Toast.makeText(ViewOrderListActivity.this,getItem(position).OrderID+"Is Removed!",Toast.LENGTH_SHORT).show();
                                // Calling onStart directly rebuilds and reattaches the adapter to
                                // refresh the list. It does not run the activity lifecycle, so
                                // this adapter is cleaned up here.
                                cleanup();
                                onStart();


                            }
                        });

                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // LoadingAlert refers to the dialog created below, so Cancel
                                // dismisses that same dialog.
                                LoadingAlert.dismiss();

                            }

                        });

                        // The dialog is cancelable, so tapping outside it or pressing back also
                        // closes it without removing anything.
                        alertDialog.setCancelable(true);
                        LoadingAlert = alertDialog.create();
                        LoadingAlert.show();
                    }
                });

                return viewHolder;
            }

        };
        recyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the adapter that is current when the activity leaves the screen, including one
        // rebuilt after a removal.
        recyclerAdapter.cleanup();
    }
}
