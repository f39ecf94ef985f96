/*
 * Holds one bean's settings, taken from its ejb-jar.xml element by read and from annotations
 * through the setters, and writes them back into an element with writeTo. Each kind has an order
 * array that is handed to the DescriptorUtils helpers with every child written, and create picks
 * the subclass by kind. A bean found only by annotation has no element until EJBPackageConfig's
 * merge inserts one.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.DescriptorUtils;
import com.dorbevel.server.deployment.InjectedObjectContainer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One enterprise bean as configured by ejb-jar.xml and the bean class's annotations. What the
 * descriptor declares wins; annotations fill in the rest.
 */
public class BeanDescriptor extends InjectedObjectContainer
{
  /**
   * Environment reference names placed by order between each kind's head and tail; it must stay
   * declared above the order arrays, since static fields initialize top-down and order would
   * otherwise read a null ENV.
   */
  private static final String[] ENV = {
    "env-entry", "ejb-ref", "ejb-local-ref", "service-ref", "resource-ref", "resource-env-ref",
    "message-destination-ref", "persistence-context-ref", "persistence-unit-ref" };

  /**
   * Head, ENV and tail joined: 19 + 9 + 6 gives 34 names for a session bean.
   */
  static final String[] SESSION_ORDER = order(new String[] {
    "description", "display-name", "icon", "ejb-name", "mapped-name", "home", "remote",
    "local-home", "local", "business-local", "business-remote", "service-endpoint", "ejb-class",
    "session-type", "timeout-method", "init-method", "remove-method", "transaction-type",
    "around-invoke" }, new String[] {
    "post-construct", "pre-destroy", "post-activate", "pre-passivate", "security-role-ref",
    "security-identity" });

  static final String[] MESSAGE_DRIVEN_ORDER = order(new String[] {
    "description", "display-name", "icon", "ejb-name", "mapped-name", "ejb-class",
    "messaging-type", "timeout-method", "transaction-type", "message-destination-type",
    "message-destination-link", "activation-config", "around-invoke" }, new String[] {
    "post-construct", "pre-destroy", "security-role-ref", "security-identity" });

  static final String[] ENTITY_ORDER = order(new String[] {
    "description", "display-name", "icon", "ejb-name", "mapped-name", "home", "remote",
    "local-home", "local", "ejb-class", "persistence-type", "prim-key-class", "reentrant",
    "cmp-version", "abstract-schema-name", "cmp-field", "primkey-field" }, new String[] {
    "post-construct", "pre-destroy", "security-role-ref", "security-identity", "query" });

  private final EJBPackageConfig config;
  /**
   * The descriptor element name, from the annotation listener or from the ejb-jar.xml element's
   * node name.
   */
  private final String kind;
  private final String ejbName;
  /**
   * Not final because read may replace it with the element's ejb-class.
   */
  private String ejbClassName;
  private String mappedName;
  private String sessionType;
  private String transactionType;
  private String messagingType;
  private String timeoutMethod;
  private final List<String> interceptorClassNames = new ArrayList<String>();
  /**
   * Null until read is called.
   */
  private Element element;

  BeanDescriptor(EJBPackageConfig config, String kind, String ejbName, String ejbClassName)
  {
    this.config = config;
    this.kind = kind;
    this.ejbName = ejbName;
    this.ejbClassName = ejbClassName;
  }

  /** A session or entity bean is exposable through interfaces; a message-driven bean is not. */
  static BeanDescriptor create(EJBPackageConfig config, String kind, String ejbName, String ejbClassName)
  {
    // Every kind but "message-driven", including an unexpected element name, gets an
    // ExposableBeanDescriptor.
    return kind.equals("message-driven") ? new BeanDescriptor(config, kind, ejbName, ejbClassName)
      : new ExposableBeanDescriptor(config, kind, ejbName, ejbClassName);
  }

  private static String[] order(String[] head, String[] tail)
  {
    String[] all = new String[head.length + ENV.length + tail.length];
    System.arraycopy(head, 0, all, 0, head.length);
    System.arraycopy(ENV, 0, all, head.length, ENV.length);
    System.arraycopy(tail, 0, all, head.length + ENV.length, tail.length);
    return all;
  }

