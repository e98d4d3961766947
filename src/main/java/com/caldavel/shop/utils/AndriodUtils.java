/*
 * Static helpers that mostly read the application context from GlobalContext, so many need no
 * caller context; those that start activities or request permissions cast the passed Context to
 * Activity and need one. Image loaders pass URLs through firstUrl, so a "|"-joined list shows its
 * first image. Photo helpers work with the activity's onActivityResult: showChooseDialog starts
 * the camera with request code 0 or the album with 1, getImageAbsolutePath turns a picked uri into
 * a file path, and onCompressImage shrinks that file on an io thread. The append helpers build a
 * JSON object by hand, one member at a time.
 */
package com.caldavel.shop.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.bean.databean.RecommendBean;
import com.caldavel.shop.view.dialog.BottomDialog;
import com.caldavel.shop.view.dialog.PublicDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static helpers shared by the screens: resources and formatting, image loading, dialogs, photo
 * picking and a few system queries.
 */
public class AndriodUtils {

    /**
     * getCamera hands this to FileProvider.getUriForFile, which needs a provider registered under
     * exactly this authority.
     */
    private static final String FILE_PROVIDER = "com.caldavel.shop.fileprovider";
    /**
     * Request codes of showChooseDialog's two choices; onActivityResult tells camera and album
     * results apart by them.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AndriodUtils() {
    }

    // ---------------------------------------------------------------- resources and text

    public static String getString(int resId) {
        return GlobalContext.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(GlobalContext.getContext(), resId);
    }

    public static String formatText(int resId, Object... args) {
        // args fill the resource's format specifiers in order, as in String.format.
        return GlobalContext.getContext().getString(resId, args);
    }

    public static void toast(String msg) {
        ToastManager.showShort(GlobalContext.getContext(), msg);
    }

    /**
     * Two decimals: 19.9 gives "19.90".
     */
    public static String getDecimal(double value) {
        return getDecimal(value, "0.00");
    }

