/*
 * Sends record commands to emulators over a PelbeLixSession and caches what comes back. Each
 * command method builds a text command, hands it to sendCommand, and decodes the reply
 * asynchronously before calling its callback. Two caches are shared. records is replaced by each
 * listRecords reply. recordMap is filled by onOperateRecordChanged pushes and by placeholders from
 * requestMissingRecords, and listeners are told of each parsed push. No locking guards these
 * fields, so replies and reads see whatever was written last.
 */
package record;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.record.RecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.channel.Response2;
import app.channel.ResponseCallback;
import app.pelbelix.PelbeLixSession;
import app.log.LogTimer;

/**
 * Manages user operation records and script playback on emulators.
 */
public class OperateRecordController {

    public static final boolean DEBUG_ENABLED = false;

    /**
     * Listeners sit in a HashSet, so adding the same one twice keeps one entry, and the order in
     * which they are notified is unspecified.
     */
    public Set<RecordListener> listeners = new HashSet<>();
    public PelbeLixSession client;
    /**
     * Replaced, not merged, by each successful listRecords reply, and set to null when that
     * reply's content is not a valid JSON array.
     */
    public List<RecordFile> records = new ArrayList<>();
    /**
     * Holds the latest operation state per emulator index. A value can be null when a pushed
     * message failed to parse, or a placeholder from requestMissingRecords.
     */
    public Map<Integer, RecordOperate> recordMap = new HashMap<>();

    public OperateRecordController(PelbeLixSession sClient) {
        client = sClient;
    }

