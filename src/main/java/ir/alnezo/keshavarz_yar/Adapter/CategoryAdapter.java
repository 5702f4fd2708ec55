/*
 * Lays out categories as tiles with an icon and a name, sized from a width the caller passes in.
 * Each tile opens the product list of its category when tapped. The icon is loaded with Picasso
 * from the category's URL, or from its bundled drawable when the URL is null or empty. A tap hands
 * the category id to SelectProductFragment through IndexActivity.showFragment, so the context
 * given to the constructor has to be an IndexActivity.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectProductFragment;
import ir.alnezo.keshavarz_yar.datamodel.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<Category> categoryList;
    /**
     * Reference width in pixels from which both the tile and icon sizes are derived on every bind.
     */
    private int width;

    public CategoryAdapter(Context context, List<Category> categoryList, int width) {
        this.context = context;
        this.categoryList = categoryList;
        this.width = width;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category , parent , false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        final Category category = categoryList.get(position);

        // An empty URL counts as missing, so categories without a remote icon fall back to
        // getIconResourceId.
        if (category.getIconUrl() == null || category.getIconUrl().isEmpty())
            Picasso.with(context).load(category.getIconResourceId()).into(holder.image);
        else
            Picasso.with(context).load(category.getIconUrl()).into(holder.image);

        ViewGroup.LayoutParams params = holder.linearLayout.getLayoutParams();
        // The tile gets width/2.7, truncated by the cast, and the icon a square of width/8 by
        // integer division; for a width of 1000 that is 370 px (from 370.37) and 125 px. The icon
        // receives new LinearLayout params, which replace any size or margins set in the layout
        // file.
        params.width = (int) (width / 2.7);
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(width / 8, width / 8));

        holder.linearLayout.setLayoutParams(params);
        holder.title.setText(category.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id travels under the key "cId"; whatever reads this bundle must use the same
                // key.
                bundle.putString("cId", category.getId());

                SelectProductFragment selectProductFragment = new SelectProductFragment();
                ((IndexActivity) context).showFragment(selectProductFragment, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private ImageView image;
        private TextView title;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.layout_category_root_layout);
            image = itemView.findViewById(R.id.layout_category_image);
            title = itemView.findViewById(R.id.layout_category_title);
        }
    }
}
