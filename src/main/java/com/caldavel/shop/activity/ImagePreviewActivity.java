/*
 * Previews one image file given by its path: it reads only the bounds first, works out a
 * screen-fitting size that keeps the aspect ratio, decodes a power-of-two subsample, scales it,
 * rotates it by EXIF and shows it. The checkbox label carries the file size, and the title's
 * action returns the path and the checkbox state to the caller with RESULT_OK. A missing, empty or
 * undecodable file closes the screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldavel.shop.R;
import com.caldavel.shop.im.widget.TemplateTitle;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends Activity{
    /**
     * The same key names the path in the launching intent and in the result intent.
     */
    private static final String PATH = "path";  //图片路径
    private String path; //图片路径
    private CheckBox isOri; //是否选中原图
    public static Intent newIntent(Activity activity, String path) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(PATH, path);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        path = getIntent().getStringExtra(PATH);
        isOri = (CheckBox) findViewById(R.id.isOri);
        TemplateTitle imagePreviewTitle= ((TemplateTitle)findViewById(R.id.imagePreviewTitle));
        imagePreviewTitle.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(PATH, path);
                intent.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showImage();
    }

    /**
     * 显示图片
     */
    private void showImage() {
        // An empty path shows nothing and leaves the screen open.
        if (path.equals(""))
            return;

        File imgFile = new File(path);
        if (imgFile.exists()) {
            //读取图片属性时不分配内存，即BitmapFactory.decodeFile返回值为null
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, op);
            // The screen closes only when the file is empty and no width could be read. An empty
            // file with readable bounds still goes on.
            if (imgFile.length() == 0 && op.outWidth == 0) {
                finish();
                return;
            }
            long fileLenth = imgFile.length();
            if (fileLenth == 0) {
                // A length of zero is replaced by an estimate of a third of the pixel count, e.g.
                // 300×300 gives 30000 bytes, shown as 29K.
                fileLenth = op.outWidth * op.outHeight / 3;
            }

            //按比例显示图片
            int imgHeight = op.outHeight;
            int imgWidth = op.outWidth;
            int windowHeight;
            int windowWidth;
            // The longer side is fitted to the screen and the other follows the ratio: a 4000×3000
            // image on a 1080-wide screen gets 1080×810.
            if (imgWidth > imgHeight) {
                windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                windowHeight = (windowWidth * imgHeight) / imgWidth;
            } else {
                windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                windowWidth = (windowHeight * imgWidth) / imgHeight;
            }

            //计算缩放比例，以适合窗口大小显示
            int scaRatio = 1;
            // scaRatio doubles while both half-dimensions divided by it still exceed the target.
            // For 4000×3000 into 1080×810, the halves 1500 and 2000 both exceed at 1, giving 2;
            // then 750 is below 810, so decoding uses 2 and yields 2000×1500.
            if (imgHeight > windowHeight || imgWidth > windowWidth) {
                int ratio1 = imgHeight / 2;
                int ratio2 = imgWidth / 2;
                while (true) {
                    if (ratio1 / scaRatio > windowHeight && ratio2 / scaRatio > windowWidth)
                        scaRatio *= 2;
                    else
                        break;
                }
            }

            isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(fileLenth) + ")");

            try {
                //设置缩放显示图片
                op.inSampleSize = scaRatio;
                //读取图片至内存
                op.inJustDecodeBounds = false;
                // These factors stretch the subsampled bitmap onto the target size. In the example
                // both are 1080/2000 = 0.54.
                float scaleWidth = ((float) windowWidth) / (imgWidth / scaRatio);
                float scaleHeight = ((float) windowHeight) / (imgHeight / scaRatio);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap bmp = BitmapFactory.decodeFile(path, op);
                if (bmp == null) {
                    finish();
                    return;
                }
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the EXIF 90°, 180° and 270° orientations are applied. Any other value leaves the
                // bitmap as decoded.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }
                // The matrix applies the scale and then any rotation when the final bitmap is
                // built with filtering.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                ImageView imageView = (ImageView) findViewById(R.id.image);
                imageView.setImageBitmap(bmp);
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * 获取文件大小
     *
     * @param fileLength 文件长度
     * @return 文件大小描述
     */
    private String getFileSize(long fileLength) {
        // Sizes are truncated: B below 1024, K below 1,048,576, otherwise M. So 5000 gives 4K and
        // 1,500,000 gives 1M.
        StringBuilder fileSize = new StringBuilder();
        if (fileLength < 1024) {
            fileSize.append(fileLength);
            fileSize.append("B");
        } else if (fileLength < 1024 * 1024) {
            fileSize.append(fileLength / 1024);
            fileSize.append("K");
        } else {
            fileSize.append(fileLength / 1024 / 1024);
            fileSize.append("M");
        }
        return fileSize.toString();
    }
}
