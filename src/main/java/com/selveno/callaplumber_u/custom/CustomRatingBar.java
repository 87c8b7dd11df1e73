/*
 * Shows a score as a row of star images and, unless display-only, lets the user set it by touch.
 * XML attributes are read first, then init creates mMaxStars equally weighted stars, and
 * refreshStars gives each star its on, half or off drawable from mCurrentScore. Touch handling
 * maps the finger's x to a score, scales the touched star up and back down, and reports each
 * change through IRatingBarCallbacks. The bar intercepts every touch, so its star children never
 * handle events themselves.
 */
package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.selveno.callaplumber_u.R;

public class CustomRatingBar extends LinearLayout {

    /**
     * Read once by init to size mStarsViews and to create the child views, and used again to map
     * touch positions to scores.
     */
    private int mMaxStars = 5;

    private float mCurrentScore = 2.5f;
    private int mStarOnResource = R.drawable.star_on;
    private int mStarOffResource = R.drawable.star_off;
    /**
     * Defaults to the off drawable, so without a starHalf attribute a half star looks the same as
     * an empty one.
     */
    private int mStarHalfResource = R.drawable.star_off;
    private float mStarPadding;
    private ImageView[] mStarsViews;
    /**
     * When true, scores move in steps of 0.5; when false, in whole stars.
     */
    private boolean mHalfStars = true;
    private boolean mOnlyForDisplay;

