/*
 * Turns the JSON list of record files from the session into RecordFile objects. Each one gets a
 * display name and a creation time that can be read as milliseconds for sorting. Display names
 * drop the extension, and two script-name patterns are replaced by localized labels.
 */
package record;

import com.ld.playstream.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppContextHolder;

/**
 * Represents a recorded file.
 */
public class RecordFile {
    public String fileName;
    public String filePath;
    public String createTime;

    /**
     * Expects a JSON array of objects with a required "file" string and an optional "createTime".
     * Any error, such as a missing "file", discards the whole list and returns null rather than a
     * partial list.
     */
    public static List<RecordFile> parseRecordFiles(String jsonText) {
        List<RecordFile> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonText);
            for (int idx = 0; idx < array.length(); idx++) {
                JSONObject entryObj = array.getJSONObject(idx);
                RecordFile file = new RecordFile();
                file.filePath = entryObj.getString("file");
                file.fileName = getDisplayName(file.filePath);
                // A missing createTime becomes an empty string, which getCreateTimeMillis maps to
                // 0.
                file.createTime = entryObj.optString("createTime");
                list.add(file);
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Example: "my_script(3).rec" loses its extension, matches my_script and becomes the localized
     * label followed by 3. A path with no dot comes back unchanged even if it matches. my_script
     * is checked first, so a name with both patterns gets that label.
     */
    public static String getDisplayName(String filePath) {
        try {
            String display = filePath;
            int idx = filePath.lastIndexOf("."); // 去除后缀
            if (idx != -1) {
                display = filePath.substring(0, idx);
                
                // 检查是否需要替换文件名
                if (display.contains("my_script") || display.contains("merged_script")) {
                    StringBuilder fileName = new StringBuilder();
                    if (display.contains("my_script")) {
                        fileName.append(AppContextHolder.appContext.getString(R.string.records_of_my_operations));
                    } else if (display.contains("merged_script")) {
                        fileName.append(AppContextHolder.appContext.getString(R.string.merged_operation_records));
                    }
                    
                    // 提取括号中的数字
                    try {
                        int leftParen = display.indexOf("(");
                        int rightParen = display.lastIndexOf(")");
                        // If the text between the parentheses is not an integer, the parse
                        // exception is swallowed and the label stands alone.
                        if (leftParen != -1 && rightParen != -1) {
                            String numberStr = display.substring(leftParen + 1, rightParen);
                            int number = Integer.parseInt(numberStr);
                            fileName.append(number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    display = fileName.toString();
                }
            }
            return display;
        } catch (Exception ex) {
            ex.printStackTrace();
            return filePath;
        }
    }

    /**
     * Falls back to the current time when the text does not match the pattern, so such records
     * look newly created.
     */
    public static Date parseDate(String dateInString) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(dateInString);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public long getCreateDateMillis() {
        Date date = parseDate(createTime);
        return date.getTime();
    }
    
    /**
     * Unlike getCreateDateMillis, an unparseable time yields 0 here.
     */
    public long getCreateTimeMillis() {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(createTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
