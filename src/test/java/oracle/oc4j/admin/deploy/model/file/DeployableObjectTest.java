/*
 * Builds archives and exploded directories in a temporary folder and opens them through
 * DeploymentUtils.getJ2eeDeployableObject. Each test then checks module types, module URIs and
 * descriptor text read back through DDBean XPath queries. The jar helper takes name and content
 * pairs whose content may itself be jar bytes, so an EAR's modules are built inline. compile turns
 * source strings into class entries in the same pair layout, for the cases where the expected
 * descriptor comes from annotations rather than from a descriptor file.
 */
package oracle.oc4j.admin.deploy.model.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.tools.ToolProvider;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Archives and directories opened as JSR-88 deployable objects, read through their DDBeans.
 */
public class DeployableObjectTest {

    /**
     * Spliced between a root tag's name and its attributes, so it carries a space on each side.
     */
    private static final String JAVAEE = " xmlns=\"http://java.sun.com/xml/ns/javaee\" ";

    /**
     * A DTD-based descriptor with one stateless session bean, Orders; its root version reads as
     * "2.0".
     */
    private static final String EJB21 = "<?xml version=\"1.0\"?>\n<!DOCTYPE ejb-jar PUBLIC "
        + "\"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" "
        + "\"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n<ejb-jar><enterprise-beans><session>"
        + "<ejb-name>Orders</ejb-name><home>o.OrdersHome</home><remote>o.Orders</remote>"
        + "<ejb-class>o.OrdersBean</ejb-class><session-type>Stateless</session-type>"
        + "<transaction-type>Container</transaction-type></session></enterprise-beans></ejb-jar>";

    private static final String WEB25 = "<web-app" + JAVAEE + "version=\"2.5\"><display-name>shop</display-name>"
        + "<servlet><servlet-name>hello</servlet-name><servlet-class>web.Hello</servlet-class></servlet>"
        + "<servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/hi</url-pattern></servlet-mapping>"
        + "</web-app>";

