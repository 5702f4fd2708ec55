/*
 * Shows cultivation stages as tiles with an icon and a title, sized from a width the caller passes
 * in. Tapping a stage that has sub-stage JSON opens the sub-stage screen in the hosting activity.
 * That screen gets the JSON as text and the sub-stage list in a bundle.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateSubStageFragment;
import ir.alnezo.keshavarz_yar.datamodel.CultivateStage;

import java.util.ArrayList;
import java.util.List;

public class SelectCultivateStageAdapter extends RecyclerView.Adapter<SelectCultivateStageAdapter.SelectCultivateStageViewHolder> {
    private Context context;
    private List<CultivateStage> cultivateStageList;
    /**
     * Used as a pixel size, since layout params take pixels; tiles and icons are fractions of it.
     */
    private int width;

    public SelectCultivateStageAdapter(Context context, List<CultivateStage> cultivateStageList, int width) {
        this.context = context;
        this.cultivateStageList = cultivateStageList;
        this.width = width;
    }

    @NonNull
    @Override
    public SelectCultivateStageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false);
        return new SelectCultivateStageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCultivateStageViewHolder holder, int position) {
        CultivateStage cultivateStage = cultivateStageList.get(position);

        // A non-empty URL is loaded from the network; otherwise the bundled icon resource id is
        // used.
        if (cultivateStage.getIconUrl() != null && !cultivateStage.getIconUrl().isEmpty())
            Picasso.with(context).load(cultivateStage.getIconUrl()).into(holder.image);
        else
            Picasso.with(context).load(cultivateStage.getIconResourceId()).into(holder.image);

        // With a width of 1080, a tile is 400 by 432 pixels: (int) drops the fraction of width /
        // 2.7 and width / 2.5. The icon is 1080 / 8 = 135 pixels square, by integer division.
        ViewGroup.LayoutParams layoutParam = holder.linearLayout.getLayoutParams();
        layoutParam.width = (int) (width / 2.7);
        layoutParam.height = (int) (width / 2.5);

        // The icon gets fresh params on every bind. The tile's own params are changed in place and
        // set again so the new size is applied.
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(width / 8, width / 8));
        holder.linearLayout.setLayoutParams(layoutParam);

        holder.title.setText(cultivateStage.getTitle());

        // The listener uses the stage from this bind, and context must be an IndexActivity or the
        // cast throws ClassCastException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stage without sub-stages has no page to open.
                if (cultivateStage.getCultivateSubStageJsonObject() == null)
                    return;
                Bundle bundle = new Bundle();
                // The list must really be an ArrayList of Parcelable items for the cast to hold.
                bundle.putString("cultivateSubStageJsonObject", cultivateStage.getCultivateSubStageJsonObject().toString());
                bundle.putParcelableArrayList("cultivateSubStageList", (ArrayList<? extends Parcelable>) cultivateStage.getCultivateSubStageList());
                SelectCultivateSubStageFragment selectCultivateSubStageFragment = new SelectCultivateSubStageFragment();
                ((IndexActivity) context).showFragment(selectCultivateSubStageFragment, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cultivateStageList.size();
    }

    /**
     * Holds the tile's root layout, icon and title, looked up once per inflated view.
     */
    public class SelectCultivateStageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView image;
        private TextView title;

        public SelectCultivateStageViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.layout_category_root_layout);
            image = itemView.findViewById(R.id.layout_category_image);
            title = itemView.findViewById(R.id.layout_category_title);
        }
    }
}
