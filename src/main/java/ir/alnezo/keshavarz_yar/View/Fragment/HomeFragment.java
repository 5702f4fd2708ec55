/*
 * Builds the home screen as a set of tappable tiles. Touching a tile plays its Lottie animation,
 * and clicking it opens a destination. The category tile swaps in a CategoryFragment through
 * IndexActivity. The shop, issue and users-panel tiles start ActivityWebView with a URL taken from
 * SplashActivity constants, and only the shop adds a header-token extra. setupViews runs in
 * onViewCreated to find the views, and onActivityCreated wires every listener, so the lookups must
 * already be done.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.ActivityWebView;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Activity.SplashActivity;
import ir.alnezo.keshavarz_yar.View.Custom.CustomFontTextView;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private View view;
    /**
     * Tile containers that get the click and touch listeners; each pairs with one animation view
     * in img_koody, img_users_panel, img_shop or img_issue.
     */
    LinearLayout layout_issues, users_panel_layout;
    LinearLayout layout_koody, layout_shop;
    LottieAnimationView img_koody , img_users_panel , img_shop , img_issue;
    CustomFontTextView txt_users_panel_title;
    NestedScrollView scrollView;
    FloatingActionButton fl_btn_goftino;
    private JSONObject jsonObject;
    private int width ;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the field because setupViews reads it, not the onViewCreated
        // parameter.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the category animation plays when the screen opens; the others wait for a touch on
        // their tile.
        img_koody.playAnimation();
        width = FunctionsClass.getScreenWidth(getActivity());




        // The cast needs the context to be an IndexActivity; showFragment gets the new fragment
        // and null as its second argument.
        layout_koody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryFragment fragment = new CategoryFragment();
                ((IndexActivity) getContext()).showFragment(fragment, null);
            }
        });

        // Clicking the shop goes through getWebViewHeaderToken, so it is the only tile that also
        // sends the web-view token extra.
        layout_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebViewHeaderToken();
            }
        });

        // Passes only the URL extra, with no token, unlike the shop tile.
        layout_issues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_SEND_TICKET_URL);
                startActivity(intent);
            }
        });

        users_panel_layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent(getContext(), ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_USERS_PANEL_URL);
                startActivity(intent);
            }
        } );

        // Each touch listener returns false, so the event is not consumed and the tile's click
        // listener still fires. playAnimation is called for every touch event of the gesture
        // (down, move, up), not just once per tap.
        users_panel_layout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view , MotionEvent event ) {
                img_users_panel.playAnimation();
                return false;
            }
        } );

        layout_shop.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view , MotionEvent event ) {
                img_shop.playAnimation();
                return false;
            }
        } );

        layout_issues.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view , MotionEvent event ) {
                img_issue.playAnimation();
                return false;
            }
        } );

        layout_koody.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view , MotionEvent event ) {
                img_koody.playAnimation();
                return false;
            }
        } );

        fl_btn_goftino.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

            }
        } );



        setupRecyclerView();

    }

    /**
     * Only forwards the shop URL constant to showInWebView; no token is fetched here, since it
     * reads the value already held in SplashActivity.
     */
    private void getWebViewHeaderToken() {
        showInWebView(SplashActivity.GET_SHOP_URL
        );
    }

    /**
     * Uses the same "webview_url" key as the other tiles and adds "webview_header_token", so the
     * receiving activity gets both from one intent.
     */
    private void showInWebView(String url){
        Intent intent= new Intent(getContext() , ActivityWebView.class);
        intent.putExtra( "webview_url" , url );
        intent.putExtra( "webview_header_token" , SplashActivity.GET_WEBVIEW_TOKEN );
        startActivity(intent);
    }

    private void setupViews()
    {

        fl_btn_goftino = view.findViewById( R.id.float_btn_goftino );

        users_panel_layout = view.findViewById( R.id.layout_users_panel );
        img_users_panel = view.findViewById( R.id.img_users_panel );
        txt_users_panel_title = view.findViewById( R.id.txt_users_panel_title );


        layout_koody = view.findViewById(R.id.layout_Koody);

        layout_shop = view.findViewById(R.id.layout_shop);
        img_shop = view.findViewById( R.id.layout_shop_image );

        img_issue=view.findViewById( R.id.img_send_issues );

        img_koody=view.findViewById( R.id.img_koody );

        // Local only: the title needs no later access, just the selected state set below.
        CustomFontTextView textTicket=view.findViewById( R.id.layout_send_issues_title );

        // A TextView must be selected before a marquee ellipsize will scroll its text.
        textTicket.setSelected( true );

        layout_issues = view.findViewById(R.id.layout_issues);

        scrollView = view.findViewById(R.id.index_scroll_view);
    }

    private void setupRecyclerView()
    {


    }

}
