/*
 * Exercises the disconnected deployment manager on archives built in a temporary folder. Each test
 * creates a DeploymentConfiguration, walks and edits its config bean trees, then saves a
 * deployment plan and restores it into a configuration over a fresh copy of the same archive to
 * check the values survive. Other tests feed descriptors written by writeConfig back into a new
 * archive, read settings from vendor descriptors packed with a module, build plans through
 * DeploymentUtils, and check that server operations and a plan with no application name are
 * refused. setValue and value form a pair: one sets a single value for each module type, the other
 * reads that value back.
 */
package oracle.oc4j.admin.deploy.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.xml.ApplicationConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanRootNode;
import oracle.oc4j.admin.deploy.spi.xml.ConnectorFactoryType;
import oracle.oc4j.admin.deploy.spi.xml.DeploymentConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.JaznConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.RarModuleConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.ResourceRefMappingConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.WarModuleConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.jps.JpsConfigType;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlan;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;
import oracle.oc4j.admin.management.shared.SharedModuleType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The disconnected deployment manager from the JSR-88 host: configurations, config bean trees,
 * vendor descriptors and deployment plans.
 */
public class DisconnectedDeploymentTest {

    private static final String JAVAEE = " xmlns=\"http://java.sun.com/xml/ns/javaee\" ";

    /**
     * metadata-complete keeps annotations out of the picture, and the webservices descriptor of
     * the EJB module links to the bean Orders.
     */
    private static final String EJB = "<ejb-jar" + JAVAEE + "version=\"3.0\" metadata-complete=\"true\"><enterprise-beans><session>"
        + "<ejb-name>Orders</ejb-name><home>o.OrdersHome</home><remote>o.Orders</remote>"
        + "<ejb-class>o.OrdersBean</ejb-class><session-type>Stateless</session-type>"
        + "</session></enterprise-beans></ejb-jar>";

    private static final String WEB = "<web-app" + JAVAEE + "version=\"2.5\"><display-name>shop</display-name>"
        + "<servlet><servlet-name>hello</servlet-name><servlet-class>web.Hello</servlet-class></servlet></web-app>";

    /**
     * %s is filled by war with a servlet-link and by ejb with an ejb-link, so the same port points
     * at the module's own component.
     */
    private static final String WS = "<webservices xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.1\">"
        + "<webservice-description><webservice-description-name>Orders</webservice-description-name>"
        + "<wsdl-file>META-INF/wsdl/Orders.wsdl</wsdl-file><jaxrpc-mapping-file>META-INF/map.xml</jaxrpc-mapping-file>"
        + "<port-component><port-component-name>OrdersPort</port-component-name><wsdl-port>OrdersPort</wsdl-port>"
        + "<service-endpoint-interface>o.Sei</service-endpoint-interface><service-impl-bean>%s</service-impl-bean>"
        + "</port-component></webservice-description></webservices>";

    private static final String APP = "<application" + JAVAEE + "version=\"5\"><display-name>shop</display-name>"
        + "<module><ejb>orders.jar</ejb></module>"
        + "<module><web><web-uri>web.war</web-uri><context-root>/store</context-root></web></module></application>";

    private static final String RA = "<connector xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.5\">"
        + "<display-name>Mail</display-name><vendor-name>acme</vendor-name><eis-type>mail</eis-type>"
        + "<resourceadapter-version>1.0</resourceadapter-version><resourceadapter>"
        + "<resourceadapter-class>a.MailRA</resourceadapter-class></resourceadapter></connector>";

    /**
     * The single resource-ref is the element the CAR branches of setValue and value reach.
     */
    private static final String CLIENT = "<application-client" + JAVAEE + "version=\"5\"><display-name>Till</display-name>"
        + "<resource-ref><res-ref-name>jdbc/Till</res-ref-name><res-type>javax.sql.DataSource</res-type>"
        + "<res-auth>Container</res-auth></resource-ref></application-client>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DeploymentManager dm;

    @Before
    public void disconnectedManager() throws Exception {
        dm = DeploymentUtils.getDeploymentFactoryManager().getDisconnectedDeploymentManager("deployer:oc4j");
        // The later casts to the implementation's config bean types rely on this manager class.
        assertTrue(dm instanceof DisconnectedDeploymentManager);
    }

