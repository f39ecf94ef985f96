package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.attrs.Annotation;
import org.objectweb.asm.attrs.Attributes;
import org.objectweb.asm.attrs.RuntimeVisibleAnnotations;

public class AnnotatedEJBDiscoverer extends ClassAdapter {
    // ASM type representing javax.ejb.Stateless.
    private static final Type SLSB = Type.getType("Ljavax/ejb/Stateless;");

    // ASM type representing javax.ejb.Stateful.
    private static final Type SFSB = Type.getType("Ljavax/ejb/Stateful;");

    // ASM type representing javax.ejb.MessageDriven.
    private static final Type MDB = Type.getType("Ljavax/ejb/MessageDriven;");

    // Is true only when class represented by the bytestream is an EJB.
    private boolean isEJB;

    public AnnotatedEJBDiscoverer ()
    {
        super (new ClassWriter(true, true));
    }

    /**
     * The flag is reset here so one instance can scan many classes. Because it is a field, scans
     * on one instance must not overlap.
     */
    public boolean isAnnotatedEJB(final InputStream classStream) throws IOException {
        this.isEJB = false;
        ClassReader cr = new ClassReader(classStream);
        // The default attribute prototypes make annotation attributes arrive as
        // RuntimeVisibleAnnotations. Without them visitAttribute would see generic attributes and
        // never match.
        cr.accept(this, Attributes.getDefaultAttributes(), false);
        return this.isEJB;
    }

    // visitAttribute is extended here to scan attributes and find EJB annotations on a bean implementation class.

    public void visitAttribute(Attribute attribute) {
        // Walks the chain through next and stops at the first match. Runtime-invisible annotations
        // are never examined.
        while (attribute != null) {
            if (attribute instanceof RuntimeVisibleAnnotations) {
                RuntimeVisibleAnnotations rva = (RuntimeVisibleAnnotations) attribute;
                for (Iterator it = rva.annotations.iterator(); it.hasNext();) {
                    Annotation annot = (Annotation) it.next();
                    Type t = Type.getType(annot.type);
                    if (t.equals(SLSB) || t.equals(SFSB) || t.equals(MDB)) {
                        this.isEJB = true;
                        return;
                    }
                }
            }
            attribute = attribute.next;
        }
    }
}
