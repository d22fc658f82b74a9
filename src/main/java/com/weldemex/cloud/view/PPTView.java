/*
 * Shows slide images in a ViewPager and reports page changes. init builds a PPTPageAdapter from
 * mImageUrls and the stored listener and registers it as both adapter and page-change listener.
 * The URLs and the listener therefore have to be set before init. Glide fills each page as it is
 * instantiated. Page commands move the pager by zero-based index, while reports to the listener
 * are one-based.
 */
package com.weldemex.cloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.cloud.R;
import com.weldemex.cloud.listener.PagePlayerAction;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.weldemex.cloud.view.photo.PhotoView;

import java.util.List;

class PPTView extends ViewPager implements PagePlayerAction {

    Context mContext;
    /**
     * Read only in init, so assigning a new list afterwards doesn't reach the adapter.
     */
    List<String> mImageUrls;
    PlayerEventListener mPlayerEventListener;
    PPTPageAdapter mAdapter;

    public PPTView(Context context) {
        super(context);
        mContext = context;
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void addPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    @Override
    public void init() {
        mAdapter = new PPTPageAdapter(mContext, mImageUrls, mPlayerEventListener);
        setAdapter(mAdapter);
        addOnPageChangeListener(mAdapter);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        try {
            ViewParent parent =getParent();
            // Every event except ACTION_UP asks the parent not to intercept, so a scrolling parent
            // can't take over a horizontal swipe; the intercept and touch handlers below repeat
            // the same guard.
            if(event.getAction()!= MotionEvent.ACTION_UP&&parent!=null){
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        try {
            ViewParent parent =getParent();
            if(event.getAction()!= MotionEvent.ACTION_UP&&parent!=null){
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        try {
            ViewParent parent =getParent();
            if(event.getAction()!= MotionEvent.ACTION_UP&&parent!=null){
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void prevPage() {
        // Does nothing on the first page.
        if (getCurrentItem() > 0) {
            setCurrentPage(getCurrentItem() - 1);
        }
    }

    @Override
    public void nextPage() {
        // setCurrentItem clamps the index into the adapter's range, so on the last page the pager
        // stays where it is.
        if (getCurrentItem() < mAdapter.getCount()) {
            setCurrentPage(getCurrentItem() + 1);
        }
    }

    @Override
    public void setCurrentPage(int position) {
        // position is the zero-based item index; ViewPager animates the change once the view has
        // been laid out.
        setCurrentItem(position);
    }

    public static class PPTPageAdapter extends PagerAdapter implements  OnPageChangeListener {

        private Context mContext;
        private List<String> mImages;
        /**
         * Glide shows this image when a slide fails to load and passes it to onLoadFailed as
         * errorDrawable.
         */
        private RequestOptions mRequestOptions = new RequestOptions()
                .error(R.drawable.image_error);
        /**
         * Starts at -1 so that the first scroll callback, for page 0, is always reported.
         */
        private int mLastPosition = -1;
        private PlayerEventListener mPlayerEventListener;

        PPTPageAdapter(Context context, List<String> images, PlayerEventListener listener) {
            mContext = context;
            mImages = images;
            mPlayerEventListener = listener;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.ppt_item_layout, container, false);
            PhotoView photoView = itemView.findViewById(R.id.ppt_lesson_image);
            // Zoom stays disabled until the load finishes, and the progress indicator is hidden
            // at the same point.
            photoView.setEnabled(false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(mImages.get(position))
                    .apply(mRequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            itemView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                            photoView.setEnabled(true);
                            photoView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure, the error image from mRequestOptions takes the slide's
                            // place.
                            itemView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                            photoView.setEnabled(true);
                            photoView.setImageDrawable(errorDrawable);
                        }
                    });
            // The inflated view is added to the container and returned as the page key;
            // isViewFromObject compares that key by identity, and destroyItem removes it.
            container.addView(itemView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Report each page only once while scrolling
            if (mLastPosition != position) {
                // position is the page whose left edge is on screen. Dragging back from index 2
                // therefore reports 1 + 1 = 2 of getCount() as soon as the drag starts, before the
                // page settles.
                mPlayerEventListener.onPageChanged(position + 1, getCount());
                mLastPosition = position;
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
