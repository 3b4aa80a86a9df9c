package device;

/**
 * A small register of modes packed as bit fields: each slot holds one mode in a field of the given
 * width. The overlay keeps its screen mode in slot 3.
 */
public final class ModeBits {
    public static int register;

    private ModeBits() {
    }

    /**
     * The value a slot holds by default: its own number.
     */
    public static int encode(int slot) {
        return slot;
    }

    /**
     * Stores mode in the field of width bits at slot * width.
     */
    public static void setBits(int slot, int mode, int width) {
        int shift = slot * width;
        int mask = ((1 << width) - 1) << shift;
        register = (register & ~mask) | ((mode << shift) & mask);
    }
}