    /**
     * Gives each test a fresh directory, so file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A jar of name/content pairs (String or byte[]); a null content names the Main-Class. */
    static byte[] jar(Object... entries) throws Exception {
        // The first pass finds the Main-Class before the stream is opened, because JarOutputStream
        // writes the manifest when it is built. The second pass skips those null pairs; for
        // example, "c.Main", null only sets the manifest attribute.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (int i = 0; i < entries.length; i += 2)
            if (entries[i + 1] == null)
                mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, entries[i]);
        try (JarOutputStream jos = new JarOutputStream(bytes, mf)) {
            for (int i = 0; i < entries.length; i += 2) {
                if (entries[i + 1] == null)
                    continue;
                jos.putNextEntry(new JarEntry((String) entries[i]));
                Object content = entries[i + 1];
                // byte[] content is a nested jar or a class file; a String is written as UTF-8.
                jos.write(content instanceof byte[] ? (byte[]) content
                          : ((String) content).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private File file(String name, byte[] content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Parent directories are created, so a name such as "app/META-INF/application.xml" builds
        // an exploded tree.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        return f;
    }

    /** Compiles sources ("pkg.Name", source, ...) for Java 8 and returns the classes as jar entries. */
    private Object[] compile(String... sources) throws Exception {
        File src = tmp.newFolder();
        File out = tmp.newFolder();
        // The test classpath lets the annotations in the sources resolve, and -proc:none turns off
        // annotation processing. --release 8 produces class files for Java 8.
        String[] opts = { "--release", "8", "-nowarn", "-cp", System.getProperty("java.class.path"),
                          "-d", out.getPath(), "-proc:none" };
        // Room for the options plus one source path for each name and source pair.
        String[] args = new String[opts.length + sources.length / 2];
        System.arraycopy(opts, 0, args, 0, opts.length);
        for (int i = 0; i < sources.length; i += 2) {
            // The class name gives the source path, so "t.Cart" is written to t/Cart.java under
            // src.
            File f = new File(src, sources[i].replace('.', '/') + ".java");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), sources[i + 1].getBytes(StandardCharsets.UTF_8));
            args[opts.length + i / 2] = f.getPath();
        }
        // With null streams, diagnostics go to the standard streams; a result other than 0 means
        // compilation failed.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        // Each "t.Cart" becomes the entry "t/Cart.class" paired with its bytes, the same layout
        // jar takes.
        Object[] entries = new Object[sources.length];
        for (int i = 0; i < sources.length; i += 2) {
            String path = sources[i].replace('.', '/') + ".class";
            entries[i] = path;
            entries[i + 1] = Files.readAllBytes(new File(out, path).toPath());
        }
        return entries;
    }

    private static String[] text(DeployableObject module, String xpath) {
        // Queries the module's main descriptor and returns every text value matching the path.
        return module.getDDBeanRoot().getText(xpath);
    }

    @Test
    public void earHoldsWarAndEjbJar() throws Exception {
        String appXml = "<application" + JAVAEE + "version=\"5\"><display-name>shop</display-name>"
            + "<module><ejb>orders.jar</ejb></module>"
            + "<module><web><web-uri>web.war</web-uri><context-root>/store</context-root></web></module>"
            + "</application>";
        // The EAR holds its two modules as nested archives built by jar.
        File ear = file("shop.ear", jar("META-INF/application.xml", appXml,
                                        "orders.jar", jar("META-INF/ejb-jar.xml", EJB21),
                                        "web.war", jar("WEB-INF/web.xml", WEB25)));
        J2eeApplicationObject app = (J2eeApplicationObject) DeploymentUtils.getJ2eeDeployableObject(ear);
        assertEquals(ModuleType.EAR, app.getType());
        // Module URIs come back in the order of the module elements in the application descriptor.
        assertEquals(Arrays.asList("orders.jar", "web.war"), Arrays.asList(app.getModuleUris()));
        assertArrayEquals(new String[] { "/store" }, text(app, "/application/module/web/context-root"));
        assertArrayEquals(new String[] { "Orders" },
                          text(app.getDeployableObject("orders.jar"), "/ejb-jar/enterprise-beans/session/ejb-name"));
        assertArrayEquals(new String[] { "shop" }, text(app.getDeployableObject("web.war"), "/web-app/display-name"));
        assertEquals(ModuleType.WAR, app.getDeployableObjects(ModuleType.WAR)[0].getType());
    }

    @Test
    public void ejbJarKeepsItsDescriptor() throws Exception {
        DeployableObject ejb = DeploymentUtils.getJ2eeDeployableObject(
            file("orders.jar", jar("META-INF/ejb-jar.xml", EJB21)));
        assertEquals(ModuleType.EJB, ejb.getType());
        DDBeanRoot root = ejb.getDDBeanRoot();
        assertEquals("2.0", root.getDDBeanRootVersion());
        // Queries on a child bean are relative to it, so "home" here means the home element of
        // this session element.
        DDBean session = root.getChildBean("/ejb-jar/enterprise-beans/session")[0];
        assertArrayEquals(new String[] { "o.OrdersHome" }, session.getText("home"));
        assertArrayEquals(new String[] { "Stateless" }, session.getText("session-type"));
    }

    @Test
    public void annotatedEjb3JarGetsRegeneratedDescriptor() throws Exception {
        // The jar has no ejb-jar descriptor, so the one checked below must be built from the
        // annotations, with root version "3.0". Calculator takes its name from the Stateless
        // annotation, and CartBean gets its simple class name; that is why the cart bean is at
        // index 1.
        Object[] classes = compile(
            "t.Cart", "package t; public interface Cart { void add(String item); }",
            "t.Calc", "package t; @javax.ejb.Remote public interface Calc { int add(int a, int b); }",
            "t.CartBean", "package t; @javax.ejb.Stateful public class CartBean implements Cart {"
                + " @javax.annotation.Resource(name=\"jdbc/Shop\") javax.sql.DataSource ds;"
                + " @javax.ejb.EJB Calc calc; public void add(String item) {} }",
            "t.CalcBean", "package t; @javax.ejb.Stateless(name=\"Calculator\") @javax.jws.WebService"
                + " public class CalcBean implements Calc { public int add(int a, int b) { return a + b; } }");
        DeployableObject ejb = DeploymentUtils.getJ2eeDeployableObject(file("cart.jar", jar(classes)));
        DDBeanRoot root = ejb.getDDBeanRoot();
        assertEquals("3.0", root.getDDBeanRootVersion());
        assertArrayEquals(new String[] { "Calculator", "CartBean" },
                          root.getText("/ejb-jar/enterprise-beans/session/ejb-name"));
        DDBean cart = root.getChildBean("/ejb-jar/enterprise-beans/session")[1];
        assertArrayEquals(new String[] { "Stateful" }, cart.getText("session-type"));
        // The plain interface CartBean implements is a local business interface. The Resource name
        // becomes a resource-ref, and the EJB field of the Remote type Calc becomes an ejb-ref
        // with remote t.Calc.
        assertArrayEquals(new String[] { "t.Cart" }, cart.getText("business-local"));
        assertArrayEquals(new String[] { "jdbc/Shop" }, cart.getText("resource-ref/res-ref-name"));
        assertArrayEquals(new String[] { "t.Calc" }, cart.getText("ejb-ref/remote"));
        // The WebService annotation on CalcBean yields a webservices descriptor whose port links
        // to the bean by its annotated name.
        assertArrayEquals(new String[] { "Calculator" }, ejb.getDDBeanRoot("META-INF/webservices.xml")
            .getText("/webservices/webservice-description/port-component/service-impl-bean/ejb-link"));
    }

    @Test
    public void metadataCompleteDescriptorIgnoresAnnotations() throws Exception {
        // With metadata-complete set, ExtraBean's Stateless annotation must not add a bean, so
        // only the bean named in the descriptor appears.
        Object[] classes = compile("t.ExtraBean", "package t; @javax.ejb.Stateless public class ExtraBean {}");
        String ejb30 = "<ejb-jar" + JAVAEE + "version=\"3.0\" metadata-complete=\"true\"><enterprise-beans>"
            + "<session><ejb-name>Only</ejb-name><ejb-class>t.Only</ejb-class></session></enterprise-beans></ejb-jar>";
        // copyOf adds two null slots at the end, which then take the descriptor's name and text.
        Object[] entries = Arrays.copyOf(classes, classes.length + 2);
        entries[classes.length] = "META-INF/ejb-jar.xml";
        entries[classes.length + 1] = ejb30;
        DeployableObject ejb = DeploymentUtils.getJ2eeDeployableObject(file("only.jar", jar(entries)));
        assertArrayEquals(new String[] { "Only" }, ejb.getDDBeanRoot().getText("/ejb-jar/enterprise-beans/session/ejb-name"));
        // The descriptor gives no session-type, and the query for it returns null rather than an
        // empty array.
        assertNull(ejb.getDDBeanRoot().getText("/ejb-jar/enterprise-beans/session/session-type"));
    }

    @Test
    public void warGetsReferencesOfItsServlets() throws Exception {
        Object[] classes = compile("web.Hello", "package web; public class Hello {"
            + " @javax.persistence.PersistenceUnit(unitName=\"shop\") javax.persistence.EntityManagerFactory emf; }");
        // classes[0] is "web/Hello.class", placed under WEB-INF/classes. The field's
        // PersistenceUnit annotation must add a persistence-unit-ref, which web.xml itself lacks.
        DeployableObject war = DeploymentUtils.getJ2eeDeployableObject(file("shop.war", jar(
            "WEB-INF/web.xml", WEB25, "WEB-INF/classes/" + classes[0], classes[1])));
        assertEquals(ModuleType.WAR, war.getType());
        assertArrayEquals(new String[] { "hello" }, text(war, "/web-app/servlet/servlet-name"));
        assertArrayEquals(new String[] { "shop" }, text(war, "/web-app/persistence-unit-ref/persistence-unit-name"));
    }

    @Test
    public void rarAndClientJar() throws Exception {
        String raXml = "<connector xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.5\">"
            + "<display-name>Mail</display-name><vendor-name>acme</vendor-name><eis-type>mail</eis-type>"
            + "<resourceadapter-version>1.0</resourceadapter-version>"
            + "<resourceadapter><resourceadapter-class>a.MailRA</resourceadapter-class></resourceadapter></connector>";
        DeployableObject rar = DeploymentUtils.getJ2eeDeployableObject(file("mail.rar", jar("META-INF/ra.xml", raXml)));
        assertEquals(ModuleType.RAR, rar.getType());
        assertArrayEquals(new String[] { "Mail" }, text(rar, "/connector/display-name"));

        String clientXml = "<application-client" + JAVAEE + "version=\"5\"><display-name>Till</display-name>"
            + "</application-client>";
        Object[] classes = compile("c.Main", "package c; public class Main {"
            + " @javax.annotation.Resource(name=\"jdbc/Till\") static javax.sql.DataSource ds;"
            + " public static void main(String[] a) {} }");
        // The null after "c.Main" makes it the manifest Main-Class. The Resource on the static
        // field must appear as a resource-ref.
        DeployableObject car = DeploymentUtils.getJ2eeDeployableObject(file("till.jar", jar(
            "META-INF/application-client.xml", clientXml, "c.Main", null, classes[0], classes[1])));
        assertEquals(ModuleType.CAR, car.getType());
        assertArrayEquals(new String[] { "Till" }, text(car, "/application-client/display-name"));
        assertArrayEquals(new String[] { "jdbc/Till" }, text(car, "/application-client/resource-ref/res-ref-name"));
    }

    @Test
    public void explodedEarWithExplodedWebModule() throws Exception {
        String appXml = "<application" + JAVAEE + "version=\"5\"><display-name>shop</display-name>"
            + "<module><web><web-uri>web.war</web-uri><context-root>/store</context-root></web></module>"
            + "</application>";
        // Both descriptors are plain files, so the EAR and its web module are directories.
        file("app/META-INF/application.xml", appXml.getBytes(StandardCharsets.UTF_8));
        file("app/web.war/WEB-INF/web.xml", WEB25.getBytes(StandardCharsets.UTF_8));
        J2eeApplicationObject app =
            (J2eeApplicationObject) DeploymentUtils.getJ2eeDeployableObject(new File(tmp.getRoot(), "app"));
        assertArrayEquals(new String[] { "hello" },
                          text(app.getDeployableObject("web.war"), "/web-app/servlet/servlet-name"));
    }

    @Test
    public void explodedEarWithConnectorModule() throws Exception {
        String raXml = "<connector xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.5\"><display-name>Mail</display-name>"
            + "<vendor-name>acme</vendor-name><eis-type>mail</eis-type><resourceadapter-version>1.0</resourceadapter-version>"
            + "<resourceadapter><resourceadapter-class>a.MailRA</resourceadapter-class></resourceadapter></connector>";
        String appXml = "<application" + JAVAEE + "version=\"5\"><module><connector>mail.rar</connector></module></application>";
        file("app/META-INF/application.xml", appXml.getBytes(StandardCharsets.UTF_8));
        // Inside the directory, the connector module is a packed archive file.
        file("app/mail.rar", jar("META-INF/ra.xml", raXml));
        J2eeApplicationObject app =
            (J2eeApplicationObject) DeploymentUtils.getJ2eeDeployableObject(new File(tmp.getRoot(), "app"));
        assertArrayEquals(new String[] { "Mail" }, text(app.getDeployableObject("mail.rar"), "/connector/display-name"));
        assertEquals(ModuleType.RAR, app.getDeployableObjects(ModuleType.RAR)[0].getType());
    }

    @Test
    public void explodedEarWithoutApplicationXml() throws Exception {
        // With no application descriptor, orders.jar is a directory and web.war is an archive. The
        // EAR must still be opened, and its web module gets the context root "web", taken from
        // "web.war".
        file("app/orders.jar/META-INF/ejb-jar.xml", EJB21.getBytes(StandardCharsets.UTF_8));
        file("app/web.war", jar("WEB-INF/web.xml", WEB25));
        J2eeApplicationObject app =
            (J2eeApplicationObject) DeploymentUtils.getJ2eeDeployableObject(new File(tmp.getRoot(), "app"));
        assertTrue(app instanceof EarDir);
        assertArrayEquals(new String[] { "web" }, text(app, "/application/module/web/context-root"));
        assertArrayEquals(new String[] { "o.Orders" },
                          text(app.getDeployableObject("orders.jar"), "/ejb-jar/enterprise-beans/session/remote"));
        assertArrayEquals(new String[] { "hello" },
                          text(app.getDeployableObjects(ModuleType.WAR)[0], "/web-app/servlet/servlet-name"));
    }
}
