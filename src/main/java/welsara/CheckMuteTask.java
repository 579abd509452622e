/*
 * Answers a mute check against a database connection. While HistoryPrinter.flag() is 0, a numeric
 * name is first tried as a mute record id. Otherwise the name is resolved to a target, and the
 * latest mute for its UUID or address in the scope is reported.
 */
package welsara;

final class CheckMuteTask extends BaseTask implements Task {

	protected final transient CheckMuteCommand command;
	protected final transient String name;
	protected final transient String scope;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	// PluginCommand.error.throwWrapped() reports the message and never returns normally
	public final void send(DatabaseConnection connection) {
		int flag = HistoryPrinter.flag();
		Target target;
		HistoryRecord h;

		// An id with no record falls through, and the same text is then resolved as a player name.
		if (flag == 0 && StringCase.isNumeric(this.name)) {
			h = connection.findById(this.name, Resolver.MUTE, this.scope);
			if (h != null) {
				String who = h.playerName;
				if (who == null) {
					who = h.uuid;
				}
				// A record with neither a name nor a UUID cannot be shown, so it is reported as
				// not found.
				if (who == null) {
					PluginCommand.formatter.throwWrapped(Messages.MUTE_NOT_FOUND);
					throw null;
				}

				PluginCommand.formatter.throwWrapped(Segment.withTarget(Segment.withRecord(Messages.MUTE_ENTRY, h), this.command.resolveTarget(who)));
				throw null;
			}
		}

		target = this.command.resolveTarget(this.name);
		h = connection.findLatest(target.getUuid(), target.getAddress(), Resolver.MUTE, this.scope);

		// With a non-zero flag the lookup still runs, but its result is ignored and "not found" is
		// sent.
		if (flag != 0 || h == null) {
			PluginCommand.formatter.throwWrapped(Segment.withTarget(Messages.MUTE_NOT_FOUND, target));
			throw null;
		}

		PluginCommand.formatter.throwWrapped(Segment.withTarget(Segment.withRecord(Messages.MUTE_ENTRY, h), target));
		throw null;
	}

	CheckMuteTask(CheckMuteCommand command, String name, String scope) {
		super(1);
		this.command = command;
		this.name = name;
		this.scope = scope;
	}
}
