/*
 * Shows the cultivation types offered for one product. The image and title come from
 * pageData.cultivatePage under the productId argument. A two-column grid lists the entries that
 * DataFakeGenerator.getCultivateList builds from that same cultivatePage object and id. Arguments
 * are read in onCreateView and views are bound in onViewCreated. onActivityCreated measures the
 * screen width first, then loads the data and passes the width to the grid's adapter.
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

import ir.alnezo.keshavarz_yar.Adapter.SelectCultivateTypeAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCultivateTypeFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private ImageView pageImage;
    private CardView imageRootLayout;
    private TextView pageTitle;

    /**
     * The cultivatePage object, keyed by product id; it feeds both the header and the grid list.
     */
    private JSONObject cultivatePageJsonObject;
    private String productId;
    /**
     * Screen width from FunctionsClass, measured before the grid is built and handed to its
     * adapter.
     */
    private int width;

    public SelectCultivateTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_cultivate_type, container, false);
        productId = getArguments().getString("productId");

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
            // On a JSONException the trace is printed and the field stays null, and the two calls
            // below still run with it.
            cultivatePageJsonObject = Config.dataJsonObject.getJSONObject("pageData").getJSONObject("cultivatePage");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {

        recyclerView = view.findViewById(R.id.fragment_select_cultivate_type_recycler);
        pageImage = view.findViewById(R.id.fragment_select_cultivate_type_image);
        imageRootLayout = view.findViewById(R.id.fragment_select_cultivate_type_image_root);
        pageTitle = view.findViewById(R.id.fragment_select_cultivate_type_page_title);
    }

    private void setInformationIntoViews() {

        try {

            // The whole header is looked up by productId; if the key is absent, the catch skips
            // both the image and the title.
            JSONObject localJsonObject = cultivatePageJsonObject.getJSONObject(productId);

            if (localJsonObject.isNull("image")) {
                imageRootLayout.setVisibility(View.GONE);
            } else {
                // A null or empty url switches to the bundled resource whose id is parsed from the
                // decimal string resourceId.
                if (localJsonObject.getJSONObject("image").isNull("url") || localJsonObject.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(Integer.parseInt(localJsonObject.getJSONObject("image").getString("resourceId"))).into(pageImage);
                } else {
                    Picasso.with(getActivity()).load(localJsonObject.getJSONObject("image").getString("url")).into(pageImage);
                }
            }

            pageTitle.setText(localJsonObject.getString("pageTitle"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {

        // Two columns, scrolling vertically, like the stage page's grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        SelectCultivateTypeAdapter selectCultivateTypeAdapter = new SelectCultivateTypeAdapter(getActivity(), DataFakeGenerator.getCultivateList(cultivatePageJsonObject, productId), width);
        recyclerView.setAdapter(selectCultivateTypeAdapter);
    }
}
