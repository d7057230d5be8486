/*
 * Lays out text tags either on one line, followed by an optional "…" text and arrow image, or
 * wrapped over several rows. setTags, setJiniTags and setInfoTags replace all children, give each
 * tag view the view tag 1 and reset childrenAdded, so in single-line mode the next onMeasure adds
 * the end views again. Sizes and child positions are both computed and applied inside onMeasure;
 * onLayout is empty. In single-line mode only children tagged 1 are placed by the loop and summed
 * by getTextTotalWidth, which keeps the end views out of the tag flow. A tag click reports its
 * index, and the end text reports -1, to a listener that must also be a TagClickHandler.
 */
package in.oblanix.library.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import in.oblanix.library.R;

import app.lib.core.model.SearchSuggestion;
import app.lib.core.ui.TagClickHandler;

import java.util.ArrayList;
import java.util.List;

public class TagViewGroup extends ViewGroup {

    /**
     * Used when the matching XML attribute is absent; text styling from the attributes is applied
     * only when the default tag layout is in use.
     */
    public static final int DEFAULT_BACKGROUND_RES = R.drawable.list_item_bg;
    public static final int DEFAULT_TAG_LAYOUT_RES = R.layout.item_tag_view;
    public static final int DEFAULT_RIGHT_ICON_RES = R.drawable.arrow_right;

    //tag
    public List<String> tags;
    //tag text size
    public final float textSize;
    //tag text color
    public final int textColor;
    //tag background darawable
    public final int tagBackgroundRes;
    //outer border padding
    public final int borderSpace;
    //tag-to-tag horizontal padding
    public final int itemBorderHorizontal;
    //tag-to-tag vertical padding
    public final int itemBorderVertical;
    /**
     * When false in single-line mode, onInterceptTouchEvent takes every touch, so tags get no
     * clicks.
     */
    public final boolean canTagClick;
    //tag click listener
    public OnTagClickListener onTagClickListener;
    //show right arrow image in singlre line mode
    public final boolean showRightImage;

    /**
     * Controls whether a trailing text view is added after the tags in single-line mode; onMeasure
     * still hides it when all tags fit.
     */
    public final boolean showEndText;

    /**
     * Label for the end view; null or empty shows " … " instead.
     */
    public final String endText;
    //right arrow image resource id
    public final int rightResId;
    //force single line display
    public boolean singleLine;
    //tag layout layout resource id
    public final int tagLayoutRes;

