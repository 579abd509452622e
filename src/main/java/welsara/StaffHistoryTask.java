/*
 * Database task that StaffHistoryCommand submits: apply receives the connection and send resolves
 * the named player and the scope, collects the ban, mute, warning and kick records stored under
 * that player's UUID, sorts them and prints them through HistoryPrinter.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class StaffHistoryTask extends BaseTask implements Task {

	protected final transient StaffHistoryCommand command;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config config;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		int level = HistoryPrinter.level();
		String name = this.args[0];
		Target target = this.command.resolveTarget(name);
		// The scope is resolved before the level check, so it is computed even when nothing is
		// printed.
		String scope = Placeholders.resolve(this.sender, this.args, this.config.getSettings().getDefaultScope(), this.command.getContext());
		// A level of 0 ends the task without any message to the sender.
		if (level == 0) {
			return;
		}
		String uuid = target.getUuid();
		// An unresolved player also ends the task silently.
		if (uuid == null) {
			return;
		}
		Collection bans = connection.findAllByUuid(uuid, Resolver.BAN, scope);
		Collection mutes = connection.findAllByUuid(uuid, Resolver.MUTE, scope);
		Collection warnings = connection.findAllByUuid(uuid, Resolver.WARNING, scope);
		Collection kicks = connection.findAllByUuid(uuid, Resolver.KICK, scope);
		// The list is sized to the total of the four lists so adding them needs no resize.
		ArrayList records = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());
		records.addAll(bans);
		records.addAll(mutes);
		records.addAll(warnings);
		records.addAll(kicks);
		List sorted = BaseArray.sorted(records);

		(new HistoryPrinter(this.command.getContext())).print(this.sender, target, this.args, Messages.HISTORY, connection, sorted);
	}

	StaffHistoryTask(StaffHistoryCommand command, String[] args, Sender sender, Config config) {
		super(1);
		this.command = command;
		this.args = args;
		this.sender = sender;
		this.config = config;
	}

}
