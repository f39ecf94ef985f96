/*
 * Replaces each tab byte with _tabSize spaces, four by default, and passes other bytes through
 * unchanged; array writes are expanded too, since FilterOutputStream sends them through
 * write(int).
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TabFilterOutputStream extends FilterOutputStream
{
  private int _tabSize;

  public TabFilterOutputStream(OutputStream strm, int tabSize)
  {
    super(strm);
    _tabSize = tabSize;
  }

  public TabFilterOutputStream(OutputStream strm)
  {
    this(strm, 4);
  }

  public void write(int b) throws IOException
  {
    if (b == '\t')
    {
      // A tab size of zero or less writes nothing for a tab.
      for(int n = 0; n < _tabSize; n++) out.write(' ');
    } else
    {
      out.write(b);
    }
  }
}
