/*
 * Shows products as tiles with an icon and a name, using the same tile layout and sizing as the
 * cultivation type list. A tap on a product that has cultivation types opens type selection with
 * "productId". Otherwise it skips that step and opens the stage screen directly, passing the
 * product's own cultivate id under "cultivateId".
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
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateStageFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateTypeFragment;
import ir.alnezo.keshavarz_yar.datamodel.Product;

import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.SelectProductViewHolder> {
    private Context context;
    private List<Product> productList;
    /**
     * Pixel width the tiles and icons are sized from.
     */
    private int width;

    public SelectProductAdapter(Context context, List<Product> productList, int width) {
        this.context = context;
        this.productList = productList;
        this.width = width;
    }

    @NonNull
    @Override
    public SelectProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false);

        return new SelectProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectProductViewHolder holder, int position) {
        Product product = productList.get(position);

        // A non-empty URL is loaded from the network; otherwise the bundled icon resource id is
        // used.
        if (product.getIconUrl() != null && !product.getIconUrl().isEmpty())
            Picasso.with(context).load(product.getIconUrl()).into(holder.image);
        else
            Picasso.with(context).load(product.getIconResourceId()).into(holder.image);

        // Only the tile width is set, so the height stays as the layout gives it. With a width of
        // 1080, a tile is 400 pixels wide and the icon 135 pixels square.
        ViewGroup.LayoutParams layoutParam = holder.linearLayout.getLayoutParams();
        layoutParam.width = (int) (width / 2.7);

        holder.image.setLayoutParams(new LinearLayout.LayoutParams(width / 8, width / 8));
        holder.linearLayout.setLayoutParams(layoutParam);

        holder.title.setText(product.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Context must be an IndexActivity for either cast; the listener uses the product
                // from this bind.
                if (product.hasCultivate()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", product.getId());
                    SelectCultivateTypeFragment selectCultivateTypeFragment = new SelectCultivateTypeFragment();
                    ((IndexActivity) context).showFragment(selectCultivateTypeFragment, bundle);
                }
                else {
                    Bundle bundle = new Bundle();
                    // This is the key the cultivation type list sends, so the stage screen gets
                    // the same input from either path.
                    bundle.putString("cultivateId", product.getCultivateId());
                    SelectCultivateStageFragment selectCultivateStageFragment = new SelectCultivateStageFragment();
                    ((IndexActivity) context).showFragment(selectCultivateStageFragment, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Holds the tile's root layout, icon and title, looked up once per inflated view.
     */
    public class SelectProductViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView image;
        private TextView title;

        public SelectProductViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.layout_category_root_layout);
            image = itemView.findViewById(R.id.layout_category_image);
            title = itemView.findViewById(R.id.layout_category_title);
        }
    }
}
