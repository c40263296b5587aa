package com.telvizo.plantsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the providers that the manifest names and empties the shop's data, HomeFeed aside. */
public abstract class AppTest {

    @Before
    public void startApp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        for (String tree : new String[] {"AllPlants", "PlantCategories", "Orders", "Users"}) {
            db(tree).removeValue();
        }
        idle();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Stores a plant as the admin's add dialog does: in AllPlants and in its category. */
    static void addPlant(String name, String category, String price) {
        PlantsUploadModel plant = new PlantsUploadModel(name, category, price, "file:///plants/" + name + ".png");
        db("AllPlants").child(name).setValue(plant);
        db("PlantCategories").child(category).child("PlantList").child(name).setValue(plant);
    }
}