  public EJBPackageConfig getEJBPackageConfig()
  {
    return config;
  }

  /** @return "session", "entity" or "message-driven" */
  public String getKind()
  {
    return kind;
  }

  public String getEJBName()
  {
    return ejbName;
  }

  public String getEJBClassName()
  {
    return ejbClassName;
  }

  public String getMappedName()
  {
    return mappedName;
  }

  public void setMappedName(String mappedName)
  {
    this.mappedName = mappedName;
  }

  public String getSessionType()
  {
    return sessionType;
  }

  public void setSessionType(String sessionType)
  {
    this.sessionType = sessionType;
  }

  public String getTransactionType()
  {
    return transactionType;
  }

  public void setTransactionType(String transactionType)
  {
    this.transactionType = transactionType;
  }

  public String getMessagingType()
  {
    return messagingType;
  }

  public void setMessagingType(String messagingType)
  {
    this.messagingType = messagingType;
  }

  public String getTimeoutMethod()
  {
    return timeoutMethod;
  }

  public void setTimeoutMethod(String timeoutMethod)
  {
    this.timeoutMethod = timeoutMethod;
  }

  public List<String> getInterceptorClassNames()
  {
    return interceptorClassNames;
  }

  /** Binds an interceptor to this bean and lists it in the module's interceptors. */
  public void addInterceptor(InterceptorDescriptor interceptor)
  {
    // Duplicate class names are skipped here, and the package config keeps only the first
    // descriptor per class.
    if (!interceptorClassNames.contains(interceptor.getClassName()))
      interceptorClassNames.add(interceptor.getClassName());
    config.addInterceptor(interceptor);
  }

  Element getElement()
  {
    return element;
  }

  protected String[] getOrder()
  {
    // Any kind other than session or entity uses the message-driven order.
    return kind.equals("session") ? SESSION_ORDER :
      kind.equals("entity") ? ENTITY_ORDER : MESSAGE_DRIVEN_ORDER;
  }

  /** Takes the bean's settings from its ejb-jar.xml element. */
  void read(Element el)
  {
    element = el;
    String cls = DescriptorUtils.childText(el, "ejb-class");
    // The class name is replaced only when the element gives one, keeping an annotation-derived
    // name otherwise; the other four fields take whatever childText returns, and the timeout
    // method is not read here.
    if (cls != null)
      ejbClassName = cls;
    mappedName = DescriptorUtils.childText(el, "mapped-name");
    sessionType = DescriptorUtils.childText(el, "session-type");
    transactionType = DescriptorUtils.childText(el, "transaction-type");
    messagingType = DescriptorUtils.childText(el, "messaging-type");
  }

  /** Merges the bean's settings into its element, leaving what the element declares. */
  void writeTo(Element el)
  {
    // session-type is written only for session beans and messaging-type only for message-driven
    // ones; every call gets this kind's order array.
    String[] order = getOrder();
    DescriptorUtils.ensureChild(el, "ejb-name", ejbName, order);
    DescriptorUtils.ensureChild(el, "mapped-name", mappedName, order);
    DescriptorUtils.ensureChild(el, "ejb-class", ejbClassName, order);
    if (kind.equals("session"))
      DescriptorUtils.ensureChild(el, "session-type", sessionType, order);
    if (kind.equals("message-driven"))
      DescriptorUtils.ensureChild(el, "messaging-type", messagingType, order);
    // Written only when the element has none, as a nested child: timeoutMethod "expire" gives a
    // timeout-method holding method-name expire.
    if (timeoutMethod != null && DescriptorUtils.child(el, "timeout-method") == null)
      DescriptorUtils.insert(DescriptorUtils.insert(el, "timeout-method", null, order),
                             "method-name", timeoutMethod, null);
    // Entity beans never get a transaction-type.
    if (!kind.equals("entity"))
      DescriptorUtils.ensureChild(el, "transaction-type", transactionType, order);
    // Environment references are written last, with the same order array.
    writeEnvironment(el, order);
  }
}
