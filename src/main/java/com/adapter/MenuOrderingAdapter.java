/*
 * Shows order-menu categories as rows with an uppercase name and a thumbnail loaded by Picasso. A
 * tap on a thumbnail hands the category's id, products and name to the hosting context, which must
 * implement SubMenuOrderingListener. Every position returns its own view type and every holder is
 * marked non-recyclable, so a row's holder is not reused at another position.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.SubMenuOrderingListener;
import com.ak.app.lpq.models.OrderMenuModel;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Engine;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuOrderingAdapter extends RecyclerView.Adapter<MenuOrderingAdapter.MenuViewHolder> {
    /**
     * Read by position in onBindViewHolder. getItemCount reports its size.
     */
    private List<OrderMenuModel.Category> categories;
    private Context mContext;
    private String imagepath;

    public MenuOrderingAdapter(Context mContext, List<OrderMenuModel.Category> categories, String imagepath) {
        this.mContext = mContext;
        this.categories = categories;
        this.imagepath = imagepath;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_row_menu_list, parent, false);
        return new MenuViewHolder(itemView );
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final OrderMenuModel.Category category = categories.get(position);
        // Holders are kept out of the recycle pool, so the click listener and image set below stay
        // tied to this one category.
        holder.setIsRecyclable(false);
        holder.init(category,position);
        // The listener captures this bind's category, so a tap always opens the category shown in
        // the row.
        holder.iconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderSubMenuPage(category, holder.iconMenu);
            }
        });

    }

    private void showOrderSubMenuPage(OrderMenuModel.Category category, ImageView iconMenu) {

        Integer subID = category.getId();
        // Logs the whole category as JSON at error level on every tap.
        Log.e("SubMenu",category.toJson());

        List<OrderMenuModel.Category.Product> prod = category.getProducts();
        ((SubMenuOrderingListener)mContext).showSubMenu(subID,prod,category.getName());

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so RecyclerView never
        // offers one row's holder to another.
        return position;
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleMenu;
        public ImageView iconMenu;

        public MenuViewHolder(View view) {
            super(view);
            this.titleMenu = (TextView) view.findViewById(R.id.list_menu_title);
            this.iconMenu = (ImageView) view.findViewById(R.id.list_menu_img_thumb);

            // Uses the adapter's mContext for the font assets, so the holder is created only
            // through this adapter.
            AppConstants.fontClarendonLTStd(titleMenu,20,"000000",mContext.getAssets());
        }
        public void init(final OrderMenuModel.Category category, int position) {
            String str = category.getName();
            titleMenu.setText(str.toUpperCase());
            List<OrderMenuModel.Category.Image> imageLst = category.getImages();
            String fileName = "";
            // The third image is used when more than two exist, otherwise the first. An empty list
            // leaves the file name empty.
            if (imageLst != null && !imageLst.equals("null") && imageLst.size() > 0){
                if(imageLst.size() > 2) {
                    fileName = imageLst.get(2).getFilename();
                }else{
                    fileName = imageLst.get(0).getFilename();
                }
            }

            try {
                // The URL is Engine's root image path plus the file name. With no images the file
                // name is empty and the root path alone is requested. The placeholder shows while
                // loading and on failure, and any exception thrown here is printed and ignored.
                Picasso.with(mContext)
                        .load((Engine.getInstance().getrRootImagePath() + fileName))
                        .placeholder(R.drawable.plase_holder_menu)
                        .error(R.drawable.plase_holder_menu) // optional
                        .into(iconMenu);
            }catch(Exception e)
            {e.printStackTrace();}
        }
    }
}
