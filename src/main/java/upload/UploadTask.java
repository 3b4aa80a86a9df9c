package upload;

import java.io.File;

/**
 * One file on its way to the account's cloud storage. Status: 100 new, 101 source missing,
 * 103 no MD5, 104 copy failed, 105 ready to upload, 200 uploading, 201 progress, 203 uploaded,
 * 204 upload failed, 206 server record failed, 207 done. UploadTaskDatabase keeps every field but
 * autoRetry, deleted and started, which live only in memory.
 */
public class UploadTask {
    /**
     * MD5 of the source path and name (UploadController.syncLocalFiles).
     */
    public String taskId;
    public String taskName;
    /**
     * The formatted size shown in the list.
     */
    public String taskSize;
    public int status;
    public int progress;
    /**
     * The MediaItem type: 1 apk file, 2 installed app, 3 image, 4 plain file.
     */
    public int fileType;
    public int uploadType;

    public String srcFilePath;
    public String srcFileName;

    /**
     * The file's MD5, which is its id on the server.
     */
    public String unloadFileId;
    public String uploadFileName;
    public String uploadFilePath;
    public long uploadFileSize;
    public String uploadFileUrl;

    /**
     * The app icon of types 1 and 2, uploaded beside the file.
     */
    public String uploadExtraFilePath;
    public String uploadExtraFileName;
    public String uploadExtraUrl;

    public boolean autoRetry;
    public boolean deleted;
    public boolean started;

    /**
     * True when the file to upload (the source, or the copy made for an installed app) is on disk.
     */
    public boolean hasUploadFile() {
        return uploadFilePath != null && new File(uploadFilePath).exists();
    }
}