    public final LayoutInflater inflater;
    /**
     * Set once the end views exist so repeated onMeasure calls don't add them again; cleared
     * whenever the tags are replaced.
     */
    public boolean childrenAdded;
    public ImageView endImageView = null;
    /**
     * Sizes of the end views, measured once at creation and reused in every single-line pass; they
     * stay 0 when a view is not created.
     */
    public int endImageWidth, endImageHeight;
    public int endTextWidth = 0, endTextHeight = 0;
    public TextView endTextView = null;

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // Attributes are read once into final fields, so a change in style needs a new view;
        // defStyle is passed as both the default attribute and the default style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TagViewGroup, defStyle, defStyle);
        // Read as a plain integer and later applied in sp, so 12 means 12sp.
        textSize = a.getInteger(R.styleable.TagViewGroup_tvgTextSize, 12);
        textColor = a.getColor(R.styleable.TagViewGroup_tvgTextColor, 0xFFFFFFFF);
        tagBackgroundRes = a.getResourceId(R.styleable.TagViewGroup_tvgBackground, DEFAULT_BACKGROUND_RES);
        borderSpace = a.getDimensionPixelSize(R.styleable.TagViewGroup_tvgBorder, 10);
        // Pixel defaults: outer border 10, gap between tags -10 (so tags sit 10px closer than the
        // border alone would put them), vertical gap 8.
        itemBorderHorizontal = a.getDimensionPixelSize(R.styleable.TagViewGroup_tvgItemBorderHorizontal, -10);
        itemBorderVertical = a.getDimensionPixelSize(R.styleable.TagViewGroup_tvgItemBorderVertical, 8);
        canTagClick = a.getBoolean(R.styleable.TagViewGroup_tvgCanTagClick, true);
        rightResId = a.getResourceId(R.styleable.TagViewGroup_tvgRightResId, DEFAULT_RIGHT_ICON_RES);
        singleLine = a.getBoolean(R.styleable.TagViewGroup_tvgSingleLine, false);
        showRightImage = a.getBoolean(R.styleable.TagViewGroup_tvgShowRightImg, true);
        showEndText = a.getBoolean(R.styleable.TagViewGroup_tvgShowEndText, true);
        endText = a.getString(R.styleable.TagViewGroup_tvgEndText);
        tagLayoutRes = a.getResourceId(R.styleable.TagViewGroup_tvgTagResId, DEFAULT_TAG_LAYOUT_RES);
        a.recycle();
    }

    /**
     * Sizes from the last measure spec, used for fit tests and for the measured width.
     */
    public int widthSize, heightSize;

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Tag children are measured before addEndViews runs; the end views are measured inside
        // addEndViews as they are created.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        addEndViews(widthMeasureSpec, heightMeasureSpec);

        int left = 0;
        int row = 0;
        int rowMaxHeight = this.itemBorderVertical;
        int outerX = 0;
        int endX = 0;
        // Single-line: left accumulates widths and gaps from borderSpace, and rowMaxHeight becomes
        // the row bottom, borderSpace plus the first child's height.
        if (singleLine) {
            left += borderSpace;
            // If every tag fits beside the end image, the "…" text is not needed. It is then kept
            // out of the fit test and not placed.
            boolean showEnd = endTextView != null;
            // Example: tags totalling 250px in a width of 400 with a 30px arrow give 250 < 370, so
            // the end text is hidden.
            if (getTextTotalWidth() < widthSize - endImageWidth)
            {
                showEnd = false;
            }
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                int childRealWidth = child.getMeasuredWidth();
                int childRealHeight = child.getMeasuredHeight();
                if (i == 0) {
                    left += childRealWidth;
                    rowMaxHeight = borderSpace + childRealHeight;
                } else {
                    left += itemBorderHorizontal + childRealWidth;
                }
                boolean flag = false;
                if (child.getTag()!=null){
                    if ((Integer)child.getTag()==1)
                    flag = true;
                }
                if (flag) {
                    outerX = left;

                    // Stops at the first tag whose right edge, plus the gap, two borders and the
                    // end views, reaches the width. With width 400, border 10, gap -10, end text
                    // 20 and arrow 30, a tag ending at 330 gives 390 and is placed, while one
                    // ending at 345 gives 405 and ends the loop; later tags are not laid out.
                    if (left + itemBorderHorizontal + borderSpace + borderSpace
                            + (showEnd ? endTextWidth : 0) + endImageWidth >= widthSize) {
                        // Moves left back by the dropped tag's width and a border, so the end text
                        // follows the last placed tag.
                        left = outerX - (childRealWidth + borderSpace);
                        break;
                    } else {
                        child.layout(left - childRealWidth + itemBorderVertical, rowMaxHeight - childRealHeight,
                                left + itemBorderVertical, rowMaxHeight);
                    }
                }
            }
            if (showEnd)
            {
                endX = left + borderSpace+itemBorderVertical;
                endTextView.layout(endX,
                        rowMaxHeight - endTextHeight,
                        endX + endTextWidth,
                        rowMaxHeight);
            } else if (endTextView != null) {
                // A zero-size layout hides the end text without removing it.
                endTextView.layout(0, 0, 0, 0);
            }
            // Adds the lower border; the arrow is then centred vertically within that full height.
            rowMaxHeight = rowMaxHeight+borderSpace;
            if(endImageView!=null)
            endImageView.layout(widthSize - endImageWidth - borderSpace,
                    (rowMaxHeight - endImageHeight)/2,
                    widthSize - borderSpace,
                    (rowMaxHeight - endImageHeight)/2 + endImageHeight);
        } else {
            // Multi-line: each child moves left on by borderSpace plus its width, and row is the
            // current row's bottom, first set from the first child's height.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();

                left += borderSpace + cWidth;
                if (i == 0) {
                    row = cHeight + borderSpace;
                    rowMaxHeight = row;
                }
                // Wraps when the right edge plus gap and border passes the width. With width 300,
                // border 10, gap -10 and tags 100 wide, left runs 110, 220, then 330, and 330 - 10
                // + 10 > 300 wraps the third tag with left reset to 110.
                if (left + itemBorderHorizontal + borderSpace > widthSize) {
                    // The new row's bottom is the old bottom plus this child's height and the
                    // vertical gap, so row height follows the wrapping child, not the tallest one
                    // in the row.
                    row = rowMaxHeight + cHeight + itemBorderVertical;
                    rowMaxHeight += (cHeight + itemBorderVertical);
                    left = borderSpace + cWidth;
                    child.layout(itemBorderHorizontal + borderSpace, row - cHeight,
                            left + itemBorderHorizontal, row);
                } else {
                    child.layout(left - cWidth + itemBorderHorizontal, row - cHeight,
                            left + itemBorderHorizontal, row);
                }
            }
            rowMaxHeight = rowMaxHeight + borderSpace;
        }
        int measureHeight = rowMaxHeight;
        // An exact height spec wins; otherwise the height is the bottom of the last row plus the
        // border.
        setMeasuredDimension(widthSize, (heightMode == MeasureSpec.EXACTLY) ? heightSize : measureHeight);
    }

    /**
     * Children already received their positions in onMeasure, so nothing is done here.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Adds width plus border for each child tagged 1, then twice the gap. Example: tags of 80 and
     * 60 with border 10 and gap -10 give 90 + 70 - 20 = 140; no children gives 0.
     */
    private int getTextTotalWidth() {

        int count = getChildCount();
        if (count == 0)
            return 0;
        int result = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            boolean flag = false;
            if (child.getTag()!=null){
                if ((Integer)child.getTag()==1)
                    flag = true;
            }
            if (flag)
                result += child.getMeasuredWidth() + borderSpace;
        }

        return result + itemBorderHorizontal * 2;
    }

    /**
     * Acts only in single-line mode and once per set of tags; each view is measured and its size
     * cached before addView, so the onMeasure pass that called this can use the sizes at once.
     */
    public final void addEndViews(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (!childrenAdded) {
            if (singleLine) {
                if (showRightImage) {
                    endImageView = new ImageView(getContext());
                    endImageView.setImageResource(rightResId);
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    endImageView.setLayoutParams(lp);
                    endImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    measureChild(endImageView, widthMeasureSpec, heightMeasureSpec);
                    endImageWidth = endImageView.getMeasuredWidth();
                    endImageHeight = endImageView.getMeasuredHeight();
                    addView(endImageView);

                }

                if (showEndText)
                {
                    // Inflated without a parent, so WRAP_CONTENT params are set below; the tag
                    // layout's root must be a TextView.
                    endTextView = (TextView) inflater.inflate(tagLayoutRes, null);
                    if (tagLayoutRes == DEFAULT_TAG_LAYOUT_RES) {
                        endTextView.setBackgroundResource(tagBackgroundRes);
                        endTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        endTextView.setTextColor(textColor);
                    }
                    LayoutParams lp
                            = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    endTextView.setLayoutParams(lp);
                    endTextView.setText(endText  != null && !endText.equals("") ? endText : " … ");
                    measureChild(endTextView, widthMeasureSpec, heightMeasureSpec);
                    endTextHeight = endTextView.getMeasuredHeight();
                    endTextWidth = endTextView.getMeasuredWidth();
                    addView(endTextView);
                    // Reports -1 so the handler can tell the end text apart from a tag.
                    endTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTagClickListener != null) {
                                ((TagClickHandler)onTagClickListener).onTagClick(-1);
                            }
                        }
                    });
                }
                childrenAdded = true;
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting keeps touches from reaching the tag children; otherwise the normal
        // ViewGroup rule decides.
        return (!canTagClick && singleLine) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds CardView tags from the genie_tags layout with no click listener, so these tags report
     * no clicks; view tag 1 still brings them into layout.
     */
    public void setInfoTags(ArrayList<String> suggestions) {
        this.tags = suggestions;
        removeAllViews();
        childrenAdded = false;
        if (tags != null && tags.size() > 0) {
            int i = 0;
            for (int n = tags.size(); i < n; i++) {
                CardView layout = (CardView) inflater.inflate(R.layout.genie_tags, null);
                TextView textView = (TextView) layout.findViewById(R.id.tag_text);
                textView.setText(tags.get(i));
                LayoutParams lp
                        = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lp);
                layout.setTag(1);
                addView(layout);
            }
        }
        postInvalidate();
    }

    /**
     * Copies each suggestion's text in order; a null list clears all tags.
     */
    public void setJiniTags(ArrayList<SearchSuggestion> suggestions) {
        ArrayList<String> sugg = new ArrayList<>();
        if (suggestions!=null) {
            for (int i = 0; i < suggestions.size(); i++) {
                sugg.add(suggestions.get(i).text);
            }
        }
        setTags(sugg);
    }

    /**
     * Each TextView captures its own index for the click listener, so index 0 is the first string
     * given.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        removeAllViews();
        childrenAdded = false;
        if (this.tags != null && tags.size() > 0) {
            int i = 0;
            for (int n = tags.size(); i < n; i++) {
                final TextView textView = (TextView) inflater.inflate(tagLayoutRes, null);
                if (tagLayoutRes == DEFAULT_TAG_LAYOUT_RES) {
                    textView.setBackgroundResource(tagBackgroundRes);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    textView.setTextColor(textColor);
                }

                LayoutParams lp
                        = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp);
                textView.setText(tags.get(i));
                textView.setTag(1);
                final int index;
                index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            ((TagClickHandler)onTagClickListener).onTagClick(index);
                        }
                    }
                });
                addView(textView);
            }
        }
        postInvalidate();
    }

    /**
     * Declares no methods; clicks cast the listener to TagClickHandler, so a listener has to
     * implement both.
     */
    public interface OnTagClickListener {

    }

    /**
     * May be set before or after the tags, since each click reads the field when it happens.
     */
    public void setOnTagClickListener(final OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

}
