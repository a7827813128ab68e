/*
 * An ImageView that sizes itself from its drawable's proportions. The constructor reads width and
 * height ratios, an ancestor id and a flag mask from styled attributes. onMeasure can first cap
 * the available content area at a fraction of the ancestor with that id. It then picks a mode from
 * the flags: fit inside both dimensions, derive height from width, or derive width from height.
 * Each mode passes exact specs, padding included, to the ImageView's own measuring, and it falls
 * back to the incoming specs when there is no drawable, no flag or no usable intrinsic size.
 */
package com.mivorio.dev623844.app666927;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    /**
     * Fraction of the ancestor's height allowed as the outer height, 1.0 by default; the ancestor
     * cap applies only when this or widthRatio differs from 1.0.
     */
    private final double heightRatio;
    /**
     * Holds -1 when the attribute is absent, which turns the ancestor cap off.
     */
    private final int parentId;
    private final boolean useHeightForWidth;
    private final boolean useWidthForHeight;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, ViewAttributes.AspectRatioStyleable.AspectRatioImageView, defStyle, 0);
        this.widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
        this.heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
        this.parentId = array.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        int flags = array.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0);
        // Bit 0x1 enables width-for-height and bit 0x2 height-for-width; a mask of 3 sets both,
        // which selects fitting inside both dimensions.
        this.useWidthForHeight = (flags & 0x1) == 1;
        this.useHeightForWidth = (flags & 0x2) == 2;
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Spec sizes minus padding, so these can be zero or negative when the spec size is small
        // or unspecified.
        double availableWidth = widthSize - horizontalPadding;
        double availableHeight = heightSize - verticalPadding;
        // Limit the available size to a fraction of the ancestor view with the configured id.
        if ((this.parentId != -1) && ((Double.compare(this.widthRatio, 1.0D) != 0) || (Double.compare(this.heightRatio, 1.0D) != 0)))
        {
            // Walks up from the direct parent and uses only the first ancestor whose id matches.
            ViewParent viewParent = getParent();
            while (viewParent != null)
            {
                View view = (View)viewParent;
                if (view == null) {
                    break;
                }
                if (view.getId() == this.parentId)
                {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null)
                    {
                        // A positive fixed layout width wins, otherwise the last measured width is
                        // used, since MATCH_PARENT and WRAP_CONTENT are negative; for example,
                        // ratio 0.5 of 800 px with 20 px padding gives a maxWidth of 380.
                        double parentWidth = layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth();
                        double maxWidth = this.widthRatio * parentWidth - horizontalPadding;
                        double parentHeight = layoutParams.height > 0 ? layoutParams.height : view.getMeasuredHeight();
                        double maxHeight = this.heightRatio * parentHeight - verticalPadding;
                        // The cap only shrinks the available size, and a non-positive maximum,
                        // such as one from an unmeasured ancestor, is ignored.
                        if ((maxWidth > 0.0D) && (availableWidth > maxWidth)) {
                            availableWidth = maxWidth;
                        }
                        if ((maxHeight > 0.0D) && (availableHeight > maxHeight)) {
                            availableHeight = maxHeight;
                        }
                    }
                    break;
                }
                viewParent = view.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if ((this.useWidthForHeight) && (this.useHeightForWidth))
            {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if ((intrinsicWidth > 0.0D) && (intrinsicHeight > 0.0D))
                {
                    // The smaller scale makes the image fit both ways; for example, 300x400
                    // available for a 100x200 image gives scales 3 and 2, so the content is
                    // 200x400, and abs keeps the scale non-negative when padding exceeds the spec
                    // size.
                    double scale = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
                    // The padded, rounded size is forced on the superclass.
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec(horizontalPadding + (int)(intrinsicWidth * scale + 0.5D), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(verticalPadding + (int)(intrinsicHeight * scale + 0.5D), View.MeasureSpec.EXACTLY));
                    return;
                }
                // Drawables without an intrinsic size report -1, so they measure normally.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Reached only with a drawable and at most one flag set.
        if (this.useWidthForHeight)
        {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > 0.0D)
            {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // Height follows the available width at the drawable's aspect; for example, a
                // width of 300 on a 400x200 image gives 150 plus vertical padding, and the width
                // spec is kept as given.
                double height = availableWidth * intrinsicHeight / intrinsicWidth;
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int)(height + 0.5D) + verticalPadding, View.MeasureSpec.EXACTLY));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (this.useHeightForWidth)
        {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0.0D)
            {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                // Mirror of the width-for-height case: a height of 150 on a 400x200 image gives a
                // width of 300 plus horizontal padding.
                double width = availableHeight * intrinsicWidth / intrinsicHeight;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)(width + 0.5D) + horizontalPadding, View.MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With no flag set, the ancestor cap computed above has no effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
