/*
 * Extends the standard client configuration with access to the application's client IIOP stubs,
 * either as one byte array or as a stream, and both forms may fail with IOException.
 */
package oracle.oc4j.admin.deploy.spi.status;

import java.io.IOException;
import java.io.InputStream;

import javax.enterprise.deploy.spi.status.ClientConfiguration;

/**
 * A ClientConfiguration that also hands out the client IIOP stubs of the
 * application.
 */
public interface ProprietaryClientConfiguration extends ClientConfiguration
{
  public byte[] getClientIIOPStubs() throws IOException;

  public InputStream getClientIIOPStubsStream() throws IOException;
}
