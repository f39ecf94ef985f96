/*
 * Maps public and system ids of XML entities to local locations and, when a parser asks, opens the
 * mapped location as the entity's input. addEntity fills the map before parsing. resolveEntity
 * tries the public id, then the system id, then reads the location as a class path resource or,
 * failing that, as a URL.
 */
package com.dorbevel.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the entities (DTDs, schemas) of XML documents to local copies: each public or system
 * id is mapped to a class path resource or a URL. Ids with no mapping resolve to null, leaving
 * the choice to the caller.
 */
public class ConfiguredEntityResolver implements EntityResolver
{
  /**
   * Id to location; adding the same id again replaces the earlier location.
   */
  private final Map<String, String> locations_ = new HashMap<String, String>();
  private final ClassLoader loader_;

  public ConfiguredEntityResolver(ClassLoader loader)
  {
    loader_ = loader;
  }

  /**
   * Maps a public or system id to a class path resource name or a URL.
   */
  public void addEntity(String id, String location)
  {
    locations_.put(id, location);
  }

  public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException, IOException
  {
    String location = (publicId != null) ? locations_.get(publicId) : null;
    if (location == null && systemId != null)
      location = locations_.get(systemId);
    if (location == null)
      return null;

    URL url = (loader_ != null) ? loader_.getResource(location) : null;
    // A location the loader cannot find must be an absolute URL, or new URL throws
    // MalformedURLException, which is an IOException.
    if (url == null)
      url = new URL(location);
    InputStream in = url.openStream();
    InputSource source = new InputSource(in);
    source.setPublicId(publicId);
    // The system id becomes the URL actually read, so relative references inside the entity
    // resolve against the local copy.
    source.setSystemId(url.toExternalForm());
    return source;
  }
}
