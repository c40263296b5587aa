/*
 * Shows the plants of one category from Firebase Realtime Database in a two-column grid and lets
 * the signed-in user add a chosen quantity of a plant to their cart. onCreate works out the
 * category's plant-list path and the user's cart path from the intent extra and the current user.
 * onStart builds the adapter over the plant list, and a tap on a row opens a quantity dialog whose
 * Add button writes a cart entry. The bottom bar, the back arrow and the back key all leave for
 * other activities and finish this one, and onStop cleans up the adapter.
 */
package com.telvizo.plantsapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class ProductListPage extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    FirebaseRecyclerAdapter<Category, CategoryViewHolder> recyclerAdapter;
    SmoothBottomBar ProductBottomBar;
    FirebaseDatabase database;
    DatabaseReference PlantsListRef,UserCartRef;
    String CategoryName,CategoryID,UserID;
    FirebaseAuth FAuth;
    AlertDialog LoadingAlert;
    ImageView GoBackBtn;
    LayoutInflater layoutInflater;
    TextView CategoryNameTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_page);
        // The category key comes from the launching intent and must be present and non-empty,
        // because below it is both shown without its first character and used as a database path
        // segment.
        CategoryName = getIntent().getStringExtra("CategoryName");
        database=FirebaseDatabase.getInstance();
        FAuth = FirebaseAuth.getInstance();
        // A user must already be signed in, since the result of getCurrentUser is used directly;
        // the uid selects that user's cart node.
        UserID = FAuth.getCurrentUser().getUid();
        CategoryNameTV = findViewById(R.id.CategoryName);
        GoBackBtn = findViewById(R.id.GoBackBtn);

        GoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductListPage.this, MainActivity.class));
                finish();
            }
        });

        // the category key carries a leading character that is not shown
        CategoryNameTV.setText(CategoryName.substring(1));
        // For a key such as "XRoses" the plant list is read from PlantCategories/XRoses/PlantList,
        // and cart entries go to Users/<uid>/Cart.
        PlantsListRef = database.getReference("PlantCategories/"+CategoryName+"/PlantList");
        UserCartRef = database.getReference("Users").child(UserID).child("Cart");

        ProductBottomBar = findViewById(R.id.ProductBottomBar);

        // Item 0 is marked active before the listener is attached, so this call does not itself
        // trigger any navigation.
        ProductBottomBar.setActiveItem(0);

        ProductBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                // Indices 0, 1 and 2 open home, cart and contact, and each finishes this activity
                // so it does not stay on the back stack; any other index does nothing but is still
                // reported as handled.
                switch (i){
                    case 0:
                        startActivity(new Intent(ProductListPage.this, MainActivity.class));
                        finish();
                        break;

                    case 1:
                        startActivity(new Intent(ProductListPage.this, CartActivity.class));
                        finish();
                        break;

                    case 2:
                        startActivity(new Intent(ProductListPage.this, ContactActivity.class));
                        finish();
                        break;

                }
                return true;
            }
        });


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Two columns, so plant cards are laid out in pairs.
        layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built in onStart so the list is bound to the database each time the activity becomes
        // visible; onStop lets it go.
        recyclerAdapter = new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(
                Category.class,
                R.layout.item_view,
                CategoryViewHolder.class,
                PlantsListRef
        ) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Category model, int position) {
                viewHolder.setDetails(getApplicationContext(),model.getPlantName(),model.getPlantPrice(),model.getPlantImage());
            }

            @Override
            public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CategoryViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

                // The listener is attached once per created holder rather than on every bind, and
                // it looks up the item by the tapped position, so a recycled holder acts on the
                // row it currently shows.
                viewHolder.setOnClickListner(new CategoryViewHolder.ClickListner() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String PlantName = getItem(position).getPlantName();
                        String PlantPrice = getItem(position).getPlantPrice();
                        String PlantImage = getItem(position).getPlantImage();

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductListPage.this,R.style.CustomAlertDialog);
                        alertDialog.setTitle("Confrimation");
                        layoutInflater = getLayoutInflater();
                        View ItemDialogView = layoutInflater.inflate(R.layout.add_item_alert,null);
                        TextInputEditText SelectQty = ItemDialogView.findViewById(R.id.ItemQtyET);
                        alertDialog.setCancelable(false);
                        alertDialog.setView(ItemDialogView);
                        // The dialog body is the add_item_alert layout with a quantity field, and
                        // that field is read only when Add is pressed.
                        alertDialog.setMessage("Do you want to Add"+PlantName+" to your cart");

                        alertDialog.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strQty = SelectQty.getText().toString().trim();
                                if (TextUtils.isEmpty(strQty)){
                                    Toast.makeText(ProductListPage.this, "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Non-numeric input or a value beyond int range counts as
                                    // zero, so it gets the same toast.
                                    int IntQty;
                                    try {
                                        IntQty = Integer.parseInt(strQty);
                                    } catch (NumberFormatException e) {
                                        IntQty = 0;
                                    }
                                    if (IntQty > 0){
                                        int IntPrice = Integer.parseInt(PlantPrice);
                                        // The total is the quantity times the stored unit price,
                                        // both parsed as whole numbers: quantity 3 with price
                                        // "150" stores TotalPrice "450".
                                        int TotalPriceInt = IntQty * IntPrice;
                                        String TotalPrice = ""+TotalPriceInt;
                                        // The quantity is saved as the trimmed text the user
                                        // typed, and the total as the computed string.
                                        AddToCartModel model = new AddToCartModel(CategoryName,CategoryID,PlantName,strQty,PlantPrice,TotalPrice,PlantImage);
                                        // The cart entry is keyed by plant name, and setValue
                                        // replaces whatever is stored there, so adding the same
                                        // plant again overwrites the earlier quantity instead of
                                        // adding to it; the toast below appears without waiting
                                        // for the write to finish.
                                        UserCartRef.child(PlantName).setValue(model);
                                        Toast.makeText(ProductListPage.this, "Successfully Added to Cart", Toast.LENGTH_SHORT).show();

                                    }else{
                                        Toast.makeText(ProductListPage.this, "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });

                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // LoadingAlert holds the dialog created below, so Cancel dismisses
                                // the same dialog that was shown.
                                LoadingAlert.dismiss();

                            }

                        });

                        // The builder keeps this later setting, so the dialog can also be closed
                        // by tapping outside it or pressing back, as well as by Cancel.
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
        // onStart builds a new adapter, so this one stops listening.
        recyclerAdapter.cleanup();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted with a confirmation and super is not called, so the key never closes
        // the screen directly.
        AlertDialog.Builder builder =  new AlertDialog.Builder(ProductListPage.this);
        builder.setTitle("Go Back to Home?");
        builder.setMessage("Are you sure you Want go back");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming goes to MainActivity and finishes this activity, the same as the back
                // arrow and the bar's home item.
                startActivity(new Intent(ProductListPage.this, MainActivity.class));
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // No only closes the dialog and leaves the list as it was.
                dialog.cancel();

            }

        });

        AlertDialog alert = builder.create();

        alert.show();
    }
}
