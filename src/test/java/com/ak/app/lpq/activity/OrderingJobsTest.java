package com.ak.app.lpq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ak.app.lpq.fragments.LocationPageFragment;
import com.ak.app.lpq.fragments.OloRewardsFragment;
import com.ak.app.lpq.fragments.OrderSummaryPageFragment;
import com.velsalor.zoes.kitchen.util.Engine;
import com.com.le6end4.ordering.libs.OrderConstants;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.ak.app.lpq.fragments.MenuOrderingFragment;
import com.ak.app.lpq.fragments.OrderItemDetailFragment;
import com.ak.app.lpq.fragments.SubMenuFragment;
import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Store.Basket;
import standin.backend.Store.Line;

import org.junit.Test;

public class OrderingJobsTest extends AppHarness {

    // ---- helpers: the basket-building path (also for checkout tests) ----

    /** The row views of a list, laid out. */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Launch, Order tab, and the order icon of the named restaurant: its menu. */
    protected MenuOrderingFragment openMenu(String restaurant) {
        hostAt(37.4221, -122.0841);
        if (home == null) {
            launch();
            tapAlertOk(); // the first-run welcome message
        }
        home.findViewById(R.id.navOrder).performClick();
        waitFor(LocationPageFragment.class);
        RecyclerView list = shown().getView().findViewById(R.id.recyclerViewLocation);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        row(list, restaurant).findViewById(R.id.order_image).performClick();
        waitFor(MenuOrderingFragment.class);
        return (MenuOrderingFragment) shown();
    }

    /** A category of the shown menu: its sub-menu. */
    protected SubMenuFragment openCategory(String category) {
        RecyclerView list = shown().getView().findViewById(R.id.recyclerViewMenu);
        row(list, category).findViewById(R.id.list_menu_img_thumb).performClick();
        waitFor(SubMenuFragment.class);
        return (SubMenuFragment) shown();
    }

    /** A product of the shown sub-menu: its detail page with the option groups loaded. */
    protected OrderItemDetailFragment openProduct(String product, boolean hasOptions) {
        RecyclerView list = shown().getView().findViewById(R.id.recyclerViewMenu);
        row(list, product).findViewById(R.id.list_menu_img_thumb_submenu).performClick();
        waitFor(OrderItemDetailFragment.class);
        OrderItemDetailFragment detail = (OrderItemDetailFragment) shown();
        ViewGroup groups = detail.getView().findViewById(R.id.list_customize);
        if (hasOptions) waitUntil(() -> groups.getChildCount() > 0, 10000);
        return detail;
    }

    /** Taps the option row (radio or check row) whose label starts with the text. */
    protected void choose(String label) {
        View tv = find(shown().getView(), label);
        ((View) tv.getParent()).performClick();
    }

