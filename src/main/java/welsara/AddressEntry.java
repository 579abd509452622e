package welsara;

import java.util.Objects;

final class AddressEntry {
   private final transient long port;
   private transient String host;
   private transient String label;

   public AddressEntry(long port, String host, String label) {
      this.port = port;
      this.host = host;
      this.label = label;
   }

   @Override
   public final String toString() {
      return Objects.toString(this.host);
   }

   public final boolean isLowPort() {
      return this.host != null && this.label != null && this.port < 65535L;
   }

   public final boolean isHighPort() {
      return !this.isLowPort();
   }

   public final long getPort() {
      return this.port;
   }

   public final String getHost() {
      return this.host;
   }

   public final void setHost(String host) {
      this.host = host;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   @Override
   public final int hashCode() {
      int result = (int) (this.port ^ this.port >>> 32) * 31;
      result = (result + (this.host != null ? this.host.hashCode() : 0)) * 31;
      return result + (this.label != null ? this.label.hashCode() : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof AddressEntry)) {
         return false;
      }

      AddressEntry entry = (AddressEntry) other;
      if (this.port != entry.port) {
         return false;
      }

      if (!Checks.areEqual(this.host, entry.host)) {
         return false;
      }

      return Checks.areEqual(this.label, entry.label);
   }
}
