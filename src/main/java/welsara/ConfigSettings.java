/*
 * Loads the plugin's settings once, in the constructor, from the main configuration that
 * PluginMain supplies, and keeps them in fields that the rest of the program reads through
 * getters. Every key name, default text and log message goes through decode, which maps an id and
 * a key to a slot of a static string table and caches the result. Both tables must therefore be
 * filled by the static initializer before any instance is built. Besides plain reads, the
 * constructor normalises several values and may take login details from a second file. It also
 * reads or writes a persisted server id in a third file, and pushes the SQL driver and a
 * connection limit into other components as it goes. Only four fields can change after
 * construction, through their setters.
 */
package welsara;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is the only code here that reads configuration, and nothing loads new values
 * into an existing instance. Every field is transient, so Java serialization skips all of them.
 */
final class ConfigSettings {

	/**
	 * Always 32 characters once construction finishes: either a random UUID with its dashes
	 * removed, or a stored value that passed the length check.
	 */
	private final transient String
	serverUuid;

	private final transient String
	serverName;

	private final transient String
	host;

	private final transient boolean
	debugQueries;

	/**
	 * Not final: it holds the lowercased, normalised driver name and can be replaced later through
	 * setSqlDriver.
	 */
	private transient String
	sqlDriver;

	private final transient String
	sqlAddress;

	private final transient String
	user;

	private final transient String
	password;

	private final transient String
	defaultScope;

	private final transient String
	database;

	/**
	 * If the lowercase form of the configured value is in the reset set, it is swapped for the
	 * default prefix during loading.
	 */
	private final transient String
	tablePrefix;

	private final transient String
	charset;

	/**
	 * Either the configured list or the six built-in defaults; whichever is kept, its first entry
	 * equals the first default entry.
	 */
	private final transient String[]
	languages;

	private final transient int
	minIdle;

	private final transient int
	poolSize;

	/**
	 * Milliseconds, parsed from a duration text with 30 000 ms as the parser's fallback.
	 */
	private final transient long
	connectTimeout;

	/**
	 * Milliseconds, parsed from a duration text with 60 000 ms as the parser's fallback.
	 */
	private final transient long
	idleTimeout;

	/**
	 * Never null: an empty array when the rules section is missing or none of its keys resolve to
	 * a sub-section.
	 */
	private final transient RuleEntry[]
	rules;

	private final transient boolean
	logHiddenToConsole;

	private final transient boolean
	verbose;

	private final transient boolean
	checkExemptPermission;

	private final transient String[]
	mutePrefixes, muteCommands;

	private final transient String[]
	muteChatPrefixes, muteChatCommands;

	private final transient boolean
	blockNamespacedCommands;

	private final transient String
	webhookUrl;

	private final transient String[]
	blockedReasons;

	private final transient boolean
	strictTypes;

	private final transient boolean
	cacheEnabled;

	private final transient boolean
	useSsl;

	private final transient boolean
	useUtf8;

	private final transient int
	historyLimit;

	private final transient boolean
	logToFile;

	private final transient boolean
	allowUnknown;

	private final transient boolean
	notifyOnBan;

	/**
	 * Not final, so setActive can flip it at runtime after it has been loaded with a default of
	 * true.
	 */
	private transient boolean
	active;

	private final transient String
	language;

	private final transient String[]
	excludedServers, includedServers;

	private final transient boolean
	geoIpEnabled;

	private final transient String[]
	blockedCountries;

	private final transient String[]
	allowedCountries;

	private final transient String[]
	extraPorts;

	private final transient String
	apiKey,
	apiUrl;

	private final transient boolean
	syncEnabled;

	private final transient String
	serverLabel;

	private final transient boolean
	keepAlive;

	private final transient String
	syncAddress,
	reportUrl,
	sqlOptions,
	sqlParams,
	consoleName;

	/**
	 * Names are stored lowercased, so a lookup has to lowercase its input to match.
	 */
	private final transient Set<String>
	altsExempt;

	private final transient int
	retries;

	private final transient int
	cooldownSeconds;

	private final transient boolean
	recursiveAlts,
	hideIps,
	showAltMutes;

	private final transient int
	level;

	private final transient boolean
	dryRun,
	persistent;

	private final transient int
	maxRetries;

	private final transient boolean
	strictLoad;

	/**
	 * Not final: loaded with a default of true and changeable through setAutoMigrate.
	 */
	private transient boolean
	autoMigrate;

	private final transient boolean
	localOnly;

	/**
	 * Not final: read first in the constructor with a default of 0 and changeable through
	 * setDebugLevel.
	 */
	private transient int
	debugLevel;

	private final transient boolean
	useDisplayNames,
	verboseSql;

	/**
	 * Entries are lowercased in place right after the list is read.
	 */
	private final transient String[]
	pluginHooks;

	private final transient int
	batchSize;

	private final transient boolean
	quietMode,
	sanitize;

	/**
	 * syncInterval is in milliseconds, parsed from a duration text with 0.0 as the fallback.
	 * cleanupInterval is a raw number read with getLong (default 20), with no unit conversion.
	 */
	private final transient long
	syncInterval,
	cleanupInterval;

	private final transient int
	cacheLimit;

	private final transient boolean
	backupEnabled,
	includeStack,
	useCache,
	notifyStaff,
	compressed,
	fastMode,
	stripColors,
	flushOnExit;

	/**
	 * Lowercased copies of the configured group names, in configured order.
	 */
	private final transient String[]
	groups;

	private final transient int
	threads;

	private final transient boolean
	preload,
	clearOnStart,
	warnOnly;

	private final transient boolean
	usePrefix;

	private final transient boolean
	errorFatal;

	/**
	 * Shared list reader used for every list-valued setting; it is created once, at the end of the
	 * static initializer.
	 */
	protected static final transient ListHelper helper;

