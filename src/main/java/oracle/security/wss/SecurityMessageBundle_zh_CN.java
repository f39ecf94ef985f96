/*
 * Supplies the Simplified Chinese text for the OWS-2xxxx security log and error messages, as a
 * table of message-ID and text pairs. The base class reads the table through getContents. Texts
 * containing placeholders such as {0} and {1} expect positional arguments to be filled in when the
 * message is produced. There is no per-instance state: every instance returns the same static
 * table.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * OJDL_MARKER_CONTENTS is used below without qualification and is not declared here, so it has to
 * come from the LogMessageBundle superclass or the SecurityMessageID interface.
 */
public class SecurityMessageBundle_zh_CN extends LogMessageBundle
  implements SecurityMessageID
{

  /**
   * The constructor does nothing and takes no arguments. It stays public so the bundle can be
   * created by name without any setup.
   */
  public SecurityMessageBundle_zh_CN()
  {
  }

  /**
   * The method overrides the base class's table accessor.
   */
  protected Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy. Any change a caller makes to it
    // would affect every later lookup in this locale.
    return CONTENTS;
  }

  /**
   * Each row is a two-element pair: a message ID, followed by its localized text. The
   * OJDL_MARKER_CONTENTS row comes first, then the IDs OWS-20001 through OWS-20098 in order. A new
   * message needs a unique ID, because a repeated key would make the lookup ambiguous. The English
   * block comments beside some rows only gloss those rows; they do not change them.
   */
  static final Object CONTENTS[][] = {
    OJDL_MARKER_CONTENTS,
      {"OWS-20001", "找不到名称空间为 {0}, 名称为 {1} 的元素 "},
 {"OWS-20002",
        "在端口/全局级别找不到加密密钥"},
 {"OWS-20003",
        "XML 签名验证失败"},
 {"OWS-20004",
        "签名者证书验证失败, 签名者证书为 {0}"},
 {"OWS-20005", "找不到元素 {0} {1} 用于签名"},
 {"OWS-20006","找不到加密元素 {0} {1}"},
 {"OWS-20007", "处理 saml 请求时出错"},
 {"OWS-20008","在请求上签名时出错"},
 {"OWS-20009",
        "转换响应时出错"},
 {"OWS-20010", " 主题确认方法无效: {0}"
},
 { "OWS-20011", "缺失 x509 标记: {0}"
},
 { "OWS-20012", "找不到用户名"},
 {"OWS-20013", "接收方密钥/别名未配置 {0}"},
 {"OWS-20014", "找不到用于加密的证书"},
 {"OWS-20015",
        "无法将证书用于 KEY_ENCIPHERMENT"},
 {"OWS-20016",
        "签名元素中的 localpart 无效: {0}"},
 {"OWS-20017",
        "加密元素中的 localpart 无效: {0}"},
 { "OWS-20018", "找不到签名密钥 "},
 {"OWS-20019", "找不到签名证书"},
 {"OWS-20020",
        "以密钥的所有者签名时出错 "},
 { "OWS-20021",
        "找不到 SAML 标记 "},

 { "OWS-20022","声明无效, 缺失公共密钥 "},
 { "OWS-20023", "IOException 遇到 {0}"},
 { "OWS-20024", "密钥信息无效 "},
 { "OWS-20025",
        "无法从定制回调处理程序获取信息"},
 { "OWS-20026",
        "从回调处理程序 {0} {1} 中提取 X509 标记时出错"},
 { "OWS-20027", "在 soap 消息 {0} 中找不到验证标记"},
 { "OWS-20028", "X509 标记验证失败 " },
 { "OWS-20029",
        "在 <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/> 中没有指定 URI 属性"
},
 { "OWS-20030",
        "处理 X509 标记时无法从 <ds:KeyInfo/> 中检索 <wsse:SecurityTokenReference>"},
 { "OWS-20031",
        "签名中的引用 URI 属性为空 {0}"},
 {
        "OWS-20032",
        "<wsse:SecurityTokenReference/> 中允许的 <wsse:Reference/> 元素期望 1, 但遇到 {0}"},
 { "OWS-20033",
        "<ds:KeyInfo/> 中应只允许有 1 个 <wsse:SecurityTokenReference/> 元素, 但发现 {0} 个"},
 { "OWS-20034",
        "SOAP 消息无效, Binary Security 标记应签署 {0}"},
 { "OWS-20035",
        "在安全标头中不支持多个签名"},
 { "OWS-20036",
        "将 Oracle X509Cert 转换为 Sun 的 X509Certifiate 时出错"},
 { "OWS-20037",
        "在签名中找不到已签名的信息元素: {0}"},
 { "OWS-20038",
        "在已签名的信息中找不到引用元素: {0}"},
/* Attr query not supported*/ {"OWS-20039","不支持属性查询... "},
/* No requestor key*/ {"OWS-20040","请求者密钥无效 "},
/* Can't transform*/ {"OWS-20041","转换请求时出错"},
/* Invalid Recipient*/ {"OWS-20042","端点地址无效 "},
/* no to name*/ {"OWS-20043","主题名称无效, authUserName 为空"},
 {"OWS-20044","确认方法无效"},
 {"OWS-20045", "初始化发件人时出错"},
 {"OWS-20046","发送 SAMLP 请求时出错 "},
/* soap fault*/ {"OWS-20047","收到 SOAPFault 消息, 故障代码为 {0}"},
/* fault string*/ {"OWS-20048","故障字符串为 {0}"},
 {"OWS-20049","SAML SOAP 响应消息无效"},
 {"OWS-20050","响应签名验证失败 "},
/* Error processing samlp response*/ {"OWS-20051",
        "处理 samlp 响应时出错 "},
 {"OWS-20052", "验证响应签名时出错"},
 {"OWS-20053",
        "对响应进行语法分析时出错 "},
/* convert response*/ {"OWS-20054","转换响应时出错 "},
 {"OWS-20055", "<security-global> 标记格式错误: 缺失 <keystore> 元素"},
 {"OWS-20056", "<keystore> 标记格式错误: 必须有路径属性"},
 {"OWS-20057",
   "<keystore> 标记格式错误: 必须有 keystore 口令属性"},
 {"OWS-20058", "密钥标记格式错误: 必须有别名属性"},
 {"OWS-20059",
  "别名的密钥标记格式错误: 必须有 {0} 口令属性"},
 {"OWS-20060", "别名 {0} 没有密钥"},
 {"OWS-20061", "别名 {0} 没有证书"},
 {"OWS-20062", "在 keystore 中找不到接收方密钥别名 {0} "},
 {"OWS-20063", "接收方密钥别名 {0} 无效"},
 {"OWS-20064", "配置无效 "},
 {"OWS-20065", "拦截程序端口信息无效"},
 {"OWS-20066", "端口配置 {0} 无效"},
 {"OWS-20067", "找不到 JAZNUserManager"},
 {"OWS-20068", "初始化 JAAS 授权管理器时出错"},
 {"OWS-20069", "验证类型无效: {0}"},
 {"OWS-20070", "找不到验证类型的登录上下文: {0}"
},
 {"OWS-20071", "没有为 {0} 配置 LoginModule"}
,
 { "OWS-20072", "初始化 NonceCache 时出现异常错误"},

 {"OWS-20073", "目前无法验证"},
 {"OWS-20074", "默认的 keystore 路径无效 "},
 {"OWS-20075", "默认的 keystore 口令无效"},
 {"OWS-20076", "安全性标头缺失 "},
 {"OWS-20077", "验证 saml 配置无效 "
},
 {"OWS-20078", "SAML 标记缺失"},
 {"OWS-20079","不支持多个 SAML 标记"},
 {"OWS-20080", "未初始化授权管理器"},
 {"OWS-20081", "SAML 验证失败"},

 {"OWS-20082", "类型无效: {0}"},
 {"OWS-20083", "为属性特性文件指定的路径无效"},
 {"OWS-20084", "属性值无效: {0}"},
 {"OWS-20085", "找不到文件: {0}"},
 {"OWS-20086", "读取属性时出错"},
 {"OWS-20087", "不支持确认方法: {0} "},
 {"OWS-20088", "声明缺失"},
 {"OWS-20089", "回调处理程序中的声明无效: {0}"},
 {"OWS-20090", "从 {0} {1} 中提取声明时出错"},
 {"OWS-20091", "名称缺失"},
 {"OWS-20092", "找不到主题关键字 ID 扩展。请使用 BST 引用方案"},
 {"OWS-20093", "安全性标记中缺失用户名"},
 {"OWS-20094", "验证标记缺失 "},
 {"OWS-20095", " 从作为 SAML 声明传播的容器主题中找不到经过验证的身份"},
 {"OWS-20096", " 签名证书缺少主题关键字标识符扩展 "},
 {"OWS-20097", "使用主题关键字标识符生成签名时出错 "}
,
 {"OWS-20098", "无法解析主题关键字标识符 "}
  };
}
