/*
 * Database task that collects a target's bans, mutes, warnings and kicks within one scope and
 * prints them as a single paged list. The database layer calls apply with a DatabaseConnection,
 * and apply runs send.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

final class HistoryTask extends BaseTask implements Task {

	protected final transient HistoryCommand command;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config config;

	@Override
	public final Object apply(Object object) {
		// The argument is cast without a check, so it must be a DatabaseConnection. The task
		// always returns UnitResult.INSTANCE.
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		String name = this.args[0];
		Target target = this.command.resolveTarget(name);
		// The scope comes from the sender and arguments, with the configured default as fallback.
		// All four queries below use this same scope.
		String scope = Placeholders.resolve(this.sender, this.args, this.config.getSettings().getDefaultScope(), this.command.getContext());
		List bans = connection.findAll(target.getUuid(), target.getAddress(), Resolver.BAN, scope, false);
		List mutes = connection.findAll(target.getUuid(), target.getAddress(), Resolver.MUTE, scope, false);
		List warnings = connection.findAll(target.getUuid(), target.getAddress(), Resolver.WARNING, scope, false);
		List kicks = connection.findAll(target.getUuid(), target.getAddress(), Resolver.KICK, scope, false);
		// The capacity is the sum of the four list sizes, so the merged list does not grow while
		// filling.
		ArrayList records = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());

		records.addAll(bans);
		records.addAll(mutes);
		records.addAll(warnings);
		records.addAll(kicks);
		// The records are merged type by type, then sorted. HistoryRecord compares newest first,
		// with ties broken by the higher id.
		List sorted = BaseArray.sorted(records);

		try {
			(new HistoryPrinter(this.command.getContext())).print(this.sender, target, this.args, Messages.HISTORY_ALL, connection, sorted);
			// HistoryPrinter.flag() always returns 0, so this branch never runs.
			if (HistoryPrinter.flag() != 0) {
				PluginCommand.setState(PluginCommand.getState());
			}

		} catch (CastFailure castfailure) {
			// passThrough returns its argument unchanged, so the CastFailure propagates as it was
			// thrown.
			throw passThrough(castfailure);
		}
	}

	HistoryTask(HistoryCommand command, String[] args, Sender sender, Config config) {
		super(1);
		this.command = command;
		this.args = args;
		this.sender = sender;
		this.config = config;
	}

	private static CastFailure passThrough(CastFailure exception) {
		return exception;
	}

}