	/**
	 * Has 147 slots, parallel to decryptedStrings; decode reads a slot here only when the matching
	 * cached slot is still null.
	 */
	private static final transient String[] encryptedStrings;
	/**
	 * Cache of 147 strings, prefilled except for two null slots. decode fills a null slot on first
	 * use, and all instances share this table.
	 */
	private static final transient String[] decryptedStrings;

	// Splits the encrypted string table into its parts; each part is xored with its table key.
	static {
		// 147 slots so that one index addresses the same entry here and in the prefilled table
		// below.
		final String[] strings = new String[147];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// The first part has a fixed length of 21. Each later part's length is the single
		// character stored just before it.
		char partLength = '\u0015';
		// Starts at -1 because the loop increments before cutting. The first pass cuts [0,21), the
		// character at 21 is the next length, and the next pass cuts from 22.
		int position = -1;
		// Key for the first blob; the second blob switches to 43 when the state is reset below.
		int key = 108;
		boolean secondBlob = false;
		while (blobLength > 0) {
			position++;
			final String part = blob.substring(position, position + partLength);
			final char[] chars = part.toCharArray();
			int index = 0;
			// Each character is xored with the blob key combined with one of seven masks chosen by
			// its position mod 7. For example, index 9 gives 9 % 7 = 2 and uses the third mask,
			// and index 7 reuses the mask of index 0.
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 55;
						break;
					case 4:
						mask = 6;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 46;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned, so equal texts share one String instance.
			strings[count++] = new String(chars).intern();
			// When data remains, the character at the new position is the next part's length, and
			// the next pass's increment steps past it.
			if ((position += partLength) < blobLength) {
				partLength = blob.charAt(position);
				continue;
			}
			// After the second blob the loop ends. After the first, the state is reset so the
			// second blob is read from its start with its own key.
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			partLength = '\u0015';
			position = -1;
			key = 43;
			secondBlob = true;
		}
		encryptedStrings = strings;
		// decode returns prefilled entries as they are; only the two null slots are ever computed
		// from the other table.
		decryptedStrings = new String[]{
			"notify_on_ban", "server.yml", "25565", "query_limit", "say", "sql.table_prefix",
			"persistent", "use_prefix", "threads", "fast_mode", "sql.username", "Console",
			"notify_staff", "use_display_names", "include_stack_traces", "sql.password", "alts.hide_ips", "uuid",
			"disabled", "default_scope", "geoip.enabled", "api_url", "auto_migrate", "strip_colors",
			"debug_level", null, "sql.parameters", "excluded_servers", "log_to_file", "server_name",
			"password", "0s", "25569", "changeme", "flush_on_exit", "sync.interval",
			"included_servers", "strict_load", "sync.keep_alive", "none", "batch_size", "mutechat.blocked_commands",
			"compress", "cleanup_interval", "history_limit", "sanitize", "Using the default language list", "fr",
			"check_exempt_permission", "Blocked commands: ", "groups", "sql.use_ssl", "cooldown_seconds", "local_only",
			"verbose_sql", "webhook_url", "Loaded the server UUID from server.yml", "verbose", "preload", "strict_types",
			"geoip.blocked_countries", "quiet", "api_key", "sync.address", "error_fatal is enabled in config.yml: a database error will disable the plug-in.", "default",
			"level", "sql.address", "warn_only", "welsara", "report_url", "active",
			"false", "command", "global", "1 minute", "extra_ports", "me",
			"30 seconds", "alts.exempt", "null", "GeoIP allowed countries: ", "mute.block_namespaced_commands", "sql.options",
			"utf8", "off", "proxy", "welsara_", "retries", "Server UUID: \"",
			"sql.database", "language", "database-login.yml", "alts.show_mutes", "en", "blocked_reasons",
			"allow_unknown_players", "cache_limit", "mute.blocked_commands", "sql.pool.min_idle", "delay", "rules",
			"sql.pool.connection_timeout", "de", "languages", "25568", "maria", "alts.recursive",
			"debug_queries", "10 seconds", "25566", "nl", "username", "localhost",
			"\" is a placeholder, using the default server name", "dry_run", "25567", "es", "error_fatal", "sql.charset",
			"max_retries", "use_cache", "en_US", "vault", "clear_on_start", null,
			"use_prefix is enabled in config.yml: table names are used as they are written in queries.", "sql.use_unicode", "backup", "cooldown", "Server name \"", "cache",
			"sql.driver", "console_name", "host", "msg", "tell", "sql.pool.max_size",
			"*", "sync.enabled", "sync.server_label", "geoip.allowed_countries", "sql.pool.idle_timeout", "mysql",
			"log_hidden_to_console", "plugin_hooks", "ru"};
		// Built after both tables are assigned, so nothing the helper triggers during construction
		// can reach decode before the tables exist.
		helper = new ListHelper(null);
	}


	public final String getServerUuid() {
		return this.serverUuid;
	}


	public final String getServerName() {
		return this.serverName;
	}


	public final String getHost() {
		return this.host;
	}


	public final boolean isDebugQueries() {
		return this.debugQueries;
	}


	public final String getSqlDriver() {
		return this.sqlDriver;
	}


	/**
	 * Only this field changes: the driver handed to PunishmentService during construction is not
	 * touched here.
	 */
	public final void setSqlDriver(final String sqlDriver) {
		this.sqlDriver = sqlDriver;
	}


	public final String getSqlAddress() {
		return this.sqlAddress;
	}


	public final String getUser() {
		return this.user;
	}


	public final String getPassword() {
		return this.password;
	}


	public final String getDefaultScope() {
		return this.defaultScope;
	}


	public final String getDatabase() {
		return this.database;
	}


	public final String getTablePrefix() {
		return this.tablePrefix;
	}


	public final String getCharset() {
		return this.charset;
	}


	/**
	 * Returns the stored array itself, so a caller that changes an element changes it for every
	 * holder of this settings object; the other array getters behave the same way.
	 */
	public final String[] getLanguages() {
		return this.languages;
	}


