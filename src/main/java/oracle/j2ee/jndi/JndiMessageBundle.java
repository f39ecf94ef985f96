/*
 * Supplies the log message texts for the JNDI message keys: each entry pairs a key string,
 * matching a constant in JndiMessageIDs, with a pattern whose {0} and {1} slots JndiMessages fills
 * in.
 */
package oracle.j2ee.jndi;

import oracle.j2ee.logging.JndiMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class JndiMessageBundle extends LogMessageBundle implements JndiMessageIDs {
    /**
     * Keys are written as literals rather than the JndiMessageIDs constants, so renumbering a
     * constant means editing its entry here too; JNDI-00004, for example, receives the type as {0}
     * and the location as {1} from noTypeFoundAtLocation.
     */
    private static final Object[][] CONTENTS = {
        {"J2EE JNDI-00001",
         "Resource Environment reference {0} not found.  Allowing J2EEContext creation to continue anyway."
        },
        {"J2EE JNDI-00002",
         "Resource reference {0} not found.  Allowing J2EEContext creation to continue anyway."
        },
        {"J2EE JNDI-00003", "No location specified for resource-ref {0}"},
        {"J2EE JNDI-00004", "No {0} found at {1}"},
        {"J2EE JNDI-00005", "Exception Encountered"},
        {"J2EE JNDI-00006",
         "Reference location is a possible circular reference.  Reference name {0}  with location \"{1}\".  OC4J will ignore this reference and allow context creation to continue."
        },
        {"J2EE JNDI-00007",
         "EmptyStackException encountered.  When 'AssociateUserToThread' is enabled, this usually happens when a context is created in one thread and is passed to a new thread which does not have a principal associated with it's current thread state.  Returning the principal associated with the context instance."
        },
        {"J2EE JNDI-00008",
         "EmptyStackException encountered while trying to remove user from thread stack."
        },
        {"J2EE JNDI-00009",
         "EJB Reference \"{0}\" could not be resolved.  Allowing J2EEContext creation to continue anyway"
        },
        {"J2EE JNDI-00010",
         "Multiple references have been defined using the the same ref name \"{0}\".  The container will only bind the reference defined last in the deployment descriptor."
        },
        {"J2EE JNDI-00011",
         "Invalid value specified for 'oc4j.jndi.lookupMode'.  Please set this value to one of the following: {0}"
        },
        {"J2EE JNDI-00012",
            "Persistence unit {0} could not be resolved. Allowing J2EEContext creation to continue anyway"
            },
            {"J2EE JNDI-00013",
             "Persistence context {0} could not be resolved. Allowing J2EEContext creation to continue anyway"
            }
    };

    /**
     * Returns the static array itself rather than a copy, so any change to it would alter the
     * messages seen by every logger using this bundle.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
