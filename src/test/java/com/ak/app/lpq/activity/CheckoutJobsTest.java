/*
 * Drives checkout, saved and new cards, order confirmation and order history with reorder through
 * the app's own screens, then checks what the server's store recorded. Each test builds on
 * launch() and logIn() from the harness, and most reach the payment screen through
 * checkoutToPayment, which orders one croissant, logs in when checkout asks for it and waits out
 * the phone check. Helpers find rows by their shown text and idle the main looper after taps, so
 * screen changes and server replies land before the next step. The store is read through pat() and
 * server.store(), so assertions see the same objects the server changed.
 */
package com.ak.app.lpq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.app.lpq.fragments.AddPaymentCardFragment;
import com.ak.app.lpq.fragments.LocationPageFragment;
import com.ak.app.lpq.fragments.MyDoughFragment;
import com.ak.app.lpq.fragments.OrderHistoryFragment;
import com.ak.app.lpq.fragments.PaymentConfirmationFragment;
import com.ak.app.lpq.fragments.PaymentPreConfirmationFragment;
import com.ak.app.lpq.fragments.MenuOrderingFragment;
import com.ak.app.lpq.fragments.OrderItemDetailFragment;
import com.ak.app.lpq.fragments.OrderSummaryPageFragment;
import com.ak.app.lpq.fragments.SubMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.Store;
import standin.backend.Store.Basket;
import standin.backend.Store.Line;
import standin.backend.Store.Order;
import standin.backend.Store.User;

/** Checkout, cards, confirmation, order history and reorder (J33-J38), driven through the real screens. */
public class CheckoutJobsTest extends AppHarness {

    /** This class waits up to 15 s for each screen. */
    @Override
    protected <T extends Fragment> T waitFor(Class<T> type) {
        // Checkout screens wait on several server replies in a row, so this override lifts the
        // default from 10 s to 15 s for every waitFor(type) call in this class.
        return waitFor(type, 15000);
    }

    /** In a list, the view with this id of the row that shows the text. */
    private static View inRow(ViewGroup list, String text, int id) {
        // Only the list's current child views are searched, so the row must already be laid out;
        // the text must match a whole TextView, ignoring case.
        for (int i = 0; i < list.getChildCount(); i++)
            for (String t : texts(list.getChildAt(i)))
                if (t.equalsIgnoreCase(text)) return list.getChildAt(i).findViewById(id);
        // The message lists every row's texts, so a failing lookup shows what the list actually
        // held.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Waits until a shown text of the fragment contains the text (any case). */
    private static void waitText(Fragment f, String text) {
        try {
            // Matches against the joined list's string form, so the text can be part of one
            // TextView; "butter croissant" finds "2x Butter Croissant".
            waitUntil(() -> texts(f.getView()).toString().toLowerCase().contains(text.toLowerCase()), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(f.getView()));
        }
    }

    /**
     * Runs only the tasks already queued on the main looper, without waiting; used right after a
     * tap that opens a sheet or dialog.
     */
    private static void idle() { shadowOf(android.os.Looper.getMainLooper()).idle(); }

    /** Home -> order tab -> the restaurant's order icon -> its menu. */
    private MenuOrderingFragment startOrder(String restaurant) {
        // A GPS fix near the seeded restaurants lets the location page fill its list.
        hostAt(37.42, -122.08);
        home.findViewById(R.id.navOrder).performClick();
        LocationPageFragment loc = waitFor(LocationPageFragment.class);
        RecyclerView list = loc.getView().findViewById(R.id.recyclerViewLocation);
        // Rows arrive after a server reply, so an empty list is waited on before inRow searches
        // it.
        waitUntil(() -> list.getChildCount() > 0, 10000);
        inRow(list, restaurant, R.id.order_image).performClick();
        return waitFor(MenuOrderingFragment.class);
    }

    /** Menu -> a category -> a product without choices -> add; back on the menu. */
    private MenuOrderingFragment addPlain(MenuOrderingFragment menu, String category, String product) {
        RecyclerView cats = menu.getView().findViewById(R.id.recyclerViewMenu);
        waitUntil(() -> cats.getChildCount() > 0, 10000);
        inRow(cats, category, R.id.list_menu_img_thumb).performClick();
        SubMenuFragment sub = waitFor(SubMenuFragment.class);
        RecyclerView products = sub.getView().findViewById(R.id.recyclerViewMenu);
        waitUntil(() -> products.getChildCount() > 0, 10000);
        inRow(products, product, R.id.list_menu_img_thumb_submenu).performClick();
        OrderItemDetailFragment item = waitFor(OrderItemDetailFragment.class);
        // The detail screen fills its name after a reply; adding before then could add an empty
        // item.
        waitUntil(() -> texts(item.getView()).toString().toLowerCase().contains(product.toLowerCase()), 10000);
        item.getView().findViewById(R.id.btnAddOrder).performClick();
        return waitFor(MenuOrderingFragment.class);
    }

    /** A one-croissant order at the restaurant, checked out by the seeded user: the payment screen with its cards. */
    private PaymentPreConfirmationFragment checkoutToPayment() {
        launch();
        MenuOrderingFragment menu = addPlain(startOrder("Mountain View Castro"), "Pastries", "Butter Croissant");
        menu.getView().findViewById(R.id.menu_text_basket).performClick();
        OrderSummaryPageFragment summary = waitFor(OrderSummaryPageFragment.class);
        waitText(summary, "Butter Croissant");
        summary.getView().findViewById(R.id.btnCheekOut).performClick();
        // Checking out without a session opens login; after it the summary shows again and needs a
        // second tap.
        logIn();
        OrderSummaryPageFragment again = waitFor(OrderSummaryPageFragment.class);
        waitText(again, "Butter Croissant");
        again.getView().findViewById(R.id.btnCheekOut).performClick();
        PaymentPreConfirmationFragment pay = waitFor(PaymentPreConfirmationFragment.class);
        // This text shows once the card list has loaded, as the cash row is always listed.
        waitText(pay, "PAY AT RESTAURANT");
        awaitPhoneCheck();
        return pay;
    }

    /** As a payment screen opens, its prefilled phone is validated and the reply saves the profile: a user waits for it. */
    private void awaitPhoneCheck() {
        // The condition holds once the server has saved the validated phone; the extra 500 ms lets
        // that reply's follow-up work finish before the test taps anything.
        waitUntil(() -> !pat().contactNumber.isEmpty(), 10000);
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled, 1000);
    }