    /** A jar of name/content pairs (String or byte[]). */
    private static byte[] jar(Object... entries) throws Exception {
        // Writes no manifest, and every pair must have non-null content.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jos = new JarOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                jos.putNextEntry(new JarEntry((String) entries[i]));
                Object content = entries[i + 1];
                jos.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private DeployableObject open(String name, Object... entries) throws Exception {
        // All archives of a test share one folder, so callers vary the name, for example "2" +
        // name for the second copy.
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), jar(entries));
        return DeploymentUtils.getJ2eeDeployableObject(f);
    }

    private static Object[] war(Object... extra) {
        // extra pairs follow the two standard descriptors; for example,
        // war("WEB-INF/orion-web.xml", orion) adds a vendor descriptor.
        return join(new Object[] { "WEB-INF/web.xml", WEB,
                                   "WEB-INF/webservices.xml", String.format(WS, "<servlet-link>hello</servlet-link>") }, extra);
    }

    private static Object[] ejb(Object... extra) {
        return join(new Object[] { "META-INF/ejb-jar.xml", EJB,
                                   "META-INF/webservices.xml", String.format(WS, "<ejb-link>Orders</ejb-link>") }, extra);
    }

    private static Object[] join(Object[] a, Object[] b) {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private Object[] ear() throws Exception {
        // Each call builds the nested module archives again, so two EARs opened in one test have
        // equal content but separate files.
        return new Object[] { "META-INF/application.xml", APP, "orders.jar", jar(ejb()), "web.war", jar(war()) };
    }

    /** Walks a config bean tree the way a JSR-88 tool does, collecting the bean class names. */
    private static void walk(DConfigBean config, DDBean dd, List<String> seen) throws Exception {
        // Depth-first and pre-order: a bean's class name is recorded before its children's, which
        // the list comparisons depend on. Each xpath the config bean declares is queried on the
        // matching descriptor bean; a null result means no match, and that branch is skipped.
        seen.add(config.getClass().getSimpleName());
        if (config.getXpaths() == null)
            return;
        for (String xpath : config.getXpaths())
            if (dd.getChildBean(xpath) != null)
                for (DDBean child : dd.getChildBean(xpath))
                    walk(config.getDConfigBean(child), child, seen);
    }

    private static List<String> walk(DeploymentConfiguration conf, DDBeanRoot dd) throws Exception {
        List<String> seen = new ArrayList<String>();
        walk(conf.getDConfigBeanRoot(dd), dd, seen);
        return seen;
    }

    /** The module config bean under a module's root (orion-web-app, orion-ejb-jar, ...). */
    private static DConfigBean module(DeploymentConfiguration conf, DeployableObject module) throws Exception {
        // The root's first xpath selects the module's top element, and its config bean is the one
        // returned.
        DConfigBeanRoot root = conf.getDConfigBeanRoot(module.getDDBeanRoot());
        return root.getDConfigBean(module.getDDBeanRoot().getChildBean(root.getXpaths()[0])[0]);
    }

    private static DeploymentConfigBean session(DeploymentConfiguration conf, DeployableObject ejb) throws Exception {
        // The first session element is the Orders bean.
        DDBean orders = ejb.getDDBeanRoot().getChildBean("/ejb-jar/enterprise-beans/session")[0];
        return (DeploymentConfigBean) module(conf, ejb).getDConfigBean(orders);
    }

    private static String writeConfig(DeploymentConfiguration conf, DeployableObject module) throws Exception {
        // Writes the vendor descriptor of the module's root config bean; the autoflushing
        // PrintWriter pushes the text into the StringWriter.
        StringWriter out = new StringWriter();
        ((ConfigBeanRootNode) conf.getDConfigBeanRoot(module.getDDBeanRoot())).writeConfig(new PrintWriter(out, true));
        return out.toString();
    }

    private static byte[] save(DeploymentConfiguration conf) throws Exception {
        ByteArrayOutputStream plan = new ByteArrayOutputStream();
        conf.save(plan);
        return plan.toByteArray();
    }

    private static Map<String, byte[]> entries(byte[] plan) {
        // Turns plan bytes into a map from entry path to content.
        return DeploymentUtils.parseDeploymentPlan(new ByteArrayInputStream(plan), null);
    }

    @Test
    public void earConfigurationSavedAndRestored() throws Exception {
        J2eeApplicationObject app = (J2eeApplicationObject) open("shop.ear", ear());
        DeploymentConfiguration conf = dm.createConfiguration(app);
        DeployableObject web = app.getDeployableObject("web.war");
        DeployableObject orders = app.getDeployableObject("orders.jar");

        // Each root bean has one module bean below it, and the EJB module adds one more bean for
        // its session element.
        assertEquals(List.of("EarDepXml", "ApplicationConfigBean"), walk(conf, app.getDDBeanRoot()));
        assertEquals(List.of("WarDepXml", "WarModuleEmbConfigBean"), walk(conf, web.getDDBeanRoot()));
        assertEquals(List.of("EjbDepXml", "EjbModuleEmbConfigBean", "SessionDeploymentConfigBean"),
                     walk(conf, orders.getDDBeanRoot()));
        List<String> ws = List.of("WSDepXml", "WebServicesConfigBean", "WebServiceDescriptionConfigBean",
                                  "PortComponentConfigBean");
        // Both webservices descriptors give the same four-level tree, whichever module holds them.
        assertEquals(ws, walk(conf, web.getDDBeanRoot("WEB-INF/webservices.xml")));
        assertEquals(ws, walk(conf, orders.getDDBeanRoot("META-INF/webservices.xml")));

        ((ApplicationConfigBean) module(conf, app)).setApplicationId("shop");
        ((WarModuleConfigBean) module(conf, web)).setContextRoot("/shop2");
        session(conf, orders).setLocation("ejb/Orders2");
        // The plan must hold its own descriptor plus one vendor descriptor for the EAR and for
        // each module. Module entries are prefixed by their URI in the EAR, such as "web.war/".
        byte[] plan = save(conf);
        assertTrue(entries(plan).keySet().containsAll(List.of("oracle-deploy-plan.xml", "META-INF/orion-application.xml",
            "web.war/WEB-INF/orion-web.xml", "orders.jar/META-INF/orion-ejb-jar.xml",
            "web.war/WEB-INF/oracle-webservices.xml", "orders.jar/META-INF/oracle-webservices.xml")));

        // Same content under another file name, so conf2 starts empty and everything checked below
        // comes from the plan.
        J2eeApplicationObject app2 = (J2eeApplicationObject) open("shop2.ear", ear());
        DeploymentConfiguration conf2 = dm.createConfiguration(app2);
        conf2.restore(new ByteArrayInputStream(plan));
        assertEquals("shop", ((ConfigBeanRootNode) conf2.getDConfigBeanRoot(app2.getDDBeanRoot())).getApplicationId());
        assertEquals("/shop2", ((WarModuleConfigBean) module(conf2, app2.getDeployableObject("web.war"))).getContextRoot());
        assertEquals("ejb/Orders2", session(conf2, app2.getDeployableObject("orders.jar")).getLocation());
    }

    @Test
    public void standaloneModulesSavedAndRestored() throws Exception {
        Object[][] archives = { { "web.war", war() }, { "orders.jar", ejb() },
                                { "mail.rar", new Object[] { "META-INF/ra.xml", RA } },
                                { "till.jar", new Object[] { "META-INF/application-client.xml", CLIENT } } };
        // One pass for each standalone type: WAR, EJB, RAR and CAR.
        for (Object[] archive : archives) {
            String name = (String) archive[0];
            DeployableObject module = open(name, (Object[]) archive[1]);
            DeploymentConfiguration conf = dm.createConfiguration(module);
            List<String> tree = walk(conf, module.getDDBeanRoot());
            String ws = module.getType() == ModuleType.WAR ? "WEB-INF/webservices.xml" : "META-INF/webservices.xml";
            // Only the WAR and EJB archives contain a webservices descriptor; it gives four config
            // beans.
            if (module.getType() == ModuleType.WAR || module.getType() == ModuleType.EJB)
                assertEquals(4, walk(conf, module.getDDBeanRoot(ws)).size());
            String value = setValue(conf, module);
            ((ConfigBeanRootNode) conf.getDConfigBeanRoot(module.getDDBeanRoot())).setApplicationId("app");
            // The application id is set first because saving without an application name fails.
            byte[] plan = save(conf);

            DeployableObject module2 = open("2" + name, (Object[]) archive[1]);
            DeploymentConfiguration conf2 = dm.createConfiguration(module2);
            conf2.restore(new ByteArrayInputStream(plan));
            // The archive name is the assertion message, so a failure shows which module type
            // broke.
            assertEquals(name, tree, walk(conf2, module2.getDDBeanRoot()));
            assertEquals(name, value, value(conf2, module2));
        }
    }

    /** Sets one value in each module type's config beans and returns it. */
    private static String setValue(DeploymentConfiguration conf, DeployableObject module) throws Exception {
        // Takes one branch for each module type; an EAR falls through to the default data source
        // of the application bean.
        DConfigBean bean = module(conf, module);
        if (module.getType() == ModuleType.WAR) {
            ((WarModuleConfigBean) bean).setContextRoot("/shop2");
            return "/shop2";
        } else if (module.getType() == ModuleType.EJB) {
            session(conf, module).setLocation("ejb/Orders2");
            return "ejb/Orders2";
        } else if (module.getType() == ModuleType.RAR) {
            // The factory is built on the connector module bean, and the array set here replaces
            // the module's list of factories.
            ConnectorFactoryType factory = new ConnectorFactoryType((RarModuleConfigBean) bean);
            factory.setLocation("eis/Mail");
            ((RarModuleConfigBean) bean).setConnectorFactories(new ConnectorFactoryType[] { factory });
            return "eis/Mail";
        } else if (module.getType() == ModuleType.CAR) {
            // For a client, the value lives on the config bean of its resource-ref, reached
            // through the module bean.
            DDBean ref = module.getDDBeanRoot().getChildBean("/application-client/resource-ref")[0];
            ((ResourceRefMappingConfigBean) bean.getDConfigBean(ref)).getLocationMapping().setLocation("jdbc/TillDS");
            return "jdbc/TillDS";
        }
        ((ApplicationConfigBean) bean).setDefaultDataSource("jdbc/ShopDS");
        return "jdbc/ShopDS";
    }

    /**
     * Follows setValue branch for branch, so the pair compares the same setting.
     */
    private static String value(DeploymentConfiguration conf, DeployableObject module) throws Exception {
        DConfigBean bean = module(conf, module);
        if (module.getType() == ModuleType.WAR)
            return ((WarModuleConfigBean) bean).getContextRoot();
        if (module.getType() == ModuleType.EJB)
            return session(conf, module).getLocation();
        if (module.getType() == ModuleType.RAR)
            return ((RarModuleConfigBean) bean).getConnectorFactories()[0].getLocation();
        if (module.getType() == ModuleType.CAR) {
            DDBean ref = module.getDDBeanRoot().getChildBean("/application-client/resource-ref")[0];
            return ((ResourceRefMappingConfigBean) bean.getDConfigBean(ref)).getLocationMapping().getLocation();
        }
        return ((ApplicationConfigBean) bean).getDefaultDataSource();
    }

    @Test
    public void nonAsciiTextKeptInPlan() throws Exception {
        // The long value crosses the 1024-byte buffer the plan's entries are copied through.
        for (String root : List.of("/\u00fcber", "/x" + "\u00e9".repeat(600))) {
            // The root's length keeps the file names apart: "/über" has 5 chars and the other 2 +
            // 600 = 602. In UTF-8 each é takes two bytes, so the second root is over 1200 bytes.
            DeployableObject web = open(root.length() + ".war", war());
            DeploymentConfiguration conf = dm.createConfiguration(web);
            ((ConfigBeanRootNode) conf.getDConfigBeanRoot(web.getDDBeanRoot())).setApplicationId("app");
            ((WarModuleConfigBean) module(conf, web)).setContextRoot(root);
            DeployableObject web2 = open("2" + root.length() + ".war", war());
            DeploymentConfiguration conf2 = dm.createConfiguration(web2);
            conf2.restore(new ByteArrayInputStream(save(conf)));
            assertEquals(root, ((WarModuleConfigBean) module(conf2, web2)).getContextRoot());
        }
    }

    @Test
    public void vendorDescriptorsReadBack() throws Exception {
        // Each row holds the archive name, the path of its vendor descriptor and its entries.
        Object[][] archives = { { "shop.ear", "META-INF/orion-application.xml", ear() },
                                { "web.war", "WEB-INF/orion-web.xml", war() },
                                { "orders.jar", "META-INF/orion-ejb-jar.xml", ejb() },
                                { "mail.rar", "META-INF/oc4j-ra.xml", new Object[] { "META-INF/ra.xml", RA } },
                                { "till.jar", "META-INF/orion-application-client.xml",
                                  new Object[] { "META-INF/application-client.xml", CLIENT } } };
        for (Object[] archive : archives) {
            String name = (String) archive[0];
            Object[] content = (Object[]) archive[2];
            DeployableObject module = open(name, content);
            DeploymentConfiguration conf = dm.createConfiguration(module);
            String value = setValue(conf, module);
            String written = writeConfig(conf, module);

            // The written descriptor is packed into a second copy of the archive. A configuration
            // created over it must read the value, and rewriting it must give the same text.
            DeployableObject module2 = open("2" + name, join(content, new Object[] { archive[1], written }));
            DeploymentConfiguration conf2 = dm.createConfiguration(module2);
            assertEquals(name, value, value(conf2, module2));
            assertEquals(name, written, writeConfig(conf2, module2));
        }
    }

    @Test
    public void embeddedWebAppWrittenInSchemaOrder() throws Exception {
        // The servlet's icon and run-as children are given in schema order. With whitespace
        // removed, the output must keep small-icon before large-icon and description before
        // role-name.
        String orion = "<orion-web-app><web-app><servlet><icon><small-icon>s.gif</small-icon><large-icon>l.gif</large-icon>"
            + "</icon><servlet-name>hello</servlet-name><run-as><description>d</description><role-name>r</role-name>"
            + "</run-as></servlet></web-app></orion-web-app>";
        DeployableObject web = open("web.war", war("WEB-INF/orion-web.xml", orion));
        String written = writeConfig(dm.createConfiguration(web), web).replaceAll("\\s", "");
        assertTrue(written, written.contains("<small-icon>s.gif</small-icon><large-icon>l.gif</large-icon>"));
        assertTrue(written, written.contains("<description>d</description><role-name>r</role-name>"));
    }

    @Test
    public void ldapJaznSettingsReadFromVendorDescriptor() throws Exception {
        // The attributes of the jazn element must reach the config bean and appear again in the
        // written descriptor.
        String orion = "<orion-application><jazn provider=\"LDAP\" location=\"ldap://localhost:3060\" "
            + "default-realm=\"example\"/></orion-application>";
        J2eeApplicationObject app = (J2eeApplicationObject) open("shop.ear",
            join(ear(), new Object[] { "META-INF/orion-application.xml", orion }));
        DeploymentConfiguration conf = dm.createConfiguration(app);
        JaznConfigBean jazn = ((ApplicationConfigBean) module(conf, app)).getJazn();
        assertEquals("ldap://localhost:3060", jazn.getLocation());
        assertEquals("example", jazn.getDefaultRealm());
        assertTrue(writeConfig(conf, app).contains("location=\"ldap://localhost:3060\""));
    }

    @Test
    public void oneRootSavedAndRestored() throws Exception {
        J2eeApplicationObject app = (J2eeApplicationObject) open("shop.ear", ear());
        DeploymentConfiguration conf = dm.createConfiguration(app);
        ((ApplicationConfigBean) module(conf, app)).setApplicationId("shop");
        DeployableObject web = app.getDeployableObject("web.war");
        ((WarModuleConfigBean) module(conf, web)).setContextRoot("/shop2");
        ByteArrayOutputStream plan = new ByteArrayOutputStream();
        // Only the web module's root is saved, so the plan holds its own descriptor plus that
        // module's vendor descriptor and nothing else.
        conf.saveDConfigBean(plan, conf.getDConfigBeanRoot(web.getDDBeanRoot()));
        assertEquals(Set.of("web.war/WEB-INF/orion-web.xml", "oracle-deploy-plan.xml"), entries(plan.toByteArray()).keySet());

        J2eeApplicationObject app2 = (J2eeApplicationObject) open("shop2.ear", ear());
        DeploymentConfiguration conf2 = dm.createConfiguration(app2);
        DeployableObject web2 = app2.getDeployableObject("web.war");
        DConfigBeanRoot root = conf2.restoreDConfigBean(new ByteArrayInputStream(plan.toByteArray()), web2.getDDBeanRoot());
        // restoreDConfigBean must return the very root conf2 holds for that descriptor, not a new
        // one.
        assertSame(conf2.getDConfigBeanRoot(web2.getDDBeanRoot()), root);
        assertEquals("/shop2", ((WarModuleConfigBean) module(conf2, web2)).getContextRoot());
    }

    @Test
    public void deploymentPlansFromDeploymentUtils() throws Exception {
        File war = new File(tmp.getRoot(), "web.war");
        Files.write(war.toPath(), jar(war()));
        // The bindWebApp property passed here must come back as the web site for all modules in
        // the plan's descriptor.
        InputStream plan = DeploymentUtils.getDeploymentPlan(dm, war, null, Map.of("bindWebApp", "shop-site"), false, "shop");
        Map<String, byte[]> entries = DeploymentUtils.parseDeploymentPlan(plan, "shop");
        DeploymentPlan descriptor = DeploymentPlanUtil.getDeploymentPlanDescriptor(entries);
        assertEquals("shop", descriptor.getApplicationName());
        assertEquals("web", descriptor.getDeployableObjectType());
        assertEquals("shop-site", descriptor.getApplicationConfig().getAllModulesWebSite());
        assertNotNull(entries.get("WEB-INF/orion-web.xml"));

        File generated = tmp.newFile("plan.jar");
        // This form needs no archive, just a name, properties and a module type; the string "true"
        // for enableIIOP must read back as a boolean. The plan is written to a file to exercise
        // the File form of parseDeploymentPlan.
        Files.write(generated.toPath(), DeploymentUtils.getDeploymentPlan("orders", Map.of("enableIIOP", "true"),
                                                                          SharedModuleType.EJB).readAllBytes());
        descriptor = DeploymentPlanUtil.getDeploymentPlanDescriptor(DeploymentUtils.parseDeploymentPlan(generated, "orders"));
        assertEquals("orders", descriptor.getApplicationName());
        assertEquals("ejb", descriptor.getDeployableObjectType());
        assertTrue(descriptor.getApplicationConfig().getEnableIIOP());
    }

    @Test
    public void jpsConfigFileJoinsThePlan() throws Exception {
        // A config file packed in the module must be copied into the plan, listed as a config file
        // under its path and restored as a provider config bean.
        String jps = "<jpsConfig><property name=\"oracle.security.jps.policy.principal.mapping\" value=\"on\"/></jpsConfig>";
        DeployableObject web = open("web.war", war("META-INF/jps-config.xml", jps));
        DeploymentConfiguration conf = dm.createConfiguration(web);
        ((ConfigBeanRootNode) conf.getDConfigBeanRoot(web.getDDBeanRoot())).setApplicationId("shop");
        byte[] plan = save(conf);
        Map<String, byte[]> entries = entries(plan);
        assertTrue(new String(entries.get("META-INF/jps-config.xml"), StandardCharsets.UTF_8).contains("value=\"on\""));
        assertEquals("META-INF/jps-config.xml", DeploymentPlanUtil.getDeploymentPlanDescriptor(entries)
                     .getOc4jConfigFiles().getConfigFiles().get(0).getDescriptorPath());

        DeployableObject web2 = open("web2.war", war());
        DeploymentConfiguration conf2 = dm.createConfiguration(web2);
        conf2.restore(new ByteArrayInputStream(plan));
        JpsConfigType restored = (JpsConfigType) ((ConfigBeanRootNode) conf2.getDConfigBeanRoot(web2.getDDBeanRoot()))
            .getProviderConfigBean("META-INF/jps-config.xml");
        assertEquals("on", restored.getProperties()[0].getValue());
    }

    @Test
    public void serverOperationsAreRefused() throws Exception {
        // Each call must throw IllegalStateException with this exact message.
        List<Runnable> calls = List.of(() -> dm.getTargets(), () -> dm.start(new TargetModuleID[0]),
            () -> dm.distribute(new Target[0], (File) null, null), () -> dm.undeploy(null), () -> dm.stop(null));
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalStateException e) {
                assertEquals("Operation not supported in disconnected mode", e.getMessage());
            }
        }
        try {
            // getRunningModules declares the checked TargetException, so it cannot be a Runnable;
            // here only the exception type is checked.
            dm.getRunningModules(ModuleType.WAR, null);
            fail();
        } catch (IllegalStateException e) {
        }
    }

    @Test
    public void planNeedsAnApplicationName() throws Exception {
        DeployableObject web = open("web.war", war());
        try {
            // No application id has been set on this configuration, so saving must fail.
            save(dm.createConfiguration(web));
            fail();
        } catch (ConfigurationException e) {
            assertEquals("No application name was given.", e.getMessage());
        }
    }

    @Test
    public void brokenVendorDescriptorIsReported() throws Exception {
        // The vendor descriptor is cut off before it is closed. Creating the configuration must
        // fail with a message that names the descriptor's path.
        DeployableObject web = open("web.war", war("WEB-INF/orion-web.xml", "<orion-web-app context-root=\"/x\">"));
        try {
            dm.createConfiguration(web);
            fail();
        } catch (InvalidModuleException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("WEB-INF/orion-web.xml"));
        }
        // A broken standard descriptor: the archive is not opened (the host gets null and a log record).
        File broken = new File(tmp.getRoot(), "broken.war");
        Files.write(broken.toPath(), jar("WEB-INF/web.xml", "<web-app><servlet>"));
        assertNull(DeploymentUtils.getJ2eeDeployableObject(broken));
    }
}
