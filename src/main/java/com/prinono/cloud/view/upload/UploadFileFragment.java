/*
 * Shows the upload page for one device: a list of in-progress upload tasks and a list of files
 * already on the server, both fed by the shared UploadController. onViewCreated runs bindViews and
 * then initData. initData fills both lists from the controller's current data, then registers a
 * callback through which the controller pushes loaded tasks, single-task updates and scanned
 * files; onDestroy removes that callback. Tapping a task starts its upload once, tapping a file
 * opens SyncFileFragment, and long presses ask for confirmation before deleting. The toolbar's
 * upload button and the empty-state button both go through pickFiles, which checks storage or
 * media permissions before opening FileExplorerActivity.
 */
package com.prinono.cloud.view.upload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityUploadTaskBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.file.UploadController;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogPermissionView;
import com.prinono.cloud.view.upload.adapter.UploadFileAdapter;
import com.prinono.cloud.view.upload.adapter.UploadTaskAdapter;
import com.prinono.cloud.view.upload.select.FileExplorerActivity;

import app.container.AppContainer;

import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.TargetSdkUtils;
import app.util.ToastUtils;

import upload.StatusCallback;
import upload.FileEntry;
import upload.UploadTask;
import upload.UploadTaskCallback;

import app.confirm.ConfirmListener;

public class UploadFileFragment extends LDFragment<ActivityUploadTaskBinding> implements View.OnClickListener {
    /**
     * Read from the "deviceId" argument in initData; stays 0 when the fragment has no arguments.
     */
    public long deviceId;
    public UploadController uploadController;
    public UploadTaskAdapter taskAdapter;
    public UploadFileAdapter fileAdapter;
    public TextView emptyTaskText;
    public RecyclerView taskRecyclerView;
    public RecyclerView fileRecyclerView;
    public TextView uploadCountText;
    public TextView fileTitleText;
    /**
     * Kept in a field so onDestroy can remove the same instance it registered with the controller.
     */
    public UploadTaskCallback uploadCallback;
    /**
     * Hidden whenever the task list is empty; see updateTaskList.
     */
    public View taskHeader;
    /**
     * Visible only when both the task list and the file list are empty.
     */
    public View emptyView;

