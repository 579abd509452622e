package welsara;

// A command rule of config.yml (rules.NAME): the command, its delay and its cooldown in milliseconds.
record RuleEntry(String command, long delay, long cooldown) {
}
