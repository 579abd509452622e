package welsara;

import java.util.Iterator;
import java.util.List;

final class WarningsTask extends BaseTask implements Task {

	protected final transient WarningsCommand store;
	protected final transient String name;
	protected final transient String suffix;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return NoResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		Target d0 = this.store.resolveTarget(this.name);
		int flag = HistoryPrinter.flag();
		List list = ListUtil.sorted(connection.findAll(d0.getUuid(), d0.getAddress(), Resolver.WARNING, this.suffix, true));

		this.store.send(Segment.withTarget((CharSequence) Messages.WARNINGS_HEADER, d0));
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			HistoryRecord h0 = (HistoryRecord) iterator.next();
			CharSequence charsequence = (CharSequence) Messages.prefix(h0.id);
			CharSequence charsequence1;

			if (flag != 0) {
				return;
			}

			if (h0.isActive()) {
				charsequence1 = (CharSequence) Messages.WARNING_ACTIVE;
			} else {
				charsequence1 = (CharSequence) Messages.WARNING_INACTIVE;
			}

			CharSequence charsequence2 = (CharSequence) (charsequence.toString() + charsequence1);

			this.store.send(Segment.withTarget(Segment.withRecord(charsequence2, h0), d0));
			if (flag != 0) {
				break;
			}
		}

	}

	WarningsTask(WarningsCommand store, String name, String suffix) {
		super(1);
		this.store = store;
		this.name = name;
		this.suffix = suffix;
	}

	protected static transient String code = "98841";
}
