/*
 * Binds a list of Blog posts to rows that show only the title. A tap on a row packs that Blog into
 * a Bundle and hands it, with a new SingleBlogFragment, to the hosting IndexActivity.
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
import ir.alnezo.keshavarz_yar.View.Fragment.SingleBlogFragment;
import ir.alnezo.keshavarz_yar.datamodel.Blog;

import java.util.List;

/**
 * Magazine posts by title; tapping one opens it under "blog".
 */
public class BlogListAdapter extends RecyclerView.Adapter<BlogListAdapter.BlogViewHolder> {
    private Context context;
    /**
     * The adapter keeps the list it was given without copying it, and reads it on every bind and
     * count, so changes to it must be reported to the adapter.
     */
    private List<Blog> blogList;

    public BlogListAdapter(Context context, List<Blog> blogList) {
        this.context = context;
        this.blogList = blogList;
    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_blog, parent, false);
        return new BlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogViewHolder holder, int position) {
        // Declared final so the click listener below can capture the post bound at this position.
        final Blog blog = blogList.get(position);
        holder.title.setText(blog.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a tap the context is cast to IndexActivity, so the adapter must be built with
                // that activity as its context. Blog must be Parcelable to go into the Bundle.
                Bundle bundle = new Bundle();
                bundle.putParcelable("blog", blog);
                ((IndexActivity) context).showFragment(new SingleBlogFragment(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.layout_blog_title);
        }
    }
}
