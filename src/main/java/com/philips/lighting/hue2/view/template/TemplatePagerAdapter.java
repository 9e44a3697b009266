/*
 * Supplies ViewPager pages from a list of TemplatePage entries. instantiateItem inflates the
 * template_page layout, sets its formatted title and loads its image through Glide, adds the view
 * to the container and returns that same view as the page key. Because the key is the view itself,
 * destroyItem can remove it directly and isViewFromObject only needs an identity comparison.
 */
package com.philips.lighting.hue2.view.template;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.text.FormatTextView;

import java.util.List;

public class TemplatePagerAdapter extends PagerAdapter {

    private Context context;
    private List<TemplatePage> pages;
    private final LayoutInflater inflater;

    public TemplatePagerAdapter(Context context, List<TemplatePage> pages) {
        this.context = context;
        this.pages = pages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the view is added exactly once, by addView below; pages.get
        // throws for a position outside the list.
        View root = inflater.inflate(R.layout.template_page, container, false);
        ViewHolder holder = new ViewHolder(root);
        bindPage(holder, pages.get(position));
        container.addView(root);
        return root;
    }

    private void bindPage(ViewHolder holder, TemplatePage page) {
        holder.title.setFormattedText(page.getTitle());
        Glide.with(context).load(page.getImageResId()).into(holder.image);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class ViewHolder {

        @BindView(R.id.page_image)
        ImageView image;
        @BindView(R.id.page_title)
        FormatTextView title;

        /**
         * ButterKnife fills image and title from this view through the generated binding class.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
