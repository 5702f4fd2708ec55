/*
 * Shows the product selection page: a header image and a title taken from "productsPage" in the
 * shared Config.dataJsonObject, then a two-column grid of products. onCreateView inflates the
 * layout and reads the cId argument, onViewCreated binds the views, and onActivityCreated loads
 * "pageData", fills the header and builds the grid. Because of this order, the header views exist
 * before any data is written to them.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Adapter.SelectProductAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectProductFragment extends Fragment {
    private View view;
    private CardView imageRootLayout;
    private RecyclerView recyclerView;
    private TextView pageTitle;
    private ImageView pageImage;
    private String cId;
    private int width;
    private JSONObject pageDataJsonObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_product, container, false);
        // The arguments must carry a "cId" string. It is used only when building the product list.
        cId = this.getArguments().getString("cId");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen width is measured after attach and passed to SelectProductAdapter.
        width = FunctionsClass.getScreenWidth(getActivity());
        try {
            // The whole "pageData" object is kept, not just "productsPage", because the product
            // list is built from pageData as a whole. A JSONException here is printed and the
            // setup calls still run.
            pageDataJsonObject = Config.dataJsonObject.getJSONObject("pageData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_select_product_recycler);
        pageTitle = view.findViewById(R.id.fragment_select_product_page_title);
        imageRootLayout = view.findViewById(R.id.fragment_select_product_image_root_layout);
        pageImage = view.findViewById(R.id.fragment_select_product_image);
    }

    private void setInformationIntoViews() {
        try {
            // Unlike the period page, the header does not depend on the argument. The same
            // "productsPage" entry serves every cId.
            JSONObject myObj = pageDataJsonObject.getJSONObject("productsPage");
            // An absent or JSON-null "image" hides the image card. Otherwise the url or resource
            // branch below picks the source.
            if (!myObj.isNull("image")) {
                // A non-empty url is loaded over the network. A null or empty url falls back to
                // resourceId.
                if (!myObj.getJSONObject("image").isNull("url") && !myObj.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(myObj.getJSONObject("image").getString("url")).into(pageImage);
                } else {
                    // resourceId must hold a decimal integer string, since Picasso's int overload
                    // expects a drawable resource id.
                    Picasso.with(getActivity()).load(Integer.parseInt(myObj.getJSONObject("image").getString("resourceId"))).into(pageImage);
                }
            } else {
                imageRootLayout.setVisibility(View.GONE);
            }
            // Skipped if an earlier lookup threw, because the catch covers the whole block.
            pageTitle.setText(myObj.getString("pageTitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        // Two columns laid out top to bottom, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list is built from cId and the full pageData object.
        SelectProductAdapter myAdapter = new SelectProductAdapter(getActivity(), DataFakeGenerator.getProductList(cId, pageDataJsonObject), width);
        recyclerView.setAdapter(myAdapter);
    }
}
