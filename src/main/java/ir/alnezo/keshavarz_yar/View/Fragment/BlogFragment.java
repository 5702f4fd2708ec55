/*
 * Loads the magazine posts for the stored user token and, when they arrive, fills a vertical list
 * with a BlogListAdapter. The progress bar shows until the reply, whatever it is. The steps follow
 * the fragment lifecycle: the root view is kept in onCreateView, children and services are looked
 * up in onViewCreated, and the request is sent in onActivityCreated, once both exist.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.BlogListAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Blog;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.List;

/**
 * The magazine: the server's posts, each opening SingleBlogFragment.
 */
public class BlogFragment extends Fragment {
    /**
     * Kept from onCreateView because setupViews looks up children through it instead of through
     * the onViewCreated parameter.
     */
    private View view;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_blog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_blog_recycler);
        progressBar = view.findViewById(R.id.fragment_blog_progress);
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void setupRecyclerView() {
        // An empty or null stored token sends the request without an Authorization header. Both
        // callbacks run on the main thread, so they may touch views directly.
        apiService.getBlogList(sharedPref.getUserToken(), new ApiService.OnBlogListReceived() {
            @Override
            public void onReceived(List<Blog> blogList) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(new BlogListAdapter(getActivity(), blogList));
            }

            @Override
            public void OnErrorResponse(int code) {
                // Server errors and connection failures alike hide the spinner and pass the code
                // to the shared error dialog; the list is left without an adapter.
                progressBar.setVisibility(View.GONE);
                FunctionsClass.showErrorDialog(code, getActivity());
            }
        });
    }
}
