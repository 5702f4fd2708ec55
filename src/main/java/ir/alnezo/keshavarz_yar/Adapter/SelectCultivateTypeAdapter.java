/*
 * Shows a product's cultivation types as tiles with an icon and a name, using the same tile layout
 * as the product and stage lists. Tapping a tile opens the stage screen in the hosting activity
 * with the type's id under "cultivateId".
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
import ir.alnezo.keshavarz_yar.datamodel.Cultivate;

import java.util.List;

public class SelectCultivateTypeAdapter extends RecyclerView.Adapter<SelectCultivateTypeAdapter.SelectCultivateTypeViewHolder> {
    private Context context;
    private List<Cultivate> cultivateList;
    /**
     * Pixel width the tiles and icons are sized from.
     */
    private int width;

    public SelectCultivateTypeAdapter(Context context, List<Cultivate> cultivateList, int width) {
        this.context = context;
        this.cultivateList = cultivateList;
        this.width = width;
    }

    @NonNull
    @Override
    public SelectCultivateTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false);
        return new SelectCultivateTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCultivateTypeViewHolder holder, int position) {
        Cultivate cultivate = cultivateList.get(position);

        // A non-empty URL is loaded from the network; otherwise the bundled icon resource id is
        // used.
        if (cultivate.getIconUrl() != null && !cultivate.getIconUrl().isEmpty())
            Picasso.with(context).load(cultivate.getIconUrl()).into(holder.image);
        else
            Picasso.with(context).load(cultivate.getIconResourceId()).into(holder.image);

        // Only the tile width is set, so the height stays as the layout gives it; the stage list
        // also sets a height. With a width of 720, a tile is (int) 266.6 = 266 pixels wide and the
        // icon 720 / 8 = 90 pixels square.
        ViewGroup.LayoutParams layoutParam = holder.linearLayout.getLayoutParams();
        layoutParam.width = (int) (width / 2.7);

        holder.image.setLayoutParams(new LinearLayout.LayoutParams(width / 8, width / 8));
        holder.linearLayout.setLayoutParams(layoutParam);

        holder.title.setText(cultivate.getName());

        // Context must be an IndexActivity for the cast in the listener; the listener uses the
        // type from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("cultivateId", cultivate.getId());
                SelectCultivateStageFragment selectCultivateStageFragment = new SelectCultivateStageFragment();
                ((IndexActivity) context).showFragment(selectCultivateStageFragment, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cultivateList.size();
    }

    /**
     * Holds the tile's root layout, icon and title, looked up once per inflated view.
     */
    public class SelectCultivateTypeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView image;
        private TextView title;

        public SelectCultivateTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.layout_category_root_layout);
            image = itemView.findViewById(R.id.layout_category_image);
            title = itemView.findViewById(R.id.layout_category_title);
        }
    }
}
