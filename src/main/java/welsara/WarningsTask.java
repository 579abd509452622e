/*
 * Lists a player's warnings. It resolves the target, then fetches the warning records for its uuid
 * and address within the scope and sorts them. It sends a header, then one line per record marked
 * active or inactive.
 */
package welsara;

import java.util.Iterator;
import java.util.List;

final class WarningsTask extends BaseTask implements Task {

	protected final transient WarningsCommand command;
	protected final transient String name;
	protected final transient String scope;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		Target target = this.command.resolveTarget(this.name);
		int flag = HistoryPrinter.flag();
		List list = BaseArray.sorted(connection.findAll(target.getUuid(), target.getAddress(), Resolver.WARNING, this.scope, true));

		this.command.send(Segment.withTarget(Messages.WARNINGS_HEADER, target));
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			HistoryRecord record = (HistoryRecord) iterator.next();
			CharSequence prefix = Messages.prefix(record.id);
			CharSequence status;

			// The flag is read once before the loop; when it is nonzero the method returns after
			// the header, before any record line is sent.
			if (flag != 0) {
				return;
			}

			if (record.isActive()) {
				status = Messages.WARNING_ACTIVE;
			} else {
				status = Messages.WARNING_INACTIVE;
			}

			// Each line is the record's id prefix followed by its status, then filled with record
			// and target details.
			CharSequence line = prefix.toString() + status;

			this.command.send(Segment.withTarget(Segment.withRecord(line, record), target));
			if (flag != 0) {
				break;
			}
		}

	}

	WarningsTask(WarningsCommand command, String name, String scope) {
		super(1);
		this.command = command;
		this.name = name;
		this.scope = scope;
	}

}
