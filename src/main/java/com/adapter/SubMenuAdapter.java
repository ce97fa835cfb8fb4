/*
 * Shows the products of one menu category as RecyclerView rows with name, price, calories and a
 * thumbnail loaded by Picasso. onBindViewHolder fills each row through the holder's init and wires
 * a tap on the thumbnail. That tap stores the product in the Engine singleton and asks the hosting
 * context, through OrderItemDetailListener, to show the detail page.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.OrderItemDetailListener;
import com.ak.app.lpq.models.OrderMenuModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.SubMenuViewHolder> {

    /**
     * Stays null until the first view holder is built; each holder's constructor assigns a new
     * instance, so it is set before any init runs.
     */
    DecimalFormat priceFormat;
    private Context context;
    private List<OrderMenuModel.Category.Product> products;
    private String productOwner;

    public SubMenuAdapter(Context context, List<OrderMenuModel.Category.Product> products, String productOwner) {
        this.context = context;
        this.products = products;
        this.productOwner = productOwner;
    }

    @Override
    public SubMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.order_row_sub_menu_list, parent, false);
        return new SubMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubMenuViewHolder holder, int position) {
        final OrderMenuModel.Category.Product product = products.get(position);

        holder.init(product);
        // Only the thumbnail is clickable, and the product is stored in Engine before the detail
        // page is requested.
        holder.iconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Engine.getInstance().setProduct(product);
                showOrderItemDetailPage();
            }
        });

    }

    private void showOrderItemDetailPage() {
        // The adapter's context must implement OrderItemDetailListener, otherwise this cast throws
        // ClassCastException on the first tap.
        OrderItemDetailListener listener = (OrderItemDetailListener) context;
        listener.showDetailOrderPage();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class SubMenuViewHolder extends RecyclerView.ViewHolder {

        public TextView titleMenu, price_submenu, calories_submenu;
        public ImageView iconMenu;

        public SubMenuViewHolder(View view) {
            super(view);
            titleMenu = (TextView) view.findViewById(R.id.list_menu_title_submenu);
            calories_submenu = (TextView) view.findViewById(R.id.calories_submenu);
            price_submenu = (TextView) view.findViewById(R.id.price_submenu);
            iconMenu = (ImageView) view.findViewById(R.id.list_menu_img_thumb_submenu);
            /*! ---- set font size --------- */
            AppConstants.fontSansRegularBoldTextView(titleMenu, 16, "000000", context.getAssets());
            AppConstants.fontSansRegularTextView(calories_submenu, 16, "000000", context.getAssets());
            AppConstants.fontSansRegularTextView(price_submenu, 16, "000000", context.getAssets());
            priceFormat = new DecimalFormat("0.00");
        }

        public void init(OrderMenuModel.Category.Product product) {
            titleMenu.setText(product.getName());

            // A cost of 7.5 shows as "$7.50".
            price_submenu.setText("$" + priceFormat.format(product.getCost()));

            // Null calories or the text "null" blank the field, while "250" shows as "250cal"; the
            // else branch also clears text left by a recycled row.
            if (product.getBasecalories() != null && !product.getBasecalories().equals("null")) {
                calories_submenu.setText(product.getBasecalories() + "cal");
            } else {
                calories_submenu.setText("");
            }

            // Without a filename the path stays null, so Picasso shows the placeholder.
            String iconMenuName = null;

            List<OrderMenuModel.Category.Image_> images = product.getImages();
            if (images != null && images.size() > 2) {
                // Uses the third image's filename; a list of fewer than three leaves the
                // placeholder.
                String filename = images.get(2).getFilename();
                if (filename != null && !filename.equals("null"))
                    iconMenuName = Engine.getInstance().getrRootImagePath() + filename;
            }

            // The same placeholder drawable is shown while loading and on error; an exception
            // thrown while starting the load is only printed.
            try {
                /*icon image */
                Picasso.with(context).load(iconMenuName).placeholder(R.drawable.place_holder_submenu).error(R.drawable.place_holder_submenu).into(iconMenu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