    private static ListView cards(Fragment pay) { return pay.getView().findViewById(R.id.lvCreditCard); }

    private static void placeOrder(Fragment pay) {
        View confirm = pay.getView().findViewById(R.id.imgConfirm);
        // The confirm button stays disabled until the screen is ready to order, so tapping it
        // earlier would do nothing.
        waitUntil(confirm::isEnabled, 10000);
        confirm.performClick();
    }

    private User pat() { return server.store().userByEmail(PAT); }

    @Test
    public void checkoutWithSavedCardPlacesOrderAndConfirmationOpensRewards() {
        PaymentPreConfirmationFragment pay = checkoutToPayment();
        // Subtotal 3.25 plus tax 0.30 gives the total 3.55 that the stored order must also hold.
        assertTrue(texts(pay.getView()).containsAll(Arrays.asList("$ 3.25", "$ 0.30", "$ 3.55", "(650) 555-0100", "VISA ****1111 EXP 08/2030")));
        inRow(cards(pay), "VISA ****1111 EXP 08/2030", R.id.imgCheck).performClick();
        placeOrder(pay);

        PaymentConfirmationFragment done = waitFor(PaymentConfirmationFragment.class);
        Order order = server.store().orders.get(0);
        // Choosing a saved card stores the method as "billingaccount" with that card's id, unlike
        // a new card, which stores "creditcard".
        assertEquals("billingaccount", order.method);
        assertEquals(pat().billing.get(0).id, (int) order.billingAccountId);
        assertEquals(3.55, order.total, 0.001);
        assertTrue(order.basket.submitted);
        // The ready time is formatted the way the screen shows it, for example 3:05 PM.
        assertTrue(texts(done.getView()).containsAll(Arrays.asList("Mountain View Castro", "Order Number " + order.oloId,
                new SimpleDateFormat("h:mm aa", Locale.US).format(order.ready).toUpperCase(), "240 Castro St", "(650) 555-0111")));

        done.getView().findViewById(R.id.btnViewRewards).performClick();
        waitText(waitFor(MyDoughFragment.class), "Points:");
    }

    @Test
    public void removedCardLeavesListAndStandInThenPayInStore() {
        PaymentPreConfirmationFragment pay = checkoutToPayment();
        inRow(cards(pay), "VISA ****1111 EXP 08/2030", R.id.btn_remove).performClick();
        // Waits for both sides, since the store empties before the list redraws.
        waitUntil(() -> pat().billing.isEmpty() && !texts(cards(pay)).contains("VISA ****1111 EXP 08/2030"), 10000);
        // With the only saved card gone, the cash row is the list's sole text.
        assertEquals(Arrays.asList("PAY AT RESTAURANT"), texts(cards(pay)));

        inRow(cards(pay), "PAY AT RESTAURANT", R.id.imgCheck).performClick();
        placeOrder(pay);
        waitFor(PaymentConfirmationFragment.class);
        assertEquals("cash", server.store().orders.get(0).method);
    }