    private IRatingBarCallbacks onScoreChanged;

    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }

    /**
     * With no attributes the bar gets the field defaults: five stars and a score of 2.5.
     */
    public CustomRatingBar(Context context) {
        super(context);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init so that the star count, padding and drawables apply
        // to the stars it creates.
        initializeAttributes(attrs, context);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAttributes(attrs, context);
        init();
    }

    public float getScore() {
        return mCurrentScore;
    }

    public void setScore(float score) {
        // Rounds to the nearest half: 3.7 times 2 is 7.4, rounded to 7, giving 3.5; with half
        // stars off, Math.round then turns 3.5 into 4.
        float s = Math.round(score * 2) / 2.0f;
        mCurrentScore = mHalfStars ? s : Math.round(s);
        refreshStars();
    }

    /**
     * Passing true enables touch editing; passing false makes the bar display-only.
     */
    public void setScrollToSelect(boolean scroll) {
        mOnlyForDisplay = !scroll;
    }

    private void initializeAttributes(AttributeSet attrs, Context context) {
        // getIndex visits only the attributes actually set, so unset ones keep their field
        // defaults rather than the fallbacks given below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CustomRatingBar_maxStars) {
                mMaxStars = typedArray.getInt(attr, 5);
            }else if (attr == R.styleable.CustomRatingBar_stars) {
                mCurrentScore = typedArray.getFloat(attr, 2.5f);
            }else if (attr == R.styleable.CustomRatingBar_starHalf) {
                mStarHalfResource = typedArray.getResourceId(attr, android.R.drawable.star_on);
            }else if (attr == R.styleable.CustomRatingBar_starOn) {
                mStarOnResource = typedArray.getResourceId(attr, android.R.drawable.star_on);
            }else if (attr == R.styleable.CustomRatingBar_starOff) {
                mStarOffResource = typedArray.getResourceId(attr, android.R.drawable.star_off);
            }else if (attr == R.styleable.CustomRatingBar_starPadding) {
                mStarPadding = typedArray.getDimension(attr, 0);
            }else if (attr == R.styleable.CustomRatingBar_onlyForDisplay) {
                mOnlyForDisplay = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.CustomRatingBar_halfStars) {
                mHalfStars = typedArray.getBoolean(attr, true);
            }
        }
        // The TypedArray goes back to the system pool and must not be read after this.
        typedArray.recycle();
    }

    void init() {
        // Stars are added as children in index order, so index 0 is the leftmost star.
        mStarsViews = new ImageView[mMaxStars];
        for (int i = 0; i < mMaxStars; i++) {
            ImageView v = createStar();
            addView(v);
            mStarsViews[i] = v;
        }
        refreshStars();
    }

    /**
     * With half stars the width is cut into three segments per star; x over the segment width
     * counts thirds of a star, times two thirds gives half-star units, which are rounded and
     * halved. Example: width 500 and 5 stars give segments of 33.3, so x=230 gives 6.9, then 4.6,
     * rounded to 5, which is a score of 2.5. In whole-star mode x=230 over a star width of 100
     * rounds to 2; negative x gives 1, and x below half a star width gives 0.
     */
    private float getScoreForPosition(float x) {
        if (mHalfStars) {
            return Math.round((x / (getWidth() / (mMaxStars * 3.0f))) / 3 * 2) / 2.0f;
        } else {
            float full_s = Math.round(x / (getWidth() / (float) mMaxStars));
            return full_s < 0 ? 1 : full_s;
        }
    }

    /**
     * Maps a score to the index of its star: 2.5 rounds to 3, giving index 2; a score of 0 or less
     * gives -1, meaning no star.
     */
    private int getImageForScore(float score) {
        return score > 0 ? Math.round(score) - 1 : -1;
    }

    private void refreshStars() {
        boolean half = false;
        // half is true for any nonzero multiple of 0.5, whole numbers included. In the loop, star
        // i is on when i is at most the score, and half when i - 0.5 is at most the score. For a
        // score of 2.5, stars 1 and 2 are on, star 3 is half because 2.5 is not above 2.5, and
        // stars 4 and 5 are off; for a score of 3, star 4 gives 3.5 > 3, so no star is half.
        if (mCurrentScore != 0 && (mCurrentScore % 0.5 == 0)
                && mHalfStars) {
            half = true;
        }
        for (int i = 1; i <= mMaxStars; i++) {
            if (i <= mCurrentScore) {
                mStarsViews[i - 1].setImageResource(mStarOnResource);
            } else if (!half || (i - 0.5 > mCurrentScore)) {
                mStarsViews[i - 1].setImageResource(mStarOffResource);
            } else {
                mStarsViews[i - 1].setImageResource(mStarHalfResource);
            }
        }
    }

    private ImageView createStar() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal weights give every star an equal share of the row's width.
        params.weight = 1;
        // Padding is horizontal only, and the cast drops any fraction of the dimension.
        imageView.setPadding((int) mStarPadding, 0, (int) mStarPadding, 0);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(params);
        imageView.setImageResource(mStarOffResource);
        return imageView;
    }

    /**
     * An out-of-range index such as -1 yields null, and both animate helpers skip null.
     */
    private ImageView getImageView(final int id){
        try {
            return mStarsViews[id];
        }catch ( Exception e){
            return null;
        }
    }

    /**
     * Index of the star currently scaled up; reset to -1 once it is released.
     */
    private int mLastStarId;

    /**
     * x at ACTION_DOWN, measured against later moves to detect a horizontal drag.
     */
    private double mLastX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting keeps every touch in this view's onTouchEvent, including touches
        // that land on a star.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnlyForDisplay) {
            // Display-only bars still consume touches, so the touches do not pass to views behind
            // the bar.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //start tracking user interaction
                mLastX = event.getX();
                float oldScore = mCurrentScore;
                // The score jumps straight to the touched position, and the callback fires only if
                // the value actually changed.
                mCurrentScore = getScoreForPosition(event.getX());
                ImageView star = getImageView(getImageForScore(mCurrentScore));
                animateStarPressed(star);
                mLastStarId = getImageForScore(mCurrentScore);
                if (oldScore != mCurrentScore) {
                    refreshStars();
                    if(onScoreChanged != null)
                    onScoreChanged.scoreChanged(mCurrentScore);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                double xPos = event.getX();
                // Once the finger is more than 50 px from where it went down, parents are asked
                // not to intercept, so a scrolling container does not take over the drag.
                if (Math.abs(xPos - mLastX) > 50) {
                    requestDisallowInterceptTouchEvent(true);
                }

                // Work happens only when the finger crosses into a new score: the last star is
                // released, the new one pressed, the stars redrawn and the callback fired.
                if (mCurrentScore != getScoreForPosition(event.getX())) {
                    //user moved to a new star
                    ImageView releaseStar = getImageView(mLastStarId);
                    animateStarRelease(releaseStar);
                    mCurrentScore = getScoreForPosition(event.getX());
                    ImageView pressStar = getImageView(getImageForScore(mCurrentScore));
                    animateStarPressed(pressStar);
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();
                    if(onScoreChanged != null)
                    onScoreChanged.scoreChanged(mCurrentScore);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //finished interaction with widget, release the star and start from fresh
                ImageView oldStar = getImageView(mLastStarId);
                animateStarRelease(oldStar);
                mLastStarId = -1;
                break;
        }
        return true;
    }

    private void animateStarPressed(ImageView star) {
        if (star != null)
            ViewCompat.animate(star).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
    }

    private void animateStarRelease(ImageView star) {
        if (star != null)
            ViewCompat.animate(star).scaleX(1f).scaleY(1f).setDuration(100).start();
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    /**
     * Does not re-round the current score or redraw; the new mode applies on the next setScore or
     * touch.
     */
    public void setHalfStars(boolean halfStars) {
        this.mHalfStars = halfStars;
    }

    public interface IRatingBarCallbacks {
        void scoreChanged(float score);
    }
}