	public final int getMinIdle() {
		return this.minIdle;
	}


	public final int getPoolSize() {
		return this.poolSize;
	}


	public final long getConnectTimeout() {
		return this.connectTimeout;
	}


	public final long getIdleTimeout() {
		return this.idleTimeout;
	}


	public final RuleEntry[] getRules() {
		return this.rules;
	}


	public final boolean isLogHiddenToConsole() {
		return this.logHiddenToConsole;
	}


	public final boolean isVerbose() {
		return this.verbose;
	}


	public final boolean isCheckExemptPermission() {
		return this.checkExemptPermission;
	}


	public final String[] getMutePrefixes() {
		return this.mutePrefixes;
	}


	public final String[] getMuteCommands() {
		return this.muteCommands;
	}


	public final String[] getMuteChatPrefixes() {
		return this.muteChatPrefixes;
	}


	public final String[] getMuteChatCommands() {
		return this.muteChatCommands;
	}


	public final boolean isBlockNamespacedCommands() {
		return this.blockNamespacedCommands;
	}


	public final String getWebhookUrl() {
		return this.webhookUrl;
	}


	public final String[] getBlockedReasons() {
		return this.blockedReasons;
	}


	public final boolean isStrictTypes() {
		return this.strictTypes;
	}


	public final boolean isCacheEnabled() {
		return this.cacheEnabled;
	}


	public final boolean isUseSsl() {
		return this.useSsl;
	}


	public final boolean isUseUtf8() {
		return this.useUtf8;
	}


	public final int getHistoryLimit() {
		return this.historyLimit;
	}


	public final boolean isLogToFile() {
		return this.logToFile;
	}


	public final boolean isAllowUnknown() {
		return this.allowUnknown;
	}


	public final boolean isNotifyOnBan() {
		return this.notifyOnBan;
	}


	public final boolean isActive() {
		return this.active;
	}


	/**
	 * Runtime switch over the loaded value; the configuration file itself is not rewritten.
	 */
	public final void setActive(final boolean active) {
		this.active = active;
	}


	public final String getLanguage() {
		return this.language;
	}


	public final String[] getExcludedServers() {
		return this.excludedServers;
	}


	public final String[] getIncludedServers() {
		return this.includedServers;
	}


	public final boolean isGeoIpEnabled() {
		return this.geoIpEnabled;
	}


	public final String[] getBlockedCountries() {
		return this.blockedCountries;
	}


	public final String[] getAllowedCountries() {
		return this.allowedCountries;
	}


	public final String[] getExtraPorts() {
		return this.extraPorts;
	}


	public final String getApiKey() {
		return this.apiKey;
	}


	public final String getApiUrl() {
		return this.apiUrl;
	}


	public final boolean isSyncEnabled() {
		return this.syncEnabled;
	}


	public final String getServerLabel() {
		return this.serverLabel;
	}


	public final boolean isKeepAlive() {
		return this.keepAlive;
	}


	public final String getSyncAddress() {
		return this.syncAddress;
	}


	public final String getReportUrl() {
		return this.reportUrl;
	}


	public final String getSqlOptions() {
		return this.sqlOptions;
	}


	public final String getSqlParams() {
		return this.sqlParams;
	}


	public final String getConsoleName() {
		return this.consoleName;
	}


	public final Set<String> getAltsExempt() {
		return this.altsExempt;
	}


	public final int getRetries() {
		return this.retries;
	}


	public final int getCooldownSeconds() {
		return this.cooldownSeconds;
	}


	public final boolean isRecursiveAlts() {
		return this.recursiveAlts;
	}


	public final boolean isHideIps() {
		return this.hideIps;
	}


	public final boolean isShowAltMutes() {
		return this.showAltMutes;
	}


	public final int getLevel() {
		return this.level;
	}


	public final boolean isDryRun() {
		return this.dryRun;
	}


	public final boolean isPersistent() {
		return this.persistent;
	}


	public final int getMaxRetries() {
		return this.maxRetries;
	}


	public final boolean isStrictLoad() {
		return this.strictLoad;
	}


	public final boolean isAutoMigrate() {
		return this.autoMigrate;
	}


	/**
	 * Changes only the in-memory value read at construction.
	 */
	public final void setAutoMigrate(final boolean autoMigrate) {
		this.autoMigrate = autoMigrate;
	}


	public final boolean isLocalOnly() {
		return this.localOnly;
	}


	public final int getDebugLevel() {
		return this.debugLevel;
	}


	/**
	 * Changes only the in-memory level; nothing in this class rereads it.
	 */
	public final void setDebugLevel(final int debugLevel) {
		this.debugLevel = debugLevel;
	}


	public final boolean isUseDisplayNames() {
		return this.useDisplayNames;
	}


	public final boolean isVerboseSql() {
		return this.verboseSql;
	}


	public final String[] getPluginHooks() {
		return this.pluginHooks;
	}


	public final int getBatchSize() {
		return this.batchSize;
	}


	public final boolean isQuietMode() {
		return this.quietMode;
	}


	public final boolean isSanitize() {
		return this.sanitize;
	}


	public final long getSyncInterval() {
		return this.syncInterval;
	}


	public final long getCleanupInterval() {
		return this.cleanupInterval;
	}


	public final int getCacheLimit() {
		return this.cacheLimit;
	}


	public final boolean isBackupEnabled() {
		return this.backupEnabled;
	}


	public final boolean isIncludeStack() {
		return this.includeStack;
	}


	public final boolean isUseCache() {
		return this.useCache;
	}


	public final boolean isNotifyStaff() {
		return this.notifyStaff;
	}


	public final boolean isCompressed() {
		return this.compressed;
	}


	public final boolean isFastMode() {
		return this.fastMode;
	}


	public final boolean isStripColors() {
		return this.stripColors;
	}


	public final boolean isFlushOnExit() {
		return this.flushOnExit;
	}


	public final String[] getGroups() {
		return this.groups;
	}


