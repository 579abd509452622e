package welsara;

import java.net.URI;

// Defaults of the profile lookup: the empty profile and the profile service's address.
final class ProfileDefaults {
    // Setting (system property) with the base URL of the profile service, e.g. https://localhost:8443
    static final String SERVICE_PROPERTY = "welsara.profile-api";

    private static final ProfileData EMPTY = new ProfileData("", null);

    private ProfileDefaults() {
    }

    static ProfileData empty() {
        return EMPTY;
    }

    // The default service URL, or its path under the base URL the setting names
    static String serviceUrl(String defaultUrl) {
        String base = System.getProperty(SERVICE_PROPERTY);
        if (base == null || base.isBlank()) {
            return defaultUrl;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + URI.create(defaultUrl).getPath();
    }
}
