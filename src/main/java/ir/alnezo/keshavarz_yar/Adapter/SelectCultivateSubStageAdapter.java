/*
 * Lists sub-stages by title and routes a tap to the next screen in the hosting activity. A
 * sub-stage with periods opens period selection. One without periods goes straight to the portion
 * screen. Both screens get the sub-stage id under "subStageId".
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectPeriodFragment;
import ir.alnezo.keshavarz_yar.datamodel.CultivateSubStage;

import java.util.List;

public class SelectCultivateSubStageAdapter extends RecyclerView.Adapter<SelectCultivateSubStageAdapter.SelectCultivateSubStageViewHolder> {
    private Context context;
    private List<CultivateSubStage> cultivateSubStageList;

    /**
     * The caller's list is kept as given and read by position for the title and the tap target.
     */
    public SelectCultivateSubStageAdapter(Context context, List<CultivateSubStage> cultivateSubStageList) {
        this.context = context;
        this.cultivateSubStageList = cultivateSubStageList;
    }

    @NonNull
    @Override
    public SelectCultivateSubStageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cultivate_sub_stage, parent, false);
        return new SelectCultivateSubStageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCultivateSubStageViewHolder holder, int position) {
        CultivateSubStage cultivateSubStage = cultivateSubStageList.get(position);

        holder.title.setText(cultivateSubStage.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a sub-stage with periods needs a choice of period before portions can be
                // shown.
                if (cultivateSubStage.hasPeriod()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("subStageId", cultivateSubStage.getId());
                    SelectPeriodFragment selectPeriodFragment = new SelectPeriodFragment();
                    ((IndexActivity) context).showFragment(selectPeriodFragment, bundle);
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("subStageId", cultivateSubStage.getId());
                    // Position 0 is sent so the portion screen gets the same two keys it gets from
                    // the period list, where the tapped row's position is sent.
                    bundle.putInt("periodPosition", 0);
                    PortionFragment portionFragment = new PortionFragment();
                    ((IndexActivity) context).showFragment(portionFragment, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cultivateSubStageList.size();
    }

    /**
     * Holds the title view, looked up once per inflated row.
     */
    public class SelectCultivateSubStageViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        public SelectCultivateSubStageViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.layout_cultivate_sub_stage_title);
        }
    }
}
