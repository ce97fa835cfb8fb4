/*
 * Fills the order-history list, one row per past order, showing its ready time, vendor name,
 * total, item names with their prices and an item count, with a reorder button. getView reuses
 * recycled rows through an OrderHolder kept in the view's tag and rewrites every field on each
 * call. The reorder button stores the order's vendor id as the site id and sets the from-history
 * flag in the Engine singleton. It then starts a Connection task with
 * GET_DETAIL_RESTAURANT_DATA_HISTORY, the vendor id and the order id.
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
import com.ak.app.lpq.models.OrderHistoryResponse;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistoryResponse.Order> {

    private List<OrderHistoryResponse.Order> orders;
    private final LayoutInflater inflater;
    private Context context;
    DecimalFormat priceFormat;

    public OrderHistoryAdapter(Context context, int textViewResourceId, List<OrderHistoryResponse.Order> orders) {
        super(context, textViewResourceId, orders);
        this.context = context;
        this.orders = orders;

        if (this.orders == null)
            this.orders = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Always two decimals with at least one integer digit: 12.5 formats as 12.50 and 0.7 as
        // 0.70.
        priceFormat = new DecimalFormat("0.00");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderHolder holder;
        final OrderHistoryResponse.Order order = orders.get(position);

        // Only a fresh row is inflated and has its views looked up; a recycled row gets its
        // OrderHolder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_order_list, parent, false);

            holder = new OrderHolder();

            holder.dateText = (TextView)convertView.findViewById(R.id.order_date);
            holder.priceText = (TextView)convertView.findViewById(R.id.order_price);
            holder.counterText = (TextView)convertView.findViewById(R.id.order_counter);
            holder.itemsText = (TextView)convertView.findViewById(R.id.order_items);
            holder.addressText = (TextView)convertView.findViewById(R.id.order_address);
            holder.reorderButton = (ImageView)convertView.findViewById(R.id.reorder);
            holder.itemsPriceText = (TextView)convertView.findViewById(R.id.order_items_price);

            convertView.setTag(holder);
        }
        else {
            holder = (OrderHolder) convertView.getTag();
        }

        // The raw ready time is set first so it stays on screen if the reformatting below fails.
        holder.dateText.setText(order.getReadytime());

        try {
            /*convert string to Date and back to displayed date format    */
            String inputDate = order.getReadytime();
            // Input is read as yyyyMMdd HH:mm and written as M/d/yyyy-h:mm aa in US locale; a
            // ready time of 14:05 ends up as "2:05 PM" after the date and " - ".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
            SimpleDateFormat output = new SimpleDateFormat("M/d/yyyy-h:mm aa", Locale.US);
            try {
                Date d = formatter.parse(inputDate);
                String formattedTime = output.format(d);

                formattedTime = formattedTime.toUpperCase();
                // The hyphen from the output pattern is the only one in the formatted text, so the
                // split gives exactly the date and the time.
                String dateAndTime[] = formattedTime.split("\\-");
                String datePart = dateAndTime[0];
                String timePart = dateAndTime[1];

                if (datePart.startsWith("0")) {
                    datePart = datePart.replaceFirst("0", "");
                }
                if (timePart.startsWith("0")) {
                    timePart = timePart.replaceFirst("0", "");
                }

                // AM or PM is already upper case here from the earlier toUpperCase.
                formattedTime = datePart+" - "+timePart;

                holder.dateText.setText(formattedTime.toUpperCase());

            } catch (ParseException e1) {
                // A ParseException only prints its trace; any other exception, such as one from a
                // null ready time, is swallowed by the outer catch, and in both cases the raw text
                // stays.
                e1.printStackTrace();
            }
        }catch (Exception ignored){
        }

        holder.addressText.setText(order.getVendorname());
        // A total of 8 shows as "$8.00".
        holder.priceText.setText("$" + priceFormat.format(order.getTotal()));

        List<OrderHistoryResponse.Product> products = order.getProducts();
        String nameOfItem = "";
        String priceOfItem = "";

        // Names and prices are built as newline-separated columns; a product whose cost is null,
        // "null" or empty adds a name line but no price line, so the price column can have fewer
        // lines.
        for (int y = 0; y < products.size(); y++) {
            nameOfItem += products.get(y).getName() + "\n";

            if(products.get(y).getTotalcost() != null && !products.get(y).getTotalcost().equals("null") && !products.get(y).getTotalcost().equals("")){
                priceOfItem += "$" + priceFormat.format(products.get(y).getTotalcost()) + "\n";
            }

        }

        // Counts every product, priced or not: three products show "3 item(s)".
        holder.counterText.setText(products.size() + " item(s)");
        holder.itemsText.setText(nameOfItem);
        holder.itemsPriceText.setText(priceOfItem);

        // Replaced on every bind so the click acts on the order at this position.
        holder.reorderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                String orderIDFromHistory = order.getId();
                // Both Engine values are set before the request task is started.
                Engine.getInstance().setSiteId(order.getVendorid().toString());
                Engine.getInstance().setFromOrderHistory(true);

                new Connection(context).execute(new String[]{RequestType.GET_DETAIL_RESTAURANT_DATA_HISTORY.name(), order.getVendorid().toString(), orderIDFromHistory});
			}
		});

        /*set font*/
        AppConstants.fontSansRegularTextView(holder.dateText, 16, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.priceText, 18, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.counterText, 14, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.addressText, 16, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.itemsText, 14, "000000", context.getAssets());
        AppConstants.fontSansRegularTextView(holder.itemsPriceText, 14, "000000", context.getAssets());

        return convertView;
    }

    /**
     * Kept in each row's tag so the view lookups run only once per inflated row.
     */
    private class OrderHolder {
        TextView dateText, priceText, counterText, itemsText, addressText, itemsPriceText;
        ImageView reorderButton;
    }
}
