/*
 * Shows the signed-in user's cart from Firebase, keeps a running item count and total, lets the
 * user remove items and turns the cart into an order. LoadCart holds one value listener on
 * Users/<uid>/Cart that recomputes sumval, ItemCount and OrderDetailsStr on every change and
 * toggles the order button. The order dialog reads those shared fields when it writes an entry
 * under Orders. The list comes from a FirebaseRecyclerAdapter built in onStart and cleaned up in
 * onStop, and its row clicks open a remove dialog. A user must be signed in before onCreate runs.
 */
package com.telvizo.plantsapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.ibrahimsn.lib.SmoothBottomBar;

public class CartActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    FirebaseRecyclerAdapter<Category, CategoryViewHolder> recyclerAdapter;
    FirebaseDatabase database;
    FirebaseAuth FAuth;
    DatabaseReference UserCartRef;
    DatabaseReference PlantsListRef;
    DatabaseReference OrderRef;
    String UserID;
    SmoothBottomBar cartBottomBar;
    TextView CartTotal;
    Button PlaceOrderBtn;
    /**
     * Cart total in rupees, recomputed from scratch by the LoadCart listener; both the order
     * dialog and the saved order read it.
     */
    int sumval = 0;
    TextView ItemCountTv;
    /**
     * Number of children under the cart node, set by LoadCart.
     */
    long ItemCount;
    ImageView GoBackBtn;
    TextView EmptyCart;
    LayoutInflater layoutInflater;
    /**
     * Holds whichever dialog was shown last; the Cancel and Done handlers dismiss through this
     * field.
     */
    AlertDialog LoadingAlert;
    /**
     * One "name (qty) |" segment per cart item, rebuilt by LoadCart and saved with the order.
     */
    String OrderDetailsStr = " ";
    FirebaseRecyclerAdapter<CartModel, CartViewHolder> adapter;
    /**
     * Handle of the listener LoadCart registers, kept so it can be replaced and then removed in
     * onDestroy.
     */
    ValueEventListener CartListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        database = FirebaseDatabase.getInstance();
        FAuth = FirebaseAuth.getInstance();
        // getCurrentUser() is null when nobody is signed in, so this line throws a
        // NullPointerException without an authenticated user.
        UserID = FAuth.getCurrentUser().getUid();
        CartTotal = findViewById(R.id.CartTotal);
        PlaceOrderBtn = findViewById(R.id.PlaceOrderLayout);
        ItemCountTv = findViewById(R.id.ItemCount);
        EmptyCart = findViewById(R.id.EmptyCart);
        // The pattern gives day name, day, month, year and time to the second; the formatted text
        // is stored as the order date and also used as the order key prefix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy,HH:mm:ss");


        GoBackBtn = findViewById(R.id.GoBackBtn);
        GoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CartActivity.this,MainActivity.class));
                finish();
            }
        });

        // Cart children are keyed by plant name, which the remove dialog relies on when it deletes
        // an item.
        UserCartRef = database.getReference("Users").child(UserID).child("Cart");
        OrderRef = database.getReference("Orders");

        // Starts the totals listener before any button can be pressed, so CartListener is already
        // set by the time onDestroy runs.
        LoadCart();


        PlaceOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this,
                        R.style.CustomAlertDialog);
                layoutInflater = getLayoutInflater();
                View dialogView = layoutInflater.inflate(R.layout.order_details,null);

                TextInputEditText OrderName = dialogView.findViewById(R.id.OrderNameET);
                TextInputEditText OrderMobileNumber = dialogView.findViewById(R.id.OrderMobieNumberET);
                TextView orderItemCountTv = dialogView.findViewById(R.id.OrderItemCountTV);
                TextView orderTotalTv = dialogView.findViewById(R.id.OrderTotalTV);

                // Shows the count and total last computed by LoadCart.
                orderItemCountTv.setText(ItemCount + "");
                orderTotalTv.setText(sumval + "");

                builder.setCancelable(false);
                builder.setView(dialogView);
                builder.setTitle("Place Order");

                builder.setPositiveButton("Place order", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String OrderName1 = OrderName.getText().toString();
                        String OrderMobileNumber1 = OrderMobileNumber.getText().toString();
                        // Both fields are required; on empty input only a toast appears, and
                        // because dialog buttons close the dialog, the user has to press Place
                        // Order again.
                        if (TextUtils.isEmpty(OrderName1) || TextUtils.isEmpty(OrderMobileNumber1)){
                            Toast.makeText(CartActivity.this, "Order Name and Mobile Number " +
                                    "is required", Toast.LENGTH_SHORT).show();
                        }else {
                            // Re-registers the cart listener; its callback cannot run before this
                            // handler returns, so the order below uses the totals from the earlier
                            // callback.
                            LoadCart();
                            String date = simpleDateFormat.format(Calendar.getInstance().getTime());
                            // The key is the formatted date followed by the user id, so a second
                            // order from the same user within the same second overwrites the
                            // first.
                            OrderDetailsModel orderDetailsModel = new OrderDetailsModel(date + UserID,
                                    OrderName1, OrderMobileNumber1,
                                    OrderDetailsStr, sumval + "", ItemCount + "", date);
                            // The confirmation appears only after a successful write; a failed
                            // write shows nothing.
                            OrderRef.child(date + UserID).setValue(orderDetailsModel)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void unused) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this,
                                                    R.style.CustomAlertDialog);
                                            builder.setCancelable(false);
                                            builder.setTitle("Congratulations");
                                            builder.setMessage("Your Order request is completed." +
                                                    " We will get back yo you as soon as possible.");
                                            builder.setPositiveButton("Done!", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The cart is cleared only when the user taps Done,
                                                    // which makes the LoadCart listener report an empty
                                                    // cart and disable the button.
                                                    UserCartRef.removeValue();
                                                    LoadingAlert.dismiss();
                                                }
                                            });

                                            // The later setCancelable(true) is the one in effect,
                                            // so this dialog can also be closed without pressing
                                            // Done, which leaves the cart in place.
                                            builder.setCancelable(true);
                                            LoadingAlert = builder.create();
                                            LoadingAlert.show();




                                        }
                                    });

                        }

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoadingAlert.dismiss();
                    }
                });
                builder.setCancelable(true);
                LoadingAlert = builder.create();
                LoadingAlert.show();
            }
        });




        recyclerView = findViewById(R.id.CartRecyclerView);
        // Fixed size lets RecyclerView skip re-measuring itself when rows change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is built each time the activity starts and listens to the cart node
        // directly; onStop calls cleanup to detach it, so the two must stay paired.
        adapter = new
                FirebaseRecyclerAdapter<CartModel, CartViewHolder>(CartModel.class,
                R.layout.cart_item_view, CartViewHolder.class, UserCartRef){

            @Override
            protected void populateViewHolder(CartViewHolder viewHolder, CartModel model, int position) {

                // Binds each CartModel row; every value is passed as the string stored in the
                // database.
                viewHolder.setDetails(CartActivity.this.getApplicationContext(), model.getPlantName(),
                        model.getPlantPrice(), model.getPlantImageUrl(), model.getPlantQty(),
                        model.getItemTotal());
            }

            @Override
            public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The click listener is set once per created holder, not on each bind; the
                // position arrives at click time, so recycled holders act on the row they
                // currently show.
                CartViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                viewHolder.setOnClickListner(new CartViewHolder.ClickListner() {
                    @Override
                    public void onItemClick(View view, int position) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this,
                                R.style.CustomAlertDialog);
                        builder.setTitle("Confrimation");
                        builder.setIcon(R.drawable.delete_icon);
                        builder.setMessage("Do you want to remove"
                                + getItem(position).PlantName +" "+"From your cart");
                        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                              // Deletes the child keyed by the plant name; the adapter's own
                              // listener then drops the row.
                              UserCartRef.child(getItem(position).PlantName).removeValue();
                              Toast.makeText(CartActivity.this, getItem(position).getPlantName()
                                      +"Is Removed!",
                                      Toast.LENGTH_SHORT).show();
                              // Re-registers the totals listener; the removal also triggers the
                              // listener that already exists, so the totals update either way.
                              LoadCart();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LoadingAlert.dismiss();
                            }
                        });
                        builder.setCancelable(true);
                        LoadingAlert = builder.create();
                        LoadingAlert.show();
                    }
                });
                return viewHolder;
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the adapter's database listener; onStart builds a fresh adapter next time.
        adapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCartRef.removeEventListener(CartListener);
    }

    /**
     * Replaces any earlier cart listener with a new one, so at most one is active. Each callback
     * resets sumval and OrderDetailsStr before summing, so repeated calls never count twice.
     * Example: items with itemTotal 150 and 300 and quantities 3 and 1 give sumval 450, the labels
     * "2 Item(s)" and "Total : Rs. 450.00", and OrderDetailsStr " Rose (3) | Fern (1) | ".
     */
    public void LoadCart(){
        if (CartListener != null) {
            UserCartRef.removeEventListener(CartListener);
        }
        CartListener = UserCartRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                sumval = 0;
                for (DataSnapshot snap:snapshot.getChildren()){
                    // Each item's itemTotal must be stored as an integer string; a missing value
                    // or a non-number throws here.
                    int value = Integer.parseInt(snap.child("itemTotal").getValue().toString());
                    sumval = sumval + value;
                }
                // Counts cart entries, not units, so three of one plant count as one item.
                ItemCount = snapshot.getChildrenCount();
                ItemCountTv.setText(ItemCount + " Item(s)");
                CartTotal.setText("Total : Rs. "+ sumval +".00");
                OrderDetailsStr = " ";
                for (DataSnapshot snap:snapshot.getChildren()){
                    String itemName = snap.child("plantName").getValue().toString();
                    String itemQty = snap.child("plantQty").getValue().toString();
                    OrderDetailsStr = OrderDetailsStr +""+ itemName + " (" + itemQty + ")" +" | ";

                }

                // An empty cart has no snapshot data, so the button is disabled and the empty
                // message shown; otherwise both are restored.
                if (!snapshot.exists()) {
                    PlaceOrderBtn.setText("Cart Is Empty");
                    PlaceOrderBtn.setEnabled(false);
                    EmptyCart.setVisibility(View.VISIBLE);

                }else {
                    PlaceOrderBtn.setText("PLACE ORDER");
                    PlaceOrderBtn.setEnabled(true);
                    EmptyCart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving; Yes opens MainActivity and finishes this one, and No only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Go Back to Shop");
        builder.setMessage("Are you sure you want to go back to shopping?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(CartActivity.this,MainActivity.class));
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
