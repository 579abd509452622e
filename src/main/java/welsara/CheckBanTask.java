/*
 * Answers a ban check against a database connection. While HistoryPrinter.level() is non-zero, a
 * numeric name is first tried as a ban record id. Otherwise the name is resolved to a target, and
 * the latest ban for its UUID or address in the scope is reported.
 */
package welsara;

final class CheckBanTask extends BaseTask implements Task {

	protected final transient CheckBanCommand command;
	protected final transient String name;
	protected final transient String scope;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	// PluginCommand.error.throwWrapped() reports the message and never returns normally
	public final void send(DatabaseConnection connection) {
		int level = HistoryPrinter.level();

		Target target;
		HistoryRecord h;

		// An id with no record falls through, and the same text is then resolved as a player name.
		if (level != 0 && StringCase.isNumeric(this.name)) {
			h = connection.findById(this.name, Resolver.BAN, this.scope);
			if (h != null) {
				String who = h.playerName;
				if (who == null) {
					who = h.uuid;
				}
				// A record with neither a name nor a UUID cannot be shown, so it is reported as
				// not found.
				if (who == null) {
					PluginCommand.formatter.throwWrapped(Messages.BAN_NOT_FOUND);
					throw null;
				}

				PluginCommand.formatter.throwWrapped(Segment.withTarget(Segment.withRecord(Messages.BAN_ENTRY, h), this.command.resolveTarget(who)));
				throw null;
			}
		}

		target = this.command.resolveTarget(this.name);
		h = connection.findLatest(target.getUuid(), target.getAddress(), Resolver.BAN, this.scope);

		// With level 0 the lookup still runs, but its result is ignored and "not found" is sent.
		if (level == 0 || h == null) {
			PluginCommand.formatter.throwWrapped(Segment.withTarget(Messages.BAN_NOT_FOUND, target));
			throw null;
		}

		PluginCommand.formatter.throwWrapped(Segment.withTarget(Segment.withRecord(Messages.BAN_ENTRY, h), target));
		throw null;
	}

	CheckBanTask(CheckBanCommand command, String name, String scope) {
		super(1);
		this.command = command;
		this.name = name;
		this.scope = scope;
	}

}
