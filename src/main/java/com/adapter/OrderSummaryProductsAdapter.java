/*
 * Lists the products of the current basket on the order summary screen, one row per product. Each
 * row shows quantity and name, price, special instructions, chosen options and a remove button.
 * getView reuses recycled rows through a ProductHolder kept in the view's tag. If the network is
 * available, tapping remove deletes the entry at the row's position from the static OrderItemTemps
 * list and starts a Connection task built with the product and the REMOVE_ITEM_ORDER request type.
 * With no network it only shows an error dialog.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.AddBasketDataToOrder.BasketDataToOrderResponse;
import com.ak.app.lpq.models.DataOrderItems;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.com.le6end4.ordering.data.OrderItemTemps;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderSummaryProductsAdapter extends ArrayAdapter<BasketDataToOrderResponse.Product> {

    private List<BasketDataToOrderResponse.Product> products;
    private final LayoutInflater inflater;
    private Context context;
    DecimalFormat priceFormat;

    public OrderSummaryProductsAdapter(Context context, int textViewResourceId, List<BasketDataToOrderResponse.Product> products) {
        super(context, textViewResourceId, products);
        this.context = context;
        this.products = products;

        if (this.products == null)
            this.products = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        priceFormat = new DecimalFormat("0.00");
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        final OrderSummaryProductsAdapter.ProductHolder holder;
        final BasketDataToOrderResponse.Product product = products.get(position);

        // Only a fresh row is inflated and has its views looked up; a recycled row gets its
        // ProductHolder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_row_summary_list, parent, false);

            holder = new OrderSummaryProductsAdapter.ProductHolder();

            holder.nameText = (TextView)convertView.findViewById(R.id.summary_list_item_name);
            holder.priceText = (TextView)convertView.findViewById(R.id.summary_list_item_price);
            holder.specialInstructionsText = (TextView)convertView.findViewById(R.id.summary_list_item_special_instruction);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.btn_remove);
            holder.customizeText = (TextView) convertView.findViewById(R.id.summary_list_item_customize);

            convertView.setTag(holder);
        }
        else {
            holder = (OrderSummaryProductsAdapter.ProductHolder) convertView.getTag();
        }

        // Quantity 2 and name Salad give "2x Salad".
        String itemNameWithQuantity = product.getQuantity() + "x " + product.getName();
        holder.nameText.setText(itemNameWithQuantity);
        // The dollar sign is followed by a space: a cost of 4.5 shows as "$ 4.50".
        holder.priceText.setText("$ " + priceFormat.format(product.getTotalcost()));

        // Special instructions must not be null here; an empty string hides the line, which also
        // resets a recycled row that showed instructions before.
        if(!product.getSpecialinstructions().equals("")){
            holder.specialInstructionsText.setVisibility(View.VISIBLE);
            holder.specialInstructionsText.setText("Special Instructions - "+product.getSpecialinstructions());
        } else {
            holder.specialInstructionsText.setVisibility(View.GONE);
        }

        /*set font*/
        AppConstants.fontSansRegularTextView(holder.nameText, 15, "231f20", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.priceText, 15, "231f20", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.specialInstructionsText, 15, "231f20", context.getAssets());

        // The visibility of customizeText is decided by the last choice checked, while its text
        // joins only the choices that have a name. A product without choices hides it.
        if(product.getChoices().size() > 0){
            String listOfCustomizeData = "";

            for (int i =0; i < product.getChoices().size(); i++) {

                BasketDataToOrderResponse.Choice choice = product.getChoices().get(i);

                if(choice.getName() != null && !choice.getName().equals("")){
                    holder.customizeText.setVisibility(View.VISIBLE);
                    // The font is set each time a named choice is found, so a product with three
                    // named choices styles the view three times.
                    AppConstants.fontSansRegularTextView(holder.customizeText, 15, "231f20", context.getAssets());
                    // Choices named "Rice" and then "" give the text "Rice\n" but leave the view
                    // hidden, because the empty name came last.
                    listOfCustomizeData += choice.getName() +"\n";
                }
                else{
                    holder.customizeText.setVisibility(View.GONE);
                }
            }

            holder.customizeText.setText(listOfCustomizeData);
        } else {
            holder.customizeText.setVisibility(View.GONE);
        }

        // The listener closes over this bind's position and product, so it is replaced on every
        // bind.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isNetworkAvailable(context)) {

                    // Relies on OrderItemTemps holding the same items in the same order as this
                    // adapter, since the entry at the row's position is the one taken out; a
                    // position past that list's end throws IndexOutOfBoundsException.
                    if(OrderItemTemps.getArrayList().size() > 0){
                        DataOrderItems itemToDelete = OrderItemTemps.getArrayList().get(position);
                        // remove(Object) takes out the first element equal to that entry.
                        OrderItemTemps.getArrayList().remove(itemToDelete);
                    }
                    else if(OrderItemTemps.getArrayList().size() == 0){
                        OrderItemTemps.getArrayList().clear();
                    }

                    // The task receives the product itself, and its only argument is the request
                    // type name.
                    new Connection(getContext(), product).execute(new String[]{RequestType.REMOVE_ITEM_ORDER.name()});

                } else {
                    // context must be an Activity for this dialog.
                    AppConstants.showMsgDialog("", context.getString(R.string.ERRORNETWORKCONNECTION), (Activity) context);
                }
            }
        });

        return convertView;
    }

    private class ProductHolder {
        TextView nameText, priceText, specialInstructionsText, customizeText;
        ImageView removeButton;
    }
}
