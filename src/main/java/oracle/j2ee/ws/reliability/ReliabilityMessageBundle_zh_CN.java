/*
 * Supplies the Simplified Chinese texts for the reliability log messages, keyed by the OWS-25001
 * to OWS-25021 IDs that ReliabilityMessages logs; a placeholder such as {0} is filled from the
 * logged parameter.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_zh_CN
    extends LogMessageBundle
    implements ReliabilityMessageID {


    /**
     * Each row pairs a message ID with its text, and the inherited OJDL_MARKER_CONTENTS row is
     * placed ahead of the ID rows.
     */
    static final Object[][] CONTENTS =
      {
       OJDL_MARKER_CONTENTS,
       { "OWS-25001", "未对客户机配置监听程序" },
       { "OWS-25002", "客户机已启动监听程序" },
       { "OWS-25003", "客户机已在端口 {0} 上启动服务器" },
       { "OWS-25004", "确认/故障监听程序已处理该报文。" },
       { "OWS-25005", "确认/故障监听程序正在处理该报文。" },
       { "OWS-25006", "确认/故障监听程序已初始化。" },
       { "OWS-25007", "确认/故障监听程序已损坏。" },
       { "OWS-25008", "重复的消息已清除" },
       { "OWS-25009", "正在存储新的可靠消息 {0}" },
       { "OWS-25010", "可靠性拦截程序已初始化" },
       { "OWS-25011", "可靠性拦截程序已损坏" },
       { "OWS-25012", "可靠性客户机初始化失败。" },
       { "OWS-25013", "可靠性客户机无法处理响应。" },
       { "OWS-25014", "已在端口 {0} 上启动 http 服务器。" },
       { "OWS-25015", "HTTP 服务器已关闭。" },
       { "OWS-25016", "http 服务器出错: {0}。" },
       { "OWS-25017", "消息排序任务正在处理消息用于: {0}" },
       { "OWS-25018", "消息排序任务正在对消息设置默认代码: {0}" },
       { "OWS-25019", "进行消息排序期间出错: {0}" },
       { "OWS-25020", "执行确认/故障任务期间出错: {0}" },
       { "OWS-25021", "重试任务期间出错: {0}" }
      };

    /**
     * Returns the shared static array itself, so any change made to it alters every later lookup.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
