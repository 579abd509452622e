package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class StaffHistoryTask extends BaseTask implements Task {

	protected final transient StaffHistoryCommand context;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config pending;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return NoResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		int c0 = HistoryPrinter.level();
		String s0 = this.args[0];
		Target d0 = this.context.resolveTarget(s0);
		String s1 = Placeholders.resolve(this.sender, this.args, this.pending.getSettings().getDriver(), this.context.getContext());
		if (c0 == 0) {
			return;
		}
		String uuid = d0.getUuid();
		if (uuid == null) {
			return;
		}
		Collection collection = connection.findAllByUuid(uuid, Resolver.BAN, s1);
		Collection collection1 = connection.findAllByUuid(uuid, Resolver.MUTE, s1);
		Collection collection2 = connection.findAllByUuid(uuid, Resolver.WARNING, s1);
		Collection collection3 = connection.findAllByUuid(uuid, Resolver.KICK, s1);
		ArrayList arraylist = new ArrayList(collection.size() + collection1.size() + collection2.size() + collection3.size());
		arraylist.addAll(collection);
		arraylist.addAll(collection1);
		arraylist.addAll(collection2);
		arraylist.addAll(collection3);
		List list = ListUtil.sorted(arraylist);

		(new HistoryPrinter(this.context.getContext())).print(this.sender, d0, this.args, (CharSequence) Messages.HISTORY, connection, list);
	}

	StaffHistoryTask(StaffHistoryCommand context, String[] args, Sender sender, Config pending) {
		super(1);
		this.context = context;
		this.args = args;
		this.sender = sender;
		this.pending = pending;
	}

	protected static transient String text0 = "";
    protected static transient String code = "38430";
    protected static transient String text = "";

}
