/*
 * Adapts a BungeeCord Configuration to the HandlerLookup interface by forwarding each read and
 * write to the wrapped configuration. Sections made by lookup share the same parent file, and set
 * returns that parent so that writes can be chained on the file.
 */
package welsara;

import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;

final class ConfigSection implements HandlerLookup {

	private final transient BungeeConfigFile parent;
	private final transient Configuration config;

	public ConfigSection(BungeeConfigFile parent, Configuration config) {
		this.parent = parent;
		this.config = config;
	}

	@Override
	public final Collection getAll(boolean flag) {
		// The flag argument is ignored, and only the keys the wrapped configuration reports are
		// returned.
		return this.config.getKeys();
	}

	@Override
	public final boolean isEmpty(String key) {
		try {
			return this.config.get(key) == null;
		} catch (ClassCastException classcastexception) {
			// passThrough returns the exception it is given, so the cast failure reaches the
			// caller unchanged.
			throw passThrough(classcastexception);
		}
	}

	@Override
	public final boolean contains(String key) {
		return this.config.contains(key);
	}

	@Override
	public final HandlerLookup lookup(String path) {
		// The new section keeps this section's parent, so set on it still returns the owning file.
		return new ConfigSection(this.parent, this.config.getSection(path));
	}

	@Override
	public final ConfigFile set(String path, Object value) {
		this.config.set(path, value);
		return this.parent;
	}

	@Override
	public final Object getObject(String path) {
		return this.config.get(path);
	}

	@Override
	public final int getInt(String key, int defaultValue) {
		return this.config.getInt(key, defaultValue);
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
		// The value is read as a list of strings through getStringList.
		return this.config.getStringList(key);
	}

	private static ClassCastException passThrough(ClassCastException exception) {
		return exception;
	}
}
