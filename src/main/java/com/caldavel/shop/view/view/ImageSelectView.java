/*
 * Shows one image slot that starts as an add-photo placeholder and can hold a local file or a web
 * image, with a delete button over it. Taps on the image and on the delete button go to the
 * OnSelectedListener. The host answers a selection by calling setFileImagePath or setUrlImagePath,
 * which record mPath for getPath. A delete reports to the listener, removes the local file unless
 * the path contains "http", hides the button and clears mPath. setDefImage and setImageRes return
 * the slot to the placeholder.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

import java.io.File;

public class ImageSelectView extends RelativeLayout {

    private ImageView mIvImage;
    private ImageView mIvDelete;

    private OnSelectedListener mListener;

    /**
     * Holds the shown image's path. It is empty after a delete or setDefImage and null until a
     * path is first set; the delete handler treats any path containing "http" as remote and leaves
     * it alone.
     */
    private String mPath;

    public ImageSelectView(Context context) {
        this(context, null);
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_image_select, this);
        mIvImage = inflate.findViewById(R.id.iv_image);
        mIvDelete = inflate.findViewById(R.id.iv_delete);
        mIvImage.setImageResource(R.drawable.add_photo);
        initEvent();
    }

    /**
     * Field initializers run before the constructor body, so this is already set when init runs;
     * setImageRes replaces it as the placeholder that setDefImage shows.
     */
    private int mDefImage = R.drawable.add_photo;

    private void initEvent() {
        mIvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelected(ImageSelectView.this);
            }
        });
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a delete tap does nothing at all: the file stays, the
                // button stays visible and mPath keeps its value.
                if (mListener != null) {
                    mListener.onDelete(ImageSelectView.this);
                    // A path containing "http" is treated as remote, so only local files are
                    // removed from storage.
                    if (!TextUtils.isEmpty(mPath) && !mPath.contains("http")){
                        File file=new File(mPath);
                        file.delete();
                    }
                    v.setVisibility(GONE);
                    mPath = "";
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setFileImagePath(String path) {
        setFileImagePath(path, true);
    }

    /**
     * When showBtn is false, the image shows without a delete button. The one-argument form passes
     * true for files, while setUrlImagePath defaults to false.
     */
    public void setFileImagePath(String path, boolean showBtn) {
        mPath = path;
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AndriodUtils.onLoadImage(getContext(),new File(path),mIvImage);
        mIvDelete.setVisibility(showBtn ? VISIBLE : GONE);
    }

    public void setUrlImagePath(String path) {
        setUrlImagePath(path, false);
    }

    public void setUrlImagePath(String path, boolean showBtn) {
        mPath = path;
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AndriodUtils.onLoadHttpImage(getContext(),path,mIvImage);
        mIvDelete.setVisibility(showBtn ? VISIBLE : GONE);
    }

    /**
     * This keeps whatever scale type the last loaded image set, unlike setImageRes, which switches
     * to CENTER_INSIDE.
     */
    public void setDefImage() {
        mPath = "";
        mIvImage.setImageResource(mDefImage);
        mIvDelete.setVisibility(GONE);
    }

    /**
     * The given drawable becomes the new placeholder, so later setDefImage calls show it too.
     */
    public void setImageRes(@DrawableRes int res) {
        mDefImage = res;
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvImage.setImageResource(mDefImage);
        mIvDelete.setVisibility(GONE);
    }

    public String getPath() {
        return mPath;
    }


    public interface OnSelectedListener {
        void onSelected(View view);

        void onDelete(View view);
    }
}