    /**
     * Returns false and sends nothing when rcb is null. Otherwise it returns true at once, and the
     * list arrives later through rcb.
     */
    public boolean listRecords(int uniIndex, RecordListCallback rcb) {
        if (rcb == null) {
            return false;
        }
        
        // Index -1 goes into the message's emulator field, so the target index travels only inside
        // the command text.
        sendCommand(-1, "operatelist --index " + uniIndex, "", new ResponseCallback() {
            @Override
            public void onResponse(Response2 result) {
                List<RecordFile> recordList = null;
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String resultContent = resultMsg.getOperateRecord().getContent();
                        // An empty array gives an empty list; malformed content gives null, which
                        // is also what records then holds.
                        records = RecordFile.parseRecordFiles(resultContent);
                        
                        if (records != null && !records.isEmpty()) {
                            sortByCreateTime(records);
                        }
                        recordList = records;
                    }
                }
                // Reached on every path, so rcb gets null when the request fails or the reply
                // cannot be parsed.
                rcb.onRecordList(recordList);
            }
        });
        return true;
    }

    /**
     * Returns 0, the same value as TYPE_NONE, both for unknown indexes and for entries stored as
     * null.
     */
    public int getRecordType(int uniIndex) {
        if (recordMap.containsKey(uniIndex)) {
            RecordOperate operate = recordMap.get(uniIndex);
            return operate != null ? operate.opType : 0;
        }
        return 0;
    }

    public List<RecordFile> getRecordList() {
        return records;
    }

    public RecordOperate getRecordInfo(int uniIndex) {
        if (recordMap.containsKey(uniIndex)) {
            RecordOperate operate = recordMap.get(uniIndex);
            return operate;
        }
        return null;
    }

    /**
     * Only swipe and input entries qualify. The path must match exactly, with no space-to-slash
     * conversion, and the result order follows HashMap iteration.
     */
    public List<Integer> findIndexesByFile(String filePath) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, RecordOperate> entry : recordMap.entrySet()) {
            RecordOperate op = entry.getValue();
            if (op != null && (op.opType == RecordOperate.TYPE_SWIPE || op.opType == RecordOperate.TYPE_INPUT)) {
                if (op.file != null && op.file.equals(filePath)) {
                    list.add(entry.getKey());
                }
            }
        }
        return list;
    }

    /**
     * Has no return value. The command goes out with emulator index -1 and carries the RecordInfo
     * inside the JSON content.
     */
    public void operateRecord(int opType, int uniIndex, String file, RecordInfo info, OperateCallback ocb) {
        final RecordOperate operate = new RecordOperate();
        operate.opType = opType;
        operate.index = uniIndex;
        operate.file = file;

        // If info is null, toJsonWithInfo returns null, and string concatenation then writes the
        // text "null" as the content.
        String cmd = "operaterecord --index " + uniIndex + " --content " + operate.toJsonWithInfo(info);
        sendCommand(-1, cmd, "", new ResponseCallback() { 
            @Override
            public void onResponse(Response2 result) {
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String resultContent = resultMsg.getOperateRecord().getContent();
                        // Success means the reply content is a JSON object whose code reads as 0.
                        // Everything else, including a transport failure, falls through to
                        // onResult(false).
                        if (RecordOperate.isSuccessResponse(resultContent)) {
                            if (ocb != null) {
                                ocb.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (ocb != null) {
                    ocb.onResult(false);
                }
            }
        });
    }

    /**
     * Unlike operateRecord, this addresses the message to uniIndex itself. It always returns true,
     * because the outcome comes only through ocb, which may be null.
     */
    public boolean runRecord(int opType, int uniIndex, String file, OperateCallback ocb) {
        final RecordOperate operate = new RecordOperate();
        operate.opType = opType;
        operate.index = uniIndex;
        operate.file = file;

        String cmd = "operaterecord --index " + uniIndex + " --content " + operate.toJsonString();
        sendCommand(uniIndex, cmd, "", new ResponseCallback() { 
            @Override
            public void onResponse(Response2 result) {
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String resultContent = resultMsg.getOperateRecord().getContent();
                        if (RecordOperate.isSuccessResponse(resultContent)) {
                            if (ocb != null) {
                                ocb.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (ocb != null) {
                    ocb.onResult(false);
                }
            }
        });
        return true;
    }

    /**
     * Handles records pushed by the session. The map entry is overwritten before the null check,
     * so a message that fails to parse still replaces the previous state with null.
     */
    public void onOperateRecordChanged(LdMessage.Msg msg) {
        LogTimer.logInfo("OperateRecordController::operateRecordChangeHandler");
        int uniIndex = msg.getUniIndexEmu();
        String content = msg.getOperateRecord().getContent();
        RecordOperate operate = RecordOperate.parseOperate(content);
        recordMap.put(uniIndex, operate);
        // Listeners hear only about operations that parsed.
        if (operate != null) {
            Iterator<RecordListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onRecordChanged(uniIndex, operate);
            }
        }
    }

    /**
     * A plain delegate to runRecord with the same arguments.
     */
    public boolean runRecordWith(int opType, int uniIndex, String file,  OperateCallback ocb) {
        return runRecord(opType, uniIndex, file, ocb);
    }

    /**
     * No file field is set on operate, so only the files array, which maps each path to a delay,
     * names what to run.
     */
    public boolean runRecordFiles(int opType, int uniIndex, Map<String, Integer> files, OperateCallback ocb) {
        final RecordOperate operate = new RecordOperate();
        operate.opType = opType;
        operate.index = uniIndex;

        // A null or empty map gives null JSON, which is sent as the text "null".
        String cmd = "operaterecord --index " + uniIndex + " --content " + operate.toJsonWithFiles(files);
        sendCommand(uniIndex, cmd, "", new ResponseCallback() { 
            @Override
            public void onResponse(Response2 result) {
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String resultContent = resultMsg.getOperateRecord().getContent();
                        if (RecordOperate.isSuccessResponse(resultContent)) {
                            if (ocb != null) {
                                ocb.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (ocb != null) {
                    ocb.onResult(false);
                }
            }
        });
        return true;
    }

    /**
     * Sends a sync request with an empty file and no callback; the resulting state is expected to
     * arrive through onOperateRecordChanged.
     */
    public void requestRecordInfo(int uniIndex) {
        runRecord(RecordOperate.TYPE_SYNC, uniIndex, "", null);
    }

    public void requestMissingRecords(List<Integer> indexes) {
        for (Integer index : indexes) {
            // The placeholder (type 0, empty file) goes in before sending, so a second call for
            // the same index sends nothing. Example: indexes [1, 2] with 1 already cached send one
            // sync, for 2.
            if (!recordMap.containsKey(index)) {
                RecordOperate operate = new RecordOperate();
                operate.opType = 0;
                operate.file = "";
                recordMap.put(index, operate);
                runRecord(RecordOperate.TYPE_SYNC, index, "", null);
            }
        }
    }

    /**
     * Returns false without sending when ocb is null. Spaces in the file path are turned into
     * slashes before the path goes into the command.
     */
    public boolean queryRecordInfo(int uniIndex, String file, RecordInfoCallback ocb) {
        if (ocb == null) {
            return false;
        }

        String cmd = "operateinfo --index " + uniIndex + " --file " + RecordOperate.toSlashPath(file);
        sendCommand(-1, cmd, "", new ResponseCallback() { 
            @Override
            public void onResponse(Response2 result) {
                RecordInfo info = null;
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String content = resultMsg.getOperateRecord().getContent();
                        info = RecordInfo.toRecordInfo(content);
                        // Any parsed message reaches ocb with whatever RecordInfo.toRecordInfo
                        // builds. Only a failed request or an unparsed message gives null.
                        ocb.onRecordInfo(info);
                        return;
                    }
                }
                ocb.onRecordInfo(null);
            }
        });
        return true;
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeListener(RecordListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Sends the name in the JSON content, with index -1 on the message; a null name makes the
     * content the text "null".
     */
    public void runRecordScript(int opType, int uniIndex, String file, String name, OperateCallback ocb) {
        final RecordOperate operate = new RecordOperate();
        operate.opType = opType;
        operate.index = uniIndex;
        operate.file = file;

        String cmd = "operaterecord --index " + uniIndex + " --content " + operate.toJsonWithName(name);
        sendCommand(-1, cmd, "", new ResponseCallback() { 
            @Override
            public void onResponse(Response2 result) {
                if (result.isOk()) {
                    LdMessage.Msg resultMsg = client.parseRespondMessage(result.content);
                    if (resultMsg != null) {
                        String resultContent = resultMsg.getOperateRecord().getContent();
                        if (RecordOperate.isSuccessResponse(resultContent)) {
                            if (ocb != null) {
                                ocb.onResult(true);
                            }
                            return;
                        }
                    }
                }
                if (ocb != null) {
                    ocb.onResult(false);
                }
            }
        });
    }

    /**
     * Every command shares this envelope: a CommandReq whose parameter is cmd, whose OperateRecord
     * content is ext (empty from every caller here), and whose emulator index is uniIndex. The
     * reply arrives later through callback via sendAsync.
     */
    public void sendCommand(int uniIndex, String cmd, String ext, ResponseCallback callback) {
        LdMessage.Msg.Builder builder = client.newMsgBuilder();
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(uniIndex);
        LdMessage.OperateRecord operateRecord = LdMessage.OperateRecord.newBuilder().setContent(ext).build();
        builder.setOperateRecord(operateRecord);
        LdMessage.CommandReq commandReq = LdMessage.CommandReq.newBuilder().setParameter(cmd).build();
        builder.setCommandReq(commandReq);

        client.sendAsync(builder, callback);
    }

    public void addListener(RecordListener listener) {
        listeners.add(listener);
    }

    /**
     * Sorts in place, newest first. Example: create times of 1000 and 2000 ms compare as -1 for
     * the 2000 entry, so it comes first. Unparseable times count as 0 and sort last, and null
     * elements compare equal to everything.
     */
    public final void sortByCreateTime(List<RecordFile> records) {
        Collections.sort(records, new Comparator<RecordFile>() { 
            @Override
            public int compare(RecordFile lhs, RecordFile rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                long val1 = lhs.getCreateTimeMillis();
                long val2 = rhs.getCreateTimeMillis();
                if (val1 > val2) {
                    return -1;
                } else if (val1 < val2) {
                    return 1;
                }
                return 0;
            }
        });
    }
}
