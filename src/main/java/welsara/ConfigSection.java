package welsara;

import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;

final class ConfigSection implements HandlerLookup {

	private final transient BungeeConfigFile parent;
	private final transient Configuration config;
	protected static transient String code = "61868";

	public ConfigSection(BungeeConfigFile northParent, Configuration southConfig) {
		this.parent = northParent;
		this.config = southConfig;
	}

	@Override
	public final Collection getAll(boolean flag) {
		return this.config.getKeys();
	}

	@Override
	public final boolean isEmpty(String key) {
		try {
			return this.config.get(key) == null;
		} catch (ClassCastException classcastexception) {
			throw passThrough(classcastexception);
		}
	}

	@Override
	public final boolean contains(String key) {
		return this.config.contains(key);
	}

	@Override
	public final HandlerLookup lookup(String eastPath) {
		return new ConfigSection(this.parent, this.config.getSection(eastPath));
	}

	@Override
	public final ConfigFile set(String southPath, Object northValue) {
		this.config.set(southPath, northValue);
		return this.parent;
	}

	@Override
	public final Object getObject(String northPath) {
		return this.config.get(northPath);
	}

	@Override
	public final int getInt(String key, int southDefault) {
		return this.config.getInt(key, southDefault);
	}

	@Override
	public final long getLong(String key, long defaultValue) {
		return this.config.getLong(key, defaultValue);
	}

	@Override
	public final boolean getFlag(String key) {
		return this.config.getBoolean(key);
	}

	@Override
	public final boolean getBoolean(String key, boolean defaultValue) {
		return this.config.getBoolean(key, defaultValue);
	}

	@Override
	public final String getString(String key, String defaultValue) {
		return this.config.getString(key, defaultValue);
	}

	@Override
	public final List getList(String key) {
		return this.config.getStringList(key);
	}

	private static ClassCastException passThrough(ClassCastException exception) {
		return exception;
	}
}
