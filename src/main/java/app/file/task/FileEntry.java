/*
 * Defines a file entity as an id, a primary file, a secondary file, optional extra text and an
 * integer type. isSameAs compares two entries using only these accessors, so subclasses supply the
 * values and inherit the matching rule.
 */
package app.file.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件实体抽象类
 */
public abstract class FileEntry {

    public static final String EMPTY_ID = "";
    public static final File EMPTY_FILE = new File("");

    /**
     * 数据的ID
     */
    @NonNull
    public abstract String getId();

    /**
     * 数据主要访问方式
     */
    @NonNull
    public abstract File getPrimaryFile();

    /**
     * 数据的次访问方式
     */
    @NonNull
    public abstract File getSecondaryFile();

    /**
     * 数据的额外信息
     */
    @Nullable
    public abstract String getExtra();

    public abstract int getType();

    /**
     * The other entry must not be null, because its id is read first. Unequal ids never match.
     */
    public boolean isSameAs(FileEntry other) {
        if (!getId().equals(other.getId())) {
            return false;
        }
        // An empty id or an empty primary file never matches, even against an identical entry.
        if (getId().equals(EMPTY_ID) || getPrimaryFile().equals(EMPTY_FILE)) {
            return false;
        }
        // Once the ids match, equal secondary files are enough. Otherwise the primary files must
        // match and both extras must be non-null and equal, so two null extras do not match.
        if (getSecondaryFile().equals(other.getSecondaryFile())) {
            return true;
        }
        if (!getPrimaryFile().equals(other.getPrimaryFile())) {
            return false;
        }
        String extra = getExtra();
        String extraO = other.getExtra();
        return extraO != null && extra != null && extraO.equals(extra);
    }

}
