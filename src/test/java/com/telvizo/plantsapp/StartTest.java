/*
 * Starts each screen with Robolectric at 360x640 dp, saves a picture of its window and checks what
 * it shows. The shop test clicks MainActivity's second category and rebuilds ProductListPage from
 * the intent that the click started; the admin test stores two plants through addPlant before
 * opening AdminActivity. idle, text and addPlant come from AppTest.
 */
package com.telvizo.plantsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The two starts, as a user opens them; each saves a PNG of its screen under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest extends AppTest {

    /**
     * The bitmap takes the view's laid-out size, so a view that has not been measured (0 wide)
     * makes createBitmap throw. PNG is lossless, so the quality of 100 is ignored, and a missing
     * target folder makes FileOutputStream throw.
     */
    static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shop() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        save(home, "shop");
        ListView categories = home.findViewById(R.id.CategoryList);
        assertEquals("Indoor Plants", ((TextView) categories.getChildAt(0)).getText().toString());

        // Position 1 is the second row; the intent's extra is "2Outdoor Plants", while
        // ProductListPage shows only "Outdoor Plants".
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // Robolectric records the intent instead of opening the page, so the test builds
        // ProductListPage from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("2Outdoor Plants", opened.getStringExtra("CategoryName"));
        ProductListPage page = Robolectric.buildActivity(ProductListPage.class, opened).setup().get();
        assertEquals("Outdoor Plants", text(page.getWindow().getDecorView(), R.id.CategoryName));
    }

    @Test
    public void admin() throws Exception {
        addPlant("Rose", "1Indoor Plants", "150");
        addPlant("Tulip", "4Flowering Plants", "90");
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        idle();
        save(admin, "admin");
        RecyclerView plants = admin.findViewById(R.id.AllPlantsRecyclerView);
        // getChildCount counts the rows laid out on screen, not the adapter's items.
        assertEquals(2, plants.getChildCount());
        assertEquals("Rose", text(plants.getChildAt(0), R.id.PlantListName));
        assertEquals("Rs. 90", text(plants.getChildAt(1), R.id.PlantListPrice));
    }
}
