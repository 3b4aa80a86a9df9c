/*
 * Holds one camera preview frame, made of YUV bytes with size, format, rotation, optional clip,
 * mirror flag and scale, and turns it into a ZXing luminance source for decoding or an Android
 * Bitmap. buildLuminanceSource rotates the buffer before cropping. renderBitmap instead compresses
 * the unrotated frame to JPEG and rotates the decoded Bitmap afterwards, so a clip given in
 * rotated coordinates is swapped back for that path. mapPoint converts a point found in the
 * cropped, scaled image back to frame coordinates.
 */
package camera.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

import java.io.ByteArrayOutputStream;

/**
 * 預覽圖像資料。
 */
public class PreviewFrame {

	/** 畫面資料。 */
	public YuvBuffer data;

	/** 畫面格式。 */
	public int format;

	/** 旋轉角度。 */
	public int rotation;

	/** 裁切範圍。 */
	public Rect clipRect;

	/** 鏡像。 */
	public boolean mirrored;

	/** 縮放比例。 */
	public int scale = 1;


	public PreviewFrame(byte[] data, int w, int h, int format, int rotation) {
		this.data = new YuvBuffer(data, w, h);
		this.rotation = rotation;
		this.format = format;
		// Checks only for at least one byte per pixel, the luma plane; e.g. 640x480 needs at least
		// 307200 bytes.
		if (w * h > data.length) {
			throw new IllegalArgumentException(
					"Image data does not match the resolution. " + w + "x" + h + " > " + data.length);
		}
	}

	/**
	 * 建立解碼用的亮度來源。影像會先旋轉，再依照裁切範圍與縮放比例處理。
	 *
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource() {

		// Reads clipRect and scale from the fields, so setClipRect and setScale must be called
		// before this.
		YuvBuffer img = data.rotate(rotation).crop(clipRect, this.scale);
		return new PlanarYUVLuminanceSource(img.getData(), img.getWidth(), img.getHeight(), 0, 0, img.getWidth(),
				img.getHeight(), false);
	}

	/**
	 * 轉換成 Bitmap。
	 *
	 */
	public Bitmap toBitmap() {
		return toBitmap(1);
	}

	/**
	 * 依照指定的縮放比例，將影像轉換成 Bitmap。
	 *
	 * @param scale 縮放比例。
	 *
	 */
	public Bitmap toBitmap(int scale) {
		return renderBitmap(clipRect, scale);
	}

	/**
	 * 依照裁切範圍與縮放比例，將影像轉換成 Bitmap。
	 *
	 * @param clip 裁切範圍。
	 * @param scale 縮放比例。
	 *
	 */
	public Bitmap renderBitmap(Rect clip, int scale) {
		// With no clip, the whole unrotated frame is compressed.
		if (clip == null) {
			clip = new Rect(0, 0, this.data.getWidth(), this.data.getHeight());

		}
		else {
			// For 90 or 270 degrees, swapping x and y turns a clip in rotated coordinates into one
			// on the stored frame; e.g. left 10, top 20, right 110, bottom 220 becomes left 20,
			// top 10, right 220, bottom 110.
			if (isSideways()) {
				// 預覽畫面有旋轉，要同時把裁切範圍做相同的旋轉。
				clip = new Rect(clip.top, clip.left, clip.bottom, clip.right);
			}
		}


		// 轉出對應色彩模式的 JPEG。
		YuvImage jpegData = new YuvImage(this.data.getData(), this.format, this.data.getWidth(), this.data.getHeight(),
				null);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Uses quality 90; because the strides passed to YuvImage are null, rows are taken as
		// tightly packed.
		jpegData.compressToJpeg(clip, 90, stream);
		byte[] jpegArray = stream.toByteArray();

		// 解 JPEG 成為 Bitmap。
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize shrinks the decode, e.g. 2 gives half the width and half the height; the
		// decoder works in powers of two.
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.length, options);

		// 旋轉 Bitmap。
		if (this.rotation != 0) {
			// Rotation happens after cropping and decoding, so the returned Bitmap has the clip's
			// rotated dimensions.
			Matrix matrix = new Matrix();
			matrix.postRotate(this.rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		return bitmap;
	}

	/**
	 * 取得影像格式。
	 *
	 */
	public int getFormat() {
		return this.format;
	}

	/**
	 * 取得裁切範圍。
	 *
	 */
	public Rect getClipRect() {
		return this.clipRect;
	}

	/**
	 * 取得畫面寬。
	 *
	 */
	public int getWidth() {
		return this.data.getWidth();
	}

	/**
	 * 取得畫面高。
	 *
	 */
	public int getHeight() {
		return this.data.getHeight();
	}

	/**
	 * 取得影像內容。
	 *
	 */
	public byte[] getBytes() {
		return this.data.getData();
	}

	/**
	 * 判斷是否鏡像。
	 *
	 */
	public boolean isMirrored() {
		return this.mirrored;
	}

	/**
	 * 判斷畫面是否旋轉至側向。
	 *
	 */
	public boolean isSideways() {
		// True for 90, 270 and -90; false for 0 and 180.
		return this.rotation % 180 != 0;
	}

	/**
	 * 設定裁切範圍。
	 *
	 */
	public void setClipRect(Rect clipRect) {
		this.clipRect = clipRect;
	}



	/**
	 * 設定鏡像。
	 *
	 */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getScale() {
		return scale;
	}

	/**
	 * 有經過裁切、鏡像或縮放過的圖片，要把 對應點 轉換回處理前的位置。
	 *
	 */
	public ResultPoint mapPoint(ResultPoint src) {
		// Undoes the scale first and then the clip offset; e.g. with scale 2 and clip left 100, x
		// 30 maps to 160, and if mirrored with width 640 it becomes 480. clipRect must be
		// non-null.
		float x = src.getX() * this.scale + this.clipRect.left;
		float y = src.getY() * this.scale + this.clipRect.top;

		if (this.mirrored) {
			x = this.data.getWidth() - x;
		}

		return new ResultPoint(x, y);
	}

}