	public final boolean isPreload() {
		return this.preload;
	}


	public final boolean isClearOnStart() {
		return this.clearOnStart;
	}


	public final boolean isWarnOnly() {
		return this.warnOnly;
	}


	public final int getThreads() {
		return this.threads;
	}


	public final boolean isUsePrefix() {
		return this.usePrefix;
	}


	public final boolean isErrorFatal() {
		return this.errorFatal;
	}


	/**
	 * Reads every setting in a fixed order, and later steps depend on earlier ones. The driver
	 * decides whether a separate login file is consulted, and several debug lines depend on
	 * Config's debug state.
	 */
	public ConfigSettings(final PluginMain registry) {
		final Config config = registry.getComponent(Config.class);

		// All fields still hold their default values when Config receives this reference, because
		// nothing has been read yet.
		config.setSettings(this);

		final CommentedFileConfiguration mainConfig = registry.getMainConfig();

		this.debugLevel = mainConfig.getInt(decode(22796, 552), 0);

		this.debugQueries = mainConfig.getBoolean(decode(22904, -30274), false);

		// Lowercased before the prefix test, so the stored driver name is always lowercase.
		String sqlDriver = mainConfig.getString(decode(22928, 22626), decode(22869, -647))
			.toLowerCase();
		// Any driver name beginning with one fixed prefix is collapsed to one fixed name, so
		// variants sharing that prefix are treated alike downstream.
		if (StringExtensions.startsWith(sqlDriver, decode(22910, 26487), false, 2, null)) {
			sqlDriver = decode(22939, -26290);
		}
		this.sqlDriver = sqlDriver;

		final String sqlAddress = mainConfig.getString(decode(22871, 27019), decode(22885, 8370));

		// PunishmentService gets the normalised driver here, before this.sqlDriver is even
		// assigned.
		registry.getComponent(PunishmentService.class).setSqlDriver(sqlDriver);

		this.sqlAddress = sqlAddress;

		String user = mainConfig.getString(decode(22814, -26644), "");

		String password = mainConfig.getString(decode(22811, -25613), "");

		// Only when the driver equals the same text used as the driver default does a login file
		// in the data folder get a chance to override user and password. The main-config values
		// stay as fallbacks for any key missing there.
		if (Checks.areEqual(sqlDriver, decode(22869, -647)))
			try {
				File file = new File(registry.getDataFolder(), decode(22856, 22655));

				// A missing file leaves the main-config credentials untouched.
				if (file.exists()) {
					CommentedFileConfiguration fileConfig = registry.openConfig(file).getConfig();

					user = fileConfig.getString(decode(22884, -17656), user);

					password = fileConfig.getString(decode(22794, -8465), password);
				}
			} catch (Exception e) {
				// Any failure while opening or reading that file is printed, and the credentials
				// read so far are kept.
				e.printStackTrace();
			}
		this.user = user;
		this.password = password;

		this.defaultScope = mainConfig.getString(decode(22791, 9915), decode(22878, 23914));

		this.database = mainConfig.getString(decode(22862, -10770), decode(22865, -32692));

		String tablePrefix = mainConfig.getString(decode(22801, 8391), decode(22851, 7399));
		// Four reset words are compared against the lowercased prefix; one of them is the same
		// text as the default driver name.
		final Set resetValues = SetFactory.setOf(new String[]{decode(22835, 11868), decode(22852, -20771),
			decode(22869, -647), decode(22876, -25994)});
		// Only the comparison is lowercased; a prefix that is not a reset word keeps its original
		// case.
		if (resetValues.contains(tablePrefix.toLowerCase())) {
			tablePrefix = decode(22851, 7399);
		}
		this.tablePrefix = tablePrefix;

		this.charset = mainConfig.getString(decode(22883, 7052), decode(22848, 32600));

		final String[] defaultLanguages = new String[6];
		defaultLanguages[0] = decode(22858, 14688);
		defaultLanguages[1] = decode(22899, -32472);
		defaultLanguages[2] = decode(22881, -17806);
		defaultLanguages[3] = decode(22843, -9003);
		defaultLanguages[4] = decode(22907, -8987);
		defaultLanguages[5] = decode(22918, -21045);

		// A copy of the defaults is passed as the fallback, so the local defaults array stays a
		// separate instance from whatever the helper returns.
		String[] languages = helper.getStringList(mainConfig, decode(22908, -10515),
			Arrays.copyOf(defaultLanguages, defaultLanguages.length));

		// An empty list, or one that does not start with the first default, falls back to the defaults
		if ((languages.length == 0)
			|| (!Checks.areEqual(languages[0], decode(22858, 14688))))

			languages = defaultLanguages;

		this.languages = languages;

		// Arrays.equals compares contents, so the debug line appears both when the fallback was
		// used and when the configured list matches the defaults entry for entry.
		if (Arrays.equals(languages, defaultLanguages))

			config.debug(decode(22842, 9101));

		this.minIdle = mainConfig.getInt(decode(22903, -581), 2);
		this.poolSize = mainConfig.getInt(decode(22941, -27713), 10);

		// parseMillis takes the duration text plus a fallback in milliseconds; the cast to long
		// drops any fractional part.
		this.connectTimeout = (long) DurationParser.INSTANCE.parseMillis(
			mainConfig.getString(decode(22898, -24434), decode(22874, 32170)),
			TimeUnit.SECONDS.toMillis(30L));
		this.idleTimeout = (long) DurationParser.INSTANCE.parseMillis(
			mainConfig.getString(decode(22938, 14323), decode(22879, -3885)),
			TimeUnit.MINUTES.toMillis(1L));

		final ConfigSection rulesSection = mainConfig.getSection(decode(22897, 25456));

		final ArrayList ruleList = new ArrayList();

		if (rulesSection != null) {
			// The keys are printed only when Config has debug output enabled.
			final Collection keys = rulesSection.getAll(false);

			if (config.isDebugEnabled()) {
				config.debug(keys);
			}

			// Each key is looked up again as its own section, and a null lookup is skipped, so
			// keys without a section add no rule.
			for (String key : (Collection<String>) keys) {
				final ConfigSection ruleSection = (ConfigSection) rulesSection.lookup(key);

				if (ruleSection != null) {
					String rule = ruleSection.getString(decode(22877, -4674), decode(22942, -1007));

					// Delay and cooldown share the same default text, and each is converted to
					// whole milliseconds with 0.0 passed as the parser's fallback.
					String delay = ruleSection.getString(decode(22896, -26632), decode(22795, -17050));

					String cooldown = ruleSection.getString(decode(22933, -4009), decode(22795, -17050));

					ruleList.add(new RuleEntry(
						rule,
						(long) DurationParser.INSTANCE.parseMillis(delay, 0.0),
						(long) DurationParser.INSTANCE.parseMillis(cooldown, 0.0)));
				}
			}
		}

		// Passing a zero-length array makes toArray allocate one of the right size, keeping the
		// order in which keys were visited.
		this.rules = (RuleEntry[]) ruleList.toArray(new RuleEntry[0]);

		if (config.isDebugEnabled()) {
			config.debug(Arrays.toString(this.rules));
		}
		this.logHiddenToConsole = mainConfig.getBoolean(decode(22916, 4159), true);
		this.verbose = mainConfig.getBoolean(decode(22829, -12339), false);
		this.checkExemptPermission = mainConfig.getBoolean(decode(22820, 12274), true);

		final String[] muteList = helper.getStringList(mainConfig, decode(22902, -31505),
			new String[]{decode(22873, -29530), decode(22800, -15272),
				decode(22931, -29393), decode(22940, -11401)});

		// The clone gives primaryValues and secondaryValues distinct arrays. The copy is shallow,
		// so the element strings are shared.
		final String[] muteListCopy = muteList.clone();

		// Both results come from the same configured entries: primaryValues of one array and
		// secondaryValues of its clone.
		final String[] mutePrefixes = ListHelper.primaryValues(helper, muteList);
		final String[] muteCommands = ListHelper.secondaryValues(helper, muteListCopy);
		this.mutePrefixes = mutePrefixes;
		this.muteCommands = muteCommands;

		// The default here is the first two entries of the mute list's default.
		final String[] muteChatList = helper.getStringList(mainConfig, decode(22845, -5690),
			new String[]{decode(22873, -29530), decode(22800, -15272)});

		final String[] muteChatListCopy = muteChatList.clone();

		final String[] muteChatPrefixes = ListHelper.primaryValues(helper, muteChatList);
		final String[] muteChatCommands = ListHelper.secondaryValues(helper, muteChatListCopy);
		this.muteChatPrefixes = muteChatPrefixes;
		this.muteChatCommands = muteChatCommands;

		// Only the two prefix arrays are printed; the command arrays are not part of this debug
		// line.
		if (config.isDebugEnabled()) {
			config.debug(decode(22821, 8047)
				+ Arrays.toString(mutePrefixes)
				+ Arrays.toString(muteChatPrefixes));
		}
		this.blockNamespacedCommands = mainConfig.getBoolean(decode(22854, -6836), true);

		this.webhookUrl = mainConfig.getString(decode(22819, 25321), decode(22790, -27455));

		this.blockedReasons = helper.getStringList(mainConfig, decode(22859, 28520), new String[0]);

		this.strictTypes = mainConfig.getBoolean(decode(22831, -5740), false);

		this.cacheEnabled = mainConfig.getBoolean(decode(22935, 31958), false);

		this.useSsl = mainConfig.getBoolean(decode(22823, 21228), true);

		this.useUtf8 = mainConfig.getBoolean(decode(22891, 31794), true);

		// Default cap of 9 999 999 when the key is absent.
		this.historyLimit = mainConfig.getInt(decode(22840, 6838), 9999999);

		this.logToFile = mainConfig.getBoolean(decode(22792, 16525), true);

		this.allowUnknown = mainConfig.getBoolean(decode(22900, -11552), false);

		this.notifyOnBan = mainConfig.getBoolean(decode(22804, 15734), true);

		this.active = mainConfig.getBoolean(decode(22867, 18410), true);

		this.language = mainConfig.getString(decode(22863, 4637), decode(22894, 25091));

		this.excludedServers = helper.getStringList(mainConfig, decode(22799, -9619), new String[0]);

		this.includedServers = helper.getStringList(mainConfig, decode(22832, 24851), new String[0]);

		this.geoIpEnabled = mainConfig.getBoolean(decode(22784, -16822), false);

		this.blockedCountries = helper.getStringList(mainConfig, decode(22824, 12597), new String[0]);

		this.allowedCountries = helper.getStringList(mainConfig, decode(22937, -20182), new String[0]);

		if (config.isDebugEnabled()) {
			config.debug(decode(22853, -9601) + Arrays.toString(this.allowedCountries));
		}
		// Five-entry default list used when the key is absent.
		this.extraPorts = helper.getStringList(mainConfig, decode(22872, -31938),
			new String[]{decode(22806, 29166), decode(22906, 12918), decode(22880, 25887),
				decode(22909, -18756), decode(22836, 7553)});

		this.apiKey = mainConfig.getString(decode(22826, -21996), decode(22837, 7756));

		this.apiUrl = mainConfig.getString(decode(22785, 770), decode(22849, -142));

		this.syncEnabled = mainConfig.getBoolean(decode(22943, 21188), true);

		this.serverLabel = mainConfig.getString(decode(22936, -26407), decode(22850, 15311));

		this.keepAlive = mainConfig.getBoolean(decode(22834, 13657), true);

		// Falls back to the same text as the SQL address default.
		this.syncAddress = mainConfig.getString(decode(22827, 7337), decode(22885, 8370));

		this.sqlOptions = mainConfig.getString(decode(22855, 27650), "");

		this.sqlParams = mainConfig.getString(decode(22798, 23756), "");

		// Falls back to the same text as the API URL default.
		this.reportUrl = mainConfig.getString(decode(22866, 6720), decode(22849, -142));

		this.consoleName = mainConfig.getString(decode(22929, 27774), decode(22815, -20372));

		final String[] exemptNames = helper.getStringList(mainConfig, decode(22875, 18678), new String[0]);

		final Collection lowerExemptNames = new ArrayList(exemptNames.length);

		// Lowercased with the default locale before being stored.
		for (String exemptName : exemptNames) {
			lowerExemptNames.add(exemptName.toLowerCase());
		}

		// Once in the set, names that differ only in case collapse into one entry.
		this.altsExempt = LazyStringArray.toSet(lowerExemptNames);

		this.retries = mainConfig.getInt(decode(22860, -23396), 5);

		this.cooldownSeconds = mainConfig.getInt(decode(22816, -18634), 30);

		this.recursiveAlts = mainConfig.getBoolean(decode(22911, 22119), false);

		this.hideIps = mainConfig.getBoolean(decode(22788, 18620), false);

		this.showAltMutes = mainConfig.getBoolean(decode(22857, -4537), false);

		this.level = mainConfig.getInt(decode(22870, 4927), 1);

		this.dryRun = mainConfig.getBoolean(decode(22887, -15712), false);

		this.persistent = mainConfig.getBoolean(decode(22802, -32277), false);

		this.maxRetries = mainConfig.getInt(decode(22892, -18942), 5);

		this.strictLoad = mainConfig.getBoolean(decode(22833, -25700), false);

		this.autoMigrate = mainConfig.getBoolean(decode(22786, -5847), true);

		this.localOnly = mainConfig.getBoolean(decode(22817, 30261), true);

		this.useDisplayNames = mainConfig.getBoolean(decode(22809, -26153), false);

		this.verboseSql = mainConfig.getBoolean(decode(22818, -28640), false);

		this.pluginHooks = helper.getStringList(mainConfig, decode(22917, 2001),
			new String[]{decode(22895, 2267)});

		// Changes the array returned by the helper in place, and that array becomes the field.
		for (int index = 0; index < this.pluginHooks.length; index++)

			this.pluginHooks[index] = this.pluginHooks[index].toLowerCase();

		this.batchSize = mainConfig.getInt(decode(22844, 23031), 12000);

		this.quietMode = mainConfig.getBoolean(decode(22825, -25412), false);

		this.sanitize = mainConfig.getBoolean(decode(22841, -2802), false);

		this.syncInterval = (long) DurationParser.INSTANCE.parseMillis(
			mainConfig.getString(decode(22839, -14899), decode(22905, -14511)), 0.0);

		// The server name's default is the same text as the default scope's default.
		String name = mainConfig.getString(decode(22793, 16791), decode(22878, 23914));

		// A name that looks like a placeholder is logged and replaced by that default.
		if (Placeholders.isPlaceholder(name)) {
			config.debug(decode(22934, -14379) + name + decode(22886, 18864));
			name = decode(22878, 23914);
		}
		this.serverName = name;

		// A random UUID prints as 36 characters with four dashes; removing them leaves 32 hex
		// characters, which is exactly the length the stored-id check accepts.
		String uuid = StringExtensions.replace(UUID.randomUUID().toString(), "-", "", false, 4, null);

		File file = new File(registry.getDataFolder(), decode(22805, 17193));

		try {
			// A new or invalid file gets the generated id written back
			boolean save = !file.exists();

			CommentedFileConfiguration uuidConfig = registry.openConfig(file).getConfig();

			String savedUuid = uuidConfig.getString(decode(22789, 25331), null);

			// Only the length is checked. Any stored 32-character value replaces the fresh id;
			// anything else, including a missing key, forces a save.
			if (savedUuid != null && savedUuid.length() == 32) {
				uuid = savedUuid;
				config.log(100, decode(22828, 20852));
			} else {
				save = true;
			}
			// The id is written when the file was missing or held no valid id. Only an existing
			// file with a valid id reaches setUuidCreated(false).
			if (save) {
				uuidConfig.set(decode(22789, 25331), uuid);
				uuidConfig.save();
			} else {
				config.setUuidCreated(false);
			}
		} catch (Exception e) {
			// On any failure the freshly generated id is still used for this run without being
			// persisted, and setUuidCreated(false) is called.
			e.printStackTrace();
			config.setUuidCreated(false);
		}

		// The id is logged only when Config reports level 10 as enabled.
		if (config.isLevelEnabled(10)) {
			config.debug(decode(22861, -13204) + uuid + '"');
		}
		this.serverUuid = uuid;

		this.host = mainConfig.getString(decode(22930, 19652), "");

		// Read as a plain long, unlike syncInterval, so no duration text or unit conversion
		// applies.
		this.cleanupInterval = mainConfig.getLong(decode(22847, -1545), 20L);

		this.cacheLimit = mainConfig.getInt(decode(22901, 20646), 5);

		this.backupEnabled = mainConfig.getBoolean(decode(22932, 26199), true);

		this.includeStack = mainConfig.getBoolean(decode(22810, -21413), true);

		this.useCache = mainConfig.getBoolean(decode(22893, -22), true);

		this.notifyStaff = mainConfig.getBoolean(decode(22808, 10982), false);

		this.compressed = mainConfig.getBoolean(decode(22846, -28254), true);

		this.fastMode = mainConfig.getBoolean(decode(22813, -18717), false);

		this.stripColors = mainConfig.getBoolean(decode(22787, 3050), true);

		this.flushOnExit = mainConfig.getBoolean(decode(22838, -23789), true);

		final String[] groupList = helper.getStringList(mainConfig, decode(22822, -31820), new String[0]);

		// A new list sized to the input, so the groups array is a separate instance from the
		// helper's result.
		final Collection lowerGroups = new ArrayList(groupList.length);

		for (String group : groupList) {
			lowerGroups.add(group.toLowerCase());
		}

		// Empty when nothing is configured, and never null as long as the helper returns an array.
		this.groups = (String[]) lowerGroups.toArray(new String[0]);

		this.preload = mainConfig.getBoolean(decode(22830, 1336), true);

		this.clearOnStart = mainConfig.getBoolean(decode(22888, 24873), false);

		// Handed straight to DatabaseConnection with a default of 6; the value is not kept in a
		// field of this class.
		DatabaseConnection.INSTANCE.setLimit(mainConfig.getInt(decode(22807, 9966), 6));

		this.threads = mainConfig.getInt(decode(22812, 15114), 32);

		this.warnOnly = mainConfig.getBoolean(decode(22864, -13160), false);
		this.usePrefix = mainConfig.getBoolean(decode(22803, 4163), false);
		this.errorFatal = mainConfig.getBoolean(decode(22882, -15872), false);
		// Both warnings are logged only after every setting has been read.
		if (this.usePrefix)
			registry.getLogger().warning(decode(22890, -10149));
		if (this.errorFatal)
			registry.getLogger().warning(decode(22868, 13065));
	}


