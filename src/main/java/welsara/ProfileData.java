package welsara;

import java.util.UUID;

// A player profile as the profile service gives it: the current name and the UUID.
record ProfileData(String name, UUID uuid) {

    // the profile of a failed lookup (see ProfileDefaults.empty())
    boolean isEmpty() {
        return name == null || name.isEmpty() || uuid == null;
    }
}
