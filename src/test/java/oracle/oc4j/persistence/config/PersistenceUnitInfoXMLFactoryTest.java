/*
 * Round-trips a persistence.xml through PersistenceUnitInfoXMLFactory. The code parses a document
 * with two units and changes one value on the parsed config. It then writes the config out and
 * parses the written text again. Every field must survive the second parse, including escaped
 * characters, the order of class names and an absent transaction type.
 */
package oracle.oc4j.persistence.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.persistence.spi.PersistenceUnitTransactionType;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class PersistenceUnitInfoXMLFactoryTest {

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps the persistence namespace on each element; a default
        // DocumentBuilderFactory would leave getNamespaceURI null.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    public void readsAndWritesPersistenceXml() throws Exception {
        // The property name and value hold escaped &, < and >, so the writer must escape them
        // again for the reparse to yield "a&b" and "<1>".
        String xml = "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"1.0\">"
            + "<persistence-unit name=\"shop\" transaction-type=\"JTA\">"
            + "<provider>p.Provider</provider><jta-data-source>jdbc/Shop</jta-data-source>"
            + "<class>e.Order</class><class>e.Item</class><exclude-unlisted-classes/>"
            + "<properties><property name=\"a&amp;b\" value=\"&lt;1&gt;\"/></properties>"
            + "</persistence-unit><persistence-unit name=\"local\"/></persistence>";
        PersistenceUnitInfoXMLFactory factory = PersistenceUnitInfoXMLFactory.getInstance();
        PersistenceConfig config = factory.parsePersistenceXML("app", parse(xml));
        // The value is set only after parsing, so finding it after the reparse proves the writer
        // serialises the config object rather than echoing the input.
        config.getPersitenceUnitConfigs().get(0).setNonJtaDataSource("jdbc/Plain");

        StringWriter out = new StringWriter();
        factory.writePersistenceXML(config, new PrintWriter(out), "  ");
        PersistenceConfig again = factory.parsePersistenceXML("app", parse(out.toString()));

        assertEquals(2, again.getPersitenceUnitConfigs().size());
        PersistenceUnitConfig shop = again.getPersitenceUnitConfigs().get(0);
        assertEquals(PersistenceUnitTransactionType.JTA, shop.getTransactionType());
        assertEquals("p.Provider", shop.getPersistenceProviderClassName());
        assertEquals("jdbc/Plain", shop.getNonJtaDataSource());
        // The class entries must come back in document order.
        assertEquals(Arrays.asList("e.Order", "e.Item"), shop.getManagedClassNames());
        assertTrue(shop.excludeUnlistedClasses());
        assertEquals("<1>", shop.getProperties().getProperty("a&b"));
        // The second unit declares no transaction-type, and the reparse must leave it null rather
        // than fill in a default.
        assertNull(again.getPersitenceUnitConfigs().get(1).getTransactionType());
    }
}
