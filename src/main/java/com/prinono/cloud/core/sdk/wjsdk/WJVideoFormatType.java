package com.prinono.cloud.core.sdk.wjsdk;

public enum WJVideoFormatType
{
    WJ_PIX_FMT_NONE(-1),
    WJ_PIX_FMT_YUV420P(0),
    WJ_PIX_FMT_YUV444P(5),
    WJ_PIX_FMT_MEDIACODEC(165);///< 硬解buf

    public int value;

    public int WJVideoFormatType() {
        return value;
    }

    /**
     * Maps a native format code back to a constant. Any code not listed returns null, so callers
     * must check the result.
     */
    public static WJVideoFormatType valueOf(int nVideoFormat) {
        switch (nVideoFormat){
            case -1:
                return WJ_PIX_FMT_NONE;
            case 0:
                return WJ_PIX_FMT_YUV420P;
            case 5:
                return WJ_PIX_FMT_YUV444P;
            case 165:
                return WJ_PIX_FMT_MEDIACODEC;
            default:
                return null;
        }
    }

    public static boolean isPlanarYuv(int nVideoFormat) {
        return (nVideoFormat==WJ_PIX_FMT_YUV420P.value)
                || (nVideoFormat==WJ_PIX_FMT_YUV444P.value);
    }

    /**
     * Width of one plane. Plane 0, and every plane of YUV444P, is full width. YUV420P planes 1 and
     * 2 are halved, rounding up, so a width of 1281 gives 641. Non-planar formats and indexes
     * outside 0..2 give 0.
     */
    public static int planeWidth(int nVideoFormat, int mWidth, int nPlaneIndex) {
        if (!isPlanarYuv(nVideoFormat)) {
            return 0;
        }
        if (nPlaneIndex<0 || nPlaneIndex>2) {
            return 0;
        }
        if (nPlaneIndex==0 || nVideoFormat==WJ_PIX_FMT_YUV444P.value) {
            return mWidth;
        }
        return (mWidth + 1) / 2;
    }
    /**
     * Same rule for height. A YUV420P frame 721 high gives 361 for planes 1 and 2.
     */
    public static int planeHeight(int nVideoFormat, int mHeight, int nPlaneIndex) {
        if (!isPlanarYuv(nVideoFormat)) {
            return 0;
        }
        if (nPlaneIndex<0 || nPlaneIndex>2) {
            return 0;
        }
        if (nPlaneIndex==0 || nVideoFormat==WJ_PIX_FMT_YUV444P.value) {
            return mHeight;
        }
        return (mHeight + 1) / 2;
    }

    private WJVideoFormatType(int value) {
        this.value = value;
    }
}
