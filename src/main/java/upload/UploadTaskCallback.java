package upload;

import java.util.List;

/**
 * What UploadController reports to the upload page, on the controller's handler thread.
 */
public interface UploadTaskCallback {
    /**
     * The task list changed (tasks added, finished or cancelled).
     */
    void onTasksLoaded(List<UploadTask> tasks);

    /**
     * One task changed its status or progress.
     */
    void onTaskUpdated(UploadTask task);

    /**
     * The account's uploaded files changed.
     */
    void onFilesScanned(List<FileEntry> files);
}
