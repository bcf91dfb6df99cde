package app.option;

import engine.DnsConfig;

import java.io.IOException;

public interface ResourceDecoder {
  /**
   * Reports whether decode should be tried for this source.
   */
  boolean handles(Object source, Options options) throws IOException;

  DnsConfig decode(Object source, int width, int height,
      Options options) throws IOException;
}
