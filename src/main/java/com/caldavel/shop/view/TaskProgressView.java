/*
 * Draws a row of progress steps, each with an icon, optional top and bottom labels and left and
 * right connector views. The constructor inflates the outer layout, reads styled attributes, then
 * builds one item per step into mLlRoot. Every setter stores its value and calls initData, which
 * throws away all items and rebuilds them from the fields. setText2Index is the only call that
 * edits a built item in place, through the ItemHolder stored as the item's tag. Each step's icon
 * and text color depend on where its index falls relative to currProgress.
 */
package com.caldavel.shop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;

import java.util.ArrayList;
import java.util.List;

public class TaskProgressView extends LinearLayout {
    /**
     * Used for the current step when attribute 3 is absent; norIcon and selIcon have no such
     * default and stay 0 until their setters run.
     */
    int defaultCurrIcon = R.drawable.icon_progress_sel;

    //图标与进度
    private int norIcon;
    private int selIcon;
    private int currIcon;
    private int maxProgress;
    private int currProgress;
    /**
     * 0 shows only the top label, 1 only the bottom label, 2 both; any other value leaves the
     * visibility set in the item layout.
     */
    private int text_gravity;

    //文字
    private String[] topTexts;
    private String[] bottomTexts;
    private float topTextSize = 18;
    private float bottomTextSize = 18;

    /**
     * When non-null these override the normal and selected colors for every step.
     */
    private ColorStateList topTextColor;
    private ColorStateList bottomTextColor;
    private int textMargin = 0;

    private int norTextColor = Color.BLACK;
    private int selTextColor = Color.BLACK;

    /**
     * Built items in step order, replaced on each initData; setText2Index looks items up here by
     * index.
     */
    private List<View> mItems;

    LinearLayout mLlRoot;
    private Context mContext;
    //默认字体大小
    private static final int DEFAULT_TEXT_SIZE = 18;

    public TaskProgressView(Context context) {
        this(context, null);
    }

