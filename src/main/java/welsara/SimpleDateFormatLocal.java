/*
 * Gives each thread its own SimpleDateFormat, created on that thread's first get() by Config from
 * Messages.DATE_FORMAT and the zone setting.
 */
package welsara;

import java.text.SimpleDateFormat;

public final class SimpleDateFormatLocal extends ThreadLocal {
   protected final transient Config settings;
   protected static transient String text = "";

   protected final SimpleDateFormat initialValue() {
      return this.settings.createDateFormat(Messages.DATE_FORMAT, Config.zoneSetting.value());
   }

   SimpleDateFormatLocal(Config configParam) {
      this.settings = configParam;
   }
}
