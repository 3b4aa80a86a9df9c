/*
 * Supplies images to XPopup's ImageViewerPopupView in one of two modes fixed by bigImage. In the
 * default mode each page is a PhotoView; in big-image mode it is a SubsamplingScaleImageView that
 * reads the file in tiles and shows a downsampled preview. createView picks the view and copies a
 * matching snapshot so the page is not blank. It then resolves the URL through Glide into a
 * FileTarget whose k lays out the file and whose r shows errorImageRes. load fills the popup's own
 * PhotoView, and downloadFile fetches the file synchronously.
 */
package photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import g5.g_2;

import i5.f_2;

import java.io.File;

import loader.ImageLoader;

import ui.photoview.MatrixChangedListener;

public class ImageViewerLoader implements ImageLoader {
    /**
     * Set at construction; it switches both load and createView between the plain Glide path and
     * the file-based path.
     */
    public boolean bigImage;
    /**
     * Resource shown when loading fails; stays 0 with the no-argument constructor.
     */
    public int errorImageRes;

    public ImageViewerLoader() {
    }

    public ImageViewerLoader(int errorImgRes) {
        errorImageRes = errorImgRes;
    }

    public ImageViewerLoader(boolean bigImage, int errorImgRes) {
        this(errorImgRes);
        this.bigImage = bigImage;
    }

    /**
     * 加载图片资源
     *
     * @param uri       图片的地址或者file
     * @param photoView 预览的图片
     */
    @Override
    public void load(@NonNull Object uri, @NonNull final PhotoView photoView, final @Nullable ImageView v) {
        // Big-image mode first copies v's current drawable as a placeholder, then resolves the
        // file and sizes it itself.
        if (bigImage) {
            if (v != null && v.getDrawable() != null) {
                // getConstantState can return null, and any failure here is ignored so the Glide
                // load below still runs.
                try {
                    photoView.setImageDrawable(v.getDrawable().getConstantState().newDrawable());
                } catch (Exception ignore) {
                }
            }
            Glide.with(photoView)
                    .C()
                    .h(uri)
                    .o1(new FileTarget() {
                        @Override
                        public void k(@NonNull File resource, f_2<? super File> transition) {
                            super.k(resource, transition);
                            int orientation = ImageUtils.getRotateDegree(resource.getAbsolutePath());
                            int maxWidth = ImageUtils.getWindowWidth(photoView.getContext());
                            int maxHeight = ImageUtils.getWindowHeight(photoView.getContext());
                            int[] size = ImageUtils.getImageSize(resource);
                            // Here the bound is one window size, half the bound createView uses.
                            // Oversized files are decoded down to the window and rotated; others
                            // are loaded again at their exact size.
                            if (size[0] > maxWidth || size[1] > maxHeight) {
                                Bitmap map = ImageUtils.getBitmap(resource, maxWidth, maxHeight);
                                photoView.setImageBitmap(ImageUtils.rotate(map, orientation, size[0] / 2f, size[1] / 2f));
                            } else {
                                Glide.with(photoView)
                                        .e(resource)
                                        .j(new g_2().x0(size[0], size[1]))
                                        .r1(photoView);
                            }
                        }

                        @Override
                        public void r(Drawable errorDrawable) {
                            super.r(errorDrawable);
                        }
                    });
        } else {
            // Default mode loads the URI straight into the PhotoView.
            Glide.with(photoView)
                    .h(uri)
                    .w0(Integer.MIN_VALUE)
                    .r1(photoView);
        }
    }

