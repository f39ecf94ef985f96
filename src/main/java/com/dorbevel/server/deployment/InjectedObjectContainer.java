/*
 * J2EEContextAnnotationParser fills one container per class through addReference and addCallback.
 * Those containers are folded into a shared one with addInjectedObject. writeEnvironment then adds
 * to a descriptor element only what it lacks. References are keyed by name in first-seen order,
 * and callbacks are string triples of element, class and method. The Reference class holds an
 * element kind, its text children and its injection targets; the container reads these fields
 * directly.
 */
package com.dorbevel.server.deployment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Collects the environment references and lifecycle callbacks that the annotations of one or
 * more classes declare, and merges them into a descriptor element. What the descriptor already
 * declares wins: a reference whose name is there already is not added again.
 */
public class InjectedObjectContainer
{
  /** References by name, in the order found. */
  private final Map<String, Reference> references = new LinkedHashMap<String, Reference>();

  /** Callbacks: element name (post-construct, around-invoke ...), class, method. */
  private final List<String[]> callbacks = new ArrayList<String[]>();

  /**
   * Adds a reference, or only its injection target when one of that name is held already.
   */
  public void addReference(Reference ref)
  {
    // The first reference under a name keeps its kind and values; a later one of that name adds
    // only its injection targets.
    Reference held = references.get(ref.getName());
    if (held == null)
      references.put(ref.getName(), ref);
    else
      held.targets.addAll(ref.targets);
  }

  /** One class's callbacks, subclass first: a superclass method of the same name is overridden. */
  public void addCallback(String kind, String className, String methodName)
  {
    // Matches on kind and method name only, so with the subclass read first, e.g. B.init and its
    // superclass A.init both marked post-construct, only B's entry stays.
    for (String[] cb : callbacks)
      if (cb[0].equals(kind) && cb[2].equals(methodName))
        return;
    callbacks.add(new String[] { kind, className, methodName });
  }

  /** Takes over what was found on one class; another class's callback of the same name is kept. */
  public void addInjectedObject(InjectedObjectConfigDescriptor injected)
  {
    for (Reference ref : injected.getReferences())
      addReference(ref);
    // Unlike addCallback this matches kind, class and method exactly, so a same-named method of
    // another class is still added.
    for (String[] cb : injected.getCallbacks())
      if (!holdsCallback(cb))
        callbacks.add(cb);
  }

  private boolean holdsCallback(String[] cb)
  {
    for (String[] held : callbacks)
      if (Arrays.equals(held, cb))
        return true;
    return false;
  }

  public List<Reference> getReferences()
  {
    // A copy, so callers cannot change the map; getCallbacks below hands out the live list.
    return new ArrayList<Reference>(references.values());
  }

  public List<String[]> getCallbacks()
  {
    return callbacks;
  }

  /**
   * Writes the references and callbacks into a descriptor element. Kinds the parent's schema has
   * no place for (missing from order) are left out.
   */
  public void writeEnvironment(Element parent, String[] order)
  {
    // order must not be null here; it both filters kinds and places each new element.
    List<String> allowed = Arrays.asList(order);
    for (Reference ref : references.values())
    {
      // An element already in the descriptor with this name wins, and the annotation's reference
      // is skipped whole, targets included.
      if (!allowed.contains(ref.kind) || declares(parent, ref))
        continue;
      Element el = DescriptorUtils.insert(parent, ref.kind, null, order);
      // Children are appended in stored order, with the name first, because insert gets a null
      // order.
      for (String[] value : ref.values)
        DescriptorUtils.insert(el, value[0], value[1], null);
      for (String[] target : ref.targets)
      {
        Element t = DescriptorUtils.insert(el, "injection-target", null, null);
        DescriptorUtils.insert(t, "injection-target-class", target[0], null);
        DescriptorUtils.insert(t, "injection-target-name", target[1], null);
      }
    }
    for (String[] cb : callbacks)
    {
      if (!allowed.contains(cb[0]) || declaresCallback(parent, cb))
        continue;
      Element el = DescriptorUtils.insert(parent, cb[0], null, order);
      // around-invoke uses class and method-name children; the lifecycle callbacks use the
      // lifecycle-callback pair.
      boolean aroundInvoke = cb[0].equals("around-invoke");
      DescriptorUtils.insert(el, aroundInvoke ? "class" : "lifecycle-callback-class", cb[1], null);
      DescriptorUtils.insert(el, aroundInvoke ? "method-name" : "lifecycle-callback-method", cb[2],
                             null);
    }
  }

  /** True if the parent has any reference element named like ref. */
  private static boolean declares(Element parent, Reference ref)
  {
    // The name child element is that of the first value, e.g. res-ref-name for a resource-ref, and
    // it is looked for under every child of the parent.
    String nameElement = ref.values.get(0)[0];
    for (Element el : DescriptorUtils.children(parent, null))
      if (ref.getName().equals(DescriptorUtils.childText(el, nameElement)))
        return true;
    return false;
  }

  private static boolean declaresCallback(Element parent, String[] cb)
  {
    for (Element el : DescriptorUtils.children(parent, cb[0]))
    {
      String method = DescriptorUtils.childText(el, cb[0].equals("around-invoke") ?
                                                "method-name" : "lifecycle-callback-method");
      String cls = DescriptorUtils.childText(el, cb[0].equals("around-invoke") ?
                                             "class" : "lifecycle-callback-class");
      // The method must match; a class is compared only when the descriptor gives one, so an entry
      // without a class matches a method of that name on any class.
      if (cb[2].equals(method) && (cls == null || cb[1].equals(cls)))
        return true;
    }
    return false;
  }

  /**
   * One environment reference: its element (ejb-ref, resource-ref ...), its text children in
   * schema order, the name first, and its injection targets (class, field or property).
   */
  public static class Reference
  {
    /**
     * Read directly by the enclosing container, which is why these fields are package-visible.
     */
    final String kind;
    final List<String[]> values = new ArrayList<String[]>();
    final List<String[]> targets = new ArrayList<String[]>();

    public Reference(String kind)
    {
      this.kind = kind;
    }

    /** Adds a text child; null values are skipped. */
    public Reference add(String element, String value)
    {
      // Empty strings are skipped as well as null, so annotation defaults add no child.
      if (value != null && value.length() > 0)
        values.add(new String[] { element, value });
      return this;
    }

    public Reference addTarget(String className, String member)
    {
      targets.add(new String[] { className, member });
      return this;
    }

    public String getKind()
    {
      return kind;
    }

    public String getName()
    {
      // Assumes the name was the first value added, as every builder in the parser does.
      return values.get(0)[1];
    }

    /** @return the text of a child, or null */
    public String getValue(String element)
    {
      for (String[] value : values)
        if (value[0].equals(element))
          return value[1];
      return null;
    }
  }
}
