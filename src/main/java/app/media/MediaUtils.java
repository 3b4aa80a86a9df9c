/*
 * Gathers entries for a file browser from four sources: MediaStore queries for images, MediaStore
 * queries for stray APK files, the PackageManager for installed non-system apps, and a plain
 * directory listing for files and folders. App entries all go through buildAppInfo, which reads
 * size, label and icon and saves the icon as a PNG named by the MD5 of the package name inside a
 * caller-given directory. The async loaders run the queries on a new thread and post results
 * through the given Handler, so callbacks run on that Handler's thread. Many failures are printed
 * and become null, false or a shorter list instead of being thrown.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    /**
     * Binary units; formatSize divides by them to pick the largest unit the size reaches.
     */
    public static final int UNIT_ONE = 1;
    public static final int KB = UNIT_ONE << 10; // 2^10 = 1024 字节
    public static final int MB = UNIT_ONE << 20; // 2^20 = 1048576 字节
    public static final int GB = UNIT_ONE << 30; // 2^30 = 1073741824 字节


    /** 获取图片列表*/
    public static List listImages(Context context) {
        // Same result as queryImages, returned as a raw List of MediaItem entries.
        return queryImages(context);
    }

    /**
     * Copies src to the path dest through file channels. Returns false for null arguments or when
     * opening or transferring throws; an error on the final close is printed, but the result stays
     * true.
     */
    public static boolean copyFile(File src, String dest) {
        if (src == null || dest == null) {
            return false;
        }

        File to = new File(dest);
        // Any existing file at dest is removed before the copy starts.
        if (to.exists()) {
            to.delete();
        }

        try {
            to.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileChannel iChannel = null;
        FileChannel oChannel = null;
        try {
            iChannel = new FileInputStream(src).getChannel();
            oChannel = new FileOutputStream(to).getChannel();
            // Asks for the whole source, from position 0 to its current size, in one call.
            iChannel.transferTo(0, iChannel.size(), oChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The normal close below is skipped on this path, so both channels are closed here;
            // either may still be null if opening failed.
            CloseUtils.closeIO(iChannel, oChannel);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            CloseUtils.closeIO(iChannel, oChannel);
            return false;
        }

        try {
            iChannel.close();
            oChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /** 删除文件 */
    public static void deleteFile(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }

    /** 异步获取安装的App列表和发现的APP列表*/
    public static void loadAllAppsAsync(final Context context, final Handler handler, final String iconDir, final AppListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List installedApps = listInstalledApps(context, iconDir);
                List foundApps = queryApkFiles(context, iconDir);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppsLoaded(installedApps, foundApps);
                    }
                });
            }
        }).start();
    }

    /** 异步获取图片列表*/
    public static void loadImagesAsync(final Context context, final Handler handler, final ImageListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List images = listImages(context);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImagesLoaded(images);
                    }
                });
            }
        }).start();
    }

    /** 获取图片列表*/
    public static List<MediaItem> queryImages(Context context) {
        List<MediaItem> items = new ArrayList<>();
        Cursor mCursor = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.DISPLAY_NAME
        };

        try {
            mCursor = context.getContentResolver().query(mImageUri, projection,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    // The size is read as an int and then widened into the long field.
                    int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    String fileName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.name = fileName;
                    mediaItem.path = path;
                    mediaItem.size = size;
                    mediaItem.type = 3;

                    items.add(mediaItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return items;
    }

    /**
     * Builds an app entry from info.sourceDir. Size, tag and parentPath are set only when that
     * file exists. The type set here is 1, and callers override it where needed. iconDir is joined
     * to the icon file name with no separator, so it must end with one.
     */
    public static AppInfo buildAppInfo(PackageManager pm, ApplicationInfo info, String iconDir) {
        AppInfo appInfo = new AppInfo();
        appInfo.path = info.sourceDir;
        File appFile = new File(appInfo.path);
        if (appFile.exists()) {
            appInfo.size = appFile.length();
            appInfo.tag = formatSize(appInfo.size);
            appInfo.parentPath = appFile.getParent();
        }

        int index = appInfo.path.lastIndexOf(File.separator);
        // The name is the text after the last separator, e.g. /data/app/x/base.apk gives base.apk;
        // a path with no separator is used whole.
        appInfo.name = index == -1 ? appInfo.path : appInfo.path.substring(index + 1);
        appInfo.type = 1;
        appInfo.appLabel = info.loadLabel(pm).toString();
        appInfo.packageName = info.packageName;
        appInfo.icon = info.loadIcon(pm);

        // 转存图标
        appInfo.iconFileName = md5(appInfo.packageName) + ".png";
        // An installed app and an APK with the same package share one icon file, and saveIcon
        // keeps whichever was written first; iconPath stays null if saving fails.
        String iconPath = iconDir + appInfo.iconFileName;
        if (saveIcon(iconPath, appInfo.icon)) {
            appInfo.iconPath = iconPath;
        }

        return appInfo;
    }

    /** 搜索手机上的APK文件 */
    public static List<AppInfo> queryApkFiles(Context context, String iconDir) {
        ContentResolver localContentResolver = context.getContentResolver();
        if (localContentResolver == null) {
            return null;
        }

        List<AppInfo> items = new ArrayList<>();
        Cursor c = localContentResolver.query(MediaStore.Files.getContentUri("external"),
                new String[]{
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID
                },
                MediaStore.Files.FileColumns.DATA + " LIKE '%.apk' ",
                null, null);

        PackageManager pm = context.getPackageManager();

        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                try {
                    PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                    if (pi != null) {
                        ApplicationInfo info = pi.applicationInfo;
                        // Pointing both source dirs at the archive lets loadLabel and loadIcon
                        // read resources from the uninstalled APK; buildAppInfo also takes its
                        // path from sourceDir.
                        info.sourceDir = path;
                        info.publicSourceDir = path;

                        AppInfo appInfo = buildAppInfo(pm, info, iconDir);
                        appInfo.type = 1;
                        items.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            c.close();
        }

        return items;
    }

    /**
     * Returns the suffix from the last dot, dot included, e.g. photo.png gives .png; with no dot,
     * or a lone leading dot as in .nomedia, the whole name is returned.
     */
    public static String getExtension(String filename) {
        int index = filename.lastIndexOf(".");
        return index > 0 ? filename.substring(index) : filename;
    }

    /** 获取应用列表 */
    public static List<AppInfo> listInstalledApps(Context context, String iconDir) {
        try {
            List<AppInfo> items = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (int i = 0; i < packs.size(); i++) {
                    PackageInfo packageInfo = packs.get(i);
                    if (isSystemApp(packageInfo)) {
                        continue;
                    }

                    AppInfo tmpInfo = buildAppInfo(pm, packageInfo.applicationInfo, iconDir);
                    tmpInfo.type = 2; // 2: 第三方应用

                    items.add(tmpInfo);
                }

                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** 获取目录下的文件列表 */
    public static List<MediaItem> listDirectory(String currentDir) {
        try {
            File currentFile = new File(currentDir);
            List<MediaItem> filesList = new ArrayList<MediaItem>();
            File[] files = currentFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });
            if (files != null) {
                for (File file : files) {
                    MediaItem item = new MediaItem();
                    item.name = file.getName();
                    item.path = file.getAbsolutePath();
                    item.parentPath = file.getParent();
                    if (file.isDirectory()) {
                        item.type = 0;
                        item.size = 0;
                    } else {
                        item.type = 4;
                        item.size = file.length();
                    }
                    filesList.add(item);
                }
            }
            return filesList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** 格式化为字节显示的大小 */
    public static String formatSize(long size) {
        String strUni = "";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (size / GB >= 1) {
            // 如果当前Byte的值大于等于1GB
            strUni = decimalFormat.format((float) size / GB) + "GB   ";
        } else if (size / MB >= 1) {
            // 如果当前Byte的值大于等于1MB
            strUni = decimalFormat.format((float) size / MB) + "MB   ";
        } else if (size / KB >= 1) {
            // 如果当前Byte的值大于等于1KB
            strUni = decimalFormat.format((float) size / KB) + "KB   ";
        } else {
            strUni = size + "B   ";
        }

        return strUni;
    }

    /**
     * 判断app是否为系统级应用
     *
     * @param info packageInfo
     * @return true为系统级应用，false为非系统级应用
     */
    public static boolean isSystemApp(PackageInfo info) {
        // A null info gives false; a non-null info is first checked for the FLAG_SYSTEM bit in its
        // application flags.
        if (info != null) {
            // 1：通过查看applicationInfo里面的flags判断是否属于系统的应用
            if ((info.applicationInfo.flags & (android.content.pm.ApplicationInfo.FLAG_SYSTEM)) == android.content.pm.ApplicationInfo.FLAG_SYSTEM) {
                return true;
            }
            if ((info.applicationInfo.flags & (android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 1) {
                // 2：通过查看applicationInfo里面的flags判断是否属于系统更新的应用
                return true;
            }
        }
        return false;
    }

    /** MD5算法 */
    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] results = digest.digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte result : results) {
                // Masking maps a negative byte into 0..255, so -1 prints as ff, not ffffffff.
                int number = (result & 0xff);
                String str = Integer.toHexString(number);
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /** 保存App图标到磁盘 */
    public static boolean saveIcon(String iconPath, Drawable icon) {
        FileOutputStream fos = null;
        try {
            // 创建一个目标文件
            File file = new File(iconPath);

            // 判断文件是否存在，不存在就保存
            if (!file.exists() && file.createNewFile()) {
                // 将drawable转换为Bitmap
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();

                // 将Bitmap图保存成指定格式的图片, 这里PNG格式, 100表示压缩质量, fos表示输出流
                fos = new FileOutputStream(iconPath);
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(iconPath).delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    // 清空数据流缓冲区，强制将缓冲
                    // 区的数据输出至目的地
                    fos.flush();

                    // 关闭输出流
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;

    }

    /** 回调方法 - 获取图片列表 */
    public static interface ImageListCallback {
        /**
         * 加载完成
         *
         * @param items 图片列表
         */
        void onImagesLoaded(List<MediaItem> items);
    }

    /** 回调方法 - 获取App列表 */
    public static interface AppListCallback {
        /**
         * 加载完成
         *
         * @param installedApps 已安装的第三方应用
         * @param foundApps     搜索到的APK文件
         */
        void onAppsLoaded(List<AppInfo> installedApps, List<AppInfo> foundApps);
    }
}
