/*
 * Asks a process manager over HTTP for the host and port of each server process of an instance
 * that offers a service, optionally restricted to one application, and returns them as
 * ServerIdentification values. Every failure ends in an unchecked exception, so callers receive
 * either the full list or none.
 */
package com.dorbevel.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import com.dorbevel.server.cluster.ServerIdentification;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the process manager on host:port which server processes of an instance offer a service.
 * Request: GET http://host:port/opmn/servers?instance=I&amp;service=S[&amp;application=A];
 * answer: &lt;servers&gt;&lt;server host="h" port="p"/&gt;...&lt;/servers&gt;.
 */
public class OpmnHelper
{
  public static ServerIdentification[] getOc4jServers(String host, int port, String oc4jInstanceName,
                                                      String service, String applicationName)
  {
    // Each parameter is URL-encoded as UTF-8, so a value containing spaces or "&" cannot break the
    // query; application is left out when null. Example: instance "home" and service "ejb" give
    // /opmn/servers?instance=home&service=ejb.
    String query = "/opmn/servers?instance=" + encode(oc4jInstanceName) + "&service=" + encode(service)
                   + (applicationName == null ? "" : "&application=" + encode(applicationName));
    try
    {
      HttpURLConnection con = (HttpURLConnection) new URL("http", host, port, query).openConnection();
      // Any status other than 200 becomes an IOException, rethrown below as UncheckedIOException.
      if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
        throw new IOException("Process manager at " + host + ":" + port + " answered " + con.getResponseCode());
      NodeList nodes;
      try (InputStream in = con.getInputStream())
      {
        // Every server element anywhere in the document counts, not only the children of the root.
        nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("server");
      }
      List servers = new ArrayList();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Element e = (Element) nodes.item(i);
        // A missing or non-numeric port attribute throws NumberFormatException, which the second
        // catch wraps.
        servers.add(new ServerIdentification(e.getAttribute("host"), Integer.parseInt(e.getAttribute("port"))));
      }
      return (ServerIdentification[]) servers.toArray(new ServerIdentification[servers.size()]);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    catch (Exception e)
    {
      // Parser configuration errors, malformed XML and bad port numbers all end up here.
      throw new IllegalStateException("Bad answer from the process manager at " + host + ":" + port, e);
    }
  }

  private static String encode(String s)
  {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }
}
