/*
 * Gives each thread its own SimpleDateFormat. It is built on that thread's first get() from the
 * held Config, using Messages.DATE_FORMAT and the configured locale.
 */
package welsara;

import java.text.SimpleDateFormat;

/**
 * Thread-local date formatter based on plugin config.
 */
public final class DateFormatHolder extends ThreadLocal {
   protected final transient Config config;

   DateFormatHolder(Config config) {
      this.config = config;
   }

   @Override
   protected final SimpleDateFormat initialValue() {
      return this.config.createFormat(Messages.DATE_FORMAT, Config.locale.value());
   }
}
