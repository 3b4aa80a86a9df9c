package upload;

/**
 * A file of the account's cloud storage, as the upload list shows it and a push sends it. The
 * code also knows it as SyncFileEntry and SyncFileItem. UploadController.fillFileRecord fills it
 * from the server record: type holds the server id (the push id), path the MD5, size the file's
 * URL, lastModified the byte size, url the formatted size text and mimeType the icon URL; status
 * is 1 for an .apk, 3 for an image, 4 for a text file and -1 otherwise.
 */
public class FileEntry {
    public int type;
    public String path;
    public String name;
    public String size;
    public long lastModified;
    public String url;
    public String mimeType;
    public int status;
}
