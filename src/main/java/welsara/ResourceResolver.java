package welsara;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ResourceResolver {
   private static transient boolean ready;
   protected transient LookupEntry entry;
   private transient int count;
   private transient String name;
   protected final transient ContextProvider provider;
   private transient String query;
   private transient Sender source;
   private transient boolean failed;
   protected transient String result;
   protected transient int skipped;
   private transient boolean strict;
   private transient boolean multiple;
   private transient boolean forced;
   private static final transient String marker;

   public ResourceResolver(ContextProvider provider, Sender source, String query, boolean strict) {
      boolean notReady = isNotReady();
      this.provider = provider;
      if (notReady) {
         // a non-strict lookup needs someone to report to
         if (source == null && !strict) {
            throw new IllegalArgumentException();
         }

         this.source = source;
         this.query = query;
         this.strict = strict;
      }
   }

   public final boolean isFailed() {
      return this.failed;
   }

   public final ResourceResolver resolve() {
      Context context = this.provider.getContext();
      Database database = (Database)context.get(Database.class);
      Config config = (Config)context.get(Config.class);

      try {
         if (WelsaRaCommandHandler.class.getDeclaredField("license").get((Object)null) == null) {
            throw new KeyHolder();
         }
      } catch (Exception e) {
         config.handleError(e);
         this.failed = true;
         return this;
      }

      Set exempt = config.getSettings().getAltsExempt();
      String query = this.query;
      String lowerQuery = query.toLowerCase();
      if (!exempt.isEmpty() && exempt.contains(lowerQuery)) {
         if (!this.strict && this.source != null) {
            PluginCommand.sendMessage(this.source, Messages.NOT_FOUND);
         }

         this.failed = true;
         return this;
      }

      StringCase type = StringCaseParser.parse(query);
      DatabaseConnection connection = database.getConnection();

      try {
         List entries = connection.fetch(query);
         this.entry = entries == null || entries.isEmpty() ? null : (LookupEntry)entries.get(0);
         if (this.entry == null) {
            if (config.isDebug()) {
               config.debug(marker);
            }

            if (!this.strict && this.source != null) {
               PluginCommand.sendMessage(this.source, Messages.NOT_FOUND);
            }

            this.failed = true;
            return this;
         }

         if (!exempt.isEmpty() && exempt.contains(this.entry.getUuid())) {
            if (!this.strict && this.source != null) {
               PluginCommand.sendMessage(this.source, Messages.NOT_FOUND);
            }

            this.failed = true;
            return this;
         }

         // distinct addresses among the matching entries
         HashSet addresses = new HashSet<>(entries.size());
         Iterator iterator = entries.iterator();
         while(iterator.hasNext()) {
            LookupEntry current = (LookupEntry)iterator.next();
            String uuid = current.getUuid();
            if (type.getType() == 0 && uuid != null && !uuid.equals(this.entry.getUuid())) {
               continue;
            }

            addresses.add(current.getIp());
         }

         this.count = addresses.size();
         this.name = this.entry.getIp();
         this.multiple = config.getSettings().isRecursiveAlts() && this.count > 1;

         List records;
         if (IpUtil.isIp(query)) {
            records = entries;
            this.name = query;
         } else {
            records = connection.fetch(this.name);
         }

         if (records == null || records.isEmpty()) {
            if (!this.strict && this.source != null) {
               PluginCommand.sendMessage(this.source, Messages.NOT_FOUND);
            }

            this.failed = true;
            return this;
         }

         StringBuilder builder = new StringBuilder();
         Sender[] players = context.getPlayers();
         ArrayList names = new ArrayList<>();
         this.appendEntries(connection, config, names, records, builder, players);
         if (this.multiple) {
            // look up the further addresses of the entries as well, each once
            addresses.remove(this.name);
            for(int i = 1; i < entries.size(); ++i) {
               LookupEntry current = (LookupEntry)entries.get(i);
               String uuid = current.getUuid();
               if ((type.getType() != 0 || uuid == null || uuid.equals(this.entry.getUuid())) && addresses.remove(current.getIp())) {
                  List related = connection.fetch(current.getIp());
                  if (related != null && !related.isEmpty()) {
                     this.appendEntries(connection, config, names, related, builder, players);
                  }
               }
            }
         }

         this.result = builder.toString();
         String separator = Messages.SEPARATOR.toString();
         int length = separator.length();
         if (length > 0) {
            // strip leading, trailing and repeated separators
            while(this.result.endsWith(separator)) {
               this.result = this.result.substring(0, this.result.length() - length);
            }

            while(this.result.startsWith(separator)) {
               this.result = this.result.substring(length);
            }

            String doubled = separator + separator;
            while(this.result.contains(doubled)) {
               this.result = StringUtil.replace(this.result, doubled, separator);
            }
         }

         this.failed = false;
         return this;
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   final void appendEntries(DatabaseConnection connection, Config config, List names, List records, StringBuilder builder, Sender... players) {
      boolean showMutes = config.getSettings().isShowAltMutes();
      String separator = Messages.SEPARATOR.toString();
      Set exempt = config.getSettings().getAltsExempt();

      records:
      for(LookupEntry record : (List<LookupEntry>)records) {
         String uuid = record.getUuid();
         String recordName = record.getName();
         if (uuid == null || recordName == null) {
            continue;
         }

         if (!exempt.isEmpty()) {
            for(String excluded : (Set<String>)exempt) {
               if (excluded == null) {
                  continue;
               }

               if (excluded.equalsIgnoreCase(record.getName()) || excluded.equals(uuid) || excluded.equals(record.getIp())) {
                  continue records;
               }
            }
         }

         boolean online = false;
         boolean listed = false;
         for(Sender player : players) {
            if (uuid.equalsIgnoreCase(player.getId())) {
               String playerName = player.getName();
               if (recordName.equals(playerName)) {
                  if (names.contains(playerName)) {
                     listed = true;
                  } else {
                     boolean muted = showMutes && connection.find(uuid, record.getIp(), Resolver.MUTE) != null;
                     builder.append(Messages.ONLINE);
                     if (muted) {
                        builder.append(Messages.MUTED);
                     }

                     builder.append(playerName);
                     names.add(playerName);
                  }
               } else if (names.contains(recordName)) {
                  listed = true;
               } else {
                  builder.append(Messages.OFFLINE).append(recordName);
                  names.add(recordName);
               }

               online = true;
               break;
            }
         }

         if (!names.contains(recordName) && !listed) {
            ++this.skipped;
            if (!online) {
               boolean banned = connection.find(uuid, record.getIp(), Resolver.BAN) != null;
               boolean muted = showMutes && connection.find(uuid, record.getIp(), Resolver.MUTE) != null;
               if (banned) {
                  this.setForced(true);
               }

               Messages.Text color = banned ? Messages.BANNED : (muted ? Messages.MUTED : Messages.OFFLINE);
               builder.append(color).append(recordName);
               names.add(recordName);
            }
         }

         builder.append(separator);
      }
   }

   public final LookupEntry getEntry() {
      return this.entry;
   }

   public final int getCount() {
      return this.count;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean isMultiple() {
      return this.multiple;
   }

   public final boolean isForced() {
      return this.forced;
   }

   public final void setForced(boolean forced) {
      this.forced = forced;
   }

   public static final void setReady(boolean ready) {
      ResourceResolver.ready = ready;
   }

   public static final boolean isReady() {
      return ready;
   }

   public static final boolean isNotReady() {
      return !isReady();
   }

   static {

      setReady(false);

      // XOR-decode the marker text
      char[] chars = "*]g\u0018)\u0003.\u0016\\&\r W*\u0007Q(\u000c+\u00038DW)\r7\u000ek\u0002]2\u0017!W-\u000b@g\r-\u0012k\u0008](\u00120\u0007".toCharArray(); // "No alternate accounts entry found for the lookup"
      int index = 0;
      do {
         int key;
         switch(index % 7) {
         case 0:
            key = 44;
            break;
         case 1:
            key = 122;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 49;
            break;
         case 4:
            key = 13;
            break;
         case 5:
            key = 63;
            break;
         default:
            key = 3;
            break;
         }

         chars[index] = (char)(chars[index] ^ (72 ^ key));
         ++index;
      } while(index < chars.length);

      marker = new String(chars).intern();

   }
}
