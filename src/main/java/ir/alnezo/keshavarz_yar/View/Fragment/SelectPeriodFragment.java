/*
 * Shows one sub stage's period page: a header image, a title and a description read from the
 * shared Config.dataJsonObject, then the stage's periods in a vertical RecyclerView. The work
 * follows the fragment lifecycle. onCreateView inflates the layout and reads the sub stage id.
 * onViewCreated binds the child views. onActivityCreated loads the JSON, fills the header and
 * builds the adapter, so the views exist before any data reaches them. The screen width is
 * measured once and passed to the adapter together with the sub stage id.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Adapter.SelectPeriodAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPeriodFragment extends Fragment {
    private View view;
    private CardView imageRootLayout;
    private RecyclerView recyclerView;
    private TextView pageTitle;
    private TextView pageDescription;
    private ImageView pageImage;
    private String subStageId;
    private int width;
    private JSONObject periodPageJsonObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_period, container, false);
        // The arguments must carry a "subStageId" string, because it is the key looked up inside
        // periodsPage and is handed on to the list builder and the adapter.
        subStageId = this.getArguments().getString("subStageId");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Measured here, once the fragment is attached to its activity, and used only as an
        // adapter argument.
        width = FunctionsClass.getScreenWidth(getActivity());
        try {
            // A JSONException from a missing "pageData" or "periodsPage" key is printed and not
            // rethrown, so the two calls below still run.
            periodPageJsonObject = Config.dataJsonObject.getJSONObject("pageData").getJSONObject("periodsPage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_select_period_recycler);
        pageImage = view.findViewById(R.id.fragment_select_period_image);
        imageRootLayout = view.findViewById(R.id.fragment_select_period_image_root);
        pageTitle = view.findViewById(R.id.fragment_select_period_page_title);
        pageDescription = view.findViewById(R.id.fragment_select_period_page_description);

    }

    private void setInformationIntoViews() {
        try {
            // Each sub stage has its own entry keyed by its id. A missing entry throws, and the
            // catch then skips every setter after this point.
            JSONObject myObj = periodPageJsonObject.getJSONObject(subStageId);
            // isNull is true both for an absent "image" key and for a JSON null value, and either
            // case hides the whole image card instead of loading anything.
            if (!myObj.isNull("image")) {
                // A non-empty url wins. A null or empty url falls back to the bundled resource id.
                if (!myObj.getJSONObject("image").isNull("url") && !myObj.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(myObj.getJSONObject("image").getString("url")).into(pageImage);
                } else {
                    // resourceId is stored as a string and must parse as a decimal int, because
                    // Picasso's int overload loads a drawable resource.
                    Picasso.with(getActivity()).load(Integer.parseInt(myObj.getJSONObject("image").getString("resourceId"))).into(pageImage);
                }
            } else {
                imageRootLayout.setVisibility(View.GONE);
            }
            pageTitle.setText(myObj.getString("pageTitle"));
            pageDescription.setText(myObj.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The list is built from the same periodsPage object and the same sub stage id used for
        // the header above.
        SelectPeriodAdapter myAdapter = new SelectPeriodAdapter(getActivity(), DataFakeGenerator.getPeriodsList(periodPageJsonObject, subStageId), width, subStageId);
        recyclerView.setAdapter(myAdapter);
    }
}
