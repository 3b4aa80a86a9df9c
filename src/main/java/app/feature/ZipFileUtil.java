/*
 * Extracts every entry of a zip archive into a target folder, reading entry names as GBK. Each
 * entry is checked by isInsideOutputDir before anything is written for it. Directory entries
 * become folders, and file entries are copied in 1 KB chunks after their parent folders are made.
 */
package app.feature;

import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import app.log.Logger2;

public class ZipFileUtil {

    public static final String LOG_TAG = "Zip--ZipFileUtil:";

    public static void unzip(File srcSource, String outPutpath) throws IOException {
        try (ZipFile zf = new ZipFile(srcSource, Charset.forName("GBK"))) {
        Enumeration<? extends ZipEntry> ens = zf.entries();
        while (ens.hasMoreElements()) {
            ZipEntry entry = ens.nextElement();
            String entryName = entry.getName();
            // The first entry that would land outside the folder aborts with IOException. Entries
            // extracted before it stay on disk.
            if (!isInsideOutputDir(outPutpath, entryName)) {
                zf.close();
                throw new IOException("Zip entry is outside of the target dir: " + entryName);
            }
            String nameKey = outPutpath + "/" + entryName;
            if (entry.isDirectory()) {
                Logger2.info(LOG_TAG, "upZipFile 正在创建解压目录 - " + entryName);
                String mkdirKey = new File(nameKey).getAbsolutePath();
                File dir = new File(mkdirKey);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                continue;
            }
            // create upZipFilePath directory
            Logger2.info(LOG_TAG, "upZipFile 正在创建解压文件 - " + entryName);
            // nameKey always contains the slash added above, so lastIndexOf never returns -1, and
            // the parent folder is everything before the last slash.
            String mkdirKey1 = new File(nameKey.substring(0, nameKey.lastIndexOf("/"))).getAbsolutePath();
            File dir = new File(mkdirKey1);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // FileOutputStream replaces an existing file of the same name.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPutpath + "/" + entryName));
                 BufferedInputStream bis = new BufferedInputStream(zf.getInputStream(entry))) {
            byte[] buffer = new byte[1024];
            int readCount = bis.read(buffer);
            while (readCount != -1) {
                bos.write(buffer, 0, readCount);
                readCount = bis.read(buffer);
            }
            bos.close();
            }
        }
        zf.close();
        }
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. Example: output
     * /data/out with entry ../x gives /data/x, which fails. Adding the separator to the prefix
     * keeps /data/out2/x from matching /data/out.
     */
    private static boolean isInsideOutputDir(String outPutpath, String entryName) throws IOException {
        String basePath = new File(outPutpath + "/").getCanonicalPath();
        String targetPath = new File(outPutpath + "/" + entryName).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }

}
