/*
 * Runs the admin screen, which lists every plant under the AllPlants database node and lets the
 * admin add, edit or delete plants. Adding goes through a dialog: picking an image sets a URI and
 * bitmap in onActivityResult, the positive button copies the text fields into fields of the
 * activity, and Uploadpostdata puts the image into Firebase Storage, fetches its download URL and
 * writes a PlantsUploadModel under both AllPlants and the chosen category's PlantList. Tapping a
 * listed plant opens an edit dialog, prefilled from the database, that updates or removes the
 * plant in both places. The dialog fields, the picked image and LoadingAlert are shared between
 * the dialogs and the async callbacks. A bottom bar switches to the order list or the notification
 * screen.
 */
package com.telvizo.plantsapp;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class AdminActivity extends AppCompatActivity{

    /**
     * Set by onActivityResult; a non-null value is what the add dialog checks to decide that an
     * image was picked.
     */
    Bitmap bitmap;
    /**
     * Content URI of the picked image; Uploadpostdata uploads this file and derives its extension
     * from it.
     */
    Uri myfilepath;
    /**
     * Root folder in Firebase Storage; each upload goes into a subfolder named after the plant,
     * with a millisecond timestamp as file name, e.g. a JPEG for Fern ends in Fern/<millis>.jpg.
     */
    String storagepath = "Plants/";
    /**
     * Kept as a field so onActivityResult can show the picked bitmap in the add dialog currently
     * open; it is reassigned each time that dialog is built.
     */
    ImageView PlantImage;
    ProgressDialog progressDialog;
    Button AddNewPlantBtn;
    /**
     * Copied from the add dialog on its positive click and read later by the upload callbacks, so
     * they must still hold the same plant's values when the upload finishes.
     */
    String SelectedCategory, PlantNameStr, PlantCategoryStr, PlantPriceStr;

    FirebaseDatabase firebaseDatabase;
    /**
     * AllPlants holds one record per plant keyed by plant name;
     * PlantCategories/<category>/PlantList/<name> holds a copy of the same record, and every write
     * or delete here touches both.
     */
    DatabaseReference ViewAllPlantsRef, PlantsCategoryRef;

    FirebaseStorage firebaseStorage;
    /**
     * Root of the default storage bucket; the upload path is built below it.
     */
    StorageReference storageReference;

    //ViewAllPlants
    RecyclerView recyclerView;
    LayoutInflater layoutInflater;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds whichever dialog, add or edit, was created last; the Cancel and edit buttons dismiss
     * through it.
     */
    AlertDialog LoadingAlert;
    /**
     * Request code passed to the image picker and matched in onActivityResult; it only has to
     * differ from any other request code this activity uses.
     */
    int IMAGE_REQUEST_CODE = 69;
    /**
     * Built in onStart and cleaned up in onStop, so it listens to the database only while the
     * screen is visible.
     */
    FirebaseRecyclerAdapter<ViewAllPlantsModel, ViewAllPlantsViewHolder> firebaseRecyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        firebaseDatabase = FirebaseDatabase.getInstance();
        ViewAllPlantsRef = firebaseDatabase.getReference("AllPlants/");
        PlantsCategoryRef = firebaseDatabase.getReference("PlantCategories/");

        storageReference = FirebaseStorage.getInstance().getReference();
        // One progress dialog is created here and reused for every upload.
        progressDialog = new ProgressDialog(AdminActivity.this);


        //Getting all plants
        recyclerView = findViewById(R.id.AllPlantsRecyclerView);
        // Row changes do not resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);



        AddNewPlantBtn = findViewById(R.id.AddNewPlant);

        AddNewPlantBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new layout, spinner and text fields, so nothing typed in an
                // earlier dialog carries over; the picked image fields do carry over.
                AlertDialog.Builder UploadItemAlertBuilder = new AlertDialog.Builder(AdminActivity.this, R.style.CustomAlertDialog);
                UploadItemAlertBuilder.setTitle("Add New Plant");
                layoutInflater = getLayoutInflater();
                View ItemsDialogLayout = layoutInflater.inflate(R.layout.uploadnewplant, null);

                Spinner CategorySpinner = ItemsDialogLayout.findViewById(R.id.CategorySpinner);
                TextInputEditText PlantName = ItemsDialogLayout.findViewById(R.id.PlantNameET);
                TextInputEditText PlantPrice = ItemsDialogLayout.findViewById(R.id.PlantPriceET);
                PlantImage = ItemsDialogLayout.findViewById(R.id.PlantImageUpload);

                // Spinner entries come from the CategoryArrayVals resource, and the chosen entry's
                // text becomes the category key under PlantCategories.
                ArrayAdapter<CharSequence> CategoryArrayAdapter = ArrayAdapter.createFromResource(AdminActivity.this, R.array.CategoryArrayVals, android.R.layout.simple_spinner_item);
                CategoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                CategorySpinner.setAdapter(CategoryArrayAdapter);

                PlantImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system picker for images on external storage; the chosen URI
                        // comes back through onActivityResult with IMAGE_REQUEST_CODE.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    }
                });


                // The later setCancelable(true) call overrides this one, so the dialog can still
                // be dismissed by back or an outside touch.
                UploadItemAlertBuilder.setCancelable(false);
                UploadItemAlertBuilder.setView(ItemsDialogLayout);
                UploadItemAlertBuilder.setPositiveButton("Add New Plant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Getting all values Of Editext
                        PlantNameStr = PlantName.getText().toString();
                        PlantPriceStr = PlantPrice.getText().toString();
                        PlantCategoryStr = CategorySpinner.getSelectedItem().toString();


                        // Requires a picked image and non-empty name and price; price is not
                        // checked to be numeric and is stored as typed. Since the dialog closes on
                        // any positive click, a failed check means reopening it and typing the
                        // values again.
                        if (bitmap != null && !TextUtils.isEmpty(PlantNameStr) && !TextUtils.isEmpty(PlantPriceStr)) {
                            Uploadpostdata();
                        } else {
                           Toast.makeText(AdminActivity.this, "Please Complete all required fields", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                UploadItemAlertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingAlert.dismiss();
                    }
                });
                UploadItemAlertBuilder.setCancelable(true);
                LoadingAlert = UploadItemAlertBuilder.create();
                LoadingAlert.show();

            }
        });

        //Bottom Nav
        SmoothBottomBar bottomBar = findViewById(R.id.mainBottomBar);
        // Marks tab 0 as this screen; selecting it matches no case below and does nothing.
        bottomBar.setActiveItem(0);
        bottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                // Tab 1 opens the order list and tab 2 the notification screen; each finishes this
                // activity so it does not stay on the back stack.
                switch (i) {
                    case 1:
                        startActivity(new Intent(AdminActivity.this, ViewOrderListActivity.class));
                        finish();
                        break;

                    case 2:
                        startActivity(new Intent(AdminActivity.this, Admin_Notification.class));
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
        // Uses the FirebaseUI constructor taking model class, row layout, holder class and query,
        // so the list mirrors every child of AllPlants and updates as the node changes.
        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<ViewAllPlantsModel, ViewAllPlantsViewHolder>(
                        ViewAllPlantsModel.class,
                        R.layout.plants_list,
                        ViewAllPlantsViewHolder.class,
                        ViewAllPlantsRef
                ) {
                    @Override
                    protected void populateViewHolder(ViewAllPlantsViewHolder ViewHolder, ViewAllPlantsModel Model, int position) {

                        // Each row is filled from the model's name, price, image URL and category.
                        ViewHolder.setDetails(getApplicationContext(), Model.getPlantName(), Model.getPlantPrice(), Model.getPlantImage(), Model.getPlantCategory());

                    }

                    @Override
                    public ViewAllPlantsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                        // The click listener is attached once per created holder; the position it
                        // receives at click time is what selects the record in every handler
                        // below.
                        ViewAllPlantsViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                        viewHolder.setOnClickListner(new ViewAllPlantsViewHolder.ClickListner() {

                            @Override
                            public void onItemClick(View view, int position) {
                                //Dialog On Click

                                AlertDialog.Builder RemovePlantDialogBuilder = new AlertDialog.Builder(AdminActivity.this, R.style.CustomAlertDialog);
                                layoutInflater = getLayoutInflater();

                                View ChangePriceDialogLayout = layoutInflater.inflate(R.layout.chnage_price, null);

                                TextInputEditText ChangePrice = ChangePriceDialogLayout.findViewById(R.id.ChangePlantPrice);
                                TextInputEditText ChangeName = ChangePriceDialogLayout.findViewById(R.id.ChangePlantName);

                                //Retrieving Plant Price
                                ViewAllPlantsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        //Getting Previous Price Tag
                                        String PlantPriceViewAllPlant = snapshot.child(getRef(position).getKey())
                                                .child("plantPrice").getValue().toString();

                                        //Getting Previous Plant Name Tag
                                        String PlantNameViewAllPlant = snapshot.child(getRef(position).getKey())
                                                .child("plantName").getValue().toString();

                                        ChangePrice.setText(PlantPriceViewAllPlant);
                                        ChangeName.setText(PlantNameViewAllPlant);


                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });

                                // The icon is the delete drawable because the same dialog offers
                                // both editing and deletion.
                                RemovePlantDialogBuilder.setTitle("Edit Plant");
                                RemovePlantDialogBuilder.setIcon(R.drawable.delete_icon);
                                RemovePlantDialogBuilder.setCancelable(false);
                                RemovePlantDialogBuilder.setView(ChangePriceDialogLayout);

                                RemovePlantDialogBuilder.setPositiveButton("Edit Plant Price", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Getting All Values
                                        String PlantPriceStr = ChangePrice.getText().toString();
                                        String PlantNameValStr = ChangeName.getText().toString();

                                        // Writes go to the row's key, the name the plant was added
                                        // under, so a changed name only updates the plantName field. The key stays the
                                        // same, and later edits and deletes still find the record.
                                        ViewAllPlantsRef.child(getRef(position).getKey()).child("plantPrice").setValue(PlantPriceStr);
                                        ViewAllPlantsRef.child(getRef(position).getKey()).child("plantName").setValue(PlantNameValStr);
                                        // The category copy is found through the category stored
                                        // in the row's record, which is the category the plant was
                                        // written under at upload.
                                        PlantsCategoryRef.child(getItem(position).getPlantCategory()).child("PlantList").child(getRef(position).getKey()).child("plantPrice").setValue(PlantPriceStr);
                                        PlantsCategoryRef.child(getItem(position).getPlantCategory()).child("PlantList").child(getRef(position).getKey()).child("plantName").setValue(PlantNameValStr);

                                        LoadingAlert.dismiss();
                                    }
                                });

                                // The negative button deletes rather than cancels; it removes the
                                // flat record and the category copy, found the same way as the
                                // edits above.
                                RemovePlantDialogBuilder.setNegativeButton("Delete Plant", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ViewAllPlantsRef.child(getRef(position).getKey()).removeValue();
                                        PlantsCategoryRef.child(getItem(position).getPlantCategory()).child("PlantList").child(getRef(position).getKey()).removeValue();
                                    }
                                });

                                // Overrides the earlier setCancelable(false), so back or an
                                // outside touch closes the edit dialog without changes.
                                RemovePlantDialogBuilder.setCancelable(true);
                                LoadingAlert = RemovePlantDialogBuilder.create();
                                LoadingAlert.show();

                            }
                        });
                        return viewHolder;
                    }
                };


        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the adapter's database listeners; it pairs with the new adapter built in each
        // onStart.
        firebaseRecyclerAdapter.cleanup();
    }

    /**
     * Asks the content resolver for the URI's MIME type and maps it to a file extension, e.g.
     * image/jpeg gives jpg.
     */
    private String getFileExtension(Uri uri) {

        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IMAGE_REQUEST_CODE marks the image picker. Only a successful result with a URI replaces the
        // stored file path.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            myfilepath = data.getData();
        }
        // The decode runs after any result and uses whichever URI is stored, so a cancelled pick
        // leaves the previous image shown; any exception is shown as a toast instead of ending the
        // activity.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), myfilepath);
            PlantImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the add dialog after its checks pass; it needs myfilepath and the four string
     * fields set first, and it writes nothing to the database unless both the upload and the URL
     * fetch succeed.
     */
    private void Uploadpostdata() {
        if (myfilepath != null) {
            progressDialog.setTitle("Plant is uploading. Please wait.....");
            progressDialog.show();

            // The timestamp in the file name keeps two uploads for the same plant name from
            // replacing each other in storage.
            final StorageReference referenceFolder = storageReference.child(storagepath + "/" + PlantNameStr + "/" + System.currentTimeMillis() + "." + getFileExtension(myfilepath));

            referenceFolder.putFile(myfilepath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The download URL is fetched only after the upload succeeds, because
                            // the stored object must exist first. Its answer comes in a listener, so
                            // the main thread is not held while it is fetched.
                            Task<Uri> downloadUrl = taskSnapshot.getStorage().getDownloadUrl();
                            downloadUrl.addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri url) {
                                    String downloadurl = url.toString();

                                    //Creating the plant model

                                    PlantsUploadModel model = new PlantsUploadModel(
                                            PlantNameStr,
                                            PlantCategoryStr,
                                            PlantPriceStr,
                                            downloadurl
                                    );

                                    // setValue replaces the whole node, so adding a plant whose
                                    // name already exists overwrites the earlier record in both
                                    // places.
                                    ViewAllPlantsRef.child(PlantNameStr).setValue(model);
                                    PlantsCategoryRef.child(PlantCategoryStr).child("PlantList").child(PlantNameStr).setValue(model);

                                    progressDialog.dismiss();

                                    Toast.makeText(AdminActivity.this, "Plant Uploaded", Toast.LENGTH_SHORT).show();

                                    //Starting new activity
                                    startActivity(new Intent(AdminActivity.this, AdminActivity.class));
                                    finish();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure of the URL fetch after a successful upload only
                                    // closes the progress dialog and shows the error; no record is
                                    // written.
                                    progressDialog.dismiss();
                                    Toast.makeText(AdminActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Upload failure likewise ends with a toast and no database write.
                            progressDialog.dismiss();
                            Toast.makeText(AdminActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot snapshot) {
                    // Progress only resets the title text; no percentage is shown.
                    progressDialog.setTitle("Plant is uploading");
                }
            });

        } else {
            // Reached only when no image URI is stored.
            Toast.makeText(AdminActivity.this, "please select image or add image titile", Toast.LENGTH_SHORT).show();

        }
    }

}
