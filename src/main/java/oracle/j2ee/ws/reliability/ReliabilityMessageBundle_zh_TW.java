/*
 * Supplies the Traditional Chinese texts for the same OWS-25001 to OWS-25021 reliability message
 * IDs, which must match the ID strings that ReliabilityMessages logs character for character.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_zh_TW
    extends LogMessageBundle
    implements ReliabilityMessageID {

    /**
     * The row layout is the same as in the other locale bundle: the inherited marker row comes
     * first, then one ID and text pair per message, with {0} taking the first logged parameter.
     */
    static final Object[][] CONTENTS =
        {
            OJDL_MARKER_CONTENTS,
            { "OWS-25001", "未設定從屬端的監聽器" },
            { "OWS-25002", "從屬端已啟動監聽器" },
            { "OWS-25003", "從屬端已在以下連接埠啟動伺服器: {0}" },
            { "OWS-25004",   "ack/fault 監聽器已處理訊息." },
            { "OWS-25005",  "ack/fault 監聽器正在處理張貼訊息." },
            { "OWS-25006",  "已起始 ack/fault 監聽器." },
            { "OWS-25007",  "已刪除 ack/fault 監聽器." },
            { "OWS-25008", "已刪除重複訊息"},
            { "OWS-25009", "正在儲存新的可靠訊息 {0}"},
            { "OWS-25010" , "已起始「可靠性攔截器」"},
            { "OWS-25011" , "已刪除「可靠性攔截器」"},
            { "OWS-25012" , "可靠性從屬端初始化失敗."},
            { "OWS-25013" , "可靠性從屬端無法處理回應."},
            { "OWS-25014" , "在以下連接埠啟動 HTTP 伺服器: {0}."},
            { "OWS-25015" , "http 伺服器已經關閉."},
            { "OWS-25016" , "HTTP 伺服器發生錯誤: {0}."},
            { "OWS-25017" , "訊息排列順序工作正在處理以下項目的訊息 : {0}"},
            { "OWS-25018" , "訊息排列順序工作正在設定以下訊息的錯誤代碼 : {0}"},
            { "OWS-25019" , "排列訊息順序時發生錯誤 : {0}"},
            { "OWS-25020" , "進行 ack/fault 工作時發生錯誤 : {0}"},
            { "OWS-25021" , "進行重試工作時發生錯誤 : {0}"}
        };
    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