    protected static View find(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), prefix);
                if (f != null) return f;
            }
        return null;
    }

    protected String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /** Taps add on the detail page and waits for the menu again (or the refusal dialog). */
    protected void addToBasket() {
        shown().getView().findViewById(R.id.btnAddOrder).performClick();
        waitUntil(() -> shown() instanceof MenuOrderingFragment || alert() != null, 10000);
    }

    /** The message of the shown alert dialog, or null. */
    protected static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }

    /** Waits for an alert, taps its OK and returns its message. */
    protected static String tapAlertOk() {
        waitUntil(() -> alert() != null, 10000);
        String msg = alert();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** Menu of Mountain View with one croissant (quantity 1) in the basket. */
    protected void basketWithCroissant() {
        openMenu("Mountain View Castro");
        openCategory("PASTRIES");
        openProduct("Butter Croissant", false);
        addToBasket();
        waitFor(MenuOrderingFragment.class);
    }

    protected Basket basket() {
        return server.store().baskets.values().iterator().next();
    }

    @Test
    public void startOrderBrowseCategoryAndAddCustomisedItem() {
        // J26: the menu's categories, an empty badge
        openMenu("Mountain View Castro");
        List<String> menu = texts(shown().getView());
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("PASTRIES", "SANDWICHES")));
        assertEquals("", text(R.id.menu_text_basket));
        // J27: the category's products with prices
        openCategory("SANDWICHES");
        List<String> products = texts(shown().getView());
        assertTrue(products.toString(), products.containsAll(Arrays.asList("Turkey Brie", "$9.50", "Caprese", "$8.75")));
        // J28: options, sub-options, quantity, instructions; the price follows
        openProduct("Turkey Brie", true);
        assertEquals("$9.50", text(R.id.tv_food_price));
        choose("Croissant bun");
        assertEquals("$10.50", text(R.id.tv_food_price));
        choose("Honey butter");
        choose("Avocado");
        assertEquals("$12.50", text(R.id.tv_food_price));
        shown().getView().findViewById(R.id.btn_plus).performClick();
        shown().getView().findViewById(R.id.btn_plus).performClick();
        shown().getView().findViewById(R.id.btn_minus).performClick();
        assertEquals("2", text(R.id.tv_quantity));
        assertEquals("$25.00", text(R.id.tv_food_price));
        ((EditText) shown().getView().findViewById(R.id.et_special_instructions)).setText("Cut in half");
        addToBasket();
        waitFor(MenuOrderingFragment.class);
        assertEquals("2", text(R.id.menu_text_basket));
        Basket b = basket();
        assertEquals(1101, b.vendorId);
        Line l = b.lines.get(0);
        assertEquals(2201, l.productId);
        assertEquals(2, l.quantity);
        assertEquals("Cut in half", l.instructions);
        assertEquals(12.5, l.unitCost, 0.001);
        List<Integer> ids = new ArrayList<>();
        for (com.google.gson.JsonObject o : l.options) ids.add(o.get("id").getAsInt());
        assertEquals(Arrays.asList(5012, 6022, 5021), ids);
        // a required choice left out: the stand-in refuses it, the screen shows why and the line is dropped
        openCategory("SANDWICHES");
        openProduct("Caprese", true);
        choose("Avocado");
        assertEquals("the last item's sub-options are not carried over", "$10.25", text(R.id.tv_food_price));
        addToBasket();
        assertEquals("Please choose Bread.", tapAlertOk());
        assertTrue(shown() instanceof OrderItemDetailFragment);
        assertEquals(1, basket().lines.size());
        assertEquals(1, com.com.le6end4.ordering.data.OrderItemTemps.getArrayList().size());
        // the next product, one without options, doesn't take the refused item's choices along
        home.onBackPressed();
        home.onBackPressed();
        waitFor(MenuOrderingFragment.class);
        openCategory("PASTRIES");
        openProduct("Butter Croissant", false);
        addToBasket();
        waitFor(MenuOrderingFragment.class);
        assertTrue(basket().lines.get(1).options.isEmpty());
        // J26: another restaurant starts with an empty basket
        openMenu("Palo Alto University");
        assertEquals("", text(R.id.menu_text_basket));
        assertTrue(com.com.le6end4.ordering.data.OrderItemTemps.getArrayList().isEmpty());
    }

    /** From the menu, the basket badge: the order summary with its basket loaded. */
    protected OrderSummaryPageFragment openSummary() {
        shown().getView().findViewById(R.id.menu_text_basket).performClick();
        waitFor(OrderSummaryPageFragment.class);
        View content = shown().getView().findViewById(R.id.bgLayout);
        waitUntil(() -> content.getVisibility() == View.VISIBLE, 10000);
        return (OrderSummaryPageFragment) shown();
    }

    /** The summary's shown texts. */
    protected List<String> summaryTexts() {
        return texts(shown().getView());
    }

    /** Logs the seeded member in through the login screens that the summary's redeem button opens; back on the summary. */
    protected void logInFromSummary() {
        shown().getView().findViewById(R.id.btnRedeem).performClick();
        logIn();
        waitUntil(() -> shown() instanceof OrderSummaryPageFragment
                && !Engine.getInstance().getOloAuthToken(home).isEmpty(), 15000);
    }

    /** Summary, logged in: redeem, then the reward row with the label: a new summary with the reward applied. */
    protected List<String> rewardsOffered;

    protected void applyReward(String label) {
        shown().getView().findViewById(R.id.btnRedeem).performClick();
        waitFor(OloRewardsFragment.class);
        RecyclerView list = shown().getView().findViewById(R.id.recyclerViewOlo);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        rewardsOffered = texts(list);
        row(list, label).performClick();
        waitUntil(() -> shown() instanceof OrderSummaryPageFragment && shown().getView() != null
                && summaryTexts().contains(label), 10000);
    }

    @Test
    public void basketSummaryAndRemoveLine() {
        basketWithCroissant();
        openCategory("PASTRIES");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator: the shown price is still read back on add
        try {
            openProduct("Cinnamon Twist", false);
            addToBasket();
        } finally {
            Locale.setDefault(locale);
        }
        waitFor(MenuOrderingFragment.class);
        openSummary();
        List<String> t = summaryTexts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList("2 ITEMS", "1x Butter Croissant", "$ 3.25", "1x Cinnamon Twist", "$ 3.50",
                "$ 6.75", "$ 0.62", "Mountain View Castro", "240 Castro St", "(650) 555-0111", "ASAP (15 mins estimated)")));
        // remove the croissant: "Item deleted", totals from the stand-in again
        ListView lines = shown().getView().findViewById(R.id.lvOrder);
        lines.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals("Item deleted", tapAlertOk());
        waitUntil(() -> summaryTexts().contains("$ 0.32"), 10000);
        t = summaryTexts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList("1 ITEM", "1x Cinnamon Twist", "$ 3.50")));
        assertTrue(t.toString(), !t.contains("1x Butter Croissant"));
        assertEquals(1, basket().lines.size());
        assertEquals(2103, basket().lines.get(0).productId);
        // no reply from the server: the error shows and the line stays
        server.stop();
        lines.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals("Your order could not be updated. Please try again.", tapAlertOk());
        assertTrue(summaryTexts().contains("1x Cinnamon Twist"));
    }

    /** Opens the pickup-time picker, sets it to the day offset and hour:minute, and taps Set. */
    protected void pickTime(int dayOffset, int hour, int minute) {
        shown().getView().findViewById(R.id.btnPrepareNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(R.id.DateTimePicker) != null) d = x;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        ((DatePicker) find(d.findViewById(R.id.DateTimePicker), DatePicker.class)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = (TimePicker) find(d.findViewById(R.id.DateTimePicker), TimePicker.class);
        tp.setHour(hour);
        tp.setMinute(minute);
        d.findViewById(R.id.SetDateTime).performClick();
    }

    protected static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void pickupTimeLaterWithinCalendarOrRefused() {
        server.store().restaurant(11).remove("phone"); // a restaurant without a phone number still has a summary
        basketWithCroissant();
        openSummary();
        // a time too soon (now) is refused by the stand-in
        Calendar now = Calendar.getInstance();
        pickTime(0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals("Sorry, selected date/time is not available.", tapAlertOk());
        assertNull(basket().timeWanted);
        assertNull("checkout takes no refused time", checkOutAndBack());
        shown().getView().findViewById(R.id.btnPrepareNow).performClick(); // the toggle is back on "now"
        assertEquals("ASAP (15 mins estimated)", text(R.id.txt_pickup_time));
        // tomorrow at noon is taken
        pickTime(1, 12, 0);
        Calendar want = Calendar.getInstance();
        want.add(Calendar.DAY_OF_MONTH, 1);
        want.set(Calendar.HOUR_OF_DAY, 12);
        want.set(Calendar.MINUTE, 0);
        want.set(Calendar.SECOND, 0);
        want.set(Calendar.MILLISECOND, 0);
        String label = new SimpleDateFormat("EEE MMM d, yyyy h:mm aa", Locale.US).format(want.getTime());
        waitUntil(() -> label.equals(text(R.id.txt_pickup_time)), 10000);
        assertEquals(want.getTime(), basket().timeWanted);
        // back to now: the estimate again, and checkout takes no picked time
        shown().getView().findViewById(R.id.btnPrepareNow).performClick();
        assertEquals("ASAP (15 mins estimated)", text(R.id.txt_pickup_time));
        assertNull(checkOutAndBack());
    }

    /** Checkout (logged out: the login screen opens) and back to the summary; the pickup time checkout took. */
    private Date checkOutAndBack() {
        shown().getView().findViewById(R.id.btnCheekOut).performClick();
        Date taken = OrderConstants.getPickupTime();
        home.onBackPressed();
        waitUntil(() -> shown() instanceof OrderSummaryPageFragment && shown().getView() != null
                && shown().getView().findViewById(R.id.bgLayout).getVisibility() == View.VISIBLE, 10000);
        return taken;
    }

    @Test
    public void itemSentWhileTheScreenTurnsStaysInTheBasket() {
        openMenu("Mountain View Castro");
        openCategory("PASTRIES");
        openProduct("Butter Croissant", false);
        shown().getView().findViewById(R.id.btnAddOrder).performClick();
        home.recreate(); // the device turns while the item is sent
        waitUntil(() -> !server.store().baskets.isEmpty() && basket().lines.size() == 1, 10000);
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled, 1000);
        assertEquals(1, com.com.le6end4.ordering.data.OrderItemTemps.getArrayList().size());
    }

    @Test
    public void applyAndRemoveLoyaltyReward() {
        openMenu("Mountain View Castro");
        openCategory("SANDWICHES");
        openProduct("Caprese", true);
        choose("Croissant bun");
        choose("Honey butter");
        choose("Multigrain");
        assertEquals("the bread left takes its butter along", "$8.75", text(R.id.tv_food_price));
        addToBasket();
        waitFor(MenuOrderingFragment.class);
        openSummary();
        logInFromSummary();
        // J31: the member's rewards; pick the $4 one
        applyReward("Free Pastry");
        assertTrue(rewardsOffered.toString(), rewardsOffered.containsAll(Arrays.asList("Free Drip Coffee", "Free Pastry")));
        assertTrue("40 points do not reach the sandwich", !rewardsOffered.contains("Free Sandwich"));
        List<String> t = summaryTexts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList("$ 8.75", "REWARD (Free Pastry)", "-$ 4.00", "$ 0.44")));
        assertEquals(1, basket().rewards.size());
        // J32: remove it; the discount goes
        View rewardRow = find(shown().getView().findViewById(R.id.linearViewOlo), "Free Pastry");
        ((View) rewardRow.getParent()).findViewById(R.id.btnRemoveReward).performClick();
        waitUntil(() -> basket().rewards.isEmpty() && shown().getView() != null
                && shown().getView().findViewById(R.id.llDiscount).getVisibility() != View.VISIBLE
                && summaryTexts().contains("$ 0.81"), 10000);
        assertTrue(!summaryTexts().contains("-$ 4.00"));
    }
}
