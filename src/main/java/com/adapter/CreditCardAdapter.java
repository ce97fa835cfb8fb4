/*
 * Shows the user's payment methods in a list, one row per entry. Each row has a label built from
 * the account type, a check mark and a remove button. The caller moves the check mark through
 * selectItem, which drives the view type. Removing a row either drops an unsaved card locally, or
 * requests deletion of a saved card and a fresh payment list. Every removal then requests the
 * basket data again.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.PaymentCardCheckedListener;
import com.ak.app.lpq.interfaces.RemoveCreditCardListener;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.com.le6end4.ordering.data.DataPaymentOlo;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.OrderConstants;

import java.util.List;

public class CreditCardAdapter extends ArrayAdapter<DataPaymentOlo> {
    private final LayoutInflater inflater;
    private RemoveCreditCardListener creditCardListener;
    /**
     * Also passed to ArrayAdapter; getView and the remove handler read this reference and remove
     * from it directly.
     */
    private List<DataPaymentOlo> listPayments;
    private Context context;

    private int TAG_UNCHECKED = 0, TAG_CHECKED = 1;
    /**
     * Position of the checked row; -1 means none, so no check mark shows until selectItem is
     * called.
     */
    private int checkedItem = -1;

    public CreditCardAdapter(final Context context, final int layoutRes, final List<DataPaymentOlo> listPayments, RemoveCreditCardListener creditCardListener) {
        super(context, layoutRes, listPayments);

        this.context = context;
        this.listPayments = listPayments;
        this.creditCardListener = creditCardListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final DataPaymentOlo creditCard = listPayments.get(position);
        CreditCardHolder holder = null;
        // A new row is inflated and its views cached in the tag once; a recycled row reuses that
        // holder.
        if (view == null) {
            view = inflater.inflate(R.layout.credit_card_list_item, parent, false);
            holder = new CreditCardHolder();
            holder.checked = (ImageView) view.findViewById(R.id.imgCheck);
            holder.cardInfo = (TextView) view.findViewById(R.id.txtCardInfo);
            holder.btnRemove = (ImageView) view.findViewById(R.id.btn_remove);
            view.setTag(holder);

        } else
            holder = (CreditCardHolder) view.getTag();

        // Pay-in-store gets a fixed label here and, further down, no remove button.
        if (creditCard.getAccountType().equals("payinstore")) {
            holder.cardInfo.setText("PAY AT RESTAURANT");
        } else {
            String cardInfo;
            // Credit cards read "TYPE ****1234 EXP date". A card with a non-empty account id uses
            // its stored suffix. Otherwise the label takes the last four characters of the account
            // number, which must then have at least four, e.g. "12345678" gives "5678".
            if (creditCard.getAccountType().equals("CreditCard") || creditCard.getAccountType().equals("creditcard")) {
                if (creditCard.getCardSuffix() != null) {
                    if (creditCard.getAccountId().length() > 0) {
                        cardInfo = (String.format("%s ****%s EXP %s", creditCard.getCardType(), creditCard.getCardSuffix(),creditCard.getExpirationDate()));
                    }else {
                        cardInfo = (String.format("%s ****%s EXP %s", creditCard.getCardType(), (creditCard.getAccountNumber().substring(creditCard.getAccountNumber().length() - 4)),creditCard.getExpirationDate()));
                    }
                } else {
                    // A credit card without a suffix, like any other account type below, reads
                    // "TYPE - suffix ($balance)". The balance string is parsed with Double.valueOf
                    // and shown to two decimals, e.g. "12.5" gives "$12.50".
                    cardInfo = (creditCard.getAccountType() + " - " + creditCard.getCardSuffix() + " ($" + String.format("%.2f", Double.valueOf(creditCard.getBalance())) + ")");
                }
            } else
                cardInfo = (creditCard.getAccountType() + " - " + creditCard.getCardSuffix() + " ($" + String.format("%.2f", Double.valueOf(creditCard.getBalance())) + ")");


            // The whole label is upper-cased, so account types also show in capitals.
            holder.cardInfo.setText(cardInfo.toUpperCase());
        }


        // The view type only decides whether the check mark shows; both types use the same layout.
        final int type = getItemViewType(position);
        if (creditCard.getAccountType().equals("payinstore")) {
            holder.btnRemove.setVisibility(View.INVISIBLE);
        } else {
            holder.btnRemove.setVisibility(View.VISIBLE);
            Engine.getInstance().expandClickArea_(holder.btnRemove, context);

        }

        if (type == TAG_CHECKED) {
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            holder.checked.setVisibility(View.INVISIBLE);
        }
        AppConstants.fontSansRegularTextView(holder.cardInfo, 14, "000000", context.getAssets());

        // The listener captures this bind's position; notifyDataSetChanged after a local removal
        // rebinds every row, so later taps see the shifted positions.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A just-added card with an empty account id exists only locally. It is removed
                // from the list and cleared as the order's card, with no delete request.
                if (listPayments.size() > 0 && listPayments.get(position).isJustAdded() && listPayments.get(position).getAccountId().equals("")) {
                    OrderConstants.setCreditCard(null);
                    listPayments.remove(position);
                    notifyDataSetChanged();
                } else {
                    // Otherwise a card with an account id is deleted through a request, and in
                    // either case the payment list is fetched again.
                    if (listPayments.size() > 0) {
                        if (!listPayments.get(position).getAccountId().equals("")) {
                            Connection connection = new Connection(getContext());
                            connection.execute(RequestType.DELETE_BILLINGACCOUNT_CARD.name(), listPayments.get(position).getAccountId());
                        }
                    }

                    Connection connection = new Connection(getContext());
                    connection.execute(RequestType.FATCH_PAYMENT_LIST.name(), "true");
                }

                // Every removal ends by reloading basket data for the first entry in OrderTemps,
                // or with an empty id when that list is empty.
                String basketIdString = OrderTemps.getArrayList().size() > 0 ? OrderTemps.getArrayList().get(0).getBasketId() : "";
                Connection connection = new Connection(getContext());
                connection.execute(RequestType.GET_BASKET_DATA_AFTER_VALIDATE.name(), basketIdString);

            }
        });
        Engine.getInstance().expandClickArea(holder.checked, context);

        // The context must implement PaymentCardCheckedListener or the cast throws on tap; the
        // listener receives this row's position.
        holder.checked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PaymentCardCheckedListener) context).onPaymentCardSelected(position);
            }
        });

        return view;
    }

    /**
     * Moves the check mark to position and redraws all rows; a position outside the list leaves no
     * row checked.
     */
    public void selectItem(final int position) {
        checkedItem = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Pairs with the two types from getViewTypeCount, so recycled rows are kept apart by checked
     * state.
     */
    @Override
    public int getItemViewType(int position) {
        return position == checkedItem ? TAG_CHECKED : TAG_UNCHECKED;
    }

    private class CreditCardHolder {
        private ImageView checked;
        private TextView cardInfo;
        private ImageView btnRemove;
    }

}
