// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider: only the members WelsaRa calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
