package app.media;

/** 文件的实体对象 */
public class MediaItem {
    public String name; // 文件名
    public String path; // 完整路径
    public String parentPath; // 上级路径
    /**
     * Bytes.
     */
    public long size; // 文件大小
    /**
     * Only buildAppInfo fills this, using formatSize.
     */
    public String tag; //文件大小的Tag
    public int type; // 0:目录 1:安装包 2:已安装应用 3:图片 4:普通文件
}