	// Decodes a string of the table once and keeps the result.
	private static String decode(final int id, final int key) {
		// The slot is the id xored with 0x5914 and cut to 16 bits; for example, an id of 0x5914 ^
		// 5 lands in slot 5, the same slot in both tables.
		final int index = (id ^ 0x5914) & 0xffff;

		// Only empty slots are computed. Filled slots, including every prefilled one, return at
		// once.
		if (decryptedStrings[index] == null) {
			final char[] chars = encryptedStrings[index].toCharArray();

			int seed;
			// The seed comes from a fixed table keyed by the low byte of the first stored
			// character; value 255 takes the default branch.
			switch (chars[0] & 0xff) {
				case 0: seed = 108; break;
				case 1: seed = 159; break;
				case 2: seed = 90; break;
				case 3: seed = 225; break;
				case 4: seed = 130; break;
				case 5: seed = 95; break;
				case 6: seed = 58; break;
				case 7: seed = 5; break;
				case 8: seed = 169; break;
				case 9: seed = 111; break;
				case 10: seed = 105; break;
				case 11: seed = 178; break;
				case 12: seed = 219; break;
				case 13: seed = 212; break;
				case 14: seed = 173; break;
				case 15: seed = 177; break;
				case 16: seed = 74; break;
				case 17: seed = 253; break;
				case 18: seed = 109; break;
				case 19: seed = 4; break;
				case 20: seed = 133; break;
				case 21: seed = 71; break;
				case 22: seed = 172; break;
				case 23: seed = 100; break;
				case 24: seed = 91; break;
				case 25: seed = 1; break;
				case 26: seed = 64; break;
				case 27: seed = 33; break;
				case 28: seed = 37; break;
				case 29: seed = 135; break;
				case 30: seed = 61; break;
				case 31: seed = 134; break;
				case 32: seed = 185; break;
				case 33: seed = 144; break;
				case 34: seed = 77; break;
				case 35: seed = 63; break;
				case 36: seed = 7; break;
				case 37: seed = 107; break;
				case 38: seed = 42; break;
				case 39: seed = 102; break;
				case 40: seed = 250; break;
				case 41: seed = 201; break;
				case 42: seed = 10; break;
				case 43: seed = 140; break;
				case 44: seed = 132; break;
				case 45: seed = 254; break;
				case 46: seed = 240; break;
				case 47: seed = 48; break;
				case 48: seed = 204; break;
				case 49: seed = 170; break;
				case 50: seed = 237; break;
				case 51: seed = 123; break;
				case 52: seed = 186; break;
				case 53: seed = 182; break;
				case 54: seed = 174; break;
				case 55: seed = 164; break;
				case 56: seed = 207; break;
				case 57: seed = 98; break;
				case 58: seed = 242; break;
				case 59: seed = 165; break;
				case 60: seed = 247; break;
				case 61: seed = 44; break;
				case 62: seed = 150; break;
				case 63: seed = 117; break;
				case 64: seed = 3; break;
				case 65: seed = 89; break;
				case 66: seed = 88; break;
				case 67: seed = 24; break;
				case 68: seed = 50; break;
				case 69: seed = 75; break;
				case 70: seed = 184; break;
				case 71: seed = 80; break;
				case 72: seed = 26; break;
				case 73: seed = 119; break;
				case 74: seed = 189; break;
				case 75: seed = 55; break;
				case 76: seed = 245; break;
				case 77: seed = 156; break;
				case 78: seed = 217; break;
				case 79: seed = 158; break;
				case 80: seed = 124; break;
				case 81: seed = 94; break;
				case 82: seed = 22; break;
				case 83: seed = 198; break;
				case 84: seed = 52; break;
				case 85: seed = 226; break;
				case 86: seed = 180; break;
				case 87: seed = 16; break;
				case 88: seed = 238; break;
				case 89: seed = 51; break;
				case 90: seed = 141; break;
				case 91: seed = 47; break;
				case 92: seed = 53; break;
				case 93: seed = 86; break;
				case 94: seed = 13; break;
				case 95: seed = 192; break;
				case 96: seed = 30; break;
				case 97: seed = 101; break;
				case 98: seed = 147; break;
				case 99: seed = 199; break;
				case 100: seed = 9; break;
				case 101: seed = 196; break;
				case 102: seed = 157; break;
				case 103: seed = 166; break;
				case 104: seed = 249; break;
				case 105: seed = 110; break;
				case 106: seed = 49; break;
				case 107: seed = 103; break;
				case 108: seed = 175; break;
				case 109: seed = 148; break;
				case 110: seed = 197; break;
				case 111: seed = 227; break;
				case 112: seed = 121; break;
				case 113: seed = 19; break;
				case 114: seed = 106; break;
				case 115: seed = 85; break;
				case 116: seed = 163; break;
				case 117: seed = 79; break;
				case 118: seed = 78; break;
				case 119: seed = 137; break;
				case 120: seed = 193; break;
				case 121: seed = 40; break;
				case 122: seed = 84; break;
				case 123: seed = 8; break;
				case 124: seed = 32; break;
				case 125: seed = 27; break;
				case 126: seed = 128; break;
				case 127: seed = 149; break;
				case 128: seed = 223; break;
				case 129: seed = 39; break;
				case 130: seed = 171; break;
				case 131: seed = 255; break;
				case 132: seed = 246; break;
				case 133: seed = 99; break;
				case 134: seed = 206; break;
				case 135: seed = 0; break;
				case 136: seed = 138; break;
				case 137: seed = 104; break;
				case 138: seed = 243; break;
				case 139: seed = 139; break;
				case 140: seed = 14; break;
				case 141: seed = 154; break;
				case 142: seed = 241; break;
				case 143: seed = 2; break;
				case 144: seed = 143; break;
				case 145: seed = 116; break;
				case 146: seed = 222; break;
				case 147: seed = 114; break;
				case 148: seed = 59; break;
				case 149: seed = 118; break;
				case 150: seed = 179; break;
				case 151: seed = 183; break;
				case 152: seed = 214; break;
				case 153: seed = 188; break;
				case 154: seed = 6; break;
				case 155: seed = 126; break;
				case 156: seed = 87; break;
				case 157: seed = 252; break;
				case 158: seed = 28; break;
				case 159: seed = 93; break;
				case 160: seed = 46; break;
				case 161: seed = 211; break;
				case 162: seed = 96; break;
				case 163: seed = 221; break;
				case 164: seed = 41; break;
				case 165: seed = 213; break;
				case 166: seed = 194; break;
				case 167: seed = 160; break;
				case 168: seed = 155; break;
				case 169: seed = 216; break;
				case 170: seed = 142; break;
				case 171: seed = 67; break;
				case 172: seed = 115; break;
				case 173: seed = 235; break;
				case 174: seed = 248; break;
				case 175: seed = 83; break;
				case 176: seed = 43; break;
				case 177: seed = 36; break;
				case 178: seed = 218; break;
				case 179: seed = 21; break;
				case 180: seed = 146; break;
				case 181: seed = 12; break;
				case 182: seed = 34; break;
				case 183: seed = 236; break;
				case 184: seed = 45; break;
				case 185: seed = 25; break;
				case 186: seed = 230; break;
				case 187: seed = 162; break;
				case 188: seed = 54; break;
				case 189: seed = 191; break;
				case 190: seed = 20; break;
				case 191: seed = 251; break;
				case 192: seed = 73; break;
				case 193: seed = 125; break;
				case 194: seed = 232; break;
				case 195: seed = 76; break;
				case 196: seed = 60; break;
				case 197: seed = 161; break;
				case 198: seed = 112; break;
				case 199: seed = 205; break;
				case 200: seed = 72; break;
				case 201: seed = 136; break;
				case 202: seed = 153; break;
				case 203: seed = 38; break;
				case 204: seed = 31; break;
				case 205: seed = 57; break;
				case 206: seed = 62; break;
				case 207: seed = 210; break;
				case 208: seed = 120; break;
				case 209: seed = 15; break;
				case 210: seed = 68; break;
				case 211: seed = 202; break;
				case 212: seed = 208; break;
				case 213: seed = 131; break;
				case 214: seed = 127; break;
				case 215: seed = 190; break;
				case 216: seed = 17; break;
				case 217: seed = 70; break;
				case 218: seed = 129; break;
				case 219: seed = 228; break;
				case 220: seed = 233; break;
				case 221: seed = 29; break;
				case 222: seed = 168; break;
				case 223: seed = 229; break;
				case 224: seed = 239; break;
				case 225: seed = 145; break;
				case 226: seed = 113; break;
				case 227: seed = 35; break;
				case 228: seed = 195; break;
				case 229: seed = 231; break;
				case 230: seed = 176; break;
				case 231: seed = 181; break;
				case 232: seed = 215; break;
				case 233: seed = 23; break;
				case 234: seed = 65; break;
				case 235: seed = 97; break;
				case 236: seed = 244; break;
				case 237: seed = 11; break;
				case 238: seed = 18; break;
				case 239: seed = 224; break;
				case 240: seed = 66; break;
				case 241: seed = 187; break;
				case 242: seed = 81; break;
				case 243: seed = 122; break;
				case 244: seed = 152; break;
				case 245: seed = 56; break;
				case 246: seed = 203; break;
				case 247: seed = 167; break;
				case 248: seed = 200; break;
				case 249: seed = 209; break;
				case 250: seed = 92; break;
				case 251: seed = 82; break;
				case 252: seed = 151; break;
				case 253: seed = 69; break;
				case 254: seed = 234; break;
				default: seed = 220; break;
			}

			// The key's low byte minus the seed, wrapped into 0..255. With key 0x1234 and seed
			// 0x40: 0x34 - 0x40 = -12, which wraps to 244.
			int low = (key & 0xff) - seed;
			if (low < 0) {
				low += 256;
			}
			// The key's second byte minus the seed, wrapped the same way; 0xffff first clears sign
			// bits, so key -1 gives 255 for both bytes. Same example: 0x12 - 0x40 = -46, which
			// wraps to 210.
			int high = ((key & 0xffff) >>> 8) - seed;
			if (high < 0) {
				high += 256;
			}

			// Even and odd positions each run their own rolling key
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ low);
					// After each character, its key is rotated right by 3 within eight bits and
					// xored with the decoded character. For example, key 1 rotates to 32 before
					// the xor, so every output depends on all earlier outputs of the same parity.
					low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ high);
					high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
				}
			}

			// Cached and interned, so later calls skip the work and return the same instance.
			decryptedStrings[index] = new String(chars).intern();
		}
		return decryptedStrings[index];
	}
}
