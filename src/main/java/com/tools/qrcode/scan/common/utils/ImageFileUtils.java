/*
 * Writes bitmaps as JPEG or single-page PDF files, either in an app-private folder or in a
 * QRScanner subfolder under public Pictures or Downloads, and registers them so gallery apps can
 * find them. saveBitmapToGallery picks a route by SDK level: up to Q it writes a file path through
 * saveBitmapToPath and then registers it through MediaStore insert, a scan broadcast and
 * MediaScannerConnection; above Q it inserts a MediaStore row and streams the JPEG through the
 * returned descriptor. saveBitmapToTempFile and clearCacheDir use the same private directory. Most
 * failures are printed and swallowed, so returned Files and paths do not show whether the bytes
 * were written.
 */
package com.tools.qrcode.scan.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tools.qrcode.scan.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    private static final String TAG = "savePhotoTool";

    private static final String FOLDER_NAME = "QRScanner";

    /**
     * 清空二维码的缓存文件
     */
    public static void clearCacheDir() {
        // Context.getDir creates the private directory if it is missing.
        File dir = App.getInstance().getDir(FOLDER_NAME, Context.MODE_PRIVATE);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // listFiles returns null if the path is not a readable directory. Only direct children are
        // deleted, and File.delete fails on a subdirectory that still holds files.
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                listFiles[i].delete();
            }
        }
    }

    public static String getSaveDirectory(boolean picture) {
        // Ends with a separator so callers can append a file name straight away. It also creates
        // the folder as a side effect.
        String path = Environment.getExternalStoragePublicDirectory(picture ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + FOLDER_NAME + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Gives a path relative to the storage root, such as Pictures/QRScanner/, used only for the
     * message below.
     */
    public static String getRelativeSavePath(boolean picture) {

        if (picture) {
            return Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME + File.separator;
        } else {
            return Environment.DIRECTORY_DOWNLOADS + File.separator + FOLDER_NAME + File.separator;
        }

    }

    /**
     * The toast text after a save, naming the folder the file went to.
     */
    public static String getSaveMessage(boolean picture) {
        return "Saved to " + getRelativeSavePath(picture);
    }

    /**
     * 保持Bitmap至absPath路径
     *
     * @param bitmap          文件位图
     * @param absPath         保存路径
     * @param compressQuality 压缩质量
     * @throws Exception
     */
    public static void saveBitmapAsJpeg(@NonNull Bitmap bitmap, @NonNull String absPath, int compressQuality) throws Exception {
        // Exceptions are recorded and rethrown to the caller. Errors, such as running out of
        // memory during compress, are recorded but swallowed, so the method then returns normally.
        try {
            File file = new File(absPath);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public static File saveBitmapAsPdf(@NonNull Context context, @NonNull Bitmap bitmap) {
        // Named by current epoch milliseconds in Downloads/QRScanner, so two saves in the same
        // millisecond would target the same file.
        File file = new File(getSaveDirectory(false) + System.currentTimeMillis() + ".pdf");
        try {
            // mkdir creates only one level; getSaveDirectory has normally made the folder already.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();

        }

        PdfDocument document = new PdfDocument();
        try {
            // The page is sized to the bitmap's pixel dimensions, so drawing at 0,0 fills page 1
            // exactly.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap, 0, 0, new Paint());
            document.finishPage(page);
            FileOutputStream out = new FileOutputStream(file);
            document.writeTo(out);
            out.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Runs even after a write failure, so the document's native resources are released either
        // way.
        document.close();

        final String absolutePath = file.getAbsolutePath();

        // Only above Q does it scan the file and open a system picker for PDF documents; at Q and
        // below the file is just returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            sendMediaScanBroadcast(absolutePath, context);
            scanMediaFile(absolutePath, context);
            Intent pdfOpenintent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pdfOpenintent.addCategory(Intent.CATEGORY_OPENABLE);
            pdfOpenintent.setType("application/pdf");
            context.startActivity(pdfOpenintent);
        }

        return file;
    }

    public static String saveBitmapToGallery(@NonNull Context context, @NonNull Bitmap bitmap) {

        boolean writeSucceed = false;
        // Q and below: write to a real file path first, then register it by three means so at
        // least one reaches the gallery.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File file = saveBitmapToPath(bitmap, getSaveDirectory(true) + System.currentTimeMillis() + ".jpg");
            insertImageIntoMediaStore(file.getAbsolutePath(), context);
            sendMediaScanBroadcast(file.getAbsolutePath(), context);
            scanMediaFile(file.getAbsolutePath(), context);
            return file.getAbsolutePath();
        } else {
            ContentResolver resolver = context.getContentResolver();
            String filename = System.currentTimeMillis() + ".jpg";

            ContentValues values = new ContentValues();
            Uri collectionUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // RELATIVE_PATH places the row in Pictures/QRScanner, the same folder the returned
                // path is built from.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER_NAME);
            }
            // insert returns a content URI for the new row, which is then opened for writing as
            // raw bytes.
            Uri uri = resolver.insert(collectionUri, values);
            try {
                ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null);
                try {
                    // Quality 100; compress returns false when encoding fails, and that leads to
                    // the null return below.
                    writeSucceed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(pfd.getFileDescriptor()));
                } finally {
                    pfd.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built by hand from the same folder and file name rather than read back from
            // MediaStore.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +File.separator+ FOLDER_NAME +File.separator+ filename;

            return writeSucceed?path:null;
        }
    }

    /**
     * 写入文件
     *
     * @param bitmap
     * @return
     */
    public static File saveBitmapToTempFile(Bitmap bitmap) {
        // Files go in the same private directory that clearCacheDir empties, with a temp_ prefix
        // and millisecond name.
        File mediaStorageDir = App.getInstance().getDir(FOLDER_NAME, Context.MODE_PRIVATE);
        String mediaStorage = mediaStorageDir.getAbsolutePath();
        File file = new File(mediaStorage);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = "temp_" + System.currentTimeMillis() + ".jpg";
        mediaStorageDir = new File(mediaStorage, fileName);
        try {
            // A failure is printed only, so the returned File may not exist or may be partly
            // written.
            saveBitmapAsJpeg(bitmap, mediaStorageDir.getAbsolutePath(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaStorageDir;
    }

    public static File saveBitmapToPath(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file != null && file.getParentFile() != null && !file.getParentFile().exists()) {
            // Creates only the immediate parent folder, not missing folders above it.
            file.getParentFile().mkdir();
        }
        try {
            saveBitmapAsJpeg(bitmap, file.getAbsolutePath(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 方案一：将生成的图片插入到系统图库
     *
     * @param filepath 文件的绝对路径
     * @param context
     */
    private static void insertImageIntoMediaStore(final String filepath, Context context) {
        try {
            ContentValues values = new ContentValues();
            // DATA holds the absolute path; DATE_TAKEN uses lastModified, which is 0 if the file
            // does not exist.
            values.put(MediaStore.Images.Media.DATA, filepath);
            values.put(MediaStore.Images.Media.DATE_TAKEN, new File(filepath).lastModified());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Uri fileUri = Uri.parse("file://" + filepath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, AUTHORITY, new File(filepath));
            }
            // 通知图库更新
            context.getContentResolver().notifyChange(fileUri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 方案二：发送系统广播，系统图库接收广播，将生成的图片插入到系统图库
     *
     * @param filepath
     * @param context
     */
    private static void sendMediaScanBroadcast(final String filepath, Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(new File(filepath));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方案三：通过MediaScannerConnection扫描文件，将生成的图片加入系统图库
     *
     * @param filepath       文件的绝对路径
     * @param context        上下文
     */
    private static void scanMediaFile(final String filepath, Context context) {
        try {
            // The completion listener is empty, so the scan is fire-and-forget and its result URI
            // is ignored.
            MediaScannerConnection.scanFile(context, new String[]{filepath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value matches ShareUtils.AUTHORITY; FileProvider.getUriForFile needs it to equal the
     * authority of the app's declared provider.
     */
    public static final String AUTHORITY = "com.barcode.qrcode.zscanner.fileprovider";
}
