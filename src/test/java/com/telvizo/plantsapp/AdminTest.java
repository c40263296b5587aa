/*
 * Drives the admin screens under Robolectric against the test database and checks what they store
 * and show. Each test opens a screen with open, acts through clicks and the latest dialog, then
 * reads the results back with AppTest's stored and text. Picture picking goes through the Gallery
 * provider. Notifications go to an FcmStubServer whose address is set as a system property before
 * the screen opens; send then waits until the screen reacts before the test checks the result.
 */
package com.telvizo.plantsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fcm.FcmStubServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The admin's work with plants, orders, banners and notifications, run through the screens as the admin does. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest extends AppTest {

    /**
     * This is a relative path, resolved against the directory the tests run in. The upload test
     * compares the uploaded copy with these bytes.
     */
    static final String PICTURE = "src/main/res/drawable/delete_icon.png";

    /** The gallery that ACTION_PICK opens: it hands back a content: Uri of a PNG. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Serves the same file for any Uri and any mode, always opened read-only.
            return ParcelFileDescriptor.open(new File(PICTURE), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume. The idle afterwards delivers the first database
        // callbacks, so the screen's lists are filled when this returns.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    static void type(int id, String value) {
        ((TextView) dialog().findViewById(id)).setText(value);
    }

    static void pickPicture(AdminActivity admin) {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        dialog().findViewById(R.id.PlantImageUpload).performClick();
        // The upload button is expected to start a pick. receiveResult then hands the activity a
        // RESULT_OK result carrying the gallery Uri, as the system picker would.
        Intent pick = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(admin).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
    }

    static void editPlant(RecyclerView plants, int row, String name, String price) {
        // Tapping a row is expected to open the edit dialog. The idle lets the dialog appear
        // before its fields are typed into.
        plants.getChildAt(row).performClick();
        idle();
        type(R.id.ChangePlantName, name);
        type(R.id.ChangePlantPrice, price);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addPlantUploadsThePictureAndStoresBothCopies() throws Exception {
        AdminActivity admin = open(AdminActivity.class);
        admin.findViewById(R.id.AddNewPlant).performClick();
        pickPicture(admin);
        ((Spinner) dialog().findViewById(R.id.CategorySpinner)).setSelection(2);
        type(R.id.PlantNameET, "Aloe");
        type(R.id.PlantPriceET, "80");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Plant Uploaded", ShadowToast.getTextOfLatestToast());
        Map<?, ?> plant = (Map<?, ?>) stored("AllPlants/Aloe");
        assertEquals(plant, stored("PlantCategories/3Succulents/PlantList/Aloe"));
        assertEquals("Aloe", plant.get("plantName"));
        assertEquals("3Succulents", plant.get("plantCategory"));
        assertEquals("80", plant.get("plantPrice"));
        Uri url = Uri.parse((String) plant.get("plantImage"));
        // The path must end in Plants/, then the plant name, then a numeric file name with .png.
        // Any number of slashes may follow Plants.
        assertTrue(url.getPath(), url.getPath().matches(".*/Plants/+Aloe/\\d+\\.png"));
        // Reading the URL back through the content resolver and matching PICTURE byte for byte
        // shows that the upload carried the picked file unchanged.
        try (InputStream copy = admin.getContentResolver().openInputStream(url)) {
            assertArrayEquals(Files.readAllBytes(Paths.get(PICTURE)), copy.readAllBytes());
        }
    }

    @Test
    public void addPlantNeedsPictureNameAndPrice() {
        AdminActivity admin = open(AdminActivity.class);
        String[][] entries = {{"Aloe", "80"}, {"", "80"}, {"Aloe", ""}};
        for (String[] entry : entries) {
            admin.findViewById(R.id.AddNewPlant).performClick();
            // This is an identity comparison. Only the first entry, which has a name and a price,
            // skips the picture. The other two have a picture but an empty name or price, so each
            // required field is missed once.
            if (entry != entries[0]) {
                pickPicture(admin);
            }
            type(R.id.PlantNameET, entry[0]);
            type(R.id.PlantPriceET, entry[1]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Please Complete all required fields", ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused attempts may write anything.
        assertNull(stored("AllPlants"));
    }

    @Test
    public void editPlantFillsTheDialogAndWritesBothCopies() {
        addPlant("Rose", "1Indoor Plants", "150");
        RecyclerView plants = open(AdminActivity.class).findViewById(R.id.AllPlantsRecyclerView);
        editPlant(plants, 0, "Red Rose", "175");

        // Reopening the same row must show the edited values, so the dialog is filled from the
        // edited data.
        plants.getChildAt(0).performClick();
        idle();
        assertEquals("Red Rose", text(dialog().getWindow().getDecorView(), R.id.ChangePlantName));
        assertEquals("175", text(dialog().getWindow().getDecorView(), R.id.ChangePlantPrice));
        type(R.id.ChangePlantPrice, "160");
        press(DialogInterface.BUTTON_POSITIVE);

        // The database key stays Rose after the rename. Only plantName and plantPrice change, in
        // both copies.
        for (String copy : new String[] {"AllPlants/Rose", "PlantCategories/1Indoor Plants/PlantList/Rose"}) {
            assertEquals("Red Rose", ((Map<?, ?>) stored(copy)).get("plantName"));
            assertEquals("160", ((Map<?, ?>) stored(copy)).get("plantPrice"));
        }
        // The row refreshes too, showing the new price after "Rs. ".
        assertEquals("Rs. 160", text(plants.getChildAt(0), R.id.PlantListPrice));
    }

    @Test
    public void deletePlantRemovesBothCopiesAfterARename() {
        addPlant("Rose", "1Indoor Plants", "150");
        addPlant("Tulip", "4Flowering Plants", "90");
        RecyclerView plants = open(AdminActivity.class).findViewById(R.id.AllPlantsRecyclerView);
        // The price stays 150 and only the name changes, so deleting must find the plant by its
        // unchanged key.
        editPlant(plants, 0, "Red Rose", "150");
        plants.getChildAt(0).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);

        assertNull(stored("AllPlants/Rose"));
        // The whole category node is gone because its only plant was removed, and the database
        // keeps no empty nodes.
        assertNull(stored("PlantCategories/1Indoor Plants"));
        assertEquals(1, plants.getChildCount());
        assertEquals("Tulip", text(plants.getChildAt(0), R.id.PlantListName));
    }

    static void addOrder(String id) {
        // Writes an order the way the cart stores one, keyed by its own ID. The ID text is the
        // order date followed by a suffix.
        db("Orders").child(id).setValue(new OrderDetailsModel(id, "Asha", "0771234567", " Rose (3) | ", "450", "1", "Sat, 12 Dec 2026,05"));
    }

    @Test
    public void ordersListShowsAllFields() {
        addOrder("Sat, 12 Dec 2026,05u1");
        RecyclerView orders = open(ViewOrderListActivity.class).findViewById(R.id.OrderListRecyclerView);
        View row = orders.getChildAt(0);

        // Each field passes through DateViewHolder.setDetails: the ID and date rows show the raw
        // text, and the others carry their labels.
        assertEquals("Sat, 12 Dec 2026,05u1", text(row, R.id.DateOrderID));
        assertEquals("Name: Asha", text(row, R.id.DateContactName));
        assertEquals("Mobile: 0771234567", text(row, R.id.DateContactNumber));
        assertEquals(" Rose (3) | ", text(row, R.id.DateOrderContents));
        assertEquals("Total : Rs. 450.00", text(row, R.id.DateOrderTotal));
        assertEquals("1 Item(s)", text(row, R.id.DateItemCount));
        assertEquals("Sat, 12 Dec 2026,05", text(row, R.id.DateOrderDate));
    }

    @Test
    public void removingAnOrderTakesItOut() {
        addOrder("Sat, 12 Dec 2026,05u1");
        addOrder("Sat, 12 Dec 2026,07u2");
        ViewOrderListActivity screen = open(ViewOrderListActivity.class);
        ((RecyclerView) screen.findViewById(R.id.OrderListRecyclerView)).getChildAt(0).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        // The toast joins the order ID and "Is Removed!" with no space between them.
        assertEquals("Sat, 12 Dec 2026,05u1Is Removed!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) stored("Orders")).size());
        RecyclerView orders = screen.findViewById(R.id.OrderListRecyclerView);
        assertEquals(1, orders.getChildCount());
        assertEquals("Sat, 12 Dec 2026,07u2", text(orders.getChildAt(0), R.id.DateOrderID));
    }

    @Test
    public void bannersShowAndUpdateTheStoredUrls() {
        // startApp leaves HomeFeed as it was, so only this banner is gone, and its field is then
        // expected to be empty.
        db("HomeFeed/image02").removeValue();
        Admin_Notification screen = open(Admin_Notification.class);
        screen.findViewById(R.id.SetBannersBtn).performClick();
        assertEquals("https://example.com/banners/banner01.jpg", text(dialog().getWindow().getDecorView(), R.id.Banner01ET));
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.Banner02ET));
        assertEquals("https://example.com/banners/banner03.jpg", text(dialog().getWindow().getDecorView(), R.id.Banner03ET));
        type(R.id.Banner02ET, "https://example.com/banners/spring.jpg");
        dialog().findViewById(R.id.UpdateBtn).performClick();
        // The idle lets the update write finish and its toast appear before the checks run.
        idle();

        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.com/banners/spring.jpg", stored("HomeFeed/image02/imageurl"));
        // Banners that were not edited keep their stored URLs.
        assertEquals("https://example.com/banners/banner01.jpg", stored("HomeFeed/image01/imageurl"));
    }

    /**
     * Fills in the title and message and sends. It then polls every 100 ms, at most 100 times
     * (about 10 seconds), because the answer arrives from outside the main looper and each idle
     * runs whatever has been posted back.
     */
    static void send(Admin_Notification screen, String title, String message) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.edtTitle)).setText(title);
        ((TextView) screen.findViewById(R.id.edtMessage)).setText(message);
        screen.findViewById(R.id.btnSend).performClick();
        TextView field = screen.findViewById(R.id.edtTitle);
        // Success is expected to clear the title, and failure to show a toast; either one ends the
        // wait.
        for (int i = 0; i < 100 && field.length() > 0 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void notificationIsPostedToTheTopic() throws Exception {
        FcmStubServer fcm = new FcmStubServer();
        try {
            // Set before the screen opens, so the address is in place whenever the screen reads
            // it.
            System.setProperty("plantsapp.fcm.api", fcm.url());
            Admin_Notification screen = open(Admin_Notification.class);
            send(screen, "Spring sale", "Roses at Rs. 120");

            assertEquals("", text(screen.getWindow().getDecorView(), R.id.edtTitle));
            assertEquals("", text(screen.getWindow().getDecorView(), R.id.edtMessage));
            JSONObject body = new JSONObject(fcm.lastBody());
            // The body is expected to target the topic and carry the title and message under data.
            // The headers must carry a key= authorization and a JSON content type.
            assertEquals("/topics/userABC", body.getString("to"));
            assertEquals("Spring sale", body.getJSONObject("data").getString("title"));
            assertEquals("Roses at Rs. 120", body.getJSONObject("data").getString("message"));
            assertTrue(fcm.lastHeaders().get("authorization").startsWith("key="));
            assertTrue(fcm.lastHeaders().get("content-type").startsWith("application/json"));
        } finally {
            fcm.stop();
        }
    }

    @Test
    public void notificationWithoutAnAnswerShowsRequestError() throws Exception {
        FcmStubServer fcm = new FcmStubServer();
        // The stub is stopped before use, so nothing answers at its address and the request fails.
        fcm.stop();
        System.setProperty("plantsapp.fcm.api", fcm.url());
        Admin_Notification screen = open(Admin_Notification.class);
        send(screen, "Spring sale", "Roses at Rs. 120");

        assertEquals("Request error", ShadowToast.getTextOfLatestToast());
        // The title stays filled after a failure, so the admin can send again.
        assertEquals("Spring sale", text(screen.getWindow().getDecorView(), R.id.edtTitle));
    }

    @Test
    public void ordersListStopsListeningWhenStoppedAndListensAgainOnReturn() throws Exception {
        // Counted first, so the final check can require that every listener this screen added is
        // gone.
        int before = listening();
        ActivityController<ViewOrderListActivity> orders = Robolectric.buildActivity(ViewOrderListActivity.class).setup();
        // onStop and onStart run here. The orders below are written afterwards, so the list shows
        // them only if listening resumed on return.
        leaveAndReturn(orders);
        addOrder("Sat, 12 Dec 2026,05u1");
        addOrder("Sat, 12 Dec 2026,07u2");
        idle();
        ((RecyclerView) orders.get().findViewById(R.id.OrderListRecyclerView)).getChildAt(0).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((RecyclerView) orders.get().findViewById(R.id.OrderListRecyclerView)).getChildCount());

        // After destroy, the count must be back where it started, with no listener left over from
        // either start.
        orders.pause().stop().destroy();
        assertEquals(before, listening());
    }

    @Test
    public void adminBarsMoveBetweenTheThreeScreens() {
        AdminActivity admin = open(AdminActivity.class);
        tapBar(admin, R.id.mainBottomBar, 1);
        assertOpens(admin, ViewOrderListActivity.class);
        tapBar(admin, R.id.mainBottomBar, 2);
        assertOpens(admin, Admin_Notification.class);

        ViewOrderListActivity orders = open(ViewOrderListActivity.class);
        tapBar(orders, R.id.mainBottomBar, 0);
        assertOpens(orders, AdminActivity.class);
        tapBar(orders, R.id.mainBottomBar, 2);
        assertOpens(orders, Admin_Notification.class);

        Admin_Notification notify = open(Admin_Notification.class);
        tapBar(notify, R.id.NotificationsBottomBar, 0);
        assertOpens(notify, AdminActivity.class);
        tapBar(notify, R.id.NotificationsBottomBar, 1);
        assertOpens(notify, ViewOrderListActivity.class);
    }
}
