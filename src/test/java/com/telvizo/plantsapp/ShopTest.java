/*
 * Drives the shop screens as the signed-in user against the test database. Plants are seeded with
 * addPlant and cart lines with addToCart. Screens are opened through helpers that idle until the
 * first data arrives. The tests cover the category grid, the quantity rules of the add-to-cart
 * dialog, cart totals and removal, placing orders, listener clean-up across stop and start, and
 * the bottom bars and back buttons.
 */
package com.telvizo.plantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The shop's plants, cart, orders and moving about, run through the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

    /**
     * Read once when the class loads, which needs a user to be signed in at that point. The cart
     * paths and the order ID checks use it.
     */
    static final String UID = FirebaseAuth.getInstance().getCurrentUser().getUid();

    static ProductListPage openCategory(String key) {
        // The extra carries the full category key, leading character included, as MainActivity
        // sends it.
        Intent intent = new Intent().putExtra("CategoryName", key);
        ProductListPage page = Robolectric.buildActivity(ProductListPage.class, intent).setup().get();
        idle();
        return page;
    }

    static CartActivity openCart() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        idle();
        return cart;
    }

    static void addToCart(String name, String qty, String price) {
        // Writes a line straight to the user's cart, with itemTotal set to quantity times price,
        // so ("3", "150") stores "450". Both the quantity and the price must parse as int.
        db("Users/" + UID + "/Cart/" + name).setValue(new AddToCartModel("1Indoor Plants", null, name, qty, price,
                "" + Integer.parseInt(qty) * Integer.parseInt(price), "file:///plants/" + name + ".png"));
    }

    @Test
    public void categoryGridShowsItsPlants() {
        addPlant("Fern", "1Indoor Plants", "120");
        addPlant("Rose", "1Indoor Plants", "150");
        addPlant("Tulip", "4Flowering Plants", "90");
        RecyclerView grid = openCategory("1Indoor Plants").findViewById(R.id.recyclerView);

        // The grid has two columns, and only the two plants of the opened category appear, not
        // Tulip from another category.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("Fern", text(grid.getChildAt(0), R.id.ItemViewName));
        // Fern is expected first and Rose second, each price shown after "Rs. ".
        assertEquals("Rs. 150", text(grid.getChildAt(1), R.id.ItemViewPrice));
    }

    @Test
    public void addToCartStoresQuantityTimesPrice() {
        addPlant("Rose", "1Indoor Plants", "150");
        RecyclerView grid = openCategory("1Indoor Plants").findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        ((TextView) dialog().findViewById(R.id.ItemQtyET)).setText("3");
        press(DialogInterface.BUTTON_POSITIVE);

        Map<?, ?> line = (Map<?, ?>) stored("Users/" + UID + "/Cart/Rose");
        assertEquals("3", line.get("plantQty"));
        // Quantity 3 at a price of 150 gives an itemTotal of 450, stored as text together with the
        // plant's price and category.
        assertEquals("450", line.get("itemTotal"));
        assertEquals("150", line.get("plantPrice"));
        assertEquals("1Indoor Plants", line.get("plantCategory"));
    }

    @Test
    public void addToCartRejectsEmptyAndZeroQuantity() {
        addPlant("Rose", "1Indoor Plants", "150");
        RecyclerView grid = openCategory("1Indoor Plants").findViewById(R.id.recyclerView);
        // An empty quantity, zero, and a number above the int maximum of 2147483647 must each be
        // refused with the same toast.
        for (String qty : new String[] {"", "0", "99999999999"}) {
            grid.getChildAt(0).performClick();
            ((TextView) dialog().findViewById(R.id.ItemQtyET)).setText(qty);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Invalid Quantity", ShadowToast.getTextOfLatestToast());
        }
        // No refused attempt may create the cart.
        assertNull(stored("Users/" + UID + "/Cart"));
    }

    @Test
    public void cartListsLinesWithCountAndTotal() {
        addToCart("Fern", "2", "120");
        addToCart("Rose", "3", "150");
        CartActivity cart = openCart();
        RecyclerView lines = cart.findViewById(R.id.CartRecyclerView);

        assertEquals(2, lines.getChildCount());
        // The line totals are 2 × 120 = 240 and 3 × 150 = 450, so the cart total is 690. The count
        // is the number of lines, 2, not the 5 units.
        assertEquals("Rs. 450.00", text(lines.getChildAt(1), R.id.ItemTotal));
        assertEquals("2 Item(s)", text(cart.getWindow().getDecorView(), R.id.ItemCount));
        assertEquals("Total : Rs. 690.00", text(cart.getWindow().getDecorView(), R.id.CartTotal));
    }

    @Test
    public void emptyCartCannotBeOrdered() {
        CartActivity cart = openCart();
        // With nothing in the cart, the order button is expected to be disabled and relabelled,
        // and the empty-cart view shown.
        Button placeOrder = cart.findViewById(R.id.PlaceOrderLayout);

        assertEquals("Cart Is Empty", placeOrder.getText().toString());
        assertFalse(placeOrder.isEnabled());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.EmptyCart).getVisibility());
    }

    @Test
    public void removingALineUpdatesListCountAndTotal() {
        addToCart("Fern", "2", "120");
        addToCart("Rose", "3", "150");
        CartActivity cart = openCart();
        RecyclerView lines = cart.findViewById(R.id.CartRecyclerView);
        lines.getChildAt(0).performClick();
        // Confirming removes Fern, in row 0, so the count drops to 1 and the total to Rose's 450.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, lines.getChildCount());
        assertEquals("Rose", text(lines.getChildAt(0), R.id.ItemName));
        assertEquals("1 Item(s)", text(cart.getWindow().getDecorView(), R.id.ItemCount));
        assertEquals("Total : Rs. 450.00", text(cart.getWindow().getDecorView(), R.id.CartTotal));
    }

    @Test
    public void placingAnOrderStoresItAndEmptiesTheCart() {
        addToCart("Fern", "2", "120");
        addToCart("Rose", "3", "150");
        CartActivity cart = openCart();
        cart.findViewById(R.id.PlaceOrderLayout).performClick();
        // The order dialog is expected to show the line count and the plain total, 690 without
        // decimals.
        assertEquals("2", text(dialog().getWindow().getDecorView(), R.id.OrderItemCountTV));
        assertEquals("690", text(dialog().getWindow().getDecorView(), R.id.OrderTotalTV));
        ((TextView) dialog().findViewById(R.id.OrderNameET)).setText("Asha");
        ((TextView) dialog().findViewById(R.id.OrderMobieNumberET)).setText("0771234567");
        press(DialogInterface.BUTTON_POSITIVE);

        Map<?, ?> orders = (Map<?, ?>) stored("Orders");
        assertEquals(1, orders.size());
        // The single order's key is read back, since it is only made at order time.
        String id = (String) orders.keySet().iterator().next();
        Map<?, ?> order = (Map<?, ?>) orders.get(id);
        assertTrue(id.endsWith(UID));
        assertEquals(id, order.get("orderID"));
        assertEquals("Asha", order.get("orderContactName"));
        assertEquals("0771234567", order.get("orderContactNumber"));
        // The contents list each line as the name followed by the quantity in brackets, separated
        // by " | ", with a leading space.
        assertEquals(" Fern (2) | Rose (3) | ", order.get("orderContents"));
        assertEquals("690", order.get("orderTotal"));
        assertEquals("2", order.get("orderItemCount"));
        // The ID is the stored orderDate followed by the user ID.
        assertEquals(id, order.get("orderDate") + UID);

        assertEquals("Congratulations", text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // Pressing the confirmation's positive button empties the cart, and the order button
        // returns to its empty label.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(stored("Users/" + UID + "/Cart"));
        assertEquals("Cart Is Empty", ((Button) cart.findViewById(R.id.PlaceOrderLayout)).getText().toString());
    }

    @Test
    public void aSecondOrderFromTheSameCartIsKeptBesideTheFirst() throws InterruptedException {
        addToCart("Rose", "3", "150");
        CartActivity cart = openCart();
        for (String name : new String[] {"Asha", "Ravi"}) {
            cart.findViewById(R.id.PlaceOrderLayout).performClick();
            ((TextView) dialog().findViewById(R.id.OrderNameET)).setText(name);
            ((TextView) dialog().findViewById(R.id.OrderMobieNumberET)).setText("0771234567");
            press(DialogInterface.BUTTON_POSITIVE);
            // Cancelling the confirmation instead of pressing it leaves the cart filled, so the
            // second pass orders the same line again.
            dialog().cancel();
            Thread.sleep(1000);
        }
        // Both orders must be kept, under separate keys.
        assertEquals(2, ((Map<?, ?>) stored("Orders")).size());
    }

    @Test
    public void categoryGridStopsListeningWhenStoppedAndListensAgainOnReturn() throws Exception {
        int before = listening();
        ActivityController<ProductListPage> page = Robolectric.buildActivity(ProductListPage.class,
                new Intent().putExtra("CategoryName", "1Indoor Plants")).setup();
        // The plant is written only after the return, so it appears only if the grid listens again
        // after onStart.
        leaveAndReturn(page);
        addPlant("Rose", "1Indoor Plants", "150");
        idle();
        assertEquals(1, ((RecyclerView) page.get().findViewById(R.id.recyclerView)).getChildCount());

        page.pause().stop().destroy();
        // After destroy, no listener from either start may remain.
        assertEquals(before, listening());
    }

    @Test
    public void orderNeedsNameAndMobileNumber() {
        addToCart("Rose", "3", "150");
        CartActivity cart = openCart();
        // Each entry leaves one of the two fields empty. Both must be refused, and no order may be
        // stored.
        for (String[] entry : new String[][] {{"", "0771234567"}, {"Asha", ""}}) {
            cart.findViewById(R.id.PlaceOrderLayout).performClick();
            ((TextView) dialog().findViewById(R.id.OrderNameET)).setText(entry[0]);
            ((TextView) dialog().findViewById(R.id.OrderMobieNumberET)).setText(entry[1]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Order Name and Mobile Number is required", ShadowToast.getTextOfLatestToast());
        }
        assertNull(stored("Orders"));
    }

    @Test
    public void barsGoBackAndBackOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapBar(home, R.id.MainBottomBar, 1);
        assertOpens(home, CartActivity.class);
        tapBar(home, R.id.MainBottomBar, 2);
        assertOpens(home, ContactActivity.class);

        // Product page bar items 0, 1 and 2 are expected to open home, cart and contact. A fresh
        // page is opened for each tap.
        Class<?>[] shopBar = {MainActivity.class, CartActivity.class, ContactActivity.class};
        for (int item = 0; item < 3; item++) {
            ProductListPage page = openCategory("1Indoor Plants");
            tapBar(page, R.id.ProductBottomBar, item);
            assertOpens(page, shopBar[item]);
        }
        ProductListPage page = openCategory("1Indoor Plants");
        // Both the on-screen back button and a confirmed system back are expected to lead home;
        // onBackPressed asks through a dialog first.
        page.findViewById(R.id.GoBackBtn).performClick();
        assertOpens(page, MainActivity.class);
        page.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertOpens(page, MainActivity.class);

        CartActivity cart = openCart();
        cart.findViewById(R.id.GoBackBtn).performClick();
        assertOpens(cart, MainActivity.class);
        cart.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertOpens(cart, MainActivity.class);

        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        tapBar(contact, R.id.ContactBottomBar, 0);
        assertOpens(contact, MainActivity.class);
        tapBar(contact, R.id.ContactBottomBar, 1);
        assertOpens(contact, CartActivity.class);
    }

    @Test
    public void contactScreenOpensFromTheBar() {
        ProductListPage page = openCategory("1Indoor Plants");
        tapBar(page, R.id.ProductBottomBar, 2);
        Intent opened = shadowOf(page).getNextStartedActivity();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, opened).setup().get();

        // The first child of the content view's root is expected to be the shop's heading text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) screen.getChildAt(0)).getText().toString().startsWith("Telvizo Plants Shop"));
        // Item 2, contact, must be the one shown as selected.
        assertTrue(((ViewGroup) contact.findViewById(R.id.ContactBottomBar)).getChildAt(2).isSelected());
    }
}