    /**
     * 创建视图 既可以返回PhotoView,也可以返回SubsamplingScaleImageView
     */
    @Override
    public View createView(final int position, @NonNull final Object url,
                           @NonNull final ImageViewerPopupView popupView,
                           @Nullable final PhotoView snapshot, @NonNull final ProgressBar progressBar) {
        // Hidden again by r, by k on the PhotoView path, or by ImageLoadListener on the big-image
        // path.
        progressBar.setVisibility(View.VISIBLE);
        final View targetView = bigImage
                ? createBigImageView(popupView, progressBar, position)
                : createPhotoView(popupView, snapshot, position);
        final Context context = targetView.getContext();
        // Only a snapshot whose tag equals this position is copied, so another page's image is
        // never shown here as a placeholder.
        if (snapshot != null && snapshot.getDrawable() != null && (Integer) snapshot.getTag() == position) {
            if (targetView instanceof PhotoView) {
                try {
                    ((PhotoView) targetView).setImageDrawable(snapshot.getDrawable().getConstantState().newDrawable());
                } catch (Exception ignore) {
                }
            } else {
                ((SubsamplingScaleImageView) targetView).setImage(ImageSource.bitmap(ImageUtils.viewToBitmap(snapshot)));
            }
        }
        Glide.with(targetView)
                .C()
                .h(url)
                .o1(new FileTarget() {
                    @Override
                    public void r(Drawable errorDrawable) {
                        super.r(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                        // Zoom is enabled on the error image too, because createPhotoView starts
                        // with zoom off.
                        if (targetView instanceof PhotoView) {
                            ((PhotoView) targetView).setImageResource(errorImageRes);
                            ((PhotoView) targetView).setZoomable(true);
                        } else {
                            ((SubsamplingScaleImageView) targetView).setImage(ImageSource.resource(errorImageRes));
                        }
                    }


                    @Override
                    public void k(@NonNull File resource, f_2<? super File> transition) {
                        super.k(resource, transition);
                        // The bound is twice the window. For a 1080x2340 window that is 2160x4680:
                        // a 3000x2000 file exceeds it in width and is decoded down, while a
                        // 2000x4000 file is loaded as is.
                        int maxWidth = ImageUtils.getWindowWidth(context) * 2;
                        int maxHeight = ImageUtils.getWindowHeight(context) * 2;
                        int[] size = ImageUtils.getImageSize(resource);
                        int orientation = ImageUtils.getRotateDegree(resource.getAbsolutePath());
                        if (targetView instanceof PhotoView) {
                            progressBar.setVisibility(View.GONE);
                            ((PhotoView) targetView).setZoomable(true);
                            if (size[0] > maxWidth || size[1] > maxHeight) {
                                Bitmap map = ImageUtils.getBitmap(resource, maxWidth, maxHeight);
                                ((PhotoView) targetView).setImageBitmap(ImageUtils.rotate(map, orientation, size[0] / 2f, size[1] / 2f));
                            } else {
                                Glide.with(targetView)
                                        .e(resource)
                                        .j(new g_2()
                                                .x(errorImageRes)
                                                .x0(size[0], size[1]))
                                        .r1((PhotoView) targetView);
                            }
                        } else {
                            // For a 1080x4000 image, sy is about 3.70; on a 1080x2340 window,
                            // screenSy is about 2.17, so the image counts as long.
                            float sy = 1f * size[1] / size[0];//计算出这张图片的高宽比例
                            float screenSy = 1f * ImageUtils.getWindowHeight(context) / ImageUtils.getWindowWidth(context);//计算屏幕的高宽比
                            final boolean longImage = sy > screenSy;//只有图片的高宽比 > 屏幕高宽比,我们才认为这个图片是长图
                            SubsamplingScaleImageView view = (SubsamplingScaleImageView) targetView;
                            // Set here before loading, and again by
                            // ImageLoadListener.onImageLoaded with the same longImage.
                            if (longImage) {
                                view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                            } else {
                                view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                            }
                            //计算双击的缩放值
                            int screenWidthPix = ImageUtils.getWindowWidth(context);
                            int screenHeightPix = ImageUtils.getScreenHeight(context);
                            int screenPix = screenHeightPix * screenWidthPix;//全屏像素数量
                            int fullPix = size[0] * size[1];//当前图片的像素数量
                            // The zero check prevents a division by zero when the size comes back
                            // as zero.
                            if (fullPix != 0) {
                                // Uses integer division. With a 1080x2340 screen (2,527,200
                                // pixels), a 500x500 image gives scale 10 and a double-tap DPI of
                                // 32. Any image with more pixels than the screen gives 0, so the
                                // default is kept.
                                int scale = screenPix / fullPix;
                                if (scale > 0) {
                                    //根据缩放的比例动态修正双击缩放值
                                    view.setDoubleTapZoomDpi(320 / scale);
                                }
                            }
                            // The tiled view applies the getRotateDegree result itself, instead of
                            // rotating a bitmap as the PhotoView path does.
                            view.setOrientation(orientation);
                            // Registered before setImage so that this load's loaded and error
                            // events reach it.
                            view.setOnImageEventListener(new ImageLoadListener(view, progressBar, ImageViewerLoader.this.errorImageRes, longImage, resource));
                            // Preview decoded within one window size; null when getBitmap returns
                            // null.
                            Bitmap map = ImageUtils.getBitmap(resource, ImageUtils.getWindowWidth(context), ImageUtils.getWindowHeight(context));
                            // The full image is read from the file in tiles. Dimensions are given
                            // explicitly because the library requires them whenever a preview is
                            // passed, and the preview is omitted when map is null.
                            view.setImage(ImageSource.uri(Uri.fromFile(resource))
                                            .dimensions(size[0], size[1]),
                                    map != null ? ImageSource.cachedBitmap(map) : null);
                        }
                    }
                });
        // Returned before Glide finishes; k or r fills it in later.
        return targetView;
    }

    /**
     * 此方法就是返回的 PhotoView
     */
    public final PhotoView createPhotoView(final ImageViewerPopupView popupView, final PhotoView snapshot, final int realPosition) {
        // Zoom starts off and is turned on by k or r once content or the error image is set.
        PhotoView photoView = new PhotoView(popupView.getContext());
        photoView.setZoomable(false);
        // Each matrix change copies this view's supplementary matrix onto the snapshot, so the
        // snapshot keeps the same zoom and pan.
        photoView.setOnMatrixChangeListener(new MatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (snapshot != null) {
                    Matrix matrix = new Matrix();
                    photoView.getSuppMatrix(matrix);
                    snapshot.setSuppMatrix(matrix);
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.o();
            }
        });
        // The long-click listener is attached only if popupView.R_2 is already set when the view
        // is created.
        if (popupView.R_2 != null) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popupView.R_2.a(popupView, realPosition);
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver the click when the finger lifts.
                    return false;
                }
            });
        }
        return photoView;
    }

    /**
     * 此方法返回的就是SubsamplingScaleImageView
     */
    public final SubsamplingScaleImageView createBigImageView(final ImageViewerPopupView popupView, ProgressBar progressBar, final int position) {
        final SubsamplingScaleImageView newView = new SubsamplingScaleImageView(popupView.getContext());
        // The 320 maximum set next is also the numerator createView divides to get the double-tap
        // DPI, and since its divisor is at least 1 that value never exceeds this maximum.
        newView.setMinimumDpi(1);
        newView.setMaximumDpi(320);
        //设置双击后的放大的缩放动画时间
        newView.setDoubleTapZoomDuration(250);
        //设置双击缩放的动画样式
        newView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        newView.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener() {
            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                super.onCenterChanged(newCenter, origin);
            }
        });
        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.o();
            }
        });
        if (popupView.R_2 != null) {
            newView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popupView.R_2.a(popupView, position);
                    return false;
                }
            });
        }
        return newView;
    }

    @Override
    public File downloadFile(@NonNull Context context, @NonNull Object url) {
        try {
            // get() waits for the result. Any exception, including an interruption, is printed and
            // yields null, which callers must handle.
            return Glide.with(context)
                    .C()
                    .h(url)
                    .I1()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