    // Opens this page for the given device.
    public static void start(Context context, long deviceId) {
        // The key must match the one initData reads back. The cast on the next line requires the
        // context to be an LDActivity, otherwise it throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        ((LDActivity) context).startFragment(UploadFileFragment.class, bundle, null);
    }

    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getLong("deviceId");
        }
        // The controller comes from the app-wide container, so the task and file lists shown here
        // are shared state, not owned by this fragment.
        uploadController = AppContainer.getInstance().getUploadController();
        emptyTaskText = binding.noUploadTaskImg;
        uploadCountText = binding.uploadingTv;

        taskAdapter = new UploadTaskAdapter();
        taskRecyclerView = this.binding.uploadTaskRecycler;
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        taskRecyclerView.setAdapter(taskAdapter);

        fileAdapter = new UploadFileAdapter();
        fileRecyclerView = this.binding.uploadedTaskRecycler;
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        fileRecyclerView.setAdapter(fileAdapter);

        // Relies on bindViews having run first, since updateFileList and updateEmptyState use
        // fileTitleText and emptyView, which only bindViews assigns.
        updateFileList(uploadController.getFiles());
        updateTaskList(uploadController.getTasks());

        // updateEmptyState calls isEmpty without a null check, so this assumes the controller
        // returns non-null lists, whereas updateFileList and updateTaskList tolerate null.
        updateEmptyState(uploadController.getTasks(), uploadController.getFiles());

        uploadCallback = new UploadTaskCallback() {
            @Override
            public void onTasksLoaded(List<UploadTask> tasks) {
                updateTaskList(tasks);
                // The empty state is recomputed from the controller's current lists rather than
                // from the tasks argument.
                updateEmptyState(uploadController.getTasks(), uploadController.getFiles());

            }

            @Override
            public void onTaskUpdated(UploadTask task) {
                try {
                    // indexOf finds the task through UploadTask equality against the adapter's
                    // current data. When the task is not in the list (-1), nothing is refreshed.
                    int pos = taskAdapter.getData().indexOf(task);
                    if (pos != -1) {
                        // Status 201 refreshes only the progress bar.
                        if (task.status == 201) {
                            // The view id is passed as a partial-update payload so the adapter can
                            // rebind just that view instead of the whole row.
                            taskAdapter.notifyItemChanged(pos, Integer.valueOf(R.id.progressBar));
                        } else {
                            taskAdapter.notifyItemChanged(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFilesScanned(List<FileEntry> files) {
                updateFileList(files);
                updateEmptyState(uploadController.getTasks(), uploadController.getFiles());
            }
        };

        // From here on the controller calls back into this fragment until onDestroy removes the
        // listener.
        uploadController.setListener(uploadCallback);

        taskAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    UploadTask task = (UploadTask) adapter.getData().get(position);
                    confirmDeleteTask(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true consumes the long press, so the item click, which starts the
                // upload thread, does not also fire.
                return true;
            }
        });

        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Any exception, such as a stale position, is reported with the generic
                // data-fetch-error toast.
                try {
                    UploadTask task = (UploadTask) adapter.getData().get(position);
                    if (task != null) {
                        // The started flag is set before the thread starts and lives on the shared
                        // task object, so repeated taps on the same task never launch a second
                        // upload thread.
                        if (!task.started) {
                            task.started = true;
                            uploadController.startUploadThread(task);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.data_fetch_error));
                    e.printStackTrace();
                }
            }
        });

        // Same pattern as the task list: the long press is consumed and leads to a delete
        // confirmation.
        fileAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    FileEntry file = (FileEntry) adapter.getData().get(position);
                    confirmDeleteFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    FileEntry file = (FileEntry) adapter.getData().get(position);
                    if (file != null) {
                        Bundle bundle = new Bundle();
                        // The file's path is sent under the "fileMd5" key, together with this
                        // page's device id.
                        bundle.putString("fileMd5", file.path);
                        bundle.putLong("deviceId", deviceId);
                        startFragment(SyncFileFragment.class, bundle, null);

                    }
                } catch (Exception e) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.data_fetch_error));
                    e.printStackTrace();
                }
            }
        });
    }

    public void bindViews() {
        fileTitleText = binding.uploadedTv;
        emptyView = binding.empty;
        taskHeader = binding.uploadingContainer;

        emptyTaskText = binding.noUploadTaskImg;
        uploadCountText = binding.uploadingTv;
        taskRecyclerView = this.binding.uploadTaskRecycler;
        fileRecyclerView = this.binding.uploadedTaskRecycler;

        binding.emptyUploadBtn.setOnClickListener(this);
    }

    public void confirmDeleteFile(FileEntry file) {
        String title = StringUtils.getString(R.string.sure_to_del_file);
        // Nothing is deleted unless the user confirms. The server call reports back through
        // StatusCallback.
        DialogHelper.showConfirmDialogSized(activity, "", title, "", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), true, true, true, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // The name is captured before the asynchronous delete so both toasts can prefix
                // it.
                String name = file.name;
                uploadController.deleteServerFile(file, new StatusCallback() {
                    @Override
                    public void onStatus(int code) {
                        // Code 0 means success; any other code, negative or positive, shows the
                        // failure toast.
                        if (code == 0) {
                            ToastUtils.showDefaultText(name + StringUtils.getString(R.string.del_success));
                        } else {
                            ToastUtils.showDefaultText(name + StringUtils.getString(R.string.del_fail));
                        }
                    }
                });
            }
        });
    }

    public void confirmDeleteTask(UploadTask task) {
        String title = StringUtils.getString(R.string.sure_to_del_task);
        // Task deletion uses an XPopup confirm dialog, whereas file deletion goes through
        // DialogHelper.
        new XPopup.Builder(activity).asConfirm("", title, new ConfirmListener() {
            @Override
            public void onConfirm() {
                uploadController.cancelTask(task);
                // The success toast is shown right after cancelTask returns, without waiting for
                // any status.
                ToastUtils.showDefaultText(task.taskName + StringUtils.getString(R.string.del_success));
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Only emptyUploadBtn registers this fragment as its click listener, in bindViews; the
        // toolbar button uses its own lambda.
        if (v.getId() == R.id.empty_upload_btn) {
            pickFiles();
        }
    }

    @Override
    public void onDestroy() {
        // uploadController is null if initData never ran, so the check avoids a
        // NullPointerException when the view was never set up.
        if (uploadController != null) {
            uploadController.removeListener(uploadCallback);
        }
        // Clear listener reference
        uploadCallback = null;

        // Clear adapter click listeners
        if (taskAdapter != null) {
            taskAdapter.setOnItemClickListener(null);
            taskAdapter.setOnItemLongClickListener(null);
        }
        if (fileAdapter != null) {
            fileAdapter.setOnItemClickListener(null);
            fileAdapter.setOnItemLongClickListener(null);
        }

        // Clear RecyclerView adapter reference
        if (taskRecyclerView != null) {
            // Detaching the adapters lets the RecyclerViews drop their references to the adapters
            // and their data.
            taskRecyclerView.setAdapter(null);
        }
        if (fileRecyclerView != null) {
            fileRecyclerView.setAdapter(null);
        }

        // The base class is destroyed only after all references held by this fragment are cleared.
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View api, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(api, savedInstanceState);
        // The order matters: initData uses views that bindViews assigns.
        bindViews();
        initData();
    }

    @Override
    public ActivityUploadTaskBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return ActivityUploadTaskBinding.inflate(inflater, container, false);
    }

    /**
     * Both permission paths in pickFiles end here. Granted leads to the file explorer; permanently
     * denied leads to an offer to open app settings.
     */
    public final void requestPermissions(String... permissions) {
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNoAskAgain) {
                // The interface's default handling runs first. When doNoAskAgain is false nothing
                // else happens, and the user can tap upload again to get a new request.
                OnPermissionCallback.super.onDenied(permissions, doNoAskAgain);
                if (doNoAskAgain) {
                    DialogHelper.showConfirmDialog(activity, StringUtils.getString(R.string.storage_space_permissions_are_required), StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.goto_authorization), new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // A permanently denied permission cannot be requested again from the
                            // app, so the settings page is the only way forward.
                            com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                // allGranted is not checked, so the explorer opens even when only some of the
                // requested permissions were granted.
                openFileExplorer();

            }
        });
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.upload_app_file));
        toolbar.getRightText().setVisibility(View.VISIBLE);

        // setCompoundDrawables uses the drawable's own bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the bounds set below (a 20 dp square) decide
        // the icon size.
        int size = (int) DensityUtil.dpToPx(activity, 20.0F);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_upload_file);
        drawable.setBounds(0, 0, size, size);
        toolbar.getRightText().setCompoundDrawablePadding((int) DensityUtil.dpToPx(activity, 3.0F));
        // The icon goes in the left (start) slot, with 3 dp of padding between it and the text.
        toolbar.getRightText().setCompoundDrawables(drawable, null, null, null);
        toolbar.getRightText().setText(R.string.upload);
        toolbar.getRightText().setTextColor(Color.parseColor("#1D2129"));
        toolbar.getRightText().setOnClickListener(v -> {
            pickFiles();
        });

    }

    public final void openFileExplorer() {
        // FileExplorerActivity receives an empty bundle, so no device id is passed to it.
        startActivity(FileExplorerActivity.class, new Bundle(), null);
    }


    public final void updateEmptyState(List<UploadTask> tasks, List<FileEntry> files) {
        // For example, no tasks but two files leaves the empty view hidden; only zero of both
        // shows it.
        if (tasks.isEmpty() && files.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void updateFileList(List<FileEntry> files) {
        // On null or empty the adapter keeps its previous data; only the views are hidden.
        if (files == null || files.isEmpty()) {
            fileRecyclerView.setVisibility(View.GONE);
            fileTitleText.setVisibility(View.GONE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            fileTitleText.setVisibility(View.VISIBLE);
            fileAdapter.setNewData(files);
        }
    }

    public final void updateTaskList(List<UploadTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            // With no tasks, the header count is formatted as "0" even though the header itself is
            // hidden.
            uploadCountText.setText(StringUtils.formatString(R.string.file_uploading_with_size, "0"));
            taskRecyclerView.setVisibility(View.GONE);
            emptyTaskText.setVisibility(View.VISIBLE);
            taskHeader.setVisibility(View.GONE);
        } else {
            taskRecyclerView.setVisibility(View.VISIBLE);
            emptyTaskText.setVisibility(View.GONE);
            taskHeader.setVisibility(View.VISIBLE);
            taskAdapter.setNewData(tasks);
            // The count comes from the list size, so three tasks produce the string "3" inside the
            // format.
            uploadCountText.setText(StringUtils.formatString(R.string.file_uploading_with_size, "" + tasks.size()));
        }
    }

    public final void pickFiles() {
        // On this path only READ_MEDIA_IMAGES is checked, and it is requested directly without the
        // explanatory permission dialog.
        if (TargetSdkUtils.isTargetSdkAtLeast33()) {
            if (!XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES")) {
                requestPermissions("android.permission.READ_MEDIA_IMAGES");
                return;
            }
            openFileExplorer();
            return;
        }

        // The target SDK is read again from the application info, which decides whether the split
        // media permissions or legacy storage access is checked.
        boolean targetSdk33 = getContext().getApplicationInfo().targetSdkVersion >= 33;

        boolean hasPer = false;
        if (targetSdk33) {
            // All three media permissions must be granted for hasPer to be true.
            hasPer = XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO");
        } else {
            hasPer = XXPermissions.isGranted(activity, "android.permission.READ_EXTERNAL_STORAGE");
        }
        // When permission is missing, an explanatory dialog is shown first, and its callback makes
        // the actual request.
        if (!hasPer) {
            if (targetSdk33) {
                DialogHelper.showPermissionDialog(activity, (aBoolean, dialogPermissionView) -> requestMediaPermissions(aBoolean, dialogPermissionView));
            } else {
                DialogHelper.showPermissionDialog(activity, (aBoolean, dialogPermissionView) -> requestStoragePermission(aBoolean, dialogPermissionView));
            }
        } else {
            openFileExplorer();
        }
    }

    /**
     * The dialog's arguments are not used; all three media permissions are requested together.
     */
    private void requestMediaPermissions(Boolean aBoolean, DialogPermissionView dialogPermissionView) {
        requestPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO");
    }

    /**
     * The dialog's arguments are not used; only the legacy storage permission is requested.
     */
    private void requestStoragePermission(Boolean aBoolean, DialogPermissionView dialogPermissionView) {
        requestPermissions("android.permission.READ_EXTERNAL_STORAGE");
    }
}
