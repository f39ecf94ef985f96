/*
 * Turns bean-defining annotations on the module's own classes into beans of the module's
 * EJBPackageConfig.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.server.ejb.deployment.EJBPackageConfig;

import java.util.Map;

import javax.naming.Context;

import oracle.oc4j.deployment.ClassInfo;

/**
 * Adds a bean to the module's configuration for each class of the module annotated @Stateless,
 * @Stateful or @MessageDriven. The bean's name is the annotation's name, else the class's simple
 * name.
 */
public class BeanAnnotationListener implements AnnotationListener
{
  private static final String[][] BEAN_TYPES = {
    { "javax.ejb.Stateless", "session" }, { "javax.ejb.Stateful", "session" },
    { "javax.ejb.MessageDriven", "message-driven" } };

  private final EJBPackageConfig config;

  public BeanAnnotationListener(EJBPackageConfig config)
  {
    this.config = config;
  }

  public void processClass(ClassInfo cls, Context source)
  {
    // Beans of libraries are not beans of this module.
    if (source != config.getContext())
      return;
    for (String[] type : BEAN_TYPES)
    {
      Map<String, Object> values = cls.getAnnotation(type[0]);
      if (values != null)
      {
        Object name = values.get("name");
        // An empty name counts as none: com.acme.OrderBean with @Stateless(name="") becomes the
        // bean OrderBean.
        String ejbName = (name == null || name.toString().length() == 0) ?
          simpleName(cls.getName()) : name.toString();
        config.addAnnotatedBean(type[1], ejbName, cls.getName());
        return;
      }
    }
  }

  static String simpleName(String className)
  {
    // Cuts after the last '.' or '$': a.b.Outer$Inner gives Inner, and a name with neither stays
    // whole because -1 + 1 is 0.
    return className.substring(Math.max(className.lastIndexOf('.'), className.lastIndexOf('$')) + 1);
  }
}