    public static String getDecimal(double value, String pattern) {
        // A new DecimalFormat per call, rounding half-even: 0.125 gives "0.12" and 0.375 gives
        // "0.38"; the default locale's decimal separator is used.
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * Default pattern "yyyy-MM-dd HH:mm"; time is in milliseconds.
     */
    public static String getFormatTime(long time) {
        return getFormatTime("yyyy-MM-dd HH:mm", time);
    }

    public static String getFormatTime(String pattern, long time) {
        // A new SimpleDateFormat per call, so threads share no formatter; the default time zone
        // and locale apply.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Splits a "|"-joined list of image paths; null or empty gives an empty list.
     */
    public static ArrayList<String> splitImgUrl(String urls) {
        return splitString2Array(urls, "|");
    }

    public static ArrayList<String> splitString2Array(String text) {
        return splitString2Array(text, "|");
    }

    /**
     * Empty parts are dropped, so "a||b|" gives [a, b].
     */
    public static ArrayList<String> splitString2Array(String text, String separator) {
        ArrayList<String> list = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so both return the empty list.
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // Pattern.quote makes the separator literal; as a regex, "|" would split between every
        // character.
        for (String s : text.split(Pattern.quote(separator))) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    public static String replaceAll(String text, String target, String replacement) {
        // Replaces every literal occurrence, without regex; null in gives null out.
        return text == null ? null : text.replace(target, replacement);
    }

    /**
     * Turns "\\uXXXX" escapes (how emoji come back from the server) into characters.
     */
    public static String emojiDecode(String text) {
        if (text == null) {
            return "";
        }
        // Matches a backslash, u and four hex digits; each match is parsed base 16 into one char,
        // so a character beyond the 16-bit range arrives as two escapes, one per surrogate half,
        // and becomes two chars.
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Appends "key":"value", to a hand-built JSON object; the trailing comma is removed by the caller.
     */
    public static void append(StringBuilder builder, String key, String value) {
        // For value a"b this appends "name":"a\"b", and for a null value escapeJson returns null,
        // which StringBuilder appends as the text null inside the quotes.
        builder.append('"').append(key).append("\":\"").append(escapeJson(value)).append("\",");
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Quote and backslash get a backslash; other chars below 0x20 become a backslash, u
            // and four lowercase hex digits, so a newline becomes 000a after the u.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void append(StringBuilder builder, String key, int value) {
        // Unquoted number, e.g. "page":2 followed by a comma.
        builder.append('"').append(key).append("\":").append(value).append(',');
    }

    /**
     * With isString false the value is raw JSON (an array or object) and is the last member, so
     * neither quotes nor a comma follow it.
     */
    public static void append(StringBuilder builder, String key, String value, boolean isString) {
        if (isString) {
            append(builder, key, value);
        } else {
            // Appended without escaping, so value must already be valid JSON.
            builder.append('"').append(key).append("\":").append(value);
        }
    }

    public static void onChangTextColor(SpannableString text, int start, int end, int color) {
        // end is exclusive, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from
        // taking the colour.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * size is in dp.
     */
    public static void onChangTextSize(Context context, SpannableStringBuilder text, int start, int end, int size) {
        text.setSpan(new AbsoluteSizeSpan(dip2px(context, size)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void onChangTextBold(SpannableStringBuilder text, int start, int end) {
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Page merge for paged lists: page 1 replaces the data, later pages are appended.
     */
    public static <T> List<T> ctlData(List<T> data, List<? extends T> newData, int page) {
        // Always a new list, so the caller's data is not changed: page 2 with [a, b] and [c] gives
        // [a, b, c]; page 1 or null data keeps only newData, and both null give an empty list.
        List<T> result = new ArrayList<>();
        if (page > 1 && data != null) {
            result.addAll(data);
        }
        if (newData != null) {
            result.addAll(newData);
        }
        return result;
    }

    // ---------------------------------------------------------------- screen and system

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * A random number from 0 to max - 1.
     */
    public static int randomNum(int max) {
        // A new Random each call; nextInt throws IllegalArgumentException when max is 0 or
        // negative.
        return new Random().nextInt(max);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The version name sent to the upgrade check, e.g. "4.2.3".
     */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package lookup fails.
            return "";
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void permission(Context context, String[] permissions, int requestCode) {
        // context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * Runs action on the main thread after time ms; action receives null.
     */
    public static void onSleep(long time, final Action1 action) {
        // The timer emits once on RxJava's computation scheduler, and observeOn moves the callback
        // to the main thread; the Subscription is not returned.
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        action.call(null);
                    }
                });
    }

    public static ValueAnimator getAnimInt(int from, int to, ValueAnimator.AnimatorUpdateListener listener) {
        // Returned unstarted, so the caller can set duration or interpolator and then start it.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(listener);
        return animator;
    }

    // ---------------------------------------------------------------- images

    /**
     * A "|"-joined list loads its first image.
     */
    public static void onLoadHttpImage(Context context, String url, ImageView imageView) {
        onLoadHttpImage(context, url, imageView, R.drawable.default_img);
    }

    public static void onLoadHttpImage(Context context, String url, ImageView imageView, int defResId) {
        // Glide.with(context) ties the request to that context's lifecycle; the same drawable
        // shows while loading and on error.
        Glide.with(context).load(firstUrl(url))
                .apply(new RequestOptions().placeholder(defResId).error(defResId))
                .into(imageView);
    }

    public static void onLoadHttpRoundImage(Context context, String url, ImageView imageView, int defResId) {
        // circleCropTransform crops the picture to a circle.
        Glide.with(context).load(firstUrl(url))
                .apply(RequestOptions.circleCropTransform().placeholder(defResId).error(defResId))
                .into(imageView);
    }

    /**
     * For list thumbnails: decoded at most 300 px, which keeps memory low.
     */
    public static void onLoadSmallImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(firstUrl(url))
                .apply(new RequestOptions().override(300).placeholder(R.drawable.default_img).error(R.drawable.default_img))
                .into(imageView);
    }

    public static void onLoadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    private static String firstUrl(String url) {
        // Without "|" the url passes through unchanged, including null; "|a|b" gives "a", and "|"
        // alone gives null.
        if (url == null || !url.contains("|")) {
            return url;
        }
        List<String> urls = splitImgUrl(url);
        return urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * Scales a chat sticker to a size x size dp square.
     */
    public static Bitmap getStickerBitmap(Bitmap bitmap, int size) {
        int px = dip2px(GlobalContext.getContext(), size);
        // filter true smooths the scaled pixels; the aspect ratio is not kept, so a non-square
        // bitmap is stretched to the square.
        return Bitmap.createScaledBitmap(bitmap, px, px, true);
    }

    /**
     * Compresses the picture at path to a JPEG of at most maxKb KB in the image folder, on the io
     * thread; action gets the new path on the main thread, or "" when the picture can't be read.
     */
    public static void onCompressImage(Context context, final int maxKb, String path, Action1<String> action) {
        // subscribeOn runs the decoding and compression on the io scheduler; observeOn delivers
        // the path on the main thread.
        Observable.just(path)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String src) {
                        return compressImage(src, maxKb);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    private static String compressImage(String path, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode reads width and height without allocating pixels; for an unreadable
        // file both stay -1, the loop below leaves sample at 1, and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits 1280 px: a 4000 x 3000 photo gives 2000 at
        // 2 and 1000 at 4, so it decodes at about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Steps quality down by 10 from 90 until the JPEG fits, stopping at 10 even if still too
        // large; maxKb 200 allows 204800 bytes.
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // Only the byte buffer is written from here on, so the bitmap is released.
        bitmap.recycle();
        File file = FileUtils.getImageFile(FileUtils.getImageTimeName());
        // try-with-resources closes the stream even when the write fails, in which case the caller
        // gets "".
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Real file path of a picture picked from the gallery or a documents provider.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document ids have the form type:id, so split[1] is the text after the first colon, up to
        // any second one.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // An id such as primary:DCIM/a.jpg gives the external storage root plus
                    // /DCIM/a.jpg.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // Ids starting raw: already hold a file path after the four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // Numeric ids are looked up in the public downloads table; a non-numeric
                        // id makes parseLong throw, and the original uri is queried instead.
                        return getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return getDataColumn(context, uri, null, null);
                    }
                case "com.android.providers.media.documents":
                    // An id such as image:42 is looked up by _ID in the external images table.
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // file uris already carry the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other content uris, such as an album pick, are asked for their DATA column directly.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed by try-with-resources; any query error, including a missing DATA
        // column from getColumnIndexOrThrow, gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Camera intent that writes the photo to file (through the FileProvider from Android N on).
     */
    public static Intent getCamera(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N, a file uri passed to another app throws FileUriExposedException, so a
        // FileProvider content uri is used, with read and write grants for the camera app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(GlobalContext.getContext(), FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static Intent getAlbum() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Square crop of uri, written as a 300 x 300 JPEG to output.
     */
    public static Intent getCrop(Uri uri, File output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 x 300 output gives the square; return-data false asks for the
        // result in EXTRA_OUTPUT rather than as a bitmap in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    // ---------------------------------------------------------------- dialogs

    public static ProgressDialog getDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Back does not close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows a confirm dialog: left is the cancel button, right the confirm button. A null
     * listener just closes the dialog.
     */
    public static PublicDialog showSubmitDialog(Context context, String left, String right, String hint,
                                                View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Same dialog with a null title.
        return showSubmitDialog(context, null, left, right, hint, leftListener, rightListener);
    }

    public static PublicDialog showSubmitDialog(Context context, String title, String left, String right, String hint,
                                                View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Returned already showing, so callers keep it only to dismiss it later.
        PublicDialog dialog = new PublicDialog.Builder(context)
                .setTitle(title)
                .setContent(hint)
                .setType(PublicDialog.Builder.ShowEnum.CANCEL_CONFORM)
                .setCancel(left)
                .setConform(right)
                .setCancelListenr(leftListener)
                .setConformListenr(rightListener)
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Asks the user to set a pay password first, and opens that screen on confirm.
     */
    public static void showHintSetPayPwdDialog(final Context context) {
        // Left gets no listener; right opens SetPassActivity in pay-password mode.
        showSubmitDialog(context, context.getString(R.string.cancel), context.getString(R.string.go_setting),
                context.getString(R.string.hint_not_paypwd), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(SetPassActivity.newIntent(context, SetPassActivity.TYPE_PAY_PWD));
                    }
                });
    }

    /**
     * Full-width picture (e.g. the rules) on a transparent dialog; a tap closes it.
     */
    public static void showImgDialog(Context context, int resId) {
        // The transparent style leaves only the picture; setAdjustViewBounds keeps its aspect
        // ratio when it is scaled.
        final Dialog dialog = new Dialog(context, R.style.dialog_transparent);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    /**
     * An empty negative label hides the third button.
     */
    public static void showBottomDialog(String positive, String neutral, String negative, FragmentManager manager,
                                        BottomDialog.BottomDialogListener listener) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putString(BottomDialog.POSITIVE, positive);
        args.putString(BottomDialog.NEUTRAL, neutral);
        args.putString(BottomDialog.NEGATIVE, negative);
        // The labels travel in the fragment arguments, where BottomDialog reads them; the listener
        // is set on the instance.
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(manager, "BottomDialog");
    }

    /**
     * Camera or album chooser. The result reaches the activity's onActivityResult with request
     * code 0 (the photo is in file) or 1 (the picked uri is in the data).
     */
    public static void showChooseDialog(final Context context, FragmentManager manager, final File file) {
        // Positive starts the camera, neutral the album, and negative only dismisses.
        showBottomDialog("拍照", "从相册选择", "取消", manager, new BottomDialog.BottomDialogListener() {
            @Override
            public void onPositiveChick(DialogFragment fragment) {
                // Each choice dismisses the dialog before starting the activity; context must be
                // an Activity for the cast.
                fragment.dismiss();
                ((Activity) context).startActivityForResult(getCamera(file), REQUEST_CAMERA);
            }

            @Override
            public void onNeutralChick(DialogFragment fragment) {
                fragment.dismiss();
                ((Activity) context).startActivityForResult(getAlbum(), REQUEST_ALBUM);
            }

            @Override
            public void onNegativeChick(DialogFragment fragment) {
                fragment.dismiss();
            }
        });
    }

    /**
     * Fills layout with 120dp thumbnails of the recommended goods; a tap opens the goods details.
     */
    public static void initRecmGoods(final Context context, LinearLayout layout, List<RecommendBean.ListBean> list) {
        // Old views are removed first, so calling again replaces the row, and a null list leaves
        // it empty.
        layout.removeAllViews();
        if (list == null) {
            return;
        }
        int wh = dip2px(context, 120);
        // One LayoutParams is shared by all images, so each gets the same 120 dp square and 6 dp
        // left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
        params.leftMargin = dip2px(context, 6);
        for (final RecommendBean.ListBean bean : list) {
            ImageView imageView = new AppCompatImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView, params);
            // getPictures may be a "|"-joined list, of which the first image is shown.
            onLoadHttpImage(context, bean.getPictures(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener holds its own bean, so a tap opens that item's id; context
                    // must be an Activity.
                    context.startActivity(ActionDetailsActivity.Companion.newIntent((Activity) context, bean.getId()));
                }
            });
        }
    }
}