    public TaskProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because initData adds items to mLlRoot, and typedAttr must run
     * before initData so the first build uses the attribute values; typedAttr throws if the
     * current progress is not below the step count.
     */
    public TaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
        typedAttr(context, attrs);
        initData();

    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view, so ll_root is found inside
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_task_progress1, this);
        mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);

    }

    private void typedAttr(Context context, AttributeSet attrs) {
        // The numeric indexes below are positions within R.styleable.task_progress, read directly.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.task_progress);

        //步骤数，默认四步
        maxProgress = array.getInteger(5, 4);
        //当前进度，默认零步
        currProgress = array.getInteger(4, 0);
        // With the defaults, 0 < 4 passes; a progress of 4 with 4 steps throws here. The setters
        // do not repeat this check.
        if (currProgress >= maxProgress) {
            throw new RuntimeException("progress >= max");
        }
        //当前icon drawable id
        currIcon = array.getResourceId(3, defaultCurrIcon);
        //上下文字的大小和颜色
        topTextSize = array.getInt(11, DEFAULT_TEXT_SIZE);
        topTextColor = array.getColorStateList(10);
        bottomTextSize = array.getInt(1, DEFAULT_TEXT_SIZE);
        bottomTextColor = array.getColorStateList(0);

        textMargin = array.getInt(9, 0);

        text_gravity = array.getInt(8, 0);
        // -1 marks a missing string-array resource, and a default array of maxProgress empty slots
        // is used instead.
        int bottomTextId = array.getResourceId(2, -1);
        //获取下面文字描述数组
        if (bottomTextId != -1) {
            bottomTexts = getResources().getStringArray(bottomTextId);
            if (bottomTexts == null) {
                bottomTexts = new String[maxProgress];
            }
        } else {
            bottomTexts = new String[maxProgress];
        }
        //获取上面文字描述数组
        int topTextId = array.getResourceId(12, -1);
        if (topTextId != -1) {
            topTexts = getResources().getStringArray(topTextId);
            if (topTexts == null) {
                topTexts = new String[maxProgress];
            }
        } else {
            topTexts = new String[maxProgress];
        }
        array.recycle();
    }

    public void setTopTextColor(int color){
        topTextColor = ColorStateList.valueOf(color);
        initData();
    }

    public void setBottomTextColor(int color){
        bottomTextColor = ColorStateList.valueOf(color);
        initData();
    }

    private void initData() {
        mItems = new ArrayList<>();
        mLlRoot.removeAllViews();
        // Width 0, height MATCH_PARENT and weight 1 make all steps share the row width equally, so
        // 4 steps each get a quarter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
        params.gravity = Gravity.CENTER_VERTICAL;

        // A maxProgress of 0 or less adds no items.
        for (int i = 0;i < maxProgress; i++) {
            View item = getItem(i);
            mItems.add(item);
            mLlRoot.addView(item, params);
        }

    }

    private View getItem(int index) {
        // Inflated without a parent; layout params are supplied when the item is added to mLlRoot.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_progress, null);
        ItemHolder holder = new ItemHolder();
        holder.mTvTop = (TextView) item.findViewById(R.id.tv_top);
        holder.mTvBottom = (TextView) item.findViewById(R.id.tv_bottom);
        holder.mVLeft = item.findViewById(R.id.v_offset_left);
        holder.mVRight = item.findViewById(R.id.v_offset_right);
        holder.mIvImg = (ImageView) item.findViewById(R.id.iv_icon);

        // The first step hides its left connector and the last its right one, so with a single
        // step both are hidden.
        if (index == 0) {
            holder.mVLeft.setVisibility(INVISIBLE);
        }
        if (index == maxProgress - 1){
            holder.mVRight.setVisibility(INVISIBLE);
        }
        // Padding puts textMargin between each label and the icon: below the top label, above the
        // bottom label.
        if (textMargin > 0){
            holder.mTvTop.setPadding(0, 0, 0, textMargin);
            holder.mTvBottom.setPadding(0, textMargin, 0 , 0);
        }

        if (text_gravity == 0) {
            holder.mTvTop.setVisibility(VISIBLE);
            holder.mTvBottom.setVisibility(GONE);
            holder.mTvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, topTextSize);

        } else if (text_gravity == 1) {
            holder.mTvTop.setVisibility(GONE);
            holder.mTvBottom.setVisibility(VISIBLE);
            holder.mTvBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);

        }else if (text_gravity == 2){
            holder.mTvTop.setVisibility(VISIBLE);
            holder.mTvBottom.setVisibility(VISIBLE);
            holder.mTvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, topTextSize);
            holder.mTvBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);

        }
        // getTextString turns short or null arrays into empty labels, so 3 texts for 4 steps leave
        // step 3 blank.
        holder.mTopText = getTextString(topTexts, index);
        holder.mBottomText = getTextString(bottomTexts, index);
        holder.mTvTop.setText(holder.mTopText);
        holder.mTvBottom.setText(holder.mBottomText);

        // With currProgress 2 and 4 steps, steps 0 and 1 get selIcon, step 2 gets currIcon, both
        // in selTextColor, and step 3 gets norIcon in norTextColor.
        if (currProgress > index) {
            holder.mTvTop.setTextColor(selTextColor);
            holder.mTvBottom.setTextColor(selTextColor);
            holder.mIvImg.setImageResource(selIcon);
        } else if (currProgress < index) {
            holder.mTvTop.setTextColor(norTextColor);
            holder.mTvBottom.setTextColor(norTextColor);
            holder.mIvImg.setImageResource(norIcon);
        } else {
            holder.mTvTop.setTextColor(selTextColor);
            holder.mTvBottom.setTextColor(selTextColor);
            holder.mIvImg.setImageResource(currIcon);

        }


        //自定义文字颜色优先
        if (topTextColor != null) {
            holder.mTvTop.setTextColor(topTextColor);
        }
        if (bottomTextColor != null) {
            holder.mTvBottom.setTextColor(bottomTextColor);
        }

        // Stored so setText2Index can reach this item's views later.
        item.setTag(holder);
        return item;
    }

    /**
     * Returns an empty string for a null array or an index outside it, so callers never index past
     * the array.
     */
    private String getTextString(String[] texts, int index) {
        if (texts == null)
            return "";
        if (texts.length <= index) {
            return "";
        }
        if (index < 0)
            return "";
        return texts[index];
    }


    /**
     * Caches one item's views and label texts so they can be updated without searching the view
     * tree again.
     */
    class ItemHolder {
        TextView mTvTop;
        TextView mTvBottom;
        View mVLeft;
        View mVRight;
        ImageView mIvImg;

        String mTopText;
        String mBottomText;
    }

    /**
     * set top and bottom text at index
     */
    public void setText2Index(int index, String text1, String text2) {
        // Any exception, such as an index outside mItems, is printed and the rest of the update is
        // skipped, possibly after the holder was partly changed.
        try {
            ItemHolder holder = (ItemHolder) mItems.get(index).getTag();
            holder.mTopText = text1;
            // Writing into the text arrays lets the new labels survive the next initData rebuild;
            // an index beyond an array's length only changes the current item and is lost on
            // rebuild.
            if (topTexts.length > index && index >= 0){
                topTexts[index] = text1;
            }
            if (bottomTexts.length > index && index >= 0){
                bottomTexts[index] = text2;
            }
            holder.mBottomText = text2;
            holder.mTvTop.setText(text1);
            holder.mTvBottom.setText(text2);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * set progress bar normal icon
     */
    public void setNorIcon(int norIcon) {
        this.norIcon = norIcon;
        initData();
    }

    /**
     * set progress bar selected icon
     */
    public void setSelIcon(int selIcon) {
        this.selIcon = selIcon;
        initData();
    }

    /**
     * set progress bar current icon
     */
    public void setCurrIcon(int currIcon) {
        this.currIcon = currIcon;
        initData();
    }

    /**
     * set progress max
     *
     * @param maxProgress progress must be less than maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        // Does not check the new value against currProgress, unlike the attribute path.
        this.maxProgress = maxProgress;
        initData();
    }

    /**
     * set progress,now
     *
     * @param currProgress progress must be less than maxProgress
     */
    public void setCurrProgress(int currProgress) {
        // Accepts any value; a value at or beyond maxProgress marks every step as completed, and a
        // negative value marks every step as upcoming.
        this.currProgress = currProgress;
        initData();
    }

    /**
     * text positon of progress bar
     */
    public void setText_gravity(int text_gravity) {
        this.text_gravity = text_gravity;
        initData();
    }

    /**
     * set top text
     */
    public void setTopTexts(String[] topTexts) {
        // Stores the caller's array itself, so setText2Index later writes into that same array.
        this.topTexts = topTexts;
        initData();
    }

    /**
     * set bottom text
     */
    public void setBottomTexts(String[] bottomTexts) {
        this.bottomTexts = bottomTexts;
        initData();
    }

    /**
     * top text size
     */
    public void setTopTextSize(float topTextSize) {
        // Interpreted as SP when applied to the labels.
        this.topTextSize = topTextSize;
        initData();
    }

    /**
     * bottom text size
     */
    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        initData();
    }

    /**
     * text color of steps after the current progress
     */
    public void setNorTextColor(int norTextColor) {
        // Applied only to steps with an index greater than currProgress, and overridden by any
        // custom top or bottom color.
        this.norTextColor = norTextColor;
        initData();
    }

    /**
     * text color of steps up to the current progress
     */
    public void setSelTextColor(int selTextColor) {
        // Applied to completed steps and the current step, and overridden by any custom top or
        // bottom color.
        this.selTextColor = selTextColor;
        initData();
    }

    /**
     * return normal icon id
     */
    public int getNorIcon() {
        return norIcon;
    }

    /**
     * return selected icon id
     */
    public int getSelIcon() {
        return selIcon;
    }

    /**
     * return current icon id
     */
    public int getCurrIcon() {
        return currIcon;
    }

    /**
     * return max progress
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * return current progress
     */
    public int getCurrProgress() {
        return currProgress;
    }

    /**
     * return text position
     */
    public int getText_gravity() {
        return text_gravity;
    }

    /**
     * get top text
     */
    public String[] getTopTexts() {
        // Returns the internal array; changing it does not update the labels until something
        // triggers initData.
        return topTexts;
    }

    /**
     * get bottom text
     */
    public String[] getBottomTexts() {
        return bottomTexts;
    }

    /**
     * get top text size
     */
    public float getTopTextSize() {
        return topTextSize;
    }

    /**
     * get bottom text size
     */
    public float getBottomTextSize() {
        return bottomTextSize;
    }

    /**
     * get normal text color, used after the current progress
     */
    public int getNorTextColor() {
        return norTextColor;
    }

    /**
     * get selected text color, used up to the current progress
     */
    public int getSelTextColor() {
        return selTextColor;
    }
}
