/*
 * Immutable width/height pair ordered by area, with helpers to transpose, scale by a fraction, and
 * fit inside or cover another size while keeping the aspect ratio.
 */
package camera.preview;

import androidx.annotation.NonNull;

public class Size2 implements Comparable<Size2> {

	public final int width;
	public final int height;

	public Size2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Equal areas compare as 0 even when equals is false, e.g. 4x6 and 6x4, so this ordering is
	 * not consistent with equals.
	 */
	@Override
	public int compareTo(@NonNull Size2 another) {
		int mine = height * width;
		int theirs = another.height * another.width;
		if (theirs < mine) {
			return 1;
		}
		if (theirs > mine) {
			return -1;
		}

		return 0; // different object, same area
	}

	public boolean fitsWithin(Size2 otherSize) {
		return width <= otherSize.width && height <= otherSize.height;
	}

	public Size2 transpose() {
		return new Size2(height, width);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Size2 other = (Size2) o;

		return width == other.width && height == other.height;
	}

	/**
	 * Integer division truncates, e.g. 5x3 scaled by 1/2 gives 2x1.
	 */
	public Size2 scale(int numerator, int denominator) {
		return new Size2(width * numerator / denominator, height * numerator / denominator);
	}

	/**
	 * Compares aspect ratios by cross-multiplying; e.g. covering 100x100 with 4x3 gives 400 > 300,
	 * so the height is matched and the result is 133x100.
	 */
	public Size2 scaleToCover(Size2 otherSize) {
		int myRatio = width * otherSize.height;
		int otherRatio = otherSize.width * height;
		return myRatio <= otherRatio ? new Size2(otherSize.width, height * otherSize.width / width) : new Size2(
				width * otherSize.height / height, otherSize.height);
	}

	/**
	 * Uses the same cross-multiplication with the opposite choice; fitting 4x3 into 100x100
	 * matches the width and gives 100x75.
	 */
	public Size2 scaleToFit(Size2 otherSize) {
		int myRatio = width * otherSize.height;
		int otherRatio = otherSize.width * height;
		return myRatio >= otherRatio ? new Size2(otherSize.width, height * otherSize.width / width) : new Size2(
				width * otherSize.height / height, otherSize.height);
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}

}