    /** Payment -> new card: type from the sheet, number, expiry from the picker, code, zip -> save. */
    private PaymentPreConfirmationFragment addCard(PaymentPreConfirmationFragment pay, String number) {
        pay.getView().findViewById(R.id.imgAddCard).performClick();
        AddPaymentCardFragment add = waitFor(AddPaymentCardFragment.class);
        View save = add.getView().findViewById(R.id.btnSave);
        ((TextView) add.getView().findViewById(R.id.tvCardNumber)).setText(number);
        ((TextView) add.getView().findViewById(R.id.tvSecurityCode)).setText("123");
        ((TextView) add.getView().findViewById(R.id.tvZipcode)).setText("94041");
        assertFalse(save.isEnabled()); // no type and no expiry yet

        add.getView().findViewById(R.id.btnPaymentType).performClick();
        idle();
        // The payment type sheet is not under the fragment's view, so the search starts at the
        // activity's content root.
        clickText(home.findViewById(android.R.id.content), "Visa");
        add.getView().findViewById(R.id.tvExpirationDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the field reads "05/2031".
        picker.updateDate(2031, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05/2031", ((TextView) add.getView().findViewById(R.id.tvExpirationDate)).getText().toString());
        waitUntil(save::isEnabled, 5000);
        // Clearing the saved phone makes awaitPhoneCheck wait for the returning screen's own
        // validation instead of passing at once on the earlier value.
        pat().contactNumber = ""; // to see the returning payment screen validate the phone again
        save.performClick();
        PaymentPreConfirmationFragment again = waitFor(PaymentPreConfirmationFragment.class);
        awaitPhoneCheck();
        return again;
    }

    @Test
    public void newCardIsListedSelectedAndPaysTheOrder() {
        PaymentPreConfirmationFragment again = addCard(checkoutToPayment(), "4012888888881881");
        // The new card is shown masked to its last four digits, 1881, beside the expiry chosen in
        // the picker.
        waitText(again, "VISA ****1881 EXP 05/2031");
        assertTrue(texts(again.getView()).contains("VISA ****1111 EXP 08/2030"));
        placeOrder(again);
        waitFor(PaymentConfirmationFragment.class);
        assertEquals("creditcard", server.store().orders.get(0).method);
    }

    @Test
    public void orderHistoryListsPastOrderAndReorderRebuildsBasket() {
        // Seeds a submitted past order straight into the store: one line of 2 croissants at 3.25,
        // so subtotal 6.5, plus 0.6 tax gives 7.1.
        Store store = server.store();
        Basket past = new Basket();
        past.id = "past-basket";
        past.vendorId = 1101;
        past.user = pat();
        past.submitted = true;
        Line line = new Line();
        line.id = store.nextId();
        line.productId = 2101;
        line.name = "Butter Croissant";
        line.quantity = 2;
        line.unitCost = 3.25;
        past.lines.add(line);
        Order order = new Order();
        order.id = "300777";
        order.oloId = "100777";
        order.user = pat();
        order.basket = past;
        order.vendorId = 1101;
        order.method = "cash";
        order.subtotal = 6.5; order.tax = 0.6; order.total = 7.1;
        order.ready = new Date();
        store.orders.add(order);

        launch();
        // History is row 3 and needs a session; after logIn the Info list shows again, so the same
        // row is tapped a second time.
        infoRow(3);
        logIn();
        tapInfoRow(3);
        OrderHistoryFragment history = waitFor(OrderHistoryFragment.class);
        waitText(history, "Butter Croissant");
        List<String> shown = texts(history.getView());
        // "1 item(s)" counts the order's single line, not its quantity of 2; the total 7.1 appears
        // as "$7.10".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("$7.10", "1 item(s)")));

        ListView rows = history.getView().findViewById(R.id.lvOrderHistory);
        // Row 0 is the seeded order, the only one in the store.
        rows.getChildAt(0).findViewById(R.id.reorder).performClick();
        OrderSummaryPageFragment summary = waitFor(OrderSummaryPageFragment.class);
        waitText(summary, "2x Butter Croissant");
        // The rebuilt basket keeps quantity 2 at 3.25, so the summary shows 6.50.
        assertTrue(texts(summary.getView()).contains("$ 6.50"));
        Basket rebuilt = null;
        // Any basket of this user other than the seeded one is the one reorder created; if several
        // match, the last one seen is kept.
        for (Basket b : store.baskets.values()) if (b != past && b.user == pat()) rebuilt = b;
        assertEquals(2, rebuilt.lines.get(0).quantity);
        assertEquals(2101, rebuilt.lines.get(0).productId);
    }

    /**
     * Walks the whole tree and taps every TextView whose full text matches, ignoring case, idling
     * after each tap; a match stops the walk only below that view.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) {
            root.performClick();
            idle();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }
}
