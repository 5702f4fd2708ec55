/*
 * Builds the fertilizer guide's first page in three lifecycle steps. onCreateView inflates the
 * layout and keeps the root view, onViewCreated looks up the widgets, and onActivityCreated fills
 * them. The guide JSON is parsed from the asset only when Config.dataJsonObject is still null, so
 * a later visit reuses the object that is already parsed. JSON errors are printed and not
 * rethrown, so the page still opens with whatever could be read.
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

import ir.alnezo.keshavarz_yar.Adapter.CategoryAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page of the fertilizer guide: a header from pageData.categoryPage and a two-column grid of
 * its categories. It loads the guide's data into Config.dataJsonObject, which every later guide
 * page reads.
 */
public class CategoryFragment extends Fragment {
    private View view;
    private CardView imageRootLayout;
    private RecyclerView recyclerView;
    private TextView pageTitle;
    private ImageView pageImage;
    private int width;
    private JSONObject categoryPageJsonObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because setupViews reads its widgets from here, not from the
        // parameter of onViewCreated.
        view = inflater.inflate(R.layout.fragment_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Widgets must be bound here, because onViewCreated runs before onActivityCreated, and
        // onActivityCreated writes into them.
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen width is measured once and handed to CategoryAdapter when the grid is built.
        width = FunctionsClass.getScreenWidth(getActivity());
        try {
            if (Config.dataJsonObject == null)
                Config.dataJsonObject = new JSONObject(FunctionsClass.loadJSONFromAsset(getActivity()));
            // A missing "pageData" or "categoryPage" key throws here, and categoryPageJsonObject
            // keeps its previous value.
            categoryPageJsonObject = Config.dataJsonObject.getJSONObject("pageData").getJSONObject("categoryPage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_category_recycler);
        pageTitle = view.findViewById(R.id.fragment_category_page_title);
        imageRootLayout = view.findViewById(R.id.fragment_category_image_root);
        pageImage = view.findViewById(R.id.fragment_category_image);
    }

    private void setInformationIntoViews() {
        try {
            // A missing or JSON-null "image" hides the whole image card. A non-empty "url" is
            // loaded from the network. Otherwise "resourceId" is read as text and parsed into an
            // int resource id, so {"url": "", "resourceId": "2131165300"} loads that local
            // resource.
            if (!categoryPageJsonObject.isNull("image")) {
                if (!categoryPageJsonObject.getJSONObject("image").isNull("url") && !categoryPageJsonObject.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(categoryPageJsonObject.getJSONObject("image").getString("url")).into(pageImage);
                } else {
                    Picasso.with(getActivity()).load(Integer.parseInt(categoryPageJsonObject.getJSONObject("image").getString("resourceId"))).into(pageImage);
                }
            } else {
                imageRootLayout.setVisibility(View.GONE);
            }
            // This line shares the try with the image code, so a JSONException there, such as a
            // missing "resourceId", leaves the title unset.
            pageTitle.setText(categoryPageJsonObject.getString("pageTitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        // The grid has two columns, scrolls vertically and is not reversed, so categories fill
        // left to right, then top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        try {
            // DataFakeGenerator turns the "categories" array into the adapter's list. If the array
            // is missing, no adapter is set and the grid stays empty.
            CategoryAdapter adapter = new CategoryAdapter(getActivity(), DataFakeGenerator.getCategoryList(categoryPageJsonObject.getJSONArray("categories")), width);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
