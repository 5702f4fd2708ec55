/*
 * Shows the stage choices for one cultivate item. The image and title come from
 * pageData.cultivateStagePage under the cultivateId argument, and a two-column grid lists stages
 * that DataFakeGenerator builds from the whole pageData object. The id is read in onCreateView and
 * views are bound in onViewCreated. onActivityCreated then measures the screen, loads the JSON and
 * fills first the header, then the grid.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Adapter.SelectCultivateStageAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCultivateStageFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private ImageView pageImage;
    private CardView imageRootLayout;
    private TextView pageTitle;

    /**
     * pageData is kept alongside its cultivateStagePage child because the grid's list is built
     * from the whole pageData object.
     */
    private JSONObject pageJsonObject, cultivateStagePageJsonObject;
    private String cultivateId;
    /**
     * Screen width from FunctionsClass, handed to the adapter; it is set in onActivityCreated
     * before the grid is built.
     */
    private int width;

    public SelectCultivateStageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_cultivate_stage, container, false);
        cultivateId = getArguments().getString("cultivateId");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        width = FunctionsClass.getScreenWidth(getActivity());

        try {
            // If either lookup fails, the trace is printed and any field not yet assigned stays
            // null for the steps that follow.
            pageJsonObject = Config.dataJsonObject.getJSONObject("pageData");
            cultivateStagePageJsonObject = pageJsonObject.getJSONObject("cultivateStagePage");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {

        recyclerView = view.findViewById(R.id.fragment_select_cultivate_stage_recycler);
        pageImage = view.findViewById(R.id.fragment_select_cultivate_stage_image);
        imageRootLayout = view.findViewById(R.id.fragment_select_cultivate_stage_image_root);
        pageTitle = view.findViewById(R.id.fragment_select_cultivate_stage_page_title);
    }

    private void setInformationIntoViews() {

        try {

            JSONObject localJsonObject = cultivateStagePageJsonObject.getJSONObject(cultivateId);

            if (localJsonObject.isNull("image")) {
                imageRootLayout.setVisibility(View.GONE);
            } else {
                // A null or empty url means the bundled resource is loaded instead, using the int
                // id parsed from the decimal string resourceId.
                if (localJsonObject.getJSONObject("image").isNull("url") || localJsonObject.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(Integer.parseInt(localJsonObject.getJSONObject("image").getString("resourceId"))).into(pageImage);
                } else {
                    Picasso.with(getActivity()).load(localJsonObject.getJSONObject("image").getString("url")).into(pageImage);
                }
            }

            // Unlike the image, pageTitle is required here: a missing key throws a JSONException,
            // which is caught, and the title keeps its layout text.
            pageTitle.setText(localJsonObject.getString("pageTitle"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {

        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        SelectCultivateStageAdapter selectCultivateStageAdapter = new SelectCultivateStageAdapter(getActivity(), DataFakeGenerator.getCultivateStageList(pageJsonObject,cultivateId), width);
        recyclerView.setAdapter(selectCultivateStageAdapter);
    }
}
